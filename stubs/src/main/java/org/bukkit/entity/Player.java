// Stand-in for the Bukkit API (no registry serves it), written from the plug-in's calls; see README.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.potion.PotionEffect;

/** Has a permission when it was given or when op; keeps every message sent, in order. */
public class Player extends Entity implements CommandSender {
    private final String name;
    private final Set<String> permissions = new HashSet<>();
    private final List<String> messages = new ArrayList<>();
    private final List<PotionEffect> potionEffects = new ArrayList<>();
    private boolean op;
    private boolean sneaking;
    private InventoryView openInventory;

    public Player(String name, Location location) {
        super(EntityType.PLAYER, location);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    @Override
    public boolean hasPermission(String permission) {
        // Op grants every permission here, while Bukkit denies an op the permissions whose default
        // is false.
        return op || permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    public List<String> getMessages() {
        return messages;
    }

    /**
     * Does nothing here, while Bukkit plays the sound for this player.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    public boolean addPotionEffect(PotionEffect effect) {
        return potionEffects.add(effect);
    }

    public List<PotionEffect> getActivePotionEffects() {
        return potionEffects;
    }

    public InventoryView openInventory(Inventory inventory) {
        openInventory = new InventoryView(this, inventory);
        return openInventory;
    }

    /** Null while no inventory is open. */
    public InventoryView getOpenInventory() {
        // Bukkit never gives null here but the player's own crafting view.
        return openInventory;
    }

    public void closeInventory() {
        openInventory = null;
    }
}
