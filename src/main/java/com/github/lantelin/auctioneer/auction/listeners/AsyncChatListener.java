package com.github.lantelin.auctioneer.auction.listeners;

import com.github.lantelin.auctioneer.Auctioneer;
import com.github.lantelin.auctioneer.auction.handlers.AuctionHandler;
import com.github.lantelin.auctioneer.auction.items.AuctionItem;
import com.github.lantelin.auctioneer.auction.menus.ItemEditorUI;
import com.github.lantelin.auctioneer.data.ConfigValues;
import com.github.lantelin.auctioneer.enums.BidType;
import com.github.lantelin.auctioneer.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Takes the item editor's chat input and the chat bids.
 */
public class AsyncChatListener implements Listener {

    /**
     * Players whose next chat line is editor input, with what it sets: "command", "base-cost" or
     * "display-name". ItemEditorUI puts them here.
     */
    public static HashMap<UUID, String> editorUsers = new HashMap<>();
    /**
     * Set by a chat bid on the current offer. AuctionHandler.placeBid clears it once the next
     * offer goes out.
     */
    public static boolean bidPlaced;

    private Auctioneer auctioneer;

    public AsyncChatListener(Auctioneer auctioneer) {
        this.auctioneer = auctioneer;
        Bukkit.getPluginManager().registerEvents(this, auctioneer);
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        String message = event.getMessage();

        if (editorUsers.containsKey(player.getUniqueId())) {
            // Editor input is not shown in chat.
            event.setCancelled(true);
            AuctionItem auctionItem = ItemEditorUI.editedItems.get(player.getUniqueId());
            switch (editorUsers.get(player.getUniqueId())) {
                case "command":
                    List<String> commands = auctionItem.getCommands();
                    commands.add(message);
                    auctionItem.setCommands(commands);
                    break;
                case "base-cost":
                    try {
                        auctionItem.setBaseCost(Double.parseDouble(message));
                    } catch (NumberFormatException e) {
                        // The player stays in editorUsers and can type it again.
                        player.sendMessage(Utils.colorize("&c" + message + " is not a number. Please enter the base cost again."));
                        return;
                    }
                    break;
                case "display-name":
                    auctionItem.setDisplayName(message);
                    break;
            }
            editorUsers.remove(player.getUniqueId());
            // Menus are opened on the main thread.
            Bukkit.getScheduler().runTask(auctioneer, () -> player.openInventory(new ItemEditorUI(auctioneer).open(player, auctionItem)));
            return;
        }

        if (ConfigValues.bidding_type != BidType.CHAT || !AuctionHandler.isParticipant(player) || !isBiddingWord(message)) return;

        if (!AuctionHandler.offerMade) {
            player.sendMessage(Utils.colorize(ConfigValues.no_offers));
            return;
        }
        if (AuctionHandler.timer.get() <= 0) {
            player.sendMessage(Utils.colorize(ConfigValues.no_time_left));
            return;
        }
        if (bidPlaced) {
            player.sendMessage(Utils.colorize(ConfigValues.someone_already_bid));
            return;
        }
        // The price of this bid is the running offer, or the opening cost before any offer.
        double price = AuctionHandler.nextOffer > 0 ? AuctionHandler.nextOffer : AuctionHandler.currentCost;
        if (AuctionHandler.refuseBid(player, price)) return;

        bidPlaced = true;
        Bukkit.getScheduler().runTask(auctioneer, () -> AuctionHandler.placeBid(player));
    }

    private boolean isBiddingWord(String message) {
        for (String word : ConfigValues.bidding_words) {
            if (word.equalsIgnoreCase(message.trim())) return true;
        }
        return false;
    }
}
