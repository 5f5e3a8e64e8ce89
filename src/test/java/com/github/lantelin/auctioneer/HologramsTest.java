/*
 * Follows the HolographicDisplays hologram through a full cycle with its placeholders filled. It
 * checks the starting bid, then Bob's bid, where the hologram moves from height 65.50 to 65.75 to
 * fit the longer text. It then checks the sale, the next item's start, an item with no bidders,
 * and finally no hologram at all.
 */
package com.github.lantelin.auctioneer;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The holograms above the display, through HolographicDisplays.
 */
class HologramsTest {

    @TempDir
    File folder;

    private StandIn server;

    @AfterEach
    void endTheAuction() {
        server.finish();
    }

    @Test
    void holographicDisplaysShowsEachStageWithItsPlaceholdersFilled() throws Exception {
        server = StandIn.auctionOfGemsWithBob(folder, "Vault", "HolographicDisplays");
        assertTrue(server.run("holograms").contains("[hologram] at world 3.50 65.50 3.50: [Gem, Starting bid: 1,000]"));
        String bid = server.run("interact Bob " + server.entityId("ARMOR_STAND"), "click Bob 0", "wait 0.1", "holograms");
        // Only the first digit of the countdown is matched, so the exact second the command lands
        // on does not matter. The output is passed as the failure message.
        assertTrue(bid.contains("[hologram] at world 3.50 65.75 3.50: [Gem, Highest bid: 1,000 by Bob, Ends in: 1"), bid);
        assertTrue(server.run("wait 15.5", "holograms").contains("[Gem, Sold to Bob for 1,000]"));
        String next = server.run("wait 5", "holograms");
        // Five seconds after the sale the next item is up, and the sold line must be replaced, not
        // kept beside it.
        assertTrue(next.contains("[Gem, Starting bid: 1,000]") && !next.contains("Sold to"), next);
        // Sixteen seconds with no bid ends the second item unsold, and the hologram shows No
        // bidders.
        assertTrue(server.run("wait 16", "holograms").contains("[Gem, No bidders]"));
        assertFalse(server.run("wait 5", "holograms").contains("[hologram] at"));
    }
}
