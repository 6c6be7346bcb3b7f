/*
 * Holds one shop entry: a base item stack, its buy and sell prices and batch sizes, stock, slot,
 * equalizer settings and an optional command. From the base stack it builds three display copies,
 * each a clone with price lines added to its lore. The buy copy is sized to the buy number, the
 * sell copy to the sell number, and a combined copy of one item shows both prices. The copies are
 * snapshots, so the price and stock setters change only the fields, and setItem or resetItems must
 * run afterwards for the shown lore to match.
 */
package com.dorverel.atlasshops;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ShopItem {
	private ItemStack item;
	private ItemStack buyItem;
	private ItemStack sellItem;
	private ItemStack bothItem;
	
	private int buyNumber;
	private int sellNumber;
	private int stock;
	private int slot;
	private int staticAmount;
	private int rph;
	
	private double buyPriceBase;
	private double sellPriceBase;
	private double buyPrice;
	private double sellPrice;
	
	private String command;
	
	/**
	 * Prices, numbers and stock are set before setItem because the display copies read them while
	 * their lore is built; with the order swapped the lore would show 0.0 prices and the stacks
	 * would get amounts of 0. The base prices start equal to the given prices.
	 */
	public ShopItem(ItemStack itemStack, double bp, int bn, double sp, int sn, int amt, int stAmt, int rph, int pos, String command, boolean fluctuation) {
		setBuyPrice(bp);
		setBuyPriceBase(bp);
		setSellPriceBase(sp);
		setBuyNumber(bn);
		setSellPrice(sp);
		setSellNumber(sn);
		setStock(amt);
		setStaticAmount(stAmt);
		setRph(rph);
		setSlot(pos);
		setItem(itemStack, fluctuation);
		setCommand(command);
	}
	
	public void setItem(ItemStack itemStack, boolean fluctuation) {
		this.item = itemStack;
		setBuyItem(itemStack, fluctuation);
		setSellItem(itemStack, fluctuation);
		setBothItem(itemStack, fluctuation);
	}
	
	/**
	 * Rebuilds the buy, sell and both display copies from the base stack with the current prices
	 * and stock.
	 */
	public void resetItems() {
		// The stock line is always added here, even when the copies were first built without it.
		setItem(item, true);
	}
	
	public void setBuyItem(ItemStack itemStack, boolean fluctuation) {
		if(itemStack != null) {
			// The clone leaves the base stack untouched; any lore the item already has is kept,
			// and the new lines go after it.
			this.buyItem = itemStack.clone();
			ItemMeta buyitemMeta = buyItem.getItemMeta();
			ArrayList<String> buylore;
			
			if(buyitemMeta.hasLore()) {
				buylore = (ArrayList<String>) buyitemMeta.getLore();
			}
			
			else {
				buylore = new ArrayList<String>();
			}
			
			if(fluctuation) {
				// The stock line is added only when fluctuation is true.
				buylore.add(ChatColor.translateAlternateColorCodes('&', "&cStock: &f") + stock);
			}
			
			buylore.add(ChatColor.translateAlternateColorCodes('&', "&aBuy Price: &f") + buyPrice);
			
			buyitemMeta.setLore(buylore);
			buyItem.setItemMeta(buyitemMeta);
			// The stack size shows the batch one trade covers, e.g. a buy number of 1 gives a
			// single item.
			buyItem.setAmount(buyNumber);
		}
		
		else {
			// A null stack is rejected before any copy is made, so the earlier copies stay as they
			// were.
			throw new IllegalArgumentException("Itemstack is NULL");
		}
	}
	
	public void setSellItem(ItemStack itemStack, boolean fluctuation) {
		if(itemStack != null) {
			this.sellItem = itemStack.clone();
			ItemMeta sellitemMeta = sellItem.getItemMeta();
			ArrayList<String> selllore;
			
			if(sellitemMeta.hasLore()) {
				selllore = (ArrayList<String>) sellitemMeta.getLore();
			}
			
			else {
				selllore = new ArrayList<String>();
			}
			
			if(fluctuation) {
				selllore.add(ChatColor.translateAlternateColorCodes('&', "&cStock: &f") + stock);
			}
			
			selllore.add(ChatColor.translateAlternateColorCodes('&', "&eSell Price: &f") + sellPrice);
			
			sellitemMeta.setLore(selllore);
			sellItem.setItemMeta(sellitemMeta);
			sellItem.setAmount(sellNumber);
		}
		
		else {
			throw new IllegalArgumentException("Itemstack is NULL");
		}
	}
	
	public void setBothItem(ItemStack itemStack, boolean fluctuation) {
		if(itemStack != null) {
			this.bothItem = itemStack.clone();
			ItemMeta bothitemMeta = bothItem.getItemMeta();
			ArrayList<String> bothlore;
			
			if(bothitemMeta.hasLore()) {
				bothlore = (ArrayList<String>) bothitemMeta.getLore();
			}
			
			else {
				bothlore = new ArrayList<String>();
			}
			
			if(fluctuation) {
				bothlore.add(ChatColor.translateAlternateColorCodes('&', "&cStock: &f") + stock);
			}
			
			// With buy price 15, buy number 1, sell price 40 and sell number 10, the lines read
			// "Buy Price: 15.0 x1" and "Sell Price: 40.0 x10" once the color codes are applied.
			bothlore.add(ChatColor.translateAlternateColorCodes('&', "&aBuy Price: &f") + buyPrice + " x" + buyNumber);
			bothlore.add(ChatColor.translateAlternateColorCodes('&', "&eSell Price: &f") + sellPrice + " x" + sellNumber);
			
			bothitemMeta.setLore(bothlore);
			bothItem.setItemMeta(bothitemMeta);
			// Always one item, since both batch sizes are already written in the lore.
			bothItem.setAmount(1);
		}
		
		else {
			throw new IllegalArgumentException("Itemstack is NULL");
		}
	}
	
	public void setBuyPrice(double bp) {
		this.buyPrice = bp;
	}
	
	public void setBuyPriceBase(double bpb) {
		this.buyPriceBase = bpb;
	}
	
	public void setBuyNumber(int bn) {
		this.buyNumber = bn;
	}
	
	public void setSellPrice(double sp) {
		this.sellPrice = sp;
	}
	
	public void setSellPriceBase(double spb) {
		this.sellPriceBase = spb;
	}
	
	public void setSellNumber(int sn) {
		this.sellNumber = sn;
	}
	
	public void setStock(int amt) {
		this.stock = amt;
	}
	
	public void setSlot(int pos) {
		this.slot = pos;
	}
	
	public void setStaticAmount(int amt) {
		this.staticAmount = amt;
	}
	
	public void setRph(int rate) {
		this.rph = rate;
	}
	
	public void setCommand(String cmd) {
		this.command = cmd;
	}
	
	public ItemStack getItem() {
		return item;
	}
	
	public ItemStack getBuyItem() {
		return buyItem;
	}
	
	public ItemStack getSellItem() {
		return sellItem;
	}
	
	public ItemStack getBothItem() {
		return bothItem;
	}
	
	public double getBuyPrice() {
		return buyPrice;
	}
	
	public double getBuyPriceBase() {
		return buyPriceBase;
	}
	
	public int getBuyNumber() {
		return buyNumber;
	}
	
	public double getSellPrice() {
		return sellPrice;
	}
	
	public double getSellPriceBase() {
		return sellPriceBase;
	}
	
	public int getSellNumber() {
		return sellNumber;
	}
	
	public int getSlot() {
		return slot;
	}
	
	public int getStock() {
		return stock;
	}

	public int getStaticAmount() {
		return staticAmount;
	}
	
	public int getRph() {
		return rph;
	}
	
	public String getCommand() {
		return command;
	}
	
	public boolean hasCommand() {
		// Only the empty string counts as having no command.
		if(command.equals("")) {
			return false;
		}
		
		else {
			return true;
		}
	}
	
	@Override
	public String toString() { 
		// The combined copy is left out of this text.
		return item.toString() + "\n" +
		buyItem.toString() + "\n" +
		sellItem.toString();
	}
	
}
