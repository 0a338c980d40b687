// Stand-in for the com.nuclearw.cardboard library, which no registry serves: an item stack that can be serialized.
package com.nuclearw.cardboard;

import java.io.Serializable;
import org.bukkit.inventory.ItemStack;

public class CardboardBox implements Serializable {
	private static final long serialVersionUID = 1L;
	private final int typeId;
	private final int amount;
	private final short durability;

	public CardboardBox(ItemStack item) {
		typeId = item.getTypeId();
		amount = item.getAmount();
		durability = item.getDurability();
	}

	public ItemStack unbox() {
		return new ItemStack(typeId, amount, durability);
	}
}
