// Stand-in for the Bukkit API (no registry serves it), written from the plug-in's calls; see README.
package org.bukkit;

public enum Sound {
    ENTITY_ITEM_BREAK, ENTITY_PLAYER_LEVELUP, BLOCK_CHEST_OPEN, BLOCK_NOTE_BLOCK_PLING
}
