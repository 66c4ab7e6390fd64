// Stand-in for Votifier's model (not the real class): only what the plug-in and the stand-in server call.
package com.vexsoftware.votifier.model;

/**
 * Votifier's Vote also carries an address and has setters; this one is fixed at construction.
 */
public class Vote {
    private final String username;
    private final String serviceName;
    private final String timeStamp;

    public Vote(String username, String serviceName, String timeStamp) {
        this.username = username;
        this.serviceName = serviceName;
        this.timeStamp = timeStamp;
    }

    public String getUsername() {
        return username;
    }

    public String getServiceName() {
        return serviceName;
    }

    /** Seconds since the epoch, as text. */
    public String getTimeStamp() {
        return timeStamp;
    }
}
