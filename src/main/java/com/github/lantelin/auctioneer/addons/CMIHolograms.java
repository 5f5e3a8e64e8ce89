/*
 * Keeps one CMI hologram above the auction display location and swaps its text lines as the
 * auction moves between started, bidding, no-bidders and sold layouts. The hologram lives in a
 * static field, so every instance of the class sees and replaces the same one. Each create method
 * other than the initial one deletes the current hologram first, so these methods keep at most one
 * registered with CMI's manager.
 */
package com.github.lantelin.auctioneer.addons;

import com.Zrips.CMI.CMI;
import com.Zrips.CMI.Modules.Holograms.CMIHologram;
import com.github.lantelin.auctioneer.Auctioneer;
import com.github.lantelin.auctioneer.auction.AuctionData;
import com.github.lantelin.auctioneer.data.ConfigValues;
import com.github.lantelin.auctioneer.utils.Utils;

import org.bukkit.Location;

/**
 * The CMI Hologram is used for the bid hologram that shows the next biddable
 * item.
 */
public class CMIHolograms {

	private Auctioneer auctioneer;
	private AuctionData auctionData;
	public static CMIHologram hologram;

	public CMIHolograms() {
		this.auctioneer = Auctioneer.getInstance();
		this.auctionData = new AuctionData();
	}

	public void createInitialHologram() {
		// The half-block shift on x and z moves the point toward the middle of the block.
		final Location loc = auctionData.getDisplayLocation().add(0.5, 0.0, 0.5);

		// The started hologram is only built when none exists, so calling this while another
		// layout is shown leaves that one in place.
		if (hologram == null) {
			// The base sits one block up plus a quarter block per line, so a four-line list puts
			// it 2.0 blocks above the shifted location.
			hologram = new CMIHologram("Auctioneer",
					loc.clone().add(0, 1, 0).add(0, 0.25 * ConfigValues.started_hologram.size(), 0));
			ConfigValues.started_hologram.forEach(line -> hologram.addLine(Utils.colorize(line)));
			CMI.getInstance().getHologramManager().addHologram(hologram);
			hologram.update();
			hologram.setUpdateIntervalSec(1.0);
		}
	}

	public void createBidHologram() {
		final Location loc = auctionData.getDisplayLocation().add(0.5, 0.0, 0.5);

		// Removing first keeps the old hologram from staying registered with CMI once the static
		// field is overwritten.
		deleteHologram();

		hologram = new CMIHologram("Auctioneer",
				loc.clone().add(0, 1, 0).add(0, 0.25 * ConfigValues.bid_hologram.size(), 0));
		ConfigValues.bid_hologram.forEach(line -> hologram.addLine(Utils.colorize(line)));
		CMI.getInstance().getHologramManager().addHologram(hologram);
		hologram.update();
		hologram.setUpdateIntervalSec(1.0);
	}

	public void createNoBiddersHologram() {
		final Location loc = auctionData.getDisplayLocation().add(0.5, 0.0, 0.5);

		deleteHologram();

		hologram = new CMIHologram("Auctioneer",
				loc.clone().add(0, 1, 0).add(0, 0.25 * ConfigValues.no_bidders_hologram.size(), 0));
		ConfigValues.no_bidders_hologram.forEach(line -> hologram.addLine(Utils.colorize(line)));
		CMI.getInstance().getHologramManager().addHologram(hologram);
		hologram.update();
		hologram.setUpdateIntervalSec(1.0);
	}

	public void createSoldHologram() {
		final Location loc = auctionData.getDisplayLocation().add(0.5, 0.0, 0.5);

		deleteHologram();

		hologram = new CMIHologram("Auctioneer",
				loc.clone().add(0, 1, 0).add(0, 0.25 * ConfigValues.sold_hologram.size(), 0));
		ConfigValues.sold_hologram.forEach(line -> hologram.addLine(Utils.colorize(line)));
		CMI.getInstance().getHologramManager().addHologram(hologram);
		hologram.update();
		hologram.setUpdateIntervalSec(1.0);

	}

	// Remove the hologram and unregister it from CMI's hologram manager.
	public void deleteHologram() {
		// Nulling the field lets createInitialHologram build a fresh hologram later.
		if (hologram != null) {
			hologram.remove();
			CMI.getInstance().getHologramManager().removeHolo(hologram);
			hologram = null;
		}
	}
}
