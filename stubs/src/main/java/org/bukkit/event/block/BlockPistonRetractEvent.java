// Stand-in for the Bukkit API (no registry serves it), written from the plug-in's calls; see README.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public class BlockPistonRetractEvent extends BlockPistonEvent {

    public BlockPistonRetractEvent(Block piston, List<Block> blocks, BlockFace direction) {
        super(piston, blocks, direction);
    }
}
