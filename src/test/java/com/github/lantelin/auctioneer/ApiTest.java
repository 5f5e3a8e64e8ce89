/*
 * Checks that AuctioneerAPI runs an auction as the admin commands do, on a StandIn server with
 * Vault built in a temporary folder. The test writes the config and one item, reads the item and
 * the next start time back through the API, then starts, force-starts and ends an auction,
 * searching the output of each step. The @AfterEach finish call runs after every test.
 */
package com.github.lantelin.auctioneer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.lantelin.auctioneer.api.AuctioneerAPI;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * AuctioneerAPI does what the admin commands do.
 */
class ApiTest {

    @TempDir
    File folder;

    private StandIn server;

    @AfterEach
    void endTheAuction() {
        server.finish();
    }

    @Test
    void theApiStartsForceStartsAndEndsAnAuction() throws Exception {
        StandIn.config(folder, "joining-type: COMMAND", "start-times: ['23:59:59']");
        StandIn.item(folder, 1, "DIAMOND", 1000, "say won", "Gem");
        server = new StandIn(folder, "Vault");
        server.setUp();
        assertEquals("Gem", AuctioneerAPI.getAuctionItem(1).getDisplayName());
        // The pattern matches the units from Utils.formatTimeShort, such as "1h 2m 3s", so reading
        // the "soon" word instead fails the test.
        assertTrue(AuctioneerAPI.getNextAuctionTime().matches("(\\d+[dhms] ?)+"));

        AuctioneerAPI.startAuction();
        assertTrue(server.run("cmd Admin auctioneer join").contains("[Admin] AUCTION! An auction is starting!"));
        // Starting again while an auction is already starting must not announce a second start,
        // which the next check proves.
        AuctioneerAPI.startAuction();
        AuctioneerAPI.forceStartAuction();
        String started = server.run("wait 8");
        assertFalse(started.contains("An auction is starting!"), started);
        // The 1000 cost in the item reads "1,000" through Utils.formatDouble.
        assertTrue(started.contains("[Admin] FIRST ITEM! Gem starts at 1,000 Coins."), started);

        AuctioneerAPI.endActiveAuction();
        String ended = server.run();
        // Ending must both fire AuctionEndEvent and tell the joined Admin.
        assertTrue(ended.contains("[event] AuctionEndEvent") && ended.contains("[Admin] ENDED! The auction has ended."), ended);
    }
}
