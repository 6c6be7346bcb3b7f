package com.dorverel.atlasshops.listeners;

import com.dorverel.atlasshops.Shop;
import com.dorverel.atlasshops.ShopItem;
import com.dorverel.atlasshops.ShopMain;
import com.dorverel.atlasshops.util.DataHandler;
import com.dorverel.atlasshops.util.EditShopGUIHandler;
import com.dorverel.atlasshops.util.EditShopItems;
import com.dorverel.atlasshops.util.HiddenStringUtils;
import com.dorverel.atlasshops.util.ShopUtils;

import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Bukkit calls onClick for every inventory click once this listener is registered. Its state is
 * either static, and so shared by all instances, or the per-instance shopID and dataHandler.
 */
public class EditShopListener implements Listener {

    /**
     * Used only by the save and delete buttons of the shop view. Each of its calls is followed by
     * reloadDataFiles.
     */
    public DataHandler dataHandler = new DataHandler();

    /**
     * These three fields are static, so every listener instance reads and writes the same view,
     * shop and shopItem. Each click first loads the view that was last opened for the clicking
     * player from views, so one player's editor does not decide how another's clicks are routed.
     */
    public static EditShopGUIHandler.View view = EditShopGUIHandler.View.SHOP;
    /**
     * Keyed by the clicker's name from getWhoClicked().getName(). This class only reads the map,
     * so an entry for the player must exist before their first click in an editor; with no entry,
     * view is null and the view.equals check in onClick throws NullPointerException.
     */
    public static HashMap<String, EditShopGUIHandler.View> views = new HashMap<String, EditShopGUIHandler.View>();
    /**
     * Set from ShopMain.editShops on every editor click, before any branch uses it. If the id in
     * the title has no entry there it is null, and the first shop method call below dereferences
     * it.
     */
    public static Shop shop;
    /**
     * Holds the item last looked up with shop.getShopItem or last built for slot 13. Every branch
     * that reads it assigns it first within the same click, so a value left by another player's
     * click is never read.
     */
    public static ShopItem shopItem;

    /**
     * Per instance rather than static, but like shop it is overwritten on each editor click.
     * modifyItem passes it to openEditShopGUI, so it holds the right id only while onClick runs.
     */
    String shopID;

    @SuppressWarnings("deprecation")
    @EventHandler
    public void onClick(InventoryClickEvent event){
        // getClickedInventory returns null when the click lands outside the window, and the null
        // check below filters that case out.
        Inventory sourceInv = event.getClickedInventory();



        // Only clicks whose clicked inventory has a shop title, and among those an edit shop
        // title, are handled. Every other click passes through untouched and is not cancelled.
        if(sourceInv != null && ShopUtils.isShop(sourceInv.getName())){
            if(ShopUtils.isEditShop(sourceInv.getName())){
                // The id is the hidden text of the top inventory's title between the first '{' and
                // the first '}'; for hidden text "a{spawn}(12)" the id is "spawn". With no '{',
                // indexOf gives -1 and the start becomes 0. With no '}', the end is -1 and
                // substring throws.
                shopID = HiddenStringUtils.extractHiddenString(event.getInventory().getName())
                                .substring(HiddenStringUtils.extractHiddenString(event.getInventory().getName()).indexOf("{") + 1,
                                           HiddenStringUtils.extractHiddenString(event.getInventory().getName()).indexOf("}"));

                // The shop is looked up by the parsed id and must already be registered, because
                // every branch below calls methods on it.
                shop = ShopMain.editShops.get(shopID);
                // Routing depends only on this stored view and not on the title. The assignments
                // to view below are passed to openEditShopGUI, but this lookup replaces them on
                // the next click.
                view = views.get(event.getWhoClicked().getName());

                // Edit shop GUI
                if(view.equals(EditShopGUIHandler.View.SHOP)){

                    // Add item to shop.
                    if(event.getCurrentItem().equals(EditShopItems.addItem)){
                        event.setCancelled(true);
                        view = EditShopGUIHandler.View.BUYPRICE;
                        // Adding starts on the buy price screen with no item and a shown value of
                        // "0". The index passed is the add button's own slot minus the nine
                        // top-row slots, so a button in slot 20 yields index 11.
                        EditShopGUIHandler.openEditShopGUI(view, (Player) event.getWhoClicked(), null, shopID, "0", event.getSlot() - 9);
                    }


                    // Set shop currency
                    else if(event.getCurrentItem().equals(EditShopItems.setCurrency)){
                        event.setCancelled(true);
                        view = EditShopGUIHandler.View.CURRENCYTYPE;
                        // Currency editing starts with the money-or-item choice. The last argument
                        // is 0 because no grid slot applies here.
                        EditShopGUIHandler.openEditShopGUI(view, (Player) event.getWhoClicked(), null, shopID, "0", 0);
                    }


                    else if(event.getCurrentItem().equals(EditShopItems.exit)){
                        event.setCancelled(true);
                        // Exit only closes the inventory. Edits already applied to the in-memory
                        // shop stay there, but this branch does not write them to the data files.
                        event.getWhoClicked().closeInventory();
                     // Saves the shop.
                    } else if(event.getCurrentItem().equals(EditShopItems.save)){
                        event.setCancelled(true);
                        event.getWhoClicked().closeInventory();
                        // updateShops runs before reloadDataFiles, so the reload comes after this
                        // shop's update.
                        dataHandler.updateShops(shopID);
                        dataHandler.reloadDataFiles();
                        // The player message and the console line both follow the reload, and the
                        // console line names the shop by its id.
                        event.getWhoClicked().sendMessage(ChatColor.GREEN + "Shop saved!");
                        ShopMain.console.sendMessage("[SimpleShops] " + shopID + " has been edited and saved!");

                        // Deletes a shop

                    } else if(event.getCurrentItem().equals(EditShopItems.delete)){
                        event.setCancelled(true);
                        event.getWhoClicked().closeInventory();
                        // Removal is followed by a reload, the same order as save. This method
                        // does not remove the shop from ShopMain.editShops.
                        dataHandler.removeShop(shopID);
                        dataHandler.reloadDataFiles();
                        event.getWhoClicked().sendMessage(ChatColor.YELLOW + "Shop Removed");
                        ShopMain.console.sendMessage("[SimpleShops] " + shopID + " has been removed!");

                        // Dynamic
                    } else if(event.getCurrentItem().equals(EditShopItems.dynamic)){
                        event.setCancelled(true);
                        // The branch is chosen by the material of the shared icon, not by
                        // shop.isDynamic(). REDSTONE means disabled, so a click turns the icon
                        // into SLIME_BALL and sets the shop dynamic. Because EditShopItems.dynamic
                        // is static, this icon state is the same for every shop being edited.
                        if(EditShopItems.dynamic.getType().equals(Material.REDSTONE)){
                            // The static field is replaced, not only the slot, so the stack placed
                            // in slot 6 stays equal to EditShopItems.dynamic and the next click
                            // still matches this branch.
                            EditShopItems.dynamic = new ItemStack(Material.SLIME_BALL);
                            ItemMeta dynamicMeta = EditShopItems.dynamic.getItemMeta();
                            dynamicMeta.setDisplayName(ChatColor.WHITE + "Dynamic prices enabled");
                            EditShopItems.dynamic.setItemMeta(dynamicMeta);
                            // Writing slot 6 directly shows the new icon without reopening the
                            // GUI.
                            event.getInventory().setItem(6, EditShopItems.dynamic);
                            shop.setDynamic(true);

                        } else {
                            EditShopItems.dynamic = new ItemStack(Material.REDSTONE);
                            ItemMeta dynamicMeta = EditShopItems.dynamic.getItemMeta();
                            dynamicMeta.setDisplayName(ChatColor.WHITE + "Dynamic prices disabled");
                            EditShopItems.dynamic.setItemMeta(dynamicMeta);
                            event.getInventory().setItem(6, EditShopItems.dynamic);
                            // Any material other than REDSTONE lands here, so an icon in any other
                            // state becomes the disabled icon and the shop becomes non-dynamic.
                            shop.setDynamic(false);
                        }
                        // Edit shop name
                    } else if(event.getCurrentItem().equals(EditShopItems.shopNameIcon)){
                        event.setCancelled(true);
                        view = EditShopGUIHandler.View.SHOPNAME;
                        // SHOPNAME has no branch of its own in onClick, so clicks on the name
                        // screen fall through to the last, per-item branch.
                        EditShopGUIHandler.openEditShopGUI(view, (Player) event.getWhoClicked(),
                                null, shopID, "0", 0);
                    }
                    // Edit item


                    else {
                        // Slots 9 to 44 form the item grid. A click there opens the buy price
                        // screen for the item in that slot, with the grid index equal to the slot
                        // minus 9, so slot 30 gives 21.
                        if (event.getSlot() > 8 && event.getSlot() < 45) {
                            ItemStack itemStack = event.getInventory().getItem(event.getSlot());
                            event.setCancelled(true);
                            view = EditShopGUIHandler.View.BUYPRICE;
                            // getShopItem matches by the clicked stack, so that stack must belong
                            // to this shop. The buy price shown on the next screen comes from the
                            // item found.
                            shopItem = shop.getShopItem(itemStack);
                            EditShopGUIHandler.openEditShopGUI(view, (Player) event.getWhoClicked(),
                                    event.getCurrentItem(), shopID,
                                    String.valueOf(shopItem.getBuyPriceBase()), event.getSlot() - 9);
                        }

                        // Open the currency type GUI (item or money)
                        if (event.getSlot() == 49) {
                            // Slot 49 also opens the currency type picker, in the same way as the
                            // setCurrency button. Clicks in this else branch outside the grid and
                            // slot 49 are not cancelled here.
                            event.setCancelled(true);
                            view = EditShopGUIHandler.View.CURRENCYTYPE;
                            EditShopGUIHandler.openEditShopGUI(view, (Player) event.getWhoClicked(),
                                    event.getCurrentItem(), shopID, "0", 0);
                        }
                    }

                } else if(view.equals(EditShopGUIHandler.View.CURRENCY)){

                    // In the currency view slot 2 takes a copy of the cursor stack, which becomes
                    // the candidate currency item. Every click is cancelled, so the cursor stack
                    // stays with the player.
                    if(event.getSlot() == 2){
                        event.getInventory().setItem(2, event.getCursor());
                    }
                    event.setCancelled(true);

                    // Cancel returns to the shop view without setting a currency item. The
                    // currency type chosen on the previous screen stays on the shop, because
                    // setCurrency already ran there.
                    if(event.getCurrentItem().equals(EditShopItems.cancel)){
                        view = EditShopGUIHandler.View.SHOP;
                        EditShopGUIHandler.openEditShopGUI(view, (Player) event.getWhoClicked(), null, shopID, "0", 0);
                    }

                    // Save needs a stack in slot 2. With the slot empty, nothing happens and the
                    // player stays on this screen; otherwise the slot 2 stack is what
                    // setCurrencyItem receives.
                    if(event.getCurrentItem().equals(EditShopItems.save) && event.getInventory().getItem(2) != null){
                        view = EditShopGUIHandler.View.SHOP;
                        shop.setCurrencyItem(event.getInventory().getItem(2));
                        EditShopGUIHandler.openEditShopGUI(view, (Player) event.getWhoClicked(), null, shopID, "0", 0);
                    }

                } else if(view.equals(EditShopGUIHandler.View.CURRENCYTYPE)){
                    // Choosing a type writes it to the shop at once, as the string "money" or
                    // "custitem", before the currency item screen opens.
                    if(event.getCurrentItem().equals(EditShopItems.money)){
                        shop.setCurrency("money");
                        view = EditShopGUIHandler.View.CURRENCY;
                        // Both choices open the same CURRENCY view and differ only in the value
                        // string passed: "1" for money and "0" for a custom item.
                        EditShopGUIHandler.openEditShopGUI(view, (Player) event.getWhoClicked(),
                                null, shopID, "1", 0);
                    } else if(event.getCurrentItem().equals(EditShopItems.custItem)){
                        shop.setCurrency("custitem");
                        view = EditShopGUIHandler.View.CURRENCY;
                        EditShopGUIHandler.openEditShopGUI(view, (Player) event.getWhoClicked(),
                                null, shopID, "0", 0);
                    }
                    // Every click on this screen is cancelled, whichever slot is hit.
                    event.setCancelled(true);

                } else {
                    // Below is the gui if you already selected an item.
                    if(event.getSlot() == 13){
                        // This branch serves every per-item view, including the price, number,
                        // regen, stock and command screens. Slot 13 holds the item being edited
                        // and is the only slot that takes a copy of the cursor stack. The click is
                        // cancelled, so the cursor stack stays with the player.
                        event.setCancelled(true);
                        // The cursor stack is written into slot 13 as the item to edit. If slot 13
                        // reads back null afterwards, the check below adds nothing.
                        event.getInventory().setItem(13, event.getCursor());

                        // The grid index is the hidden title text between the first '(' and the
                        // first ')'; for "a{spawn}(12)" it is 12. A missing bracket makes
                        // substring throw, and non-digit text makes parseInt throw
                        // NumberFormatException.
                        int slot = Integer.parseInt(HiddenStringUtils.extractHiddenString(event.getInventory().getName())
                                .substring(HiddenStringUtils.extractHiddenString(event.getInventory().getName()).indexOf("(") + 1,
                                           HiddenStringUtils.extractHiddenString(event.getInventory().getName()).indexOf(")")));

                        if(event.getInventory().getItem(13) != null){
                            // A fresh item starts with every number at zero, an empty command and
                            // the shop's current dynamic flag, and sits at the parsed grid index.
                            // One is built and added on each click of slot 13 that leaves a stack
                            // there.
                            shopItem = new ShopItem(event.getInventory().getItem(13),
                                    0.0, 0, 0.0, 0,
                                    0, 0, 0, slot,
                                    "", shop.isDynamic());
                            shop.addItem(shopItem);
                        }
                    } else {
                        // Every other slot of a per-item screen is cancelled too, so the buttons
                        // below react to clicks but never move.
                        event.setCancelled(true);
                    }

                    // From here on, each button is its own if and not an else-if. All of them
                    // compare the same clicked stack, so a click runs every branch whose button
                    // stack it equals.
                    if(event.getCurrentItem().equals(EditShopItems.cancel)){
                        view = EditShopGUIHandler.View.SHOP;
                        // Cancel returns to the shop view, but it does not undo step changes:
                        // modifyItem has already written them to the ShopItem.
                        EditShopGUIHandler.openEditShopGUI(view, (Player) event.getWhoClicked(), null, shopID, "0", 0);
                    }

                    // Save here only returns to the shop view. The step buttons have already
                    // changed the ShopItem, and nothing reaches the data files until the save
                    // button of the shop view is used.
                    if(event.getCurrentItem().equals(EditShopItems.save)){
                        view = EditShopGUIHandler.View.SHOP;
                        EditShopGUIHandler.openEditShopGUI(view, (Player) event.getWhoClicked(), null, shopID, "0", 0);
                    }

                    if(event.getCurrentItem().equals(EditShopItems.delete)){
                        view = EditShopGUIHandler.View.SHOP;
                        // The item to remove is found by the stack in slot 13, which must match an
                        // item of this shop.
                        shop.removeItem(shop.getShopItem(event.getInventory().getItem(13)));

                        EditShopGUIHandler.openEditShopGUI(view, (Player) event.getWhoClicked(), null, shopID, "0", 0);
                    }

                    if(event.getCurrentItem().equals(EditShopItems.buyNumber)){
                        view = EditShopGUIHandler.View.BUYNUMBER;
                        // Each screen-switch button below looks the item up by slot 13, reparses
                        // the grid index from the title, and opens its screen with the item's
                        // current value as text. The new screen therefore starts at the stored
                        // value.
                        shopItem = shop.getShopItem(event.getInventory().getItem(13));
                        int slot = Integer.parseInt(HiddenStringUtils.extractHiddenString(event.getInventory().getName())
                                .substring(HiddenStringUtils.extractHiddenString(event.getInventory().getName()).indexOf("(") + 1,
                                           HiddenStringUtils.extractHiddenString(event.getInventory().getName()).indexOf(")")));

                        EditShopGUIHandler.openEditShopGUI(view, (Player) event.getWhoClicked(),
                                event.getInventory().getItem(13), shopID, String.valueOf(shopItem.getBuyNumber()), slot);
                    }

                    if(event.getCurrentItem().equals(EditShopItems.sellNumber)){
                        view = EditShopGUIHandler.View.SELLNUMBER;
                        // Same lookup as the buy number branch. The screen opens with the current
                        // sell number.
                        shopItem = shop.getShopItem(event.getInventory().getItem(13));
                        int slot = Integer.parseInt(HiddenStringUtils.extractHiddenString(event.getInventory().getName())
                                .substring(HiddenStringUtils.extractHiddenString(event.getInventory().getName()).indexOf("(") + 1,
                                           HiddenStringUtils.extractHiddenString(event.getInventory().getName()).indexOf(")")));

                        EditShopGUIHandler.openEditShopGUI(view, (Player) event.getWhoClicked(),
                                event.getInventory().getItem(13), shopID, String.valueOf(shopItem.getSellNumber()), slot);
                    }

                    if(event.getCurrentItem().equals(EditShopItems.sellPrice)){
                        view = EditShopGUIHandler.View.SELLPRICE;
                        // Opens SELLPRICE seeded with getSellPriceBase, the same field that
                        // modifyItem changes for that view.
                        shopItem = shop.getShopItem(event.getInventory().getItem(13));
                        int slot = Integer.parseInt(HiddenStringUtils.extractHiddenString(event.getInventory().getName())
                                .substring(HiddenStringUtils.extractHiddenString(event.getInventory().getName()).indexOf("(") + 1,
                                           HiddenStringUtils.extractHiddenString(event.getInventory().getName()).indexOf(")")));

                        EditShopGUIHandler.openEditShopGUI(view, (Player) event.getWhoClicked(),
                                event.getInventory().getItem(13), shopID, String.valueOf(shopItem.getSellPriceBase()), slot);
                    }

                    if(event.getCurrentItem().equals(EditShopItems.buyPrice)){
                        // Any per-item screen can reach this branch, so it also leads back to the
                        // buy price screen from the others.
                        view = EditShopGUIHandler.View.BUYPRICE;
                        shopItem = shop.getShopItem(event.getInventory().getItem(13));
                        int slot = Integer.parseInt(HiddenStringUtils.extractHiddenString(event.getInventory().getName())
                                .substring(HiddenStringUtils.extractHiddenString(event.getInventory().getName()).indexOf("(") + 1,
                                        HiddenStringUtils.extractHiddenString(event.getInventory().getName()).indexOf(")")));

                        EditShopGUIHandler.openEditShopGUI(view, (Player) event.getWhoClicked(),
                                event.getInventory().getItem(13), shopID, String.valueOf(shopItem.getBuyPriceBase()), slot);
                    }

                    if(event.getCurrentItem().equals(EditShopItems.regen)){
                        view = EditShopGUIHandler.View.REGEN;
                        // REGEN is seeded with getRph, and modifyItem later changes that same
                        // field through setRph.
                        shopItem = shop.getShopItem(event.getInventory().getItem(13));
                        int slot = Integer.parseInt(HiddenStringUtils.extractHiddenString(event.getInventory().getName())
                                .substring(HiddenStringUtils.extractHiddenString(event.getInventory().getName()).indexOf("(") + 1,
                                           HiddenStringUtils.extractHiddenString(event.getInventory().getName()).indexOf(")")));

                        EditShopGUIHandler.openEditShopGUI(view, (Player) event.getWhoClicked(),
                                event.getInventory().getItem(13), shopID, String.valueOf(shopItem.getRph()), slot);
                    }

                    if(event.getCurrentItem().equals(EditShopItems.amount)){
                        view = EditShopGUIHandler.View.STOCK;
                        // The amount button maps to the STOCK view, whose value is
                        // getStaticAmount.
                        shopItem = shop.getShopItem(event.getInventory().getItem(13));
                        int slot = Integer.parseInt(HiddenStringUtils.extractHiddenString(event.getInventory().getName())
                                .substring(HiddenStringUtils.extractHiddenString(event.getInventory().getName()).indexOf("(") + 1,
                                           HiddenStringUtils.extractHiddenString(event.getInventory().getName()).indexOf(")")));

                        EditShopGUIHandler.openEditShopGUI(view, (Player) event.getWhoClicked(),
                                event.getInventory().getItem(13), shopID, String.valueOf(shopItem.getStaticAmount()), slot);
                    }

                    if(event.getCurrentItem().equals(EditShopItems.command)){
                        view = EditShopGUIHandler.View.COMMAND;
                        // The command screen is passed the command string itself rather than a
                        // number. The step switches below have no COMMAND case, so step buttons do
                        // nothing there.
                        shopItem = shop.getShopItem(event.getInventory().getItem(13));
                        int slot = Integer.parseInt(HiddenStringUtils.extractHiddenString(event.getInventory().getName())
                                .substring(HiddenStringUtils.extractHiddenString(event.getInventory().getName()).indexOf("(") + 1,
                                           HiddenStringUtils.extractHiddenString(event.getInventory().getName()).indexOf(")")));

                        EditShopGUIHandler.openEditShopGUI(view, (Player) event.getWhoClicked(),
                                event.getInventory().getItem(13), shopID, shopItem.getCommand(), slot);
                    }

                    if(event.getCurrentItem().equals(EditShopItems.itemType)){
                        // The layout choice reads the shared icon's material. COMMAND means
                        // command mode is showing, so a click switches to item mode; any other
                        // material switches to command mode. Only slots 2 to 8 of the open
                        // inventory change here; the ShopItem is not touched.
                        if(EditShopItems.itemType.getType().equals(Material.COMMAND)){
                            // Replacing the static stack keeps slot 4 equal to
                            // EditShopItems.itemType, so the next click still matches this branch.
                            // Because the field is static, the mode icon is shared by every open
                            // editor.
                            EditShopItems.itemType = new ItemStack(Material.DRAGONS_BREATH);
                            ItemMeta itemTypeMeta = EditShopItems.itemType.getItemMeta();
                            itemTypeMeta.setDisplayName(ChatColor.WHITE + "Set to item");
                            EditShopItems.itemType.setItemMeta(itemTypeMeta);

                            // These writes go to the clicked inventory.
                            event.getInventory().setItem(2, EditShopItems.buyNumber);
                            // Item mode puts buy number, regen, amount, sell price and sell number
                            // in slots 2, 3, 5, 6 and 7 and a filler pane in slot 8. Slot 7
                            // therefore loses the command icon.
                            event.getInventory().setItem(3, EditShopItems.regen);
                            event.getInventory().setItem(4, EditShopItems.itemType);
                            event.getInventory().setItem(5, EditShopItems.amount);
                            event.getInventory().setItem(6, EditShopItems.sellPrice);
                            event.getInventory().setItem(7, EditShopItems.sellNumber);
                            event.getInventory().setItem(8, EditShopItems.fillerPanes);
                        } else {
                            // The replacement stack must also equal what goes into slot 4, for the
                            // same matching reason as in the item-mode branch.
                            EditShopItems.itemType = new ItemStack(Material.COMMAND);
                            ItemMeta itemTypeMeta = EditShopItems.itemType.getItemMeta();
                            itemTypeMeta.setDisplayName(ChatColor.WHITE + "Set to command");
                            EditShopItems.itemType.setItemMeta(itemTypeMeta);

                            // Command mode fills slots 2, 3, 5, 6 and 8 with filler panes and puts
                            // the command icon in slot 7, all in the clicked inventory.
                            event.getInventory().setItem(2, EditShopItems.fillerPanes);
                            event.getInventory().setItem(3, EditShopItems.fillerPanes);
                            event.getInventory().setItem(4, EditShopItems.itemType);
                            event.getInventory().setItem(5, EditShopItems.fillerPanes);
                            event.getInventory().setItem(6, EditShopItems.fillerPanes);
                            event.getInventory().setItem(7, EditShopItems.command);
                            event.getInventory().setItem(8, EditShopItems.fillerPanes);
                        }
                    }

                    if(event.getCurrentItem().equals(EditShopItems.editcommand)){
                        // COMMANDGUI has no branch of its own either, so its clicks also come back
                        // to this per-item branch.
                        view = EditShopGUIHandler.View.COMMANDGUI;
                        shopItem = shop.getShopItem(event.getInventory().getItem(13));
                        int slot = Integer.parseInt(HiddenStringUtils.extractHiddenString(event.getInventory().getName())
                                .substring(HiddenStringUtils.extractHiddenString(event.getInventory().getName()).indexOf("(") + 1,
                                           HiddenStringUtils.extractHiddenString(event.getInventory().getName()).indexOf(")")));


                        EditShopGUIHandler.openEditShopGUI(view, (Player) event.getWhoClicked(),
                                event.getInventory().getItem(13),
                                shopID,
                                shopItem.getCommand(), slot);
                    }

                    if(event.getCurrentItem().equals(EditShopItems.clearcommand)){
                        view = EditShopGUIHandler.View.COMMAND;
                        shopItem = shop.getShopItem(event.getInventory().getItem(13));
                        // The ShopItem gets an empty command at once, and the COMMAND screen then
                        // reopens showing that empty string.
                        shopItem.setCommand("");

                        int slot = Integer.parseInt(HiddenStringUtils.extractHiddenString(event.getInventory().getName())
                                .substring(HiddenStringUtils.extractHiddenString(event.getInventory().getName()).indexOf("(") + 1,
                                           HiddenStringUtils.extractHiddenString(event.getInventory().getName()).indexOf(")")));

                        EditShopGUIHandler.openEditShopGUI(view, (Player) event.getWhoClicked(),
                                event.getInventory().getItem(13),
                                shopID,
                                shopItem.getCommand(), slot);
                    }

                    /*
                    ITEM PRICES
                     */

                    // MINUS 1
                    if(event.getCurrentItem().equals(EditShopItems.minusone)) {
                        // All six cases forward the same arguments, so these switches only filter.
                        // A step button acts on BUYPRICE, BUYNUMBER, SELLPRICE, SELLNUMBER, REGEN
                        // or STOCK, and does nothing on COMMAND, COMMANDGUI, SHOPNAME or any other
                        // view that reaches this branch.
                        switch (view) {

                            case BUYPRICE:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), -1);
                                break;

                            case BUYNUMBER:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), -1);
                                break;

                            case SELLPRICE:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), -1);
                                break;

                            case SELLNUMBER:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), -1);
                                break;

                            case REGEN:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), -1);
                                break;

                            case STOCK:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), -1);
                                break;

                        }
                    }

                    /*
                    ITEM PRICES
                     */

                    // MINUS 10
                    if(event.getCurrentItem().equals(EditShopItems.minusten)) {
                        // Minus ten: a sell number of 25 becomes 15.
                        switch (view) {

                            case BUYPRICE:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), -10);
                                break;

                            case BUYNUMBER:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), -10);
                                break;

                            case SELLPRICE:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), -10);
                                break;

                            case SELLNUMBER:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), -10);
                                break;

                            case REGEN:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), -10);
                                break;

                            case STOCK:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), -10);
                                break;

                        }
                    }

                    /*
                    ITEM PRICES
                     */

                    // MINUS 100
                    if(event.getCurrentItem().equals(EditShopItems.minusonehundred)) {
                        // Minus one hundred: any value below 100 ends at 0 because of the clamp in
                        // modifyItem.
                        switch (view) {

                            case BUYPRICE:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), -100);
                                break;

                            case BUYNUMBER:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), -100);
                                break;

                            case SELLPRICE:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), -100);
                                break;

                            case SELLNUMBER:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), -100);
                                break;

                            case REGEN:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), -100);
                                break;

                            case STOCK:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), -100);
                                break;

                        }
                    }

                    /*
                    ITEM PRICES
                     */

                    // MINUS 8
                    if(event.getCurrentItem().equals(EditShopItems.minuseight)) {
                        // Minus eight goes through the same modifyItem call as the other step
                        // buttons; only the amount differs.
                        switch (view) {

                            case BUYPRICE:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), -8);
                                break;

                            case BUYNUMBER:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), -8);
                                break;

                            case SELLPRICE:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), -8);
                                break;

                            case SELLNUMBER:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), -8);
                                break;

                            case REGEN:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), -8);
                                break;

                            case STOCK:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), -8);
                                break;

                        }
                    }

                    /*
                    ITEM PRICES
                     */

                    // MINUS 16
                    if(event.getCurrentItem().equals(EditShopItems.minussixteen)) {
                        // Minus sixteen: a buy number of 20 becomes 4.
                        switch (view) {

                            case BUYPRICE:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), -16);
                                break;

                            case BUYNUMBER:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), -16);
                                break;

                            case SELLPRICE:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), -16);
                                break;

                            case SELLNUMBER:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), -16);
                                break;

                            case REGEN:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), -16);
                                break;

                            case STOCK:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), -16);
                                break;

                        }
                    }

                    /*
                    ITEM PRICES
                     */

                    // PLUS 1
                    if(event.getCurrentItem().equals(EditShopItems.plusone)) {
                        // Plus one. The new value shows once modifyItem reopens the screen.
                        switch (view) {

                            case BUYPRICE:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), 1);
                                break;

                            case BUYNUMBER:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), 1);
                                break;

                            case SELLPRICE:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), 1);
                                break;

                            case SELLNUMBER:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), 1);
                                break;

                            case REGEN:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), 1);
                                break;

                            case STOCK:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), 1);
                                break;

                        }
                    }

                    /*
                    ITEM PRICES
                     */

                    // PLUS 10
                    if(event.getCurrentItem().equals(EditShopItems.plusten)) {
                        // Plus ten: a stock of 5 becomes 15.
                        switch (view) {

                            case BUYPRICE:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), 10);
                                break;

                            case BUYNUMBER:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), 10);
                                break;

                            case SELLPRICE:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), 10);
                                break;

                            case SELLNUMBER:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), 10);
                                break;

                            case REGEN:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), 10);
                                break;

                            case STOCK:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), 10);
                                break;

                        }
                    }

                    /*
                    ITEM PRICES
                     */

                    // PLUS 100
                    if(event.getCurrentItem().equals(EditShopItems.plusonehundred)) {
                        // Plus one hundred. modifyItem applies no upper bound, so repeated clicks
                        // keep raising the value.
                        switch (view) {

                            case BUYPRICE:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), 100);
                                break;

                            case BUYNUMBER:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), 100);
                                break;

                            case SELLPRICE:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), 100);
                                break;

                            case SELLNUMBER:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), 100);
                                break;

                            case REGEN:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), 100);
                                break;

                            case STOCK:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), 100);
                                break;

                        }
                    }

                    /*
                    ITEM PRICES
                     */

                    // PLUS 8
                    if(event.getCurrentItem().equals(EditShopItems.pluseight)) {
                        // Plus eight: a buy number of 8 becomes 16.
                        switch (view) {

                            case BUYPRICE:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), 8);
                                break;

                            case BUYNUMBER:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), 8);
                                break;

                            case SELLPRICE:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), 8);
                                break;

                            case SELLNUMBER:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), 8);
                                break;

                            case REGEN:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), 8);
                                break;

                            case STOCK:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), 8);
                                break;

                        }
                    }

                    /*
                    ITEM PRICES
                     */

                    // PLUS 16
                    if(event.getCurrentItem().equals(EditShopItems.plussixteen)) {
                        // Plus sixteen: a regen value of 0 becomes 16.
                        switch (view) {

                            case BUYPRICE:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), 16);
                                break;

                            case BUYNUMBER:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), 16);
                                break;

                            case SELLPRICE:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), 16);
                                break;

                            case SELLNUMBER:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), 16);
                                break;

                            case REGEN:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), 16);
                                break;

                            case STOCK:
                                modifyItem(view, event.getInventory(), (Player) event.getWhoClicked(), 16);
                                break;

                        }
                    }

                }

            }

        }
    }

    // Modify the item price and number
    public void modifyItem(EditShopGUIHandler.View view, Inventory inventory, Player player, int amount){
        // Adds amount to the field that matches view, then reopens the GUI showing the new value.
        // The view is stored again because the reopened GUI must route its next click to the same
        // field. No value goes below 0, so a buy number of 4 with the minus-eight button becomes
        // 0.
        EditShopListener.view = view;
        // The item is found from the stack in slot 13 of the passed inventory and from the static
        // shop, so this method depends on onClick having set shop and shopID in the same click.
        shopItem = shop.getShopItem(inventory.getItem(13));

        // The grid index is reparsed from the title so that the reopened screen keeps the same
        // slot.
        int slot = Integer.parseInt(HiddenStringUtils.extractHiddenString(inventory.getName())
                .substring(HiddenStringUtils.extractHiddenString(inventory.getName()).indexOf("(") + 1,
                        HiddenStringUtils.extractHiddenString(inventory.getName()).indexOf(")")));

        // Each case adds amount to one field, clamps it at 0 with Math.max, and reopens the screen
        // with the new value as text; a value of 5 with amount 16 is stored and shown as 21. A
        // view without a case changes nothing and reopens nothing.
        switch (view) {

            case BUYPRICE:
                // Math.max keeps prices at or above zero, so a price of 3 with minus ten becomes
                // 0, not -7.
                shopItem.setBuyPriceBase(Math.max(0, shopItem.getBuyPriceBase() + amount));
                EditShopGUIHandler.openEditShopGUI(view, player, inventory.getItem(13), shopID, String.valueOf(shopItem.getBuyPriceBase()), slot);
                break;

            case BUYNUMBER:
                shopItem.setBuyNumber(Math.max(0, shopItem.getBuyNumber() + amount));
                EditShopGUIHandler.openEditShopGUI(view, player, inventory.getItem(13), shopID, String.valueOf(shopItem.getBuyNumber()), slot);
                break;

            case SELLPRICE:
                shopItem.setSellPriceBase(Math.max(0, shopItem.getSellPriceBase() + amount));
                EditShopGUIHandler.openEditShopGUI(view, player, inventory.getItem(13), shopID, String.valueOf(shopItem.getSellPriceBase()), slot);
                break;

            case SELLNUMBER:
                shopItem.setSellNumber(Math.max(0, shopItem.getSellNumber() + amount));
                EditShopGUIHandler.openEditShopGUI(view, player, inventory.getItem(13), shopID, String.valueOf(shopItem.getSellNumber()), slot);
                break;

            case REGEN:
                // Regen reads and writes through getRph and setRph.
                shopItem.setRph(Math.max(0, shopItem.getRph() + amount));
                EditShopGUIHandler.openEditShopGUI(view, player, inventory.getItem(13), shopID, String.valueOf(shopItem.getRph()), slot);
                break;

            case STOCK:
                // STOCK edits the static amount, the same field the amount button seeds the screen
                // with.
                shopItem.setStaticAmount(Math.max(0, shopItem.getStaticAmount() + amount));
                EditShopGUIHandler.openEditShopGUI(view, player, inventory.getItem(13), shopID, String.valueOf(shopItem.getStaticAmount()), slot);
                break;

        }

    }

}
