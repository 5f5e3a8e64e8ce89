/*
 * Covers the rules for joining an auction while its join window is open. With joining-type COMMAND
 * players join through /auctioneer join; otherwise that command opens the join menu. Each test
 * writes the config, builds the StandIn server and calls setUp before any player command. The
 * output is then checked for messages, teleports, balances, sounds and the AuctionJoinEvent. The
 * third test covers a participant who quits, and what the others can see afterwards.
 */
package com.github.lantelin.auctioneer;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Joining an auction by command and through the join menu, and the join window closing.
 */
class JoinTest {

    @TempDir
    File folder;

    private StandIn server;

    /**
     * Runs after each test to end the auction on the server that the test assigned.
     */
    @AfterEach
    void endTheAuction() {
        server.finish();
    }

    @Test
    void joiningByCommandChecksEachRuleThenTakesTheFee() throws Exception {
        // With min-players at 2 and only Bob joining, the force-start must fail. With the
        // permission switched on, Dave is refused before any fee is checked.
        StandIn.config(folder, "joining-type: COMMAND", "join-permission-enabled: true", "min-players: 2");
        server = new StandIn(folder, "Vault");
        server.setUp();
        // Bob has 150, so paying the 100 fee leaves him 50. Carol's 50 is too little, and Dave has
        // money but no permission.
        server.run("join Bob", "money Bob 150", "join Carol", "money Carol 50", "join Dave", "money Dave 500");
        // Before an admin starts an auction, joining is refused.
        assertTrue(server.run("cmd Bob auctioneer join").contains("[Bob] There is no auction to join right now."));
        String start = server.run("cmd Admin auctioneer admin start");
        assertTrue(start.contains("[Bob] AUCTION! An auction is starting!") && start.contains("[Carol] AUCTION! An auction is starting!"));
        assertTrue(server.run("cmd Dave auctioneer join").contains("[Dave] You do not have permission to join the auction."));
        String joined = server.run("perm Bob auctioneer.join", "cmd Bob auctioneer join", "money Bob");
        // Joining teleports Bob to the player teleport location and takes the fee: 150 minus 100
        // leaves 50.0.
        assertTrue(joined.contains("[tp] Bob -> world 10.00 64.00 10.00") && joined.contains("[money] Bob has 50.0"), joined);
        assertTrue(joined.contains("[Bob] Bob joined the auction! (1/20)") && joined.contains("[event] AuctionJoinEvent"), joined);
        // A second join by the same player is refused with its own message.
        assertTrue(server.run("cmd Bob auctioneer join").contains("[Bob] You are already at the auction."));
        String poor = server.run("perm Carol auctioneer.join", "cmd Carol auctioneer join");
        assertTrue(poor.contains("[Carol] You need more coins to join the auction.") && poor.contains("[Carol] sound ENTITY_VILLAGER_NO"));

        // With too few players, the window closes three seconds after the force-start. Bob is
        // teleported back and gets his fee returned: 50 plus 100 makes 150.0.
        String closed = server.run("cmd Admin auctioneer admin forceStart", "wait 3", "money Bob");
        assertTrue(closed.contains("[Carol] Not enough players joined"), closed);
        assertTrue(closed.contains("[tp] Bob -> world 0.50 64.00 0.50") && closed.contains("[money] Bob has 150.0"));
        // Once the failed start has closed the window, there is nothing left to force-start.
        assertTrue(server.run("cmd Admin auctioneer admin forceStart").contains("There are no auctions to force start"));
    }

    @Test
    void theJoinMenuShowsTheStatusThatFitsAndJoins() throws Exception {
        StandIn.config(folder, "join-permission-enabled: true");
        server = new StandIn(folder, "Vault");
        server.setUp();
        server.run("join Bob", "money Bob 500");
        // Slot 15 of the join menu shows the status that fits. BEDROCK means no auction, BARRIER
        // means no permission and GOLD_NUGGET means too few coins. EMERALD means Bob can join, and
        // COAL means he already has.
        assertTrue(server.run("cmd Bob auctioneer join", "view Bob").contains("15: BEDROCK x1 \"No Active Auction\""));
        server.run("cmd Admin auctioneer admin start");
        String locked = server.run("cmd Bob auctioneer join", "view Bob");
        assertTrue(locked.contains("15: BARRIER x1 \"Locked\""), locked);
        server.run("perm Bob auctioneer.join", "money Bob 10");
        String poor = server.run("cmd Bob auctioneer join", "view Bob");
        assertTrue(poor.contains("15: GOLD_NUGGET x1 \"Not Enough Coins\"") && poor.contains("Required Coins: 100 Coins"), poor);
        // Clicking the not-enough-coins icon does nothing.
        assertFalse(server.run("click Bob 15").contains("joined the auction"));
        // The menu is closed and opened again, so its status is built anew from the new balance of
        // 500.
        server.run("money Bob 500", "close Bob");
        String menu = server.run("cmd Bob auctioneer join", "view Bob");
        assertTrue(menu.contains("11: BOOK x1 \"Auction Information\"") && menu.contains("15: EMERALD x1 \"Join Auction\" [Click to join the auction!] glowing"), menu);
        assertTrue(server.run("click Bob 15").contains("[Bob] Bob joined the auction! (1/20)"));
        assertTrue(server.run("cmd Bob auctioneer join", "view Bob").contains("15: COAL x1 \"Already at the Auction\""));
        // One stone is given per loop pass, 32 in all, so the player's own inventory is not empty
        // when clicked. A click there must not close the menu, while slot 31 of the menu does.
        for (int slot = 0; slot <= 31; slot++) {
            server.run("give Bob stone");
        }
        assertFalse(server.run("click Bob 31 left bottom").contains("closed"));
        assertTrue(server.run("click Bob 31").contains("[menu] Bob closed \"Auctioneer\""));
    }

    @Test
    void aParticipantWhoLeavesIsSentBackAndHearsNoMore() throws Exception {
        // participants-invisible controls who can see participants. Admin joins as well and
        // remains after Bob quits, so his entity line is the one checked.
        StandIn.config(folder, "joining-type: COMMAND", "participants-invisible: true");
        StandIn.item(folder, 1, "DIAMOND", 1000, "say won", "Gem");
        server = new StandIn(folder, "Vault");
        server.setUp();
        server.run("join Bob", "money Bob 500", "join Carol", "money Carol 500", "cmd Admin auctioneer admin start", "cmd Bob auctioneer join",
                "cmd Carol auctioneer join", "cmd Admin auctioneer join");
        // Quitting during the join window teleports Bob back to 0.50 64.00 0.50.
        String left = server.run("quit Bob");
        assertTrue(left.contains("[tp] Bob -> world 0.50 64.00 0.50"), left);
        String after = server.run("cmd Admin auctioneer admin forceStart", "wait 3");
        // Bob gets no message after leaving, while Admin, who stayed, is welcomed.
        assertTrue(after.contains("[Admin] WELCOME!") && !after.contains("[Bob]"), after);
        // The entity line for Admin reports players that are not shown to him. Once Carol also
        // quits, no such line remains.
        assertTrue(server.run("wait 5", "entities").contains("\"Admin\" at world 10.00 64.00 10.00, op sees no 1 players"));
        assertFalse(server.run("quit Carol", "entities").contains("sees no"));
    }
}
