/*
 * Inventory helpers for the shop listeners. getCount adds up the amounts of every stack in a
 * player's inventory that isSimilar to a reference item, so stack sizes play no part in matching.
 * hasEnoughItem and modifyItemAmount both build on that count, and getShopID maps a shop's display
 * name back to its key in ShopMain.shops.
 */
package com.dorverel.atlasshops;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ShopListenerMethods {
    /**
     * True when the matching total is at least amount, so a count of 10 against an amount of 10
     * passes and a count of 9 does not.
     */
    public static boolean hasEnoughItem(Player player, ItemStack itemStack, double amount) {
        int currentAmount = getCount(player, itemStack);
        if (currentAmount < amount) return false;
        return true;
    }

    /**
     * Every matching stack is cleared, then a single stack of the remaining total is added back.
     * For example, 20 + 30 items with 16 taken leaves one addItem of 34; taking all 50 adds none.
     */
    public static void modifyItemAmount(Player player, ItemStack itemStack, double amount) {
        // The count is taken before removeItem clears the matching slots, because afterwards the
        // total would read zero.
        int currentAmount = getCount(player, itemStack);
        ItemStack newItem = itemStack.clone();
        removeItem(player, itemStack);
        newItem.setAmount((int) (currentAmount - amount));
        if (newItem.getAmount() > 0) player.getInventory().addItem(newItem);
    }

    public static int getCount(Player player, ItemStack itemStack) {
        int currentAmount = 0;
        if (player == null || itemStack == null) return 0;
        for (ItemStack item : player.getInventory().getContents())
            if (item != null && item.isSimilar(itemStack)) currentAmount += item.getAmount();
        return currentAmount;
    }

    public static void removeItem(Player player, ItemStack itemStack) {
        if (player == null || itemStack == null) return;
        for (int i = 0; i < player.getInventory().getSize(); i++) {
            if (player.getInventory().getItem(i) != null && player.getInventory().getItem(i).isSimilar(itemStack)) {
                player.getInventory().setItem(i,null);
            }
        }
    }

    /**
     * Returns the first key whose shop name equals shopName exactly, or an empty string when no
     * shop has that name.
     */
    public static String getShopID(String shopName) {
        for (int i = 0; i < ShopMain.shops.keySet().toArray().length; i++) {
            if (ShopMain.shops.get(ShopMain.shops.keySet().toArray()[i]).getName().equals(shopName)) {
                return (String) ShopMain.shops.keySet().toArray()[i];
            }
        }
        return "";
    }
}
