// Stand-in for the Bukkit API: a block of a world; a chest (type 54) keeps one inventory while it stays a chest.
package org.bukkit.block;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Block {
	private final World world;
	private final int x, y, z;
	private int typeId;
	Inventory inventory;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		if (typeId != 54) {
			inventory = null;
		} else if (inventory == null) {
			inventory = new Inventory(27);
		}
		this.typeId = typeId;
	}

	public BlockState getState() {
		return typeId == 54 ? new Chest(this) : new BlockState(this);
	}

	/**
	 * One item of the block's own type id, none for air; in Bukkit, drops depend on the block
	 * type.
	 */
	public Collection<ItemStack> getDrops() {
		List<ItemStack> drops = new ArrayList<>();
		if (typeId != 0) {
			drops.add(new ItemStack(typeId, 1, (short) 0));
		}
		return drops;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	@Override
	public String toString() {
		return x + " " + y + " " + z + ": " + typeId + (inventory == null ? "" : " " + inventory);
	}
}
