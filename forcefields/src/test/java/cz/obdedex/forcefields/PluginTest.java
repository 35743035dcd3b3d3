package cz.obdedex.forcefields;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;

import java.io.File;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.io.TempDir;

/** Runs the plug-in on the stand-in server as the start does, with a field owner and a stranger. */
abstract class PluginTest {
    @TempDir
    File folder;
    Server server;
    World world;
    Main plugin;
    Player owner;
    Player stranger;

    void start() throws Exception {
        server = new Server(new File(folder, "plugins"));
        world = server.createWorld("world");
        server.start();
        plugin = (Main) server.getPluginManager().getPlugin("ForceFields");
        owner = new Player("Owner", at(0, 64, 0));
        stranger = new Player("Stranger", at(20, 64, 0.5));
    }

    Location at(double x, double y, double z) {
        return new Location(world, x, y, z);
    }

    <T extends Event> T fire(T event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    /** The owner, sneaking, places a chest at 0,64,0 on coal: a field of radius 5 + 1. */
    Block placeField() {
        world.getBlockAt(0, 63, 0).setType(Material.COAL_BLOCK);
        Block chest = world.getBlockAt(0, 64, 0);
        chest.setType(Material.CHEST);
        owner.setSneaking(true);
        owner.addPermission("forcefields.create.coal");
        fire(new BlockPlaceEvent(chest, owner));
        return chest;
    }

    /** Fuels the chest; the field powers up a second after it first reads the fuel. */
    void power(Block chest) {
        ((Chest) chest.getState()).getInventory().setItem(0, new ItemStack(Material.COAL, 5));
        server.tick(40);
    }

    Hologram hologram() {
        return HologramsAPI.getHolograms(plugin).get(0);
    }

    static String lastMessage(Player player) {
        List<String> messages = player.getMessages();
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
