package com.dorverel.atlasshops.util;

import com.dorverel.atlasshops.Shop;
import com.dorverel.atlasshops.ShopItem;
import com.dorverel.atlasshops.ShopMain;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Helper methods used by the shop listeners
 */
public class ShopListenerMethods {

    /**
     * Checks if player has enough of an item
     * @return true if player has enough
     */
    public static boolean hasEnoughItem(Player p, ItemStack i, double amount) {

        int thisamount = getCount(p, i);
        // The int count is compared against a double, so a fractional amount such as 2.5 needs 3
        // items.
        if (thisamount < amount) {
            return false;
        }

        return true;
    }

    /**
     * Modifies amount of an item in a player's inventory
     */
    public static void modifyItemAmount(Player p, ItemStack i, double amount) {

        // Counted before removeItem runs, because clearing the matching stacks would leave the
        // count at 0.
        double oldamount = getCount(p, i);
        // Cloning lets the replacement's amount change without touching the stack passed in.
        ItemStack mod = i.clone();
        removeItem(p, i);
        // The player ends up with a single replacement stack of the remainder, so holding 70 and
        // taking 16 adds back 54. The cast drops any fraction. Nothing is added back when no
        // items remain.
        mod.setAmount((int) (oldamount - amount));
        if (mod.getAmount() > 0) {
            p.getInventory().addItem(mod);
        }
    }

    /**
     * Gives an item to a player, dropping at the player's feet what does not fit
     */
    public static void giveItem(Player p, ItemStack i) {
        for (ItemStack left : p.getInventory().addItem(i).values()) {
            p.getWorld().dropItemNaturally(p.getLocation(), left);
        }
    }

    /**
     * Gets total amount of an item a player has
     * @return number of items
     */
    public static int getCount(Player p, ItemStack i) {

        int count = 0;
        if (p != null && i != null) {
            for (ItemStack is : p.getInventory().getContents()) {
                // isSimilar ignores stack size, so every stack with matching type and meta counts,
                // whatever its amount.
                if (is != null && is.isSimilar(i)) {
                    count += is.getAmount();
                }
            }
        }
        return count;
    }

    /**
     * Removes an item from a player's inventory
     */
    public static void removeItem(Player p, ItemStack i) {

        if (p != null && i != null) {
            for (int x = 0; x < p.getInventory().getSize(); x++) {
                if (p.getInventory().getItem(x) != null) {
                    if (p.getInventory().getItem(x).isSimilar(i)) {
                        // Each matching slot is cleared completely; no partial amount stays
                        // behind.
                        p.getInventory().setItem(x, null);
                    }
                }
            }
        }
    }

    /**
     * Gets the slot of a shop item
     *
     * @param theShop       - shop to use
     * @param theShopItem   - item to use
     * @return the slot of the matching shop item, or 0 if none matches
     */
    public static int getSlot(Shop theShop, ItemStack theShopItem) {
        for (ShopItem i : theShop.getShopItems()) {
            // ItemStack.equals also compares the amount, unlike the isSimilar checks above.
            if (i.getItem().equals(theShopItem)) {
                return i.getSlot();
            }
        }
        return 0;
    }

    /**
     * Executes a buy on a "Shop" shop
     */
    public static void buyShopDynamic(Player p, Shop shop, ShopItem clickedShopItem, ItemStack clickedItem, ItemMeta clickedItemMeta, DataHandler dataHandler, String shopID, int slot) {
        // Remove clicked item from the shop
        shop.removeItem(clickedShopItem);
        // get the item from inside the shopItem
        ItemStack boughtItem = clickedShopItem.getItem().clone();
        // Modify its amount to equal buyNumber
        boughtItem.setAmount(clickedShopItem.getBuyNumber());
        // Add x of the item to the player
        giveItem(p, boughtItem);
        // No lower bound is applied here. A result of 0 or below sends calculatePrices into its
        // no-stock branch.
        int newStock = clickedShopItem.getStock() - clickedShopItem.getBuyNumber();
        // This stock is saved under index slot - 9, so GUI slot 9 is stored as index 0.
        clickedShopItem.setStock(newStock);
        // Recalculate the buy and sell prices
        ShopMain.priceCalculator.calculatePrices(clickedShopItem);
        // get the new buy price
        double newBuyPrice = clickedShopItem.getBuyPrice();
        // Update the lore
        // Bukkit returns null for a meta without lore, and lore.size() below would then throw.
        List<String> lore = clickedItemMeta.getLore();
        // Shop lore needs at least two lines: stock second to last, price last.
        lore.set(lore.size() - 2, ChatColor.translateAlternateColorCodes('&', "&cStock: &f") + newStock);
        lore.set(lore.size() - 1, ChatColor.translateAlternateColorCodes('&', "&aBuy Price: &f") + newBuyPrice);

        clickedItemMeta.setLore(lore);
        clickedItem.setItemMeta(clickedItemMeta);
        // Update the shopItem's item
        clickedShopItem.setItem(boughtItem, true);
        // Add the new shopItem back to the shop
        shop.addItem(clickedShopItem);
        // Save the new stock
        dataHandler.changeItemAmount(shopID, slot - 9, newStock);
    }

    /**
     * Executes a sell on a "Shop" shop
     */
    public static void sellShopDynamic(Player p, Shop shop, ShopItem clickedShopItem, ItemStack clickedItem, ItemMeta clickedItemMeta, DataHandler dataHandler, String shopID, int slot) {
        // Remove clicked item from the shop
        shop.removeItem(clickedShopItem);
        // Take the sold items from the player
        modifyItemAmount(p, clickedShopItem.getItem(), clickedShopItem.getSellNumber());

        // Sales raise stock with no upper bound. Past 1.5 times the static amount, prices stay at
        // the floor.
        int newStock = clickedShopItem.getStock() + clickedShopItem.getSellNumber();
        clickedShopItem.setStock(newStock);
        // Recalculate the buy and sell prices
        ShopMain.priceCalculator.calculatePrices(clickedShopItem);
        // get the new sell price
        double newSellPrice = clickedShopItem.getSellPrice();
        // Update the lore
        List<String> lore = clickedItemMeta.getLore();
        lore.set(lore.size() - 2, ChatColor.translateAlternateColorCodes('&', "&cStock: &f") + newStock);
        lore.set(lore.size() - 1, ChatColor.translateAlternateColorCodes('&', "&eSell Price: &f") + newSellPrice);

        clickedItemMeta.setLore(lore);
        clickedItem.setItemMeta(clickedItemMeta);
        // Update the shopItem's item
        clickedShopItem.setItem(clickedShopItem.getItem(), true);
        // Add the new shopItem back to the shop
        shop.addItem(clickedShopItem);
        // Save the new stock
        dataHandler.changeItemAmount(shopID, slot - 9, newStock);
    }

    /**
     * Executes a buy on a "BothShop" shop
     */
    public static void buyBothShopDynamic(Player p, Shop shop, ShopItem clickedShopItem, ItemStack clickedItem, ItemMeta clickedItemMeta, DataHandler dataHandler, String shopID, int slot) {
        // Remove clicked item from the shop
        shop.removeItem(clickedShopItem);
        // get the item from inside the shopItem
        ItemStack boughtItem = clickedShopItem.getItem();
        // Modify its amount to equal buyNumber
        boughtItem.setAmount(clickedShopItem.getBuyNumber());
        // Add x of the item to the player
        giveItem(p, boughtItem);
        int newStock = clickedShopItem.getStock() - clickedShopItem.getBuyNumber();
        clickedShopItem.setStock(newStock);
        // Recalculate the buy and sell prices
        ShopMain.priceCalculator.calculatePrices(clickedShopItem);
        // get the new buy price
        double newBuyPrice = clickedShopItem.getBuyPrice();
        // Update the lore
        List<String> lore = clickedItemMeta.getLore();
        // BothShop lore keeps three trailing lines: stock, then buy price, then sell price. Each
        // price line also shows its per-transaction count as " xN".
        lore.set(lore.size() - 3, ChatColor.translateAlternateColorCodes('&', "&cStock: &f") + newStock);
        lore.set(lore.size() - 2, ChatColor.translateAlternateColorCodes('&', "&aBuy Price: &f") + newBuyPrice + " x" + clickedShopItem.getBuyNumber());
        lore.set(lore.size() - 1, ChatColor.translateAlternateColorCodes('&', "&eSell Price: &f") + clickedShopItem.getSellPrice() + " x" + clickedShopItem.getSellNumber());

        clickedItemMeta.setLore(lore);
        clickedItem.setItemMeta(clickedItemMeta);
        // Update the shopItem's item
        clickedShopItem.setItem(boughtItem, true);
        // Add the new shopItem back to the shop
        shop.addItem(clickedShopItem);
        // Save the new stock
        dataHandler.changeItemAmount(shopID, slot - 9, newStock);
    }

    /**
     * Executes a sell on a "BothShop" shop
     */
    public static void sellBothShopDynamic(Player p, Shop shop, ShopItem clickedShopItem, ItemStack clickedItem, ItemMeta clickedItemMeta, DataHandler dataHandler, String shopID, int slot) {
        // Remove clicked item from the shop
        shop.removeItem(clickedShopItem);
        // Take the sold items from the player
        modifyItemAmount(p, clickedShopItem.getItem(), clickedShopItem.getSellNumber());

        int newStock = clickedShopItem.getStock() + clickedShopItem.getSellNumber();
        clickedShopItem.setStock(newStock);
        // Recalculate the buy and sell prices
        ShopMain.priceCalculator.calculatePrices(clickedShopItem);
        // get the new sell price
        double newSellPrice = clickedShopItem.getSellPrice();
        // Update the lore
        List<String> lore = clickedItemMeta.getLore();
        lore.set(lore.size() - 3, ChatColor.translateAlternateColorCodes('&', "&cStock: &f") + newStock);
        lore.set(lore.size() - 2, ChatColor.translateAlternateColorCodes('&', "&aBuy Price: &f") + clickedShopItem.getBuyPrice() + " x" + clickedShopItem.getBuyNumber());
        lore.set(lore.size() - 1, ChatColor.translateAlternateColorCodes('&', "&eSell Price: &f") + newSellPrice + " x" + clickedShopItem.getSellNumber());

        clickedItemMeta.setLore(lore);
        clickedItem.setItemMeta(clickedItemMeta);
        // Update the shopItem's item
        clickedShopItem.setItem(clickedShopItem.getItem(), true);
        // Add the new shopItem back to the shop
        shop.addItem(clickedShopItem);
        // Save the new stock
        dataHandler.changeItemAmount(shopID, slot - 9, newStock);
    }
}
