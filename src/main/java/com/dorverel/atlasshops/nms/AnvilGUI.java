/*
 * Lets one player type text through an anvil inventory and passes each click in it to a handler.
 * Call setSlot first, then open: open places the stored items at each slot's ordinal, registers
 * this object as a listener under ShopMain, and shows the inventory. Each later click in that
 * inventory is cancelled. A click in the anvil itself also becomes an AnvilClickEvent, whose close
 * and destroy flags decide afterwards whether the view closes and whether the listener is
 * unregistered. Closing the view unregisters the listener as well.
 */
package com.dorverel.atlasshops.nms;

import com.dorverel.atlasshops.ShopMain;

import java.lang.reflect.InvocationTargetException;
import java.util.EnumMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A text input built on an anvil inventory. A click in it is cancelled and handed to the handler
 * with the clicked slot and the name on the clicked item, which for the output is the typed text.
 */
public class AnvilGUI implements Listener {
    /**
     * The order of the constants matters, because ordinal() is the anvil slot index (0, 1, 2) both
     * when items are placed and when a clicked slot is mapped back.
     */
    public enum AnvilSlot {
        INPUT_LEFT, INPUT_RIGHT, OUTPUT;
    }

    public interface AnvilClickEventHandler {
        void onAnvilClick(AnvilClickEvent event);
    }

    public class AnvilClickEvent {
        private final AnvilSlot slot;
        private final String name;
        /**
         * Both flags default to true, so a handler that changes neither ends the session after a
         * single click.
         */
        private boolean close = true;
        private boolean destroy = true;

        public AnvilClickEvent(AnvilSlot slot, String name) {
            this.slot = slot;
            this.name = name;
        }

        public AnvilSlot getSlot() {
            return slot;
        }

        public String getName() {
            return name;
        }

        public void setWillClose(boolean close) {
            this.close = close;
        }

        public void setWillDestroy(boolean destroy) {
            this.destroy = destroy;
        }
    }

    private final Player player;
    private final AnvilClickEventHandler handler;
    /**
     * EnumMap iterates in ordinal order, and a slot that was never set stays empty in the opened
     * inventory.
     */
    private final EnumMap<AnvilSlot, ItemStack> items = new EnumMap<AnvilSlot, ItemStack>(AnvilSlot.class);
    private Inventory inv;

    public AnvilGUI(Player player, AnvilClickEventHandler handler) {
        this.player = player;
        this.handler = handler;
    }

    public void setSlot(AnvilSlot slot, ItemStack item) {
        items.put(slot, item);
    }

    /**
     * Items passed to setSlot after this call are not placed, because the inventory is filled only
     * here.
     */
    public void open() throws IllegalAccessException, InvocationTargetException, InstantiationException {
        inv = Bukkit.createInventory(null, InventoryType.ANVIL, "Repair & Name");
        for (AnvilSlot slot : items.keySet()) {
            inv.setItem(slot.ordinal(), items.get(slot));
        }
        JavaPlugin plugin = JavaPlugin.getPlugin(ShopMain.class);
        // The listener receives every inventory event on the server, so both handlers below first
        // compare against inv by identity.
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
        player.openInventory(inv);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Cancelling before the next check also stops clicks in the player's own inventory from
        // moving items while the anvil is open.
        if (event.getInventory() != inv) return;
        event.setCancelled(true);
        // Clicks in the player's own inventory stop here without reaching the handler.
        if (event.getClickedInventory() != inv) return;
        ItemStack item = event.getCurrentItem();
        String name = "";
        if (item != null && item.getItemMeta().hasDisplayName()) {
            name = item.getItemMeta().getDisplayName();
        }
        // In the anvil, getSlot is 0 to 2 and indexes values() directly, so slot 2 gives OUTPUT,
        // whose name is the typed text.
        AnvilClickEvent clickEvent = new AnvilClickEvent(AnvilSlot.values()[event.getSlot()], name);
        handler.onAnvilClick(clickEvent);
        // The handler may have changed either flag, and they are read only after it returns.
        if (clickEvent.close) {
            player.closeInventory();
        }
        if (clickEvent.destroy) {
            destroy();
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        // Any close of this view, by the player or by code, unregisters the listener.
        if (event.getInventory() == inv) {
            destroy();
        }
    }

    private void destroy() {
        // This removes the object from every event, so it gets no more clicks until open registers
        // it again.
        HandlerList.unregisterAll(this);
    }
}
