package com.github.lantelin.auctioneer.auction.menus;

import com.github.lantelin.auctioneer.Auctioneer;
import com.github.lantelin.auctioneer.auction.handlers.AuctionHandler;
import com.github.lantelin.auctioneer.data.ConfigValues;
import com.github.lantelin.auctioneer.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

/**
 * Display menu, shown at the display with chat bids: the item up for sale, with its display name.
 */
public class DisplayItemUI implements Listener {

    private Auctioneer auctioneer;
    private Inventory inv;
    private Player player;

    /**
     * Creates the menu and registers it as an event listener.
     * @param auctioneer the plugin instance.
     */
    public DisplayItemUI(Auctioneer auctioneer) {
        this.auctioneer = auctioneer;
        Bukkit.getPluginManager().registerEvents(this, auctioneer);
    }

    /**
     * This method creates the display menu for the given player.
     * @param player who opened the menu.
     */
    public Inventory open(Player player) {
        Inventory inv = Bukkit.createInventory(null, 9 * ConfigValues.display_menu_rows, Utils.colorize(ConfigValues.display_menu_title));
        this.inv = inv;
        this.player = player;

        ConfigValues.display_menu_background_slots.forEach(slot -> {
            inv.setItem(slot, ConfigValues.display_menu_background);
        });
        inv.setItem(ConfigValues.display_menu_close_slot, ConfigValues.display_menu_close);
        if (AuctionHandler.currentItem != null) {
            inv.setItem(ConfigValues.display_menu_display_item_slot, AuctionHandler.currentItem.getItemStack(true));
        }
        return inv;
    }

    /**
     * Clicks move nothing; the close button closes the menu.
     * @param event the click event.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!event.getInventory().equals(inv)) return;
        event.setCancelled(true);

        if (event.getClickedInventory() == inv && event.getSlot() == ConfigValues.display_menu_close_slot) {
            player.closeInventory();
        }
    }
}
