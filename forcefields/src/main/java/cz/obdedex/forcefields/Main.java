/*
 * Plugin entry point: on enable it refuses to run unless HolographicDisplays is enabled. Otherwise
 * it registers the chest-placement listener, prepares config.yml and fields.yml, rebuilds one
 * ForceField per saved entry into the shared forceFields list, and wires the fieldreload command.
 * CreateField and FieldReload both read and change that list and the fields file through this
 * instance.
 */
package cz.obdedex.forcefields;

import cz.obdedex.forcefields.commands.FieldReload;
import cz.obdedex.forcefields.field.CreateField;
import cz.obdedex.forcefields.field.FieldTypes;
import cz.obdedex.forcefields.field.ForceField;
import cz.obdedex.forcefields.utils.FileConfig;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    /**
     * Backing store for fields.yml; it stays null until config() runs, so loadFields must be
     * called after it.
     */
    public FileConfig fields;
    /**
     * Live fields; CreateField appends a field on creation and FieldReload updates radii on the
     * fields already in it.
     */
    public ArrayList<ForceField> forceFields = new ArrayList<>();


    @Override
    public void onEnable() {
        if(!Bukkit.getPluginManager().isPluginEnabled("HolographicDisplays")){
            getLogger().severe("*** FORCEFIELDS: HolographicDisplays is not installed or not enabled. ***");
            getLogger().severe("*** FORCEFIELDS: This plugin will be disabled. ***");
            // With the dependency missing the plugin turns itself off here, and no listener, file
            // or command is set up.
            this.setEnabled(false);
        }else {
            super.onEnable();
            System.out.println("ForceFileds activated!");
            new CreateField(this);
            config();
            loadFields();

            this.getCommand("fieldreload").setExecutor(new FieldReload(this));
        }
    }
    @Override
    public void onDisable() {
        super.onDisable();
        System.out.println("ForceFileds disabled!");
    }

    /**
     * Each child key of fields is a field id; x, y and z are read as ints and the location is
     * shifted by 0.5 on x and z to the block centre, e.g. x=10, z=-3 becomes 10.5, -2.5.
     */
    private void loadFields(){
        ConfigurationSection csection = fields.ymlConfig.getConfigurationSection("fields");
        if(csection != null) {
            for(String field: csection.getKeys(false)){
                int x = fields.ymlConfig.getInt("fields." + field + ".x");
                int y = fields.ymlConfig.getInt("fields." + field + ".y");
                int z = fields.ymlConfig.getInt("fields." + field + ".z");
                World w = Bukkit.getWorld(fields.ymlConfig.getString("fields." + field + ".world"));
                Location loc = new Location(w, x, y, z).add(0.5, 0, 0.5);
                String owner = fields.ymlConfig.getString("fields." + field + ".owner");
                // valueOf throws if the stored type is not one of the FieldTypes names.
                FieldTypes type = FieldTypes.valueOf(fields.ymlConfig.getString("fields." + field + ".type"));
                ForceField forceField = new ForceField(x, y, z, w, loc, field, owner, type, this);
                forceFields.add(forceField);
            }
        }
    }



    private void config(){
        // Fills missing keys with defaults from the jar's config.yml and saves, before the fields
        // file is opened.
        getConfig().options().copyDefaults(true);
        saveConfig();
        fields = new FileConfig("fields", this);
        fields.defaultConfig();
        fields.saveConfig();
    }
}
