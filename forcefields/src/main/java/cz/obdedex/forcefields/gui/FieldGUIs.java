/*
 * Builds the 27-slot field menu for one field and opens it for the player. The field's passThrough
 * flag is read from fields.yml and decides both the banner's name and its look. On 1.13 and 1.14
 * servers the coloured banner materials are used. Other versions look up the legacy banner by name
 * and pass a data byte.
 */
package cz.obdedex.forcefields.gui;

import cz.obdedex.forcefields.Main;
import cz.obdedex.forcefields.field.ForceField;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class FieldGUIs {

    /**
     * Opens the field menu. ForceField.OnGUIClick matches its title, flips the banner in slot 11
     * and removes the field from slot 15.
     */
    public void editGUI(Player player, Main plugin, String id){
        Inventory gui = Bukkit.createInventory(null, 27, "Edit Field");
        boolean passThrough = plugin.fields.ymlConfig.getBoolean("fields." + id + ".passThrough");
        String name = passThrough ? "§f§lPass through ON" : "§f§lPass through OFF";
        // Only a version string containing 1.13 or 1.14 takes the coloured materials, so every
        // other version goes through the name lookup and the byte.
        if (Bukkit.getVersion().contains("1.13") || Bukkit.getVersion().contains("1.14")) {
            gui.setItem(11, ForceField.createGuiItem(name, new ArrayList<>(), passThrough ? Material.LIME_BANNER : Material.RED_BANNER));
        } else {
            gui.setItem(11, ForceField.createGuiItemOld(name, new ArrayList<>(), Material.valueOf("BANNER"), passThrough ? (byte) 10 : (byte) 1));
        }
        gui.setItem(15, ForceField.createGuiItem("§c§lRemove field", new ArrayList<>(), Material.BARRIER));
        player.openInventory(gui);
    }
}
