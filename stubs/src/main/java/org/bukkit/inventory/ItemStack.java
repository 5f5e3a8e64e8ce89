// Stand-in for the Bukkit API: a stack of items, equal by type, amount and meta, written to YAML as a map.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack implements Cloneable {

    private Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    /**
     * The old meta is kept as it is; Bukkit converts it to the kind the new type takes.
     */
    public void setType(Material type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean hasItemMeta() {
        return meta != null && !meta.isEmpty();
    }

    /** A copy of the meta, of the kind the type takes; changes count once set back. */
    public ItemMeta getItemMeta() {
        // Gives a meta even for AIR, where Bukkit returns null; only player heads and firework
        // rockets get a special kind.
        ItemMeta copy = type == Material.PLAYER_HEAD ? new SkullMeta() : type == Material.FIREWORK_ROCKET ? new FireworkMeta() : new ItemMeta();
        if (meta != null) {
            meta.copyTo(copy);
        }
        return copy;
    }

    /**
     * Always succeeds; Bukkit returns false for a meta the type cannot take.
     */
    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        return true;
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.meta = meta == null ? null : meta.clone();
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemStack)) {
            return false;
        }
        ItemStack stack = (ItemStack) other;
        return type == stack.type && amount == stack.amount && hasItemMeta() == stack.hasItemMeta()
                && (!hasItemMeta() || meta.equals(stack.meta));
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount);
    }

    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("==", "org.bukkit.inventory.ItemStack");
        map.put("type", type.name());
        map.put("amount", amount);
        if (hasItemMeta()) {
            Map<String, Object> data = new LinkedHashMap<>();
            if (meta.hasDisplayName()) {
                data.put("display-name", meta.getDisplayName());
            }
            if (meta.hasLore()) {
                data.put("lore", meta.getLore());
            }
            if (meta.hasEnchants()) {
                Map<String, Object> enchants = new LinkedHashMap<>();
                meta.getEnchants().forEach((enchantment, level) -> enchants.put(enchantment.getName(), level));
                data.put("enchants", enchants);
            }
            if (!meta.getItemFlags().isEmpty()) {
                List<String> flags = new ArrayList<>();
                meta.getItemFlags().forEach(flag -> flags.add(flag.name()));
                data.put("flags", flags);
            }
            map.put("meta", data);
        }
        return map;
    }

    public static ItemStack deserialize(Map<?, ?> map) {
        ItemStack stack = new ItemStack(Material.valueOf(String.valueOf(map.get("type"))),
                map.get("amount") instanceof Number ? ((Number) map.get("amount")).intValue() : 1);
        if (map.get("meta") instanceof Map) {
            Map<?, ?> data = (Map<?, ?>) map.get("meta");
            ItemMeta meta = stack.getItemMeta();
            if (data.get("display-name") != null) {
                meta.setDisplayName(String.valueOf(data.get("display-name")));
            }
            if (data.get("lore") instanceof List) {
                List<String> lore = new ArrayList<>();
                ((List<?>) data.get("lore")).forEach(line -> lore.add(String.valueOf(line)));
                meta.setLore(lore);
            }
            if (data.get("enchants") instanceof Map) {
                ((Map<?, ?>) data.get("enchants")).forEach((name, level) -> meta.addEnchant(
                        Enchantment.getByName(String.valueOf(name)), ((Number) level).intValue(), true));
            }
            if (data.get("flags") instanceof List) {
                ((List<?>) data.get("flags")).forEach(flag -> meta.addItemFlags(ItemFlag.valueOf(String.valueOf(flag))));
            }
            stack.setItemMeta(meta);
        }
        return stack;
    }

    @Override
    public String toString() {
        return "ItemStack{" + type + " x " + amount + (hasItemMeta() ? ", " + meta : "") + "}";
    }
}
