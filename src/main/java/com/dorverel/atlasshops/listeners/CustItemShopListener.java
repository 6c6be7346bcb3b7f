package com.dorverel.atlasshops.listeners;

import com.dorverel.atlasshops.Shop;
import com.dorverel.atlasshops.ShopItem;
import com.dorverel.atlasshops.ShopMain;
import com.dorverel.atlasshops.util.DataHandler;
import com.dorverel.atlasshops.util.HiddenStringUtils;
import com.dorverel.atlasshops.util.ShopListenerMethods;
import com.dorverel.atlasshops.util.ShopUtils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Handles clicks in shop GUIs whose currency is "custitem", where prices are paid and earned as
 * counts of the shop's currency item. Shops with the "money" currency are handled by
 * VaultShopListener on the same event.
 */
public class CustItemShopListener implements Listener {

    /**
     * One DataHandler per listener, passed to every dynamic buy and sell call.
     */
    private DataHandler dataHandler = new DataHandler();

    /**
     * Acts only when the top inventory's title is a shop title and not an edit-shop title. Every
     * click in the shop's own slots ends up cancelled, whatever the outcome, so nothing can be
     * taken out of the GUI.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {

        // The clicker is cast to Player without a type check.
        Player player = (Player) event.getWhoClicked();

        final Inventory clickedInventory = event.getClickedInventory();
        // getInventory is the top (shop) inventory, while getClickedInventory is whichever half
        // was clicked. It is null when the click lands outside the window, and the guard below
        // rejects that case.
        final Inventory topInventory = event.getInventory();
        final ItemStack clickedItem = event.getCurrentItem();

        //Nullcheck size fix
        if (clickedInventory != null && ShopUtils.isShop(topInventory.getName()) && !ShopUtils.isEditShop(topInventory.getName())) {
            //The player clicked in his inventory
            if (clickedInventory.getType().equals(InventoryType.PLAYER)) {
                // Shift-clicking in the player's own inventory would push items into the shop GUI,
                // and a double-click would collect matching display items out of it. Only those
                // actions are blocked, so ordinary moves inside the player's inventory still go
                // through.
                if (event.getAction().equals(InventoryAction.MOVE_TO_OTHER_INVENTORY) || event.getAction().equals(InventoryAction.COLLECT_TO_CURSOR)) {
                    event.setCancelled(true);
                }
            } else {
                // Shift-clicks inside the shop and clicks on empty slots are refused before any
                // shop lookup.
                if (event.isShiftClick() || clickedItem == null) {
                    event.setCancelled(true);
                    return;
                }
                //Get the meta of the clicked item
                final ItemMeta clickedItemMeta = clickedItem.getItemMeta();

                //Getting shop id from inventory by extracting the invisible string in the shop title
                final String shopID = HiddenStringUtils.extractHiddenString(event.getInventory().getName()).substring(HiddenStringUtils.extractHiddenString(event.getInventory().getName()).indexOf("{") + 1, HiddenStringUtils.extractHiddenString(event.getInventory().getName()).indexOf("}"));
                //Get the shop of the opened inventory
                final Shop shop = ShopMain.shops.get(shopID);
                //Getting shopitem corresponding to clicked item or command
                final ShopItem shopItem = shop.getShopItem(clickedItem);

                //If the clickeditem is not found, do nothing and cancel just to be sure
                if (shopItem == null) {
                    // Slots that match no ShopItem stop here.
                    event.setCancelled(true);
                    return;
                }

                //If the shop is dynamic
                if (shop.isDynamic()) {
                    //Custom item shop
                    if (shop.getCurrency().equalsIgnoreCase("custitem")) {

                        //Buy shop
                        if (ShopUtils.isBuyShop(clickedInventory.getName())) {
                            // Stock must cover the whole buyNumber, so stock 3 with a buyNumber of
                            // 4 refuses the purchase. Only dynamic shops check stock.
                            if (shopItem.getStock() >= shopItem.getBuyNumber()) {
                                if (ShopListenerMethods.hasEnoughItem(player, shop.getCurrencyItem(), shopItem.getBuyPrice())) {

                                    // The currency items are removed before buyShopDynamic runs.
                                    ShopListenerMethods.modifyItemAmount(player, shop.getCurrencyItem(), shopItem.getBuyPrice());
                                    ShopListenerMethods.buyShopDynamic(player, shop, shopItem, clickedItem, clickedItemMeta, dataHandler, shopID, event.getSlot());
                                    event.setCancelled(true);
                                } else {
                                    //Not enough currency
                                    event.setCancelled(true);
                                    // Every failed buy or sell closes the shop and gives the
                                    // reason in chat.
                                    player.closeInventory();
                                    player.sendMessage(ChatColor.YELLOW + "You don't have enough currency!");
                                }
                            } else {
                                //Not enough in stock
                                event.setCancelled(true);
                                player.closeInventory();
                                player.sendMessage(ChatColor.YELLOW + "The shop is out of stock for this item!");
                            }
                        }
                        //Sell shop
                        if (ShopUtils.isSellShop(clickedInventory.getName())) {
                            //First check if the player has enough of the clicked item (to drop)
                            if (ShopListenerMethods.hasEnoughItem(player, shopItem.getItem(), shopItem.getSellNumber())) {
                                //Grab the currency item and update the number in there
                                ItemStack currency = shop.getCurrencyItem().clone();
                                // The cast drops any fractional part of the sell price, so a price
                                // of 2.9 pays 2 currency items.
                                currency.setAmount((int) shopItem.getSellPrice());
                                //Give currency to player
                                ShopListenerMethods.giveItem(player, currency);
                                //Sells the item
                                ShopListenerMethods.sellShopDynamic(player, shop, shopItem, clickedItem, clickedItemMeta, dataHandler, shopID, event.getSlot());
                                event.setCancelled(true);
                            } else {
                                //Not enough material
                                event.setCancelled(true);
                                player.closeInventory();
                                player.sendMessage(ChatColor.YELLOW + "You don't have enough material!");
                            }
                        }
                        //Both shop
                        if (ShopUtils.isBothShop(clickedInventory.getName())) {
                            // In a both shop a left click buys and a right click sells. Other
                            // click types only reach the final cancel.
                            if (event.getClick().equals(ClickType.LEFT)) {
                                //Checks if the stock is high enough to buy the buyNumber of items and if not then, it cancels
                                if (shopItem.getStock() >= shopItem.getBuyNumber()) {
                                    //Checks if the player has enough currency to buy
                                    if (ShopListenerMethods.hasEnoughItem(player, shop.getCurrencyItem(), shopItem.getBuyPrice())) {

                                        ShopListenerMethods.modifyItemAmount(player, shop.getCurrencyItem(), shopItem.getBuyPrice());
                                        ShopListenerMethods.buyBothShopDynamic(player, shop, shopItem, clickedItem, clickedItemMeta, dataHandler, shopID, event.getSlot());
                                        event.setCancelled(true);
                                    } else {
                                        //Not enough currency
                                        event.setCancelled(true);
                                        player.closeInventory();
                                        player.sendMessage(ChatColor.YELLOW + "You don't have enough currency!");
                                    }
                                } else {
                                    //Not enough in stock
                                    event.setCancelled(true);
                                    player.closeInventory();
                                    player.sendMessage(ChatColor.YELLOW + "The shop is out of stock for this item!");
                                }
                            }
                            if (event.getClick().equals(ClickType.RIGHT)) {
                                //First check if the player has enough of the clicked item (to drop)
                                if (ShopListenerMethods.hasEnoughItem(player, shopItem.getItem(), shopItem.getSellNumber())) {
                                    //Grab the currency item and update the number in there
                                    ItemStack currency = shop.getCurrencyItem().clone();
                                    currency.setAmount((int) shopItem.getSellPrice());
                                    //Give currency to player
                                    ShopListenerMethods.giveItem(player, currency);
                                    //Sells the item
                                    ShopListenerMethods.sellBothShopDynamic(player, shop, shopItem, clickedItem, clickedItemMeta, dataHandler, shopID, event.getSlot());
                                    event.setCancelled(true);
                                } else {
                                    //Not enough material
                                    event.setCancelled(true);
                                    player.closeInventory();
                                    player.sendMessage(ChatColor.YELLOW + "You don't have enough material!");
                                }
                            }
                        }
                    }
                }
                //If the shop isn't dynamic
                else {
                    //Custom item shop
                    if (shop.getCurrency().equalsIgnoreCase("custitem")) {
                        //Buy shop
                        if (ShopUtils.isBuyShop(clickedInventory.getName())) {
                            //If the player has enough currency to buy
                            if (ShopListenerMethods.hasEnoughItem(player, shop.getCurrencyItem(), shopItem.getBuyPrice())) {

                                // Currency is removed before the command runs or the item is
                                // handed out. Non-dynamic shops have no stock check and no
                                // both-shop branch, so a both-shop title here only gets the final
                                // cancel.
                                ShopListenerMethods.modifyItemAmount(player, shop.getCurrencyItem(), shopItem.getBuyPrice());

                                //If the item is a command item, the command should be run
                                if (shopItem.hasCommand()) {
                                    //Closing the inventory before running the command
                                    event.getWhoClicked().closeInventory();
                                    //Replace the %player% placeholder with the clicking player's name
                                    if (shopItem.getCommand().contains("%player%")) {
                                        // The command runs as the console, with every %player%
                                        // replaced by the clicker's name.
                                        String command = shopItem.getCommand().replaceAll("%player%", event.getWhoClicked().getName());
                                        event.getWhoClicked().getServer().dispatchCommand(Bukkit.getConsoleSender(), command);
                                    } else {
                                        //The command does not contain the %player% placeholder
                                        event.getWhoClicked().getServer().dispatchCommand(Bukkit.getConsoleSender(), shopItem.getCommand());
                                    }
                                } //If the item is not a command item
                                else {
                                    ItemStack boughtItem = shopItem.getItem();
                                    // Each purchase hands out buyNumber copies of the shop item.
                                    boughtItem.setAmount(shopItem.getBuyNumber());
                                    ShopListenerMethods.giveItem(player, boughtItem);
                                }
                                event.setCancelled(true);

                            } else {
                                //Not enough currency
                                event.setCancelled(true);
                                player.closeInventory();
                                player.sendMessage(ChatColor.YELLOW + "You don't have enough currency!");
                            }
                        }
                        //Sell shop
                        if (ShopUtils.isSellShop(clickedInventory.getName())) {
                            //First check if the player has enough of the clicked item (to drop)
                            if (ShopListenerMethods.hasEnoughItem(player, shopItem.getItem(), shopItem.getSellNumber())) {
                                //Grab the currency item and update the number in there
                                ItemStack currency = shop.getCurrencyItem().clone();
                                // This has the same cast as the dynamic sell: the fractional part
                                // of the sell price is not paid out.
                                currency.setAmount((int) shopItem.getSellPrice());
                                //Give currency to player
                                ShopListenerMethods.giveItem(player, currency);
                                //Remove the sold items from the player
                                ShopListenerMethods.modifyItemAmount(player, shopItem.getItem(), shopItem.getSellNumber());
                                event.setCancelled(true);
                            } else {
                                //Not enough material
                                event.setCancelled(true);
                                player.closeInventory();
                                player.sendMessage(ChatColor.YELLOW + "You don't have enough material!");
                            }
                        }
                    }
                }
                // This catch-all cancel covers every branch above. That includes currencies other
                // than "custitem" and clicks that matched no buy, sell or both title.
                event.setCancelled(true);
            }
        }
    }
}
