/*
 * Builds a 54-slot menu for editing one auction entry and applies clicks in it to that entry.
 * open() fills every slot with panes, then places the entry's item at slot 13 and buttons at 28
 * (commands), 30 (give-item toggle), 32 (base cost), 34 (display name) and 49 (save). It stores
 * the inventory, player and entry in fields that onInventoryClick reads later. Edits that need no
 * typing change the entry at once and redraw only the affected button. Edits that need text close
 * the menu and put a mode key for the player into AsyncChatListener.editorUsers, with the entry
 * already stored in editedItems under the player's UUID.
 */
package com.github.lantelin.auctioneer.auction.menus;

import com.github.lantelin.auctioneer.Auctioneer;
import com.github.lantelin.auctioneer.auction.AuctionData;
import com.github.lantelin.auctioneer.auction.items.AuctionItem;
import com.github.lantelin.auctioneer.auction.listeners.AsyncChatListener;
import com.github.lantelin.auctioneer.utils.ItemBuilder;
import com.github.lantelin.auctioneer.utils.Utils;
import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * One instance serves one open menu at a time: each open() call overwrites inv, player and
 * auctionItem, and the click handler acts only on events for the inventory built last.
 */
public class ItemEditorUI implements Listener {

    private Auctioneer auctioneer;
    private AuctionData auctionData;
    /**
     * The inventory from the latest open(); onInventoryClick ignores every event whose inventory
     * is not equal to it.
     */
    private Inventory inv;
    /**
     * Receives the sounds, chat prompts and menu switches in the click handler; set by open(), so
     * it is null until open() has run.
     */
    private Player player;
    /**
     * The item each player's editor was last opened on, for the chat input of that player.
     */
    public static HashMap<UUID, AuctionItem> editedItems = new HashMap<>();
    /**
     * The entry being edited; clicks change it directly rather than a copy held by this menu.
     */
    private AuctionItem auctionItem;
    private HashMap<Integer, AuctionItem> items = new HashMap<>();


    /**
     * Creates the menu and registers it as an event listener.
     * @param auctioneer the plugin instance.
     */
    public ItemEditorUI(Auctioneer auctioneer) {
        this.auctioneer = auctioneer;
        this.auctionData = new AuctionData();
        // Registration happens once per instance, so every ItemEditorUI built (ItemsUI builds one
        // per edit or add click) adds another listener; each one filters events by its own inv.
        Bukkit.getPluginManager().registerEvents(this, auctioneer);
    }


    /**
     * This method creates the item editor menu.
     * @param player who opened the inventory.
     * @param auctionItem the auction item (new or existing).
     */
    public Inventory open(Player player, AuctionItem auctionItem) {
        // Six rows of nine, so slots 0 to 53; slot 13 is the second row's centre and 49 the bottom
        // row's centre.
        Inventory inv = Bukkit.createInventory(null, 6*9, "Auction Item Editor");
        this.inv = inv;
        this.player = player;
        this.auctionItem = auctionItem;
        // Keyed by UUID, so opening the editor again for the same player replaces the entry stored
        // before.
        editedItems.put(player.getUniqueId(), auctionItem);

        /* Background decoration. */
        ItemStack background = new ItemBuilder(XMaterial.BLACK_STAINED_GLASS_PANE)
                .setName(Utils.colorize("&7")).toItemStack();
        // Every slot gets a pane first; the setItem calls below overwrite the button slots, so
        // this loop must run before them.
        for (int i = 0; i < 6*9; i++) {
            inv.setItem(i, background);
        }

        /* Item for auction / sale. */
        inv.setItem(13, auctionItem.getItemStack(true));

        /* Edit item commands. */
        ItemBuilder commands = new ItemBuilder(XMaterial.COMMAND_BLOCK)
                .setName(Utils.colorize("&bEdit Commands"))
                .addLoreLine(Utils.colorize("&7Use %player% in your commands"))
                .addLoreLine(Utils.colorize("&7to get the auction winners name!"))
                .addLoreLine(Utils.colorize(""));
        // The "Current Commands" block appears only when at least one command exists; with two
        // commands the lore gets the header, two " - " lines and a divider before the left-click
        // hint.
        if (!auctionItem.getCommands().isEmpty()) {
            commands.addLoreLine(Utils.colorize("&f&lCurrent Commands:"));
            auctionItem.getCommands().forEach(command -> {
                commands.addLoreLine(Utils.colorize(" &b- " + command));
            });
            commands.addLoreLine(Utils.colorize("&8-------------------"));
        }
        commands.addLoreLine(Utils.colorize("&bLeft-Click to add a command!"));
        // The remove hint appears only when there is a command to remove, which matches the click
        // handler returning early on an empty list.
        if (!auctionItem.getCommands().isEmpty()) {
            commands.addLoreLine(Utils.colorize("&3Right-Click to remove last command!"));
        }
        inv.setItem(28, commands.toItemStack());

        /* Base Cost */
        ItemStack baseCost = new ItemBuilder(XMaterial.GOLD_BLOCK)
                .setName(Utils.colorize("&bSet Base Cost"))
                .addLoreLine(Utils.colorize("&f&lCurrent Base Cost: &6" + Utils.formatDouble(auctionItem.getBaseCost())))
                .addLoreLine(Utils.colorize("&8-------------------"))
                .addLoreLine(Utils.colorize("&bClick to set base cost!"))
                .toItemStack();
        inv.setItem(32, baseCost);

        /* Give Item */
        ItemStack giveItem = new ItemBuilder(XMaterial.CHEST)
                .setName(Utils.colorize("&bSet Give Item"))
                .addLoreLine(Utils.colorize("&7Should the item above be given to"))
                .addLoreLine(Utils.colorize("&7the player after they have won a bid?"))
                .addLoreLine(Utils.colorize(""))
                .addLoreLine(Utils.colorize("&f&lCurrently Enabled: &b" + auctionItem.isGiveItem()))
                .addLoreLine(Utils.colorize("&8-------------------"))
                .addLoreLine(Utils.colorize("&bClick to toggle give item!"))
                .toItemStack();
        inv.setItem(30, giveItem);

        /* Display Name */
        ItemStack displayName = new ItemBuilder(XMaterial.NAME_TAG)
                .setName(Utils.colorize("&bSet Display Name"))
                .addLoreLine(Utils.colorize("&7Set this item to have a custom name"))
                .addLoreLine(Utils.colorize("&7when sold at the auction."))
                .addLoreLine(Utils.colorize(""))
                .addLoreLine(Utils.colorize("&c&lNote: &fThis will not change the item's name"))
                .addLoreLine(Utils.colorize("&fwhen given to the player after winning the bid."))
                .addLoreLine(Utils.colorize(""))
                .addLoreLine(Utils.colorize("&f&lCurrent Display Name: &b" + auctionItem.getDisplayName()))
                .addLoreLine(Utils.colorize("&8-------------------"))
                .addLoreLine(Utils.colorize("&bLeft-Click to set display name!"))
                .addLoreLine(Utils.colorize("&3Right-Click to remove display name!"))
                .toItemStack();
        inv.setItem(34, displayName);

        /* Save */
        ItemStack save = new ItemBuilder(XMaterial.EMERALD)
                .setName(Utils.colorize("&bSave"))
                .toItemStack();
        inv.setItem(49, save);

        inv.setContents(inv.getContents());
        return inv;
    }


    /**
     * This event handles all of the clicks inside of this menu.
     * @param event the click event.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Every registered ItemEditorUI receives every inventory click on the server; this
        // comparison keeps only clicks on the inventory this instance built.
        if (!event.getInventory().equals(inv)) return;
        // Clicks on an empty spot have no current item and are ignored before the event is
        // cancelled.
        if (event.getCurrentItem() == null) return;
        // Cancelling stops items from being moved into, out of or within the menu, including by
        // clicks in the player's own inventory.
        event.setCancelled(true);

        int slot = event.getSlot();
        ClickType click = event.getClick();
        ItemStack clicked = event.getCurrentItem();

        // This check runs before the slot checks because bottom-inventory slot numbers overlap the
        // menu's. A click on a stack in the player's own inventory makes that stack the entry's
        // item: it is shown at slot 13 and stored on the entry, while the cancelled click leaves
        // it in the player's inventory.
        if (event.getClickedInventory() == event.getView().getBottomInventory()) {
            // Slot 13 of the open view falls in the top inventory, so this replaces the displayed
            // item in the menu.
            player.getOpenInventory().setItem(13, clicked);
            auctionItem.setItemStack(clicked);
            player.playSound(player.getLocation(), XSound.UI_BUTTON_CLICK.parseSound(), 1, 1);
            return;
        }

        // Save reopens the items list at page 1 through a new ItemsUI, which reads the entry list
        // again when it builds the page.
        if (slot == 49) {
            this.player.openInventory(new ItemsUI(auctioneer).open(player, 1));
            player.playSound(player.getLocation(), XSound.UI_BUTTON_CLICK.parseSound(), 1, 1);
            return;
        }

        if (slot == 28) {
            // A left click closes the menu and sets the player's chat mode to "command"; the typed
            // command is handled by the chat listener, not here.
            if (click == ClickType.LEFT) {
                player.closeInventory();
                player.sendMessage(Utils.colorize("&7Please enter the command you would like to add. (Without the /)"));
                AsyncChatListener.editorUsers.put(player.getUniqueId(), "command");
            } else if (click == ClickType.RIGHT) {
                // A right click removes the last command; on an empty list the method returns
                // early, so there is no sound and no redraw.
                List<String> commands = auctionItem.getCommands();
                if (!commands.isEmpty()) {
                    commands.remove(commands.size() - 1);
                    auctionItem.setCommands(commands);
                } else {
                    return;
                }
                player.playSound(player.getLocation(), XSound.UI_BUTTON_CLICK.parseSound(), 1, 1);

                /* Edit item commands. */
                ItemBuilder editedItem = new ItemBuilder(XMaterial.COMMAND_BLOCK)
                        .setName(Utils.colorize("&bEdit Commands"))
                        .addLoreLine(Utils.colorize("&7Use %player% in your commands"))
                        .addLoreLine(Utils.colorize("&7to get the auction winners name!"))
                        .addLoreLine(Utils.colorize(""));
                if (!auctionItem.getCommands().isEmpty()) {
                    editedItem.addLoreLine(Utils.colorize("&f&lCurrent Commands:"));
                    auctionItem.getCommands().forEach(command -> {
                        editedItem.addLoreLine(Utils.colorize(" &b- " + command));
                    });
                    editedItem.addLoreLine(Utils.colorize("&8-------------------"));
                }
                editedItem.addLoreLine(Utils.colorize("&bLeft-Click to add a command!"));
                if (!auctionItem.getCommands().isEmpty()) {
                    editedItem.addLoreLine(Utils.colorize("&3Right-Click to remove last command!"));
                }
                // Writes to slot 28 of the open view, which is this menu's top inventory.
                this.player.getOpenInventory().setItem(28, editedItem.toItemStack());
            }
            // Other click types on slot 28, such as shift or middle clicks, fall through to here
            // and change nothing.
            return;
        }

        // Any click type on slot 32 starts the base-cost chat input.
        if (slot == 32) {
            player.closeInventory();
            player.sendMessage(Utils.colorize("&7Please enter the the base cost of this item."));
            AsyncChatListener.editorUsers.put(player.getUniqueId(), "base-cost");
            return;
        }

        if (slot == 30) {
            // Flips the flag: true becomes false and false becomes true.
            if (auctionItem.isGiveItem()) {
                auctionItem.setGiveItem(false);
            } else {
                auctionItem.setGiveItem(true);
            }
            ItemStack giveItem = new ItemBuilder(XMaterial.CHEST)
                    .setName(Utils.colorize("&bSet Give Item"))
                    .addLoreLine(Utils.colorize("&7Should the item above be given to"))
                    .addLoreLine(Utils.colorize("&7the player after they have won the bid?"))
                    .addLoreLine(Utils.colorize(""))
                    .addLoreLine(Utils.colorize("&f&lCurrently Enabled: &b" + auctionItem.isGiveItem()))
                    .addLoreLine(Utils.colorize("&8-------------------"))
                    .addLoreLine(Utils.colorize("&bClick to toggle give item!"))
                    .toItemStack();
            // Only slot 30 is redrawn; the rest of the menu keeps what open() placed.
            player.getOpenInventory().setItem(30, giveItem);
            player.playSound(player.getLocation(), XSound.UI_BUTTON_CLICK.parseSound(), 1, 1);
            return;
        }

        if (slot == 34) {
            // A left click sets the name by chat input in "display-name" mode; a right click
            // clears it in place.
            if (click == ClickType.LEFT) {
                player.closeInventory();
                player.sendMessage(Utils.colorize("&7Please enter the the display name you want for this item."));
                AsyncChatListener.editorUsers.put(player.getUniqueId(), "display-name");
            } else if (click == ClickType.RIGHT) {
                // The lore below is built after the deletion, so "Current Display Name" shows
                // whatever getDisplayName returns once the name is removed.
                auctionItem.deleteDisplayName();
                player.playSound(player.getLocation(), XSound.UI_BUTTON_CLICK.parseSound(), 1, 1);
                /* Display Name */
                ItemStack displayName = new ItemBuilder(XMaterial.NAME_TAG)
                        .setName(Utils.colorize("&bSet Display Name"))
                        .addLoreLine(Utils.colorize("&7Set this item to have a custom name"))
                        .addLoreLine(Utils.colorize("&7when sold at the auction."))
                        .addLoreLine(Utils.colorize(""))
                        .addLoreLine(Utils.colorize("&c&lNote: &fThis will not change the item's name"))
                        .addLoreLine(Utils.colorize("&fwhen given to the player after winning the bid."))
                        .addLoreLine(Utils.colorize(""))
                        .addLoreLine(Utils.colorize("&f&lCurrent Display Name: &b" + auctionItem.getDisplayName()))
                        .addLoreLine(Utils.colorize("&8-------------------"))
                        .addLoreLine(Utils.colorize("&bLeft-Click to set display name!"))
                        .addLoreLine(Utils.colorize("&3Right-Click to remove display name!"))
                        .toItemStack();
                player.getOpenInventory().setItem(34, displayName);
            }
            return;
        }
    }

}
