/*
 * Builds the inventory screens a player uses to edit a shop. openEditShopGUI records the requested
 * View for the player, rebuilds the shared ShopCommand.editshop inventory for that view and opens
 * it, or it opens an anvil prompt for text input. The chest layouts have 54 slots: a top row of
 * field buttons, an inner block from slot 9 to 44, and a bottom row of exit, delete and save
 * buttons. addEditFillers lays this frame and changeInner blanks the inner block; addDefaults and
 * the step-button helpers then fill fixed slots of ShopCommand.editshop, so they must run after it
 * is assigned. Each chest or hopper title ends with an encoded marker built from the shop id and,
 * for item editors, the slot.
 */
package com.dorverel.atlasshops.util;

import com.dorverel.atlasshops.Shop;
import com.dorverel.atlasshops.ShopItem;
import com.dorverel.atlasshops.ShopMain;
import com.dorverel.atlasshops.commands.ShopCommand;
import com.dorverel.atlasshops.listeners.EditShopListener;
import com.dorverel.atlasshops.nms.AnvilGUI;

import java.lang.reflect.InvocationTargetException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Holds only static helpers. All state lives in static fields of ShopCommand, EditShopItems and
 * EditShopListener, so each call replaces the one shared editor inventory.
 */
public class EditShopGUIHandler {
	/**
	 * Each constant matches one case of openEditShopGUI. SHOPNAME and COMMANDGUI open anvil
	 * prompts, CURRENCY and CURRENCYTYPE open five-slot hopper screens, and the rest open 54-slot
	 * chests.
	 */
	public enum View {
		SHOP,
		BUYPRICE, BUYNUMBER,
		SELLPRICE,
		SELLNUMBER,
		REGEN,
		STOCK,
		COMMAND,
		CURRENCY, CURRENCYTYPE,
		SHOPNAME,
		COMMANDGUI;
	}
	
	/**
	 * Open a GUI
	 * @param v view type to open
	 * @param p player to open it for
	 * @param i item shown in the editor
	 * @param shopID id of the shop being edited
	 * @param value current value shown in the title
	 * @param slot slot of the shop item being edited
	 */
	@SuppressWarnings("deprecation")
	public static void openEditShopGUI(View v, Player p, ItemStack i, String shopID, String value, int slot){
		p.closeInventory();
		// The view is kept per player, so the next click in this player's editor is routed to it.
		EditShopListener.views.put(p.getName(), v);
		switch(v) {
		case SHOP:
			if(ShopMain.shops.containsKey(shopID)) {				
				Shop shop = ShopMain.editShops.get(shopID);
				// The marker carries only the shopID because this view edits the whole shop, not a
				// single item slot.
				ShopCommand.editshop = Bukkit.createInventory(null, 54, shop.getName() + " - [Edit Mode]" + HiddenStringUtils.encodeString("[EditShop]{" + shopID + "}"));
				for (int j = 0; j < shop.getShopItems().size(); j++) {
					// Only shop slots 0 to 35 fit the inner block. Each is shifted by 9, so shop
					// slot 0 lands at 9 and slot 35 at 44; items with a higher slot are not shown.
					if (shop.getShopItems().get(j).getSlot() <= 35) {
						ShopCommand.editshop.setItem(shop.getShopItems().get(j).getSlot() + 9, shop.getShopItems().get(j).getItem());
					}	
				}
				// Must run before addEditFillers, which places EditShopItems.dynamic in slot 6.
				// The shared icon is replaced to match the shop's dynamic flag.
				if (shop.isDynamic()) {
					EditShopItems.dynamic = new ItemStack(Material.SLIME_BALL);
					ItemMeta dynamicMeta = EditShopItems.dynamic.getItemMeta();
					dynamicMeta.setDisplayName(ChatColor.WHITE + "Dynamic prices enabled");
					EditShopItems.dynamic.setItemMeta(dynamicMeta);
				} else {
					EditShopItems.dynamic = new ItemStack(Material.REDSTONE);
					ItemMeta dynamicMeta = EditShopItems.dynamic.getItemMeta();
					dynamicMeta.setDisplayName(ChatColor.WHITE + "Dynamic prices disabled");
					EditShopItems.dynamic.setItemMeta(dynamicMeta);
				}
				// Passes the shop's currency item so it replaces the set-currency icon. The
				// add-item loop in addEditFillers skips the slots already filled by the items
				// above.
				addEditFillers(ShopCommand.editshop, shop.getCurrencyItem());
				p.openInventory(ShopCommand.editshop);
			}
			break;
		case BUYPRICE: {
				// shopID is expected to be in editShops. The branch below also covers getShopItem
				// returning null for this slot.
				Shop shop = ShopMain.editShops.get(shopID);			
				ShopItem shopItem = shop.getShopItem(slot);
				ShopCommand.editshop = Bukkit.createInventory(null, 54, "Buy Price: " + value + HiddenStringUtils.encodeString("[EditShop]{" + shopID + "}" + "(" + slot + ")"));
				// The frame goes in first, then changeInner turns slots 9 to 44 into filler, so
				// only the buttons placed afterwards show inside.
				addEditFillers(ShopCommand.editshop, null);
				changeInner(ShopCommand.editshop);
				
				if (shopItem != null) {
					// A command item gets a reduced top row. The number, regen, amount and sell
					// buttons become fillers, which leaves buy price, the item-type toggle and the
					// command button.
					if (shopItem.hasCommand()) {
						// EditShopItems.itemType is shared. The other value views reuse whatever
						// icon the last BUYPRICE build stored here.
						EditShopItems.itemType = new ItemStack(Material.COMMAND);
						ItemMeta itemTypeMeta = EditShopItems.itemType.getItemMeta();
						itemTypeMeta.setDisplayName(ChatColor.WHITE + "Set to command");
						EditShopItems.itemType.setItemMeta(itemTypeMeta);
						
						ShopCommand.editshop.setItem(1, EditShopItems.buyPriceSelected);
						ShopCommand.editshop.setItem(2, EditShopItems.fillerPanes);
						ShopCommand.editshop.setItem(3, EditShopItems.fillerPanes);
						ShopCommand.editshop.setItem(4, EditShopItems.itemType);
						ShopCommand.editshop.setItem(5, EditShopItems.fillerPanes);
						ShopCommand.editshop.setItem(6, EditShopItems.fillerPanes);
						ShopCommand.editshop.setItem(7, EditShopItems.command);
					}else{
						EditShopItems.itemType = new ItemStack(Material.DRAGONS_BREATH);
						ItemMeta itemTypeMeta = EditShopItems.itemType.getItemMeta();
						itemTypeMeta.setDisplayName(ChatColor.WHITE + "Set to item");
						EditShopItems.itemType.setItemMeta(itemTypeMeta);
						
						ShopCommand.editshop.setItem(1, EditShopItems.buyPriceSelected);
						ShopCommand.editshop.setItem(2, EditShopItems.buyNumber);
						ShopCommand.editshop.setItem(3, EditShopItems.regen);
						ShopCommand.editshop.setItem(4, EditShopItems.itemType);
						ShopCommand.editshop.setItem(5, EditShopItems.amount);
						ShopCommand.editshop.setItem(6, EditShopItems.sellPrice);
						ShopCommand.editshop.setItem(7, EditShopItems.sellNumber);
					}
				}else{
					EditShopItems.itemType = new ItemStack(Material.DRAGONS_BREATH); //If shopItem == null
					ItemMeta itemTypeMeta = EditShopItems.itemType.getItemMeta();
					itemTypeMeta.setDisplayName(ChatColor.WHITE + "Set to item");
					EditShopItems.itemType.setItemMeta(itemTypeMeta);
					
					ShopCommand.editshop.setItem(1, EditShopItems.buyPriceSelected);
					ShopCommand.editshop.setItem(2, EditShopItems.buyNumber);
					ShopCommand.editshop.setItem(3, EditShopItems.regen);
					ShopCommand.editshop.setItem(4, EditShopItems.itemType);
					ShopCommand.editshop.setItem(5, EditShopItems.amount);
					ShopCommand.editshop.setItem(6, EditShopItems.sellPrice);
					ShopCommand.editshop.setItem(7, EditShopItems.sellNumber);
				}
				// Covers the delete icon that addEditFillers put at slot 8; addDefaults places
				// delete at 49 instead.
				ShopCommand.editshop.setItem(8, EditShopItems.fillerPanes);
				
				// Prices use steps of 1, 10 and 100.
				addInvTensMods();
				addDefaults(i);
				p.openInventory(ShopCommand.editshop);
			}
			break;
		case BUYNUMBER: {
				ShopCommand.editshop = Bukkit.createInventory(null, 54, "Buy Number: " + value + HiddenStringUtils.encodeString("[EditShop]{" + shopID + "}" + "(" + slot + ")"));
				addEditFillers(ShopCommand.editshop, null);
				changeInner(ShopCommand.editshop);
				ShopCommand.editshop.setItem(1, EditShopItems.buyPrice);
				ShopCommand.editshop.setItem(2, EditShopItems.buyNumberSelected);
				ShopCommand.editshop.setItem(3, EditShopItems.regen);
				ShopCommand.editshop.setItem(4, EditShopItems.itemType);
				ShopCommand.editshop.setItem(5, EditShopItems.amount);
				ShopCommand.editshop.setItem(6, EditShopItems.sellPrice);
				ShopCommand.editshop.setItem(7, EditShopItems.sellNumber);
				ShopCommand.editshop.setItem(8, EditShopItems.fillerPanes);	
				// Counts use the 1, 8 and 16 step buttons, unlike the price, regen and stock
				// editors.
				addInvHexMods();	
				addDefaults(i);
				p.openInventory(ShopCommand.editshop);
			}
			break;
		case SELLPRICE: {
				ShopCommand.editshop = Bukkit.createInventory(null, 54, "Sell Price: " + value + HiddenStringUtils.encodeString("[EditShop]{" + shopID + "}" + "(" + slot + ")"));
				addEditFillers(ShopCommand.editshop, null);
				changeInner(ShopCommand.editshop);
				ShopCommand.editshop.setItem(1, EditShopItems.buyPrice);
				ShopCommand.editshop.setItem(2, EditShopItems.buyNumber);
				ShopCommand.editshop.setItem(3, EditShopItems.regen);
				ShopCommand.editshop.setItem(4, EditShopItems.itemType);
				ShopCommand.editshop.setItem(5, EditShopItems.amount);
				ShopCommand.editshop.setItem(6, EditShopItems.sellPriceSelected);
				ShopCommand.editshop.setItem(7, EditShopItems.sellNumber);
				ShopCommand.editshop.setItem(8, EditShopItems.fillerPanes);	
				addInvTensMods();	
				addDefaults(i);
				p.openInventory(ShopCommand.editshop);
			}
			break;
		case SELLNUMBER: {
				ShopCommand.editshop = Bukkit.createInventory(null, 54, "Sell Number: " + value + HiddenStringUtils.encodeString("[EditShop]{" + shopID + "}" + "(" + slot + ")"));
				addEditFillers(ShopCommand.editshop, null);
				changeInner(ShopCommand.editshop);
				ShopCommand.editshop.setItem(1, EditShopItems.buyPrice);
				ShopCommand.editshop.setItem(2, EditShopItems.buyNumber);
				ShopCommand.editshop.setItem(3, EditShopItems.regen);
				ShopCommand.editshop.setItem(4, EditShopItems.itemType);
				ShopCommand.editshop.setItem(5, EditShopItems.amount);
				ShopCommand.editshop.setItem(6, EditShopItems.sellPrice);
				ShopCommand.editshop.setItem(7, EditShopItems.sellNumberSelected);
				ShopCommand.editshop.setItem(8, EditShopItems.fillerPanes);
				addInvHexMods();	
				addDefaults(i);
				p.openInventory(ShopCommand.editshop);
			}
			break;
		case REGEN: {
				ShopCommand.editshop = Bukkit.createInventory(null, 54, "RPH: " + value + HiddenStringUtils.encodeString("[EditShop]{" + shopID + "}" + "(" + slot + ")"));
				addEditFillers(ShopCommand.editshop, null);
				changeInner(ShopCommand.editshop);
				ShopCommand.editshop.setItem(1, EditShopItems.buyPrice);
				ShopCommand.editshop.setItem(2, EditShopItems.buyNumber);
				ShopCommand.editshop.setItem(3, EditShopItems.regenSelected);
				ShopCommand.editshop.setItem(4, EditShopItems.itemType);
				ShopCommand.editshop.setItem(5, EditShopItems.amount);
				ShopCommand.editshop.setItem(6, EditShopItems.sellPrice);
				ShopCommand.editshop.setItem(7, EditShopItems.sellNumber);
				ShopCommand.editshop.setItem(8, EditShopItems.fillerPanes);	
				addInvTensMods();	
				addDefaults(i);
				p.openInventory(ShopCommand.editshop);
			}
			break;
		case STOCK: {
				ShopCommand.editshop = Bukkit.createInventory(null, 54, "Stock: " + value + HiddenStringUtils.encodeString("[EditShop]{" + shopID + "}" + "(" + slot + ")"));
				addEditFillers(ShopCommand.editshop, null);
				changeInner(ShopCommand.editshop);
				ShopCommand.editshop.setItem(1, EditShopItems.buyPrice);
				ShopCommand.editshop.setItem(2, EditShopItems.buyNumber);
				ShopCommand.editshop.setItem(3, EditShopItems.regen);
				ShopCommand.editshop.setItem(4, EditShopItems.itemType);
				ShopCommand.editshop.setItem(5, EditShopItems.amountSelected);
				ShopCommand.editshop.setItem(6, EditShopItems.sellPrice);
				ShopCommand.editshop.setItem(7, EditShopItems.sellNumber);
				ShopCommand.editshop.setItem(8, EditShopItems.fillerPanes);	
				addInvTensMods();	
				addDefaults(i);
				p.openInventory(ShopCommand.editshop);
			}
			break;
		case COMMAND: {
				// The title is the command text itself, passed in as value. The COMMANDGUI
				// callback passes the newly typed command here.
				ShopCommand.editshop = Bukkit.createInventory(null, 54, value + HiddenStringUtils.encodeString("[EditShop]{" + shopID + "}" + "(" + slot + ")"));
				addEditFillers(ShopCommand.editshop, null);
				changeInner(ShopCommand.editshop);
				ShopCommand.editshop.setItem(1, EditShopItems.buyPrice);
				// Only slots 1 and 6 to 8 are set in the top row, so slots 2 to 5 keep what
				// addEditFillers put there.
				ShopCommand.editshop.setItem(6, EditShopItems.fillerPanes);
				ShopCommand.editshop.setItem(7, EditShopItems.commandSelected);
				ShopCommand.editshop.setItem(8, EditShopItems.fillerPanes);	
				// The clear and edit buttons take the slots the minus-one and plus-one buttons use
				// in the numeric editors. No step buttons are added.
				ShopCommand.editshop.setItem(21, EditShopItems.clearcommand);
				ShopCommand.editshop.setItem(23, EditShopItems.editcommand);

				addDefaults(i);
				p.openInventory(ShopCommand.editshop);
			}
			break;
		case CURRENCY: {
				// A value of "0" selects the currency item title and any other value selects the
				// display item title. Both use the same layout and a marker without a slot.
				if (value.equals("0")) {
					ShopCommand.editshop = Bukkit.createInventory(null, InventoryType.HOPPER, "Set Currency Item" + HiddenStringUtils.encodeString("[EditShop]{" + shopID + "}"));
				}else{
					ShopCommand.editshop = Bukkit.createInventory(null, InventoryType.HOPPER, "Set Currency Display Item" + HiddenStringUtils.encodeString("[EditShop]{" + shopID + "}"));
				}
				ShopCommand.editshop.setItem(0, EditShopItems.cancel);
				ShopCommand.editshop.setItem(1, EditShopItems.filler);
				// The item passed in goes in the middle hopper slot, between cancel at 0 and save
				// at 4.
				ShopCommand.editshop.setItem(2, i);
				ShopCommand.editshop.setItem(3, EditShopItems.filler);
				ShopCommand.editshop.setItem(4, EditShopItems.save);
				p.openInventory(ShopCommand.editshop);
			}
			break;
		case CURRENCYTYPE: {
				// Slot 0 offers money and slot 4 a custom item; the three middle slots are filler.
				ShopCommand.editshop = Bukkit.createInventory(null, InventoryType.HOPPER, "Set the Currency Type" + HiddenStringUtils.encodeString("[EditShop]{" + shopID + "}"));
				ShopCommand.editshop.setItem(0, EditShopItems.money);
				ShopCommand.editshop.setItem(1, EditShopItems.filler);
				ShopCommand.editshop.setItem(2, EditShopItems.filler);
				ShopCommand.editshop.setItem(3, EditShopItems.filler);
				ShopCommand.editshop.setItem(4, EditShopItems.custItem);
				p.openInventory(ShopCommand.editshop);
			}
			break;
		case SHOPNAME:
			// The anvil callback looks the shop up again by this editor's shopID, not through
			// the static field that other editors change.
			EditShopListener.shop = ShopMain.editShops.get(shopID);
			
			AnvilGUI gui = new AnvilGUI(p, new AnvilGUI.AnvilClickEventHandler() {		
			    
			    @Override 
			    public void onAnvilClick(AnvilGUI.AnvilClickEvent event) {
			        // Only a click on the output slot commits. The prompt is flagged for
			        // destruction without closing, the shop is renamed to the typed text, and the
			        // SHOP view is rebuilt; openEditShopGUI begins with closeInventory.
			        if(event.getSlot() == AnvilGUI.AnvilSlot.OUTPUT) {
			    		event.setWillClose(false);
			    		event.setWillDestroy(true);
			    		

			            ShopMain.editShops.get(shopID).setName(event.getName());
			            EditShopListener.view = View.SHOP;
			            // Reopens with no item, value "0" and slot 0, which the SHOP case does not
			            // read.
			            openEditShopGUI(EditShopListener.view, p, null, shopID, "0", 0);
			        } else {
			            // Clicks on the input slots leave the prompt open and intact.
			            event.setWillClose(false);
			            event.setWillDestroy(false);
			        }
			    }
			});
			
			// The shared shopName icon takes the current shop name as its display name, so the
			// prompt starts from that text.
			ItemMeta shopNameMeta = EditShopItems.shopName.getItemMeta();
			shopNameMeta.setDisplayName(EditShopListener.shop.getName());
			EditShopItems.shopName.setItemMeta(shopNameMeta);
			
			gui.setSlot(AnvilGUI.AnvilSlot.INPUT_LEFT, EditShopItems.shopName);
	 
			// Open failures are only printed. The view stored for the player stays SHOPNAME.
			try {
				gui.open();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
			break;
		
		case COMMANDGUI:
			EditShopListener.shop = ShopMain.editShops.get(shopID);
			// The shop and the edited item are cached in EditShopListener before the prompt opens,
			// and the display name below is read from this cached item.
			EditShopListener.shopItem = EditShopListener.shop.getShopItem(slot);
						
			AnvilGUI GUI = new AnvilGUI(p, new AnvilGUI.AnvilClickEventHandler() {		
			    @Override 
			    public void onAnvilClick(AnvilGUI.AnvilClickEvent event) {
			        if(event.getSlot() == AnvilGUI.AnvilSlot.OUTPUT) {
			    		event.setWillClose(false);
			    		event.setWillDestroy(true);
			    		
			    		// Stores the typed text as the item's command, then reopens the COMMAND
			    		// view with that text as its title and the same item and slot.
			    		ShopMain.editShops.get(shopID).getShopItem(slot).setCommand(event.getName());
			            EditShopListener.view = View.COMMAND;
			            openEditShopGUI(EditShopListener.view, p, i, shopID, event.getName(), slot);
			        } else {
			            event.setWillClose(false);
			            event.setWillDestroy(false);
			        }
			    }
			});
			// A fresh paper icon is built on each call so the prompt's input shows the current
			// command. An empty command is shown as a single space.
			EditShopItems.gui_command = new ItemStack(Material.PAPER);
			ItemMeta gui_commandMeta = EditShopItems.gui_command.getItemMeta();
			if (!EditShopListener.shopItem.getCommand().equals("")) {
				gui_commandMeta.setDisplayName(EditShopListener.shopItem.getCommand());
			}else{
				gui_commandMeta.setDisplayName(" ");
			}
			EditShopItems.gui_command.setItemMeta(gui_commandMeta);
			
			GUI.setSlot(AnvilGUI.AnvilSlot.INPUT_LEFT, EditShopItems.gui_command);
	 
			try {
				GUI.open();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
			break;
		}
	}
	
	/**
	 * Lays the frame shared by every chest view. It calls addFillers with the given currency item,
	 * or with the set-currency icon when null. It then puts add-item buttons in each slot from 9
	 * to 44 that is still empty, and fixed buttons at 6 to 8, 45 and 53. The value views pass null
	 * and overwrite much of this afterwards.
	 */
	public static void addEditFillers(Inventory inv, ItemStack currency) {		
		if (currency == null) {
			ShopCommand.addFillers(inv, EditShopItems.setCurrency);
		}else{
			ShopCommand.addFillers(inv, currency);
		}
		for (int j = 9; j < 45; j++) {
			if (inv.getItem(j) == null) {
				inv.setItem(j, EditShopItems.addItem);
			}		
		}
		
		// These are set after addFillers, so these fixed buttons replace whatever it put in the
		// same slots.
		inv.setItem(6, EditShopItems.dynamic);
		inv.setItem(7, EditShopItems.shopNameIcon);
		inv.setItem(8, EditShopItems.delete);
		inv.setItem(45, EditShopItems.exit);
		inv.setItem(53, EditShopItems.save);
	}
	
	/**
	 * Replaces all 36 inner slots, 9 to 44, with filler whatever they held, including the add-item
	 * buttons just placed by addEditFillers.
	 */
	public static void changeInner(Inventory inv) {
		for (int j = 9; j < 45; j++) {
			inv.setItem(j, EditShopItems.filler);
		}
	}
		
	/**
	 * Adds the default items to the EditShop
	 * @param i item shown in the centre slot
	 */
	public static void addDefaults(ItemStack i) {
		// Cancel replaces the exit button that addEditFillers put at 45, and save is set again at
		// 53. Slot 13 is the centre of the first inner row.
		ShopCommand.editshop.setItem(45, EditShopItems.cancel);
		ShopCommand.editshop.setItem(49, EditShopItems.delete);
		ShopCommand.editshop.setItem(53, EditShopItems.save);
		ShopCommand.editshop.setItem(13, i);
	}
	
	/**
	 * Add edit buttons in steps of 1, 8 and 16
	 */
	public static void addInvHexMods() {
		// One row per step size, with minus in column 3 and plus in column 5 counted from 0: slots
		// 21 and 23 for 1, 30 and 32 for 8, and 39 and 41 for 16.
		ShopCommand.editshop.setItem(21, EditShopItems.minusone);
		ShopCommand.editshop.setItem(23, EditShopItems.plusone);
		ShopCommand.editshop.setItem(30, EditShopItems.minuseight);
		ShopCommand.editshop.setItem(32, EditShopItems.pluseight);
		ShopCommand.editshop.setItem(39, EditShopItems.minussixteen);
		ShopCommand.editshop.setItem(41, EditShopItems.plussixteen);					
	}
	
	/**
	 * Add edit buttons in steps of 1, 10 and 100
	 */
	public static void addInvTensMods() {
		// Uses the same slots as addInvHexMods, so switching views only changes the step of the
		// lower two rows: 10 at 30 and 32, and 100 at 39 and 41.
		ShopCommand.editshop.setItem(21, EditShopItems.minusone);
		ShopCommand.editshop.setItem(23, EditShopItems.plusone);
		ShopCommand.editshop.setItem(30, EditShopItems.minusten);
		ShopCommand.editshop.setItem(32, EditShopItems.plusten);
		ShopCommand.editshop.setItem(39, EditShopItems.minusonehundred);
		ShopCommand.editshop.setItem(41, EditShopItems.plusonehundred);					
	}
}
