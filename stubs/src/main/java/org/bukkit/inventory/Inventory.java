/* Plain stand-in of the Minecraft server's Bukkit API, not the real thing. */
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.event.inventory.InventoryType;

/** Slots of stacks with a title. setItem stores a copy; getItem hands out the stored stack. */
public class Inventory {
    private final InventoryType type;
    private final String title;
    private final ItemStack[] items;
    private int maxStackSize = 64;

    public Inventory(InventoryType type, int size, String title) {
        this.type = type;
        this.title = title;
        this.items = new ItemStack[size];
    }

    public String getName() {
        return title;
    }

    public InventoryType getType() {
        return type;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item == null ? null : item.clone();
    }

    public ItemStack[] getContents() {
        return items.clone();
    }

    public void setMaxStackSize(int size) {
        maxStackSize = size;
    }

    /** Tops up similar stacks, then fills empty slots; what does not fit is handed back by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<Integer, ItemStack>();
        int max = Math.min(maxStackSize, 64);
        for (int s = 0; s < stacks.length; s++) {
            ItemStack stack = stacks[s];
            int left = stack.getAmount();
            for (int i = 0; i < items.length && left > 0; i++) {
                if (items[i] != null && items[i].isSimilar(stack) && items[i].getAmount() < max) {
                    int moved = Math.min(left, max - items[i].getAmount());
                    items[i].setAmount(items[i].getAmount() + moved);
                    left -= moved;
                }
            }
            for (int i = 0; i < items.length && left > 0; i++) {
                if (items[i] == null) {
                    items[i] = stack.clone();
                    items[i].setAmount(Math.min(left, max));
                    left -= items[i].getAmount();
                }
            }
            if (left > 0) {
                leftover.put(s, stack.clone());
                leftover.get(s).setAmount(left);
            }
        }
        return leftover;
    }
}
