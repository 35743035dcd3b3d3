// Stand-in for the Bukkit API (no registry serves it), written from the plug-in's calls; see README.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/** Fired for a player at the place the player stands. */
public class PlayerMoveEvent extends PlayerEvent implements Cancellable {

    public PlayerMoveEvent(Player player) {
        super(player);
    }
}
