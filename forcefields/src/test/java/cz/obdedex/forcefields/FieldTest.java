/*
 * Tests field creation, fuel burning, removal of a field whose chest is gone, pushing players out,
 * and the dust ring. A new server starts before each test. Fields come from PluginTest.placeField,
 * which makes a coal field at 0,64,0 with radius 6. Time moves on through server.tick at 20 ticks
 * a second, so burn times and countdowns can be checked tick by tick.
 */
package cz.obdedex.forcefields;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gmail.filoghost.holographicdisplays.api.Hologram;

import java.io.File;
import java.util.Arrays;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World.SpawnedParticle;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FieldTest extends PluginTest {

    @BeforeEach
    void startServer() throws Exception {
        start();
    }

    @Test
    void aSneakingPlayerWithThePermissionMakesAField() {
        placeField();
        FileConfiguration saved = YamlConfiguration.loadConfiguration(new File(folder, "plugins/ForceFields/fields.yml"));
        // Only one field exists, so the first key of the fields section is its random UUID.
        String id = saved.getConfigurationSection("fields").getKeys(false).iterator().next();
        // The coordinates were saved as doubles, but getInt reads them back as 0, 64 and 0, and
        // passThrough starts as false.
        assertEquals(Arrays.asList(0, 64, 0, "world", "Owner", "COAL", false), Arrays.asList(saved.getInt("fields." + id + ".x"),
                saved.getInt("fields." + id + ".y"), saved.getInt("fields." + id + ".z"), saved.getString("fields." + id + ".world"),
                saved.getString("fields." + id + ".owner"), saved.getString("fields." + id + ".type"), saved.get("fields." + id + ".passThrough")));
        // timeCreated comes from System.currentTimeMillis, a value too large for an int, so YAML
        // loads it back as a Long.
        assertTrue(saved.get("fields." + id + ".timeCreated") instanceof Long);
        assertEquals("§aYou've created a ForceField! §lFuel it.", lastMessage(owner));
        // Index 0 holds because nothing else gave the owner an effect, and this blindness comes
        // from creating the field.
        assertSame(PotionEffectType.BLINDNESS, owner.getActivePotionEffects().get(0).getType());
        assertEquals(1, plugin.forceFields.size());
        // A new field has no fuel yet, so the hologram's second line is the no-fuel text.
        assertEquals(Arrays.asList("§7§lOwner's §r§7ForceField", "§c§lNo fuel!"), hologram().getLines());
    }

    @Test
    void chestsThatMakeNoFieldAndOverlappingFields() {
        world.getBlockAt(0, 63, 0).setType(Material.COAL_BLOCK);
        world.getBlockAt(0, 64, 0).setType(Material.CHEST);
        owner.addPermission("forcefields.create.coal");
        // The owner is not sneaking yet, so the chest is placed normally and no field is made.
        assertFalse(fire(new BlockPlaceEvent(world.getBlockAt(0, 64, 0), owner)).isCancelled());
        owner.setSneaking(true);
        world.getBlockAt(0, 64, 40).setType(Material.CHEST);
        // No mineral block is set under 0,64,40, so this sneaking placement makes no field either.
        fire(new BlockPlaceEvent(world.getBlockAt(0, 64, 40), owner));
        stranger.setSneaking(true);
        world.getBlockAt(40, 63, 0).setType(Material.IRON_BLOCK);
        world.getBlockAt(40, 64, 0).setType(Material.CHEST);
        // The stranger sneaks onto iron without forcefields.create.iron, so the chest stays and
        // only a message is sent.
        assertFalse(fire(new BlockPlaceEvent(world.getBlockAt(40, 64, 0), stranger)).isCancelled());
        assertEquals("§cYou don't have a permission to create §liron §r§cfield!", lastMessage(stranger));
        assertTrue(plugin.forceFields.isEmpty());
        // Nothing was written, so the fields section is absent, not just empty.
        assertNull(plugin.fields.ymlConfig.getConfigurationSection("fields"));

        // Two coal fields overlap while their centres are closer than 6 + 5 blocks.
        placeField();
        stranger.addPermission("forcefields.create.coal");
        for (int x : new int[] {11, 12}) {
            world.getBlockAt(x, 63, 0).setType(Material.COAL_BLOCK);
            world.getBlockAt(x, 64, 0).setType(Material.CHEST);
            // The chest at x 11 is cancelled and the one at x 12 goes through, so the loop adds
            // the stranger's field.
            assertEquals(x == 11, fire(new BlockPlaceEvent(world.getBlockAt(x, 64, 0), stranger)).isCancelled());
        }
        // Index 0 is the earlier iron permission message, so the overlap message is second.
        assertEquals("§cYou can't create this field because it intersects with other field", stranger.getMessages().get(1));
        // The two fields are the owner's field and the stranger's field at x 12.
        assertEquals(2, plugin.forceFields.size());
    }

    @Test
    void fuelPowersTheFieldAndBurnsOneItemAMinute() {
        Block chest = placeField();
        Inventory fuel = ((Chest) chest.getState()).getInventory();
        fuel.setItem(4, new ItemStack(Material.COAL, 2));
        Player visitor = new Player("Visitor", at(3, 64, 0.5));
        // Two coal items at the 60-second burn time from config give 2 minutes, so one tick in,
        // the countdown reads 1m 59s.
        server.tick(1);
        assertEquals("§61m 59s remaining", hologram().getLines().get(1));
        fire(new PlayerMoveEvent(visitor));
        // The visitor at x 3 is inside radius 6 but gets no push yet, because power comes a second
        // after the fuel is first read.
        assertTrue(visitor.getMessages().isEmpty());
        server.tick(20);
        assertEquals("§61m 58s remaining", hologram().getLines().get(1));
        fire(new PlayerMoveEvent(visitor));
        // After 21 ticks the field is powered, and the move pushes the visitor with one message.
        assertEquals(1, visitor.getMessages().size());

        server.tick(57 * 20);
        // About 59 seconds in, the first item is still in the slot. The next 20 ticks use it up.
        assertEquals(2, fuel.getItem(4).getAmount());
        server.tick(20);
        assertEquals(1, fuel.getItem(4).getAmount());
        assertEquals("§61m 0s remaining", hologram().getLines().get(1));
        server.tick(60 * 20);
        // The second item goes after another minute, which empties the slot to null.
        assertNull(fuel.getItem(4));
        server.tick(20);
        assertEquals("§c§lNo fuel!", hologram().getLines().get(1));
        fire(new PlayerMoveEvent(visitor));
        // With no fuel the field is unpowered again, so the visitor gets no second message.
        assertEquals(1, visitor.getMessages().size());

        // A burn time under a minute still powers the field.
        plugin.getConfig().set("ItemBurnTime", 30);
        fuel.setItem(4, new ItemStack(Material.COAL, 1));
        server.tick(20);
        // Setting ItemBurnTime to 30 takes effect without a reload, and a time under a minute
        // prints seconds only.
        assertEquals("§629s remaining", hologram().getLines().get(1));
        server.tick(20);
        fire(new PlayerMoveEvent(visitor));
        // The field is powered again, so the move pushes the visitor a second time.
        assertEquals(2, visitor.getMessages().size());
    }

    @Test
    void aFieldWhoseChestIsGoneIsRemoved() {
        Block chest = placeField();
        Hologram hologram = hologram();
        // Only the chest block is removed. One tick later the field, its saved entry and its
        // hologram are gone.
        chest.setType(Material.AIR);
        server.tick(1);
        assertTrue(plugin.forceFields.isEmpty());
        // The section stays in the file but has no keys, unlike the case where nothing was ever
        // written.
        assertTrue(YamlConfiguration.loadConfiguration(new File(folder, "plugins/ForceFields/fields.yml")).getConfigurationSection("fields").getKeys(false).isEmpty());
        assertTrue(hologram.isDeleted());
    }

    @Test
    void aPoweredFieldPushesOutAllButItsOwnerOpsAndPassThrough() {
        Block chest = placeField();
        Player visitor = new Player("Visitor", at(3, 64, 0.5));
        fire(new PlayerMoveEvent(visitor));
        // The field is not powered yet, so the visitor gets no push.
        assertEquals(0, visitor.getVelocity().length());
        power(chest);
        fire(new PlayerMoveEvent(visitor));
        // The visitor stands east of the centre on the same z, so the push is along +x with some
        // lift and no z part.
        assertTrue(visitor.getVelocity().getX() > 0.9 && visitor.getVelocity().getY() > 0 && visitor.getVelocity().getZ() == 0);
        assertEquals("§cSorry, you can't go here. This is ForceField owned by §lOwner§r", lastMessage(visitor));

        Player op = new Player("Op", at(3, 64, 0.5));
        op.setOp(true);
        // The owner and an op stand at the same inside spot but are neither pushed nor warned.
        for (Player player : new Player[] {owner, op}) {
            fire(new PlayerMoveEvent(player));
            assertEquals(0, player.getVelocity().length());
            assertTrue(player.getMessages().stream().noneMatch(message -> message.startsWith("§cSorry")));
        }
        String id = plugin.fields.ymlConfig.getConfigurationSection("fields").getKeys(false).iterator().next();
        // Pass-through is changed only in the in-memory config, and the next move adds no message.
        plugin.fields.ymlConfig.set("fields." + id + ".passThrough", true);
        fire(new PlayerMoveEvent(visitor));
        assertEquals(1, visitor.getMessages().size());
    }

    @Test
    void aPoweredFieldDrawsDustOfItsColourOnItsRadius() {
        Block chest = placeField();
        server.tick(4);
        // An unpowered field draws no dust.
        assertTrue(world.getParticles().stream().noneMatch(particle -> particle.particle == Particle.REDSTONE));
        power(chest);
        // Clearing the list drops particles from creation and powering, so only the ring's dust is
        // counted.
        world.getParticles().clear();
        server.tick(4);
        long dust = 0;
        for (SpawnedParticle particle : world.getParticles()) {
            if (particle.particle == Particle.REDSTONE) {
                dust++;
                assertEquals(6, particle.location.toVector().subtract(at(0.5, 64, 0.5).toVector()).length(), 1e-9);
                assertSame(DyeColor.BLACK.getColor(), ((Particle.DustOptions) particle.data).getColor());
            }
        }
        // Two dust particles a tick over 4 ticks. Each lies exactly 6 from the centre 0.5,64,0.5
        // and has coal's black colour.
        assertEquals(2 * 4, dust);
    }
}
