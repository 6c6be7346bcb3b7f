/*
 * Persists each shop as its own YAML file in the plugin data folder's "Shops" directory, keyed by
 * shop ID, and hands the folder to ShopMain for reloading. Every writer follows the same path: it
 * builds the file, loads it into the shared static ShopMain.data, edits keys under "Shop" and
 * saves. If the folder is missing, every method silently does nothing. IOExceptions are printed
 * and swallowed, so callers get no failure signal.
 */
package com.dorverel.atlasshops;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class DataHandler {

    public DataHandler(){
    }

    /**
     * Writes only the header keys (Name, ShopID, Dynamic); an existing file is left untouched, so
     * calling it twice keeps the first name and flag.
     */
    public void createNewShop(String shopID, String shopName, boolean dynamic){
        File dataFolder = new File(JavaPlugin.getPlugin(ShopMain.class).getDataFolder(), "Shops");
        if(dataFolder.exists()){
            File newShop = new File(dataFolder, shopID + ".yml");
            // Loading happens before the existence check, so ShopMain.data is replaced even when
            // nothing is saved.
            ShopMain.data = YamlConfiguration.loadConfiguration(newShop);
            if(!newShop.exists()){
                ShopMain.data.createSection("Shop");
                ShopMain.data.set("Shop.Name", shopName);
                ShopMain.data.set("Shop.ShopID", shopID);
                ShopMain.data.set("Shop.Dynamic", dynamic);
                try {
                    ShopMain.data.save(newShop);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes only if the shop file already exists, so createNewShop must run first; otherwise the
     * currency is dropped without notice.
     */
    public void setCurrency(String shopID, String currency, ItemStack currencyItem){
        File dataFolder = new File(JavaPlugin.getPlugin(ShopMain.class).getDataFolder(), "Shops");
        if(dataFolder.exists()){
            File shop = new File(dataFolder, shopID + ".yml");
            ShopMain.data = YamlConfiguration.loadConfiguration(shop);
            if(shop.exists()){
                ShopMain.data.set("Shop.Currency", currency);
                ShopMain.data.set("Shop.CurrencyItem", currencyItem);
                try {
                    ShopMain.data.save(shop);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void removeShop(String shopID){
        File dataFolder = new File(JavaPlugin.getPlugin(ShopMain.class).getDataFolder(), "Shops");
        if(dataFolder.exists()){
            File shop = new File(dataFolder, shopID + ".yml");
            // The boolean result of delete is ignored, so a failed delete goes unreported.
            if(shop.exists()){
                shop.delete();
            }
        }
    }

    /**
     * Item entries live under "Shop.<slot>", next to the header keys, so the same slot number
     * later identifies the entry in removeItem and changeItemAmount.
     */
    public void addItem(String shopID, ItemStack item, int buyPrice, int buyNumber, int sellPrice, int sellNumber, int slot){
        File dataFolder = new File(JavaPlugin.getPlugin(ShopMain.class).getDataFolder(), "Shops");
        if(dataFolder.exists()){
            File shop = new File(dataFolder, shopID + ".yml");
            ShopMain.data = YamlConfiguration.loadConfiguration(shop);
            if(shop.exists()){
                String path = String.valueOf(slot);
                ShopMain.data.set("Shop." + path + ".Item", item);
                ShopMain.data.set("Shop." + path + ".BuyPrice", buyPrice);
                ShopMain.data.set("Shop." + path + ".BuyNumber", buyNumber);
                ShopMain.data.set("Shop." + path + ".SellPrice", sellPrice);
                ShopMain.data.set("Shop." + path + ".SellNumber", sellNumber);
                ShopMain.data.set("Shop." + path + ".Slot", slot);
                // Starting stock comes from the STATIC_AMOUNT config value, the same reference
                // stock PriceCalculator uses, so a new item starts at its base price when that
                // value lies between MIN_STOCK and MAX_STOCK.
                ShopMain.data.set("Shop." + path + ".Amount", ShopMain.config.get("STATIC_AMOUNT"));
                try {
                    ShopMain.data.save(shop);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void removeItem(String shopID, int slot){
        File dataFolder = new File(JavaPlugin.getPlugin(ShopMain.class).getDataFolder(), "Shops");
        if(dataFolder.exists()){
            File shop = new File(dataFolder, shopID + ".yml");
            ShopMain.data = YamlConfiguration.loadConfiguration(shop);
            if(shop.exists()){
                String path = String.valueOf(slot);
                // Setting the section to null removes the whole slot entry, including its item and
                // prices.
                ShopMain.data.set("Shop." + path, null);
                try {
                    ShopMain.data.save(shop);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void reloadDataFiles(){
        File dataFolder = new File(JavaPlugin.getPlugin(ShopMain.class).getDataFolder(), "Shops");
        if(dataFolder.exists()){
            // All entries in the folder are passed on without filtering by extension.
            File[] files = dataFolder.listFiles();
            ShopMain.loadDataFiles(files);
        }
    }

    /**
     * Overwrites only the Amount key; the slot must match the key used when the item was added, or
     * a new partial entry is created.
     */
    public void changeItemAmount(String shopID, int slot, int amount){
        File dataFolder = new File(JavaPlugin.getPlugin(ShopMain.class).getDataFolder(), "Shops");
        if(dataFolder.exists()){
            File shop = new File(dataFolder, shopID + ".yml");
            ShopMain.data = YamlConfiguration.loadConfiguration(shop);
            if(shop.exists()){
                String path = String.valueOf(slot);
                ShopMain.data.set("Shop." + path + ".Amount", amount);
                try {
                    ShopMain.data.save(shop);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
