/*
 * Tests the field menu from start to finish. A sneaking left-click on the chest opens it only for
 * the owner. Slot 11 flips pass-through and saves it, and slot 15 deletes the field. State carries
 * from one step to the next, so the steps must stay in this order.
 */
package cz.obdedex.forcefields;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gmail.filoghost.holographicdisplays.api.Hologram;

import java.io.File;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.junit.jupiter.api.Test;

class MenuTest extends PluginTest {

    @Test
    void theOwnerTogglesPassThroughAndRemovesTheFieldFromTheMenu() throws Exception {
        start();
        Block chest = placeField();
        power(chest);
        String id = plugin.fields.ymlConfig.getConfigurationSection("fields").getKeys(false).iterator().next();
        stranger.setSneaking(true);
        fire(new PlayerInteractEvent(stranger, Action.LEFT_CLICK_BLOCK, chest));
        // The stranger's punch opens no menu.
        assertNull(stranger.getOpenInventory());

        // The owner's punch is cancelled and opens the Edit Field menu.
        assertTrue(fire(new PlayerInteractEvent(owner, Action.LEFT_CLICK_BLOCK, chest)).isCancelled());
        InventoryView menu = owner.getOpenInventory();
        Inventory items = menu.getTopInventory();
        assertEquals("Edit Field", menu.getTitle());
        // A new field starts with pass-through off, which gives the red banner.
        assertEquals(Material.RED_BANNER, items.getItem(11).getType());
        assertEquals("§f§lPass through OFF", items.getItem(11).getItemMeta().getDisplayName());
        assertEquals(Material.BARRIER, items.getItem(15).getType());

        stranger.teleport(at(3, 64, 0.5));
        // The stranger first walks into the powered field and is pushed once. That is the single
        // message counted after the toggle.
        fire(new PlayerMoveEvent(stranger));
        assertTrue(fire(new InventoryClickEvent(menu, 11)).isCancelled());
        assertEquals(Material.LIME_BANNER, items.getItem(11).getType());
        assertEquals("§f§lPass through ON", items.getItem(11).getItemMeta().getDisplayName());
        File fields = new File(folder, "plugins/ForceFields/fields.yml");
        // The toggle is written to fields.yml on disk straight away.
        assertTrue(YamlConfiguration.loadConfiguration(fields).getBoolean("fields." + id + ".passThrough"));
        fire(new PlayerMoveEvent(stranger));
        // With pass-through on, the second move adds no message.
        assertEquals(1, stranger.getMessages().size());

        Hologram hologram = hologram();
        // Remove closes the menu and drops the field, its saved entry and its hologram. The checks
        // after it show the once-protected block is open to others again.
        assertTrue(fire(new InventoryClickEvent(menu, 15)).isCancelled());
        assertNull(owner.getOpenInventory());
        assertTrue(plugin.forceFields.isEmpty());
        assertNull(YamlConfiguration.loadConfiguration(fields).get("fields." + id));
        assertTrue(hologram.isDeleted());
        assertFalse(fire(new BlockBreakEvent(world.getBlockAt(2, 64, 0), stranger)).isCancelled());
        assertFalse(fire(new PlayerBucketEmptyEvent(stranger, world.getBlockAt(2, 64, 0))).isCancelled());
    }
}
