// Stand-in for the Bukkit API: a row of item slots with a title.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {

    private final ItemStack[] contents;
    private final String title;

    public Inventory(int size, String title) {
        this.contents = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return contents.length;
    }

    public ItemStack getItem(int slot) {
        return contents[slot];
    }

    public void setItem(int slot, ItemStack item) {
        contents[slot] = item == null ? null : item.clone();
    }

    public ItemStack[] getContents() {
        return contents.clone();
    }

    /**
     * Items past the inventory's size are dropped silently; Bukkit throws
     * IllegalArgumentException.
     */
    public void setContents(ItemStack[] items) {
        for (int i = 0; i < contents.length; i++) {
            setItem(i, i < items.length ? items[i] : null);
        }
    }

    public int firstEmpty() {
        for (int i = 0; i < contents.length; i++) {
            if (contents[i] == null) {
                return i;
            }
        }
        return -1;
    }

    /** Puts each stack in the first empty slot; what finds no room is handed back. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        // Partial stacks of the same item are never topped up; Bukkit fills those before it uses
        // empty slots.
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int slot = firstEmpty();
            if (slot < 0) {
                left.put(i, items[i]);
            } else {
                setItem(slot, items[i]);
            }
        }
        return left;
    }
}
