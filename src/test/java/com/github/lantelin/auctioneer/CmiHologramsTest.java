/*
 * Runs one auction of a Gem with Bob while CMI is loaded in place of HolographicDisplays, and
 * checks the hologram lines at each stage: the starting bid, the highest bid after Bob clicks, and
 * the sale once the timer runs out. After an admin ends the auction, no hologram is left. The
 * lines are matched with their %...% placeholders still unfilled.
 */
package com.github.lantelin.auctioneer;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The holograms above the display, through CMI when HolographicDisplays is absent.
 */
class CmiHologramsTest {

    @TempDir
    File folder;

    private StandIn server;

    @AfterEach
    void endTheAuction() {
        server.finish();
    }

    @Test
    void cmiShowsTheHologramsWhenHolographicDisplaysIsAbsent() throws Exception {
        server = StandIn.auctionOfGemsWithBob(folder, "Vault", "CMI");
        // The hologram text names Auctioneer, and the placeholders are left as written.
        assertTrue(server.run("holograms").contains("[hologram] Auctioneer at world 3.50 65.50 3.50: [%item%, Starting bid: %starting_bid%]"));
        server.run("interact Bob " + server.entityId("ARMOR_STAND"), "click Bob 0", "wait 0.1");
        assertTrue(server.run("holograms").contains("[%item%, Highest bid: %highest_bid% by %highest_bidder%, Ends in: %ending%]"));
        // The 15.5-second wait lets the bid timer run out, so the hologram moves on to the sold
        // line.
        assertTrue(server.run("wait 15.5", "holograms").contains("[%item%, Sold to %highest_bidder% for %highest_bid%]"));
        // Ending the auction by command must remove every hologram.
        assertFalse(server.run("cmd Admin auctioneer admin end", "holograms").contains("[hologram]"));
    }
}
