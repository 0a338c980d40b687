// Stand-in for the Bukkit API: a stack of items of one type id and durability. Not Serializable, as in the real API.
package org.bukkit.inventory;

public class ItemStack {
	private final int typeId;
	private final int amount;
	private final short durability;

	public ItemStack(int typeId, int amount, short durability) {
		this.typeId = typeId;
		this.amount = amount;
		this.durability = durability;
	}

	public int getTypeId() {
		return typeId;
	}

	public int getAmount() {
		return amount;
	}

	public short getDurability() {
		return durability;
	}

	@Override
	public String toString() {
		return typeId + (durability == 0 ? "" : ":" + durability) + "x" + amount;
	}
}
