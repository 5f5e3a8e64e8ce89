package com.github.lantelin.auctioneer.auction.listeners;

import com.github.lantelin.auctioneer.Auctioneer;
import com.github.lantelin.auctioneer.auction.AuctionData;
import com.github.lantelin.auctioneer.auction.handlers.AuctionHandler;
import com.github.lantelin.auctioneer.auction.menus.DisplayItemUI;
import com.github.lantelin.auctioneer.data.ConfigValues;
import com.github.lantelin.auctioneer.enums.BidType;

import org.bukkit.Bukkit;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;

/**
 * Guards the display armor stand and opens the bid or display menu when a participant
 * right-clicks it.
 */
public class ArmorStandListener implements Listener {

    private Auctioneer auctioneer;

    public ArmorStandListener(Auctioneer auctioneer) {
        this.auctioneer = auctioneer;
        Bukkit.getPluginManager().registerEvents(this, auctioneer);
    }

    @EventHandler
    public void onInteract(PlayerInteractAtEntityEvent event) {
        // Only armor stands can be the display, so other entities cost no read of data.yml.
        if (!(event.getRightClicked() instanceof ArmorStand)
                || !event.getRightClicked().getUniqueId().equals(new AuctionData().getDisplayID())) return;
        // Cancelled so the glass can't be taken off the stand.
        event.setCancelled(true);

        Player player = event.getPlayer();
        if (!AuctionHandler.isParticipant(player) || AuctionHandler.currentItem == null || !AuctionHandler.auctionOpen.get()) return;

        if (ConfigValues.bidding_type == BidType.MENU) {
            if (AuctionHandler.menuAvailable) {
                player.openInventory(auctioneer.getBidUI().getInventory());
            }
        } else if (ConfigValues.display_menu_enabled) {
            player.openInventory(new DisplayItemUI(auctioneer).open(player));
        }
    }
}
