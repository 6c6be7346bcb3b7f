/*
 * Plays whole trades through the buy, sell and both views and checks inventories, balances, stock
 * in the shop files and the price lines in the lore. Item-currency shops move emeralds and
 * diamonds, Money shops use the Vault balance, and a Command item runs a console command. What
 * does not fit in a full inventory is dropped, and shift or double clicks move nothing. Most tests
 * write their own shop before start.
 */
package com.dorverel.atlasshops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

/** Clicks in the buy, sell and both views, paid with an item or through the Vault economy. */
public class TradeTest extends ServerTestBase {
    /**
     * One trade is 10 diamonds, bought for 10 or sold for 5, with stock at its equalizer of 100.
     */
    private static final String TEN_FOR_TEN = "    BuyPrice: 10\n    BuyNumber: 10\n    SellPrice: 5\n    SellNumber: 10\n"
            + "    Amount: 100\n    EqualizerAmount: 100\n    RPH: 5\n";

    private String lore(int slot) {
        // The lore has its colours stripped, serves as the assertion message and is searched with
        // contains.
        return org.bukkit.ChatColor.stripColor(player("Alice").getOpenInventory().getItem(slot).getItemMeta().getLore().toString());
    }

    @Test
    public void itemCurrencyBuyAndSellMoveItemsStockAndPrices() throws Exception {
        writeShop("farm", "CustItem", true, TEN_FOR_TEN);
        start();
        // Ten emeralds pay for exactly one buy.
        run("join Alice", "give Alice emerald 10", "run console /shop buy farm Alice", "click Alice 9");
        assertEquals(0, count("Alice", Material.EMERALD));
        assertEquals(10, count("Alice", Material.DIAMOND));
        // Stock drops from 100 to 90, which raises the dynamic buy price to 11.0.
        assertEquals(90, shopFile("farm").getInt("Shop.0.Amount"));
        assertTrue(lore(9), lore(9).contains("Stock: 90") && lore(9).contains("Buy Price: 11.0"));

        run("run console /shop sell farm Alice", "click Alice 9");
        assertEquals(0, count("Alice", Material.DIAMOND));
        // Selling at a stock of 90 pays 6, not 5, and returns the stock to 100 and the sell price
        // to 5.0.
        assertEquals(6, count("Alice", Material.EMERALD));
        assertEquals(100, shopFile("farm").getInt("Shop.0.Amount"));
        assertTrue(lore(9), lore(9).contains("Stock: 100") && lore(9).contains("Sell Price: 5.0"));

        run("run console /shop buy farm Alice");
        assertEquals(new ItemStack(Material.EMERALD), player("Alice").getOpenInventory().getItem(49));
        // The price is 10 again but Alice holds 6, so the buy is refused, the view closes and the
        // stock stays.
        assertTrue(run("click Alice 9").contains("You don't have enough currency!"));
        assertNull(player("Alice").getOpenInventory());
        assertEquals(100, shopFile("farm").getInt("Shop.0.Amount"));
    }

    @Test
    public void bothViewBuysOnLeftClickAndSellsOnRightClickShowingBothNewPrices() throws Exception {
        writeShop("farm", "CustItem", true, TEN_FOR_TEN);
        start();
        run("join Alice", "give Alice emerald 10", "run console /shop both farm Alice");
        assertTrue(com.dorverel.atlasshops.util.ShopUtils.isBothShop(player("Alice").getOpenInventory().getName()));
        // A left click buys and a right click sells, and the lore shows both prices with the trade
        // size.
        run("click Alice 9 left");
        assertEquals(10, count("Alice", Material.DIAMOND));
        // At a stock of 90 both prices rise: buy 11.0 and sell 6.0.
        assertTrue(lore(9), lore(9).contains("Buy Price: 11.0 x10") && lore(9).contains("Sell Price: 6.0 x10"));
        run("click Alice 9 right");
        assertEquals(0, count("Alice", Material.DIAMOND));
        assertEquals(6, count("Alice", Material.EMERALD));
        assertEquals(100, shopFile("farm").getInt("Shop.0.Amount"));
        assertTrue(lore(9), lore(9).contains("Buy Price: 10.0 x10") && lore(9).contains("Sell Price: 5.0 x10"));
    }

    @Test
    public void moneyTradesGoThroughTheEconomyAndCommandItemsRunTheirCommand() throws Exception {
        // bank is a static Money shop: slot 0 holds diamonds with an empty command, and slot 1
        // holds paper for 7 that runs a command with %player%.
        writeShop("bank", "Money", false, TEN_FOR_TEN + "    Command: ''\n"
                + "  '1':\n    Item: {'==': ItemStack, type: PAPER, amount: 1, damage: 0}\n    Slot: 1\n"
                + "    BuyPrice: 7\n    BuyNumber: 1\n    SellPrice: 1\n    SellNumber: 1\n    Amount: 100\n"
                + "    Command: 'give %player% diamond 1'\n");
        start();
        // 20 money minus the price of 10 leaves 10.
        run("join Alice", "money Alice 20", "run console /shop buy bank Alice", "click Alice 9");
        assertTrue(run("balance Alice").contains("Alice has 10.0"));
        assertEquals(10, count("Alice", Material.DIAMOND));
        // View slot 10 is shop slot 1; the command runs as console with Alice's name and costs 7,
        // leaving 3, and the view closes.
        assertTrue(run("click Alice 10").contains("[CONSOLE runs] give Alice diamond 1"));
        assertTrue(run("balance Alice").contains("Alice has 3.0"));
        assertNull(player("Alice").getOpenInventory());

        run("run console /shop sell bank Alice", "click Alice 9");
        // The static sell price of 5 brings the balance from 3 to 8.
        assertTrue(run("balance Alice").contains("Alice has 8.0"));
        assertEquals(0, count("Alice", Material.DIAMOND));
    }

    @Test
    public void whatAFullInventoryCannotTakeIsDroppedAtThePlayersFeet() throws Exception {
        writeShop("farm", "CustItem", true, TEN_FOR_TEN);
        writeShop("mine", "CustItem", false, TEN_FOR_TEN);
        writeShop("bank", "Money", false, TEN_FOR_TEN);
        start();
        // 35 slots of iron; the last slot holds what the trade is paid with or takes.
        run("join Alice", "give Alice iron_ingot 2240", "give Alice emerald 20", "run console /shop buy mine Alice");
        assertTrue(run("click Alice 9").contains("ItemStack{DIAMOND x 10} dropped at"));
        // The emerald stack still holds 10 after payment, so the diamonds have nowhere to go.
        assertEquals(10, count("Alice", Material.EMERALD));

        run("join Bob", "give Bob iron_ingot 2240", "give Bob diamond 20", "run console /shop sell mine Bob");
        // Bob's last slot still holds 10 diamonds, so the 5 emeralds are dropped.
        assertTrue(run("click Bob 9").contains("ItemStack{EMERALD x 5} dropped at"));
        assertEquals(10, count("Bob", Material.DIAMOND));
        run("run console /shop sell farm Bob");
        // This sale empties that slot, yet the payment is still dropped.
        assertTrue(run("click Bob 9").contains("ItemStack{EMERALD x 5} dropped at"));
        assertEquals(0, count("Bob", Material.DIAMOND));

        // 2304 fills all 36 slots; money needs no slot, so the diamonds drop and the balance
        // reaches 0.
        run("join Carol", "give Carol iron_ingot 2304", "money Carol 10", "run console /shop buy bank Carol");
        assertTrue(run("click Carol 9").contains("ItemStack{DIAMOND x 10} dropped at"));
        assertTrue(run("balance Carol").contains("Carol has 0.0"));
    }

    @Test
    public void shiftAndDoubleClicksAreCancelledAndMoveNothing() throws Exception {
        start();
        run("join Alice", "give Alice emerald 64", "run console /shop buy example Alice");
        ItemStack shown = player("Alice").getOpenInventory().getItem(9).clone();
        // Shift and double clicks are cancelled both on the shop item and at slot 54, so neither
        // inventory changes.
        assertTrue(run("click Alice 9 shift").contains("(cancelled)"));
        assertTrue(run("click Alice 54 shift").contains("(cancelled)"));
        assertTrue(run("click Alice 54 double").contains("(cancelled)"));
        assertEquals(64, count("Alice", Material.EMERALD));
        assertEquals(0, count("Alice", Material.DIAMOND));
        assertEquals(shown, player("Alice").getOpenInventory().getItem(9));
    }
}
