/*
 * Exposes auction state to PlaceholderAPI. Each request is routed by its identifier, compared
 * without case, to a branch that reads AuctionHandler's static fields or the TimeHandler countdown
 * and returns colourised text. Most branches fall back to the configured none text when the
 * auction is closed or a value is missing.
 */
package com.github.lantelin.auctioneer.addons;

import com.github.lantelin.auctioneer.auction.handlers.AuctionHandler;
import com.github.lantelin.auctioneer.auction.handlers.TimeHandler;
import com.github.lantelin.auctioneer.data.ConfigValues;
import com.github.lantelin.auctioneer.utils.Utils;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * PlaceholderAPI Expansion class.
 */
public class PlaceholderAPI extends PlaceholderExpansion {

	/**
	 * Get the author of the expansion.
	 * 
	 * @return The authors name.
	 */
	@Override
	public String getAuthor() {
		return "PluginAuthor";
	}

	/**
	 * Get the identifier for this expansion of placeholders.
	 * 
	 * @return The identifier for the placeholders.
	 */
	@Override
	public String getIdentifier() {
		// PlaceholderAPI uses this name to route placeholder requests to this expansion.
		return "Auctioneer";
	}

	/**
	 * Get the version of this expansion.
	 * 
	 * @return The expansion version.
	 */
	@Override
	public String getVersion() {
		return "1.0.0";
	}

	@Override
	public String onPlaceholderRequest(Player p, String identifier) {
		// Requests made without a player get the none text for every identifier.
		if (p == null)
			return Utils.colorize(ConfigValues.placeholders_none);

		if (identifier.equalsIgnoreCase("next_auction")) {
			return Utils.colorize(new TimeHandler().getTimeTillStart());
		} else if (identifier.equalsIgnoreCase("bid_item")) {
			// Unlike the hologram placeholders, the item, starting bid and end time here also
			// require the auction to be open.
			if (AuctionHandler.auctionOpen.get() && AuctionHandler.itemName != null)
				return Utils.colorize(AuctionHandler.itemName);
			else
				return Utils.colorize(ConfigValues.placeholders_none);
		} else if (identifier.equalsIgnoreCase("starting_bid")) {
			if (AuctionHandler.auctionOpen.get() && AuctionHandler.baseCost != 0)
				return Utils.colorize(Utils.formatDouble(AuctionHandler.baseCost));
			else
				return Utils.colorize(ConfigValues.placeholders_none);
		} else if (identifier.equalsIgnoreCase("highest_bid")) {
			if (AuctionHandler.lastBidder != null && AuctionHandler.currentCost != 0)
				return Utils.colorize(Utils.formatDouble(AuctionHandler.currentCost));
			else
				return Utils.colorize(ConfigValues.placeholders_none);
		} else if (identifier.equalsIgnoreCase("highest_bidder")) {
			// Here the bidder is shown only when the bid is non-zero as well, and the online
			// display name gets no trailing reset code.
			if (AuctionHandler.lastBidder != null && AuctionHandler.currentCost != 0)
				if (Bukkit.getPlayer(AuctionHandler.lastBidder) != null)
					return Utils.colorize(Bukkit.getPlayer(AuctionHandler.lastBidder).getDisplayName());
				else
					return Utils.colorize(Bukkit.getOfflinePlayer(AuctionHandler.lastBidder).getName());
			else
				return Utils.colorize(ConfigValues.placeholders_none);
		} else if (identifier.equalsIgnoreCase("bid_end")) {
			if (AuctionHandler.auctionOpen.get()) {
				int time = AuctionHandler.timer.get();
				if (time <= 0)
					return Utils.colorize(ConfigValues.placeholders_ended);
				else
					return Utils.colorize(String.valueOf(time));
			} else
				return Utils.colorize(ConfigValues.placeholders_none);
		}
		// Any unknown identifier yields this red message rather than null.
		return Utils.colorize("&cPlaceholder identifier not found...");
	}
}
