package com.github.lantelin.auctioneer.auction.handlers;

import com.github.lantelin.auctioneer.Auctioneer;
import com.github.lantelin.auctioneer.addons.CMIHolograms;
import com.github.lantelin.auctioneer.addons.Citizens;
import com.github.lantelin.auctioneer.addons.HolographicDisplays;
import com.github.lantelin.auctioneer.api.events.AuctionEndEvent;
import com.github.lantelin.auctioneer.api.events.AuctionJoinEvent;
import com.github.lantelin.auctioneer.api.events.AuctionStartEvent;
import com.github.lantelin.auctioneer.auction.AuctionData;
import com.github.lantelin.auctioneer.auction.RewardData;
import com.github.lantelin.auctioneer.auction.animations.DiscoBall;
import com.github.lantelin.auctioneer.auction.animations.Fireworks;
import com.github.lantelin.auctioneer.auction.items.AuctionItem;
import com.github.lantelin.auctioneer.auction.listeners.AsyncChatListener;
import com.github.lantelin.auctioneer.auction.menus.RewardCollectorUI;
import com.github.lantelin.auctioneer.data.ConfigValues;
import com.github.lantelin.auctioneer.enums.BidType;
import com.github.lantelin.auctioneer.utils.ItemBuilder;
import com.github.lantelin.auctioneer.utils.Utils;
import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;

public class AuctionHandler {
	
	// instance of the auctioneer class.
	private Auctioneer auctioneer = Auctioneer.getInstance();
	
	// instance of the externalised auction data
	private static AuctionData auctionData;
	
	// instance of the externalised reward data
	private static RewardData rewardData;
	
	public static double totalMoney; // the total amount of coins from sold items
	
	/**
	 * True only during the join window opened by start. addParticipant accepts players only while
	 * it is set.
	 */
	public static boolean active = false; // is there an auction starting? IMPORTANT
	/**
	 * True from the first startAuction until end or forceEnd. The display task checks it every
	 * second.
	 */
	public static AtomicBoolean auctionOpen = new AtomicBoolean(false); // is there an auction happening? IMPORTANT

	// list of the participants of the auction IMPORTANT
	static List<Player> participants = new ArrayList<>();
	static HashMap<UUID, Location> teleportCache = new HashMap<>(); // stores the return locations of each player
	
	// all of the previous item IDs.
	static List<Integer> previousItems = new ArrayList<>();
	
	// the latest bidder and the details of the current item being auctioned. IMPORTANT
	public static UUID lastBidder;
	public static AuctionItem currentItem;
	/**
	 * currentCost is the price the item sells at. previousCost is the running offer, where 0 means
	 * none yet. nextOffer is the price a chat bid will take.
	 */
	public static double baseCost, previousCost, currentCost, nextOffer;
	
	// the tasks for bidding, the display item, the next item, the menu timer and the join window
	static BukkitTask bidTask, itemTask, newItemTask, timerItemTask, joinTask;
	
	// limit the amount of items auctioned per session, tracks the timer IMPORTANT
	static AtomicInteger auctions = new AtomicInteger(0);
	/**
	 * Seconds left to bid on the current item. It goes down by one each second and is reset to
	 * bid_end on each bid.
	 */
	public static AtomicInteger timer = new AtomicInteger();
	
	static Item displayItem; // display item
	
	// the rate the cost is increased by IMPORTANT
	static double increment;
	
	/**
	 * Set when an item opens or a new offer goes out, and cleared once the item is sold.
	 */
	public static boolean offerMade; // has an offer been made?
	public static String itemName; // the item name
	public static boolean hasABid; // has there been a placed bid?
	/**
	 * Seconds that have passed in the current join window.
	 */
	public static AtomicInteger counter = new AtomicInteger();
	
	/**
	 * True only while menu bidding is open. It is cleared one second before the sale.
	 */
	public static boolean menuAvailable;
	
	// instances of all of the winners
	private static List<OfflinePlayer> winners = new ArrayList<>();
	/**
	 * Parallel to winners. Index i holds the item ID won by winners.get(i).
	 */
	private static List<Integer> winnersItems = new ArrayList<>();
	private static List<Double> winnersCoins = new ArrayList<>();
	
	public AuctionHandler() {
		
		// initialise externalised auction and reward data
		auctionData = new AuctionData();
		rewardData = new RewardData();
		
		// check which increment is active
		if(ConfigValues.exponential_increment_enabled) {
			increment = (double) ConfigValues.default_exponential_increment / 100;
		} else {
			increment = (double) ConfigValues.increment / 100;
		}
		
		timer.set(ConfigValues.bid_end); // the default bid end time
		offerMade = false;
		hasABid = false;
		menuAvailable = false;
		totalMoney = 0;
		
		// Picked before the display task starts, so that task normally has an item to show.
		setNextItem(); // set the initial item for auction
		
		// runnable to keep the auction item on display on the crate itself.
		itemTask = auctioneer.getServer().getScheduler().runTaskTimer(auctioneer, () -> {
			if(auctionOpen.get()) {
				if(displayItem == null || displayItem.isDead()) {
					Location displayLocation = auctionData.getDisplayLocation();
					
					if(currentItem == null) {
						setNextItem();
					}
					
					// re-spawn the item
					displayItem = displayLocation.getWorld().dropItem(displayLocation.add(0.5, 1.5, 0.5), currentItem.getItemStack(true));
					// The largest possible pickup delay stops players from picking up the display
					// item.
					displayItem.setPickupDelay(Integer.MAX_VALUE);
					displayItem.setVelocity(new Vector(0, -1, 0));
				}
			}
		}, 20, 20);
	}
	
	/**
	 * The checks are needed because each task is created only at some stage of an auction and may
	 * never have started.
	 */
	public static void cancelTasks() {
		if(bidTask != null) {
			bidTask.cancel();
		}
		if(itemTask != null) {
			itemTask.cancel();
		}
		if(newItemTask != null) {
			newItemTask.cancel();
		}
		if(timerItemTask != null) {
			timerItemTask.cancel();
		}
		if(joinTask != null) {
			joinTask.cancel();
		}
		if(DiscoBall.colorSwitcherTask != null) {
			DiscoBall.colorSwitcherTask.cancel();
		}
	}
	
	/**
	 * Initial function to start an auction, calls other methods
	 */
	public void start() {
		
		// can't start another auction if one is starting
		active = true;
		
		counter.set(0);
		
		// spawn the citizen NPC.
		if(Auctioneer.isCitizensEnabled() && ConfigValues.npc_enabled) {
			new Citizens().spawnNPC();
		}
		
		// loop through all online players and display the starting messages
		for(Player player : Bukkit.getOnlinePlayers()) {
			for(String startingMessage : ConfigValues.auction_starting) {
				player.sendMessage(Utils.colorize(startingMessage));
			}
			if(ConfigValues.auction_starting_sound_enabled) {
				player.playSound(player.getLocation(), ConfigValues.auction_starting_sound, 1, 1);
			}
		}
		
		// join_time is in minutes. This task runs every 20 ticks (one second), so the count is in
		// seconds.
		int joinTime = ConfigValues.join_time * 60;
		
		joinTask = new BukkitRunnable() {
			@Override
			public void run() {
				counter.set(counter.get() + 1);
				// The counter goes up before the check, so the first run counts as second 1. With
				// join_time 2, the window closes after 120 runs of this one-second task, or sooner
				// once max_players have joined.
				if(counter.get() == joinTime || participants.size() >= ConfigValues.max_players) {
					cancel();
					
					// the auction has now technically started, stopping other auctions from starting.
					active = false;
					
					if(participants.size() < ConfigValues.min_players) {
						reset();
						return;
					}
					
					// send the first auction messages
					sendAuctionStartMessage();
				}
			}
		}.runTaskTimer(auctioneer, 0, 20);
	}
	
	/**
	 * Sends the messages for the first auction
	 */
	public void sendAuctionStartMessage() {
		
		// move the NPC to the auction
		if(Auctioneer.isCitizensEnabled() && ConfigValues.npc_enabled) {
			new Citizens().teleportNPC();
		}
		
		// loop through all participants and send the "welcome to auction" message
		for(Player currentPlayer : participants) {
			for(String welcomeMessage : ConfigValues.auction_welcome) {
				currentPlayer.sendMessage(Utils.colorize(welcomeMessage));
			}
			if(ConfigValues.auction_welcome_sound_enabled) {
				currentPlayer.playSound(currentPlayer.getLocation(), ConfigValues.auction_welcome_sound, 1, 1);
			}
		}
		
		// loop through all participants and send the instructions
		if(ConfigValues.auction_instructions_enabled) {
			for (Player currentPlayer : participants) {
				for (String startingMessage : ConfigValues.auction_instructions) {
					currentPlayer.sendMessage(Utils.colorize(startingMessage));
				}
			}
		}
		
		// runnable to delay the auction, gives users a bit of time to read the auction information.
		auctioneer.getServer().getScheduler().runTaskLater(auctioneer, () -> {
			
			startAuction(); // begin the first auction
			
			// begin the music for all participants
			if(ConfigValues.music_enabled) {
				participants.forEach(player -> player.playSound(player.getLocation(), ConfigValues.music, 1, 1));
			}
			
			// hide all of the participants --- optional
			participants.forEach(player -> hideParticipants(player));
			
			// custom event called on every auction start.
			AuctionStartEvent auctionStartEvent = new AuctionStartEvent();
			Bukkit.getPluginManager().callEvent(auctionStartEvent);
		}, 20 * ConfigValues.auction_start_time);
	}
	
	/**
	 * Places a bid at the next offered cost.
	 * @param player the player who placed the bid.
	 */
	public static void placeBid(Player player) {
		
		// we only create the hologram if it's the first bid placing.
		if(!hasABid) {
			// Runs one tick later, so hasABid becomes true only then. startAuction sets it back to
			// false for each new item.
			Bukkit.getScheduler().scheduleSyncDelayedTask(Auctioneer.getInstance(), () -> {
				
				// holograms add-on
				if(Auctioneer.isHolographicDisplaysEnabled() && ConfigValues.holograms_enabled) {
					new HolographicDisplays().createBidHologram(); // spawns a hologram above the item to display the bids
				}
				if(Auctioneer.isCmiHologramsEnabled() && ConfigValues.holograms_enabled) {
					new CMIHolograms().createBidHologram(); // spawns a hologram above the item to display the bids
				}
				hasABid = true;
			}, 1L);
		}
		
		// we reset the bidding timer when a bid is placed.
		resetTimer();
		
		// set the new current cost if an offer has been made.
		if(nextOffer > 0) {
			currentCost = nextOffer;
		}
		
		lastBidder = player.getUniqueId(); // the latest bidder of the auction item is now this player.
		
		// loop through all participants and send the bid message.
		participants.forEach(participant -> {
			participant.sendMessage(Utils.colorize(ConfigValues.auction_bid.replace("%player_display%", player.getDisplayName())
					.replace("%player%", player.getName()).replace("%coins%", Utils.formatDouble(currentCost)).replace("%item%", itemName)));
			
			// play the current bid sound
			if(ConfigValues.auction_bid_sound_enabled) {
				participant.playSound(participant.getLocation(), ConfigValues.auction_bid_sound, 1, 1);
			}
		});
		
		// schedule the new offer to go out shortly after the bid has been placed.
		// we need to increase the cost in chatting phase after all.
		Bukkit.getServer().getScheduler().runTaskLater(Auctioneer.getInstance(), () -> {
			// The next offer is worked out only after the delay. A bid placed in the meantime
			// still pays the previous offer.
			nextOffer = increaseCostAndGet();
			makeOffer(nextOffer);
			
			// Cleared only after the new offer has gone out, not when the bid is placed.
			AsyncChatListener.bidPlaced = false;
		}, 20 * ConfigValues.new_offer_time);
	}
	
	/**
	 * Menu bids set the price directly from the given cost and skip the increment steps. The bid
	 * hologram is created again on every bid.
	 */
	public static void placeMenuBid(Player player, double cost) {
		
		Bukkit.getScheduler().scheduleSyncDelayedTask(Auctioneer.getInstance(), () -> {
			
			// holograms add-on
			if(Auctioneer.isHolographicDisplaysEnabled() && ConfigValues.holograms_enabled) {
				new HolographicDisplays().createBidHologram(); // spawns a hologram above the item to display the bids
			}
			if(Auctioneer.isCmiHologramsEnabled() && ConfigValues.holograms_enabled) {
				new CMIHolograms().createBidHologram(); // spawns a hologram above the item to display the bids
			}
		}, 1L);
		
		// we reset the bidding timer when a bid is placed.
		resetTimer();
		
		currentCost = cost;
		
		lastBidder = player.getUniqueId(); // the latest bidder of the auction item is now this player.
		
		// loop through all participants and send the bid message.
		participants.forEach(participant -> {
			participant.sendMessage(Utils.colorize(ConfigValues.auction_bid.replace("%player_display%", player.getDisplayName())
					.replace("%player%", player.getName()).replace("%coins%", Utils.formatDouble(currentCost)).replace("%item%", itemName)));
			
			// play the current bid sound
			if(ConfigValues.auction_bid_sound_enabled) {
				participant.playSound(participant.getLocation(), ConfigValues.auction_bid_sound, 1, 1);
			}
		});
		
	}
	
	public void startAuction() {
		
		// stop auctioning when they've been x auctions
		if(auctions.get() == ConfigValues.max_items || currentItem == null) {
			end();
			return;
		}
		
		auctions.set(auctions.get() + 1);
		
		// reset the bid timer
		resetTimer();
		
		// make the auction available to all participants.
		auctionOpen.set(true);
		
		// reset the bids
		hasABid = false;
		
		if(ConfigValues.bidding_type == BidType.MENU) {
			menuAvailable = true;
		}
		
		// run the initial hologram method.
		// holograms add-on
		if(Auctioneer.isHolographicDisplaysEnabled() && ConfigValues.holograms_enabled) {
			new HolographicDisplays().createInitialHologram();
		}
		if(Auctioneer.isCmiHologramsEnabled() && ConfigValues.holograms_enabled) {
			new CMIHolograms().createInitialHologram();
		}
		
		// increase the cost for the next offer.
		if(ConfigValues.bidding_type == BidType.CHAT) {
			// For chat bidding this is the first call for the item, so the opening cost equals the
			// base cost.
			currentCost = increaseCostAndGet();
		}
		
		// loop through all the participants to send them a message about the item.
		for(Player participant : participants) {
			if(auctions.get() == 1) {
				participant.sendMessage(Utils.colorize(ConfigValues.first_auction.replace("%coins%", Utils.formatDouble(currentItem.getBaseCost()))
						.replace("%item%", itemName)));
			} else {
				participant.sendMessage(Utils.colorize(ConfigValues.next_auction.replace("%coins%", Utils.formatDouble(currentItem.getBaseCost()))
						.replace("%item%", itemName)));
			}
			if(ConfigValues.new_auction_sound_enabled) {
				participant.playSound(participant.getLocation(), ConfigValues.new_auction_sound, 1, 1);
			}
		}
		
		// make an offer to let people bid.
		offerMade = true;
		
		// Runs once a second. Each bid calls resetTimer, which restarts this countdown from
		// bid_end, so the "going once" and "going twice" messages can come again.
		bidTask = auctioneer.getServer().getScheduler().runTaskTimer(auctioneer, () -> {
			
			/*
			 * We send a message at specific times of the decreased time.
			 * This is the countdown.
			 */
			if(timer.get() == 4) {
				
				// loop through all participants and send the first message.
				participants.forEach(participant -> {
					participant.sendMessage(Utils.colorize(ConfigValues.countdown_going_once));
					if(ConfigValues.countdown_sound_enabled) {
						participant.playSound(participant.getLocation(), ConfigValues.countdown_sound, 1, 1);
					}
				});
			} else if(timer.get() == 2) {
				
				// loop through all participants and send the second message.
				participants.forEach(participant -> {
					participant.sendMessage(Utils.colorize(ConfigValues.countdown_going_twice));
					if(ConfigValues.countdown_sound_enabled) {
						participant.playSound(participant.getLocation(), ConfigValues.countdown_sound, 1, 1);
					}
				});
			} else if(timer.get() == 1) {
				
				// menuAvailable is cleared one second before the sale, together with closing the
				// menus.
				if(ConfigValues.bidding_type == BidType.MENU) {
					
					// close the bid menu before the item is sold
					participants.forEach(participant -> participant.closeInventory());
					
					menuAvailable = false;
				}
				
			} else if(timer.get() == 0) {
				
				// end the bid task
				bidTask.cancel();
				
				if(ConfigValues.bidding_type == BidType.MENU) {
					
					// moves to the next page
					auctioneer.getBidUI().nextPage();
				}
				
				// Recorded for sold and unsold items alike, so setNextItem never picks this item
				// again this session.
				previousItems.add(currentItem.getID()); // IMPORTANT
				
				// checks if there has been no bids
				if(lastBidder == null) {
					
					if(Auctioneer.isHolographicDisplaysEnabled() && ConfigValues.holograms_enabled) {
						new HolographicDisplays().createNoBiddersHologram();
					}
					if(Auctioneer.isCmiHologramsEnabled() && ConfigValues.holograms_enabled) {
						new CMIHolograms().createNoBiddersHologram();
					}
					
					for(Player participant : participants) {
						participant.sendMessage(Utils.colorize(ConfigValues.no_bids.replace("%item%", itemName)));
					}
					
					newItemTask = Bukkit.getServer().getScheduler().runTaskLater(auctioneer, () -> {
						// startAuction starts a new menu timer, so this item's timer stops first.
						if(timerItemTask != null) {
							timerItemTask.cancel();
						}
						
						setNextItem();
						
						if(Auctioneer.isHolographicDisplaysEnabled() && ConfigValues.holograms_enabled) {
							new HolographicDisplays().deleteHologram();
						}
						if(Auctioneer.isCmiHologramsEnabled() && ConfigValues.holograms_enabled) {
							new CMIHolograms().deleteHologram();
						}
						
						displayItem.remove();
						
						// close the participants inventory if they're still viewing it.
						participants.forEach(participant -> participant.closeInventory());
						startAuction(); // start the next auction
					}, 20 * ConfigValues.new_item_time);
					return;
				}
				
				OfflinePlayer winner = auctioneer.getServer().getOfflinePlayer(lastBidder);
				
				String displayName;
				
				// if they're offline, we need to get their saved name instead of their display name
				// the display name can only be used if they're online.
				if(!winner.isOnline()) {
					displayName = auctioneer.getServer().getOfflinePlayer(lastBidder).getName();
				} else {
					displayName = ((Player) winner).getDisplayName();
				}
				
				if(Auctioneer.isHolographicDisplaysEnabled() && ConfigValues.holograms_enabled) {
					new HolographicDisplays().createSoldHologram();
				}
				if(Auctioneer.isCmiHologramsEnabled() && ConfigValues.holograms_enabled) {
					new CMIHolograms().createSoldHologram();
				}
				
				// custom disco ball effect when an item has been sold.
				if(ConfigValues.animations_disco_ball_enabled) {
					DiscoBall discoBall = new DiscoBall();
					discoBall.playAnimation();
				}
				
				// playbacks fireworks when an item has been sold.
				if(winner.isOnline() && ConfigValues.animations_fireworks_enabled) {
					Fireworks fireworks = new Fireworks();
					fireworks.playAnimation(winner.getPlayer());
				}
				
				// Adds up the sale prices of the whole session for the share-out in end and
				// forceEnd.
				totalMoney += currentCost;
				
				// give the winner the corresponding reward.
				RewardHandler rewardHandler = new RewardHandler(currentItem);
				rewardHandler.giveReward(winner, currentCost);
				
				// The three winner lists are filled together, so the same index refers to one sale
				// in each.
				winners.add(winner);
				winnersItems.add(currentItem.getID());
				winnersCoins.add(currentCost);
				
				// loop through all participants and send the item has been sold message.
				participants.forEach(participant -> {
					participant.sendMessage(Utils.colorize(ConfigValues.sold.replace("%player_display%", displayName)
							.replace("%player%", winner.getName()).replace("%coins%", Utils.formatDouble(currentCost))
							.replace("%item%", itemName)));
					if(ConfigValues.sold_sound_enabled) {
						participant.playSound(participant.getLocation(), ConfigValues.sold_sound, 1, 1);
					}
				});
				offerMade = false;
				
				// runnable to delay the next item from being spawned in, and to delay any new auctions
				newItemTask = Bukkit.getServer().getScheduler().runTaskLater(auctioneer, () -> {
					
					if(ConfigValues.animations_disco_ball_enabled) {
						DiscoBall discoBall = new DiscoBall();
						discoBall.stopAnimation();
					}
					
					// Must be cleared before the next startAuction. Otherwise a following item
					// with no bids would be sold to this bidder.
					lastBidder = null;
					
					if(timerItemTask != null) {
						timerItemTask.cancel();
					}
					
					// delete the holograms once the item has been sold.
					if(Auctioneer.isHolographicDisplaysEnabled() && ConfigValues.holograms_enabled) {
						new HolographicDisplays().deleteHologram();
					}
					if(Auctioneer.isCmiHologramsEnabled() && ConfigValues.holograms_enabled) {
						new CMIHolograms().deleteHologram();
					}
					
					// remove the display item and set the next item as the display item.
					setNextItem();
					displayItem.remove();
					
					// close all of the participant's menu's for the next item.
					participants.forEach(participant -> participant.closeInventory());
					startAuction(); // start the next auction
				}, 20 * ConfigValues.new_item_time);
			}
			// The decrement comes after the checks, so each value from bid_end down to 0 is
			// handled once. The run that handles 0 still sets -1, and startAuction resets it.
			timer.set(timer.get() - 1);
		}, 0, 20);
		
		if(ConfigValues.bidding_type == BidType.MENU) {
			
			// Refreshes the timer item four times a second (every 5 ticks), so the menu keeps up
			// with the one-second countdown.
			timerItemTask = auctioneer.getServer().getScheduler().runTaskTimer(auctioneer, () -> {
				auctioneer.getBidUI().getInventory().setItem(ConfigValues.bid_menu_timer_slot, getTimerItem());
			}, 0, 5);
		}
	}
	
	/**
	 * Tells the player why a bid at the given price is refused, for chat and menu bids alike: the
	 * highest bidder bidding again while outbidding-self is off, or too little money.
	 * @return true when the bid is refused.
	 */
	public static boolean refuseBid(Player player, double price) {
		if(!ConfigValues.outbidding_self_enabled && player.getUniqueId().equals(lastBidder)) {
			player.sendMessage(Utils.colorize(ConfigValues.outbidding_self));
			return true;
		}
		if(Auctioneer.getEconomy().getBalance(player) < price) {
			player.sendMessage(Utils.colorize(ConfigValues.not_enough_money));
			if(ConfigValues.not_enough_money_sound_enabled) {
				player.playSound(player.getLocation(), ConfigValues.not_enough_money_sound, 1, 1);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Resets the bidding timer
	 */
	public static void resetTimer() {
		timer.set(ConfigValues.bid_end);
	}
	
	/**
	 * Adds a player to the participants list.
	 * Stores their current location and teleports them to the auction.
	 * @param player the player to add.
	 */
	public static void addParticipant(Player player) {
		
		player.closeInventory();
		
		if(!active) {
			player.sendMessage(Utils.colorize(ConfigValues.no_auction));
			return;
		}
		
		// make sure they have the permission for the auction - optional requirement
		if(ConfigValues.join_permission_enabled && !player.hasPermission(ConfigValues.join_permission)) {
			player.sendMessage(Utils.colorize(ConfigValues.no_join_permission));
			return;
		}
		
		// check if they're already a participant
		if(isParticipant(player)) {
			player.sendMessage(Utils.colorize(ConfigValues.already_at_auction));
			return;
		}
		
		// make sure they have the payment requirement
		if(Auctioneer.getEconomy().getBalance(player) < ConfigValues.join_money_requirement) {
			player.sendMessage(Utils.colorize(ConfigValues.not_enough_requirement_money));
			if(ConfigValues.not_enough_requirement_money_sound_enabled) {
				player.playSound(player.getLocation(), ConfigValues.not_enough_requirement_money_sound, 1, 1);
			}
			return;
		}
		
		// store their return location and add them to the participants list
		teleportCache.put(player.getUniqueId(), player.getLocation());
		participants.add(player);
		player.teleport(auctionData.getPlayerTeleportLocation()); // TELEPORT TO THE LOCATION
		
		// withdraw the cost to join the auction.
		if(ConfigValues.join_money_requirement > 0) {
			Auctioneer.getEconomy().withdrawPlayer(player, ConfigValues.join_money_requirement);
		}
		
		// loop through all participants and send the joined auction message
		participants.forEach(participant -> {
			participant.sendMessage(Utils.colorize(ConfigValues.joined_auction
					.replace("%player_display%", player.getDisplayName()).replace("%player%", player.getName())
					.replace("%participants%", String.valueOf(participants.size())).replace("%max_participants%",
							String.valueOf(ConfigValues.max_players))));
			
			// play the sound for when a player joins the auction
			if(ConfigValues.joined_sound_enabled) {
				participant.playSound(participant.getLocation(), ConfigValues.joined_sound, 0.5f, 1);
			}
		});
		
		// custom event called on every auction join.
		AuctionJoinEvent auctionJoinEvent = new AuctionJoinEvent(player);
		Bukkit.getPluginManager().callEvent(auctionJoinEvent);
	}
	
	public static void removeParticipant(Player player) {
		if(participants.contains(player)) {
			// Shown again before leaving the list, which showParticipants goes through.
			showParticipants(player);
			participants.remove(player);
			// Sends the player back to the location stored when they joined.
			player.teleport(teleportCache.get(player.getUniqueId()));
			if(ConfigValues.music_enabled) {
				player.stopSound(ConfigValues.music);
			}
		}
	}
	
	public static boolean isParticipant(Player player) {
		if(participants.contains(player)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Resets the auction, used if there aren't enough players to join.
	 * Sends a message to all online players and refunds and returns the participants.
	 */
	public void reset() {
		
		// loop through all online players and send them the "no auction" message
		for(Player player : Bukkit.getOnlinePlayers()) {
			player.sendMessage(Utils.colorize(ConfigValues.min_players_message));
		}
		
		// return all of the participants to their original location.
		// return all of the cost to join the auction.
		for(Player player : participants) {
			
			// return the cost
			// Pays back the same join_money_requirement that addParticipant took.
			Auctioneer.getEconomy().depositPlayer(player, ConfigValues.join_money_requirement);
			
			// teleport to the original location
			player.teleport(teleportCache.get(player.getUniqueId()));
		}
		
		participants.clear(); // empties the list of participants
		
		// despawn the citizen NPC.
		if(Auctioneer.isCitizensEnabled() && ConfigValues.npc_enabled) {
			new Citizens().despawnNPC();
		}
	}
	
	public static void end() {
		
		// see if the money should be equally distributed to all participants
		if(ConfigValues.distribute_enabled) {
			
			double fee = Math.round((ConfigValues.distribute_fee * totalMoney) / 100); // calculate the fee, distribute_fee percent of the total
			double winnings = (totalMoney - fee) / participants.size(); // calculate the winnings after the fee
			
			// give all participants a share of the total money minus the fee
			participants.forEach(participant -> {
				Auctioneer.getEconomy().depositPlayer(participant, winnings);
				participant.sendMessage(Utils.colorize(ConfigValues.distribute_message.replace("%total%", Utils.formatDouble(totalMoney))
						.replace("%participants%", String.valueOf(participants.size())).replace("%coins%", Utils.formatDouble(winnings))));
			});
			
			totalMoney = 0; // reset the total money for next auction
		}
		
		// reset the auction count and close the auction.
		auctions.set(0);
		auctionOpen.set(false);
		
		// despawn the citizen NPC.
		if(Auctioneer.isCitizensEnabled() && ConfigValues.npc_enabled) {
			new Citizens().despawnNPC();
		}
		
		// custom event called on every auction end.
		AuctionEndEvent auctionEndEvent = new AuctionEndEvent(winners, winnersItems, winnersCoins, participants, new TimeHandler().getTimeTillStart());
		Bukkit.getPluginManager().callEvent(auctionEndEvent);
		
		winners.clear();
		winnersItems.clear();
		winnersCoins.clear();
		
		// loops through all of the participants to return them to their original location
		for(Player participant : participants) {
			
			// Must run before participants is cleared, because it goes through that list.
			showParticipants(participant);
			
			// stop the music sound if it was enabled
			if(ConfigValues.music_enabled) participant.stopSound(ConfigValues.music);
			
			participant.sendMessage(Utils.colorize(ConfigValues.auction_ended)); // send the auction end message
			participant.teleport(teleportCache.get(participant.getUniqueId()));
			
			if(ConfigValues.auction_ended_sound_enabled) {
				participant.playSound(participant.getLocation(), ConfigValues.auction_ended_sound, 1, 1);
			}
			
			/*
			 * We send a delayed task to ensure IF they had any queued rewards, they're able to access them.
			 */
			Bukkit.getServer().getScheduler().runTaskLater(Auctioneer.getInstance(), () -> {
				// Read from data.yml as it is now, since RewardHandler cached the rewards through
				// another AuctionData.
				if(!new AuctionData().getRewardFromCache(participant.getUniqueId()).isEmpty()) {
					participant.openInventory(new RewardCollectorUI(Auctioneer.getInstance()).open(participant));
				}
			}, 20);
		}
		participants.clear(); // empty the list.
		
		previousItems.clear(); // clear the previous item list.
		
		menuAvailable = false;
		
		lastBidder = null; // reset the latest bid
		
		timer.set(15); // reset the timer
		
		setNextItem(); // reset the item
		
	}
	
	public static void forceEnd() {
		
		// see if the money should be equally distributed to all participants
		if(ConfigValues.distribute_enabled) {
			
			double fee = Math.round((ConfigValues.distribute_fee * totalMoney) / 100); // calculate the fee, distribute_fee percent of the total
			double winnings = (totalMoney - fee) / participants.size(); // calculate the winnings after the fee
			
			// give all participants a share of the total money minus the fee
			participants.forEach(participant -> {
				Auctioneer.getEconomy().depositPlayer(participant, winnings);
				participant.sendMessage(Utils.colorize(ConfigValues.distribute_message.replace("%total%", Utils.formatDouble(totalMoney))
						.replace("%participants%", String.valueOf(participants.size())).replace("%coins%", Utils.formatDouble(winnings))));
			});
			
			totalMoney = 0; // reset the total money for next auction
		}

		// This also cancels the display task, which only the constructor creates. After a forced
		// end, no display item is respawned until a new handler is built.
		cancelTasks();
		
		// reset the auction count and close the auction.
		auctions.set(0);
		auctionOpen.set(false);
		// Unlike end, this also ends a join window that is still running.
		active = false;
		
		// despawn the citizen NPC.
		if(Auctioneer.isCitizensEnabled() && ConfigValues.npc_enabled) {
			new Citizens().despawnNPC();
		}
		
		// custom event called on every auction end.
		AuctionEndEvent auctionEndEvent = new AuctionEndEvent(winners, winnersItems, winnersCoins, participants, new TimeHandler().getTimeTillStart());
		Bukkit.getPluginManager().callEvent(auctionEndEvent);
		
		winners.clear();
		winnersItems.clear();
		winnersCoins.clear();
		
		// loops through all of the participants to return them to their original location
		for(Player participant : participants) {
			
			showParticipants(participant);
			
			// stop the music sound if it was enabled
			if(ConfigValues.music_enabled) participant.stopSound(ConfigValues.music);
			
			participant.sendMessage(Utils.colorize(ConfigValues.auction_ended));  // send the auction end message
			participant.teleport(teleportCache.get(participant.getUniqueId()));
			
			if(ConfigValues.auction_ended_sound_enabled) {
				participant.playSound(participant.getLocation(), ConfigValues.auction_ended_sound, 1, 1);
			}
			
			/*
			 * We send a delayed task to ensure IF they had any queued rewards, they're able to access them.
			 */
			Bukkit.getServer().getScheduler().runTaskLater(Auctioneer.getInstance(), () -> {
				// Read from data.yml as it is now, since RewardHandler cached the rewards through
				// another AuctionData.
				if(!new AuctionData().getRewardFromCache(participant.getUniqueId()).isEmpty()) {
					participant.openInventory(new RewardCollectorUI(Auctioneer.getInstance()).open(participant));
				}
			}, 20);
		}
		
		participants.clear(); // empty the list.
		previousItems.clear(); // clear the previous item list.
		
		// The display item may never have been spawned if no auction opened.
		if(displayItem != null) {
			displayItem.remove();
		}
		
		// delete the holograms of the item
		if(Auctioneer.isHolographicDisplaysEnabled() && ConfigValues.holograms_enabled) {
			new HolographicDisplays().deleteHologram();
		}
		if(Auctioneer.isCmiHologramsEnabled() && ConfigValues.holograms_enabled) {
			new CMIHolograms().deleteHologram();
		}
		
		menuAvailable = false;
		
		lastBidder = null; // reset the latest bid
		
		timer.set(15); // reset the timer
		
		setNextItem(); // reset the item
	}
	
	/**
	 * Picks a random item for auction that has not been auctioned yet.
	 */
	public static void setNextItem() {
		
		// the list of the items
		List<AuctionItem> items = rewardData.getAuctionItems();
		
		currentItem = null; // reset the current item
		itemName = null; // reset the item name
		
		// if every item has already been auctioned, there is no next item.
		if(previousItems.size() == items.size()) {
			return;
		}
		
		// re-loop through items until a valid item is found
		while(currentItem == null) {
			AuctionItem randomItem = items.get(ThreadLocalRandom.current().nextInt(items.size()));
			
			if(previousItems.contains(randomItem.getID())) {
				continue;
			}
			
			currentItem = randomItem;
		}
		
		// Each new item starts again at the default exponential rate, so tiers reached on the last
		// item do not carry over.
		if(ConfigValues.exponential_increment_enabled) {
			increment = (double) ConfigValues.default_exponential_increment / 100;
		}
		
		itemName = currentItem.getDisplayName(); // set the new item
		baseCost = currentItem.getBaseCost();
		// Zeroing these makes the next increaseCostAndGet start again from the new base cost.
		currentCost = 0;
		previousCost = 0;
		nextOffer = 0;
		
		if(ConfigValues.bidding_type == BidType.MENU) {
			
			// go back to the first page, this will allow them to see the new bid item.
			Auctioneer.getInstance().getBidUI().getPage().set(0);
			
			Auctioneer.getInstance().getBidUI().nextPage();
		}
		
	}
	
	/**
	 * Raises the running offer by one step and returns it. The first call after setNextItem
	 * returns the base cost itself. With base 100 and increment 0.1 the calls give 100, 110, 120
	 * and so on.
	 */
	public static double increaseCostAndGet() {
		
		// exponential increments - optional.
		if(ConfigValues.exponential_increment_enabled) {
			FileConfiguration config = Auctioneer.getInstance().getConfig();
			// Each key in this section is a percentage and must parse as an integer. Its value is
			// the price the previous cost must pass. Every passed tier overwrites the increment,
			// so the last passed key in section order wins. The section must exist when
			// exponential increments are on.
			for(String increments : config.getConfigurationSection("exponential-increments").getKeys(false)) {
				// The tier is picked from the cost before this step, so a new rate first applies
				// on the step after the threshold is crossed.
				if(previousCost > config.getDouble("exponential-increments." + increments)) {
					increment = (double) Integer.valueOf(increments) / 100;
				}
			}
		}
		
		// if the previous cost is 0, we start from the base cost.
		if(previousCost == 0) {
			previousCost = baseCost;
			return previousCost;
		}
		
		previousCost = previousCost + (baseCost * increment); // increase the cost
		
		return previousCost; // return the new cost
	}
	
	/**
	 * Sends an offer out at the current cost
	 * @param cost the double cost
	 */
	public static void makeOffer(double cost) {
		String current = Utils.formatDouble(cost);
		
		// loop through all participants and send the bid message.
		participants.forEach(participant -> {
			participant.sendMessage(Utils.colorize(ConfigValues.new_offer.replace("%coins%", current)));
			
			// play the sound for a new offer being placed.
			if(ConfigValues.new_offer_sound_enabled) {
				participant.playSound(participant.getLocation(), ConfigValues.new_offer_sound, 1, 1);
			}
		});
				
		offerMade = true;
	}
	
	/**
	 * Hides the player and the other participants from each other
	 * @param player the participant to hide
	 */
	public static void hideParticipants(Player player) {
		
		if(!ConfigValues.participants_invisible) {
			return;
		}
		
		// The player is skipped so they are never hidden from themselves. Each other participant
		// is hidden in both directions.
		participants.forEach(participant -> {
			if(participant.equals(player)) {
				return;
			}
			
			player.hidePlayer(Auctioneer.getInstance(), participant);
			participant.hidePlayer(Auctioneer.getInstance(), player);
		});
	}
	
	/**
	 * Shows the player and the other participants to each other
	 * @param player the participant to show
	 */
	public static void showParticipants(Player player) {
		
		if(!ConfigValues.participants_invisible) {
			return;
		}
		
		// Undoes hideParticipants in both directions. It does nothing when participant
		// invisibility is off.
		participants.forEach(participant -> {
			if(participant.equals(player)) {
				return;
			}
			
			player.showPlayer(Auctioneer.getInstance(), participant);
			participant.showPlayer(Auctioneer.getInstance(), player);
		});
	}
	
	public ItemStack getTimerItem() {
		FileConfiguration config = auctioneer.getConfig();
		//get base timer item
		ItemBuilder timerItem = new ItemBuilder(XMaterial.valueOf(config.getString("bid-menu.timer.material")), timer.get());
		//if there is a timer item configured to be glowing, make it glow
		if(config.getBoolean("bid-menu.timer.glowing"))
			timerItem.setGlowing();
		//set the name of the timer item
		timerItem.setName(Utils.colorize(config.getString("bid-menu.timer.name").replace("%end%", String.valueOf(timer.get()))));
		//lore for the timer item
		List<String> lore = config.getStringList("bid-menu.timer.lore");
		lore.forEach(line -> timerItem.addLoreLine(Utils.colorize(line.replace("%end%", String.valueOf(timer.get())))));
		
		return timerItem.toItemStack();
	}

}
