/*
 * Cancellable Bukkit event naming the player who joins an auction; getPlayer returns the player
 * passed to the constructor. The static HANDLER_LIST returned by both handler methods is the
 * single registry Bukkit uses for this event's listeners. The cancel flag is only stored, for the
 * firing code to check.
 */
package com.github.lantelin.auctioneer.api.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class AuctionJoinEvent extends Event implements Cancellable {

    private static final HandlerList HANDLER_LIST = new HandlerList();
    private boolean isCancelled = false;
    private Player player;

    public AuctionJoinEvent(Player player) {
        this.player = player;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLER_LIST;
    }

    @Override
    public void setCancelled(boolean isCancelled) {
        this.isCancelled = isCancelled;
    }

    @Override
    public boolean isCancelled() {
        return isCancelled;
    }

    public static HandlerList getHandlerList() {
        return HANDLER_LIST;
    }

    public Player getPlayer() {
        return player;
    }
}
