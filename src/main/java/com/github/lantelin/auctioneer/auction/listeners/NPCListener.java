/*
 * Handles right-clicks on the Citizens auction NPC. Clicks on any other NPC, or before
 * Citizens.npc is set, do nothing. Otherwise the clicker joins at once when joining is by command,
 * or is shown the join menu.
 */
package com.github.lantelin.auctioneer.auction.listeners;

import com.github.lantelin.auctioneer.Auctioneer;
import com.github.lantelin.auctioneer.addons.Citizens;
import com.github.lantelin.auctioneer.auction.handlers.AuctionHandler;
import com.github.lantelin.auctioneer.auction.menus.JoinUI;
import com.github.lantelin.auctioneer.data.ConfigValues;
import com.github.lantelin.auctioneer.enums.JoiningType;

import net.citizensnpcs.api.event.NPCRightClickEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Right-clicking the auction NPC joins the auction, as /auctioneer join does.
 */
public class NPCListener implements Listener {

    private Auctioneer auctioneer;

    public NPCListener(Auctioneer auctioneer) {
        this.auctioneer = auctioneer;
        Bukkit.getPluginManager().registerEvents(this, auctioneer);
    }

    @EventHandler
    public void onNPCRightClick(NPCRightClickEvent event) {
        // Compared by reference, so only the one NPC object held in Citizens.npc counts; the null
        // check covers clicks on NPCs while the auction NPC is not spawned.
        if (Citizens.npc == null || event.getNPC() != Citizens.npc) return;
        Player player = event.getClicker();
        if (ConfigValues.joining_type == JoiningType.COMMAND) {
            AuctionHandler.addParticipant(player);
        } else {
            // A new JoinUI is built for each click.
            player.openInventory(new JoinUI(auctioneer).open(player));
        }
    }
}
