/* Plain stand-in of the Minecraft server's Bukkit API, not the real thing. */
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** A click on a slot of an open view. No item moves by the click itself; listeners do all. */
public class InventoryClickEvent {
    private final HumanEntity who;
    private final Inventory top;
    private final Inventory clicked;
    private final int slot;
    private final ClickType click;
    private boolean cancelled;

    public InventoryClickEvent(HumanEntity who, Inventory top, Inventory clicked, int slot, ClickType click) {
        this.who = who;
        this.top = top;
        this.clicked = clicked;
        this.slot = slot;
        this.click = click;
    }

    public HumanEntity getWhoClicked() {
        return who;
    }

    /** The top inventory of the view. */
    public Inventory getInventory() {
        return top;
    }

    public Inventory getClickedInventory() {
        return clicked;
    }

    /** The slot within the clicked inventory. */
    public int getSlot() {
        return slot;
    }

    public ItemStack getCurrentItem() {
        return clicked == null ? null : clicked.getItem(slot);
    }

    public ItemStack getCursor() {
        return who.getItemOnCursor();
    }

    public ClickType getClick() {
        return click;
    }

    public boolean isShiftClick() {
        return click == ClickType.SHIFT_LEFT;
    }

    public InventoryAction getAction() {
        if (click == ClickType.SHIFT_LEFT) return InventoryAction.MOVE_TO_OTHER_INVENTORY;
        if (click == ClickType.DOUBLE_CLICK) return InventoryAction.COLLECT_TO_CURSOR;
        return click == ClickType.RIGHT ? InventoryAction.PICKUP_HALF : InventoryAction.PICKUP_ALL;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
