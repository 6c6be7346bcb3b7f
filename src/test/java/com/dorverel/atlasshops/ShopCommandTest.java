/*
 * Runs each /shop subcommand as the operator Alice or the non-operator Bob, and checks the
 * messages, the YAML under Shops, the views opened for a player and the tab suggestions. Tests
 * that do not create their own shop use the example shop written at enable.
 */
package com.dorverel.atlasshops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Test;

/** The /shop subcommands and their tab completion, typed by an operator player. */
public class ShopCommandTest extends ServerTestBase {

    @Before
    public void startServer() throws Exception {
        start();
        // Only Alice is an operator, which the permission check relies on.
        run("join Alice op", "join Bob");
    }

    @Test
    public void usageIsShownToOperatorsOnly() {
        // A bare /shop prints the usage lines.
        String usage = run("run Alice /shop");
        assertTrue(usage.contains("/shop edit <shopID>"));
        assertTrue(usage.contains("/shop both <shopID> <playerName>"));
        // Even list is refused to a player who is not an operator.
        assertTrue(run("run Bob /shop list").contains("You do not have permission to use this command"));
    }

    @Test
    public void createWritesANewShopFile() {
        // The arguments are the ID, the dynamic flag and then the name; only containment of the
        // name is checked.
        run("run Alice /shop create farm true My Farm");
        YamlConfiguration shop = shopFile("farm");
        assertEquals("farm", shop.getString("Shop.ShopID"));
        assertTrue(shop.getString("Shop.Name").contains("My Farm"));
        assertTrue(shop.getBoolean("Shop.Dynamic"));
    }

    @Test
    public void additemWritesTheHeldItemAndRefusesAnEmptyHand() {
        run("run Alice /shop create farm false Farm");
        // With an empty hand, nothing is written under Shop.4.
        assertTrue(run("run Alice /shop additem farm 5 1 2 3 4").contains("Please hold the item"));
        assertFalse(shopFile("farm").isSet("Shop.4"));

        // The numbers map to buy price 5, buy number 1, sell price 2, sell number 3 and slot 4, as
        // the assertions below show.
        run("hold Alice gold_ingot", "run Alice /shop additem farm 5 1 2 3 4");
        YamlConfiguration shop = shopFile("farm");
        assertEquals(new ItemStack(Material.GOLD_INGOT), shop.getItemStack("Shop.4.Item"));
        assertEquals(5, shop.getInt("Shop.4.BuyPrice"));
        assertEquals(1, shop.getInt("Shop.4.BuyNumber"));
        assertEquals(2, shop.getInt("Shop.4.SellPrice"));
        assertEquals(3, shop.getInt("Shop.4.SellNumber"));
        assertEquals(4, shop.getInt("Shop.4.Slot"));
        // Amount 100 and RPH 5 come from defaults, since the command does not give them.
        assertEquals(100, shop.getInt("Shop.4.Amount"));
        assertEquals(5, shop.getInt("Shop.4.RPH"));
    }

    @Test
    public void remitemRemovesTheSlotSection() {
        run("run Alice /shop remitem example 0");
        // Only the slot's section goes; the shop's other keys stay.
        assertFalse(shopFile("example").isSet("Shop.0"));
        assertTrue(shopFile("example").isSet("Shop.Name"));
    }

    @Test
    public void removeDeletesTheShopFile() {
        run("run Alice /shop remove example");
        assertFalse(new java.io.File(shopsFolder(), "example.yml").exists());
    }

    @Test
    public void setcurrencyStoresMoneyOrTheHeldItem() {
        // With no argument the held item becomes the currency, and "money" switches the shop to
        // Money.
        run("hold Alice gold_ingot", "run Alice /shop setcurrency example");
        assertEquals("CustItem", shopFile("example").getString("Shop.Currency"));
        assertEquals(Material.GOLD_INGOT, shopFile("example").getItemStack("Shop.CurrencyItem").getType());
        run("run Alice /shop setcurrency example money");
        assertEquals("Money", shopFile("example").getString("Shop.Currency"));
    }

    @Test
    public void listPagesFiveShopsAtATimeWithLinks() {
        for (int i = 1; i <= 6; i++) run("run Alice /shop create s" + i + " false S" + i);
        // Created shops are listed only after /asreload.
        run("run Alice /asreload");
        String first = run("run Alice /shop list");
        // Each entry prints "[id]: name", and split with -1 keeps trailing pieces, so five entries
        // give six pieces.
        assertEquals(5, first.split("\\]: ", -1).length - 1);
        // Page 1 links to page 2; six shops fill two pages, so page 2 links back to 1 and not on
        // to 3.
        assertTrue(first.contains("{click: /shop list 2}"));
        String last = run("run Alice /shop list 2");
        assertEquals(2, last.split("\\]: ", -1).length - 1);
        assertTrue(last.contains("{click: /shop list 1}"));
        assertFalse(last.contains("{click: /shop list 3}"));
    }

    @Test
    public void buyAndSellOpenViewsWithItemsAndCurrency() {
        ShopItem diamond = ShopMain.shops.get("example").getShopItem(0);
        run("run console /shop buy example Alice");
        Inventory view = player("Alice").getOpenInventory();
        assertTrue(com.dorverel.atlasshops.util.ShopUtils.isBuyShop(view.getName()));
        // View slot 9 shows shop slot 0, and slot 49 shows the currency item.
        assertEquals(diamond.getBuyItem(), view.getItem(9));
        assertEquals(new ItemStack(Material.EMERALD), view.getItem(49));

        run("run console /shop sell example Alice");
        view = player("Alice").getOpenInventory();
        assertTrue(com.dorverel.atlasshops.util.ShopUtils.isSellShop(view.getName()));
        assertEquals(diamond.getSellItem(), view.getItem(9));
        assertEquals(new ItemStack(Material.EMERALD), view.getItem(49));
        // Nothing is shown in view slot 10, which corresponds to shop slot 1.
        assertNull(view.getItem(10));
        // An offline name gives a message instead of a view.
        assertTrue(run("run console /shop buy example Nobody").contains("Nobody is not online."));
    }

    @Test
    public void tabSuggestsSubcommandsThenShopIds() {
        // First subcommands that match the prefix are suggested, then shop IDs after edit.
        assertTrue(run("tab Alice /shop b").contains("[buy, both]"));
        assertTrue(run("tab Alice /shop edit ex").contains("[example]"));
        // Completing at the end of a full subcommand with no space must not fail.
        assertFalse(run("tab Alice /shop buy").contains("failed"));
    }
}
