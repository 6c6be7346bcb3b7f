/*
 * Checks what enabling, loading, /asreload and the restock steps do to config.yml, the shop files
 * and ShopMain.shops. Shop files are written into the temporary folder before start wherever
 * loading is checked.
 */
package com.dorverel.atlasshops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

/** Enabling, loading the shop files, reloading and restocking. */
public class ShopMainTest extends ServerTestBase {

    @Test
    public void enablingOnAnEmptyFolderWritesTheDefaultsAndLoadsTheExample() throws Exception {
        start();
        YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(folder.getRoot(), "plugins/AtlasShops/config.yml"));
        // Defaults written on enable: RESTOCK 5 and VAULT_FOUND true.
        assertEquals(5, config.getInt("RESTOCK"));
        assertTrue(config.getBoolean("VAULT_FOUND"));
        assertEquals("Example Shop", shopFile("example").getString("Shop.Name"));
        assertEquals("Example Shop", ShopMain.shops.get("example").getName());
    }

    @Test
    public void loadingFillsMissingDefaultsAndSkipsFilesWithoutAShop() throws Exception {
        // farm has no RPH or EqualizerAmount, and notes.yml has no Shop section.
        writeShop("farm", "CustItem", false, "    BuyPrice: 4\n    BuyNumber: 1\n    SellPrice: 2\n    SellNumber: 1\n    Amount: 100\n");
        Files.write(new File(shopsFolder(), "notes.yml").toPath(), "Other: 1\n".getBytes(StandardCharsets.UTF_8));
        start();
        // Loading fills the defaults: RPH 5, and EqualizerAmount taken from Amount, 100.
        assertEquals(5, shopFile("farm").getInt("Shop.0.RPH"));
        assertEquals(100, shopFile("farm").getInt("Shop.0.EqualizerAmount"));
        // Only farm is loaded; notes is skipped, and the example shop is absent here, unlike on an
        // empty folder.
        assertEquals(1, ShopMain.shops.size());
        assertEquals(4.0, ShopMain.shops.get("farm").getShopItem(0).getBuyPrice(), 0);
    }

    @Test
    public void asreloadLoadsAShopWrittenSinceTheStart() throws Exception {
        start();
        run("join Alice op");
        writeShop("farm", "CustItem", false, "    BuyPrice: 4\n    BuyNumber: 1\n    SellPrice: 2\n    SellNumber: 1\n    Amount: 100\n");
        // A file written after start is not seen until /asreload.
        assertFalse(run("run Alice /shop list").contains("[farm]"));
        assertTrue(run("run Alice /asreload").contains("data reloaded"));
        assertTrue(run("run Alice /shop list").contains("[farm]: farm shop"));
    }

    @Test
    public void hourlyTaskStepsDynamicStockByRphAndDisableStepsEveryShopByRestock() throws Exception {
        // farm is dynamic, 10 above its equalizer; mine is static, 10 below it.
        writeShop("farm", "CustItem", true, "    BuyPrice: 4\n    BuyNumber: 1\n    SellPrice: 2\n    SellNumber: 1\n"
                + "    Amount: 110\n    EqualizerAmount: 100\n    RPH: 3\n");
        writeShop("mine", "CustItem", false, "    BuyPrice: 4\n    BuyNumber: 1\n    SellPrice: 2\n    SellNumber: 1\n"
                + "    Amount: 90\n    EqualizerAmount: 100\n    RPH: 3\n");
        start();
        // Enable runs one step: the dynamic 110 moves by RPH 3 toward 100, giving 107, while the
        // static 90 stays.
        assertEquals(107, shopFile("farm").getInt("Shop.0.Amount"));
        assertEquals(90, shopFile("mine").getInt("Shop.0.Amount"));
        run("stop");
        // Stopping steps every shop by RESTOCK 5 toward 100: farm 107 becomes 102, and mine 90
        // becomes 95.
        assertEquals(102, shopFile("farm").getInt("Shop.0.Amount"));
        assertEquals(95, shopFile("mine").getInt("Shop.0.Amount"));
    }
}
