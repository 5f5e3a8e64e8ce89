package com.github.lantelin.auctioneer.utils;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.OfflinePlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Builds the menu items: a stack with a name, lore lines and an optional glow.
 */
public class ItemBuilder {

    private final ItemStack item;

    public ItemBuilder(XMaterial material) {
        this(material, 1);
    }

    public ItemBuilder(XMaterial material, int amount) {
        this.item = new ItemStack(material.parseMaterial(), amount);
    }

    /**
     * Works on the given stack itself, not a copy.
     */
    public ItemBuilder(ItemStack item) {
        this.item = item;
    }

    public ItemBuilder setName(String name) {
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return this;
    }

    public ItemBuilder addLoreLine(String line) {
        ItemMeta meta = item.getItemMeta();
        List<String> lore = meta.hasLore() ? meta.getLore() : new ArrayList<>();
        lore.add(line);
        meta.setLore(lore);
        item.setItemMeta(meta);
        return this;
    }

    /**
     * Adds a hidden enchantment, so the item glows without listing it.
     */
    public ItemBuilder setGlowing() {
        ItemMeta meta = item.getItemMeta();
        meta.addEnchant(Enchantment.DURABILITY, 1, true);
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        item.setItemMeta(meta);
        return this;
    }

    /**
     * Shows the player's face on a player head.
     */
    public ItemBuilder setSkullOwner(OfflinePlayer owner) {
        if (item.getItemMeta() instanceof SkullMeta) {
            SkullMeta meta = (SkullMeta) item.getItemMeta();
            meta.setOwningPlayer(owner);
            item.setItemMeta(meta);
        }
        return this;
    }

    public ItemStack toItemStack() {
        return item;
    }
}
