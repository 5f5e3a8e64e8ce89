/*
 * Claims won rewards through the /auctioneer rewards menu. Each test defines items with
 * StandIn.item and writes a reward-cache in data.yml, keyed by Bob's UUID, listing item ids once
 * per reward. It then checks the menu, the console commands run for each claim, Bob's inventory
 * and what is left in the cache.
 */
package com.github.lantelin.auctioneer;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * /auctioneer rewards: claiming the rewards that were won.
 */
class RewardsTest {

    @TempDir
    File folder;

    private StandIn withTwoRewardsForBob() throws Exception {
        StandIn.item(folder, 1, "DIAMOND", 1000, "give %player% diamond 1", "Gem");
        StandIn.item(folder, 2, "EMERALD", 1000, "say %player% won", "Stone of Luck");
        // The UUID is built the way offline-mode servers build it, from "OfflinePlayer:" plus the
        // name, so the cache entry matches Bob when he joins.
        UUID bob = UUID.nameUUIDFromBytes("OfflinePlayer:Bob".getBytes(StandardCharsets.UTF_8));
        // The list [1, 2] gives Bob one reward of each item.
        StandIn.write(folder, "data.yml", "reward-cache:\n  " + bob + ": [1, 2]\n");
        StandIn server = new StandIn(folder, "Vault");
        server.run("join Bob");
        return server;
    }

    @Test
    void oneRewardIsClaimedAndItsCommandsRun() throws Exception {
        StandIn server = withTwoRewardsForBob();
        String menu = server.run("cmd Bob auctioneer rewards", "view Bob");
        assertTrue(menu.contains("10: DIAMOND x1 \"Gem\" [-----------------, Click to claim reward!]"), menu);
        assertTrue(menu.contains("11: EMERALD x1 \"Stone of Luck\"") && menu.contains("48: CAULDRON x1 \"Claim all rewards!\""), menu);
        // Claiming runs the item's command with %player% replaced by Bob, gives the item and
        // closes the menu.
        String claimed = server.run("click Bob 10", "inv Bob");
        assertTrue(claimed.contains("[console] /give Bob diamond 1") && claimed.contains("[Bob] [Auctioneer] You claimed your Gem reward!"), claimed);
        assertTrue(claimed.contains("0: DIAMOND x1") && claimed.contains("[menu] Bob closed"));
        // A claimed reward is gone the next time the menu opens.
        assertFalse(server.run("cmd Bob auctioneer rewards", "view Bob").contains("Gem"));
    }

    @Test
    void claimAllClaimsEveryReward() throws Exception {
        StandIn server = withTwoRewardsForBob();
        String claimed = server.run("cmd Bob auctioneer rewards", "click Bob 48", "inv Bob");
        assertTrue(claimed.contains("You claimed your Gem reward!") && claimed.contains("You claimed your Stone of Luck reward!"), claimed);
        assertTrue(claimed.contains("[console] /say Bob won") && claimed.contains("1: EMERALD x1"), claimed);
        // After claiming everything, Bob's cache is an empty list.
        assertTrue(server.read("data.yml").contains("[]"));
    }

    @Test
    void rewardsPastTheFreeSlotsWaitForTheNextOpening() throws Exception {
        StandIn.item(folder, 1, "PAPER", 10, "say %player% won", "Note");
        UUID bob = UUID.nameUUIDFromBytes("OfflinePlayer:Bob".getBytes(StandardCharsets.UTF_8));
        // Twenty-nine rewards of item 1: the 28 from repeat plus the last. The menu fills slots 10
        // to 43, so the 29th is held back and is the only one shown at the next opening.
        StandIn.write(folder, "data.yml", "reward-cache:\n  " + bob + ": [" + "1, ".repeat(28) + "1]\n");
        StandIn server = new StandIn(folder, "Vault");
        String menu = server.run("join Bob", "cmd Bob auctioneer rewards", "view Bob");
        assertTrue(menu.contains("43: PAPER x1 \"Note\""), menu);
        String next = server.run("click Bob 48", "cmd Bob auctioneer rewards", "view Bob");
        assertTrue(next.contains("10: PAPER x1 \"Note\"") && !next.contains("11: PAPER"), next);
    }

    @Test
    void aFullInventoryIsRefused() throws Exception {
        StandIn server = withTwoRewardsForBob();
        // One stone is given per main-inventory slot, 36 in all, so no free slot is left.
        for (int slot = 0; slot < 36; slot++) {
            server.run("give Bob stone");
        }
        String full = server.run("cmd Bob auctioneer rewards", "click Bob 10", "view Bob");
        // The claim is refused, the command is not run and the reward stays in slot 10.
        assertTrue(full.contains("[Bob] Your inventory is full.") && full.contains("10: DIAMOND x1 \"Gem\""), full);
        assertFalse(full.contains("[console] /give"));
        // A click in Bob's own inventory does nothing and sends no message.
        assertFalse(server.run("click Bob 10 left bottom").contains("[Bob]"));
        assertTrue(server.run("click Bob 48").contains("[Bob] Your inventory is full."));
        // Nothing was claimed, so both rewards remain; either YAML list style is accepted.
        assertTrue(server.read("data.yml").contains("[1, 2]") || server.read("data.yml").contains("- 1\n"));
    }
}
