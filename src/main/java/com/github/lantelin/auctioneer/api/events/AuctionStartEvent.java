/*
 * Cancellable Bukkit event with no data of its own, marking an auction start. It holds only a
 * cancel flag for the firing code to check, and the static HANDLER_LIST that Bukkit needs each
 * event class to expose through getHandlerList.
 */
package com.github.lantelin.auctioneer.api.events;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class AuctionStartEvent extends Event implements Cancellable {

    private static final HandlerList HANDLER_LIST = new HandlerList();
    private boolean isCancelled = false;

    public AuctionStartEvent() {}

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
}
