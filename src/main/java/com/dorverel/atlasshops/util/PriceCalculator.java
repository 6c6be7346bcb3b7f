package com.dorverel.atlasshops.util;

import com.dorverel.atlasshops.ShopItem;

/**
 * Calculates dynamic shop prices from stock levels
 */
public class PriceCalculator {

    /**
     * Both fields are overwritten on every call, so they only ever hold the bounds of the last
     * item calculated.
     */
    private double minVal = 0;
    private double maxVal = 0;

    /**
     * Recalculates a ShopItem's buy/sell prices based on its current stock
     *
     * @param shopItem item to calculate - original prices stored in item
     */
    public void calculatePrices(ShopItem shopItem) {
        // Set a min and max stock
        minVal = shopItem.getStaticAmount() * .50;
        // The bounds are half and one and a half times the static amount, so a static amount of
        // 100 gives 50 and 150. A static amount of 0 makes both 0, so any positive stock takes the
        // first branch. There 0/0 yields NaN, which Math.round turns into 0.
        maxVal = shopItem.getStaticAmount() * 1.5;
        // If stock is greater than 0
        if (shopItem.getStock() > 0) {
            // If stock is at least maxVal
            if (shopItem.getStock() >= maxVal) {
                // Set prices at minimum possible
                shopItem.setBuyPrice(Math.round(shopItem.getBuyPriceBase() * (shopItem.getStaticAmount() / maxVal)));
                // Floor price is two thirds of base. With base 30 and stock 200, the price is
                // round(30 × 100/150) = 20.
                shopItem.setSellPrice(Math.round(shopItem.getSellPriceBase() * (shopItem.getStaticAmount() / maxVal)));
                // If stock is at most minVal
            } else if (shopItem.getStock() <= minVal) {
                // Set prices at maximum possible
                shopItem.setBuyPrice(Math.round(shopItem.getBuyPriceBase() * (shopItem.getStaticAmount() / minVal)));
                // Ceiling price is twice the base. With base 30 and stock 25, the price is
                // round(30 × 100/50) = 60.
                shopItem.setSellPrice(Math.round(shopItem.getSellPriceBase() * (shopItem.getStaticAmount() / minVal)));
                // Anywhere within the minVal and maxVal
            } else {
                // Scale prices by the ratio of the static amount to the current stock
                shopItem.setBuyPrice(Math.round(shopItem.getBuyPriceBase() * (shopItem.getStaticAmount() / (double) shopItem.getStock())));
                // With base 30 and stock 80, the price is round(30 × 1.25) = round(37.5) = 38.
                shopItem.setSellPrice(Math.round(shopItem.getSellPriceBase() * (shopItem.getStaticAmount() / (double) shopItem.getStock())));
            }
            // Stock is zero or below
        } else {
            // With no stock the prices stay at the ceiling of twice the base, so base 30 with
            // static amount 100 gives 60.
            shopItem.setBuyPrice(Math.round(shopItem.getBuyPriceBase() * (shopItem.getStaticAmount() / minVal)));
            shopItem.setSellPrice(Math.round(shopItem.getSellPriceBase() * (shopItem.getStaticAmount() / minVal)));
        }
    }

}
