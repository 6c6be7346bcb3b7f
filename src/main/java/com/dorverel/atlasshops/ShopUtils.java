/*
 * Classifies a title by its hidden text: each check needs that text to exist and to contain
 * "Shop", "BuyShop" or "SellShop". Buy and sell titles therefore also pass isShop, while a
 * "[BothShop]" title passes isShop alone.
 */
package com.dorverel.atlasshops;

import com.dorverel.atlasshops.util.HiddenStringUtils;

public class ShopUtils {
    public static boolean isShop(String shopName) {
        if (HiddenStringUtils.hasHiddenString(shopName) && HiddenStringUtils.extractHiddenString(shopName).contains("Shop")) return true;
        return false;
    }

    public static boolean isBuyShop(String shopName) {
        if (HiddenStringUtils.hasHiddenString(shopName) && HiddenStringUtils.extractHiddenString(shopName).contains("BuyShop")) return true;
        return false;
    }

    public static boolean isSellShop(String shopName) {
        if (HiddenStringUtils.hasHiddenString(shopName) && HiddenStringUtils.extractHiddenString(shopName).contains("SellShop")) return true;
        return false;
    }
}
