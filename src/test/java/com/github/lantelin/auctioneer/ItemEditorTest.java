/*
 * Drives the admin item editor through menu clicks and chat lines, then checks both the menus that
 * view prints and what is saved to rewards.yml. The first test builds an item from held diamonds
 * and sets its base cost, commands, give flag and display name. The second fills the list past one
 * page and deletes an item by shift-click. The third has two admins edit different items at once,
 * to check that each edit lands on its own item.
 */
package com.github.lantelin.auctioneer;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * /auctioneer admin edit: the item list and the item editor, with its chat input.
 */
class ItemEditorTest {

    @TempDir
    File folder;

    @Test
    void anItemIsAddedAndEditedThroughTheMenusAndChat() throws Exception {
        StandIn server = new StandIn(folder, "Vault");
        // Slot 50 of the item list opens the editor for a new item, which starts with a
        // placeholder button in slot 13. The two diamonds given here are what the next click in
        // the admin's own inventory puts there.
        server.run("join Admin", "op Admin", "give Admin diamond 2", "cmd Admin auctioneer admin edit", "click Admin 50");
        assertTrue(server.run("view Admin").contains("13: STONE_BUTTON x1 \"No Item Selected\""));
        assertTrue(server.run("click Admin 0 left bottom", "view Admin").contains("13: DIAMOND x2"));

        // Slot 32 closes the menu and waits for the base cost in chat. A non-number is refused
        // with a message, and the line is not sent on as public chat.
        String baseCost = server.run("click Admin 32", "chat Admin lots", "view Admin");
        assertTrue(baseCost.contains("[Admin] lots is not a number."), baseCost);
        assertTrue(baseCost.contains("[view] Admin has no menu open"));
        assertFalse(baseCost.contains("[chat]"));
        // A valid number reopens the editor after a short wait. The cost is shown with grouping,
        // so 2500 reads 2,500.
        assertTrue(server.run("chat Admin 2500", "wait 0.1", "view Admin").contains("Current Base Cost: 2,500"));

        // Each click on slot 28 followed by a chat line adds one command. The right click below
        // removes one, here say hi, the one added last.
        server.run("click Admin 28", "chat Admin give %player% emerald 1", "wait 0.1", "click Admin 28", "chat Admin say hi", "wait 0.1");
        assertTrue(server.run("view Admin").contains("Current Commands:,  - give %player% emerald 1,  - say hi,"));
        assertFalse(server.run("click Admin 28 right", "view Admin").contains("say hi"));

        // Slot 30 toggles whether the item itself is given. One click here leaves it false, which
        // is then saved as give-item: false.
        assertTrue(server.run("click Admin 30", "view Admin").contains("Currently Enabled: false"));
        // The & colour code is saved as the section sign in rewards.yml, while view shows the name
        // without its colour.
        server.run("click Admin 34", "chat Admin &bBlue Gem", "wait 0.1");
        assertTrue(server.run("view Admin").contains("13: DIAMOND x2 \"Blue Gem\""));
        assertTrue(server.read("rewards.yml").contains("display-name: §bBlue Gem"));
        // A right click on slot 34 clears the custom name, so the material name is shown again.
        assertTrue(server.run("click Admin 34 right", "view Admin").contains("Current Display Name: DIAMOND"));

        // Slot 49 goes back to the list, where the item sits in slot 10, the first item slot.
        String list = server.run("click Admin 49", "view Admin");
        assertTrue(list.contains("10: DIAMOND x2 \"DIAMOND\" [-------------------, Click to edit!, Shift-Click to delete!]"), list);
        String rewards = server.read("rewards.yml");
        assertTrue(rewards.contains("base-cost: 2500.0") && rewards.contains("- give %player% emerald 1") && rewards.contains("give-item: false"), rewards);
    }

    @Test
    void theListPagesAndShiftClickDeletes() throws Exception {
        // Thirty items need more than one page. The first page holds items 1 to 28, ending at slot
        // 43, with the next-page arrow in slot 53.
        for (int id = 1; id <= 30; id++) {
            StandIn.item(folder, id, "PAPER", 100, "say " + id, "Note " + id);
        }
        StandIn server = new StandIn(folder, "Vault");
        server.run("join Admin", "op Admin");
        // Eleven stones go into the admin's own inventory, so the shift click there hits a real
        // item. The check below shows that such a click deletes nothing.
        for (int slot = 0; slot <= 10; slot++) {
            server.run("give Admin stone");
        }
        String first = server.run("cmd Admin auctioneer admin edit", "view Admin");
        assertTrue(first.contains("43: PAPER x1 \"Note 28\"") && first.contains("53: ARROW x1 \"Next Page\""), first);
        assertFalse(server.run("click Admin 10 shift_left bottom").contains("deleted"));
        String second = server.run("click Admin 53", "view Admin");
        assertTrue(second.contains("10: PAPER x1 \"Note 29\"") && second.contains("45: ARROW x1 \"Previous Page\""), second);
        // On the second page, item 29 sits in slot 10 and item 30 in slot 11. The shift click on
        // slot 11 deletes #30, and the item is dropped from rewards.yml.
        assertTrue(server.run("click Admin 11 shift_left").contains("[Admin] You deleted item #30 from the auctions."));
        assertFalse(server.read("rewards.yml").contains("Note 30"));
        // The list is built again on the next edit, and a plain click on an item opens the editor.
        assertTrue(server.run("cmd Admin auctioneer admin edit", "click Admin 10").contains("opened \"Auction Item Editor\""));
    }

    @Test
    void twoEditorsEachChangeTheirOwnItem() throws Exception {
        StandIn.item(folder, 1, "DIAMOND", 100, "say 1", "Gem");
        StandIn.item(folder, 2, "EMERALD", 100, "say 2", "Stone of Luck");
        StandIn server = new StandIn(folder, "Vault");
        // Admin opens item 1 and Mod opens item 2 before Admin changes anything, so each open
        // editor has to keep hold of its own item.
        server.run("join Admin", "op Admin", "join Mod", "op Mod", "cmd Admin auctioneer admin edit", "click Admin 10",
                "cmd Mod auctioneer admin edit", "click Mod 11", "click Admin 30", "click Admin 34", "chat Admin Blue Gem", "wait 0.1");
        assertTrue(server.run("view Admin").contains("13: DIAMOND x1 \"Blue Gem\""));
        String rewards = server.read("rewards.yml");
        // The pattern requires item 1 to carry Admin's changes and item 2, keyed '2', to be
        // unchanged, in that order in the file.
        assertTrue(rewards.matches("(?s).*give-item: false\\s+display-name: Blue Gem.*'2'.*give-item: true\\s+display-name: Stone of Luck.*"), rewards);
    }
}
