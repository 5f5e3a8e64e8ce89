package com.github.lantelin.auctioneer.auction.menus;

import com.github.lantelin.auctioneer.Auctioneer;
import com.github.lantelin.auctioneer.auction.AuctionData;
import com.github.lantelin.auctioneer.auction.handlers.AuctionHandler;
import com.github.lantelin.auctioneer.auction.handlers.TimeHandler;
import com.github.lantelin.auctioneer.data.ConfigValues;
import com.github.lantelin.auctioneer.utils.ItemBuilder;
import com.github.lantelin.auctioneer.utils.Utils;
import com.cryptomorin.xseries.XMaterial;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Join menu. Its size, title, items and slots all come from the config, and the join slot shows
 * one of several status items.
 */
public class JoinUI implements Listener {

    private Auctioneer auctioneer;
    private AuctionData auctionData;
    private FileConfiguration config;
    private Inventory inv;
    private Player player;


    /**
     * Creates the menu and registers it as an event listener.
     * @param auctioneer the plugin instance.
     */
    public JoinUI(Auctioneer auctioneer) {
        this.auctioneer = auctioneer;
        this.auctionData = new AuctionData();
        this.config = auctioneer.getConfig();
        Bukkit.getPluginManager().registerEvents(this, auctioneer);
    }


    /**
     * This method creates a join menu for the given player.
     * @param player who opened the menu.
     */
    public Inventory open(Player player) {
        // Size is nine times the configured row count, so the count must give a chest size Bukkit
        // accepts.
        Inventory inv = Bukkit.createInventory(null, (9 * ConfigValues.joining_menu_rows), Utils.colorize(ConfigValues.joining_menu_title));
        this.inv = inv;
        this.player = player;

        /* Background decoration. */
        ItemBuilder background = new ItemBuilder(XMaterial.valueOf(config.getString("joining-menu.background.material")));
        if (config.getBoolean("joining-menu.background.glowing")) {
            background.setGlowing();
        }
        background.setName(Utils.colorize(config.getString("joining-menu.background.name")));
        config.getStringList("joining-menu.background.lore").forEach(lore -> {
            background.addLoreLine(Utils.colorize(lore));
        });
        // The items placed after this overwrite the background on any shared slot: first
        // information, then close, then the join item.
        ConfigValues.joining_menu_background_slots.forEach(slot -> {
            inv.setItem(slot, background.toItemStack());
        });

        /* Information */
        ItemBuilder information = new ItemBuilder(XMaterial.valueOf(config.getString("joining-menu.information.material")));
        if (config.getBoolean("joining-menu.information.glowing")) {
            information.setGlowing();
        }
        information.setName(Utils.colorize(config.getString("joining-menu.information.name")));
        config.getStringList("joining-menu.information.lore").forEach(lore -> {
            // The timer text is computed once, when the menu opens, and does not update while it
            // stays open.
            information.addLoreLine(Utils.colorize(lore
                    .replace("%timer%", new TimeHandler().getTimeTillStart())
                    .replace("%entry_cost%", Utils.formatDouble(ConfigValues.join_money_requirement))));
        });
        inv.setItem(ConfigValues.joining_menu_information_slot, information.toItemStack());

        /* Close */
        ItemBuilder close = new ItemBuilder(XMaterial.valueOf(config.getString("joining-menu.close.material")));
        if (config.getBoolean("joining-menu.close.glowing")) {
            close.setGlowing();
        }
        close.setName(Utils.colorize(config.getString("joining-menu.close.name")));
        config.getStringList("joining-menu.close.lore").forEach(lore -> {
            close.addLoreLine(Utils.colorize(lore));
        });
        inv.setItem(ConfigValues.joining_menu_close_slot, close.toItemStack());

        /* Join item */
        inv.setItem(ConfigValues.joining_menu_join_item_slot, getFinalJoinItem());

        inv.setContents(inv.getContents());
        return inv;
    }


    /**
     * This event handles all of the clicks inside of this menu.
     * @param event the click event.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!event.getInventory().equals(inv)) return;
        if (event.getCurrentItem() == null) return;
        event.setCancelled(true);
        // A click in the player's own inventory is cancelled too, but its slot is not this menu's.
        if (event.getClickedInventory() != inv) return;

        int slot = event.getSlot();
        ItemStack clicked = event.getCurrentItem();

        // Checked before the join slot, so if both are configured to the same slot the click
        // closes the menu.
        if (slot == ConfigValues.joining_menu_close_slot) {
            player.closeInventory();
            return;
        }

        if (slot == ConfigValues.joining_menu_join_item_slot) {
            // Joins only when the shown stack equals a freshly built join item. A status item in
            // that slot, or a config change after opening, makes the click do nothing.
            if (clicked.equals(getJoinItem().toItemStack())) {
                AuctionHandler.addParticipant(player);
            } else {
                return;
            }
            return;
        }
    }


    /**
     * This method handles what item should be displayed on the join auction item.
     */
    private ItemStack getFinalJoinItem() {

        /* When an auction is NOT active. */
        if (!AuctionHandler.active) {
            // Checks run in order and the first match decides. A player lacking both permission
            // and money sees the no-permission item.
            return getNoAuctionActiveItem().toItemStack();
        }

        /* When the player does not have permission to join the auction. */
        if (ConfigValues.join_permission_enabled) {
            // The permission is checked only when the config enables it.
            if (!player.hasPermission(ConfigValues.join_permission)) {
                return getNoPermissionItem().toItemStack();
            }
        }

        /* When the player is already at the auction. */
        if (AuctionHandler.isParticipant(player)) {
            return getAlreadyParticipantItem().toItemStack();
        }

        /* When the player does not have enough money to join. */
        if (Auctioneer.getEconomy().getBalance(player) < ConfigValues.join_money_requirement) {
            return getNotEnoughMoneyItem().toItemStack();
        }

        /* When the player can successfully join the auction. */
        return getJoinItem().toItemStack();
    }


    /**
     * This method gives the 'no active auction' item for the
     * join menu.
     */
    private ItemBuilder getNoAuctionActiveItem() {
        ItemBuilder noAuctionActive = new ItemBuilder(XMaterial.valueOf(config.getString("joining-menu.no-active-auction.material")));
        if (config.getBoolean("joining-menu.no-active-auction.glowing")) {
            noAuctionActive.setGlowing();
        }
        noAuctionActive.setName(Utils.colorize(config.getString("joining-menu.no-active-auction.name")));
        config.getStringList("joining-menu.no-active-auction.lore").forEach(lore -> {
            noAuctionActive.addLoreLine(Utils.colorize(lore
                    .replace("%timer%", new TimeHandler().getTimeTillStart())));
        });
        return noAuctionActive;
    }


    /**
     * This method gives the 'no join permission' item for the
     * join menu.
     */
    private ItemBuilder getNoPermissionItem() {
        ItemBuilder noPermission = new ItemBuilder(XMaterial.valueOf(config.getString("joining-menu.no-join-permission.material")));
        if (config.getBoolean("joining-menu.no-join-permission.glowing")) {
            noPermission.setGlowing();
        }
        noPermission.setName(Utils.colorize(config.getString("joining-menu.no-join-permission.name")));
        config.getStringList("joining-menu.no-join-permission.lore").forEach(lore -> {
            noPermission.addLoreLine(Utils.colorize(lore));
        });
        return noPermission;
    }


    /**
     * This method gives the 'already a participant' item for the
     * join menu.
     */
    private ItemBuilder getAlreadyParticipantItem() {
        ItemBuilder alreadyParticipant = new ItemBuilder(XMaterial.valueOf(config.getString("joining-menu.already-at-auction.material")));
        if (config.getBoolean("joining-menu.already-at-auction.glowing")) {
            alreadyParticipant.setGlowing();
        }
        alreadyParticipant.setName(Utils.colorize(config.getString("joining-menu.already-at-auction.name")));
        config.getStringList("joining-menu.already-at-auction.lore").forEach(lore -> {
            alreadyParticipant.addLoreLine(Utils.colorize(lore));
        });
        return alreadyParticipant;
    }


    /**
     * This method gives the 'not enough money' item for the
     * join menu.
     */
    private ItemBuilder getNotEnoughMoneyItem() {
        ItemBuilder notEnoughMoney = new ItemBuilder(XMaterial.valueOf(config.getString("joining-menu.not-enough-money.material")));
        if (config.getBoolean("joining-menu.not-enough-money.glowing")) {
            notEnoughMoney.setGlowing();
        }
        notEnoughMoney.setName(Utils.colorize(config.getString("joining-menu.not-enough-money.name")));
        config.getStringList("joining-menu.not-enough-money.lore").forEach(lore -> {
            notEnoughMoney.addLoreLine(Utils.colorize(lore
                    .replace("%entry_cost%", Utils.formatDouble(ConfigValues.join_money_requirement))));
        });
        return notEnoughMoney;
    }


    /**
     * This method gives the 'can join' item for the
     * join menu.
     */
    private ItemBuilder getJoinItem() {
        // Built fresh on every call. The click handler compares against this, so it must build the
        // same stack that getFinalJoinItem shows.
        ItemBuilder join = new ItemBuilder(XMaterial.valueOf(config.getString("joining-menu.join-auction.material")));
        if (config.getBoolean("joining-menu.join-auction.glowing")) {
            join.setGlowing();
        }
        join.setName(Utils.colorize(config.getString("joining-menu.join-auction.name")));
        config.getStringList("joining-menu.join-auction.lore").forEach(lore -> {
            join.addLoreLine(Utils.colorize(lore));
        });
        return join;
    }

}
