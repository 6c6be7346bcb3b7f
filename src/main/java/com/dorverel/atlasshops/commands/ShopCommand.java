/*
 * Handles two operator commands: /shop, whose first argument picks a subcommand, and /asreload.
 * The buy, sell and both subcommands build a 54-slot inventory whose title is the shop name
 * followed by an encoded marker holding the kind and the shop ID. Each places every shop item at
 * its slot plus 9, frames it with addFillers and opens it for a named online player. The other
 * subcommands pass their arguments to dataHandler to create, change or remove shops and items, or
 * list ShopMain.shops in pages of five. The buy and sell inventories are also kept in static
 * fields that the click listener compares against.
 */
package com.dorverel.atlasshops.commands;

import com.dorverel.atlasshops.Shop;
import com.dorverel.atlasshops.ShopMain;
import com.dorverel.atlasshops.listeners.EditShopListener;
import com.dorverel.atlasshops.util.DataHandler;
import com.dorverel.atlasshops.util.EditShopGUIHandler;
import com.dorverel.atlasshops.util.HiddenStringUtils;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ShopCommand implements CommandExecutor {

    /**
     * These hold the most recently built buy and sell views. Each new buy or sell subcommand
     * replaces them, and the static-shop listener tests clicked inventories against them by
     * equality.
     */
    public static Inventory buyshop;
    public static Inventory sellshop;
    public static Inventory editshop;

    /**
     * Backs create, remove, additem, remitem and setcurrency, and the data reload in /asreload.
     */
    public DataHandler dataHandler = new DataHandler();

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String s, String[] strings) {
        // Both commands share this executor, so the lower-cased registered command name decides
        // which block runs.
        String cmd = command.getName().toLowerCase();
        if (cmd.equals("")) return false;
        if (cmd.equals("shop")) {
            // Every /shop subcommand requires operator status; non-operators only receive the
            // permission message.
            if (commandSender.isOp()) {
                // With no arguments, only the usage list is sent, since every subcommand check
                // below reads strings[0].
                if (strings.length == 0) {
                    commandSender.sendMessage("/shop buy <shopID> <playerName>\n" +
                            "/shop sell <shopID> <playerName>\n" +
                            "/shop both <shopID> <playerName>\n" +
                            "/shop edit <shopID>\n" +
                            "/shop create <shopID> <fluctuationEnabled> <shopName>\n" +
                            "/shop additem <shopID> <buyPrice> <buyNumber> <sellPrice> <sellNumber> <slot>\n" +
                            "/shop remitem <shopID> <itemID>\n" +
                            "/shop list\n" +
                            "/shop remove <shopID>\n" +
                            "/shop setcurrency <shopID> <money|'blank'>\n" +
                            "/asreload");
                }

                if (strings.length > 0) {
                    // Subcommand names match in any letter case. strings[0] can equal only one
                    // name, so only one of these independent ifs runs.
                    if (strings[0].toLowerCase().equals("buy")) {
                        if (strings.length == 3) {
                            // An unknown shop ID sends nothing back to the sender.
                            if (ShopMain.shops.containsKey(strings[1])) {
                                Shop shop = ShopMain.shops.get(strings[1]);
                                // The visible title is the shop name. The encoded marker after it
                                // carries "[BuyShop]" and the ID, which ShopUtils and the click
                                // listener read back.
                                buyshop = Bukkit.createInventory(null, 54,
                                        shop.getName() + HiddenStringUtils.encodeString("[BuyShop]{" + strings[1] + "}"));
                                // Raises this inventory's stack limit to 999, above the usual 64.
                                buyshop.setMaxStackSize(999);
                                for (int i = 0; i < shop.getShopItems().size(); i++) {
                                    // Only shop slots 0 to 35 are shown, each moved 9 places past
                                    // the top filler row so they fill slots 9 to 44. Shop slot 35
                                    // lands in slot 44, and slot 36 or higher is left out.
                                    if (shop.getShopItems().get(i).getSlot() <= 35) {
                                        buyshop.setItem(shop.getShopItems().get(i).getSlot() + 9, shop.getShopItems().get(i).getBuyItem());
                                    }
                                }
                                // Fillers go in after the items but touch only the top and bottom
                                // rows, so they overwrite no item.
                                addFillers(buyshop, shop.getCurrencyItem());

                                // The inventory opens for the named player, not for the sender,
                                // and only while that player is online.
                                openFor(commandSender, strings[2], buyshop);
                            }
                        } else {
                            commandSender.sendMessage(ChatColor.RED + "/shop buy <shopID> <playerName>");
                        }
                    }

                    if (strings[0].toLowerCase().equals("sell")) {
                        if (strings.length == 3) {
                            if (ShopMain.shops.containsKey(strings[1])) {
                                Shop shop = ShopMain.shops.get(strings[1]);
                                // This view is built like the buy view, with "[SellShop]" in the
                                // marker.
                                sellshop = Bukkit.createInventory(null, 54,
                                        shop.getName() + HiddenStringUtils.encodeString("[SellShop]{" + strings[1] + "}"));
                                sellshop.setMaxStackSize(999);
                                for (int i = 0; i < shop.getShopItems().size(); i++) {
                                    if (shop.getShopItems().get(i).getSlot() <= 35) {
                                        // getSellItem supplies the sell-side display stack for
                                        // each item.
                                        sellshop.setItem(shop.getShopItems().get(i).getSlot() + 9, shop.getShopItems().get(i).getSellItem());
                                    }
                                }
                                addFillers(sellshop, shop.getCurrencyItem());

                                openFor(commandSender, strings[2], sellshop);
                            }
                        } else {
                            commandSender.sendMessage(ChatColor.RED + "/shop sell <shopID> <playerName>");
                        }
                    }

                    if (strings[0].toLowerCase().equals("both")) {
                        if (strings.length == 3) {
                            if (ShopMain.shops.containsKey(strings[1])) {
                                Shop shop = ShopMain.shops.get(strings[1]);
                                // The same layout again, with "[BothShop]" in the hidden title and
                                // items showing both prices: left click buys, right click sells.
                                Inventory bothshop = Bukkit.createInventory(null, 54,
                                        shop.getName() + HiddenStringUtils.encodeString("[BothShop]{" + strings[1] + "}"));
                                bothshop.setMaxStackSize(999);
                                for (int i = 0; i < shop.getShopItems().size(); i++) {
                                    if (shop.getShopItems().get(i).getSlot() <= 35) {
                                        bothshop.setItem(shop.getShopItems().get(i).getSlot() + 9, shop.getShopItems().get(i).getBothItem());
                                    }
                                }
                                addFillers(bothshop, shop.getCurrencyItem());

                                openFor(commandSender, strings[2], bothshop);
                            }
                        } else {
                            commandSender.sendMessage(ChatColor.RED + "/shop both <shopID> <playerName>");
                        }
                    }

                    if (strings[0].toLowerCase().equals("edit")) {
                        // This check comes first, so a console sender is refused before the
                        // argument count is examined.
                        if (!(commandSender instanceof Player)) {
                            commandSender.sendMessage(ChatColor.RED + "Only a player can use this command.");
                        } else if (strings.length == 2) {
                            // The editor opens for the sender, who must be a player.
                            EditShopListener.view = EditShopGUIHandler.View.SHOP;
                            // EditShopListener.view is shared static state; it is set here to
                            // SHOP, the same view this call opens.
                            EditShopGUIHandler.openEditShopGUI(EditShopGUIHandler.View.SHOP, (Player) commandSender, null, strings[1], "0", 0);
                        } else {
                            commandSender.sendMessage(ChatColor.RED + "/shop edit <shopID>");
                        }
                    }

                    if (strings[0].toLowerCase().equals("remitem")) {
                        if (strings.length == 3) {
                            // The slot goes through Integer.parseInt, so a non-number throws
                            // NumberFormatException out of the command.
                            dataHandler.removeItem(strings[1], Integer.parseInt(strings[2]));
                            commandSender.sendMessage(ChatColor.YELLOW + "Item Removed");
                        } else {
                            commandSender.sendMessage(ChatColor.RED + "/shop remitem <shopID> <slotNumber>");
                        }
                    }

                    if (strings[0].toLowerCase().equals("remove")) {
                        if (strings.length == 2) {
                            // The ID is passed on without checking ShopMain.shops, and the
                            // confirmation is sent either way.
                            dataHandler.removeShop(strings[1]);
                            commandSender.sendMessage(ChatColor.YELLOW + "Shop Removed");
                        } else {
                            commandSender.sendMessage(ChatColor.RED + "/shop remove <shopID>");
                        }
                    }

                    if (strings[0].toLowerCase().equals("create")) {
                        if (strings.length >= 4) {
                            String name = "";
                            // Every word from the fourth argument on is added with a trailing
                            // space, so "/shop create mine true Iron Shop" gives the name "Iron
                            // Shop " with a space at the end.
                            for (int i = 3; i < strings.length; i++) {
                                name += strings[i] + " ";
                            }
                            // Boolean.valueOf yields true only for "true" in any letter case, so
                            // any other fluctuation argument passes false.
                            dataHandler.createNewShop(strings[1], name, Boolean.valueOf(strings[2]));
                            commandSender.sendMessage(ChatColor.GREEN + "Shop Created!");
                        } else {
                            commandSender.sendMessage(ChatColor.RED + "/shop create <shopID> <fluctuationEnabled> <name of your shop>");
                        }
                    }

                    if (strings[0].toLowerCase().equals("setcurrency")) {
                        if (!(commandSender instanceof Player)) {
                            commandSender.sendMessage(ChatColor.RED + "Only a player can use this command.");
                            // The console returns early because the code below reads a player's
                            // held item.
                            return true;
                        }
                        Player player = (Player) commandSender;
                        // A held item is required in every case, even for a money currency, and it
                        // is passed to setCurrency either way.
                        if (player.getInventory().getItemInMainHand().getType() != Material.AIR) {
                            // With exactly three arguments, only "money" stores a currency. With
                            // two or more than three, the held item is stored as a "CustItem"
                            // currency. Anything else only shows the usage.
                            if (strings.length == 3 && strings[2].toLowerCase().equals("money")) {
                                dataHandler.setCurrency(strings[1], "Money", player.getInventory().getItemInMainHand());
                            } else if (strings.length == 2 || strings.length > 3) {
                                dataHandler.setCurrency(strings[1], "CustItem", player.getInventory().getItemInMainHand());
                            } else {
                                commandSender.sendMessage(ChatColor.RED + "/shop setcurrency <shopID> <money|'blank'>");
                                return true;
                            }
                            commandSender.sendMessage(ChatColor.GREEN + "Currency Set!");
                        } else {
                            commandSender.sendMessage(ChatColor.RED + "Please hold the item you wish to set your currency to.");
                        }
                    }

                    if (strings[0].toLowerCase().equals("additem")) {
                        if (!(commandSender instanceof Player)) {
                            commandSender.sendMessage(ChatColor.RED + "Only a player can use this command.");
                        } else if (strings.length == 7) {
                            Player player = (Player) commandSender;
                            if (player.getInventory().getItemInMainHand().getType() != Material.AIR) {
                                // Integer.parseInt reads buy price, buy number, sell price and
                                // sell number in that order, then the shop slot last. Restock and
                                // static amount come from the RESTOCK and STATIC_AMOUNT config
                                // values, and any non-integer argument throws.
                                dataHandler.addItem(strings[1], player.getInventory().getItemInMainHand(), Integer.parseInt(strings[2]), Integer.parseInt(strings[3]), Integer.parseInt(strings[4]), Integer.parseInt(strings[5]), ShopMain.config.getInt("RESTOCK"), ShopMain.config.getInt("STATIC_AMOUNT"), Integer.parseInt(strings[6]));
                                commandSender.sendMessage(ChatColor.GREEN + "Item Added!");
                            } else {
                                commandSender.sendMessage(ChatColor.RED + "Please hold the item you wish to add to the shop.");
                            }
                        } else {
                            commandSender.sendMessage(ChatColor.RED + "/shop additem <shopID> <buyPrice> <buyNumber> <sellPrice> <sellNumber> <slotNumber>");
                        }
                    }

                    if (strings[0].toLowerCase().equals("list")) {
                        // Up to five shops are listed on one page with no links; more than five
                        // switch to numbered pages of five.
                        if (ShopMain.shops.keySet().toArray().length <= 5) {
                            commandSender.sendMessage(ChatColor.YELLOW + "-*-------------+Shops+-------------*-");
                            for (int i = 0; i < ShopMain.shops.size(); i++) {
                                commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&',"&a[" + ShopMain.shops.keySet().toArray()[i] + "]&f: " + ShopMain.shops.get(ShopMain.shops.keySet().toArray()[i]).getName()));
                            }
                            commandSender.sendMessage(ChatColor.YELLOW + "-*-------------+-----+-------------*-");
                        } else {
                            if (strings.length > 1) {
                                // The page must be all digits and must not be "0"; any other page
                                // argument sends nothing.
                                if (StringUtils.isNumeric(strings[1]) && !strings[1].equalsIgnoreCase("0")) {
                                    // Integer division counts full pages. With 12 shops, 12 / 5 =
                                    // 2, so pages 1 and 2 take this branch with five entries each,
                                    // and page 3 falls to the last-page branch with entries 10 and
                                    // 11.
                                    if (ShopMain.shops.size() / 5 > Integer.parseInt(strings[1]) - 1) {
                                        // Page n starts at index (n - 1) * 5, so page 2 starts at
                                        // index 5.
                                        int pos = (Integer.parseInt(strings[1]) - 1) * 5;
                                        TextComponent forward = new TextComponent(ChatColor.YELLOW + "--[>]------------*-");
                                        forward.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/shop list " + (Integer.parseInt(strings[1]) + 1)));
                                        TextComponent backward = new TextComponent(ChatColor.YELLOW + "-*------------[<]--");
                                        // On page 1 this link runs "/shop list 0", which the "0"
                                        // check above answers with nothing.
                                        backward.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/shop list " + (Integer.parseInt(strings[1]) - 1)));

                                        commandSender.sendMessage(ChatColor.YELLOW + "-*-------------+Shops+-------------*-");
                                        for (int i = pos; i < pos + 5; i++) {
                                            commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&',"&a[" + ShopMain.shops.keySet().toArray()[i] + "]&f: " + ShopMain.shops.get(ShopMain.shops.keySet().toArray()[i]).getName()));
                                        }
                                        commandSender.spigot().sendMessage(backward, forward);
                                    } else {
                                        // Last page: no forward link
                                        int pos = (Integer.parseInt(strings[1]) - 1) * 5;
                                        TextComponent forward = new TextComponent(ChatColor.YELLOW + "--[>]------------*-");
                                        TextComponent backward = new TextComponent(ChatColor.YELLOW + "-*------------[<]--");
                                        backward.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/shop list " + (Integer.parseInt(strings[1]) - 1)));

                                        commandSender.sendMessage(ChatColor.YELLOW + "-*-------------+Shops+-------------*-");
                                        // Entries run from pos to the end. A page past the last
                                        // one, such as page 4 of 12 shops, prints only the header
                                        // and links because pos 15 exceeds the size.
                                        for (int i = pos; i < ShopMain.shops.size(); i++) {
                                            commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&',"&a[" + ShopMain.shops.keySet().toArray()[i] + "]&f: " + ShopMain.shops.get(ShopMain.shops.keySet().toArray()[i]).getName()));
                                        }
                                        commandSender.spigot().sendMessage(backward, forward);
                                    }
                                }
                            } else {
                                // Without a page argument, the first five shops are shown with a
                                // forward link to page 2 and a backward link that has no click
                                // action.
                                TextComponent forward = new TextComponent(ChatColor.YELLOW + "--[>]------------*-");
                                forward.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/shop list 2"));
                                TextComponent backward = new TextComponent(ChatColor.YELLOW + "-*------------[<]--");

                                commandSender.sendMessage(ChatColor.YELLOW + "-*-------------+Shops+-------------*-");
                                for (int i = 0; i < 5; i++) {
                                    commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&',"&a[" + ShopMain.shops.keySet().toArray()[i] + "]&f: " + ShopMain.shops.get(ShopMain.shops.keySet().toArray()[i]).getName()));
                                }
                                commandSender.spigot().sendMessage(backward, forward);
                            }

                        }
                    }
                }
            } else {
                commandSender.sendMessage(ChatColor.RED + "You do not have permission to use this command");
            }
        }
        // /asreload also requires operator status. reloadConfig rereads the plugin's config file
        // before ShopMain.loadConfig runs, and the shop data files reload last.
        if (cmd.equals("asreload")) {
            if (commandSender.isOp()) {
                ShopMain.getPlugin(ShopMain.class).reloadConfig();
                ShopMain.loadConfig();
                dataHandler.reloadDataFiles();
                commandSender.sendMessage(ChatColor.GREEN + "Atlas Shops data reloaded");
            } else {
                commandSender.sendMessage(ChatColor.RED + "You do not have permission to use this command");
            }
        }

        // Apart from the empty-name check, every path returns true, so Bukkit never sends the
        // command's registered usage text.
        return true;
    }

    // Opens the inventory for the named player, or tells the sender that player is not online
    private static void openFor(CommandSender sender, String playerName, Inventory inventory) {
        // A null result means no online player matched the name, and the sender is told so.
        Player target = sender.getServer().getPlayer(playerName);
        if (target != null) {
            target.openInventory(inventory);
        } else {
            sender.sendMessage(ChatColor.RED + playerName + " is not online.");
        }
    }

    // Fills the top and bottom rows with black panes, with the currency item in the bottom middle slot
    public static void addFillers(Inventory inventory, ItemStack currency) {
        ItemStack fillerPanes = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15);
        ItemMeta filler = fillerPanes.getItemMeta();
        // A single space as the display name replaces the pane's default item name.
        filler.setDisplayName(" ");
        fillerPanes.setItemMeta(filler);
        // k runs from 0 to 8, jumps from 9 to 45, then runs to 53. That covers the top and bottom
        // rows of the six-row, 54-slot inventory, 18 slots in all, and leaves slots 9 to 44
        // untouched.
        for (int k = 0; k < 54; k++) {
            if (k == 9) {
                k = 45;
            }
            // Slot 49 is the fifth of the bottom row's nine slots (45 to 53), which is its middle.
            if (k == 49) {
                inventory.setItem(k, currency);
            } else {
                inventory.setItem(k, fillerPanes);
            }
        }
    }
}
