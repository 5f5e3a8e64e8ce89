/*
 * Runs chat-bid auctions on a StandIn server with Vault: three players join, the first item is
 * offered and bids are typed as the word "bid". The tests follow an item from first offer through
 * price steps to sale or pass, the refusals for a taken offer, the highest bidder and too few
 * coins, the self-outbid and sound settings, exponential steps, running out of items and an admin
 * end that shares the takings. Each test builds its server through auctionOfTwoItems and ends with
 * finish.
 */
package com.github.lantelin.auctioneer;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Auctions with chat bids: the item rounds, the bid rules, the price steps and the end.
 */
class ChatAuctionTest {

    @TempDir
    File folder;

    private StandIn server;

    @AfterEach
    void endTheAuction() {
        server.finish();
    }

    /** Bob, Carol and Dave at the auction, the first item up for sale. */
    private void auctionOfTwoItems(String... settings) throws Exception {
        // Three fixed settings come first and each test's own settings are copied in after them.
        String[] config = new String[settings.length + 3];
        config[0] = "bidding-type: CHAT";
        config[1] = "joining-type: COMMAND";
        config[2] = "max-items: 2";
        System.arraycopy(settings, 0, config, 3, settings.length);
        StandIn.config(folder, config);
        // The exponential test writes item 4 first, so items 1 to 3 are skipped and Crown is the
        // only item there.
        if (!new File(folder, "plugins/Auctioneer/rewards.yml").exists()) {
            for (int id = 1; id <= 3; id++) {
                StandIn.item(folder, id, "DIAMOND", 1000, "give %player% diamond 1", "Gem");
            }
        }
        server = new StandIn(folder, "Vault");
        server.setUp();
        // Dave gets only 150 coins, so any of his bids on a 1,000 item is refused.
        server.run("join Bob", "money Bob 5000", "join Carol", "money Carol 5000", "join Dave", "money Dave 150",
                "cmd Admin auctioneer admin start", "cmd Bob auctioneer join", "cmd Carol auctioneer join", "cmd Dave auctioneer join",
                "cmd Admin auctioneer admin forceStart");
        // Three seconds after forceStart no item is offered yet, so a chat bid is refused as
        // having no offer.
        assertTrue(server.run("wait 3", "chat Bob bid").contains("[Bob] There is no offer to bid on yet."));
    }

    @Test
    void itemsAreOfferedSoldOrPassedUntilMaxItemsThenTheAuctionEnds() throws Exception {
        auctionOfTwoItems();
        String first = server.run("wait 5", "entities");
        assertTrue(first.contains("[Bob] FIRST ITEM! Gem starts at 1,000 Coins.") && first.contains("[event] AuctionStartEvent"), first);
        assertTrue(first.contains("DROPPED_ITEM \"DROPPED_ITEM\" at world 3.50 65.50 3.50, holds DIAMOND x1 \"Gem\""), first);

        // The first bid takes the opening cost of 1,000, as there is no running offer yet; the
        // short wait lets the bid, scheduled onto the main thread, be placed.
        assertTrue(server.run("chat Bob bid", "wait 0.05").contains("[Carol] Bob bid 1,000 Coins on Gem!"));
        // Each offer rises by 100 here: 1,000 is bid, then 1,100 is offered, then 1,200.
        assertTrue(server.run("wait 2").contains("[Carol] New offer: 1,100 Coins. Type bid to take it!"));
        assertTrue(server.run("chat Carol bid", "wait 0.05").contains("[Bob] Carol bid 1,100 Coins on Gem!"));
        assertTrue(server.run("wait 2").contains("[Bob] New offer: 1,200 Coins."));

        // Fifteen and a half seconds with no new bid run through going once, going twice and the
        // sale to Carol at her 1,100 bid.
        String sold = server.run("wait 15.5", "entities", "money Carol");
        assertTrue(sold.contains("[Dave] Going once...") && sold.contains("[Dave] Going twice..."), sold);
        assertTrue(sold.contains("[Bob] SOLD! Gem went to Carol for 1,100 Coins!") && sold.contains("[world] firework bursts at world 10.00 64.00 10.00"), sold);
        assertTrue(sold.matches("(?s).*ARMOR_STAND .*wears [A-Z]+_STAINED_GLASS x1.*"), sold);
        assertTrue(sold.contains("[money] Carol has 3800.0"));
        assertTrue(server.read("data.yml").contains("reward-cache:"));

        String next = server.run("wait 4");
        assertTrue(next.contains("[Bob] NEXT ITEM! Gem starts at 1,000 Coins."), next);
        String passed = server.run("wait 16", "chat Bob bid");
        // Gem passes unsold, and a bid after that finds the timer at zero.
        assertTrue(passed.contains("[Bob] Nobody bid on Gem.") && passed.contains("[Bob] There is no time left to bid."), passed);

        String end = server.run("wait 5", "wait 1");
        assertTrue(end.contains("[event] AuctionEndEvent") && end.contains("[Dave] ENDED! The auction has ended."), end);
        // At the end participants are sent back to the spawn, and only the winner Carol is shown
        // the rewards menu.
        assertTrue(end.contains("[tp] Bob -> world 0.50 64.00 0.50") && end.contains("[menu] Carol opened \"Collect your rewards!\""), end);
        assertFalse(end.contains("[menu] Bob opened"));
    }

    @Test
    void chatBidsAreRefusedByTheRules() throws Exception {
        auctionOfTwoItems();
        server.run("wait 5", "chat Bob bid");
        // Bob's bid has taken this offer, so Carol's bid on the same offer is refused.
        assertTrue(server.run("chat Carol bid").contains("[Carol] Someone already bid on this offer."));
        String self = server.run("wait 2.05", "chat Bob bid");
        // After the next offer Bob, still the highest bidder, may not outbid himself.
        assertTrue(self.contains("[Bob] You are already the highest bidder."), self);
        String poor = server.run("chat Dave bid");
        // Dave's 150 coins do not cover the 1,100 offer, and the refusal also plays a sound.
        assertTrue(poor.contains("[Dave] You do not have enough coins for that bid.") && poor.contains("[Dave] sound ENTITY_VILLAGER_NO"), poor);
        // Words that are not bidding words pass into chat untouched.
        assertTrue(server.run("chat Carol hello").contains("[chat] <Carol> hello"));
    }

    @Test
    void outbiddingOneselfIsAllowedWhenEnabled() throws Exception {
        auctionOfTwoItems("outbidding-self-enabled: true");
        server.run("wait 5", "chat Bob bid", "wait 2.05");
        // With the setting on, Bob's second bid takes the 1,100 offer.
        assertTrue(server.run("chat Bob bid", "wait 0.05").contains("[Carol] Bob bid 1,100 Coins on Gem!"));
    }

    @Test
    void theNewOfferSoundFollowsItsOwnSetting() throws Exception {
        auctionOfTwoItems("new-auction-sound-enabled: false", "new-offer-sound: UI_BUTTON_CLICK");
        String offer = server.run("wait 5", "chat Bob bid", "wait 2.05");
        assertTrue(offer.contains("[Carol] New offer: 1,100 Coins.") && offer.contains("[Carol] sound UI_BUTTON_CLICK"), offer);
    }

    @Test
    void exponentialIncrementsRiseByTheTierThatThePricePassed() throws Exception {
        // Crown's 400,000 cost lies in the exponential tiers.
        StandIn.item(folder, 4, "EMERALD", 400000, "say won", "Crown");
        auctionOfTwoItems("exponential-increment-enabled: true");
        server.run("money Bob 90000000", "money Carol 90000000");
        String offers = server.run("wait 5", "chat Bob bid", "wait 2.05", "chat Carol bid", "wait 2.05", "chat Bob bid", "wait 2.05");
        // 400,000 at the default 30%, then, once the price has passed 500,000, at the 50% tier.
        assertTrue(offers.contains("New offer: 520,000 Coins") && offers.contains("New offer: 720,000 Coins")
                && offers.contains("New offer: 920,000 Coins"), offers);
    }

    @Test
    void theAuctionEndsWhenItemsRunOut() throws Exception {
        auctionOfTwoItems("max-items: 5");
        String all = server.run("wait 150");
        // Three items, each passed unsold and each told to Bob, Carol and Dave, give nine "Nobody
        // bid" lines; the auction ends before max-items 5 is reached.
        assertTrue(all.split("Nobody bid on Gem", -1).length - 1 == 3 * 3, all);
        assertTrue(all.contains("[Bob] ENDED! The auction has ended."));
    }

    @Test
    void anAdminEndSharesTheTakingsLessTheFee() throws Exception {
        auctionOfTwoItems("distribute-enabled: true");
        server.run("wait 5", "chat Bob bid", "wait 20");
        String end = server.run("cmd Admin auctioneer admin end", "money Carol", "money Dave");
        // Each share of 233.33 makes about 700 over three participants, so 300 of the 1,000 is
        // kept as the fee.
        assertTrue(end.contains("[Carol] DISTRIBUTED! A total of 1,000 Coins were distributed between 3 Participants. You received 233.33 Coins!"), end);
        assertTrue(end.contains("[money] Carol has 5133.333333333333") && end.contains("[event] AuctionEndEvent"), end);
        assertTrue(end.contains("[tp] Dave -> world 0.50 64.00 0.50"));
    }
}
