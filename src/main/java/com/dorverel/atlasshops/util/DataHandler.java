/*
 * Stores each shop as its own YAML file, named after the shop ID, in a "Shops" folder under the
 * plugin's data folder, using Bukkit's YamlConfiguration. The write methods load the file into
 * ShopMain's shared static data field, change keys under "Shop" and save the file again, so that
 * field ends up holding whichever shop file was touched last. Every method returns early when the
 * "Shops" folder is missing. createNewShop is the only method that creates a file; the others
 * change or delete files that already exist. Item entries are keyed by slot number as
 * "Shop.<slot>.*".
 */
package com.dorverel.atlasshops.util;

import com.dorverel.atlasshops.Shop;
import com.dorverel.atlasshops.ShopItem;
import com.dorverel.atlasshops.ShopMain;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

import static com.dorverel.atlasshops.ShopMain.data;
import static com.dorverel.atlasshops.ShopMain.loadDataFiles;

public class DataHandler {

    /**
     * Writes only when the file is absent, so calling it again with an existing shop ID changes
     * nothing on disk, though data is still replaced by the loaded file.
     */
    public void createNewShop(String shopID, String name, boolean dynamic) {
        File serverFile = new File(JavaPlugin.getPlugin(ShopMain.class).getDataFolder(), "Shops");
        if(!serverFile.exists()) { return; }

        File file = new File(serverFile, shopID + ".yml");
        data = YamlConfiguration.loadConfiguration(file);

        if(!file.exists()) {
            data.createSection("Shop");
            // The name is stored with literal quote characters around it; for example Tools is
            // saved as the string "Tools" including both quotes.
            data.set("Shop.Name", "\"" + name + "\"");
            data.set("Shop.ShopID", shopID);
            data.set("Shop.Dynamic", dynamic);
            try {
                data.save(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when the shop file does not exist, so the shop must already have been created;
     * the ItemStack goes through Bukkit's own serialization.
     */
    public void setCurrency(String shopID, String currency, ItemStack currencyItem) {
        File serverFile = new File(JavaPlugin.getPlugin(ShopMain.class).getDataFolder(), "Shops");
        if(!serverFile.exists()) { return; }

        File file = new File(serverFile, shopID + ".yml");
        data = YamlConfiguration.loadConfiguration(file);

        if(file.exists()) {
            data.set("Shop.Currency", currency);
            data.set("Shop.CurrencyItem", currencyItem);
            try {
                data.save(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes the file directly without loading it, so data is left unchanged, and the result of
     * delete is ignored.
     */
    public void removeShop(String shopID) {
        File serverFile = new File(JavaPlugin.getPlugin(ShopMain.class).getDataFolder(), "Shops");
        if(!serverFile.exists()) { return; }

        File file = new File(serverFile, shopID + ".yml");
        if(file.exists()) { file.delete(); }
    }

    /**
     * The slot number is both the section key and the stored Slot value; for slot 4 this writes
     * Shop.4.Item, Shop.4.BuyPrice and so on, overwriting any entry already at that slot key by
     * key.
     */
    public void addItem(String shopID, ItemStack itemStack, double buyPrice, double buyNumber, double sellPrice, double sellNumber, int rph, int amount, int slot) {
        File serverFile = new File(JavaPlugin.getPlugin(ShopMain.class).getDataFolder(), "Shops");
        if(!serverFile.exists()) { return; }

        File file = new File(serverFile, shopID + ".yml");
        data = YamlConfiguration.loadConfiguration(file);

        if(file.exists()) {
            String sSlot = String.valueOf(slot);
            data.set("Shop." + sSlot + ".Item", itemStack);
            data.set("Shop." + sSlot + ".BuyPrice", buyPrice);
            data.set("Shop." + sSlot + ".BuyNumber", buyNumber);
            data.set("Shop." + sSlot + ".SellPrice", sellPrice);
            data.set("Shop." + sSlot + ".SellNumber", sellNumber);
            data.set("Shop." + sSlot + ".Slot", slot);
            data.set("Shop." + sSlot + ".Amount", amount);
            // EqualizerAmount starts equal to Amount, so both hold the same number right after
            // adding.
            data.set("Shop." + sSlot + ".EqualizerAmount", amount);
            data.set("Shop." + sSlot + ".RPH", rph);
            // A new item starts with an empty command string.
            data.set("Shop." + sSlot + ".Command", "");

            try {
                data.save(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Setting the whole slot section to null removes every key under that slot in one step.
     */
    public void removeItem(String shopID, int slot) {
        File serverFile = new File(JavaPlugin.getPlugin(ShopMain.class).getDataFolder(), "Shops");
        if(!serverFile.exists()) { return; }

        File file = new File(serverFile, shopID + ".yml");
        data = YamlConfiguration.loadConfiguration(file);

        if(file.exists()) {
            String sSlot = String.valueOf(slot);

            data.set("Shop." + sSlot, null);

            try {
                data.save(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void reloadDataFiles() {
        File serverFile = new File(JavaPlugin.getPlugin(ShopMain.class).getDataFolder(), "Shops");
        if(!serverFile.exists()) { return; }

        // The listing is passed on unfiltered, so loadDataFiles receives every entry in the
        // folder, not only .yml files.
        File[] files = serverFile.listFiles();
        loadDataFiles(files);
    }

    /**
     * Changes only Amount and leaves EqualizerAmount as it was.
     */
    public void changeItemAmount(String shopID, int slot, int amount) {
        File serverFile = new File(JavaPlugin.getPlugin(ShopMain.class).getDataFolder(), "Shops");
        if(!serverFile.exists()) { return; }

        File file = new File(serverFile, shopID + ".yml");
        data = YamlConfiguration.loadConfiguration(file);

        if(file.exists()) {
            String sSlot = String.valueOf(slot);
            data.set("Shop." + sSlot + ".Amount", amount);

            try {
                data.save(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the file from the in-memory shop in editShops, so that map must hold an entry for
     * shopID whenever the file exists.
     */
    public void updateShops(String shopID) {
        File serverFile = new File(JavaPlugin.getPlugin(ShopMain.class).getDataFolder(), "Shops");
        if(!serverFile.exists()) { return; }

        Shop shop = ShopMain.editShops.get(shopID);

        File file = new File(serverFile, shopID + ".yml");
        data = YamlConfiguration.loadConfiguration(file);

        if(file.exists()) {
            // Clearing the whole "Shop" section first means that slots removed from the shop since
            // the last save disappear from the file instead of lingering.
            data.set("Shop", null);
            data.set("Shop.Name", shop.getName());
            data.set("Shop.ShopID", shopID);
            data.set("Shop.Currency", shop.getCurrency());
            data.set("Shop.CurrencyItem", shop.getCurrencyItem());
            data.set("Shop.Dynamic", shop.isDynamic());

            for(ShopItem shopItem : shop.getShopItems()) {
                data.set("Shop." + shopItem.getSlot() + ".Item", shopItem.getItem());
                data.set("Shop." + shopItem.getSlot() + ".BuyPrice", shopItem.getBuyPriceBase());
                data.set("Shop." + shopItem.getSlot() + ".BuyNumber", shopItem.getBuyNumber());
                data.set("Shop." + shopItem.getSlot() + ".SellPrice", shopItem.getSellPriceBase());
                data.set("Shop." + shopItem.getSlot() + ".SellNumber", shopItem.getSellNumber());
                data.set("Shop." + shopItem.getSlot() + ".Slot", shopItem.getSlot());
                // Dynamic shops save the current stock as Amount, while static shops save their
                // fixed amount; EqualizerAmount always receives the fixed amount.
                if(shop.isDynamic()) {
                    data.set("Shop." + shopItem.getSlot() + ".Amount", shopItem.getStock());
                } else {
                    data.set("Shop." + shopItem.getSlot() + ".Amount", shopItem.getStaticAmount());
                }
                data.set("Shop." + shopItem.getSlot() + ".EqualizerAmount", shopItem.getStaticAmount());
                data.set("Shop." + shopItem.getSlot() + ".RPH", shopItem.getRph());
                // Writes the item's command so that entries added by addItem with an empty command
                // can keep whatever was set later.
                data.set("Shop." + shopItem.getSlot() + ".Command", shopItem.getCommand());
            }

            try {
                data.save(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
