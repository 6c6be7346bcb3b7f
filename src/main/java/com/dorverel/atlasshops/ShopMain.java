package com.dorverel.atlasshops;

import com.dorverel.atlasshops.commands.ShopCommand;
import com.dorverel.atlasshops.commands.ShopTabCompleter;
import com.dorverel.atlasshops.listeners.CustItemShopListener;
import com.dorverel.atlasshops.listeners.EditShopListener;
import com.dorverel.atlasshops.listeners.VaultShopListener;
import com.dorverel.atlasshops.util.DataHandler;
import com.dorverel.atlasshops.util.EditShopItems;
import com.dorverel.atlasshops.util.PriceCalculator;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. Shop data lives in static fields so loadDataFiles and loadConfig can run
 * without the plugin instance.
 */
public class ShopMain extends JavaPlugin{
	public static FileConfiguration config;
	public static FileConfiguration data;
	public static ConsoleCommandSender console;
	public static Economy econ;
	public static Shop shop;
	public static ShopItem shopItem;
	public static PriceCalculator priceCalculator;
	public DataHandler dataHandler = new DataHandler();
	public EditShopItems editShopItems = new EditShopItems();
	/**
	 * shops and editShops are filled with the same Shop objects, so an edit made through one map
	 * shows through the other.
	 */
	public static HashMap<String, Shop> shops = new HashMap<String, Shop>();
	public static HashMap<String, Shop> editShops = new HashMap<String, Shop>();
	@Override
	public void onEnable() {
		saveDefaultConfig();

		console = this.getServer().getConsoleSender();
		
		//Sets executors
		this.getCommand("shop").setExecutor(new ShopCommand());
		this.getCommand("asreload").setExecutor(new ShopCommand());
		this.getCommand("shop").setTabCompleter(new ShopTabCompleter());
		
		//Sets the EventHandler
		getServer().getPluginManager().registerEvents(new EditShopListener(), this);
		getServer().getPluginManager().registerEvents(new VaultShopListener(), this);
		getServer().getPluginManager().registerEvents(new CustItemShopListener(), this);
		
		// Must run before loadVault, which writes VAULT_FOUND into config.
		createConfig();
		loadVault();
		
		//Schedule for Equalizer function
		//Arg 1: Plugin main
		//Arg 2: Runnable
		//Arg 3: Delay before the process starts initially
		//Arg 4: Loop period (72000 ticks = 1 hour)
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			@Override
			public void run() {
				// Runs right away (delay 0), then every 72000 ticks, on the main thread, which also
				// reads and reloads the shop maps.
				getLogger().info("Regenerating Dynamic Shop Stocks!");
				for(String shopID : shops.keySet()) {
					Shop shop = shops.get(shopID);
					
					if(shop.isDynamic()) {
						for(ShopItem shopItem: shop.getShopItems()) {
							// Only dynamic shops are stepped. Stock moves toward EqualizerAmount
							// by RPH, e.g. stock 108, EqualizerAmount 100 and RPH 5 give 103, and
							// stops on the amount, e.g. stock 103 gives 100. Items already at the
							// amount are left alone.
							if(shopItem.getStock() > shopItem.getStaticAmount()) {
								dataHandler.changeItemAmount(shopID, shopItem.getSlot(), Math.max(shopItem.getStock() - shopItem.getRph(), shopItem.getStaticAmount()));
							}
							
							else if(shopItem.getStock() < shopItem.getStaticAmount()) {
								dataHandler.changeItemAmount(shopID, shopItem.getSlot(), Math.min(shopItem.getStock() + shopItem.getRph(), shopItem.getStaticAmount()));
								
							}
						}
					}
				}
				
				// New amounts go through dataHandler, not the ShopItem. The files are reloaded
				// once, after every shop has been processed.
				dataHandler.reloadDataFiles();
			}
		}, 0, 72000); //72000 ticks for 1 hour every cycle

	}
	
	@Override
	public void onDisable() {
		// Unlike the hourly task, this steps every shop, dynamic or not. It uses the config
		// RESTOCK value instead of each item's RPH and reloads after each change.
		for(String shopID : shops.keySet()) {
			Shop shop = shops.get(shopID);
			
			for(ShopItem shopItem : shop.getShopItems()) {
				if(shopItem.getStock() > shopItem.getStaticAmount()) {
					dataHandler.changeItemAmount(shopID, shopItem.getSlot(), Math.max(shopItem.getStock() - config.getInt("RESTOCK"), shopItem.getStaticAmount()));
					dataHandler.reloadDataFiles();
				}
				
				else if(shopItem.getStock() < shopItem.getStaticAmount()) {
					dataHandler.changeItemAmount(shopID, shopItem.getSlot(), Math.min(shopItem.getStock() + config.getInt("RESTOCK"), shopItem.getStaticAmount()));
					dataHandler.reloadDataFiles();
				}
			}
		}
	}
	
	//Runs every time the plugin is enabled or reloaded, to load all of the shops
	private void createConfig() {
		try {
			if(!getDataFolder().exists()){
				getDataFolder().mkdirs();
			}

			File fl = new File(getDataFolder(), "config.yml");
			config = new YamlConfiguration();
			
			//If there is no config, this will make a new one
			if(!fl.exists()) {
				getLogger().info("Config.yml not found, creating!");
				saveDefaultConfig();
			}
			
			//If there is a config, it will try to load it
			else {
				getLogger().info("Config.yml found, loading!");
				loadConfig();
			}

			//Creates the price calculator used for dynamic shops
			priceCalculator = new PriceCalculator();
			
			createDataFiles();

		} catch(Exception e) {
			// Any failure here is only printed, and enabling continues.
			e.printStackTrace();

		}

	}
	
	public void createDataFiles() {
		try {
			//Sets up this directory
			File directory = new File(this.getDataFolder(), "Shops");
			
			//If there is no shop folder, make one and create an example shop
			if(!directory.exists()) {
				// example.yml is written only when the Shops folder is missing. Deleting it later
				// does not bring it back while the folder exists.
				getLogger().info("Shops data folder not found, creating...");
				directory.mkdirs();
				
				//First time directory setup
				File cfg = new File(directory, ("example.yml"));
				data = YamlConfiguration.loadConfiguration(cfg);
				
				if(!cfg.exists()) {
					//Generic shop info
					data.createSection("Shop");
					data.set("Shop.Name", "Example Shop");
					data.set("Shop.ShopID", "example");
					data.set("Shop.Currency", "CustItem");
					data.set("Shop.CurrencyItem", new ItemStack(Material.EMERALD));
					data.set("Shop.Dynamic", true);
					data.set("Shop.0.Item", new ItemStack(Material.DIAMOND));
					data.set("Shop.0.BuyPrice", 15);
					data.set("Shop.0.BuyNumber", 1);
					data.set("Shop.0.SellPrice", 40);
					data.set("Shop.0.SellNumber", 10);
					data.set("Shop.0.Slot", 0);
					data.set("Shop.0.Amount", 100);
					data.set("Shop.0.RPH", 5);
					
					//Saves the data
					data.save(cfg);
				}
				
				// Loads every file in the folder, not just .yml ones. Files without a Shop section
				// are skipped.
				File[] fList = directory.listFiles();
				loadDataFiles(fList);
			}
			
			//If the Shops directory exists, load it
			else {
				getLogger().info("Shops data folder found, loading!");
				
				//Gets the list of files in the directory
				File[] fList = directory.listFiles();
				loadDataFiles(fList);
			}
			
			

		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	//Initiates the for loop for data loading
	public static void loadDataFiles(File[] fList) {
		// Both maps are replaced rather than cleared, so anything still holding a previous map
		// keeps the old shops.
		shops = new HashMap<String, Shop>();
		editShops = new HashMap<String, Shop>();
		
		//Iterates through each shop file and add it in
		for(File file : fList) {	
			if(config.getBoolean("DEBUG_MODE")) {
				System.out.println("[SimpleShops] Loaded shop from " + file);
			}
			
			//Gets the config from the file
			data = YamlConfiguration.loadConfiguration(file);
			
			//Gets the preset indexes from the config file and creates a new shop object
			ConfigurationSection configSection = data.getConfigurationSection("Shop");
			
			//If the config section exists
			if(configSection != null) {	
				String shopName = configSection.getString(".Name");
				String shopID = configSection.getString(".ShopID");
				String currency = configSection.getString(".Currency");
				ItemStack currencyItem = configSection.getItemStack(".CurrencyItem");
				boolean fluctuation = configSection.getBoolean(".Dynamic");
				
				if(config.getBoolean("DEBUG_MODE")) {
					console.sendMessage(ChatColor.GREEN + "[SimpleShops] Shop:" + shopName);
					console.sendMessage(ChatColor.GREEN + "[SimpleShops] Currency:" + currency);
					console.sendMessage(ChatColor.GREEN + "[SimpleShops] CurrencyItem:" + currencyItem);
					console.sendMessage(ChatColor.GREEN + "[SimpleShops] S/D:" + fluctuation);
				}
				
				//Sets the amount to one
				if(currencyItem != null) {
					currencyItem.setAmount(1);
				}
				
				shop = new Shop(shopName, fluctuation, currency, currencyItem);
				
				//Iterates through every item in the shop
				for(String shopItemPos: configSection.getKeys(false)) {
					//Avoids trying to add in properties
					if(!shopItemPos.equals("Name") && !shopItemPos.equals("Currency") && !shopItemPos.equals("Dynamic") 
							&& !shopItemPos.equals("ShopID") && !shopItemPos.equals("CurrencyItem")) {
						
						//Defaults the amount to increase/decrease for Equalizer function
						if(!data.isSet("Shop." + shopItemPos + ".RPH")) {
							// Every key under Shop other than the five properties is taken as an
							// item section, e.g. "0". A missing RPH defaults to 5 and a missing
							// EqualizerAmount to 100, and the file is saved for each default
							// written.
							data.set("Shop." + shopItemPos + ".RPH", 5);
							
							//Saves the data
							try {
								data.save(file);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						
						//Defaults the static amount for Equalizer function
						if(!data.isSet("Shop." + shopItemPos + ".EqualizerAmount")) {
							data.set("Shop." + shopItemPos + ".EqualizerAmount", 100);
							
							//Saves the data
							try {
								data.save(file);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						
						//Gets all the attributes of the item
						ItemStack itemstack = configSection.getItemStack(shopItemPos + ".Item");
						double sp = configSection.getDouble(shopItemPos + ".SellPrice");
						int sn = configSection.getInt(shopItemPos + ".SellNumber");
						double bp = configSection.getDouble(shopItemPos + ".BuyPrice");
						int bn = configSection.getInt(shopItemPos + ".BuyNumber");
						int pos = configSection.getInt(shopItemPos + ".Slot");
						int amt = configSection.getInt(shopItemPos + ".Amount");
						int stAmt = configSection.getInt(shopItemPos + ".EqualizerAmount");
						int rph = configSection.getInt(shopItemPos + ".RPH");
						String command = configSection.getString(shopItemPos + ".Command");
						
						if(config.getBoolean("DEBUG_MODE")) {
							console.sendMessage(ChatColor.GREEN + "[SimpleShops] Item: " + shopItemPos);
							console.sendMessage(ChatColor.GREEN + "[SimpleShops]  Item: " + itemstack);
							console.sendMessage(ChatColor.GREEN + "[SimpleShops]  Sell Price: " + sp);
							console.sendMessage(ChatColor.GREEN + "[SimpleShops]  Number to Sell: " + sn);
							console.sendMessage(ChatColor.GREEN + "[SimpleShops]  Buy Price: " + bp);
							console.sendMessage(ChatColor.GREEN + "[SimpleShops]  Number to Buy: " + bn);
							console.sendMessage(ChatColor.GREEN + "[SimpleShops]  Slot: " + pos);
							console.sendMessage(ChatColor.GREEN + "[SimpleShops]  Static Amount: " + stAmt);
							console.sendMessage(ChatColor.GREEN + "[SimpleShops]  Amount: " + amt);
							console.sendMessage(ChatColor.GREEN + "[SimpleShops]  RPH: " + rph);
							console.sendMessage(ChatColor.GREEN + "[SimpleShops]  Command: " + command);
						}
						
						// Display quantities come from BuyNumber and SellNumber, so the base stack
						// is kept at 1. A missing Item makes the ShopItem constructor throw, which
						// ends loading of this file and all later ones.
						if(itemstack != null) {
							itemstack.setAmount(1);
						}
						
						if(command == null) {
							command = "";
						}
						
						//Creates a temporary shopItem
						shopItem = new ShopItem(itemstack, bp, bn, sp, sn, amt, stAmt, rph, pos, command, fluctuation);
						
						// The lore was built with the stored prices. After calculatePrices the
						// display copies are rebuilt from the same base stack.
						if(fluctuation) {
							//Runs the equalizer function and sets the price
							priceCalculator.calculatePrices(shopItem);
							
							//Reset the shop items due to a change in price
							shopItem.setItem(itemstack, true);
						}
						
						//Adds the item to the array list of items
						shop.addItem(shopItem);
					}		
				}
				
				//Adds the shop to the list of shops.
				shops.put(shopID, shop);
				// A later file with the same ShopID replaces the earlier shop in both maps.
				editShops.put(shopID, shop);
			}

		}
	}

	//Loads the config.yml
	public static void loadConfig() {
		config = ShopMain.getPlugin(ShopMain.class).getConfig();
		
		// Missing keys get the defaults DEBUG_MODE true and RESTOCK 5, saved right away.
		if(!config.isSet("DEBUG_MODE")) {
			config.set("DEBUG_MODE", true);
			ShopMain.getPlugin(ShopMain.class).saveConfig();
		}
		
		//Sets the amount to increase/decrease by for restocking
		if(!config.isSet("RESTOCK")) {
			config.set("RESTOCK", 5);
			ShopMain.getPlugin(ShopMain.class).saveConfig();
		}
	}
	
	//Checks whether Vault is present
	private void loadVault() {
		if (!setupEconomy() ) {
			console.sendMessage("[SimpleShops] Vault not found!");
			return;
		}
		
	}
	
	//Sets up Vault
	private boolean setupEconomy() {
		// econ stays null whenever false is returned. VAULT_FOUND records the outcome in config.
		if (getServer().getPluginManager().getPlugin("Vault") == null) {
			config.set("VAULT_FOUND", false);
			ShopMain.getPlugin(ShopMain.class).saveConfig();
			return false;
		}
		
		RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
		
		if (rsp == null) {
			config.set("VAULT_FOUND", false);
			ShopMain.getPlugin(ShopMain.class).saveConfig();
			return false;
		}
		
		econ = rsp.getProvider();
		config.set("VAULT_FOUND", true);
		ShopMain.getPlugin(ShopMain.class).saveConfig();
		return econ != null;
	}
	
}
