/*
 * Turns a chest placed while sneaking on top of one of seven ore blocks into a new force field
 * whose type follows that block. Placement is cancelled if the new field would intersect any field
 * in the plugin's list. If the player lacks forcefields.create.<type>, the chest stays but no
 * field is made. On success the field is written under a random UUID to fields.yml and saved, then
 * announced with sound, particles and brief blindness. Finally it is rebuilt from the saved entry
 * and added to the shared list.
 */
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
    public void OnPlace(BlockPlaceEvent e){
        // Only chests are considered; the block directly below decides the field type.
        if(e.getBlock().getType().equals(Material.CHEST)) {
            Location loc = e.getBlock().getLocation();
            Block bBelow = e.getBlock().getLocation().getWorld().getBlockAt(new Location(loc.getWorld(), loc.getX(), loc.getY() -1, loc.getZ()));
            if(bBelow.getType().equals(Material.COAL_BLOCK) || bBelow.getType().equals(Material.IRON_BLOCK) || bBelow.getType().equals(Material.REDSTONE_BLOCK) || bBelow.getType().equals(Material.LAPIS_BLOCK) || bBelow.getType().equals(Material.GOLD_BLOCK) || bBelow.getType().equals(Material.DIAMOND_BLOCK) || bBelow.getType().equals(Material.EMERALD_BLOCK)) {

                // Without sneaking the chest is placed as a normal block and no field is made.
                if(!e.getPlayer().isSneaking()){
                    return;
                }

                // IRON is only a fallback: the check above ensures one of the seven cases matches,
                // e.g. GOLD_BLOCK gives "GOLD".
                String type = "IRON";
                switch (bBelow.getType()){
                    case COAL_BLOCK:
                        type = FieldTypes.COAL.toString();
                        break;
                    case IRON_BLOCK:
                        type = FieldTypes.IRON.toString();
                        break;
                    case REDSTONE_BLOCK:
                        type = FieldTypes.REDSTONE.toString();
                        break;
                    case LAPIS_BLOCK:
                        type = FieldTypes.LAPIS.toString();
                        break;
                    case GOLD_BLOCK:
                        type = FieldTypes.GOLD.toString();
                        break;
                    case DIAMOND_BLOCK:
                        type = FieldTypes.DIAMOND.toString();
                        break;
                    case EMERALD_BLOCK:
                        type = FieldTypes.EMERALD.toString();
                        break;
                }

                // Runs before the permission test, so even a player without permission gets the
                // refusal and the chest is cancelled; the new field's type is passed along with
                // the chest position.
                for(ForceField f : plugin.forceFields){
                    if(f.intersects(e.getBlock().getLocation(), type)){
                        e.setCancelled(true);
                        e.getPlayer().sendMessage("§cYou can't create this field because it intersects with other field");
                        // Servers whose version string contains 1.8 take the older sound name,
                        // looked up by string rather than by the newer constant.
                        if(!Bukkit.getVersion().contains("1.8")) {
                            e.getPlayer().playSound(loc, Sound.ENTITY_ITEM_BREAK, 1F, 1F);
                        } else {
                            e.getPlayer().playSound(loc, Sound.valueOf("ITEM_BREAK"), 1F, 1F);
                        }
                        return;
                    }
                }

                // The event is not cancelled here, so the chest remains as an ordinary block.
                if(!e.getPlayer().hasPermission("forcefields.create." + type.toLowerCase())){
                    e.getPlayer().sendMessage("§cYou don't have a permission to create §l" + type.toLowerCase() + " §r§cfield!");
                    return;
                }
                // A random UUID gives each field a distinct key under fields.
                String id = UUID.randomUUID().toString();
                // Block locations hold whole numbers stored as doubles, so the getInt calls in
                // startField read them back exactly.
                plugin.fields.ymlConfig.set("fields." + id + ".x", loc.getX());
                plugin.fields.ymlConfig.set("fields." + id + ".y", loc.getY());
                plugin.fields.ymlConfig.set("fields." + id + ".z", loc.getZ());
                plugin.fields.ymlConfig.set("fields." + id + ".world", loc.getWorld().getName());
                plugin.fields.ymlConfig.set("fields." + id + ".owner", e.getPlayer().getDisplayName());
                plugin.fields.ymlConfig.set("fields." + id + ".type", type);
                plugin.fields.ymlConfig.set("fields." + id + ".timeCreated", System.currentTimeMillis());
                plugin.fields.ymlConfig.set("fields." + id + ".passThrough", false);
                plugin.fields.saveConfig();

                e.getPlayer().sendMessage("§aYou've created a ForceField! §lFuel it.");
                if(!Bukkit.getVersion().contains("1.8")) {
                    loc.getWorld().playSound(loc, Sound.ENTITY_PLAYER_LEVELUP, 0.5f, 0.5f);
                } else {
                    loc.getWorld().playSound(loc, Sound.valueOf("LEVEL_UP"), 0.5f, 0.5f);
                }

                // On 1.8 servers the particle effects are skipped entirely.
                if(!Bukkit.getVersion().contains("1.8")) {
                    loc.getWorld().spawnParticle(Particle.CLOUD, loc, 50);
                    loc.getWorld().spawnParticle(Particle.EXPLOSION_HUGE, loc, 1);
                }
                // Blindness lasts 40 ticks at amplifier 3.
                e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 40, 3));
                // Called only after the save, and builds the field from the entry just written
                // rather than from loc.
                startField(id);
            }
        }
    }

    /**
     * Same parsing as Main.loadFields: int coordinates, a location moved to the block centre by
     * 0.5 on x and z, and the stored type name turned back into FieldTypes.
     */
    private void startField(String id){
        int x = plugin.fields.ymlConfig.getInt("fields." + id + ".x");
        int y = plugin.fields.ymlConfig.getInt("fields." + id + ".y");
        int z = plugin.fields.ymlConfig.getInt("fields." + id + ".z");
        World w = Bukkit.getWorld(plugin.fields.ymlConfig.getString("fields." + id + ".world"));
        Location loc = new Location(w, x, y, z).add(0.5, 0, 0.5);
        String owner = plugin.fields.ymlConfig.getString("fields." + id + ".owner");
        FieldTypes type = FieldTypes.valueOf(plugin.fields.ymlConfig.getString("fields." + id + ".type"));
        ForceField forceField = new ForceField(x, y, z, w, loc, id, owner, type, plugin);
        plugin.forceFields.add(forceField);
    }


}
