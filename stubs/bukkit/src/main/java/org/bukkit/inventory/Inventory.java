// Stand-in for the Bukkit API: numbered slots of item stacks, up to 64 items a stack.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;
import java.util.stream.Collectors;

public class Inventory {
	private final ItemStack[] slots;

	public Inventory(int size) {
		slots = new ItemStack[size];
	}

	public ItemStack[] getContents() {
		return slots.clone();
	}

	public void clear() {
		Arrays.fill(slots, null);
	}

	/** Tops up stacks of the same item first, then fills empty slots; gives back what did not fit. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int i = 0; i < items.length; i++) {
			ItemStack item = items[i];
			int rest = item.getAmount();
			for (int pass = 0; pass < 2; pass++) {
				for (int s = 0; s < slots.length && rest > 0; s++) {
					ItemStack slot = slots[s];
					boolean same = slot != null && slot.getTypeId() == item.getTypeId() && slot.getDurability() == item.getDurability();
					if (pass == 0 ? same : slot == null) {
						int have = slot == null ? 0 : slot.getAmount();
						int put = Math.min(rest, 64 - have);
						slots[s] = new ItemStack(item.getTypeId(), have + put, item.getDurability());
						rest -= put;
					}
				}
			}
			if (rest > 0) {
				left.put(i, new ItemStack(item.getTypeId(), rest, item.getDurability()));
			}
		}
		return left;
	}

	@Override
	public String toString() {
		return Arrays.stream(slots).filter(Objects::nonNull).map(String::valueOf).collect(Collectors.joining(", ", "[", "]"));
	}
}
