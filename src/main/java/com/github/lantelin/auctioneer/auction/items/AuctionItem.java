/*
 * Keeps one auction reward stored under auction-items.<id> in the RewardData file, holding each
 * value both in a field and in the file. The constructor fills any missing key with a default and
 * saves once if it added any. Every setter updates the field and the file and saves at once.
 * delete removes the whole section while the fields stay in memory, so add can write them back.
 */
package com.github.lantelin.auctioneer.auction.items;

import com.github.lantelin.auctioneer.auction.RewardData;
import com.github.lantelin.auctioneer.utils.ItemBuilder;
import com.github.lantelin.auctioneer.utils.Utils;
import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class AuctionItem {

    private RewardData rewardData;
    private FileConfiguration data;
    private ItemStack item;
    private double baseCost;
    private int id;
    private List<String> commands;
    private boolean giveItem;
    private String displayName;

    public AuctionItem(int id) {
        this.rewardData = new RewardData();
        this.data = rewardData.getData();
        this.id = id;
        // Set only when a default is written, so an item whose keys all exist causes no save.
        boolean changed = false;

        // A new id gets a stone-button placeholder whose lore asks the user to pick an item from
        // their inventory.
        if (!data.isSet("auction-items." + id)) {
            ItemStack stack = new ItemBuilder(XMaterial.STONE_BUTTON).setName(Utils.colorize("&cNo Item Selected"))
                    .addLoreLine(Utils.colorize("&7Change this item by clicking one"))
                    .addLoreLine(Utils.colorize("&7of the items from your inventory.")).toItemStack();

            data.set("auction-items." +id + ".item-stack", stack);
            changed = true;
        }
        this.item = data.getItemStack("auction-items." + id + ".item-stack");

        // A missing base cost defaults to 20000. The other keys default to an empty command list,
        // true for give-item and an empty display name.
        if (!data.isSet("auction-items." +id + ".base-cost")) {
            data.set("auction-items." +id + ".base-cost", 20000);
            changed = true;
        }
        this.baseCost = data.getDouble("auction-items." + id + ".base-cost");


        if (!data.isSet("auction-items." + id + ".commands")) {
            data.set("auction-items." + id + ".commands", new ArrayList<String>());
            changed = true;
        }
        this.commands = data.getStringList("auction-items." + id + ".commands");

        if (!data.isSet("auction-items." + id + ".give-item")) {
            data.set("auction-items." + id + ".give-item", true);
            changed = true;
        }
        this.giveItem = data.getBoolean("auction-items." + id + ".give-item");

        if (!data.isSet("auction-items." + id + ".display-name")) {
            data.set("auction-items." + id + ".display-name", "");
            changed = true;
        }
        this.displayName = data.getString("auction-items." + id + ".display-name");

        if (changed) {
            rewardData.save();
        }
    }

    public int getID() {
        return this.id;
    }

    /**
     * Get the {@link ItemStack} the specified item holds
     * @param withDisplayName should the custom display name be included
     * @return the {@link ItemStack}
     */
    public ItemStack getItemStack(boolean withDisplayName) {
        // The clone keeps the colorized display name off the stored item. Without a name, the held
        // stack itself is returned, so changes to it affect this item.
        if (withDisplayName) {
            ItemStack stack = item.clone();
            ItemMeta itemMeta = stack.getItemMeta();
            itemMeta.setDisplayName(Utils.colorize(getDisplayName()));
            stack.setItemMeta(itemMeta);
            return stack;
        }
        return this.item;
    }

    public void setItemStack(ItemStack item) {
        this.item = item;
        this.data.set("auction-items." + id + ".item-stack", item);
        this.rewardData.save();
    }

    public double getBaseCost() {
        return this.baseCost;
    }

    public void setBaseCost(double baseCost) {
        this.baseCost = baseCost;
        this.data.set("auction-items." + id + ".base-cost", baseCost);
        this.rewardData.save();
    }

    /**
     * Get the choice of whether the item should be given to the player when they win.
     * @return true or false depending on if the item is to be given.
     */
    public boolean isGiveItem() {
        return this.giveItem;
    }

    public void setGiveItem(boolean giveItem) {
        this.giveItem = giveItem;
        this.data.set("auction-items." + id + ".give-item", giveItem);
        this.rewardData.save();
    }

    /**
     * Get commands to be executed when the player wins.
     * @return {@link List<String>} of commands.
     */
    public List<String> getCommands() {
        // commands is null after setCommands is given an empty list, so callers get a fresh empty
        // list instead.
        if (commands == null) {
            return new ArrayList<>();
        }
        return this.commands;
    }

    public void setCommands(List<String> commands) {
        // An empty list is stored as null, which removes the key in Bukkit's configuration. The
        // next constructor for this id then writes an empty list back as a default.
        if (commands.isEmpty()) {
            this.commands = null;
        } else {
            this.commands = commands;
        }
        this.data.set("auction-items." + id + ".commands", this.commands);
        this.rewardData.save();
    }

    public String getDisplayName() {
        // Name precedence is the custom display name, then the item's own display name, then the
        // material constant, e.g. STONE_BUTTON for the placeholder.
        if (hasDisplayName()) {
            return this.displayName;
        } else if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
            return item.getItemMeta().getDisplayName();
        }
        return item.getType().name();
    }

    public boolean hasDisplayName() {
        // Null and empty both count as no name, since deleteDisplayName stores an empty string.
        if (this.displayName == null || this.displayName.equalsIgnoreCase("")) {
            return false;
        }
        return true;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
        // The field keeps the raw text while the file gets the colorized form, so after a reload
        // the field holds the colorized text.
        this.data.set("auction-items." + id + ".display-name", Utils.colorize(displayName));
        this.rewardData.save();
    }

    public void deleteDisplayName() {
        // Saved like the setters, so the removal is not lost when the editor's Save writes nothing.
        this.displayName = "";
        this.data.set("auction-items." + id + ".display-name", "");
        this.rewardData.save();
    }

    public void delete() {
        this.data.set("auction-items." + id, null);
        this.rewardData.save();
    }

    public void add() {
        // Rewrites all five keys from the fields, restoring the section after delete; a null
        // commands list leaves that key absent.
        this.data.set("auction-items." + id + ".item-stack", this.item);
        this.data.set("auction-items." + id + ".base-cost", this.baseCost);
        this.data.set("auction-items." + id + ".commands", this.commands);
        this.data.set("auction-items." + id + ".give-item", this.giveItem);
        this.data.set("auction-items." + id + ".display-name", this.displayName);
        this.rewardData.save();
    }


}
