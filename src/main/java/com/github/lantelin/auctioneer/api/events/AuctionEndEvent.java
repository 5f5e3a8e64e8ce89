/*
 * Bukkit event carrying the result of a finished auction: lists of winners, their item IDs, the
 * coins they paid and the participants, plus a text for the next start. All of these are fixed in
 * the constructor and returned by getters. The class only stores the cancel flag, so the code that
 * fires the event must read isCancelled for cancelling to have any effect. The static
 * HANDLER_LIST, returned by both getHandlers and getHandlerList, is the per-class listener
 * registry that Bukkit's event system looks up.
 */
package com.github.lantelin.auctioneer.api.events;

import java.util.List;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class AuctionEndEvent extends Event implements Cancellable {

    private static final HandlerList HANDLER_LIST = new HandlerList();
    private boolean isCancelled = false;
    private List<OfflinePlayer> winners;
    private List<Integer> winnersItems;
    private List<Double> winnersCoins;
    private List<Player> participants;
    private String nextAuctionStart;

    /**
     * The lists are kept by reference, not copied, so later changes by the caller show through the
     * getters.
     */
    public AuctionEndEvent(List<OfflinePlayer> winners, List<Integer> winnersItems, List<Double> winnersCoins, List<Player> participants, String nextAuctionStart) {
        this.winners = winners;
        this.winnersItems = winnersItems;
        this.winnersCoins = winnersCoins;
        this.participants = participants;
        this.nextAuctionStart = nextAuctionStart;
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

    public List<OfflinePlayer> getWinners() {
        return winners;
    }

    public List<Integer> getWinnersItemIDs() {
        return winnersItems;
    }

    public List<Double> getWinnersPaidCoins() {
        return winnersCoins;
    }

    public List<Player> getParticipants() {
        return participants;
    }

    public String getNextAuctionStart() {
        return nextAuctionStart;
    }
}
