/*
 * Lists the stored auction entries on paged 54-slot menus of 28 entries each and routes clicks to
 * create, edit or delete them. open() draws a border of panes plus close and add buttons, then
 * loadItems() reads rewardData.getAuctionItems() and fills the inner slots in list order,
 * recording in items which entry sits in which slot. onInventoryClick uses those fields to change
 * page by calling open() again on this same instance, to open an ItemEditorUI on an existing or
 * new entry, or to delete an entry on a shift-click.
 */
package com.github.lantelin.auctioneer.auction.menus;

import com.github.lantelin.auctioneer.Auctioneer;
import com.github.lantelin.auctioneer.auction.AuctionData;
import com.github.lantelin.auctioneer.auction.RewardData;
import com.github.lantelin.auctioneer.auction.items.AuctionItem;
import com.github.lantelin.auctioneer.utils.ItemBuilder;
import com.github.lantelin.auctioneer.utils.Utils;
import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;

import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ItemsUI implements Listener {

    private Auctioneer auctioneer;
    private AuctionData auctionData;
    private RewardData rewardData;
    private Inventory inv;
    private Player player;
    /**
     * Page number starting at 1; entries shown are indices (page-1)*28 up to page*28-1.
     */
    private int page;
    /**
     * The 24 border slots: the top row, the left and right columns of rows two to five, and the
     * bottom row except 49 and 50. That leaves 28 inner slots (10-16, 19-25, 28-34, 37-43) for
     * entries, and 45 and 53 can be overwritten by page arrows.
     */
    private int[] backgroundSlots = new int[] {
            0, 1, 2, 3, 4, 5, 6, 7, 8,
            9, 17,
            18, 26,
            27, 35,
            36, 44,
            45, 46, 47, 48, 51, 52, 53
    };
    /**
     * Maps a slot to the entry shown in it for the current page only; cleared on each load.
     */
    private HashMap<Integer, AuctionItem> items = new HashMap<>();


    /**
     * Creates the menu and registers it as an event listener.
     * @param auctioneer the plugin instance.
     */
    public ItemsUI(Auctioneer auctioneer) {
        this.auctioneer = auctioneer;
        this.auctionData = new AuctionData();
        this.rewardData = new RewardData();
        Bukkit.getPluginManager().registerEvents(this, auctioneer);
    }


    /**
     * This method handles the main items menu.
     * @param player who opened the inventory.
     * @param page the page to show, starting at 1.
     */
    public Inventory open(Player player, int page) {
        Inventory inv = Bukkit.createInventory(null, 6*9, "Auction Items");
        this.inv = inv;
        this.player = player;
        this.page = page;

        /* Background decoration. */
        ItemStack background = new ItemBuilder(XMaterial.BLACK_STAINED_GLASS_PANE).setName(Utils.colorize("&7")).toItemStack();
        for (int slot : backgroundSlots) {
            inv.setItem(slot, background);
        }

        ItemStack close = new ItemBuilder(XMaterial.BARRIER).setName(Utils.colorize("&cClose Menu")).toItemStack();
        inv.setItem(49, close);

        ItemStack addItem = new ItemBuilder(XMaterial.EMERALD).setName(Utils.colorize("&aAdd Item")).toItemStack();
        inv.setItem(50, addItem);

        // Must run after the border and buttons are placed, so that firstEmpty() can only return
        // inner slots.
        loadItems();
        inv.setContents(inv.getContents());
        return inv;
    }


    /**
     * This method creates the items to be displayed onto the page.
     */
    private void loadItems() {
        items.clear();
        List<AuctionItem> auctionItems = rewardData.getAuctionItems();
        int size = auctionItems.size();
        // The next arrow appears only when entries remain beyond this page; on page 1 with 29
        // entries, 29 > 28, so the arrow replaces the pane at 53.
        if (size > (page * 28)) {
            ItemStack nextPage = new ItemBuilder(XMaterial.ARROW).setName(Utils.colorize("&aNext Page")).toItemStack();
            inv.setItem(53, nextPage);
        }
        if (page > 1) {
            ItemStack previousPage = new ItemBuilder(XMaterial.ARROW).setName(Utils.colorize("&aPrevious Page")).toItemStack();
            inv.setItem(45, previousPage);
        }
        // Page 2 covers indices 28 to 55; the loop returns as soon as the index reaches the list
        // size.
        for (int i = ((page * 28) - 28); i < (page * 28); i++) {
            if (i >= size) return;
            AuctionItem auctionItem = auctionItems.get(i);
            // The lore is added to a clone, so the stack returned by getItemStack(true) is not
            // changed by these lines.
            ItemStack item = new ItemBuilder(auctionItem.getItemStack(true).clone())
                    .addLoreLine(Utils.colorize("&8-------------------"))
                    .addLoreLine(Utils.colorize("&bClick to edit!"))
                    .addLoreLine(Utils.colorize("&3Shift-Click to delete!"))
                    .toItemStack();
            // firstEmpty() returns the same slot in both calls because nothing is placed between
            // them; the first entry on a page lands in slot 10.
            items.put(inv.firstEmpty(), auctionItem);
            inv.setItem(inv.firstEmpty(), item);
        }
    }


    /**
     * This event handles all of the clicks inside of this menu.
     * @param event the click event.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!event.getInventory().equals(inv)) return;
        if (event.getCurrentItem() == null) return;
        event.setCancelled(true);
        // A click in the player's own inventory is cancelled too, but its slot is not this menu's.
        if (event.getClickedInventory() != inv) return;

        int slot = event.getSlot();
        ClickType click = event.getClick();
        ItemStack clicked = event.getCurrentItem();

        if (slot == 49) {
            player.closeInventory();
            return;
        }

        if (slot == 50) {
            // The material check makes clicks on anything other than the emerald button in slot 50
            // do nothing.
            if (clicked.getType() != XMaterial.EMERALD.parseMaterial()) return;
            List<AuctionItem> auctionItems = rewardData.getAuctionItems();
            AuctionItem auctionItem;
            if (auctionItems.isEmpty()) {
                auctionItem = new AuctionItem(1);
            } else {
                // The new ID is the last listed entry's ID plus one, so it depends on list order;
                // with IDs 1, 2 and 5 the new entry gets 6, and an empty list starts at 1.
                int id = auctionItems.get(auctionItems.size() - 1).getID() + 1;
                auctionItem = new AuctionItem(id);
            }
            this.player.openInventory(new ItemEditorUI(auctioneer).open(player, auctionItem));
            player.playSound(player.getLocation(), XSound.UI_BUTTON_CLICK.parseSound(), 1, 1);
            return;
        }

        if (slot == 53) {
            // Without a next page, slot 53 holds a pane, and this check keeps that pane from
            // changing the page.
            if (clicked.getType() != XMaterial.ARROW.parseMaterial()) return;
            // Reuses this instance: open() overwrites inv and page, so the listener follows the
            // new inventory.
            player.openInventory(open(player, page + 1));
            return;
        }

        if (slot == 45) {
            if (clicked.getType() != XMaterial.ARROW.parseMaterial()) return;
            player.openInventory(open(player, page - 1));
            return;
        }

        // Only slots filled on the current page are keys, so clicks on panes or empty slots do
        // nothing.
        if (items.containsKey(slot)) {
            AuctionItem auctionItem = items.get(slot);
            if (click == ClickType.SHIFT_LEFT || click == ClickType.SHIFT_RIGHT) {
                player.closeInventory();
                player.sendMessage(Utils.colorize("&bYou deleted item #" + auctionItem.getID() + " from the auctions."));
                // The menu is closed and the message sent before the entry's own delete() runs.
                auctionItem.delete();
            } else {
                player.openInventory(new ItemEditorUI(auctioneer).open(player, auctionItem));
            }
            player.playSound(player.getLocation(), XSound.UI_BUTTON_CLICK.parseSound(), 1, 1);
            return;
        }
    }

}
