/* Plain stand-in of the Minecraft server's Bukkit API, not the real thing. */
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/** Type, amount, durability and meta; equals compares all four, isSimilar all but the amount. */
public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private short durability;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) {
        this(type, 1, (short) 0);
    }

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    /** A copy: changes reach the stack only through setItemMeta. */
    public ItemMeta getItemMeta() {
        // A copy is returned even for AIR here, unlike Bukkit, where getItemMeta gives null for an
        // AIR stack.
        return meta.clone();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? new ItemMeta() : meta.clone();
        // Always true in this stub; Bukkit returns false when the meta does not suit the item's
        // type.
        return true;
    }

    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && durability == other.durability && meta.equals(other.meta);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack && isSimilar((ItemStack) o) && amount == ((ItemStack) o).amount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, durability, meta);
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount, durability);
        copy.meta = meta.clone();
        return copy;
    }

    /** The stack as a plain map, as it is written to YAML. */
    public Map<String, Object> serialize() {
        // Name and lore go in as top-level keys here, unlike Bukkit, which keeps them under a
        // nested meta entry.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("type", type.name());
        map.put("amount", amount);
        map.put("damage", (int) durability);
        if (meta.hasDisplayName()) map.put("name", meta.getDisplayName());
        if (meta.hasLore()) map.put("lore", meta.getLore());
        return map;
    }

    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> map) {
        Number amount = (Number) map.get("amount"), damage = (Number) map.get("damage");
        ItemStack stack = new ItemStack(Material.valueOf((String) map.get("type")),
                amount == null ? 1 : amount.intValue(), damage == null ? 0 : damage.shortValue());
        stack.meta.setDisplayName((String) map.get("name"));
        stack.meta.setLore((List<String>) map.get("lore"));
        return stack;
    }

    @Override
    public String toString() {
        return "ItemStack{" + type + " x " + amount + (durability != 0 ? ", damage " + durability : "")
                + (meta.hasDisplayName() ? ", name " + meta.getDisplayName() : "")
                + (meta.hasLore() ? ", lore " + meta.getLore() : "") + "}";
    }
}
