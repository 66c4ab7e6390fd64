// Stand-in for the Minecraft server's Bukkit API (not the real class): only what the plug-in calls.
package org.bukkit.command;

/**
 * Bukkit's ConsoleCommandSender is an interface; this class just prints each message.
 */
public class ConsoleCommandSender {
    public void sendMessage(String message) {
        System.out.println(message);
    }
}
