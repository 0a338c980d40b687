// Stand-in for the Bukkit API: the state of a chest block, whose inventory is the block's live one.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class Chest extends BlockState {
	Chest(Block block) {
		super(block);
	}

	public Inventory getInventory() {
		return block.inventory;
	}

	public Inventory getBlockInventory() {
		return block.inventory;
	}
}
