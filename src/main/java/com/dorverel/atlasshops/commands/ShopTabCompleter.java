/*
 * Builds tab suggestions for /shop, for operators only. Until the first argument is an exact
 * subcommand, it offers subcommand names; after that, until the second argument is an exact shop
 * ID, it offers shop IDs. Both lists are filtered by the case-insensitive prefix of the last typed
 * argument.
 */
package com.dorverel.atlasshops.commands;

import com.dorverel.atlasshops.ShopMain;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Suggests /shop subcommands and shop IDs to operators only.
 */
public class ShopTabCompleter implements TabCompleter {
    @Override
    public List<String> onTabComplete(CommandSender commandSender, Command command, String s, String[] strings) {
        String cmd = command.getName().toLowerCase();

        // The list is rebuilt on each call, and contains is case-sensitive, so a typed "BUY" still
        // counts as unmatched and gets subcommand suggestions.
        ArrayList<String> possibilities = new ArrayList<>();
        possibilities.add("buy");
        possibilities.add("sell");
        possibilities.add("both");
        possibilities.add("edit");
        possibilities.add("create");
        possibilities.add("remove");
        possibilities.add("additem");
        possibilities.add("remitem");
        possibilities.add("list");
        possibilities.add("setcurrency");

        if (commandSender.isOp()) {
            // Until the first argument is an exact subcommand, this suggests subcommands starting
            // with the last typed argument.
            if (cmd.equalsIgnoreCase("shop") && !possibilities.contains(strings[0])) {
                return possibilities.stream().filter(b -> b.toLowerCase().startsWith(strings[strings.length - 1].toLowerCase())).collect(Collectors.toList());
            } else if (cmd.equalsIgnoreCase("shop") && strings.length > 1 && !strings[0].equalsIgnoreCase("list") && !ShopMain.shops.keySet().contains(strings[1])) {
                // Once the second argument is an exact shop ID, this branch is skipped, so later
                // arguments such as the player name fall through to null.
                return ShopMain.shops.keySet().stream().filter(b -> b.toLowerCase().startsWith(strings[strings.length - 1].toLowerCase())).collect(Collectors.toList());
            }
        }
        // Returning null lets Bukkit use its default completion.
        return null;
    }
}
