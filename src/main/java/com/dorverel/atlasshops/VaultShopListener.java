/*
 * Runs shop purchases and sales when a player clicks inside a shop inventory, but only while the
 * config flag VAULT_FOUND is set. The shop is found through the ID hidden in the open inventory's
 * title, and the clicked stack is matched to a ShopItem. The shop's dynamic flag and currency then
 * choose the branch. Money moves through ShopMain.econ and items through the inventory helpers.
 * Dynamic shops also change stock, rerun ShopMain.priceCalculator, rewrite the clicked item's lore
 * and persist the new stock through dataHandler.
 */
package com.dorverel.atlasshops;

import com.dorverel.atlasshops.commands.ShopCommand;
import com.dorverel.atlasshops.util.HiddenStringUtils;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class VaultShopListener implements Listener {

    /**
     * Receives the new stock after each dynamic trade, keyed by shop ID and shop slot.
     */
    private DataHandler dataHandler = new DataHandler();

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        Inventory clickedInventory = event.getClickedInventory();
        ItemStack clickedItem = event.getCurrentItem();

        // clickedInventory is null when the click lands outside the window, so such clicks are
        // ignored, and so is every click while VAULT_FOUND is false.
        if (ShopMain.config.getBoolean("VAULT_FOUND") && clickedInventory != null) {
            // Shift-clicks and double-clicks in the player's own inventory would move items into,
            // or collect them out of, an open shop view.
            if ((event.isShiftClick() || event.getAction() == InventoryAction.COLLECT_TO_CURSOR)
                    && ShopUtils.isShop(event.getInventory().getName())) {
                event.setCancelled(true);
            }
            // From here on, only clicks on an inventory whose title marks it as a shop are
            // handled, which leaves out the player's own inventory.
            if (ShopUtils.isShop(clickedInventory.getName())) {
                // Shift-clicks and clicks on empty slots are refused before any lookup, because
                // the code below needs a non-null clickedItem.
                if (event.isShiftClick() || clickedItem == null) {
                    event.setCancelled(true);
                    return;
                }

                ItemMeta clickedItemMeta = clickedItem.getItemMeta();

                // The shop key is the text between the first '{' and the first '}' of the hidden
                // title text, matching the "{" + shopID + "}" that ShopCommand encodes. For hidden
                // text "[BuyShop]{mine}" the key is "mine".
                Shop shop = ShopMain.shops.get(HiddenStringUtils.extractHiddenString(event.getInventory().getName()).substring(HiddenStringUtils.extractHiddenString(event.getInventory().getName()).indexOf("{") + 1, HiddenStringUtils.extractHiddenString(event.getInventory().getName()).indexOf("}")));
                // A null result means the stack matches no item of this shop; the click is then
                // cancelled and nothing else happens.
                ShopItem shopItem = shop.getShopItem(clickedItem);

                if (shopItem == null) {
                    event.setCancelled(true);
                    return;
                }

                // Dynamic shops change stock and recompute prices on every trade; static shops
                // check stock but never change it, and their prices stay fixed.
                if (shop.isDynamic()) {
                    if (shop.getCurrency().equalsIgnoreCase("money")) { //DYNAMIC --> MONEY
                        if (ShopUtils.isBuyShop(clickedInventory.getName())) { //BuyShop
                            // The stock must cover one full batch: with stock 10 and a buyNumber
                            // of 16, the buy is refused and the inventory closes.
                            if (shopItem.getStock() >= shopItem.getBuyNumber()) {
                                if (ShopMain.econ.has(player, shopItem.getBuyPrice())) {
                                    // The item is taken out of the shop before its stock and
                                    // prices change, and it is added back once they are updated.
                                    shop.removeItem(shopItem);

                                    ItemStack boughtItem = shopItem.getItem();
                                    boughtItem.setAmount(shopItem.getBuyNumber());
                                    com.dorverel.atlasshops.util.ShopListenerMethods.giveItem(player, boughtItem);
                                    ShopMain.econ.withdrawPlayer(player, shopItem.getBuyPrice());
                                    // For example, stock 64 with a buyNumber of 16 leaves 48,
                                    // which becomes the new stock and the figure written to the
                                    // lore and the data.
                                    int newAmount = shopItem.getStock() - shopItem.getBuyNumber();
                                    shopItem.setStock(newAmount);
                                    // Prices are recomputed only after setStock, so newBuyPrice is
                                    // read after the recalculation for the reduced stock.
                                    ShopMain.priceCalculator.calculatePrices(shopItem);
                                    double newBuyPrice = shopItem.getBuyPrice();

                                    List<String> lore = clickedItemMeta.getLore();
                                    // The last two lore lines are taken to be the stock line and
                                    // the price line and are overwritten in place, so the clicked
                                    // item needs at least two lore lines.
                                    lore.set(lore.size() - 2, ChatColor.translateAlternateColorCodes('&', "&cStock: &f") + newAmount);
                                    lore.set(lore.size() - 1, ChatColor.translateAlternateColorCodes('&', "&aBuy Price: &f") + newBuyPrice);
                                    clickedItemMeta.setLore(lore);
                                    clickedItem.setItemMeta(clickedItemMeta);

                                    shopItem.resetItems();

                                    shop.addItem(shopItem);

                                    // event.getSlot() - 9 turns the inventory slot back into the
                                    // shop slot by undoing the +9 offset ShopCommand uses for the
                                    // filler row; inventory slot 12 maps to shop slot 3.
                                    dataHandler.changeItemAmount(ShopListenerMethods.getShopID(clickedInventory.getName()), event.getSlot() - 9, newAmount);

                                    event.setCancelled(true);

                                } else {
                                    event.setCancelled(true);
                                    player.closeInventory();
                                    player.sendMessage(ChatColor.YELLOW + "You don't have enough currency!");
                                }
                            } else {
                                event.setCancelled(true);
                                player.closeInventory();
                                player.sendMessage(ChatColor.YELLOW + "The shop is out of stock for this item!");
                            }
                        }
                        // This is a separate test rather than an else. A hidden text holding
                        // "[BuyShop]" lacks "SellShop", so at most one of the two branches runs.
                        if (ShopUtils.isSellShop(clickedInventory.getName())) { //SellShop
                            // The player must hold at least sellNumber matching items in total
                            // across all stacks, not necessarily in a single stack.
                            if (ShopListenerMethods.hasEnoughItem(player, shopItem.getItem(), shopItem.getSellNumber())) {
                                shop.removeItem(shopItem);

                                // Payment is deposited first. modifyItemAmount then takes
                                // sellNumber items out and merges what remains into one stack.
                                ShopMain.econ.depositPlayer(player, shopItem.getSellPrice());
                                ShopListenerMethods.modifyItemAmount(player, shopItem.getItem(), shopItem.getSellNumber());
                                // Selling raises stock: 48 in stock plus a sellNumber of 8 gives
                                // 56.
                                int newAmount = shopItem.getStock() + shopItem.getSellNumber();
                                shopItem.setStock(newAmount);
                                ShopMain.priceCalculator.calculatePrices(shopItem);
                                double newSellPrice = shopItem.getSellPrice();

                                List<String> lore = clickedItemMeta.getLore();
                                lore.set(lore.size() - 2, ChatColor.translateAlternateColorCodes('&', "&cStock: &f") + newAmount);
                                lore.set(lore.size() - 1, ChatColor.translateAlternateColorCodes('&', "&eSell Price: &f") + newSellPrice);
                                clickedItemMeta.setLore(lore);
                                clickedItem.setItemMeta(clickedItemMeta);

                                shopItem.resetItems();

                                shop.addItem(shopItem);

                                dataHandler.changeItemAmount(ShopListenerMethods.getShopID(clickedInventory.getName()), event.getSlot() - 9, newAmount);
                                event.setCancelled(true);
                            } else {
                                event.setCancelled(true);
                                player.closeInventory();
                                player.sendMessage(ChatColor.YELLOW + "You don't have enough material!");
                            }
                        }
                    }
                } else {
                    if (shop.getCurrency().equalsIgnoreCase("money")) { //MONEY
                        // Static shops identify the view by equality with the inventory last
                        // stored in ShopCommand.buyshop, not by its title.
                        if (clickedInventory.equals(ShopCommand.buyshop)) { //BuyShop
                            if (shopItem.getStock() >= shopItem.getBuyNumber()) {
                                if (ShopMain.econ.has(player, shopItem.getBuyPrice())) {
                                    ItemStack boughtItem = shopItem.getItem();
                                    boughtItem.setAmount(shopItem.getBuyNumber());
                                    com.dorverel.atlasshops.util.ShopListenerMethods.giveItem(player, boughtItem);
                                    ShopMain.econ.withdrawPlayer(player, shopItem.getBuyPrice());
                                    event.setCancelled(true);
                                } else {
                                    event.setCancelled(true);
                                    player.closeInventory();
                                    player.sendMessage(ChatColor.YELLOW + "You don't have enough currency!");
                                }
                            } else {
                                event.setCancelled(true);
                                player.closeInventory();
                                player.sendMessage(ChatColor.YELLOW + "The shop is out of stock for this item!");
                            }
                        }
                        // The view is compared with ShopCommand.sellshop, the inventory built by
                        // the latest sell subcommand.
                        if (clickedInventory.equals(ShopCommand.sellshop)) { //SellShop
                            if (ShopListenerMethods.hasEnoughItem(player, shopItem.getItem(), shopItem.getSellNumber())) {
                                ShopMain.econ.depositPlayer(player, shopItem.getSellPrice());
                                ShopListenerMethods.modifyItemAmount(player, shopItem.getItem(), shopItem.getSellNumber());
                                event.setCancelled(true);
                            } else {
                                event.setCancelled(true);
                                player.closeInventory();
                                player.sendMessage(ChatColor.YELLOW + "You don't have enough material!");
                            }
                        }
                    }
                }
            }
        }
    }
}
