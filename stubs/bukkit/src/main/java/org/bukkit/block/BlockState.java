// Stand-in for the Bukkit API: a snapshot of what a block is.
package org.bukkit.block;

public class BlockState {
	final Block block;

	BlockState(Block block) {
		this.block = block;
	}
}
