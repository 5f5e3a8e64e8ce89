package com.github.lantelin.auctioneer.auction.menus;

import com.cryptomorin.xseries.XMaterial;
import com.github.lantelin.auctioneer.Auctioneer;
import com.github.lantelin.auctioneer.auction.handlers.AuctionHandler;
import com.github.lantelin.auctioneer.data.ConfigValues;
import com.github.lantelin.auctioneer.utils.ItemBuilder;
import com.github.lantelin.auctioneer.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

/**
 * Bid menu, one inventory shared by all bidders. Each page lays out a run of rising prices in the
 * bid slots; a bid skips the cheaper open prices before it.
 */
public class BidUI implements Listener {

    private Auctioneer auctioneer;
    private Inventory inv;
    /**
     * Pages shown for the current item; setNextItem sets it back to 0 before the first page.
     */
    private AtomicInteger page = new AtomicInteger(0);
    /**
     * The price of each bid slot on this page that can still be bid on.
     */
    private HashMap<Integer, Double> prices = new HashMap<>();

    /**
     * Creates the shared menu and registers it as an event listener.
     * @param auctioneer the plugin instance.
     */
    public BidUI(Auctioneer auctioneer) {
        this.auctioneer = auctioneer;
        this.inv = Bukkit.createInventory(null, 9 * ConfigValues.bid_menu_rows, Utils.colorize(ConfigValues.bid_menu_title));
        Bukkit.getPluginManager().registerEvents(this, auctioneer);
    }

    public Inventory getInventory() {
        return inv;
    }

    public AtomicInteger getPage() {
        return page;
    }

    /**
     * Moves on one page: the background, the current item and, in the bid slots' order, place-bid
     * items priced by successive increaseCostAndGet calls.
     */
    public void nextPage() {
        page.incrementAndGet();
        ConfigValues.bid_menu_background_slots.forEach(slot -> {
            inv.setItem(slot, ConfigValues.bid_menu_background);
        });
        if (AuctionHandler.currentItem != null) {
            inv.setItem(ConfigValues.bid_menu_display_item_slot, AuctionHandler.currentItem.getItemStack(true));
        }
        prices.clear();
        for (int slot : ConfigValues.bid_menu_bid_slots) {
            double price = AuctionHandler.increaseCostAndGet();
            prices.put(slot, price);
            inv.setItem(slot, getBidItem("place-bid", price).toItemStack());
        }
    }

    /**
     * This event handles all of the clicks inside of this menu.
     * @param event the click event.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!event.getInventory().equals(inv)) return;
        event.setCancelled(true);

        Player player = (Player) event.getWhoClicked();
        int slot = event.getSlot();
        if (event.getClickedInventory() != inv || !prices.containsKey(slot)) return;
        if (!AuctionHandler.isParticipant(player) || !AuctionHandler.menuAvailable) return;

        double price = prices.get(slot);
        if (AuctionHandler.refuseBid(player, price)) return;

        AuctionHandler.placeMenuBid(player, price);

        // The open prices before the bid are skipped.
        List<Integer> bidSlots = ConfigValues.bid_menu_bid_slots;
        for (int bidSlot : bidSlots) {
            if (bidSlot == slot) break;
            if (prices.remove(bidSlot) != null) {
                inv.setItem(bidSlot, ConfigValues.bid_menu_bid_skipped);
            }
        }
        prices.remove(slot);
        ItemBuilder placed = getBidItem("bid-placed", price, player);
        if (auctioneer.getConfig().getBoolean("bid-menu.bid-placed.use-bidders-head")) {
            placed.setSkullOwner(player);
        }
        inv.setItem(slot, placed.toItemStack());

        // A bid on the last slot of a page moves on to the next page.
        if (slot == bidSlots.get(bidSlots.size() - 1)) {
            nextPage();
        }
    }

    private ItemBuilder getBidItem(String type, double price) {
        return getBidItem(type, price, null);
    }

    /**
     * Builds a place-bid or bid-placed item from its bid-menu settings, filling %amount% and, for a
     * bidder, %player_display%.
     */
    private ItemBuilder getBidItem(String type, double price, Player bidder) {
        FileConfiguration config = auctioneer.getConfig();
        String path = "bid-menu." + type + ".";
        ItemBuilder item = new ItemBuilder(XMaterial.valueOf(config.getString(path + "material")));
        if (config.getBoolean(path + "glowing")) {
            item.setGlowing();
        }
        item.setName(Utils.colorize(fill(config.getString(path + "name"), price, bidder)));
        config.getStringList(path + "lore").forEach(line -> {
            item.addLoreLine(Utils.colorize(fill(line, price, bidder)));
        });
        return item;
    }

    private String fill(String text, double price, Player bidder) {
        text = text.replace("%amount%", Utils.formatDouble(price));
        return bidder == null ? text : text.replace("%player_display%", bidder.getDisplayName());
    }
}
