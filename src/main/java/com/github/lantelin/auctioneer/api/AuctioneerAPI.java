package com.github.lantelin.auctioneer.api;

import com.github.lantelin.auctioneer.auction.handlers.AuctionHandler;
import com.github.lantelin.auctioneer.auction.handlers.TimeHandler;
import com.github.lantelin.auctioneer.auction.items.AuctionItem;
import com.github.lantelin.auctioneer.data.ConfigValues;

/**
 * Static entry points for other plugins. Each call reads or changes the shared static state of
 * AuctionHandler.
 */
public class AuctioneerAPI {

    /**
     * Get an {@link AuctionItem}
     */
    public static AuctionItem getAuctionItem(int id) {
        return new AuctionItem(id);
    }

    /**
     * Force end the active auction.
     */
    public static void endActiveAuction() {
        // Returns only when neither the active flag nor the open flag is set. Either flag alone is
        // enough to force an end.
        if (!AuctionHandler.active && !AuctionHandler.auctionOpen.get()) {
            return;
        } else {
            AuctionHandler.forceEnd();
        }
    }

    /**
     * Start the auction normally.
     */
    public static void startAuction() {
        // Does nothing while an auction is active or open, so this never starts a second handler.
        if (AuctionHandler.active || AuctionHandler.auctionOpen.get()) {
            return;
        } else {
            new AuctionHandler().start();
        }
    }

    /**
     * Force start the auction.
     */
    public static void forceStartAuction() {
        if (AuctionHandler.active) {
            // Only acts while an auction is active, by overwriting the shared counter.
            AuctionHandler.counter.set((ConfigValues.join_time * 59));
        }
    }

    /**
     * Get a {@link String} with the next auction start
     * @return The next auction start
     */
    public static String getNextAuctionTime() {
        return new TimeHandler().getTimeTillStart();
    }

}
