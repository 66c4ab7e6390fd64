// Stand-in server (not part of Bukkit): does a Minecraft server's part for this one plug-in.
// Arguments: votes, each as player, service and timestamp in seconds.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.plugin.PluginManager;
import org.yaml.snakeyaml.Yaml;

import com.vexsoftware.votifier.model.Vote;
import com.vexsoftware.votifier.model.VotifierEvent;

public final class ServerStart {
    public static void main(String[] args) throws Exception {
        run(new File("."), args);
    }

    /** Loads the plug-in that plugin.yml names, enables it, hands it each vote, then disables it. */
    public static void run(File serverFolder, String... votes) throws Exception {
        Map<?, ?> description;
        try (InputStream in = ServerStart.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        Server server = new Server();
        JavaPlugin.nextServer = server;
        JavaPlugin.nextDataFolder = new File(serverFolder, "plugins/" + description.get("name"));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        PluginManager pluginManager = server.getPluginManager();
        pluginManager.enablePlugin(plugin);
        for (int i = 0; i + 2 < votes.length; i += 3) {
            pluginManager.callEvent(new VotifierEvent(new Vote(votes[i], votes[i + 1], votes[i + 2])));
        }
        pluginManager.disablePlugin(plugin);
    }
}
