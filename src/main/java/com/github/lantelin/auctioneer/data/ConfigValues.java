/*
 * Loads the plugin's config file into public static fields that other code reads directly, so
 * building an instance is how the whole config gets loaded. The constructor reads config-version,
 * has updateConfig step an older file forward by writing new keys and saving, and then reads each
 * key into its field. Along the way, sound and material names become enum values and seven item
 * sections become finished ItemStacks. Because the fields are static, each new instance overwrites
 * the values the last one left, so creating another after a config reload refreshes them.
 */
package com.github.lantelin.auctioneer.data;

import com.github.lantelin.auctioneer.Auctioneer;
import com.github.lantelin.auctioneer.enums.BidType;
import com.github.lantelin.auctioneer.enums.JoiningType;
import com.github.lantelin.auctioneer.utils.ItemBuilder;
import com.github.lantelin.auctioneer.utils.Utils;
import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;

/**
 * An instance carries no state of its own: the constructor exists for its effects on the static
 * fields and on the saved config file.
 */
public class ConfigValues {

    //General config

    public static BidType bidding_type;
    /**
     * Parsed from an upper-cased enum name, so the config may spell the type in any case.
     */
    public static JoiningType joining_type;
    /**
     * The time unit words and most message fields below are stored exactly as read, with no
     * Utils.colorize call in this class; a key with no value and no default comes back from
     * getString as null.
     */
    public static String days;
    public static String hours;
    public static String minutes;
    public static String seconds;
    public static String soon;
    public static boolean automatic_auctions_enabled;
    /**
     * Read as raw strings; nothing in this class parses or checks their format.
     */
    public static List<String> start_times;
    public static int join_time;
    public static String no_auction;
    /**
     * Numeric settings like this one come from getInt, which yields 0 for a missing key with no
     * default, so an absent key quietly becomes zero rather than failing.
     */
    public static int max_items;
    public static int bid_end;
    public static List<String> bidding_words;
    public static int increment;
    public static boolean exponential_increment_enabled;
    public static int default_exponential_increment;
    public static boolean distribute_enabled;
    public static int distribute_fee;
    public static String distribute_message;
    public static boolean reminder_enabled;
    public static int reminder_minutes;
    public static String reminder;
    public static String admin_command_permission;
    public static List<String> admin_help;
    public static String auctioneer_command_permission;
    public static List<String> auctioneer_help;
    public static int max_players;
    public static int min_players;
    public static String min_players_message;
    public static String max_players_message;
    public static boolean music_enabled;
    /**
     * Stores the Bukkit Sound produced by XSound.parseSound, not the XSound constant that was
     * named in the config.
     */
    public static Sound music;
    public static boolean npc_enabled;
    public static String npc_name;
    public static String npc_skin;
    public static boolean npc_look_nearby;
    public static String not_enough_money;
    public static boolean not_enough_money_sound_enabled;
    public static Sound not_enough_money_sound;
    /**
     * The one money amount here read with getDouble; the increment and the distribution fee are
     * read as ints, so fractional values in those keys are not kept.
     */
    public static double join_money_requirement;
    public static String not_enough_requirement_money;
    public static boolean not_enough_requirement_money_sound_enabled;
    public static Sound not_enough_requirement_money_sound;
    public static String not_enough_inventory_space;
    public static List<String> auction_starting;
    public static boolean auction_starting_sound_enabled;
    public static Sound auction_starting_sound;
    public static List<String> auction_welcome;
    public static boolean auction_welcome_sound_enabled;
    public static Sound auction_welcome_sound;
    public static boolean auction_instructions_enabled;
    public static List<String> auction_instructions;
    public static String joined_auction;
    public static boolean joined_sound_enabled;
    public static Sound joined_sound;
    public static String already_at_auction;
    public static boolean participants_invisible;
    public static String auction_ended;
    public static boolean auction_ended_sound_enabled;
    public static Sound auction_ended_sound;
    public static String first_auction;
    public static String next_auction;
    public static boolean new_auction_sound_enabled;
    public static Sound new_auction_sound;
    public static String auction_bid;
    public static boolean auction_bid_sound_enabled;
    public static Sound auction_bid_sound;
    public static String no_time_left;
    public static String someone_already_bid;
    public static boolean outbidding_self_enabled;
    public static String outbidding_self;
    public static String new_offer;
    public static boolean new_offer_sound_enabled;
    public static Sound new_offer_sound;
    public static String no_offers;
    public static String countdown_going_once;
    public static String countdown_going_twice;
    public static boolean countdown_sound_enabled;
    public static Sound countdown_sound;
    public static String no_bids;
    public static String sold;
    public static boolean sold_sound_enabled;
    public static Sound sold_sound;
    public static boolean holograms_enabled;
    public static List<String> started_hologram;
    public static List<String> bid_hologram;
    public static List<String> no_bidders_hologram;
    public static List<String> sold_hologram;
    public static int new_item_time;
    public static int new_offer_time;
    public static int auction_start_time;
    public static boolean join_permission_enabled;
    public static String join_permission;
    public static String no_join_permission;
    public static String no_permission_message;
    public static String placeholders_none;
    public static String placeholders_ended;

    //Animations

    public static boolean animations_disco_ball_enabled;
    public static boolean animations_fireworks_enabled;

    //Display menu

    public static boolean display_menu_enabled;
    public static String display_menu_title;
    public static int display_menu_rows;
    /**
     * Built once per load by the constructor from the display-menu.background section; later code
     * receives this single ItemStack through the field.
     */
    public static ItemStack display_menu_background;
    /**
     * Inventory slot indexes as returned by getIntegerList, kept in the order they appear in the
     * config.
     */
    public static List<Integer> display_menu_background_slots;
    public static ItemStack display_menu_close;
    public static int display_menu_close_slot;
    public static int display_menu_display_item_slot;

    //Reward menu

    public static String reward_claimed;
    public static String reward_menu_title;
    public static int reward_menu_rows;
    public static ItemStack reward_menu_background;
    public static List<Integer> reward_menu_background_slots;
    public static ItemStack reward_menu_close;
    public static int reward_menu_close_slot;
    public static ItemStack reward_menu_claim_all;
    public static int reward_menu_claim_all_slot;
    /**
     * Lore lines kept raw, unlike the menu item lore below, which is colorized line by line as it
     * is built.
     */
    public static List<String> reward_menu_collect_item_lore_addon;

    //Bid menu

    public static String bid_menu_title;
    public static int bid_menu_rows;
    /**
     * Order is kept from the config; the default written by the 1.4 step lists the slots in a
     * winding order rather than ascending.
     */
    public static List<Integer> bid_menu_bid_slots;
    public static ItemStack bid_menu_background;
    public static List<Integer> bid_menu_background_slots;
    /**
     * Built like the other menu items, but its slot is not read here.
     */
    public static ItemStack bid_menu_bid_skipped;
    public static int bid_menu_timer_slot;
    public static int bid_menu_display_item_slot;

    //Joining menu

    public static String joining_menu_title;
    public static int joining_menu_rows;
    public static int joining_menu_join_item_slot;
    public static List<Integer> joining_menu_background_slots;
    public static int joining_menu_close_slot;
    public static int joining_menu_information_slot;

    /**
     * Starts as the file's config-version and is advanced by updateConfig to the last version it
     * applied, so after loading it names the version of the file on disk.
     */
    public static double config_version;

    /**
     * Order matters: the version is read first and the update runs before any other key is read. A
     * file at 1.3 has no bidding-type key until the 1.4 step writes one, so reading first would
     * hand null to toUpperCase. If any lookup throws, the fields already assigned keep their new
     * values and the rest keep whatever an earlier load gave them.
     */
    public ConfigValues() {
        FileConfiguration config = Auctioneer.getInstance().getConfig();
        // Read before updateConfig because updateConfig decides which steps to run by comparing
        // this static field against exact version literals.
        config_version = config.getDouble("config-version");
        // Runs against the same configuration object this constructor reads from. Keys added by a
        // step are therefore visible to the reads below without reloading the file.
        updateConfig();
        // A name that is not a BidType constant makes valueOf throw IllegalArgumentException,
        // which ends loading at this line.
        bidding_type = BidType.valueOf(config.getString("bidding-type").toUpperCase());
        joining_type = JoiningType.valueOf(config.getString("joining-type").toUpperCase());
        days = config.getString("time-units.days");
        hours = config.getString("time-units.hours");
        minutes = config.getString("time-units.minutes");
        seconds = config.getString("time-units.seconds");
        soon = config.getString("time-units.soon");
        automatic_auctions_enabled = config.getBoolean("automatic-auctions-enabled");
        start_times = config.getStringList("start-times");
        join_time = config.getInt("join-time");
        no_auction = config.getString("no-auction");
        max_items = config.getInt("max-items");
        bid_end = config.getInt("bid-end");
        bidding_words = config.getStringList("bidding-words");
        increment = config.getInt("increment");
        exponential_increment_enabled = config.getBoolean("exponential-increment-enabled");
        default_exponential_increment = config.getInt("default-exponential-increment");
        distribute_enabled = config.getBoolean("distribute-enabled");
        distribute_fee = config.getInt("distribute-fee");
        distribute_message = config.getString("distribute-message");
        reminder_enabled = config.getBoolean("reminder-enabled");
        reminder_minutes = config.getInt("reminder-minutes");
        reminder = config.getString("reminder");
        admin_command_permission = config.getString("admin-command-permission");
        admin_help = config.getStringList("admin-help");
        auctioneer_command_permission = config.getString("auctioneer-command-permission");
        auctioneer_help = config.getStringList("auctioneer-help");
        max_players = config.getInt("max-players");
        min_players = config.getInt("min-players");
        min_players_message = config.getString("min-players-message");
        max_players_message = config.getString("max-players-message");
        music_enabled = config.getBoolean("music-enabled");
        // Unlike the two enum lookups above, the name is not upper-cased first, so it must match
        // the XSound constant exactly; any other spelling makes valueOf throw and stops loading
        // here.
        music = XSound.valueOf(config.getString("music")).parseSound();
        npc_enabled = config.getBoolean("npc.enabled");
        npc_name = config.getString("npc.name");
        npc_skin = config.getString("npc.skin");
        npc_look_nearby = config.getBoolean("npc.look-nearby");
        not_enough_money = config.getString("not-enough-money");
        not_enough_money_sound_enabled = config.getBoolean("not-enough-money-sound-enabled");
        not_enough_money_sound = XSound.valueOf(config.getString("not-enough-money-sound")).parseSound();
        join_money_requirement = config.getDouble("join-money-requirement");
        not_enough_requirement_money = config.getString("not-enough-requirement-money");
        not_enough_requirement_money_sound_enabled = config.getBoolean("not-enough-requirement-money-sound-enabled");
        not_enough_requirement_money_sound = XSound.valueOf(config.getString("not-enough-requirement-money-sound")).parseSound();
        not_enough_inventory_space = config.getString("not-enough-inventory-space");
        auction_starting = config.getStringList("auction-starting");
        auction_starting_sound_enabled = config.getBoolean("auction-starting-sound-enabled");
        auction_starting_sound = XSound.valueOf(config.getString("auction-starting-sound")).parseSound();
        auction_welcome = config.getStringList("auction-welcome");
        auction_welcome_sound_enabled = config.getBoolean("auction-welcome-sound-enabled");
        auction_welcome_sound = XSound.valueOf(config.getString("auction-welcome-sound")).parseSound();
        auction_instructions_enabled = config.getBoolean("auction-instructions-enabled");
        auction_instructions = config.getStringList("auction-instructions");
        joined_auction = config.getString("joined-auction");
        joined_sound_enabled = config.getBoolean("joined-sound-enabled");
        joined_sound = XSound.valueOf(config.getString("joined-sound")).parseSound();
        already_at_auction = config.getString("already-at-auction");
        participants_invisible = config.getBoolean("participants-invisible");
        auction_ended = config.getString("auction-ended");
        auction_ended_sound_enabled = config.getBoolean("auction-ended-sound-enabled");
        auction_ended_sound = XSound.valueOf(config.getString("auction-ended-sound")).parseSound();
        first_auction = config.getString("first-auction");
        next_auction = config.getString("next-auction");
        new_auction_sound_enabled = config.getBoolean("new-auction-sound-enabled");
        new_auction_sound = XSound.valueOf(config.getString("new-auction-sound")).parseSound();
        auction_bid = config.getString("auction-bid");
        auction_bid_sound_enabled = config.getBoolean("auction-bid-sound-enabled");
        auction_bid_sound = XSound.valueOf(config.getString("auction-bid-sound")).parseSound();
        no_time_left = config.getString("no-time-left");
        someone_already_bid = config.getString("someone-already-bid");
        outbidding_self_enabled = config.getBoolean("outbidding-self-enabled");
        outbidding_self = config.getString("outbidding-self");
        new_offer = config.getString("new-offer");
        new_offer_sound_enabled = config.getBoolean("new-offer-sound-enabled");
        new_offer_sound = XSound.valueOf(config.getString("new-offer-sound")).parseSound();
        no_offers = config.getString("no-offers");
        // Countdown settings sit under one countdown section, unlike most message keys, which are
        // top-level.
        countdown_going_once = config.getString("countdown.going-once");
        countdown_going_twice = config.getString("countdown.going-twice");
        countdown_sound_enabled = config.getBoolean("countdown.sound-enabled");
        countdown_sound = XSound.valueOf(config.getString("countdown.sound")).parseSound();
        no_bids = config.getString("no-bids");
        sold = config.getString("sold");
        sold_sound_enabled = config.getBoolean("sold-sound-enabled");
        sold_sound = XSound.valueOf(config.getString("sold-sound")).parseSound();
        holograms_enabled = config.getBoolean("holograms-enabled");
        // Hologram line lists come from getStringList, so a missing key gives an empty list rather
        // than null.
        started_hologram = config.getStringList("started-hologram");
        bid_hologram = config.getStringList("bid-hologram");
        no_bidders_hologram = config.getStringList("no-bidders-hologram");
        sold_hologram = config.getStringList("sold-hologram");
        new_item_time = config.getInt("new-item-time");
        new_offer_time = config.getInt("new-offer-time");
        auction_start_time = config.getInt("auction-start-time");
        join_permission_enabled = config.getBoolean("join-permission-enabled");
        join_permission = config.getString("join-permission");
        no_join_permission = config.getString("no-join-permission");
        no_permission_message = config.getString("no-permission-message");
        placeholders_none = config.getString("placeholders.none");
        placeholders_ended = config.getString("placeholders.ended");
        animations_disco_ball_enabled = config.getBoolean("animations.disco-ball-enabled");
        animations_fireworks_enabled = config.getBoolean("animations.fireworks-enabled");
        // Added with a value of true by the 1.1 to 1.2 step; the other display-menu keys read here
        // are not written by any step, so they must already be in the file.
        display_menu_enabled = config.getBoolean("display-menu-enabled");
        display_menu_title = config.getString("display-menu.title");
        display_menu_rows = config.getInt("display-menu.rows");
        // Each menu item follows the same steps: a builder from the XMaterial constant named in
        // the config, an optional glow, a colorized name, each lore line colorized and appended in
        // list order, then one toItemStack call.
        ItemBuilder display_menu_background_builder = new ItemBuilder(XMaterial.valueOf(config.getString("display-menu.background.material")));
        // Glow is applied only when the key is true; a missing key reads as false, so the item
        // stays plain.
        if(config.getBoolean("display-menu.background.glowing")) display_menu_background_builder.setGlowing();
        display_menu_background_builder.setName(Utils.colorize(config.getString("display-menu.background.name")));
        // The lambda can use the builder because the local is never reassigned, and forEach keeps
        // the lore in the same order as the config list.
        config.getStringList("display-menu.background.lore").forEach(s -> display_menu_background_builder.addLoreLine(Utils.colorize(s)));
        display_menu_background = display_menu_background_builder.toItemStack();
        display_menu_background_slots = config.getIntegerList("display-menu.background.slots");
        ItemBuilder display_menu_close_builder = new ItemBuilder(XMaterial.valueOf(config.getString("display-menu.close.material")));
        if(config.getBoolean("display-menu.close.glowing")) display_menu_close_builder.setGlowing();
        display_menu_close_builder.setName(Utils.colorize(config.getString("display-menu.close.name")));
        config.getStringList("display-menu.close.lore").forEach(s -> display_menu_close_builder.addLoreLine(Utils.colorize(s)));
        display_menu_close = display_menu_close_builder.toItemStack();
        display_menu_close_slot = config.getInt("display-menu.close.slot");
        display_menu_display_item_slot = config.getInt("display-menu.display-item.slot");
        reward_claimed = config.getString("reward-claimed");
        reward_menu_title = config.getString("reward-menu.title");
        reward_menu_rows = config.getInt("reward-menu.rows");
        // Same build steps as the display menu items; these reward-menu keys are first written by
        // the 1.1 to 1.2 step.
        ItemBuilder reward_menu_background_builder = new ItemBuilder(XMaterial.valueOf(config.getString("reward-menu.background.material")));
        if(config.getBoolean("reward-menu.background.glowing")) reward_menu_background_builder.setGlowing();
        reward_menu_background_builder.setName(Utils.colorize(config.getString("reward-menu.background.name")));
        config.getStringList("reward-menu.background.lore").forEach(s -> reward_menu_background_builder.addLoreLine(Utils.colorize(s)));
        reward_menu_background = reward_menu_background_builder.toItemStack();
        reward_menu_background_slots = config.getIntegerList("reward-menu.background.slots");
        ItemBuilder reward_menu_close_builder = new ItemBuilder(XMaterial.valueOf(config.getString("reward-menu.close.material")));
        if(config.getBoolean("reward-menu.close.glowing")) reward_menu_close_builder.setGlowing();
        reward_menu_close_builder.setName(Utils.colorize(config.getString("reward-menu.close.name")));
        config.getStringList("reward-menu.close.lore").forEach(s -> reward_menu_close_builder.addLoreLine(Utils.colorize(s)));
        reward_menu_close = reward_menu_close_builder.toItemStack();
        reward_menu_close_slot = config.getInt("reward-menu.close.slot");
        // The claim-all item section comes from the 1.2 to 1.3 step, so older files depend on that
        // step having run first.
        ItemBuilder reward_menu_claim_all_builder = new ItemBuilder(XMaterial.valueOf(config.getString("reward-menu.claim-all.material")));
        if(config.getBoolean("reward-menu.claim-all.glowing")) reward_menu_claim_all_builder.setGlowing();
        reward_menu_claim_all_builder.setName(Utils.colorize(config.getString("reward-menu.claim-all.name")));
        config.getStringList("reward-menu.claim-all.lore").forEach(s -> reward_menu_claim_all_builder.addLoreLine(Utils.colorize(s)));
        reward_menu_claim_all = reward_menu_claim_all_builder.toItemStack();
        reward_menu_claim_all_slot = config.getInt("reward-menu.claim-all.slot");
        reward_menu_collect_item_lore_addon = config.getStringList("reward-menu.collect-item.lore-addon");
        bid_menu_title = config.getString("bid-menu.title");
        bid_menu_rows = config.getInt("bid-menu.rows");
        bid_menu_bid_slots = config.getIntegerList("bid-menu.bid-slots");
        // The bid menu item sections read here are first written by the 1.3 to 1.4 step.
        ItemBuilder bid_menu_background_builder = new ItemBuilder(XMaterial.valueOf(config.getString("bid-menu.background.material")));
        if(config.getBoolean("bid-menu.background.glowing")) bid_menu_background_builder.setGlowing();
        bid_menu_background_builder.setName(Utils.colorize(config.getString("bid-menu.background.name")));
        config.getStringList("bid-menu.background.lore").forEach(s -> bid_menu_background_builder.addLoreLine(Utils.colorize(s)));
        bid_menu_background = bid_menu_background_builder.toItemStack();
        bid_menu_background_slots = config.getIntegerList("bid-menu.background.slots");
        ItemBuilder bid_menu_bid_skipped_builder = new ItemBuilder(XMaterial.valueOf(config.getString("bid-menu.bid-skipped.material")));
        if(config.getBoolean("bid-menu.bid-skipped.glowing")) bid_menu_bid_skipped_builder.setGlowing();
        bid_menu_bid_skipped_builder.setName(Utils.colorize(config.getString("bid-menu.bid-skipped.name")));
        config.getStringList("bid-menu.bid-skipped.lore").forEach(s -> bid_menu_bid_skipped_builder.addLoreLine(Utils.colorize(s)));
        bid_menu_bid_skipped = bid_menu_bid_skipped_builder.toItemStack();
        bid_menu_timer_slot = config.getInt("bid-menu.timer.slot");
        bid_menu_display_item_slot = config.getInt("bid-menu.display-item.slot");
        // For the joining menu only the title, rows and slot numbers are read here. The item
        // sections that the 1.5 to 1.6 step writes under joining-menu are not built in this class.
        joining_menu_title = config.getString("joining-menu.title");
        joining_menu_rows = config.getInt("joining-menu.rows");
        joining_menu_join_item_slot = config.getInt("joining-menu.join-item-slot");
        joining_menu_background_slots = config.getIntegerList("joining-menu.background.slots");
        joining_menu_close_slot = config.getInt("joining-menu.close.slot");
        joining_menu_information_slot = config.getInt("joining-menu.information.slot");
    }

    /**
     * The version checks are plain ifs, not else-ifs, and each block ends by setting
     * config_version to the next version. One call therefore walks a file through every later
     * step. Example: a file at 1.3 runs the 1.3, 1.4, 1.5, 1.6 and 1.7 blocks, saving and logging
     * five times and ending at 1.8. A version that equals none of the literals, such as 1.0 or
     * 1.8, runs no block, and so does a second call after a run.
     */
    public void updateConfig() {
        FileConfiguration config = Auctioneer.getInstance().getConfig();
        // Versions are matched by exact double equality with these literals. Every set call
        // replaces any value already at that key, so a step resets those keys to the defaults
        // written here.
        if(config_version == 1.1) {
            // The new version is only written to memory here; nothing reaches disk until
            // saveConfig below. Setting it first or last inside a block therefore gives the same
            // saved file.
            config.set("config-version", 1.2);
            //v1.2 config changes
            config.set("display-menu-enabled", true);
            config.set("participants-invisible", false);
            config.set("reward-menu.title", "Collect your rewards!");
            config.set("reward-menu.rows", 6);
            config.set("reward-menu.background.material", "BLACK_STAINED_GLASS_PANE");
            config.set("reward-menu.background.glowing", false);
            config.set("reward-menu.background.name", "&7");
            config.set("reward-menu.background.lore", new ArrayList<>());
            // Six rows give slots 0 to 53; 49, the close slot set below, is left out of this list
            // so the close item is not covered by background.
            config.set("reward-menu.background.slots", Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 18, 26, 27, 35, 36, 44, 45, 46, 47, 48, 50, 51, 52, 53));
            config.set("reward-menu.close.material", "BARRIER");
            config.set("reward-menu.close.glowing", false);
            config.set("reward-menu.close.name", "&cClose Menu");
            config.set("reward-menu.close.lore", new ArrayList<>());
            config.set("reward-menu.close.slot", 49);
            config.set("reward-menu.collect-item.lore-addon", Arrays.asList("&8-----------------", "&bClick to claim reward!"));
            // Every step saves before the next step runs, from the same object that getConfig()
            // keeps. The log line and the version bump come last.
            Auctioneer.getInstance().saveConfig();
            Auctioneer.getInstance().getLogger().log(Level.INFO, "The config has been updated from version 1.1 to 1.2!");
            config_version = 1.2;
        }
        // Reached either from a file already at 1.2 or right after the block above moves
        // config_version to 1.2.
        if(config_version == 1.2) {
            config.set("config-version", 1.3);
            //v1.3 config changes
            config.set("reward-claimed", "&b[Auctioneer] &bYou claimed your %item%&r &breward!");
            config.set("reward-menu.claim-all.material", "CAULDRON");
            config.set("reward-menu.claim-all.glowing", false);
            config.set("reward-menu.claim-all.name", "&3Claim all rewards!");
            config.set("reward-menu.claim-all.lore", new ArrayList<>());
            // Slot 48 is placed next to the close slot 49 written by the previous step.
            config.set("reward-menu.claim-all.slot", 48);
            Auctioneer.getInstance().saveConfig();
            Auctioneer.getInstance().getLogger().log(Level.INFO, "The config has been updated from version 1.2 to 1.3!");
            config_version = 1.3;
        }
        // This step switches bidding-type to MENU and sets up the bid menu keys; any bidding-type
        // value already in the file is overwritten.
        if(config_version == 1.3) {
            config.set("config-version", 1.4);
            //v1.4 config changes
            config.set("bidding-type", "MENU");
            config.set("auction-instructions-enabled", false);
            config.set("bid-menu.title", "Auction");
            config.set("bid-menu.rows", 6);
            // Thirty slots in a winding order that runs down the left edge, along rows, and back;
            // read at load time, the list keeps this order.
            config.set("bid-menu.bid-slots", Arrays.asList(0, 9, 10, 11, 12, 13, 14, 15, 16, 17, 26, 35, 34, 33, 32, 31, 30, 29, 28, 27, 36, 45, 46, 47, 48, 49, 50, 51, 52, 53));
            config.set("bid-menu.background.material", "BLACK_STAINED_GLASS_PANE");
            config.set("bid-menu.background.glowing", false);
            config.set("bid-menu.background.name", "&7");
            config.set("bid-menu.background.lore", new ArrayList<>());
            // Leaves out slots 4 and 5, the display item and timer slots set at the end of this
            // block, and 0, the first bid slot.
            config.set("bid-menu.background.slots", Arrays.asList(1, 2, 3, 6, 7, 8, 18, 19, 20, 21, 22, 23, 24, 25, 37, 38, 39, 40, 41, 42, 43, 44));
            // The place-bid, bid-placed and timer item sections are written here but not read in
            // this class; only bid-skipped is built into an ItemStack.
            config.set("bid-menu.place-bid.material", "GOLD_INGOT");
            config.set("bid-menu.place-bid.glowing", false);
            config.set("bid-menu.place-bid.name", "&6Bid %amount% Coins");
            config.set("bid-menu.place-bid.lore", Arrays.asList("&bClick to place bid!"));
            config.set("bid-menu.bid-placed.material", "PLAYER_HEAD");
            config.set("bid-menu.bid-placed.use-bidders-head", true);
            config.set("bid-menu.bid-placed.glowing", false);
            config.set("bid-menu.bid-placed.name", "&6Bid Placed by %player_display%");
            config.set("bid-menu.bid-placed.lore", Arrays.asList("&b%player_display% &bplaced a", "&bbid of &6%amount% Coins!"));
            config.set("bid-menu.bid-skipped.material", "BARRIER");
            config.set("bid-menu.bid-skipped.glowing", false);
            config.set("bid-menu.bid-skipped.name", "&cBid Skipped");
            config.set("bid-menu.bid-skipped.lore", Arrays.asList("&cThis bid amount has been skipped."));
            config.set("bid-menu.timer.material", "CLOCK");
            config.set("bid-menu.timer.glowing", false);
            config.set("bid-menu.timer.name", "&f&lTime Remaining:&r &b%end%");
            config.set("bid-menu.timer.lore", new ArrayList<>());
            config.set("bid-menu.timer.slot", 5);
            config.set("bid-menu.display-item.slot", 4);
            Auctioneer.getInstance().saveConfig();
            Auctioneer.getInstance().getLogger().log(Level.INFO, "The config has been updated from version 1.3 to 1.4!");
            config_version = 1.4;
        }
        // From here on the blocks write config-version after their other keys, which changes
        // nothing because the whole block is saved at once.
        if(config_version == 1.4) {
            //v1.5 config changes
            config.set("npc.look-nearby", true);
            config.set("animations.disco-ball-enabled", true);
            config.set("animations.fireworks-enabled", true);
            config.set("config-version", 1.5);
            Auctioneer.getInstance().saveConfig();
            Auctioneer.getInstance().getLogger().log(Level.INFO, "The config has been updated from version 1.4 to 1.5!");
            config_version = 1.5;
        }
        // Sets joining-type to MENU and writes the full joining menu layout, including several
        // state items that the constructor does not read.
        if(config_version == 1.5) {
            //v1.6 config changes
            config.set("joining-type", "MENU");
            config.set("joining-menu.title", "Auctioneer");
            // Four rows give slots 0 to 35; the background list below leaves out 11, 15 and 31,
            // which are the information, join item and close slots set in this block.
            config.set("joining-menu.rows", 4);
            config.set("joining-menu.join-item-slot", 15);
            config.set("joining-menu.background.material", "BLACK_STAINED_GLASS_PANE");
            config.set("joining-menu.background.glowing", false);
            config.set("joining-menu.background.name", "&7");
            config.set("joining-menu.background.lore", new ArrayList<>());
            config.set("joining-menu.background.slots", Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 13, 14, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 28, 29, 30, 32, 33, 34, 35));
            config.set("joining-menu.close.material", "BARRIER");
            config.set("joining-menu.close.glowing", false);
            config.set("joining-menu.close.name", "&cClose Menu");
            config.set("joining-menu.close.lore", new ArrayList<String>());
            config.set("joining-menu.close.slot", 31);
            config.set("joining-menu.information.material", "BOOK");
            config.set("joining-menu.information.glowing", false);
            config.set("joining-menu.information.name", "&f&lAuction Information");
            config.set("joining-menu.information.lore", Arrays.asList("&7Players can purchase exclusive items", "&7from the auction, however, they will", "&7only open every few hours.", "", "&fStarting in: &b%timer%", "&fEntry Cost: &6%entry_cost% Coins", ""));
            config.set("joining-menu.information.slot", 11);
            // The no-active-auction, no-join-permission, already-at-auction, not-enough-money and
            // join-auction sections are each written in the same material, glowing, name and lore
            // shape as the other menu items.
            config.set("joining-menu.no-active-auction.material", "BEDROCK");
            config.set("joining-menu.no-active-auction.glowing", false);
            config.set("joining-menu.no-active-auction.name", "&c&lNo Active Auction");
            config.set("joining-menu.no-active-auction.lore", Arrays.asList("&7The auction isn't open at the moment,", "&7check back in &b%timer%&7!"));
            config.set("joining-menu.no-join-permission.material", "BARRIER");
            config.set("joining-menu.no-join-permission.glowing", false);
            config.set("joining-menu.no-join-permission.name", "&c&lLocked");
            config.set("joining-menu.no-join-permission.lore", Arrays.asList("&7You need the &6MVP Rank &7in order", "&7to join the auction!", "", "&fBuy &6MVP &f@ &bstore.example.com"));
            config.set("joining-menu.already-at-auction.material", "COAL");
            config.set("joining-menu.already-at-auction.glowing", false);
            config.set("joining-menu.already-at-auction.name", "&c&lAlready at the Auction");
            config.set("joining-menu.already-at-auction.lore", Arrays.asList("&7You are already at the auction!"));
            config.set("joining-menu.not-enough-money.material", "GOLD_NUGGET");
            config.set("joining-menu.not-enough-money.glowing", false);
            config.set("joining-menu.not-enough-money.name", "&c&lNot Enough Coins");
            config.set("joining-menu.not-enough-money.lore", Arrays.asList("&cYou don't have enough coins in", "&corder to join the auction!", "", "&fRequired Coins: &6%entry_cost% Coins"));
            config.set("joining-menu.join-auction.material", "EMERALD");
            config.set("joining-menu.join-auction.glowing", true);
            config.set("joining-menu.join-auction.name", "&bJoin Auction");
            config.set("joining-menu.join-auction.lore", Arrays.asList("&bClick to join the auction!"));
            config.set("config-version", 1.6);
            Auctioneer.getInstance().saveConfig();
            Auctioneer.getInstance().getLogger().log(Level.INFO, "The config has been updated from version 1.5 to 1.6!");
            config_version = 1.6;
        }
        // Adds the exponential increment switch, off by default, with a default of 30 that the
        // constructor reads into default_exponential_increment.
        if(config_version == 1.6) {
            //v1.7 config changes
            config.set("exponential-increment-enabled", false);
            config.set("default-exponential-increment", 30);
            // The numbers before the dots become child key names under the exponential-increments
            // section, each holding an int value; the constructor does not read this section.
            config.set("exponential-increments.50", 500_000);
            config.set("exponential-increments.100", 1_000_000);
            config.set("exponential-increments.150", 15_000_000);
            config.set("config-version", 1.7);
            Auctioneer.getInstance().saveConfig();
            Auctioneer.getInstance().getLogger().log(Level.INFO, "The config has been updated from version 1.6 to 1.7!");
            config_version = 1.7;
        }
        // Last step: it adds the distribution switch, off by default, a fee of 30 and the message
        // text with its percent-sign placeholders kept as written.
        if(config_version == 1.7) {
            //v1.8 config changes
            config.set("distribute-enabled", false);
            config.set("distribute-fee", 30);
            config.set("distribute-message", "&3&lDISTRIBUTED! &bA total of &6%total% Auctioneer Coins &bwere distributed between %participants% Participants. You received &6%coins% Coins&b!");
            config.set("config-version", 1.8);
            Auctioneer.getInstance().saveConfig();
            Auctioneer.getInstance().getLogger().log(Level.INFO, "The config has been updated from version 1.7 to 1.8!");
            // After this block no later check exists, so a file is never advanced past 1.8.
            config_version = 1.8;
        }
    }
}
