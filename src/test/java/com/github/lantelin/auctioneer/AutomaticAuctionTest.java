/*
 * Checks automatic auctions on a StandIn server with Vault. Two start times already passed today
 * start one auction, not two, both are stored as passed in timing-data.yml and none starts again
 * later, while the reminder names the time to the next auction. A second test shows no automatic
 * auction starting without setUp.
 */
package com.github.lantelin.auctioneer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Automatic auctions at the start times, once a day, and the reminder of the next one.
 */
class AutomaticAuctionTest {

    @TempDir
    File folder;

    @Test
    void aPassedStartTimeStartsOneAuctionOnceAndTheReminderTellsTheNext() throws Exception {
        StandIn.config(folder, "automatic-auctions-enabled: true", "start-times: ['00:00:00', '00:00:01']", "reminder-minutes: 1");
        StandIn server = new StandIn(folder, "Vault");
        server.setUp();
        String first = server.run("wait 1");
        assertTrue(first.contains("[Admin] [Auctioneer] The next auction starts in soon...!"), first);
        // With limit -1 split keeps a trailing empty piece, so the number of pieces less one is
        // the number of start messages, here exactly one for two passed times.
        assertEquals(1, first.split("\\[Admin] AUCTION! An auction is starting!", -1).length - 1, first);
        // Nobody joins, so the auction fails for lack of players and the reminder then gives a
        // real countdown instead of "soon".
        String window = server.run("wait 125");
        assertTrue(window.contains("Not enough players joined"));
        assertTrue(window.matches("(?s).*\\[Admin] \\[Auctioneer] The next auction starts in (\\d+[dhms] ?)+!.*"), window);
        // A further minute starts nothing, as both times are already used up for the day.
        assertFalse(server.run("wait 60").contains("An auction is starting!"));
        assertTrue(server.read("timing-data.yml").contains("passed:\n- 00:00:00\n- 00:00:01"));
    }

    @Test
    void automaticAuctionsWaitForTheLocations() throws Exception {
        StandIn.config(folder, "automatic-auctions-enabled: true", "start-times: ['00:00:00']");
        StandIn server = new StandIn(folder, "Vault");
        // No server.setUp call here, unlike the other test, and even a passed start time starts no
        // auction.
        assertFalse(server.run("join Admin", "wait 1").contains("An auction is starting!"));
    }
}
