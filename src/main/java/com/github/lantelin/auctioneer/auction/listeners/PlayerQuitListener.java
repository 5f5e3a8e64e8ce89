package com.github.lantelin.auctioneer.auction.listeners;

import com.github.lantelin.auctioneer.Auctioneer;
import com.github.lantelin.auctioneer.auction.handlers.AuctionHandler;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Takes a participant who leaves the server out of the auction and sends them back.
 */
public class PlayerQuitListener implements Listener {

    public PlayerQuitListener(Auctioneer auctioneer) {
        Bukkit.getPluginManager().registerEvents(this, auctioneer);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        AuctionHandler.removeParticipant(event.getPlayer());
    }
}
