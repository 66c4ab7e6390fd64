// Stand-in for the Minecraft server's Bukkit API (not the real class): only what the plug-in calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    // Handed on by ServerStart just before it creates the plug-in, as a server's plug-in loader does.
    static Server nextServer;
    static File nextDataFolder;

    private final Server server = nextServer;
    private final File dataFolder = nextDataFolder;
    private final Logger logger = Logger.getLogger(dataFolder.getName());
    private FileConfiguration config;

    public Server getServer() {
        return server;
    }

    /** plugins/<plug-in name>/ under the server's folder. */
    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    /** The settings in config.yml of the data folder; empty when there is none. */
    public FileConfiguration getConfig() {
        // Bukkit adds the jar's config.yml as defaults and logs, not throws, on a bad file.
        if (config == null) {
            File file = new File(dataFolder, "config.yml");
            Map<?, ?> root = null;
            if (file.exists()) {
                try (Reader reader = Files.newBufferedReader(file.toPath())) {
                    root = new Yaml().load(reader);
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot read " + file, e);
                }
            }
            config = new FileConfiguration(root == null ? Collections.emptyMap() : root);
        }
        return config;
    }

    /** Copies a resource of the plug-in into its data folder, keeping a file already there unless told to replace it. */
    public void saveResource(String resourcePath, boolean replace) {
        File out = new File(dataFolder, resourcePath);
        if (out.exists() && !replace) {
            // Bukkit warns before keeping an existing file; this stays silent.
            return;
        }
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
            if (in == null) {
                throw new IllegalArgumentException("The plug-in has no resource " + resourcePath);
            }
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot save " + out, e);
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
