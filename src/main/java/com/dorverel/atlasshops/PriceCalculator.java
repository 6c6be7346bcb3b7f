/*
 * Recomputes a shop item's buy and sell prices from its stock, scaling each base price by
 * STATIC_AMOUNT divided by the stock, with stock clamped to the MIN_STOCK..MAX_STOCK range.
 */
package com.dorverel.atlasshops;

public class PriceCalculator {

    /**
     * Read once when the class initializes, so ShopMain.config must be loaded before the first
     * use, and later config changes are not seen; doubles keep the divisions fractional.
     */
    private static final double MAX_STOCK = ShopMain.config.getInt("MAX_STOCK");
    private static final double MIN_STOCK = ShopMain.config.getInt("MIN_STOCK");
    private static final double STATIC_AMOUNT = ShopMain.config.getInt("STATIC_AMOUNT");

    public PriceCalculator(){

    }

    /**
     * Example: base 10, STATIC_AMOUNT 100, MAX_STOCK 150, stock 200 gives 10 * (100/150) = 6.67,
     * truncated to 6; at stock 50 it gives 20.
     */
    public void calculatePrices(ShopItem shopItem){
        //Prices
        //Buy * (Static/Stock)
        if(shopItem.getStock() > MAX_STOCK){
            shopItem.setBuyPrice((int) (shopItem.getBuyPriceBase() * ( STATIC_AMOUNT / MAX_STOCK)));
            //Sell * (Static/Stock)
            shopItem.setSellPrice((int) (shopItem.getSellPriceBase() * ( STATIC_AMOUNT / MAX_STOCK)));
        } else if(shopItem.getStock() < MIN_STOCK){
            shopItem.setBuyPrice((int) (shopItem.getBuyPriceBase() * ( STATIC_AMOUNT / MIN_STOCK)));
            //Sell * (Static/Stock)
            shopItem.setSellPrice((int) (shopItem.getSellPriceBase() * ( STATIC_AMOUNT / MIN_STOCK)));
        } else {
            shopItem.setBuyPrice((int) (shopItem.getBuyPriceBase() * ( STATIC_AMOUNT / shopItem.getStock())));
            //Sell * (Static/Stock)
            shopItem.setSellPrice((int) (shopItem.getSellPriceBase() * ( STATIC_AMOUNT / shopItem.getStock())));
        }
    }
}
