// Stand-in for the Bukkit API (no registry serves it), written from the plug-in's calls; see README.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ZOMBIE, SPIDER, SKELETON, CREEPER, ENDERMAN, PIG_ZOMBIE, BLAZE, CAVE_SPIDER, GHAST, MAGMA_CUBE, GUARDIAN,
    PHANTOM, DROWNED, STRAY, HUSK, EVOKER, PIG, ARROW, ARMOR_STAND, PRIMED_TNT, FALLING_BLOCK
}
