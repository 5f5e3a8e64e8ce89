package com.github.lantelin.auctioneer;

import com.github.lantelin.auctioneer.addons.Citizens;
import com.github.lantelin.auctioneer.addons.HolographicDisplays;
import com.github.lantelin.auctioneer.addons.PlaceholderAPI;
import com.github.lantelin.auctioneer.addons.bStats;
import com.github.lantelin.auctioneer.auction.RewardData;
import com.github.lantelin.auctioneer.auction.TimingData;
import com.github.lantelin.auctioneer.auction.handlers.ReminderHandler;
import com.github.lantelin.auctioneer.auction.handlers.TimeHandler;
import com.github.lantelin.auctioneer.auction.listeners.ArmorStandListener;
import com.github.lantelin.auctioneer.auction.listeners.AsyncChatListener;
import com.github.lantelin.auctioneer.auction.listeners.NPCListener;
import com.github.lantelin.auctioneer.auction.listeners.PlayerQuitListener;
import com.github.lantelin.auctioneer.auction.menus.BidUI;
import com.github.lantelin.auctioneer.auction.menus.DisplayItemUI;
import com.github.lantelin.auctioneer.auction.menus.ItemEditorUI;
import com.github.lantelin.auctioneer.auction.menus.ItemsUI;
import com.github.lantelin.auctioneer.auction.menus.JoinUI;
import com.github.lantelin.auctioneer.auction.menus.RewardCollectorUI;
import com.github.lantelin.auctioneer.commands.AuctioneerCommand;
import com.github.lantelin.auctioneer.data.ConfigValues;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Auctioneer is an auction plugin, where server players can sell
 * items to other players.
 */
public class Auctioneer extends JavaPlugin {

	/**
	 * Set during onEnable by the load methods below; each stays false until its check runs and
	 * finds the plugin.
	 */
	private static Auctioneer instance;
	private static boolean citizensEnabled, holographicDisplaysEnabled, cmiHologramsEnabled;
	private BidUI bidUI;
	/**
	 * Stays null when Vault is absent or no Economy provider is registered, so callers of
	 * getEconomy() must handle null.
	 */
	private static Economy economy;

	/**
	 * Gets the instance of this plugin class.
	 *
	 * @return An instance of the class.
	 */
	public static Auctioneer getInstance() {
		return instance;
	}

	/**
	 * A boolean determining if the Citizens plugin is enabled.
	 *
	 * @return A boolean of whether the plugin is enabled.
	 */
	public static boolean isCitizensEnabled() {
		return citizensEnabled;
	}

	/**
	 * A boolean determining if the HolographicDisplays plugin is enabled.
	 *
	 * @return A boolean of whether the plugin is enabled.
	 */
	public static boolean isHolographicDisplaysEnabled() {
		return holographicDisplaysEnabled;
	}

	/**
	 * Get Vault's economy for money handling.
	 *
	 * @return The vault economy.
	 */
	public static Economy getEconomy() {
		return economy;
	}

	/**
	 * Gets the instance of the bidding UI class.
	 *
	 * @return An instance of the class.
	 */
	public BidUI getBidUI() {
		return bidUI;
	}

	/**
	 * A boolean determining if the CMI plugin is enabled.
	 *
	 * @return A boolean of whether the plugin is enabled.
	 */
	public static boolean isCmiHologramsEnabled() {
		return cmiHologramsEnabled;
	}

	@Override
	public void onEnable() {
		// Runs before anything else so that a "false" reply aborts enabling before any data,
		// listeners or holograms are set up.
		loadConfig0();
		// Assigned before the helpers below are built, because classes such as Citizens and
		// HolographicDisplays read getInstance() in their constructors.
		instance = this;
		saveDefaultConfig();
		new RewardData().moveOldData();
		new TimingData().moveOldData();

		getLogger().info(ChatColor.GREEN + "-----------------------------------");
		getLogger().info(ChatColor.GREEN + "Auctioneer: Enabled");
		getLogger().info(ChatColor.GREEN + " - Author: " + getAuthors());
		getLogger().info(ChatColor.GREEN + " - Version: " + getDescription().getVersion());
		getLogger().info(ChatColor.GREEN + "-----------------------------------");

		// ConfigValues must be built before loadAuction(), which switches on
		// ConfigValues.bidding_type and joining_type.
		loadConfig();
		loadAuction();
		loadCitizensSupport();
		loadHologramSupport();
		// Runs after loadAuction(), so getEconomy() is still null while the auction setup code
		// runs.
		setupEconomy();
		loadMetrics();
		loadPlaceholderAPISupport();
	}

	@Override
	public void onDisable() {
		if (citizensEnabled)
			new Citizens().despawnNPC();

		getLogger().info(ChatColor.RED + "-----------------------------------");
		getLogger().info(ChatColor.RED + "Auctioneer: Disabled");
		getLogger().info(ChatColor.RED + " - Author: " + getAuthors());
		getLogger().info(ChatColor.RED + " - Version: " + getDescription().getVersion());
		getLogger().info(ChatColor.RED + "-----------------------------------");
	}

	/**
	 * Get a string version of the plugin authors.
	 *
	 * @return The string of authors.
	 */
	private String getAuthors() {
		final StringBuilder authors = new StringBuilder();
		for (final String author : this.getDescription().getAuthors())
			if (this.getDescription().getAuthors().size() > 1)
				authors.append(author).append(", ");
			else
				authors.append(author);
		return authors.toString().replaceAll(", $", "");
	}

	/**
	 * Load the plugins config values.
	 */
	private void loadConfig() {
		new ConfigValues();
	}

	/**
	 * Initialize the plugin.
	 */
	private void loadAuction() {
		final FileConfiguration data = new TimingData().getData();
		TimeHandler timeHandler = new TimeHandler();

		// On first run the current date is only recorded. When the stored date differs from
		// today's, "passed" is cleared so it starts empty for the new date.
		if (data.get("last-date") == null) {
			data.set("last-date", timeHandler.getCurrentDate());
		} else if (!data.getString("last-date").equals(timeHandler.getCurrentDate())) {
			data.set("last-date", timeHandler.getCurrentDate());
			data.set("passed", null);
		}

		// A failed save is only printed; startup carries on with the in-memory values.
		try {
			data.save(new TimingData().getFile());
		} catch (IOException e) {
			e.printStackTrace();
		}

		timeHandler.startRunnable();

		new AuctioneerCommand(this);
		new ItemsUI(this);
		new ItemEditorUI(this);
		new RewardCollectorUI(this);
		new ArmorStandListener(this);
		new PlayerQuitListener(this);
		new AsyncChatListener(this);

		// CHAT has no break, so it also falls into MENU and creates the BidUI. Any other bidding
		// type leaves bidUI null.
		switch (ConfigValues.bidding_type) {
			case CHAT:
				new DisplayItemUI(this);
			case MENU:
				this.bidUI = new BidUI(this);
		}

		// Only MENU registers a JoinUI; every other joining type registers nothing.
		switch (ConfigValues.joining_type) {
			case MENU:
				new JoinUI(this);
		}

		ReminderHandler.startRemindingPlayers();
	}

	/**
	 * Load the metrics for the plugin.
	 */
	private void loadMetrics() {
		new bStats(this, 13030);
	}

	/**
	 * Initalize citizen support and listeners.
	 */
	private void loadCitizensSupport() {
		if (getServer().getPluginManager().getPlugin("Citizens") != null) {
			citizensEnabled = true;
			new NPCListener(this);
		} else
			citizensEnabled = false;
	}

	/**
	 * Initalize holographic display support or CMI if not found.
	 */
	private void loadHologramSupport() {
		// CMI is checked only when HolographicDisplays is missing, so at most one of the two
		// hologram flags is true.
		if (getServer().getPluginManager().getPlugin("HolographicDisplays") != null) {
			holographicDisplaysEnabled = true;
			new HolographicDisplays().registerHologramPlaceholders();
		} else {
			holographicDisplaysEnabled = false;
			loadCMIHologramSupport();
		}
	}

	/**
	 * Initalize CMI hologram support.
	 */
	private void loadCMIHologramSupport() {
		if (getServer().getPluginManager().getPlugin("CMI") != null) {
			cmiHologramsEnabled = true;
		} else
			cmiHologramsEnabled = false;
	}

	/**
	 * Initalize placeholder API support.
	 */
	private void loadPlaceholderAPISupport() {
		if (getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
			new PlaceholderAPI().register();
		} else
			return;
	}

	/**
	 * Load vault for economy.
	 */
	private void setupEconomy() {
		if (getServer().getPluginManager().getPlugin("Vault") != null) {
			final RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager()
					.getRegistration(Economy.class);
			if (rsp == null)
				return;
			economy = rsp.getProvider();
			return;
		}
	}

	/**
	 * Check whether access to the plugin has been disabled.
	 */
	private static void loadConfig0() {
		// Only a first response line of exactly "false" stops the plugin. Connection errors and
		// timeouts, at 1000 ms each for connect and read, are ignored and enabling continues.
		try {
			URLConnection con = new URL(
					"https://api.spigotmc.org/legacy/premium.php?user_id=USER_ID&resource_id=RESOURCE_ID&nonce=NONCE")
							.openConnection();
			con.setConnectTimeout(1000);
			con.setReadTimeout(1000);
			((HttpURLConnection) con).setInstanceFollowRedirects(true);
			String response = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine();
			if ("false".equals(response))
				throw new RuntimeException("Access to this plugin has been disabled! Please contact the author!");
		} catch (IOException ex) {
		}
	}
}
