/*
 * Tests what a field guards against: building, blasts, fighting, hostile spawns, falling blocks,
 * liquids, pistons, and use of chests, doors, plates and armor stands. Each test starts a server
 * and places the owner's coal field with radius 6. Most guards need power, which PluginTest.power
 * supplies. Assertions made before and after powering separate what holds on an unpowered field
 * from what needs fuel.
 */
package cz.obdedex.forcefields;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A coal field at 0,64,0 protects what lies less than 6 blocks from its centre, 0.5,64,0.5. */
class ProtectionTest extends PluginTest {
    /**
     * The field's own chest at 0,64,0.
     */
    Block chest;
    /**
     * Two blocks east of the chest, well inside the radius of 6.
     */
    Block inside;
    /**
     * Ten blocks east, outside the radius.
     */
    Block outside;

    @BeforeEach
    void placeAField() throws Exception {
        start();
        chest = placeField();
        inside = world.getBlockAt(2, 64, 0);
        outside = world.getBlockAt(10, 64, 0);
    }

    /**
     * The explode handlers remove protected blocks from these lists, so they must be resizable,
     * which a plain Arrays.asList list is not.
     */
    static List<Block> blocks(Block... blocks) {
        return new ArrayList<>(Arrays.asList(blocks));
    }

    @Test
    void othersCannotBuildInsideAndNobodyBreaksTheFieldChest() {
        assertTrue(fire(new BlockBreakEvent(chest, stranger)).isCancelled());
        // Nobody may break the field chest, not even its owner and not even unpowered. The owner
        // is pointed to the menu.
        assertTrue(fire(new BlockBreakEvent(chest, owner)).isCancelled());
        assertEquals("§aIf you want to remove this field, you can do so in Field menu. §l(punch field chest while sneaking)", lastMessage(owner));
        assertFalse(fire(new PlayerBucketEmptyEvent(stranger, inside)).isCancelled());
        // Unpowered, buckets can still be emptied and filled inside.
        assertFalse(fire(new PlayerBucketFillEvent(stranger, inside)).isCancelled());
        power(chest);
        assertTrue(fire(new BlockBreakEvent(inside, stranger)).isCancelled());
        assertTrue(fire(new BlockPlaceEvent(inside, stranger)).isCancelled());
        assertTrue(fire(new PlayerBucketEmptyEvent(stranger, inside)).isCancelled());
        assertTrue(fire(new PlayerBucketFillEvent(stranger, inside)).isCancelled());
        assertFalse(fire(new BlockBreakEvent(outside, stranger)).isCancelled());
        // The owner builds inside without limits.
        assertFalse(fire(new BlockPlaceEvent(inside, owner)).isCancelled());
        stranger.setOp(true);
        // Ops bypass the protection.
        assertFalse(fire(new BlockBreakEvent(inside, stranger)).isCancelled());
        assertFalse(fire(new PlayerBucketEmptyEvent(stranger, inside)).isCancelled());
    }

    @Test
    void blastsSpareWhatIsInside() {
        Entity tntOutside = new Entity(EntityType.PRIMED_TNT, at(9, 64, 0.5));
        // Unpowered, a blast still spares the chest, wherever it sits in the list, but takes the
        // other blocks.
        assertEquals(Arrays.asList(inside, outside), fire(new EntityExplodeEvent(tntOutside, blocks(chest, inside, outside))).blockList());
        assertEquals(Arrays.asList(inside, outside), fire(new BlockExplodeEvent(outside, blocks(inside, chest, outside))).blockList());
        power(chest);
        Entity tntInside = new Entity(EntityType.PRIMED_TNT, at(2, 64, 0.5));
        // Powered, a blast from a source inside is cancelled outright, and so is priming it, while
        // priming outside is allowed.
        assertTrue(fire(new EntityExplodeEvent(tntInside, blocks(inside))).isCancelled());
        assertTrue(fire(new ExplosionPrimeEvent(tntInside)).isCancelled());
        assertFalse(fire(new ExplosionPrimeEvent(tntOutside)).isCancelled());
        EntityExplodeEvent fromOutside = fire(new EntityExplodeEvent(tntOutside, blocks(chest, inside, outside)));
        assertFalse(fromOutside.isCancelled());
        // A blast from outside goes on, but both the chest and the inside block are taken out of
        // its list.
        assertEquals(Collections.singletonList(outside), fromOutside.blockList());
        assertEquals(Collections.singletonList(outside), fire(new BlockExplodeEvent(outside, blocks(inside, outside))).blockList());
    }

    @Test
    void fightingInsideIsStoppedButTheOwnerMayHitMobs() {
        power(chest);
        Player visitor = new Player("Visitor", at(2, 64, 0.5));
        Entity zombie = new Entity(EntityType.ZOMBIE, at(-2, 64, 0.5));
        // Hits are stopped when either side is inside, whether player or mob, and an arrow from
        // outside cannot hit someone inside.
        assertTrue(fire(new EntityDamageByEntityEvent(stranger, visitor)).isCancelled());
        assertTrue(fire(new EntityDamageByEntityEvent(visitor, stranger)).isCancelled());
        assertTrue(fire(new EntityDamageByEntityEvent(new Entity(EntityType.ARROW, at(20, 65, 0.5)), visitor)).isCancelled());
        assertTrue(fire(new EntityDamageByEntityEvent(zombie, stranger)).isCancelled());
        assertTrue(fire(new EntityDamageByEntityEvent(visitor, zombie)).isCancelled());
        // Only the owner may hit a mob inside, and two players outside may fight freely.
        assertFalse(fire(new EntityDamageByEntityEvent(owner, zombie)).isCancelled());
        assertFalse(fire(new EntityDamageByEntityEvent(stranger, new Player("Far", at(30, 64, 0)))).isCancelled());
    }

    @Test
    void hostileCreaturesDoNotSpawnInside() {
        power(chest);
        for (EntityType hostile : new EntityType[] {EntityType.ZOMBIE, EntityType.PHANTOM, EntityType.HUSK}) {
            // Zombies, phantoms and husks cannot spawn inside, but a pig can, and so can a zombie
            // outside.
            assertTrue(fire(new CreatureSpawnEvent(new Entity(hostile, at(2, 64, 0.5)))).isCancelled());
        }
        assertFalse(fire(new CreatureSpawnEvent(new Entity(EntityType.PIG, at(2, 64, 0.5)))).isCancelled());
        assertFalse(fire(new CreatureSpawnEvent(new Entity(EntityType.ZOMBIE, at(20, 64, 0.5)))).isCancelled());
    }

    @Test
    void fallingBlocksLiquidsAndPistonsFromOutsideStayOut() {
        power(chest);
        FallingBlock sand = new FallingBlock(at(10, 70, 0.5));
        // The sand is tracked from its spawn and checked each tick. It survives outside and is
        // killed one tick after it moves into the field.
        fire(new EntitySpawnEvent(sand));
        server.tick(1);
        assertFalse(sand.isDead());
        sand.teleport(at(3, 66, 0.5));
        server.tick(1);
        assertTrue(sand.isDead());

        Block water = world.getBlockAt(7, 64, 0);
        water.setType(Material.WATER);
        inside.setType(Material.LAVA);
        // Water flowing from outside into x 5 is stopped, and so is lava flowing inside. Flow that
        // stays outside at x 8 is allowed.
        assertTrue(fire(new BlockFromToEvent(water, world.getBlockAt(5, 64, 0))).isCancelled());
        assertTrue(fire(new BlockFromToEvent(inside, world.getBlockAt(3, 64, 0))).isCancelled());
        assertFalse(fire(new BlockFromToEvent(water, world.getBlockAt(8, 64, 0))).isCancelled());

        Block pistonOutside = world.getBlockAt(8, 64, 0);
        // A piston outside cannot push west into the field or pull from x 6, but it can push east
        // away. A piston inside may push an inside block.
        assertTrue(fire(new BlockPistonExtendEvent(pistonOutside, blocks(world.getBlockAt(7, 64, 0)), BlockFace.WEST)).isCancelled());
        assertFalse(fire(new BlockPistonExtendEvent(pistonOutside, blocks(world.getBlockAt(9, 64, 0)), BlockFace.EAST)).isCancelled());
        assertTrue(fire(new BlockPistonRetractEvent(pistonOutside, blocks(world.getBlockAt(6, 64, 0)), BlockFace.WEST)).isCancelled());
        assertFalse(fire(new BlockPistonExtendEvent(world.getBlockAt(1, 64, 0), blocks(inside), BlockFace.EAST)).isCancelled());
    }

    @Test
    void othersCannotUseChestsDoorsPlatesOrArmorStandsInside() {
        Block otherChest = world.getBlockAt(-2, 64, 0);
        otherChest.setType(Material.CHEST);
        Block door = world.getBlockAt(0, 64, 2);
        door.setType(Material.OAK_DOOR);
        assertTrue(fire(new PlayerInteractEvent(stranger, Action.RIGHT_CLICK_BLOCK, chest)).isCancelled());
        // Even unpowered, others cannot open chests inside, the field chest included, yet the
        // owner can.
        assertTrue(fire(new PlayerInteractEvent(stranger, Action.RIGHT_CLICK_BLOCK, otherChest)).isCancelled());
        assertEquals("§cYou can't open chests in this Field!", lastMessage(stranger));
        assertFalse(fire(new PlayerInteractEvent(owner, Action.RIGHT_CLICK_BLOCK, otherChest)).isCancelled());
        // Unpowered, doors and armor stands are still open to others.
        assertFalse(fire(new PlayerInteractEvent(stranger, Action.RIGHT_CLICK_BLOCK, door)).isCancelled());
        Entity stand = new Entity(EntityType.ARMOR_STAND, at(1, 64, 1));
        assertFalse(fire(new PlayerInteractAtEntityEvent(stranger, stand)).isCancelled());
        power(chest);
        assertTrue(fire(new PlayerInteractEvent(stranger, Action.RIGHT_CLICK_BLOCK, door)).isCancelled());
        // Powered, doors, plates stepped on (PHYSICAL) and armor stands are closed to others,
        // while the owner keeps access.
        assertTrue(fire(new PlayerInteractEvent(stranger, Action.PHYSICAL, inside)).isCancelled());
        assertFalse(fire(new PlayerInteractEvent(owner, Action.RIGHT_CLICK_BLOCK, door)).isCancelled());
        assertTrue(fire(new PlayerInteractAtEntityEvent(stranger, stand)).isCancelled());
        assertFalse(fire(new PlayerInteractAtEntityEvent(owner, stand)).isCancelled());
    }
}
