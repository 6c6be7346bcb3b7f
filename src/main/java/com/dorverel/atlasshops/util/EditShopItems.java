/*
 * Builds the fixed set of icons and buttons for the shop editing screens, each an ItemStack with a
 * chosen material, an optional data value and a display name. The constructor fills the public
 * static fields, so each field stays null until an instance is created, and every later
 * construction replaces all of them with fresh stacks. Several buttons share material and data
 * value and differ only in display name, and one pair is fully identical, so code that compares
 * them has to take the name into account.
 */
package com.dorverel.atlasshops.util;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Icons and buttons used by the shop editing GUI
 */
public class EditShopItems {
    /**
     * These fields are shared static state read directly by other classes. They are reassigned
     * whenever the constructor runs, so a reference kept from before a new construction still
     * points at the older stack. Changing the meta or amount of one of these stacks in place
     * alters it for every later reader of that field.
     */
    public static ItemStack setCurrency, addItem, exit, delete, cancel, save, buyPrice, buyNumber, sellPrice, sellNumber, regen, amount, command, buyPriceSelected, buyNumberSelected, sellPriceSelected, sellNumberSelected, regenSelected, amountSelected,
            commandSelected, plusone, pluseight, plussixteen, plusten, plusonehundred, minusone, minuseight, minussixteen, minusten, minusonehundred, fillerPanes, filler, money, custItem, dynamic,
            shopName, shopNameIcon, itemType, gui_command, editcommand, clearcommand;

    /**
     * Each block follows the same steps: create the stack, take its meta, set the display name and
     * write the meta back. Bukkit's getItemMeta hands back a copy, so without the setItemMeta call
     * the name never reaches the stack. No block reads another item, so the order of the blocks
     * has no effect.
     */
    public EditShopItems() {

        //used for the command edit pane
        clearcommand = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);

        // clearcommand has the same material and data value (14) as the minus buttons, so only its
        // name separates it from them.
        ItemMeta clearcommandMeta = clearcommand.getItemMeta();
        clearcommandMeta.setDisplayName(ChatColor.RED + "Clear the command");
        clearcommand.setItemMeta(clearcommandMeta);

        //used for the command edit pane
        editcommand = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 5);

        // editcommand has the same material and data value (5) as setCurrency and the plus
        // buttons, so its name is what tells them apart.
        ItemMeta editcommandMeta = editcommand.getItemMeta();
        editcommandMeta.setDisplayName(ChatColor.GREEN + "Edit the command");
        editcommand.setItemMeta(editcommandMeta);

        //command pane
        command = new ItemStack(Material.STAINED_GLASS_PANE);

        // Built with no data value, like the six unselected edit field panes below, so only the
        // display name tells this pane apart from those.
        ItemMeta commandMeta = command.getItemMeta();
        commandMeta.setDisplayName(ChatColor.WHITE + "Command");
        command.setItemMeta(commandMeta);

        //selected command pane
        commandSelected = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 9);

        // This pane has the same name as command and differs only by its data value (9), so a
        // check on the name alone cannot tell whether the command pane is selected.
        ItemMeta commandSelectedMeta = commandSelected.getItemMeta();
        commandSelectedMeta.setDisplayName(ChatColor.WHITE + "Command");
        commandSelected.setItemMeta(commandSelectedMeta);

        //command paper
        gui_command = new ItemStack(Material.PAPER);

        // The name is a single space, so the tooltip shows a blank name instead of the material's
        // default name. This stack is identical to shopName below: both are PAPER named with one
        // space.
        ItemMeta gui_commandMeta = gui_command.getItemMeta();
        gui_commandMeta.setDisplayName(" ");
        gui_command.setItemMeta(gui_commandMeta);

        //set to item icon
        itemType = new ItemStack(Material.DRAGONS_BREATH);

        // Only item here built from DRAGONS_BREATH.
        ItemMeta itemTypeMeta = itemType.getItemMeta();
        itemTypeMeta.setDisplayName(ChatColor.WHITE + "Set to Item");
        itemType.setItemMeta(itemTypeMeta);

        //change shop name book
        shopNameIcon = new ItemStack(Material.BOOK);

        ItemMeta shopNameIconMeta = shopNameIcon.getItemMeta();
        shopNameIconMeta.setDisplayName(ChatColor.WHITE + "Change shop name");
        shopNameIcon.setItemMeta(shopNameIconMeta);

        //shop name paper
        shopName = new ItemStack(Material.PAPER);

        // Same material and name as gui_command, so the two stacks cannot be told apart by
        // comparison.
        ItemMeta shopNameMeta = shopName.getItemMeta();
        shopNameMeta.setDisplayName(" ");
        shopName.setItemMeta(shopNameMeta);

        //dynamic icon
        dynamic = new ItemStack(Material.REDSTONE);

        // The constructor always sets the label to the disabled text, and nothing in this class
        // changes it afterwards.
        ItemMeta dynamicMeta = dynamic.getItemMeta();
        dynamicMeta.setDisplayName(ChatColor.WHITE + "Dynamic prices disabled");
        dynamic.setItemMeta(dynamicMeta);

        //use custom item currency
        custItem = new ItemStack(Material.DOUBLE_PLANT);

        ItemMeta custItemMeta = custItem.getItemMeta();
        custItemMeta.setDisplayName(ChatColor.WHITE + "Use a custom currency");
        custItem.setItemMeta(custItemMeta);

        //use vault money
        money = new ItemStack(Material.EMERALD);

        ItemMeta moneyMeta = money.getItemMeta();
        moneyMeta.setDisplayName(ChatColor.WHITE + "Use a Vault based economy plugin");
        money.setItemMeta(moneyMeta);

        //used to set the currency on click in the GUI
        setCurrency = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 5);

        // Same material, data value (5) and name colour as editcommand and the plus buttons. Only
        // the text "Click to set the currency" sets it apart.
        ItemMeta setCurrencyMeta = setCurrency.getItemMeta();
        setCurrencyMeta.setDisplayName(ChatColor.WHITE + "Click to set the currency");
        setCurrency.setItemMeta(setCurrencyMeta);

        //used to add an item on click in the GUI
        addItem = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 3);

        // Data value 3 is used by no other item in this class, so this pane can be matched by
        // material and data alone.
        ItemMeta addItemMeta = addItem.getItemMeta();
        addItemMeta.setDisplayName(ChatColor.WHITE + "Click to add an item");
        addItem.setItemMeta(addItemMeta);

        // exit and cancel are both BARRIER with dark red names. Only the text, "Exit without
        // saving" or "Back", tells them apart.
        exit = new ItemStack(Material.BARRIER);

        ItemMeta exitMeta = exit.getItemMeta();
        exitMeta.setDisplayName(ChatColor.DARK_RED + "Exit without saving");
        exit.setItemMeta(exitMeta);

        // delete is the only WOOL item, and it reuses data value 14, the value the minus buttons
        // and clearcommand use.
        delete = new ItemStack(Material.WOOL, 1, (short) 14);

        ItemMeta deleteMeta = delete.getItemMeta();
        deleteMeta.setDisplayName(ChatColor.RED + "DELETE");
        delete.setItemMeta(deleteMeta);

        // fillerPanes and filler both use a blank one-space name and differ only by data value, 15
        // here against 8 below.
        fillerPanes = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15);

        ItemMeta fillerPanesMeta = fillerPanes.getItemMeta();
        fillerPanesMeta.setDisplayName(" ");
        fillerPanes.setItemMeta(fillerPanesMeta);

        filler = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 8);

        ItemMeta fillerMeta = filler.getItemMeta();
        fillerMeta.setDisplayName(" ");
        filler.setItemMeta(fillerMeta);

        cancel = new ItemStack(Material.BARRIER);

        ItemMeta cancelMeta = cancel.getItemMeta();
        cancelMeta.setDisplayName(ChatColor.DARK_RED + "Back");
        cancel.setItemMeta(cancelMeta);

        // save is the only STRUCTURE_VOID item.
        save = new ItemStack(Material.STRUCTURE_VOID);

        ItemMeta saveMeta = save.getItemMeta();
        saveMeta.setDisplayName(ChatColor.GREEN + "Save");
        save.setItemMeta(saveMeta);

        // Unselected edit field panes
        buyPrice = new ItemStack(Material.STAINED_GLASS_PANE);

        // The six unselected field panes are built with the default data value. Each has a
        // selected twin further down with the same name and data value 9.
        ItemMeta buyPriceMeta = buyPrice.getItemMeta();
        buyPriceMeta.setDisplayName(ChatColor.WHITE + "Buy Price");
        buyPrice.setItemMeta(buyPriceMeta);

        buyNumber = new ItemStack(Material.STAINED_GLASS_PANE);

        ItemMeta buyNumberMeta = buyNumber.getItemMeta();
        buyNumberMeta.setDisplayName(ChatColor.WHITE + "Buy Number");
        buyNumber.setItemMeta(buyNumberMeta);

        sellPrice = new ItemStack(Material.STAINED_GLASS_PANE);

        ItemMeta sellPriceMeta = sellPrice.getItemMeta();
        sellPriceMeta.setDisplayName(ChatColor.WHITE + "Sell Price");
        sellPrice.setItemMeta(sellPriceMeta);

        sellNumber = new ItemStack(Material.STAINED_GLASS_PANE);

        ItemMeta sellNumberMeta = sellNumber.getItemMeta();
        sellNumberMeta.setDisplayName(ChatColor.WHITE + "Sell Number");
        sellNumber.setItemMeta(sellNumberMeta);

        regen = new ItemStack(Material.STAINED_GLASS_PANE);

        ItemMeta regenMeta = regen.getItemMeta();
        regenMeta.setDisplayName(ChatColor.WHITE + "Regen Per Hour");
        regen.setItemMeta(regenMeta);

        amount = new ItemStack(Material.STAINED_GLASS_PANE);

        ItemMeta amountMeta = amount.getItemMeta();
        amountMeta.setDisplayName(ChatColor.WHITE + "Amount");
        amount.setItemMeta(amountMeta);

        // Selected edit field panes
        buyPriceSelected = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 9);

        // The selected panes all share data value 9 with commandSelected. The display name is the
        // only thing that shows which field is selected, and it matches the unselected twin's
        // name.
        ItemMeta buyPriceSelectedMeta = buyPriceSelected.getItemMeta();
        buyPriceSelectedMeta.setDisplayName(ChatColor.WHITE + "Buy Price");
        buyPriceSelected.setItemMeta(buyPriceSelectedMeta);

        buyNumberSelected = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 9);

        ItemMeta buyNumberSelectedMeta = buyNumberSelected.getItemMeta();
        buyNumberSelectedMeta.setDisplayName(ChatColor.WHITE + "Buy Number");
        buyNumberSelected.setItemMeta(buyNumberSelectedMeta);

        sellPriceSelected = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 9);

        ItemMeta sellPriceSelectedMeta = sellPriceSelected.getItemMeta();
        sellPriceSelectedMeta.setDisplayName(ChatColor.WHITE + "Sell Price");
        sellPriceSelected.setItemMeta(sellPriceSelectedMeta);

        sellNumberSelected = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 9);

        ItemMeta sellNumberSelectedMeta = sellNumberSelected.getItemMeta();
        sellNumberSelectedMeta.setDisplayName(ChatColor.WHITE + "Sell Number");
        sellNumberSelected.setItemMeta(sellNumberSelectedMeta);

        regenSelected = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 9);

        ItemMeta regenSelectedMeta = regenSelected.getItemMeta();
        regenSelectedMeta.setDisplayName(ChatColor.WHITE + "Regen Per Hour");
        regenSelected.setItemMeta(regenSelectedMeta);

        amountSelected = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 9);

        ItemMeta amountSelectedMeta = amountSelected.getItemMeta();
        amountSelectedMeta.setDisplayName(ChatColor.WHITE + "Amount");
        amountSelected.setItemMeta(amountSelectedMeta);

        // Plus one button
        plusone = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 5);

        // Plus buttons all use data value 5 with a green name, and minus buttons all use 14 with a
        // red name. The step size exists only in the name text, so +8 and +16, for example, are
        // otherwise the same stack.
        ItemMeta plusoneMeta = plusone.getItemMeta();
        plusoneMeta.setDisplayName(ChatColor.GREEN + "+1");
        plusone.setItemMeta(plusoneMeta);

        // Minus one button
        minusone = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);

        ItemMeta minusoneMeta = minusone.getItemMeta();
        minusoneMeta.setDisplayName(ChatColor.RED + "-1");
        minusone.setItemMeta(minusoneMeta);

        // Plus eight button
        pluseight = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 5);

        ItemMeta pluseightMeta = pluseight.getItemMeta();
        pluseightMeta.setDisplayName(ChatColor.GREEN + "+8");
        pluseight.setItemMeta(pluseightMeta);

        // Minus eight button
        minuseight = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);

        ItemMeta minuseightMeta = minuseight.getItemMeta();
        minuseightMeta.setDisplayName(ChatColor.RED + "-8");
        minuseight.setItemMeta(minuseightMeta);

        // Plus ten button
        plusten = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 5);

        ItemMeta plustenMeta = plusten.getItemMeta();
        plustenMeta.setDisplayName(ChatColor.GREEN + "+10");
        plusten.setItemMeta(plustenMeta);

        // Minus ten button
        minusten = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);

        ItemMeta minustenMeta = minusten.getItemMeta();
        minustenMeta.setDisplayName(ChatColor.RED + "-10");
        minusten.setItemMeta(minustenMeta);

        // Plus sixteen button
        plussixteen = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 5);

        ItemMeta plussixteenMeta = plussixteen.getItemMeta();
        plussixteenMeta.setDisplayName(ChatColor.GREEN + "+16");
        plussixteen.setItemMeta(plussixteenMeta);

        // Minus sixteen button
        minussixteen = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);

        ItemMeta minussixteenMeta = minussixteen.getItemMeta();
        minussixteenMeta.setDisplayName(ChatColor.RED + "-16");
        minussixteen.setItemMeta(minussixteenMeta);

        // Plus one hundred button
        plusonehundred = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 5);

        ItemMeta plusonehundredMeta = plusonehundred.getItemMeta();
        plusonehundredMeta.setDisplayName(ChatColor.GREEN + "+100");
        plusonehundred.setItemMeta(plusonehundredMeta);

        // Minus one hundred button
        minusonehundred = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);

        // Last of the ten step buttons, five plus and five minus, covering steps of 1, 8, 10, 16
        // and 100.
        ItemMeta minusonehundredMeta = minusonehundred.getItemMeta();
        minusonehundredMeta.setDisplayName(ChatColor.RED + "-100");
        minusonehundred.setItemMeta(minusonehundredMeta);
    }

}
