/*
 * Wraps one YAML file in the plugin data folder: the constructor loads it, empty if absent, and
 * writes it straight back. Save errors are only printed, not thrown. reloadConfig replaces
 * ymlConfig, so held references to the old object no longer see the file.
 */
package cz.obdedex.forcefields.utils;

import cz.obdedex.forcefields.Main;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FileConfig {
    private File ymlFile;
    public FileConfiguration ymlConfig;
    public FileConfig(String file, Main plugin){
        ymlFile = new File(plugin.getDataFolder() + "/" + file + ".yml");
        ymlConfig = YamlConfiguration.loadConfiguration(ymlFile);
        saveConfig();
    }

    public void saveConfig(){
        try{
            ymlConfig.save(ymlFile);
        }catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void defaultConfig(){
        // Adds an empty fields default so the key is written out on the first save.
        ymlConfig.addDefault("fields", "");
        ymlConfig.options().copyDefaults(true);
        saveConfig();
    }

    public void reloadConfig(){
        ymlConfig = YamlConfiguration.loadConfiguration(ymlFile);
    }
}
