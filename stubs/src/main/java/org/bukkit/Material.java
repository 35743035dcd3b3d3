// Stand-in for the Bukkit API (no registry serves it), written from the plug-in's calls; see README.
package org.bukkit;

public enum Material {
    AIR, STONE, SAND, CHEST, COAL, COAL_BLOCK, IRON_BLOCK, REDSTONE_BLOCK, LAPIS_BLOCK, GOLD_BLOCK, DIAMOND_BLOCK,
    EMERALD_BLOCK, WATER, LAVA, LIME_BANNER, RED_BANNER, BARRIER, OAK_DOOR, LEVER, STONE_PRESSURE_PLATE
}
