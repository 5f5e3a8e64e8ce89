/*
 * Charges a player for a won auction item and queues the item as a pending reward in AuctionData's
 * cache, keyed by the player's UUID.
 */
package com.github.lantelin.auctioneer.auction.handlers;

import com.github.lantelin.auctioneer.Auctioneer;
import com.github.lantelin.auctioneer.auction.AuctionData;
import com.github.lantelin.auctioneer.auction.items.AuctionItem;
import com.github.lantelin.auctioneer.data.ConfigValues;
import com.github.lantelin.auctioneer.utils.Utils;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class RewardHandler {

    private AuctionItem auctionItem;

    public RewardHandler(AuctionItem auctionItem) {
        this.auctionItem = auctionItem;
    }

    public void giveReward(OfflinePlayer player, double cost) {
        // With enough balance, the reward is cached before the money is withdrawn. With too
        // little, nothing is charged or cached, and only an online player is told, with an
        // optional sound. A balance exactly equal to cost still passes.
        if (Auctioneer.getEconomy().getBalance(player) >= cost) {
            new AuctionData().addRewardToCache(player.getUniqueId(), auctionItem);
            Auctioneer.getEconomy().withdrawPlayer(player, cost);
        } else if (player.isOnline()) {
            Player onlinePlayer = (Player) player;
            onlinePlayer.sendMessage(Utils.colorize(ConfigValues.not_enough_money));
            if (ConfigValues.not_enough_money_sound_enabled) {
                onlinePlayer.playSound(onlinePlayer.getLocation(), ConfigValues.not_enough_money_sound, 1, 1);
            }
        }
    }
}
