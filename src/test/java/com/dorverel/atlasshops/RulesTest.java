/*
 * Checks the price curve of PriceCalculator, the round trip of HiddenStringUtils, and the counting
 * and removal in ShopListenerMethods. Only the last test starts a server.
 */
package com.dorverel.atlasshops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

import com.dorverel.atlasshops.util.HiddenStringUtils;
import com.dorverel.atlasshops.util.PriceCalculator;
import com.dorverel.atlasshops.util.ShopListenerMethods;

/** The pricing, title-marker and inventory rules the trades rest on. */
public class RulesTest extends ServerTestBase {

    private static double[] prices(int stock) {
        // Only the stock changes between calls, so each assertion isolates the effect of stock on
        // the two prices.
        ShopItem item = new ShopItem(new ItemStack(Material.DIAMOND), 30, 1, 30, 1, stock, 100, 5, 0, "", true);
        new PriceCalculator().calculatePrices(item);
        return new double[] {item.getBuyPrice(), item.getSellPrice()};
    }

    @Test
    public void pricesFollowStockBetweenHalfAndOneAndAHalfTimesTheStaticAmount() {
        // The expected values hold the price at 20 from a stock of 150 upward and at 60 from a
        // stock of 50 downward, with 80 in between giving 38.
        assertEquals(20, prices(200)[0], 0);
        assertEquals(20, prices(150)[1], 0);
        assertEquals(60, prices(25)[0], 0);
        assertEquals(60, prices(50)[1], 0);
        assertEquals(38, prices(80)[0], 0);
        assertEquals(60, prices(0)[1], 0);
    }

    @Test
    public void hiddenStringsReadBackExactly() {
        // The visible "Farm" is followed by an encoded marker of the kind the shop titles carry.
        String title = "Farm" + HiddenStringUtils.encodeString("[EditShop]{farm}(12)");
        assertTrue(HiddenStringUtils.hasHiddenString(title));
        assertEquals("[EditShop]{farm}(12)", HiddenStringUtils.extractHiddenString(title));
        // stripColor drops every colour pair, so the encoded part disappears entirely.
        assertEquals("Farm", org.bukkit.ChatColor.stripColor(title));
        assertFalse(HiddenStringUtils.hasHiddenString("Farm"));
    }

    @Test
    public void modifyItemAmountTakesFromSeveralStacks() throws Exception {
        start();
        run("join Alice", "give Alice emerald 100", "give Alice diamond 3");
        // The 100 emeralds lie in more than one stack, so removing 70 must take from several and
        // leave 30.
        ShopListenerMethods.modifyItemAmount(player("Alice"), new ItemStack(Material.EMERALD), 70);
        assertEquals(30, count("Alice", Material.EMERALD));
        assertEquals(3, count("Alice", Material.DIAMOND));
        // Only 30 emeralds remain, so 31 is not enough.
        assertFalse(ShopListenerMethods.hasEnoughItem(player("Alice"), new ItemStack(Material.EMERALD), 31));
    }
}
