package com.github.lantelin.auctioneer.addons;

import org.bstats.bukkit.Metrics;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * bStats metrics for the plugin, under the plugin's own service id.
 */
public class bStats extends Metrics {

	public bStats(JavaPlugin plugin, int serviceId) {
		super(plugin, serviceId);
	}
}
