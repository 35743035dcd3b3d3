// Stand-in for the Bukkit API (no registry serves it), written from the plug-in's calls; see README.
package org.bukkit.inventory;

/** Setting null or an amount of 0 or less empties a slot; an empty slot gives null. */
public class Inventory {
    private final ItemStack[] items;
    final String title;

    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item == null || item.getAmount() <= 0 ? null : item;
    }

    public ItemStack[] getContents() {
        return items.clone();
    }
}
