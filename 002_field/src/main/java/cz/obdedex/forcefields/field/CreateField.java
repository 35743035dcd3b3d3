package cz.obdedex.forcefields.field;

import cz.obdedex.forcefields.Main;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class CreateField implements Listener {


    private Main plugin;
    public CreateField(Main plugin){
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
        this.plugin = plugin;
    }

    @EventHandler
    public void OnPlace(BlockPlaceEvent e)
    {
        if(e.getBlock().getType().equals(Material.CHEST)) {
            Location l = e.getBlock().getLocation();
            // The block directly beneath the placed chest decides whether this placement creates a
            // field and which type it is.
            Block blok = e.getBlock().getLocation().getWorld().getBlockAt(new Location(l.getWorld(), l.getX(), l.getY() - 1, l.getZ()));;

            if(blok.getType().equals(Material.COAL_BLOCK) || blok.getType().equals(Material.IRON_BLOCK) || blok.getType().equals(Material.REDSTONE_BLOCK) || blok.getType().equals(Material.LAPIS_BLOCK) || blok.getType().equals(Material.GOLD_BLOCK) || blok.getType().equals(Material.DIAMOND_BLOCK) || blok.getType().equals(Material.EMERALD_BLOCK)){

                // Without sneaking, the chest is placed as an ordinary chest and no field is
                // created.
                if(!e.getPlayer().isSneaking())
                    return;

                // The seven cases match the blocks accepted above, so this default is always
                // overwritten.
                String typeName = "IRON";
                switch(blok.getType()){
                    case COAL_BLOCK:
                        typeName = FieldTypes.COAL.toString();
                        break;
                    case IRON_BLOCK:
                        typeName = FieldTypes.IRON.toString();
                        break;
                    case REDSTONE_BLOCK:
                        typeName = FieldTypes.REDSTONE.toString();
                        break;
                    case LAPIS_BLOCK:
                        typeName = FieldTypes.LAPIS.toString();
                        break;
                    case GOLD_BLOCK:
                        typeName = FieldTypes.GOLD.toString();
                        break;
                    case DIAMOND_BLOCK:
                        typeName = FieldTypes.DIAMOND.toString();
                        break;
                    case EMERALD_BLOCK:
                        typeName = FieldTypes.EMERALD.toString();
                        break;

                }

                // A field that would intersect an existing one cancels the placement, so the chest
                // never appears.
                for (ForceField f : plugin.forceFields){
                    if(f.intersects(e.getBlock().getLocation(), typeName)){
                        e.setCancelled(true);
                        e.getPlayer().sendMessage("§cYou can't create this field because it intersects with other field");
                        // On 1.8 servers the old sound names are looked up by string, because the
                        // newer enum constants do not exist there.
                        if(!Bukkit.getVersion().contains("1.8")) {
                            e.getPlayer().playSound(e.getPlayer().getLocation(), Sound.ENTITY_ITEM_BREAK, 1, 1);
                        } else {
                            e.getPlayer().playSound(e.getPlayer().getLocation(), Sound.valueOf("ITEM_BREAK"), 1, 1);
                        }
                        return;
                    }
                }

                // Without permission the event is not cancelled, so the chest stays as a plain
                // chest with no field recorded.
                if(!e.getPlayer().hasPermission("forcefields.create."+typeName.toLowerCase())){
                    e.getPlayer().sendMessage("§cYou don't have a permission to create §l"+typeName.toLowerCase()+" §r§cfield!");
                    return;
                }

                String uuid = UUID.randomUUID().toString();

                // Block coordinates are whole numbers, so a chest at 10, 64, -3 is stored as 10.0,
                // 64.0, -3.0, and startField reads them back as ints.
                plugin.fields.ymlConfig.set("fields."+uuid+".x", (double) l.getX());
                plugin.fields.ymlConfig.set("fields."+uuid+".y", (double) l.getY());
                plugin.fields.ymlConfig.set("fields."+uuid+".z", (double) l.getZ());
                plugin.fields.ymlConfig.set("fields."+uuid+".world", l.getWorld().getName());

                plugin.fields.ymlConfig.set("fields."+uuid+".owner", e.getPlayer().getDisplayName());
                plugin.fields.ymlConfig.set("fields."+uuid+".type", typeName);
                plugin.fields.ymlConfig.set("fields."+uuid+".timeCreated", System.currentTimeMillis());
                plugin.fields.ymlConfig.set("fields."+uuid+".passThrough", false);

                // All keys must be set before startField, which rebuilds the field from this
                // config.
                plugin.fields.saveConfig();

                e.getPlayer().sendMessage("§aYou've created a ForceField! §lFuel it.");

                if(!Bukkit.getVersion().contains("1.8")) {
                    e.getPlayer().playSound(e.getPlayer().getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1, 1);
                } else {
                    e.getPlayer().playSound(e.getPlayer().getLocation(), Sound.valueOf("LEVEL_UP"), 1, 1);
                }

                // Particles are spawned only on servers that are not 1.8.
                if(!Bukkit.getVersion().contains("1.8")) {
                    l.getWorld().spawnParticle(Particle.CLOUD, l, 50);
                    l.getWorld().spawnParticle(Particle.EXPLOSION_HUGE, l, 1);
                }

                // 40 ticks is 2 seconds at 20 ticks per second, and amplifier 3 is level IV.
                e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 40, 3));

                startField(uuid);



            }
        }
    }

    private void startField(String uuid){
        int x = plugin.fields.ymlConfig.getInt("fields." + uuid + "." + "x");
        int y = plugin.fields.ymlConfig.getInt("fields." + uuid + "." + "y");
        int z = plugin.fields.ymlConfig.getInt("fields." + uuid + "." + "z");
        String worldName = plugin.fields.ymlConfig.getString("fields." + uuid + "." + "world");
        World world = Bukkit.getWorld(worldName);
        // This shifts the center to the middle of the block, so block 10, 64, -3 gives 10.5, 64,
        // -2.5.
        Location center = new Location(world, x, y, z).add(0.5,0,0.5);
        String owner = plugin.fields.ymlConfig.getString("fields." + uuid + "." + "owner");
        FieldTypes type = FieldTypes.valueOf(plugin.fields.ymlConfig.getString("fields." + uuid + "." + "type"));
        ForceField field = new ForceField(x,y,z,world,center,uuid, owner, type, plugin);
        plugin.forceFields.add(field);
    }

}
