/*
 * Checks the auction NPC with Citizens and Vault loaded. A start is refused until the NPC
 * locations are set, then the NPC spawns at the spawn location, moves to the teleport location
 * once the auction is running, and is removed when the auction ends or the server stops. A
 * right-click opens the join menu, or with joining by command joins the player at once.
 */
package com.github.lantelin.auctioneer;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The auction NPC with Citizens present.
 */
class CitizensTest {

    @TempDir
    File folder;

    private StandIn server;

    @AfterEach
    void endTheAuction() {
        server.finish();
    }

    @Test
    void theNpcSpawnsJoinsPlayersMovesAndGoes() throws Exception {
        StandIn.item(folder, 1, "DIAMOND", 1000, "say won", "Gem");
        server = new StandIn(folder, "Vault", "Citizens");
        server.setUp();
        String refused = server.run("cmd Admin auctioneer admin start");
        // The refusal lists the missing setup steps, the NPC spawn location being the third.
        assertTrue(refused.contains("3. Set npc spawn location with /auctioneer admin setNPCSpawnLocation"), refused);
        server.run("tp Admin 12 64 12", "cmd Admin auctioneer admin setNPCSpawnLocation", "tp Admin 14 64 14",
                "cmd Admin auctioneer admin setNPCTeleportLocation", "cmd Admin auctioneer admin start");
        // Admin stood at 12 64 12, and the NPC stands at the centre of that block, 12.50 64.00
        // 12.50.
        assertTrue(server.run("entities").contains("PLAYER \"Auctioneer\" at world 12.50 64.00 12.50, NPC #0, skin Notch, looks close (realistic)"));

        String npc = server.entityId("PLAYER \"Auctioneer\"");
        server.run("join Bob", "money Bob 500");
        // Joining is not by command here, so the click opens the join menu, titled "Auctioneer".
        assertTrue(server.run("interact Bob " + npc).contains("[menu] Bob opened \"Auctioneer\""));
        // Slot 15 of the join menu is the one that joins.
        assertTrue(server.run("click Bob 15").contains("[Bob] Bob joined the auction!"));
        // Once the auction is under way the NPC stands at the teleport location set from 14 64 14.
        assertTrue(server.run("cmd Admin auctioneer admin forceStart", "wait 3", "entities").contains("PLAYER \"Auctioneer\" at world 14.50 64.00 14.50"));
        String ended = server.run("wait 5", "cmd Admin auctioneer admin end", "entities");
        // Ending the auction removes the NPC.
        assertFalse(ended.contains("NPC"), ended);

        server.run("cmd Admin auctioneer admin start");
        assertTrue(server.run("entities").contains("NPC"));
        // A new start spawns it again, and stopping the server removes it.
        assertFalse(server.run("stop", "entities").contains("NPC"));
    }

    @Test
    void withJoiningByCommandTheNpcJoinsAtOnce() throws Exception {
        StandIn.config(folder, "joining-type: COMMAND");
        server = new StandIn(folder, "Vault", "Citizens");
        server.setUp();
        // Both locations are set wherever Admin stands after setUp.
        server.run("cmd Admin auctioneer admin setNPCSpawnLocation", "cmd Admin auctioneer admin setNPCTeleportLocation",
                "cmd Admin auctioneer admin start", "join Bob", "money Bob 500");
        String joined = server.run("interact Bob " + server.entityId("PLAYER \"Auctioneer\""));
        // The click joins Bob directly, with no menu.
        assertTrue(joined.contains("[Bob] Bob joined the auction!"), joined);
    }
}
