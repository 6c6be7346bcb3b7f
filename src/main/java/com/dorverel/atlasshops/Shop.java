package com.dorverel.atlasshops;

import java.util.ArrayList;

import org.bukkit.inventory.ItemStack;

/**
 * Holds one shop's settings and its items. The item list keeps load order, not slot order.
 */
public class Shop {
	private String name = "";
	private boolean dynamic = false;
	private ArrayList<ShopItem> shopItems = new ArrayList<ShopItem>(); //Array of items to be shown in the shop.
	private String currency = ""; 
	private ItemStack currencyItem;
	
	//Main constructor
	public Shop(String shopName, boolean flux, String currencyType, ItemStack currencyItem) {
		setName(shopName);
		setDynamic(flux);
		setCurrency(currencyType);
		setCurrencyItem(currencyItem);
	}
	
	/**
	 * Sets the currency type
	 */
	public void setCurrency(String currencyType) {
		currency = currencyType; 
	}

	/**
	 * Sets the currency Itemstack
	 */
	public void setCurrencyItem(ItemStack currencyItem) {
		this.currencyItem = currencyItem; 
	}	
	
	/**
	 * Adds a ShopItem to the ArrayList of items
	 */
	public void addItem(ShopItem shopItem) {
		shopItems.add(shopItem); 
	}
	
	/**
	 * Sets the name of the shop
	 */
	public void setName(String shopName) {
		name = shopName;
	}
	
	/**
	 * pos is an index into the item list, not an inventory slot. An index outside the list throws
	 * IndexOutOfBoundsException.
	 */
	public void setItem(int pos, ShopItem item) {
		shopItems.set(pos, item);
	}
	
	/**
	 * Method to set if the shop is dynamic or static.
	 */
	public void setDynamic(boolean flux) {
		dynamic = flux;
	}
	
 	/**
 	 * Returns the shop's name
 	 */
 	public String getName() {
		return name;
	}
 	
 	/**
 	 * Returns the currency type
 	 */
 	public String getCurrency() {
		return currency;
	}
 	
 	/**
 	 * Returns the Currency Itemstack
 	 */
 	public ItemStack getCurrencyItem() {
		return currencyItem;
	}

 	/**
 	 * Returns an ArrayList of shopItems
 	 */
 	public ArrayList<ShopItem> getShopItems() {
		// Returns the live list, so changes made by callers alter the shop directly.
		return shopItems;
	}
 	
 	/**
 	 * Matches against the plain stack and all three display copies. The first item in list order
 	 * wins, and null means no match.
 	 */
 	public ShopItem getShopItem(ItemStack item) {
 		for(int i = 0; i < shopItems.size(); i++) {
 			if(shopItems.get(i).getItem().equals(item)
				|| shopItems.get(i).getBuyItem().equals(item) 
				|| shopItems.get(i).getSellItem().equals(item) 
				|| shopItems.get(i).getBothItem().equals(item)) {
 				return shopItems.get(i);
 			}
 		}
 		
 		return null;
 	}
 	
 	/**
 	 * Searches by stored slot. If slots repeat, the earliest item in the list wins.
 	 */
 	public ShopItem getShopItem(int slot) {
 		for(int i = 0; i < shopItems.size(); i++) {
 			if(shopItems.get(i).getSlot() == slot) {
 				return shopItems.get(i);
 			}
 		}
 		
 		return null;
 	}
 	
 	/**
 	 * Returns if the shop is dynamic or static.
 	 */
 	public boolean isDynamic() {
		return dynamic;
	}
 	
 	//Removes an item from the shop ArrayList
 	public void removeItem(ShopItem item) {
 		shopItems.remove(item);
 	}
}
