/*
 * Broadcasts the configured reminder on a repeating timer to every online player, with %time%
 * replaced by the time until the next scheduled auction.
 */
package com.github.lantelin.auctioneer.auction.handlers;

import com.github.lantelin.auctioneer.Auctioneer;
import com.github.lantelin.auctioneer.data.ConfigValues;
import com.github.lantelin.auctioneer.utils.Utils;

import org.bukkit.Bukkit;

public class ReminderHandler {

    public static void startRemindingPlayers() {
        Auctioneer plugin = Auctioneer.getInstance();

        // period is the configured minutes converted to ticks
        plugin.getServer().getScheduler().runTaskTimer(plugin, ()-> {
            // Read on each run, so turning reminders off silences the timer without cancelling it.
            if (!ConfigValues.reminder_enabled) {
                return;
            }

            Bukkit.getOnlinePlayers().forEach((player) -> player.sendMessage(Utils.colorize(ConfigValues.reminder.replace("%time%",
                    new TimeHandler().getTimeTillStart()))));
        }, 0L, 60 * ConfigValues.reminder_minutes * 20L);
    }
}
