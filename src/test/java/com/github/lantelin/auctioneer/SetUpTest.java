/*
 * Checks enabling and setup. On enable, files are written and old data is moved out of data.yml, a
 * missing Vault stops the load, and an unknown bidding type stops the enable. It also covers help
 * and permission messages, tab completion, the location commands needed before a start, reload,
 * config migration step by step, and removing armor stands near the admin. Each test builds a
 * fresh StandIn on the temporary folder and checks its startOutput, the output of run or the files
 * it reads back.
 */
package com.github.lantelin.auctioneer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Setting up: enabling, help, tab completion, locations, reload, config migration
 * and armor stand removal.
 */
class SetUpTest {

    @TempDir
    File folder;

    @Test
    void enableWritesFilesAndMovesOldDataThenStopDisables() throws Exception {
        // last-date is written as today's date in the pattern the data uses.
        String today = new SimpleDateFormat("dd/MM/YY").format(new Date());
        // data.yml is written in the old layout, with the auction items and timing keys together.
        StandIn.write(folder, "data.yml", "auction-items:\n  '1':\n    base-cost: 5\nlast-date: " + today + "\npassed-times: ['12:00:00']\n");
        StandIn server = new StandIn(folder, "Vault");
        assertTrue(server.startOutput.contains("Auctioneer: Enabled"));
        assertTrue(server.file("config.yml").exists());
        // Enabling moves the items to rewards.yml and the timing keys to timing-data.yml, and
        // removes them from data.yml.
        assertTrue(server.read("rewards.yml").contains("base-cost: 5"));
        assertTrue(server.read("timing-data.yml").contains("12:00:00"));
        assertFalse(server.read("data.yml").contains("auction-items"));
        assertTrue(server.run("stop").contains("Auctioneer: Disabled"));
    }

    @Test
    void oldDataStaysInDataYmlWhenItsNewFileCannotBeWritten() throws Exception {
        StandIn.write(folder, "data.yml", "auction-items:\n  '1':\n    base-cost: 5\nlast-date: 01/01/20\npassed-times: ['12:00:00']\n");
        // Directories are created at the paths of both new files, so neither can be written as a
        // file. The old data must then stay in data.yml, and no move is reported.
        new File(folder, "plugins/Auctioneer/rewards.yml").mkdirs();
        new File(folder, "plugins/Auctioneer/timing-data.yml").mkdirs();
        StandIn server = new StandIn(folder, "Vault");
        assertFalse(server.startOutput.contains("moved to"), server.startOutput);
        String data = server.read("data.yml");
        assertTrue(data.contains("base-cost: 5") && data.contains("12:00:00"), data);
    }

    @Test
    void withoutVaultThePluginIsNotLoaded() throws Exception {
        // With no Vault given, loading fails on the missing dependency.
        assertTrue(new StandIn(folder).startOutput.contains("Unknown dependency Vault"));
    }

    @Test
    void anUnknownBiddingTypeStopsTheEnable() throws Exception {
        // An unknown bidding type fails the enable through the enum lookup.
        StandIn.config(folder, "bidding-type: shout");
        String start = new StandIn(folder, "Vault").startOutput;
        assertTrue(start.contains("Error occurred while enabling Auctioneer") && start.contains("No enum constant"), start);
    }

    @Test
    void helpShowsAdminLinesOnlyToAdmins() throws Exception {
        StandIn server = new StandIn(folder, "Vault");
        String admin = server.run("join Admin", "op Admin", "cmd Admin auctioneer", "cmd Admin auctioneer what");
        // With a limit of -1, split keeps trailing empty pieces, so the number of pieces minus one
        // counts the matches. The admin header appears twice, once for the bare command and once
        // for the unknown subcommand.
        assertEquals(2, admin.split("Auctioneer Admin", -1).length - 1);
        assertEquals(2, admin.split("/auctioneer join - join the auction", -1).length - 1);
        String player = server.run("join Bob", "cmd Bob auctioneer", "cmd Bob auctioneer what", "cmd Bob auctioneer admin start");
        assertFalse(player.contains("Auctioneer Admin"));
        // Bob gets the player help twice, without admin lines, and admin start is refused.
        assertEquals(2, player.split("/auctioneer rewards", -1).length - 1);
        assertTrue(player.contains("[Bob] You do not have permission to do that."));
        // The command is for players only, and the console gets its own refusal.
        assertTrue(server.run("console auctioneer").contains("[console] This command cannot be ran in the console..."));
    }

    @Test
    void withoutTheCommandPermissionNothingButTheMessage() throws Exception {
        StandIn.config(folder, "auctioneer-command-permission: auctioneer.vip");
        StandIn server = new StandIn(folder, "Vault");
        String output = server.run("join Bob", "cmd Bob auctioneer join");
        // endsWith checks that the permission message is the last line of output, so the join did
        // not run after it.
        assertTrue(output.endsWith("[Bob] You do not have permission to do that.\n"), output);
    }

    @Test
    void tabCompletesTheCommandAndAdminSubcommands() throws Exception {
        StandIn server = new StandIn(folder, "Vault");
        server.run("join Admin", "op Admin", "join Bob");
        // admin is completed only for an op. Admin subcommands are filtered by the typed prefix,
        // set or re.
        assertTrue(server.run("tab Admin auctioneer ").contains("[tab] admin, join, rewards"));
        assertTrue(server.run("tab Bob auctioneer ").contains("[tab] join, rewards"));
        assertTrue(server.run("tab Admin auctioneer admin set").contains(
                "[tab] setDisplayLocation, setNPCSpawnLocation, setNPCTeleportLocation, setPlayerTeleportLocation"));
        assertTrue(server.run("tab Admin auctioneer admin re").contains("[tab] reload, removeArmorStands"));
    }

    @Test
    void startIsRefusedUntilTheLocationsAreSet() throws Exception {
        StandIn server = new StandIn(folder, "Vault");
        // look points the admin at block 3 64 3, which must be glass before setDisplayLocation
        // accepts it.
        server.run("join Admin", "op Admin", "look Admin 3 64 3");
        assertTrue(server.run("cmd Admin auctioneer admin start").contains("please set it up properly"));
        assertTrue(server.run("cmd Admin auctioneer admin setDisplayLocation").contains("You must be looking at a glass block"));
        String output = server.run("setblock 3 64 3 glass", "cmd Admin auctioneer admin setDisplayLocation", "entities");
        assertTrue(output.contains("[Admin] Location set."));
        // Setting the display spawns an invisible armor stand wearing glass at the centre of that
        // block, below it at height 62.63.
        assertTrue(output.contains("ARMOR_STAND \"auctioneer\" at world 3.50 62.63 3.50, invisible, wears GLASS x1"), output);
        // Start is still refused while the teleport and NPC locations are unset.
        assertTrue(server.run("cmd Admin auctioneer admin start").contains("please set it up properly"));
        // The teleport location is saved as block coordinates, so 10.7 becomes 10 and -0.5 becomes
        // -1, while the yaw keeps 90.0.
        server.run("tp Admin 10.7 64 -0.5 90 0", "cmd Admin auctioneer admin setPlayerTeleportLocation",
                "cmd Admin auctioneer admin setNPCSpawnLocation", "cmd Admin auctioneer admin setNPCTeleportLocation");
        String data = server.read("data.yml");
        assertTrue(data.contains("teleport-location:\n    world: world\n    x: 10\n    y: 64\n    z: -1\n    yaw: 90.0"), data);
        assertTrue(data.contains("spawn-location"));
        // With all four locations set, start is accepted.
        assertTrue(server.run("cmd Admin auctioneer admin start").contains("An auction is starting!"));
    }

    @Test
    void reloadReadsTheEditedConfig() throws Exception {
        StandIn server = new StandIn(folder, "Vault");
        server.run("join Admin", "op Admin");
        // The config is rewritten after enabling, and only reload makes the new no-permission
        // message take effect.
        StandIn.config(folder, "no-permission-message: '&cNope.'");
        assertTrue(server.run("cmd Admin auctioneer admin reload").contains("[Admin] Reloaded!"));
        assertTrue(server.run("join Bob", "cmd Bob auctioneer admin").contains("[Bob] Nope."));
    }

    @Test
    void anOldConfigIsBroughtForwardOnEnable() throws Exception {
        // A version 1.1 config is run through each migration step up to 1.8.
        StandIn.write(folder, "config.yml", "config-version: 1.1\nno-auction: '&cOld text'\nbidding-type: CHAT\n");
        StandIn server = new StandIn(folder, "Vault");
        assertTrue(server.startOutput.contains("updated from version 1.1 to 1.2"));
        assertTrue(server.startOutput.contains("updated from version 1.7 to 1.8"));
        String config = server.read("config.yml");
        assertTrue(config.contains("config-version: 1.8"), config);
        // Kept values such as no-auction stay, and new keys and sections are added.
        assertTrue(config.contains("no-auction: '&cOld text'") && config.contains("distribute-fee: 30") && config.contains("reward-menu:"));
        // Migration turns bidding-type CHAT into MENU.
        assertTrue(config.contains("bidding-type: MENU"));
        assertTrue(config.contains("You received &6%coins% Coins"), config);
    }

    @Test
    void removeArmorStandsTakesOnlyThoseNearTheAdmin() throws Exception {
        StandIn server = new StandIn(folder, "Vault");
        server.setUp();
        // Where the admin stands decides whether the display stand is taken: from 5 64 3 it stays,
        // and from 3 60 3 it is removed.
        assertTrue(server.run("tp Admin 5 64 3", "cmd Admin auctioneer admin removeArmorStands", "entities").contains("ARMOR_STAND"));
        assertFalse(server.run("tp Admin 3 60 3", "cmd Admin auctioneer admin removeArmorStands", "entities").contains("ARMOR_STAND"));
    }
}
