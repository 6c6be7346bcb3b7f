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

public class CustItemShopListener implements Listener {

    private DataHandler dataHandler;

    public CustItemShopListener(){
        dataHandler = new DataHandler();
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event){
        // getWhoClicked returns a HumanEntity, so this cast assumes only players click these
        // inventories.
        Player player = (Player) event.getWhoClicked();

        Inventory clickedInventory = event.getClickedInventory();
        ItemStack clickedItem = event.getCurrentItem();

        if(clickedInventory != null){

            // Shift-clicks and double-clicks in the player's own inventory would move items into,
            // or collect them out of, an open shop view.
            if((event.isShiftClick() || event.getAction() == InventoryAction.COLLECT_TO_CURSOR)
                    && ShopUtils.isShop(event.getInventory().getName())){
                event.setCancelled(true);
            }

            //If the inventory is a shop inventory, protect it from changes
            if(ShopUtils.isShop(clickedInventory.getName())){
                // Shift-clicks and clicks on empty slots are always cancelled so items cannot be
                // moved into or out of the shop view that way.
                if(event.isShiftClick() || clickedItem == null){
                    event.setCancelled(true);
                }
                if(clickedItem == null){
                    return;
                }

                ItemMeta clickedItemMeta = clickedItem.getItemMeta();


                //The shop ID is hidden in the inventory title between braces
                Shop shop = ShopMain.shops.get(HiddenStringUtils.extractHiddenString(event.getInventory().getName())
                        .substring(
                                HiddenStringUtils.extractHiddenString(event.getInventory().getName())
                                        .indexOf("{") + 1,
                                HiddenStringUtils.extractHiddenString(event.getInventory().getName())
                                        .indexOf("}")
                        )
                );

                // Both braces must be present in the hidden title, or the substring above throws.
                // For example, a hidden "{abc}" gives the ID "abc".
                ShopItem shopItem = shop.getShopItem(clickedItem);

                // Clicks on slots that hold no shop item, such as decoration, are cancelled and
                // ignored.
                if(shopItem == null){
                    event.setCancelled(true);
                    return;
                }

                if(shop.isDynamic()){
                    if (shop.getCurrency().equalsIgnoreCase("custitem")) {
                        if(ShopUtils.isBuyShop(clickedInventory.getName())){
                            //Check if the item here is available
                            if(shopItem.getStock() >= shopItem.getBuyNumber()){
                                //Check if the player has enough currency items
                                if(ShopListenerMethods.hasEnoughItem(player, shop.getCurrencyItem(), shopItem.getBuyPrice())){
                                    //Now we can trade the items
                                    //Remove the item from the shop object
                                    shop.removeItem(shopItem);

                                    //Change the items amount
                                    ItemStack boughtItem = shopItem.getItem();
                                    // The player receives BuyNumber items, whatever stack size the
                                    // stored item had.
                                    boughtItem.setAmount(shopItem.getBuyNumber());
                                    //Add the traded item to the players inventroy
                                    com.dorverel.atlasshops.util.ShopListenerMethods.giveItem(player, boughtItem);

                                    //Remove the items from the player
                                    ShopListenerMethods.modifyItemAmount(player, shop.getCurrencyItem(), shopItem.getBuyPrice());

                                    //Change the stock of the items
                                    int newAmount = shopItem.getStock() - shopItem.getBuyNumber();
                                    // Stock must be set before the price is recalculated, because
                                    // PriceCalculator reads the new stock. For example, stock 64
                                    // and BuyNumber 16 gives 48.
                                    shopItem.setStock(newAmount);

                                    //Update the price
                                    ShopMain.priceCalculator.calculatePrices(shopItem);
                                    // This is read after recalculation, so the lore shows the
                                    // price of the next purchase, not the one just paid.
                                    double newBuyPrice = shopItem.getBuyPrice();

                                    //Change the item meta to reflect the new values
                                    List<String> lore = clickedItemMeta.getLore();
                                    // The lore must hold at least two lines. The last two are
                                    // always stock, then price, and they are overwritten in place.
                                    lore.set(lore.size()-2, ChatColor.translateAlternateColorCodes('&', "&cStock: &f") + newAmount);
                                    lore.set(lore.size()-1, ChatColor.translateAlternateColorCodes('&', "&aBuy Price: &f") + newBuyPrice);
                                    //Update the item
                                    clickedItemMeta.setLore(lore);
                                    // The clicked icon in the open inventory is updated directly,
                                    // so the player sees the new values without reopening.
                                    clickedItem.setItemMeta(clickedItemMeta);

                                    //Reset the whole item back to default with the updated ItemMeta
                                    shopItem.resetItems();

                                    //Put the updated shopItem back into the shop
                                    shop.addItem(shopItem);

                                    //Update the data file
                                    dataHandler.changeItemAmount(ShopListenerMethods.getShopID(clickedInventory.getName()), event.getSlot()-9, newAmount);


                                    // Cancelling keeps the display item in the shop inventory
                                    // after a successful trade.
                                    event.setCancelled(true);

                                } else {
                                    event.setCancelled(true);
                                    // The inventory is closed so the player sees the chat message.
                                    player.closeInventory();
                                    player.sendMessage(ChatColor.YELLOW + "You don't have enough currency!");
                                }
                            } else {
                                event.setCancelled(true);
                                player.closeInventory();
                                player.sendMessage(ChatColor.YELLOW + "The shop is out of stock for this item!");
                            }
                        }
                        // This is checked separately from the buy check, so a title could trigger
                        // both branches.
                        if(ShopUtils.isSellShop(clickedInventory.getName())){
                            //Check if the player has the necessary items
                            if(ShopListenerMethods.hasEnoughItem(player, shopItem.getItem(), shopItem.getSellNumber())){

                                //Remove the item from the shop object
                                shop.removeItem(shopItem);

                                //Change the items amount
                                ItemStack currency = shop.getCurrencyItem();
                                // The player receives SellPrice currency items.
                                currency.setAmount((int) shopItem.getSellPrice());
                                //Add the traded item to the players inventory
                                com.dorverel.atlasshops.util.ShopListenerMethods.giveItem(player, currency);

                                //Remove the items from the players inventory
                                ShopListenerMethods.modifyItemAmount(player, shopItem.getItem(), shopItem.getSellNumber());

                                //Change the stock of the items
                                int newAmount = shopItem.getStock() + shopItem.getSellNumber();
                                // Selling raises stock, which lowers the price on the next
                                // recalculation.
                                shopItem.setStock(newAmount);

                                //Update the price
                                ShopMain.priceCalculator.calculatePrices(shopItem);
                                // The new sell price is read after recalculation so the lore
                                // matches what the next sale pays.
                                double newSellPrice = shopItem.getSellPrice();

                                //Change the item meta to reflect the new values
                                List<String> lore = clickedItemMeta.getLore();
                                lore.set(lore.size()-2, ChatColor.translateAlternateColorCodes('&', "&cStock: &f") + newAmount);
                                lore.set(lore.size()-1, ChatColor.translateAlternateColorCodes('&', "&eSell Price: &f") + newSellPrice);
                                //Update the item
                                clickedItemMeta.setLore(lore);
                                // The lore must hold at least two lines. The last two are stock,
                                // then sell price.
                                clickedItem.setItemMeta(clickedItemMeta);

                                //Reset the whole item back to default with the updated ItemMeta
                                shopItem.resetItems();

                                //Put the updated shopItem back into the shop
                                shop.addItem(shopItem);

                                //Update the data file
                                dataHandler.changeItemAmount(ShopListenerMethods.getShopID(clickedInventory.getName()), event.getSlot()-9, newAmount);


                                event.setCancelled(true);
                            } else {
                                event.setCancelled(true);
                                player.closeInventory();
                                player.sendMessage(ChatColor.YELLOW + "You don't have enough material!");
                            }

                        }
                    }
                } else {
                    //Non dynamic shop
                    if (shop.getCurrency().equalsIgnoreCase("custitem")) {
                        //Buy Stock
                        if(clickedInventory.equals(ShopCommand.buyshop)){
                            // For static shops, stock is only compared here. This branch changes
                            // neither the stock, the lore nor the data file.
                            if(shopItem.getStock() >= shopItem.getBuyNumber()){
                                if (ShopListenerMethods.hasEnoughItem(player, shop.getCurrencyItem(), shopItem.getBuyPrice())) {
                                    // The player receives BuyNumber items regardless of the stored
                                    // stack size.
                                    ItemStack boughtItem = shopItem.getItem();
                                    boughtItem.setAmount(shopItem.getBuyNumber());
                                    //Add the traded item to the players inventroy
                                    com.dorverel.atlasshops.util.ShopListenerMethods.giveItem(player, boughtItem);
                                    //Remove the items from the player
                                    ShopListenerMethods.modifyItemAmount(player, shop.getCurrencyItem(), shopItem.getBuyPrice());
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
                        //Sell Stock
                        if(clickedInventory.equals(ShopCommand.sellshop)){
                            if(ShopListenerMethods.hasEnoughItem(player, shopItem.getItem(), shopItem.getSellNumber())){
                                ItemStack currency = shop.getCurrencyItem();
                                // The player receives SellPrice currency items.
                                currency.setAmount((int) shopItem.getSellPrice());
                                //Add the traded item to the players inventroy
                                com.dorverel.atlasshops.util.ShopListenerMethods.giveItem(player, currency);
                                //Remove the items from the player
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
