/*
 * Tests plugin start-up. It checks that the default config is written, fields saved in fields.yml
 * are rebuilt, /fieldreload is bound, the plugin stops when HolographicDisplays is missing, and an
 * edited radius is applied on reload. The first and third tests use PluginTest.start. The second
 * loads and enables the plugin by hand so it can capture the log.
 */
package cz.obdedex.forcefields;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cz.obdedex.forcefields.commands.FieldReload;
import cz.obdedex.forcefields.field.FieldTypes;
import cz.obdedex.forcefields.field.ForceField;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.junit.jupiter.api.Test;

class StartTest extends PluginTest {

    @Test
    void startWritesTheConfigRebuildsSavedFieldsAndBindsTheCommand() throws Exception {
        File data = new File(folder, "plugins/ForceFields");
        data.mkdirs();
        // The saved iron field is written before start, with coordinates as doubles, so loading
        // must rebuild it.
        Files.write(new File(data, "fields.yml").toPath(), ("fields:\n  saved:\n    x: 10.0\n    y: 64.0\n    z: -3.0\n"
                + "    world: world\n    owner: Alice\n    type: IRON\n    timeCreated: 1\n    passThrough: false\n").getBytes(StandardCharsets.UTF_8));
        start();

        YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(data, "config.yml"));
        assertEquals(60, config.getInt("ItemBurnTime"));
        assertEquals(7, config.getInt("FieldRadius.IRON"));
        // Start keeps the saved key unchanged.
        assertEquals(Arrays.asList("saved"), new ArrayList<>(YamlConfiguration.loadConfiguration(new File(data, "fields.yml")).getConfigurationSection("fields").getKeys(false)));
        ForceField field = plugin.forceFields.get(0);
        assertEquals(FieldTypes.IRON, field.type);
        // The radius is the config's 7 for IRON plus 1.
        assertEquals(8, field.radius);
        assertEquals(Arrays.asList("§7§lAlice's §r§7ForceField", "§c§lNo fuel!"), hologram().getLines());
        // The hologram sits over the block centre: 10 + 0.5, 64 + 1.5 and -3 + 0.5.
        assertEquals(new Location(world, 10.5, 65.5, -2.5), hologram().getLocation());
        assertTrue(plugin.getCommand("fieldreload").getExecutor() instanceof FieldReload);
    }

    @Test
    void withoutHolographicDisplaysThePluginLogsAndDisablesItself() throws Exception {
        Server server = new Server(new File(folder, "plugins"));
        PluginManager manager = server.getPluginManager();
        // Only ForceFields gets enabled here, so HolographicDisplays is never enabled.
        manager.loadPlugins(new File(folder, "plugins"));
        Main plugin = (Main) manager.getPlugin("ForceFields");
        List<String> logged = new ArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Logger.getLogger("ForceFields").addHandler(handler);
        try {
            manager.enablePlugin(plugin);
        } finally {
            // The handler is removed in finally so that it stops collecting the logger's messages
            // after this test.
            Logger.getLogger("ForceFields").removeHandler(handler);
        }
        assertFalse(plugin.isEnabled());
        assertEquals("*** FORCEFIELDS: HolographicDisplays is not installed or not enabled. ***", logged.get(0));
        // Enabling stops before the field store is made and before the command gets its executor.
        assertNull(plugin.fields);
        assertNull(plugin.getCommand("fieldreload").getExecutor());
    }

    @Test
    void fieldReloadAppliesTheEditedRadiusForThoseAllowed() throws Exception {
        start();
        placeField();
        ForceField field = plugin.forceFields.get(0);
        Path config = new File(folder, "plugins/ForceFields/config.yml").toPath();
        // The coal radius in config.yml on disk is raised from 5 to 9.
        Files.write(config, new String(Files.readAllBytes(config), StandardCharsets.UTF_8).replace("COAL: 5", "COAL: 9").getBytes(StandardCharsets.UTF_8));

        server.dispatchCommand(stranger, "fieldreload");
        assertTrue(stranger.getMessages().isEmpty());
        // Without forcefields.reload the command sends nothing, and the radius stays at 5 + 1.
        assertEquals(6, field.radius);

        Player admin = new Player("Admin", at(0, 64, 0));
        admin.addPermission("forcefields.reload");
        server.dispatchCommand(admin, "fieldreload");
        assertEquals(Arrays.asList("§aForceFields config reloaded"), admin.getMessages());
        // After the reload the existing field takes 9 + 1.
        assertEquals(10, field.radius);
    }
}
