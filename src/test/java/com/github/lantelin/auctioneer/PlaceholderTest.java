/*
 * Checks every %Auctioneer_...% placeholder with PlaceholderAPI loaded. With no auction, each one
 * reads None, next_auction gives a countdown and an unknown identifier is reported. After Bob's
 * bid, they show the item, the starting and highest bids, the bidder and the seconds left.
 */
package com.github.lantelin.auctioneer;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The %Auctioneer_...% placeholders through PlaceholderAPI.
 */
class PlaceholderTest {

    @TempDir
    File folder;

    private StandIn server;

    @AfterEach
    void endTheAuction() {
        server.finish();
    }

    @Test
    void eachPlaceholderBeforeAndDuringAnAuction() throws Exception {
        // The start time of 23:59:59 gives next_auction a time to count down to. Its text is
        // matched as groups of a number and one unit, such as 5h 3m 2s.
        StandIn.config(folder, "joining-type: COMMAND", "start-times: ['23:59:59']");
        StandIn.item(folder, 1, "DIAMOND", 1000, "say won", "Gem");
        server = new StandIn(folder, "Vault", "PlaceholderAPI");
        server.setUp();
        String text = "papi Bob %Auctioneer_bid_item%|%Auctioneer_starting_bid%|%Auctioneer_highest_bid%|%Auctioneer_highest_bidder%|%Auctioneer_bid_end%";
        server.run("join Bob", "money Bob 5000");
        assertTrue(server.run(text).contains("[papi] None|None|None|None|None"));
        assertTrue(server.run("papi Bob %Auctioneer_next_auction%").matches("(?s).*\\[papi] (\\d+[dhms] ?)+\n"));
        assertTrue(server.run("papi Bob %Auctioneer_what%").contains("[papi] Placeholder identifier not found..."));

        // The eight-second wait brings the first item up before Bob bids from slot 0.
        server.run("cmd Admin auctioneer admin start", "cmd Bob auctioneer join", "cmd Admin auctioneer admin forceStart", "wait 8");
        server.run("interact Bob " + server.entityId("ARMOR_STAND"), "click Bob 0", "wait 1");
        String during = server.run(text);
        // Bob's slot 0 bid equals the starting bid, so both bids read 1,000. After the one-second
        // wait, 14 seconds are left.
        assertTrue(during.contains("[papi] Gem|1,000|1,000|Bob|14"), during);
    }
}
