// Stand-in for the Bukkit API (no registry serves it), written from the plug-in's calls; see README.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private Server server;
    private String name;
    private File dataFolder;
    private URL defaultConfig;
    private FileConfiguration config;
    private boolean enabled;

    /** Called by the server once, with the plug-in's plugin.yml and where it was found. */
    public final void init(Server server, Map<String, Object> description, URL descriptionUrl, File dataFolder) throws IOException {
        this.server = server;
        this.name = (String) description.get("name");
        this.dataFolder = dataFolder;
        this.defaultConfig = new URL(descriptionUrl, "config.yml");
        Object declared = description.get("commands");
        if (declared instanceof Map) {
            for (Object command : ((Map<?, ?>) declared).keySet()) {
                commands.put(command.toString(), new PluginCommand(command.toString()));
            }
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final String getName() {
        return name;
    }

    public final Server getServer() {
        return server;
    }

    public final File getDataFolder() {
        return dataFolder;
    }

    public final Logger getLogger() {
        // A plain named logger here; Bukkit gives a logger that prefixes each message with the
        // plug-in's name.
        return Logger.getLogger(name);
    }

    public PluginCommand getCommand(String name) {
        // Only the exact key from plugin.yml matches here; Bukkit lowercases the name and also
        // finds aliases.
        return commands.get(name);
    }

    /** config.yml of the data folder; what it lacks reads from the jar's config.yml. */
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        try (InputStream in = defaultConfig.openStream()) {
            config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8)));
        } catch (IOException e) {
            // The jar has no config.yml.
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            getLogger().severe("Could not save config.yml: " + e);
        }
    }
}
