package com.dorverel.atlasshops.util;

/**
 * Checks for shop types hidden in inventory names
 */
public class ShopUtils {

    /**
     * Checks if given inventory's name is a Shop
     * @return true if inventory's name is that of a Shop
     */
    public static boolean isShop(String shopName) {
        // A name without a hidden string is never any shop type, and extraction only runs on names
        // that carry one.
        if(!HiddenStringUtils.hasHiddenString(shopName)) return false;
        // "BuyShop", "SellShop", "BothShop" and "EditShop" all contain "Shop", so this is true for
        // each of them. Test the specific types first before treating a name as a plain Shop.
        if(HiddenStringUtils.extractHiddenString(shopName).contains("Shop")) {
            return true;
        }
        return false;
    }

    /**
     * Checks if given inventory's name is a BuyShop
     * @return true if inventory's name is that of a BuyShop
     */
    public static boolean isBuyShop(String shopName) {
        if(!HiddenStringUtils.hasHiddenString(shopName)) return false;
        if(HiddenStringUtils.extractHiddenString(shopName).contains("BuyShop")) {
            return true;
        }
        return false;
    }

    /**
     * Checks if given inventory's name is a SellShop
     * @return true if inventory's name is that of a SellShop
     */
    public static boolean isSellShop(String shopName) {
        if(!HiddenStringUtils.hasHiddenString(shopName)) return false;
        if(HiddenStringUtils.extractHiddenString(shopName).contains("SellShop")) {
            return true;
        }
        return false;
    }

    /**
     * Checks if given inventory's name is a BothShop
     * @return true if inventory's name is that of a BothShop
     */
    public static boolean isBothShop(String shopName) {
        if(!HiddenStringUtils.hasHiddenString(shopName)) return false;
        if(HiddenStringUtils.extractHiddenString(shopName).contains("BothShop")) {
            return true;
        }
        return false;
    }

    /**
     * Checks if given inventory's name is an EditShop
     * @return true if inventory's name is that of an EditShop
     */
    public static boolean isEditShop(String shopName) {
        if(!HiddenStringUtils.hasHiddenString(shopName)) return false;
        if(HiddenStringUtils.extractHiddenString(shopName).contains("EditShop")) {
            return true;
        }
        return false;
    }

}
