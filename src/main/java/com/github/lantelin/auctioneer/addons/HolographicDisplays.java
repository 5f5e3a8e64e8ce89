/*
 * Shows auction state above the display location through the Holographic Displays API. It
 * registers text placeholders that read the live static fields of AuctionHandler, and builds one
 * of four hologram layouts from the configured line lists. The hologram is a single static field
 * shared by all instances; the bid, no-bidders and sold methods delete it before creating a new
 * one, while the initial method only creates one when the field is empty. The placeholders are
 * registered once and then resolved inside any hologram that allows placeholders.
 */
package com.github.lantelin.auctioneer.addons;

import com.github.lantelin.auctioneer.Auctioneer;
import com.github.lantelin.auctioneer.auction.AuctionData;
import com.github.lantelin.auctioneer.auction.handlers.AuctionHandler;
import com.github.lantelin.auctioneer.data.ConfigValues;
import com.github.lantelin.auctioneer.utils.Utils;
import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;

/**
 * Holographic Displays API class.
 */
public class HolographicDisplays {

	private Auctioneer auctioneer;
	private AuctionData auctionData;
	public static Hologram hologram;

	public HolographicDisplays() {
		this.auctioneer = Auctioneer.getInstance();
		this.auctionData = new AuctionData();
	}

	/**
	 * Register the following placeholder for holograms.
	 */
	public void registerHologramPlaceholders() {
		// The number is the refresh period in seconds: the item name and starting bid refresh each
		// second, bids every half second and the countdown every fifth of a second.
		HologramsAPI.registerPlaceholder(Auctioneer.getInstance(), "%item%", 1, () -> {
			if (AuctionHandler.itemName != null)
				return AuctionHandler.itemName;
			else
				return Utils.colorize(ConfigValues.placeholders_none);
		});

		HologramsAPI.registerPlaceholder(Auctioneer.getInstance(), "%starting_bid%", 1, () -> {
			// A base cost of exactly 0 is treated as no item on sale and shows the configured none
			// text.
			if (AuctionHandler.baseCost != 0)
				return Utils.colorize(Utils.formatDouble(AuctionHandler.baseCost));
			else
				return Utils.colorize(ConfigValues.placeholders_none);
		});

		HologramsAPI.registerPlaceholder(Auctioneer.getInstance(), "%highest_bid%", 0.5, () -> {
			// A bid is shown only once someone has bid and the amount is non-zero.
			if (AuctionHandler.lastBidder != null && AuctionHandler.currentCost != 0)
				return Utils.colorize(Utils.formatDouble(AuctionHandler.currentCost));
			else
				return Utils.colorize(ConfigValues.placeholders_none);
		});

		HologramsAPI.registerPlaceholder(Auctioneer.getInstance(), "%highest_bidder%", 0.5, () -> {
			// Online bidders show their display name with a trailing reset code so its colours
			// don't run into the rest of the line; offline bidders fall back to the stored account
			// name.
			if (AuctionHandler.lastBidder != null)
				if (Bukkit.getPlayer(AuctionHandler.lastBidder) != null)
					return Utils
							.colorize(Bukkit.getPlayer(AuctionHandler.lastBidder).getDisplayName() + "&r");
				else
					return Utils.colorize(Bukkit.getOfflinePlayer(AuctionHandler.lastBidder).getName());
			else
				return Utils.colorize(ConfigValues.placeholders_none);
		});

		HologramsAPI.registerPlaceholder(Auctioneer.getInstance(), "%ending%", 0.2, () -> {
			int time = AuctionHandler.timer.get();
			// Zero or a negative remaining time shows the configured ended text instead of a
			// number.
			if (time <= 0)
				return Utils.colorize(ConfigValues.placeholders_ended);
			else
				return Utils.colorize(String.valueOf(time));
		});
	}

	/**
	 * Creates the initial hologram if none exists yet.
	 */
	public void createInitialHologram() {
		final Location loc = auctionData.getDisplayLocation().add(0.5, 0.0, 0.5);

		if (hologram == null) {
			// Height is one block plus a quarter per configured line, so three lines place the
			// hologram 1.75 blocks above the shifted display point.
			hologram = HologramsAPI.createHologram(auctioneer,
					loc.clone().add(0, 1, 0).add(0, 0.25 * ConfigValues.started_hologram.size(), 0));
			ConfigValues.started_hologram.forEach(line -> hologram.appendTextLine(Utils.colorize(line)));
			// Without this the %...% tokens registered above would be shown as literal text.
			hologram.setAllowPlaceholders(true);
		}
	}

	/**
	 * Creates the bid hologram, replacing any existing one.
	 */
	public void createBidHologram() {
		final Location loc = auctionData.getDisplayLocation().add(0.5, 0.0, 0.5);

		deleteHologram();

		hologram = HologramsAPI.createHologram(Auctioneer.getInstance(),
				loc.clone().add(0, 1, 0).add(0, 0.25 * ConfigValues.bid_hologram.size(), 0));
		ConfigValues.bid_hologram.forEach(line -> hologram.appendTextLine(Utils.colorize(line)));
		hologram.setAllowPlaceholders(true);
	}

	/**
	 * Creates the no-bidder hologram.
	 */
	public void createNoBiddersHologram() {
		final Location loc = auctionData.getDisplayLocation().add(0.5, 0.0, 0.5);

		deleteHologram();

		hologram = HologramsAPI.createHologram(auctioneer,
				loc.clone().add(0, 1, 0).add(0, 0.25 * ConfigValues.no_bidders_hologram.size(), 0));
		ConfigValues.no_bidders_hologram.forEach(line -> hologram.appendTextLine(Utils.colorize(line)));
		hologram.setAllowPlaceholders(true);
	}

	/**
	 * Creates the sold hologram.
	 */
	public void createSoldHologram() {
		final Location loc = auctionData.getDisplayLocation().add(0.5, 0.0, 0.5);

		deleteHologram();

		hologram = HologramsAPI.createHologram(auctioneer,
				loc.clone().add(0, 1, 0).add(0, 0.25 * ConfigValues.sold_hologram.size(), 0));
		ConfigValues.sold_hologram.forEach(line -> hologram.appendTextLine(Utils.colorize(line)));
		hologram.setAllowPlaceholders(true);

	}

	/**
	 * Deletes the current hologram, if any.
	 */
	public void deleteHologram() {
		if (hologram != null) {
			hologram.delete();
			hologram = null;
		}
	}
}
