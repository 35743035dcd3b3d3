// Stand-in for the Bukkit API (no registry serves it), written from the plug-in's calls; see README.
package org.bukkit.entity;

import org.bukkit.Location;

public class FallingBlock extends Entity {

    public FallingBlock(Location location) {
        super(EntityType.FALLING_BLOCK, location);
    }
}
