// Stand-in for Votifier's model (not the real class): the event Votifier posts for each vote it receives.
package com.vexsoftware.votifier.model;

/**
 * Votifier's VotifierEvent extends Bukkit's Event with a handler list; this extends nothing.
 */
public class VotifierEvent {
    private final Vote vote;

    public VotifierEvent(Vote vote) {
        this.vote = vote;
    }

    public Vote getVote() {
        return vote;
    }
}
