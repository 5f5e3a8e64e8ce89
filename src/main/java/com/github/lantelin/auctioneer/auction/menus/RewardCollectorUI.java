/*
 * Builds a chest menu listing a player's pending auction rewards and handles clicks in it. open
 * fills a fresh inventory with the configured background, close and claim-all buttons, then puts
 * each cached reward in the next free slot and records slot-to-reward in items. onInventoryClick
 * reacts only to that same inventory: it closes the menu, claims every recorded reward, or claims
 * the one in the clicked slot. A claim gives the item when flagged, runs the reward's console
 * commands, drops it from the reward cache and messages the player. inv, player and items are set
 * by open, so open must run before any click is handled.
 */
package com.github.lantelin.auctioneer.auction.menus;

import com.github.lantelin.auctioneer.Auctioneer;
import com.github.lantelin.auctioneer.auction.AuctionData;
import com.github.lantelin.auctioneer.auction.items.AuctionItem;
import com.github.lantelin.auctioneer.data.ConfigValues;
import com.github.lantelin.auctioneer.utils.ItemBuilder;
import com.github.lantelin.auctioneer.utils.Utils;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

/**
 * The reward collector ui, where players claim their rewards
 */
public class RewardCollectorUI implements Listener {

    private Auctioneer auctioneer;
    private AuctionData auctionData;

    private Inventory inv;
    private Player player;

    /**
     * Maps a menu slot to the reward shown there; filled by open and read by the click handler, so
     * only slots listed here count as claimable.
     */
    private HashMap<Integer, AuctionItem> items = new HashMap<>();

    /**
     * Registering at construction means this instance receives every inventory click and must
     * filter by its own inv.
     */
    public RewardCollectorUI(Auctioneer auctioneer) {
        this.auctioneer = auctioneer;
        auctionData = new AuctionData();
        Bukkit.getPluginManager().registerEvents(this, auctioneer);
    }


    public Inventory open(Player player) {
        // Size is rows times nine, the width of a chest row; for example 3 configured rows give 27
        // slots.
        inv = Bukkit.createInventory(null, 9 * ConfigValues.reward_menu_rows, Utils.colorize(ConfigValues.reward_menu_title));
        this.player = player;

        ConfigValues.reward_menu_background_slots.forEach(slot -> {
            inv.setItem(slot, ConfigValues.reward_menu_background);
        });
        inv.setItem(ConfigValues.reward_menu_close_slot, ConfigValues.reward_menu_close);
        inv.setItem(ConfigValues.reward_menu_claim_all_slot, ConfigValues.reward_menu_claim_all);

        auctionData.getRewardFromCache(player.getUniqueId()).forEach(rewardId -> {
            // Rewards past the free slots stay in the cache for a later opening.
            if (inv.firstEmpty() == -1) return;
            // The builder edits a clone of the display stack, so the added name and lore apply to
            // the shown copy only.
            AuctionItem item = new AuctionItem(rewardId);
            ItemBuilder ib = new ItemBuilder(item.getItemStack(true).clone());
            ib.setName(item.getDisplayName());
            ConfigValues.reward_menu_collect_item_lore_addon.forEach(line -> {
               ib.addLoreLine(Utils.colorize(line));
            });

            // Both calls read the same first empty slot because nothing is placed between them;
            // the map entry has to be written before the slot is filled.
            items.put(inv.firstEmpty(), item);
            inv.setItem(inv.firstEmpty(), ib.toItemStack());
        });

        inv.setContents(inv.getContents());
        return inv;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        // e.getInventory() is the top inventory of the open view, so clicks in any other menu are
        // ignored.
        if (!e.getInventory().equals(inv)) return;
        if (e.getCurrentItem() == null) return;
        // Cancelling stops the player moving or taking any item out of the menu, buttons and
        // reward displays alike.
        e.setCancelled(true);
        // A click in the player's own inventory is cancelled too, but its slot is not this menu's.
        if (e.getClickedInventory() != inv) return;
        int slot = e.getSlot();

        if (slot == ConfigValues.reward_menu_close_slot) {
            player.closeInventory();
            return;
        }

        // Claims rewards in the map's key order; if an item must be given and the player inventory
        // is full, the loop stops and the menu closes, so rewards already handled are gone from
        // the cache while the rest stay for later.
        if (slot == ConfigValues.reward_menu_claim_all_slot) {
            for (int i: items.keySet()) {
                AuctionItem item = items.get(i);
                if (item.isGiveItem()) {
                    if (player.getInventory().firstEmpty() == -1) {
                        player.sendMessage(Utils.colorize(ConfigValues.not_enough_inventory_space));
                        player.closeInventory();
                        break;
                    }
                    player.getInventory().addItem(item.getItemStack(false));
                }
                // Commands run as the console with %player% replaced by the claimer's name;
                // rewards without the give flag are settled only through these.
                if (!item.getCommands().isEmpty()) {
                    item.getCommands().forEach(command -> {
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%player%", player.getName()));
                    });
                }
                auctionData.removeRewardFromCache(player.getUniqueId(), item);
                sendClaimedMessage(player, item);
            }

            player.closeInventory();
            return;
        }

        if (items.containsKey(slot)) {
            AuctionItem item = items.get(slot);
            if (item.isGiveItem()) {
                // A full inventory leaves the reward in the cache and the menu open, so the player
                // can free space and click again.
                if (player.getInventory().firstEmpty() == -1) {
                    player.sendMessage(Utils.colorize(ConfigValues.not_enough_inventory_space));
                    return;
                }
                player.getInventory().addItem(item.getItemStack(false));
            }

            if (!item.getCommands().isEmpty()) {
                item.getCommands().forEach(command -> {
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%player%", player.getName()));
                });
            }
            // The reward leaves the cache before the menu closes; reopening rebuilds the list from
            // the cache.
            auctionData.removeRewardFromCache(player.getUniqueId(), item);

            player.closeInventory();
            sendClaimedMessage(player, item);
        }
    }

    private void sendClaimedMessage(Player player, AuctionItem item) {
        player.sendMessage(Utils.colorize(ConfigValues.reward_claimed.replace("%item%", item.getDisplayName())));
    }
}
