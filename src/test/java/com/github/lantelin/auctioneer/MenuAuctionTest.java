/*
 * Runs auctions where players bid by clicking in a menu opened from the display armor stand. A
 * chat-bid variant is also covered, where the stand opens a menu that only shows the item. The
 * auction helper writes the config and two items and starts the server. It then lets Bob and Carol
 * join, force-starts, and returns the output after eight seconds. Bid amounts are checked as
 * multiples of the base cost read from the announcement, formatted the way coins are shown. One
 * test reads the handler's private static timer task by reflection.
 */
package com.github.lantelin.auctioneer;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.lantelin.auctioneer.auction.handlers.AuctionHandler;

import java.io.File;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.scheduler.BukkitTask;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The display armor stand, the bid menu of bidding-type MENU and the display menu of chat bids.
 */
class MenuAuctionTest {

    @TempDir
    File folder;

    private StandIn server;
    /**
     * Entity id of the display armor stand, used in interact commands.
     */
    private String stand;

    @AfterEach
    void endTheAuction() {
        server.finish();
    }

    /** Bob and Carol at an auction of a Gem at 1,000 and a Blade at 2,000, the first item up. */
    private String auction(String... settings) throws Exception {
        // The config and items have to be written before the StandIn server is built, which reads
        // them.
        StandIn.config(folder, settings);
        StandIn.item(folder, 1, "DIAMOND", 1000, "say won", "Gem");
        StandIn.item(folder, 2, "DIAMOND_SWORD", 2000, "say won", "Blade");
        server = new StandIn(folder, "Vault");
        server.setUp();
        stand = server.entityId("ARMOR_STAND");
        // Bob can afford every bid. Carol's 3,100 limits how far up the menu she can bid.
        server.run("join Bob", "money Bob 100000", "join Carol", "money Carol 3100", "cmd Admin auctioneer admin start",
                "cmd Bob auctioneer join", "cmd Carol auctioneer join", "cmd Admin auctioneer admin forceStart");
        // The output after eight seconds holds the FIRST ITEM! announcement that baseCost reads.
        return server.run("wait 8");
    }

    /**
     * Finds "<message> <word> starts at <n> Coins" and returns n without its grouping commas. For
     * example, "FIRST ITEM! Gem starts at 1,000 Coins" gives 1000.0. If nothing matches, the test
     * fails with the whole output.
     */
    private static double baseCost(String output, String message) {
        Matcher matcher = Pattern.compile(message + " (\\w+) starts at ([\\d,]+) Coins").matcher(output);
        assertTrue(matcher.find(), output);
        return Double.parseDouble(matcher.group(2).replace(",", ""));
    }

    /**
     * Truncates to a whole number and groups the thousands, so 1200.0 becomes "1,200", matching
     * how coins appear in menus and messages.
     */
    private static String coins(double amount) {
        return String.format("%,d", (long) amount);
    }

    @Test
    void bidsInTheMenuSkipCheaperPricesUntilTheSaleThenTheNextItemStartsAgain() throws Exception {
        double base = baseCost(auction("joining-type: COMMAND", "max-items: 2"), "FIRST ITEM!");
        // Slot 0 offers the base cost and slot 10 offers 1.2 times it; for a base of 1000 that is
        // 1,000 and 1,200. Slot 5 holds the clock.
        String menu = server.run("interact Bob " + stand, "view Bob");
        assertTrue(menu.contains("[menu] Bob opened \"Auction\"") && menu.contains("0: GOLD_INGOT x1 \"Bid " + coins(base) + " Coins\""), menu);
        assertTrue(menu.contains("10: GOLD_INGOT x1 \"Bid " + coins(base * 1.2) + " Coins\"") && menu.contains("5: CLOCK"), menu);

        // Bidding from slot 10 marks the cheaper slots 0 to 9 as skipped. Slot 10 becomes Bob's
        // head, and the other participants are told of the bid.
        String bid = server.run("click Bob 10", "view Bob");
        assertTrue(bid.contains("[Carol] Bob bid " + coins(base * 1.2) + " Coins on"), bid);
        assertTrue(bid.contains("0: BARRIER x1 \"Bid Skipped\"") && bid.contains("9: BARRIER x1 \"Bid Skipped\""), bid);
        assertTrue(bid.contains("10: PLAYER_HEAD x1 \"Bid Placed by Bob\" [Bob placed a, bid of " + coins(base * 1.2) + " Coins!] head of Bob"), bid);
        // A higher slot would only outbid Bob himself, so it is refused.
        assertTrue(server.run("click Bob 11").contains("[Bob] You are already the highest bidder."));
        // Slot 9 was skipped, and slot 53 costs 3.9 times the base, 3,900 for a base of 1000,
        // which is more than Carol's 3,100. So neither click bids, and she hears the refusal
        // sound.
        String poor = server.run("interact Carol " + stand, "click Carol 9", "click Carol 53");
        assertFalse(poor.contains("Carol bid"), poor);
        assertTrue(poor.contains("[Carol] You do not have enough coins for that bid.") && poor.contains("[Carol] sound ENTITY_VILLAGER_NO"), poor);
        // Slot 11 bids 1.3 times the base, 1,300 for a base of 1000, which Carol can afford.
        assertTrue(server.run("click Carol 11").contains("[Bob] Carol bid " + coins(base * 1.3) + " Coins on"));
        String timer = server.run("wait 3", "view Carol");
        // The clock's stack size follows the seconds left. Both 12 and 11 are accepted to allow
        // for timing.
        assertTrue(timer.contains("5: CLOCK x12 \"Time Remaining: 12\"") || timer.contains("5: CLOCK x11 \"Time Remaining: 11\""), timer);

        String sold = server.run("wait 13");
        // The open bid menu is closed before the SOLD! message appears.
        assertTrue(sold.indexOf("[menu] Bob closed \"Auction\"") < sold.indexOf("SOLD!"), sold);
        assertTrue(sold.contains("went to Carol for " + coins(base * 1.3) + " Coins!"), sold);

        // Five seconds after the sale the next item is announced with its own base cost, and the
        // menu starts again from it with no skipped slots.
        double nextBase = baseCost(server.run("wait 5"), "NEXT ITEM!");
        String next = server.run("interact Bob " + stand, "view Bob");
        assertTrue(next.contains("0: GOLD_INGOT x1 \"Bid " + coins(nextBase) + " Coins\""), next);
        // Slot 53 places a bid of 3.9 times the base, and the menu that follows offers 4 times the
        // base in slot 0.
        String secondPage = server.run("click Bob 53", "view Bob");
        assertTrue(secondPage.contains("Bob bid " + coins(nextBase * 3.9) + " Coins"), secondPage);
        assertTrue(secondPage.contains("0: GOLD_INGOT x1 \"Bid " + coins(nextBase * 4) + " Coins\""), secondPage);
    }

    @Test
    void theMenuTimerOfAnItemWithNoBidsStops() throws Exception {
        // With one item and no bids, the auction ends within 21 seconds, and the handler's static
        // timerItemTask must then be cancelled.
        auction("joining-type: COMMAND", "max-items: 1");
        assertTrue(server.run("wait 21").contains("[Bob] ENDED! The auction has ended."));
        // The field is private and static, so it is made accessible and read with a null target.
        Field timerTask = AuctionHandler.class.getDeclaredField("timerItemTask");
        timerTask.setAccessible(true);
        assertTrue(((BukkitTask) timerTask.get(null)).isCancelled());
    }

    @Test
    void clicksInTheBidMenuMoveNothing() throws Exception {
        auction("joining-type: COMMAND");
        // Clicks on slot 4 and on a pane slot must take nothing; slot 1 still holds its glass pane
        // afterwards.
        String clicks = server.run("interact Bob " + stand, "click Bob 4", "click Bob 1", "view Bob");
        assertFalse(clicks.contains("took"), clicks);
        assertTrue(clicks.contains("4: ") && clicks.contains("1: BLACK_STAINED_GLASS_PANE"));
    }

    @Test
    void withChatBidsTheDisplayMenuShowsTheItemUpForSale() throws Exception {
        String first = auction("joining-type: COMMAND", "bidding-type: CHAT");
        // Either item may come up first, so the expected slot 13 text is chosen from the FIRST
        // ITEM! announcement.
        String name = first.contains("FIRST ITEM! Gem") ? "DIAMOND x1 \"Gem\"" : "DIAMOND_SWORD x1 \"Blade\"";
        String menu = server.run("interact Bob " + stand, "view Bob");
        assertTrue(menu.contains("[menu] Bob opened \"Auction Item\"") && menu.contains("13: " + name), menu);
        assertTrue(menu.contains("22: BARRIER x1 \"Close Menu\""));
        // Clicking the item in slot 13 must not let Bob take it, while slot 22 closes the menu.
        assertFalse(server.run("click Bob 13").contains("took"));
        assertTrue(server.run("click Bob 22").contains("[menu] Bob closed \"Auction Item\""));
    }

    @Test
    void theDisplayStandKeepsItsGlass() throws Exception {
        // No auction is started here; the stand is only clicked.
        StandIn.config(folder);
        server = new StandIn(folder, "Vault");
        server.setUp();
        // Interacting with the stand must leave its glass in place and Bob's inventory without it.
        String clicked = server.run("join Bob", "interact Bob " + server.entityId("ARMOR_STAND"), "entities", "inv Bob");
        assertFalse(clicked.contains("took"), clicked);
        assertTrue(clicked.contains("invisible, wears GLASS x1"));
    }
}
