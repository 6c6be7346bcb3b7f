/*
 * Drives the /shop edit inventory the way an operator would, with clicks and anvil text, and
 * checks the title markers, the YAML written on save, the list output, deletion and
 * DataHandler.updateShops. Each test starts a fresh server with Alice as operator, and the example
 * shop is loaded at enable.
 */
package com.dorverel.atlasshops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Before;
import org.junit.Test;

import com.dorverel.atlasshops.util.DataHandler;
import com.dorverel.atlasshops.util.ShopUtils;

/** The in-game shop editor opened by /shop edit, and what its save writes. */
public class EditorTest extends ServerTestBase {

    @Before
    public void startServer() throws Exception {
        start();
        run("join Alice op");
    }

    @Test
    public void editorAddsAnItemSetsItsPriceRenamesTheShopAndSaves() {
        run("run Alice /shop edit example");
        // isEditShop reads the hidden marker in the title, not the visible text.
        assertTrue(ShopUtils.isEditShop(player("Alice").getOpenInventory().getName()));
        // Empty slot 10 is shop slot 1; the item goes into slot 13, then +10, +1 and save.
        run("click Alice 10", "cursor Alice gold_ingot", "click Alice 13", "click Alice 32", "click Alice 23", "click Alice 53");
        // Slot 7 opens the rename anvil, the anvil line types the name, and clicking slot 2, the
        // anvil output, confirms it.
        run("click Alice 7", "anvil Alice Gold Market", "click Alice 2");
        assertTrue(player("Alice").getOpenInventory().getName().startsWith("Gold Market - [Edit Mode]"));
        assertTrue(run("click Alice 53").contains("Shop saved!"));

        YamlConfiguration shop = shopFile("example");
        assertEquals("Gold Market", shop.getString("Shop.Name"));
        assertEquals(Material.GOLD_INGOT, shop.getItemStack("Shop.1.Item").getType());
        // The new item starts with no price, so the +10 and +1 clicks give 11.
        assertEquals(11.0, shop.getDouble("Shop.1.BuyPrice"), 0);
        // The example shop's untouched slot 0 is written back alongside it.
        assertEquals(15.0, shop.getDouble("Shop.0.BuyPrice"), 0);
        assertTrue(run("run Alice /shop list").contains("[example]: Gold Market"));

        // /asreload makes st editable; for this static shop the edit view puts redstone in slot 6.
        run("run Alice /shop create st false Static", "run Alice /asreload", "run Alice /shop edit st");
        assertEquals(Material.REDSTONE, player("Alice").getOpenInventory().getItem(6).getType());
    }

    @Test
    public void twoOperatorsEditingAtOnceKeepTheirOwnViewsAndShops() {
        run("join Bob op", "run Alice /shop create st false Static", "run Alice /asreload");
        // Slot 9 opens example item 0, whose buy price of 15 becomes 16.0 on slot 23, although Bob
        // opened his own editor between those two clicks.
        run("run Alice /shop edit example", "click Alice 9", "run Bob /shop edit st", "click Alice 23");
        assertTrue(player("Alice").getOpenInventory().getName().startsWith("Buy Price: 16.0"));

        // Both players open a rename anvil, but only Alice types and confirms, so only her shop is
        // renamed.
        run("click Alice 45", "click Alice 7", "click Bob 7", "anvil Alice Gold Market", "click Alice 2");
        assertEquals("Gold Market", ShopMain.editShops.get("example").getName());
        assertTrue(ShopMain.editShops.get("st").getName().contains("Static"));
    }

    @Test
    public void editorDeleteRemovesTheShopFile() {
        run("run Alice /shop edit example");
        // Slot 8 deletes the shop being edited.
        assertTrue(run("click Alice 8").contains("Shop Removed"));
        assertFalse(new File(shopsFolder(), "example.yml").exists());
        // Deletion clears the in-memory map as well as the file.
        assertFalse(ShopMain.shops.containsKey("example"));
    }

    @Test
    public void updateShopsWritesTheEditedShopAndTheFixedAmountOfStaticShops() {
        // The in-memory editing copy is changed directly, then written out by updateShops.
        Shop shop = ShopMain.editShops.get("example");
        shop.setDynamic(false);
        shop.getShopItem(0).setStock(40);
        shop.getShopItem(0).setStaticAmount(70);
        shop.getShopItem(0).setRph(9);
        new DataHandler().updateShops("example");

        YamlConfiguration file = shopFile("example");
        assertFalse(file.getBoolean("Shop.Dynamic"));
        // For a static shop, both Amount and EqualizerAmount are written as the static amount 70,
        // not the stock of 40.
        assertEquals(70, file.getInt("Shop.0.Amount"));
        assertEquals(70, file.getInt("Shop.0.EqualizerAmount"));
        assertEquals(9, file.getInt("Shop.0.RPH"));
        assertEquals("CustItem", file.getString("Shop.Currency"));
    }
}
