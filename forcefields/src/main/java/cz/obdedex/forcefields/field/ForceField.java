/*
 * Runs one protected zone around a fuel chest: each instance keeps a centre, a radius from config
 * and a fuel level, and registers itself as an event listener. A once-per-second task reads the
 * chest at the centre, burns its first stack over time, recomputes fuel in seconds and rewrites
 * the hologram's status line; the field counts as powered while fuel remains. While powered, the
 * handlers cancel building, breaking, interaction, buckets, explosions, hostile spawns, liquid
 * flow, pistons, falling blocks and damage inside the sphere, with the owner and ops exempt from
 * most player checks, and a particle task draws the sphere. The chest itself and the owner's edit
 * menu are handled even without power, and removeField tears everything down when the chest is
 * gone or the owner deletes the field from the menu.
 */
package cz.obdedex.forcefields.field;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;

import cz.obdedex.forcefields.Main;
import cz.obdedex.forcefields.gui.FieldGUIs;
import cz.obdedex.forcefields.utils.RandomUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.DyeColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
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
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;

public class ForceField implements Listener {

    private int x;
    private int y;
    private int z;
    private World world;
    /**
     * Centre of every distance check. The chest comparisons subtract 0.5 from x and z to get the
     * chest block's own location, so they expect this to be the block corner plus half a block on
     * each horizontal axis.
     */
    private Location location;
    private String owner;
    /**
     * Fuel in seconds, recomputed by updatePower from the chest contents; zero means no fuel.
     */
    private int energy;
    private Main plugin;
    public FieldTypes type;
    /**
     * Set at the start of each updatePower from the energy left by the previous call, so it trails
     * the chest contents by up to one second. Most handlers do nothing while it is false.
     */
    private boolean powered = false;
    /**
     * The 8 is replaced in initField by one more than the configured radius for this type.
     */
    public int radius = 8;
    private String id;
    /**
     * Seconds already spent burning the current item; it counts up to ItemBurnTime minus one, then
     * one item is consumed and it resets to 0.
     */
    private int time = 0;
    private BukkitTask updateTask;
    private BukkitTask fieldTask;
    private BukkitTask fallingBlockTask;
    private DyeColor color = DyeColor.WHITE;

    private Hologram hologram;

    /**
     * Falling blocks that spawned outside the field while it was powered; fallingBlockTask removes
     * each one once it enters the sphere.
     */
    private ArrayList<FallingBlock> fallingBlocks = new ArrayList<>();
    private FieldGUIs fieldGUIs;

    /**
     * Set last in removeField and checked first by every handler.
     */
    private boolean cancelled = false;

    /**
     * Mob types whose spawns are blocked on top of the fixed list in OnCreatureSpawn; filled by
     * server version in the constructor.
     */
    private ArrayList<EntityType> hostile = new ArrayList<>();

    /**
     * Builds the field and starts it at once: listener registration, the hostile list and
     * initField all run here, so the tasks and the hologram exist as soon as the object does.
     */
    public ForceField(int x, int y, int z, World world, Location location, String id, String owner, FieldTypes type, Main plugin) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.world = world;
        this.location = location;
        this.id = id;
        this.owner = owner;
        this.type = type;
        this.plugin = plugin;
        // Every field registers its own handlers; removeField unregisters them. Each handler
        // also checks cancelled first so a removed field stops acting.
        plugin.getServer().getPluginManager().registerEvents(this, plugin);

        // The newer EntityType constants are only touched when Bukkit.getVersion() contains a
        // matching version, so older servers never resolve constants their API may lack.
        if (Bukkit.getVersion().contains("1.13") || Bukkit.getVersion().contains("1.14")) {
            hostile.add(EntityType.PHANTOM);
            hostile.add(EntityType.DROWNED);
        }
        if (Bukkit.getVersion().contains("1.11") || Bukkit.getVersion().contains("1.12") || Bukkit.getVersion().contains("1.13") || Bukkit.getVersion().contains("1.14")) {
            hostile.add(EntityType.STRAY);
            hostile.add(EntityType.HUSK);
            hostile.add(EntityType.EVOKER);
        }

        initField();
    }

    private void initField() {
        fieldGUIs = new FieldGUIs();
        // For example FieldRadius.IRON set to 7 gives radius 8; a missing key makes getInt return
        // 0, giving radius 1.
        radius = 1+plugin.getConfig().getInt("FieldRadius." + type.name());

        // Types without a case keep the WHITE default set on the field.
        switch (type) {
            case COAL:
                color = DyeColor.BLACK;
                break;
            case IRON:
                color = DyeColor.GRAY;
                break;
            case REDSTONE:
                color = DyeColor.RED;
                break;
            case LAPIS:
                color = DyeColor.BLUE;
                break;
            case GOLD:
                color = DyeColor.YELLOW;
                break;
            case DIAMOND:
                color = DyeColor.LIGHT_BLUE;
                break;
            case EMERALD:
                color = DyeColor.LIME;
                break;
        }

        Location holo = location.clone().add(0, 1.5, 0);
        hologram = HologramsAPI.createHologram(plugin, holo);
        hologram.appendTextLine("§7§l" + owner + "'s §r§7ForceField");
        hologram.appendTextLine("§c§lNo fuel!");

        // Draws the sphere every 2 ticks, but only while powered.
        fieldTask = new BukkitRunnable() {
            @Override
            public void run() {

                if (powered) {
                    // The loop runs while i is below radius/1.7: radius 8 gives 4.7, so i takes 0
                    // to 4, placing five dust points at random spots scaled to the radius and
                    // smoke at heights 0, 1.7, 3.4, 5.1 and 6.8 above the centre.
                    for(int i = 0; i < radius/1.7; i++){
                        Vector vector = RandomUtils.getRandomVector().multiply(radius);
                        if (Bukkit.getVersion().contains("1.13") || Bukkit.getVersion().contains("1.14")) {
                            // On 1.13 and 1.14 the dust colour and size (3.5) are passed as
                            // DustOptions.
                            Particle.DustOptions dustOptions = new Particle.DustOptions(color.getColor(), 3.5f);
                            location.getWorld().spawnParticle(Particle.REDSTONE, location.clone().add(vector), 0, dustOptions);
                            location.getWorld().spawnParticle(Particle.SMOKE_NORMAL, location.clone().add(0, i*1.7, 0), 0);
                        } else {
                            // Older servers take the dust colour through the offset values
                            Location particle = location.clone().add(vector);
                            location.getWorld().spawnParticle(Particle.REDSTONE, particle.getX(), particle.getY(), particle.getZ(), 0, color.getColor().getRed()/255f, color.getColor().getGreen()/255f, color.getColor().getBlue()/255f, 1);
                            location.getWorld().spawnParticle(Particle.SMOKE_NORMAL, location.clone().add(0, i*1.7, 0), 0);
                        }
                    }
                }
            }
        }.runTaskTimer(plugin, 0, 2);

        // Checked every tick so a tracked falling block is deleted soon after it crosses the
        // sphere's edge.
        fallingBlockTask = new BukkitRunnable() {
            @Override
            public void run() {
                for (FallingBlock fallingBlock : fallingBlocks) {
                    // Only one dead entry is dropped per tick: the break is needed because
                    // removing from the ArrayList inside its for-each would throw
                    // ConcurrentModificationException on the next step. Entries after it wait for
                    // the next tick.
                    if (fallingBlock.isDead()) {
                        fallingBlocks.remove(fallingBlock);
                        break;
                    }
                    if (inField(fallingBlock.getLocation())) {
                        // The removed entity stays in the list until a later tick sees it as dead.
                        fallingBlock.remove();
                    }
                }
            }
        }.runTaskTimer(plugin, 0, 1);

        // Runs every 20 ticks, which is why time and energy count in seconds.
        updateTask = new BukkitRunnable() {
            @Override
            public void run() {
                updatePower();
            }
        }.runTaskTimer(plugin, 0, 20);
    }

    /**
     * Runs once per second: first updates powered and the "No fuel!" line from the previous
     * energy, then rereads the chest to recompute energy and the remaining-time line, or removes
     * the field when the chest is gone.
     */
    private void updatePower() {
        if (energy == 0) {
            powered = false;
            hologram.removeLine(1);
            hologram.appendTextLine("§c§lNo fuel!");
        } else {
            powered = true;
        }

        // Any way the chest disappears, broken or replaced, ends the field on the next update.
        if (location.getBlock().getType().equals(Material.CHEST)) {
            Chest chest = (Chest) location.getBlock().getState();

            int slot = -1;
            boolean found = false;
            // The loop leaves slot at the first non-empty index. Only that stack is burned.
            while (++slot < chest.getInventory().getSize()) {
                if (chest.getInventory().getItem(slot) != null) {
                    found = true;
                    break;
                }
            }
            if (found) {
                energy++;
                ItemStack stack = chest.getInventory().getItem(slot);
                // With ItemBurnTime 60, timeToBurn is 59: time climbs from 0 to 59 over 59 calls
                // and the 60th call resets it and takes one item, so each item lasts 60 seconds.
                int timeToBurn = plugin.getConfig().getInt("ItemBurnTime") - 1;
                if (time < timeToBurn) {
                    time++;
                } else {
                    time = 0;
                    stack.setAmount(stack.getAmount() - 1);
                    world.playEffect(location, Effect.MOBSPAWNER_FLAMES, 1, 50);
                }
                // The changed stack is written back to its slot in the chest inventory.
                chest.getInventory().setItem(slot, stack);
                int i = 0;
                // Counts every stack in the chest, not only the one being burned, so energy is the
                // whole chest's fuel.
                for (ItemStack is : chest.getInventory().getContents()) {
                    if (is != null) {
                        // Each item counts as ItemBurnTime seconds.
                        int multiplier = plugin.getConfig().getInt("ItemBurnTime");
                        i += is.getAmount() * multiplier;
                    }
                }
                energy = i;
                // Energy is in seconds. For example, 3 items of 60 seconds with time 10 give
                // 180 - 10 = 170 seconds, which displays as "2m 50s remaining".
                int seconds = energy - time;
                hologram.removeLine(1);
                hologram.appendTextLine(timeRemaining(seconds));
            } else {
                // An empty chest clears both counters, so the next call sets powered to false and
                // shows "No fuel!".
                energy = 0;
                time = 0;
            }
        } else {
            removeField();
        }
    }

    /**
     * Pushes away anyone entering the sphere while powered, except the owner, ops, and everyone
     * when the field's passThrough flag in the fields config is true.
     */
    @EventHandler
    public void OnPlayerMove(PlayerMoveEvent event) {
        if (cancelled) {
            return;
        }
        if (!powered) {
            return;
        }
        if (!inField(event.getPlayer().getLocation())) {
            return;
        }
        if (event.getPlayer().getName().equals(owner)) {
            return;
        }
        if (event.getPlayer().isOp()) {
            return;
        }
        if (plugin.fields.ymlConfig.getBoolean("fields." + id + ".passThrough")) {
            return;
        }
        // The push runs along the horizontal line from the centre to the player, tilted up by a y
        // of 0.1, normalised, at strength 1.0 with y capped at 0.3. For a player due east, (1,
        // 0.1, 0) becomes about (0.995, 0.0995, 0).
        velocity(event.getPlayer(), getTrajectory2d(location, event.getPlayer()), 1.0, true, .1, 0, 0.3D);
        event.getPlayer().getWorld().spawnParticle(Particle.BARRIER, event.getPlayer().getLocation().add(0, 2, 0), 0);
        event.getPlayer().sendMessage("§cSorry, you can't go here. This is ForceField owned by §l" + owner + "§r");
    }

    @EventHandler
    public void OnBlockBreak(BlockBreakEvent event) {
        if (cancelled) {
            return;
        }
        // The field chest is guarded before the powered check, so it holds with no fuel too, and
        // ops are not exempt here; even the owner is only pointed to the menu.
        if (event.getBlock().getType().equals(Material.CHEST)) {
            if (event.getBlock().getLocation().equals(location.clone().subtract(0.5, 0, 0.5))) {
                if (!event.getPlayer().getName().equals(owner)) {
                    event.setCancelled(true);
                    event.getPlayer().sendMessage("You can't destroy other Fields!");
                    return;
                }
                event.getPlayer().sendMessage("§aIf you want to remove this field, you can do so in Field menu. §l(punch field chest while sneaking)");
                event.setCancelled(true);
                return;
            }
        }
        // Other blocks in the sphere are protected only while powered, with owner and ops allowed.
        if (!powered) {
            return;
        }
        if (!inField(event.getBlock().getLocation())) {
            return;
        }
        if (event.getPlayer().getName().equals(owner)) {
            return;
        }
        if (event.getPlayer().isOp()) {
            return;
        }

        event.getPlayer().sendMessage("§cYou can't break block in this field.");
        event.setCancelled(true);
    }

    @EventHandler()
    public void OnEntityExplodeEvent(EntityExplodeEvent event) {
        if (cancelled) {
            return;
        }
        // Without power only the field chest is taken out of the blast list; every other block may
        // be destroyed.
        if (!powered) {
            // A copy is iterated because blocks are removed from the event's own list inside the
            // loop.
            for (Block block : new ArrayList<>(event.blockList())) {
                if (block.getLocation().equals(location.clone().subtract(0.5, 0, 0.5))) {
                    event.blockList().remove(block);
                }
            }
            return;
        }
        // An explosion whose entity is inside the sphere is cancelled whole, not just filtered.
        if (inField(event.getEntity().getLocation())) {
            event.setCancelled(true);
            return;
        }
        for (Block block : new ArrayList<>(event.blockList())) {
            // Adding 0.5 to x and z measures from the block's horizontal centre instead of its
            // corner.
            if (inField(block.getLocation().clone().add(0.5, 0, 0.5))) {
                event.blockList().remove(block);
            }
        }
    }

    /**
     * Cancels the priming of any exploding entity standing inside the sphere while powered.
     */
    @EventHandler()
    public void OnExplosion(ExplosionPrimeEvent event) {
        if (cancelled) {
            return;
        }
        if (!powered) {
            return;
        }
        if (!inField(event.getEntity().getLocation())) {
            return;
        }
        event.setCancelled(true);
    }

    /**
     * Block explosions are never cancelled whole; only the blocks inside the sphere (or the chest,
     * when unpowered) are taken out of the list.
     */
    @EventHandler()
    public void OnBlockExplodeEvent(BlockExplodeEvent event) {
        if (cancelled) {
            return;
        }
        if (!powered) {
            for (Block block : new ArrayList<>(event.blockList())) {
                if (block.getLocation().equals(location.clone().subtract(0.5, 0, 0.5))) {
                    event.blockList().remove(block);
                }
            }
            return;
        }
        for (Block block : new ArrayList<>(event.blockList())) {
            if (inField(block.getLocation().add(0.5, 0, 0.5))) {
                event.blockList().remove(block);
            }
        }
    }

    @EventHandler
    public void OnBlockPlace(BlockPlaceEvent event) {
        if (cancelled) {
            return;
        }
        if (!powered) {
            return;
        }
        if (!inField(event.getBlock().getLocation())) {
            return;
        }
        if (event.getPlayer().getName().equals(owner)) {
            return;
        }
        if (event.getPlayer().isOp()) {
            return;
        }
        event.getPlayer().sendMessage("§cYou can't place block in this field.");
        event.setCancelled(true);
    }

    /**
     * Cancels damage while powered when either side is inside the sphere, in three cases checked
     * in order.
     */
    @EventHandler
    public void OnEntityDamageByEntity(EntityDamageByEntityEvent event) {
        if (cancelled) {
            return;
        }
        if (!powered) {
            return;
        }
        // Player against player: blocked for everyone, owner and ops included.
        if (event.getEntity() instanceof Player && event.getDamager() instanceof Player) {
            if (inField(event.getEntity().getLocation()) || inField(event.getDamager().getLocation())) {
                event.setCancelled(true);
                return;
            }
        }
        // Any damager that is not a Player entity, such as a mob or projectile, is blocked whether
        // it hits a player or a mob.
        if (!(event.getDamager() instanceof Player)) {
            if (inField(event.getEntity().getLocation()) || inField(event.getDamager().getLocation())) {
                event.setCancelled(true);
                return;
            }
        }
        // A player hitting a non-player: only the owner and ops may do so.
        if (!(event.getEntity() instanceof Player)) {
            if (event.getDamager() instanceof Player) {
                if (inField(event.getEntity().getLocation()) || inField(event.getDamager().getLocation())) {
                    Player player = (Player) event.getDamager();
                    if (player.getName().equals(owner)) {
                        return;
                    }
                    if (player.isOp()) {
                        return;
                    }
                    event.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void OnCreatureSpawn(CreatureSpawnEvent event) {
        if (cancelled) {
            return;
        }
        if (!powered) {
            return;
        }
        EntityType entityType = event.getEntityType();
        // The fixed types plus the version-dependent hostile list; the check uses where the
        // creature would spawn.
        if (entityType.equals(EntityType.ZOMBIE) || entityType.equals(EntityType.SPIDER) || entityType.equals(EntityType.SKELETON) || entityType.equals(EntityType.CREEPER) || entityType.equals(EntityType.ENDERMAN) || entityType.equals(EntityType.PIG_ZOMBIE) || entityType.equals(EntityType.BLAZE) || entityType.equals(EntityType.CAVE_SPIDER) || entityType.equals(EntityType.GHAST) || entityType.equals(EntityType.MAGMA_CUBE) || entityType.equals(EntityType.GUARDIAN) || hostile.contains(event.getEntityType())) {
            if (!inField(event.getEntity().getLocation())) {
                return;
            }
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void OnEntitySpawn(EntitySpawnEvent event) {
        if (cancelled) {
            return;
        }
        if (!powered) {
            return;
        }

        EntityType entityType = event.getEntityType();
        // Only falling blocks that appear outside the sphere are tracked; ones that spawn inside
        // are left alone.
        if (entityType.equals(EntityType.FALLING_BLOCK)) {
            if (!inField(event.getLocation())) {
                fallingBlocks.add((FallingBlock) event.getEntity());
            }
        }
    }

    @EventHandler
    public void OnBlockFromTo(BlockFromToEvent event) {
        if (cancelled) {
            return;
        }
        if (!powered) {
            return;
        }
        // Any flow from outside into the sphere is blocked, whatever the material.
        if (!inField(event.getBlock().getLocation())) {
            if (inField(event.getToBlock().getLocation())) {
                event.setCancelled(true);
            }
        }
        // Water and lava are also stopped when either end of the flow is inside, so liquids cannot
        // leave or spread within the field. This compares the source block's material.
        if (inField(event.getBlock().getLocation()) || inField(event.getToBlock().getLocation())) {
            Material block = event.getBlock().getType();
            if (block.equals(Material.WATER)) {
                event.setCancelled(true);
            }
            if (block.equals(Material.LAVA)) {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void OnPistonExtend(BlockPistonExtendEvent event) {
        if (cancelled) {
            return;
        }
        if (!powered) {
            return;
        }
        // A piston whose own block centre is inside the field is never stopped, so pistons inside
        // may move blocks freely.
        if (inField(event.getBlock().getLocation().add(0.5, 0, 0.5))) {
            return;
        }
        for (Block block : event.getBlocks()) {
            // Each pushed block's destination, one step along the piston's direction, is tested,
            // so nothing can be pushed into the sphere.
            if (inField(block.getLocation().clone().add(event.getDirection().getModX(), event.getDirection().getModY(), event.getDirection().getModZ()))) {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void OnPistonRetract(BlockPistonRetractEvent event) {
        if (cancelled) {
            return;
        }
        if (!powered) {
            return;
        }
        if (inField(event.getBlock().getLocation().add(0.5, 0, 0.5))) {
            return;
        }
        for (Block block : event.getBlocks()) {
            // For retraction each pulled block's current position is tested, so nothing can be
            // pulled out of the sphere.
            if (inField(block.getLocation())) {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void OnBucketEmpty(PlayerBucketEmptyEvent event) {
        if (cancelled) {
            return;
        }
        if (!powered) {
            return;
        }
        // Uses the clicked block's position, not the block the liquid would go into.
        if (!inField(event.getBlockClicked().getLocation())) {
            return;
        }
        if (event.getPlayer().getName().equals(owner)) {
            return;
        }
        if (event.getPlayer().isOp()) {
            return;
        }
        event.setCancelled(true);
    }

    @EventHandler
    public void OnBucketFill(PlayerBucketFillEvent event) {
        if (cancelled) {
            return;
        }
        if (!powered) {
            return;
        }
        if (!inField(event.getBlockClicked().getLocation())) {
            return;
        }
        if (event.getPlayer().getName().equals(owner)) {
            return;
        }
        if (event.getPlayer().isOp()) {
            return;
        }
        event.setCancelled(true);
    }

    @EventHandler
    public void OnArmorStandInteract(PlayerInteractAtEntityEvent event) {
        if (cancelled) {
            return;
        }
        if (!powered) {
            return;
        }
        // Covers any right-clicked entity inside the sphere, not only armor stands.
        if (inField(event.getRightClicked().getLocation())) {
            if (event.getPlayer().getName().equals(owner)) {
                return;
            }
            if (event.getPlayer().isOp()) {
                return;
            }
            event.setCancelled(true);
            event.getPlayer().sendMessage("§cYou can't interact in this Field!");
        }
    }

    @EventHandler
    public void OnInteract(PlayerInteractEvent event) {
        if (cancelled) {
            return;
        }
        // The right-click chest branch ignores powered, so chest access is guarded even without
        // fuel.
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            if (event.getClickedBlock().getType().equals(Material.CHEST)) {
                Location loc = new Location(location.getWorld(), location.getX() - 0.5, location.getY(), location.getZ() - 0.5);
                // The field chest is closed to every non-owner, ops included.
                if ((event.getClickedBlock().getLocation().equals(loc))) {
                    if (!event.getPlayer().getName().equals(owner)) {
                        event.setCancelled(true);
                        event.getPlayer().closeInventory();
                    }
                }
                // Any chest inside the sphere, the field chest among them, is closed to everyone
                // but the owner and ops.
                if (inField(event.getClickedBlock().getLocation())) {
                    if (event.getPlayer().getName().equals(owner)) {
                        return;
                    }
                    if (event.getPlayer().isOp()) {
                        return;
                    }
                    event.setCancelled(true);
                    event.getPlayer().closeInventory();
                    event.getPlayer().sendMessage("§cYou can't open chests in this Field!");
                }
                // Chests always return here, so the generic interaction checks below never see
                // them.
                return;
            }
        }
        if (event.getAction() == Action.LEFT_CLICK_BLOCK) {
            if (event.getClickedBlock().getType().equals(Material.CHEST)) {
                // A left click on any chest by a non-owner ends the handler early, skipping the
                // powered checks below.
                if (!event.getPlayer().getName().equals(owner)) {
                    return;
                }
                Location loc = new Location(location.getWorld(), location.getX() - 0.5, location.getY(), location.getZ() - 0.5);
                if ((event.getClickedBlock().getLocation().equals(loc))) {
                    // The owner opens the edit menu by sneaking and punching the field chest;
                    // cancelling stops the punch from also acting on the chest.
                    if (event.getPlayer().isSneaking()) {
                        fieldGUIs.editGUI(event.getPlayer(), plugin, id);
                        event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.BLOCK_CHEST_OPEN, 0.5f, 1.0f);
                        event.setCancelled(true);
                        return;
                    }
                }
            }
        }

        if (!powered) {
            return;
        }
        // Clicks on air carry no block, so they stop here before inField is called.
        if (event.getClickedBlock() == null) {
            return;
        }
        if (!inField(event.getClickedBlock().getLocation())) {
            return;
        }
        if (event.getPlayer().getName().equals(owner)) {
            return;
        }
        if (event.getPlayer().isOp()) {
            return;
        }
        String blockName = event.getClickedBlock().getType().name();
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            // Matches on parts of the material name, so one entry covers many variants: "DOOR"
            // matches OAK_DOOR and also TRAPDOOR, and "TABLE" matches every material whose name
            // contains it.
            if (blockName.contains("DOOR") || blockName.contains("LEVER") || blockName.contains("CHEST") || blockName.contains("FURNACE") || blockName.contains("BUTTON") || blockName.contains("SHULKER") || blockName.contains("FIREPLACE") || blockName.contains("JUKE") || blockName.contains("ANVIL") || blockName.contains("LECTERN") || blockName.contains("DETECTOR") || blockName.contains("DROPPER") || blockName.contains("HOPPER") || blockName.contains("DISPENSER") || blockName.contains("CUTTER") || blockName.contains("GRIND") || blockName.contains("TABLE") || blockName.contains("SMOKER") || blockName.contains("BARREL") || blockName.contains("LOOM") || blockName.contains("ARMOR") || blockName.contains("NOTE") || blockName.contains("GATE") || blockName.contains("BELL") || blockName.contains("BEACON") || blockName.contains("COMPARATOR") || blockName.contains("REPEATER")) {
                event.setCancelled(true);
                event.getPlayer().sendMessage("§cYou can't interact in this Field!");
            }
        }
        // Physical actions, such as stepping on pressure plates, are blocked anywhere in the
        // sphere.
        if (event.getAction() == Action.PHYSICAL) {
            event.setCancelled(true);
            event.getPlayer().sendMessage("§cYou can't interact in this Field!");
        }
    }

    @EventHandler
    public void OnGUIClick(InventoryClickEvent event) {
        if (cancelled) {
            return;
        }
        Player player = (Player) event.getWhoClicked();

        // Every field's handler sees this menu and cancels the click. The menu does not carry the
        // field id, so only the field whose sphere holds the clicking player and who owns it acts
        // on the click.
        if (event.getView().getTitle().equals("Edit Field")) {
            event.setCancelled(true);
            if (!inField(player.getLocation())) {
                return;
            }
            if (!player.getName().equals(owner)) {
                return;
            }
            if (event.getCurrentItem() == null) {
                return;
            }
            if (event.getCurrentItem().getType().equals(Material.AIR)) {
                return;
            }
            if (!(event.getWhoClicked() instanceof Player)) {
                return;
            }
            if (event.getRawSlot() == 11) {
                event.setCancelled(true);
                // Slot 11 flips passThrough, saves the file, then reads the stored value back to
                // pick the new banner.
                plugin.fields.ymlConfig.set("fields." + id + ".passThrough", !plugin.fields.ymlConfig.getBoolean("fields." + id + ".passThrough"));
                plugin.fields.saveConfig();
                if (plugin.fields.ymlConfig.getBoolean("fields." + id + ".passThrough")) {
                    if (Bukkit.getVersion().contains("1.13") || Bukkit.getVersion().contains("1.14")) {
                        event.getInventory().setItem(11, createGuiItem("§f§lPass through ON", new ArrayList<>(), Material.LIME_BANNER));
                    } else {
                        // Older servers get a plain banner told apart by its data value, with the
                        // material looked up by name.
                        event.getInventory().setItem(11, createGuiItemOld("§f§lPass through ON", new ArrayList<>(), Material.valueOf("BANNER"), (byte) 10));
                    }
                } else {
                    if (Bukkit.getVersion().contains("1.13") || Bukkit.getVersion().contains("1.14")) {
                        event.getInventory().setItem(11, createGuiItem("§f§lPass through OFF", new ArrayList<>(), Material.RED_BANNER));
                    } else {
                        event.getInventory().setItem(11, createGuiItemOld("§f§lPass through OFF", new ArrayList<>(), Material.valueOf("BANNER"), (byte) 1));
                    }
                }
                if (Bukkit.getVersion().contains("1.13") || Bukkit.getVersion().contains("1.14")) {
                    player.playSound(location, Sound.BLOCK_NOTE_BLOCK_PLING, 1.0f, 0.5f);
                } else {
                    // Looked up by name, so this branch only needs that sound name to exist on the
                    // older servers it runs on.
                    player.playSound(location, Sound.valueOf("BLOCK_NOTE_PLING"), 1.0f, 0.5f);
                }
            }
            // Slot 15 deletes the field, after closing the menu.
            if (event.getRawSlot() == 15) {
                event.setCancelled(true);
                event.getWhoClicked().closeInventory();
                player.playSound(location, Sound.ENTITY_ITEM_BREAK, 1.0f, 0.5f);
                removeField();
            }
        }
    }

    /**
     * Builds a single menu item with the given display name and lore.
     */
    public static ItemStack createGuiItem(final String name, final ArrayList<String> desc, Material mat) {
        final ItemStack i = new ItemStack(mat, 1);
        final ItemMeta iMeta = i.getItemMeta();
        iMeta.setDisplayName(name);
        iMeta.setLore(desc);
        i.setItemMeta(iMeta);
        return i;
    }

    /**
     * Same as createGuiItem but passes a data value, which the item constructor takes as a short,
     * for servers that tell variants apart that way.
     */
    public static ItemStack createGuiItemOld(final String name, final ArrayList<String> desc, Material mat, byte color) {
        final ItemStack i = new ItemStack(mat, 1, color);
        final ItemMeta iMeta = i.getItemMeta();
        iMeta.setDisplayName(name);
        iMeta.setLore(desc);
        i.setItemMeta(iMeta);
        return i;
    }

    /**
     * Drops the field from the plugin's list and the saved config, then stops the tasks and
     * hologram, and unregisters it as a listener.
     */
    private void removeField() {
        // The plugin list and the saved entry are dropped first, then the tasks, hologram and
        // listener are stopped.
        plugin.forceFields.remove(this);
        plugin.fields.ymlConfig.set("fields." + id, null);
        plugin.fields.saveConfig();
        powered = false;
        updateTask.cancel();
        fieldTask.cancel();
        fallingBlockTask.cancel();
        hologram.delete();
        // After this the server no longer dispatches new events to this object.
        HandlerList.unregisterAll(this);
        cancelled = true;
    }


    /**
     * Splits seconds into days, hours, minutes and seconds, leaving out zero days, hours or
     * minutes but always showing seconds. For example 3700 gives 1h, 61 - 60 = 1m and 3700 - 3660
     * = 40s, so "1h 1m 40s remaining"; 90000 gives "1d 1h 0s remaining".
     */
    private String timeRemaining(int seconds) {
        String timeRemaining = "§6";
        int day = (int) TimeUnit.SECONDS.toDays(seconds);
        long hours = TimeUnit.SECONDS.toHours(seconds) - (day * 24);
        long minute = TimeUnit.SECONDS.toMinutes(seconds) - (TimeUnit.SECONDS.toHours(seconds) * 60);
        long second = TimeUnit.SECONDS.toSeconds(seconds) - (TimeUnit.SECONDS.toMinutes(seconds) * 60);
        if (day > 0) {
            timeRemaining += day + "d ";
        }
        if (hours > 0) {
            timeRemaining += hours + "h ";
        }
        if (minute > 0) {
            timeRemaining += minute + "m ";
        }
        timeRemaining += second + "s ";
        timeRemaining += "remaining";

        return timeRemaining;
    }

    /**
     * A sphere test with a strict bound: with radius 8 a point 7.9 from the centre is inside and
     * one exactly 8 away is outside.
     */
    private boolean inField(Location blockLocation) {
        if (location.toVector().subtract(blockLocation.toVector()).length() < radius) {
            return true;
        }
        return false;
    }

    /**
     * Tests whether a field of another type centred at blockLocation would overlap this one: the
     * distance must be below this radius plus that type's configured radius, read without the +1
     * initField adds. Radius 8 and a configured 5 give overlap below 13.
     */
    boolean intersects(Location blockLocation, String fieldType) {
        if (location.toVector().subtract(blockLocation.toVector()).length() < radius + plugin.getConfig().getInt("FieldRadius." + fieldType)) {
            return true;
        }
        return false;
    }


    /**
     * Horizontal unit vector from the field centre toward the entity; a player exactly above or
     * below the centre gives a zero vector, which normalises to NaN.
     */
    private Vector getTrajectory2d(Location from, Entity to) {
        return to.getLocation().toVector().subtract(from.toVector()).setY(0).normalize();
    }

    /**
     * Applies a push of strength str along vec, optionally forcing a base upward part before
     * normalising, then caps the upward speed at yMax.
     */
    private void velocity(Entity entity, Vector vec, double str, boolean ySet, double yBase, double yAdd, double yMax) {
        // Stops when the direction is NaN or zero, so a player right at the centre is not pushed.
        if (Double.isNaN(vec.getX()) || Double.isNaN(vec.getY()) || Double.isNaN(vec.getZ()) || vec.length() == 0) {
            return;
        }
        if (ySet) {
            // Setting y before normalising fixes the launch angle whatever the original vertical
            // part was.
            vec.setY(yBase);
        }
        vec.normalize();
        vec.multiply(str);
        vec.setY(vec.getY() + yAdd);
        if (vec.getY() > yMax) {
            vec.setY(yMax);
        }
        // Clearing the fall distance keeps the push from adding to fall damage.
        entity.setFallDistance(0);
        entity.setVelocity(vec);
    }
}
