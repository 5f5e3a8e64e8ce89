/*
 * Handles the /auctioneer command and its tab completion, for players only. onCommand checks the
 * base permission, then branches on the first argument: join adds the player as a participant or
 * opens a join menu depending on the configured joining type, rewards opens the reward menu, and
 * admin, behind its own permission, dispatches on the second argument to start, end or hurry the
 * auction, store setup locations, reload config, open the item editor or clear nearby armor
 * stands. Missing or unknown arguments print help lines. Auction state is read from
 * AuctionHandler's static fields, and locations are stored through new AuctionData instances.
 */
package com.github.lantelin.auctioneer.commands;

import com.github.lantelin.auctioneer.Auctioneer;
import com.github.lantelin.auctioneer.auction.AuctionData;
import com.github.lantelin.auctioneer.auction.handlers.AuctionHandler;
import com.github.lantelin.auctioneer.auction.menus.ItemsUI;
import com.github.lantelin.auctioneer.auction.menus.JoinUI;
import com.github.lantelin.auctioneer.auction.menus.RewardCollectorUI;
import com.github.lantelin.auctioneer.data.ConfigValues;
import com.github.lantelin.auctioneer.enums.JoiningType;
import com.github.lantelin.auctioneer.utils.Utils;
import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

public class AuctioneerCommand implements CommandExecutor, TabCompleter {

    private Auctioneer auctioneer;

    /**
     * First-argument suggestions for players without the admin permission; admins get
     * args_zero_admin, which adds admin.
     */
    private List<String> args_zero;
    private List<String> args_zero_admin;

    private List<String> args_one;

    public AuctioneerCommand(Auctioneer auctioneer) {
        this.auctioneer = auctioneer;

        args_zero = Arrays.asList("join", "rewards");
        args_zero_admin = Arrays.asList("admin", "join", "rewards");

        // Second-argument suggestions after admin; onCommand compares these names
        // case-insensitively.
        args_one = Arrays.asList("start", "setDisplayLocation", "setNPCSpawnLocation", "setNPCTeleportLocation", "setPlayerTeleportLocation", "reload", "edit", "end", "forceStart", "removeArmorStands");



        // getCommand returns null unless a command named auctioneer is declared for the plugin, so
        // the executor binding depends on that declaration.
        auctioneer.getCommand("auctioneer").setExecutor(this);
    }

    /**
     * Always returns true, so Bukkit never prints the command's usage text; all feedback goes
     * through messages.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console senders are refused first because the branches below need a player for
        // locations, inventories or messages.
        if (!(sender instanceof Player)) {
            sender.sendMessage(Utils.colorize("This command cannot be ran in the console..."));
            return true;
        }

        Player player = (Player) sender;

        if (!player.hasPermission(ConfigValues.auctioneer_command_permission)) {
            player.sendMessage(Utils.colorize(ConfigValues.no_permission_message));
            return true;
        }

        // With no arguments, admins see the admin help followed by the normal help; others see
        // only the normal help.
        if (args.length < 1) {
            if (player.hasPermission(ConfigValues.admin_command_permission)) ConfigValues.admin_help.forEach(line -> {
                player.sendMessage(Utils.colorize(line));
            });

            ConfigValues.auctioneer_help.forEach(line -> {
                player.sendMessage(Utils.colorize(line));
            });
            return true;
        }

        if (args[0].equalsIgnoreCase("join")) {
            // With COMMAND joining the player joins at once; any other joining type opens the join
            // menu instead.
            if (ConfigValues.joining_type == JoiningType.COMMAND) {
                AuctionHandler.addParticipant(player);
            } else {
                player.openInventory(new JoinUI(auctioneer).open(player));
            }
            return true;
        } else if (args[0].equalsIgnoreCase("rewards")) {
            // Each use creates a new RewardCollectorUI, which registers its own listener, and
            // opens a menu built from the player's cached rewards.
            player.openInventory(new RewardCollectorUI(auctioneer).open(player));
            return true;
        } else if (args[0].equalsIgnoreCase("admin")) {
            // The admin branch checks a second permission on top of the base one checked above.
            if (!player.hasPermission(ConfigValues.admin_command_permission)) {
                player.sendMessage(Utils.colorize(ConfigValues.no_permission_message));
                return true;
            }

            // admin alone prints only the admin help.
            if (args.length < 2) {
                ConfigValues.admin_help.forEach(line -> {
                    player.sendMessage(Utils.colorize(line));
                });
                return true;
            }

            if (args[1].equalsIgnoreCase("start")) {
                AuctionData auctionData = new AuctionData();
                // With Citizens present and NPCs enabled, all four locations must be set;
                // otherwise only the display and player teleport locations are needed. Any missing
                // one prints the setup steps and aborts the start.
                if (Auctioneer.isCitizensEnabled() && ConfigValues.npc_enabled) {
                    if (auctionData.getDisplayLocation() == null || auctionData.getPlayerTeleportLocation() == null || auctionData.getNPCSpawnLocation() == null || auctionData.getNPCTeleportLocation() == null) {
                        player.sendMessage(Utils.colorize("&bBefore the Auctioneer plugin is used, please set it up properly"));
                        player.sendMessage(Utils.colorize(""));
                        player.sendMessage(Utils.colorize("&f&lHow to set up:"));
                        player.sendMessage(Utils.colorize("&b1. Set display location with &b/auctioneer admin setDisplayLocation"));
                        player.sendMessage(Utils.colorize("&b2. Set player teleport location with &b/auctioneer admin setPlayerTeleportLocation"));
                        player.sendMessage(Utils.colorize("&b3. Set npc spawn location with &b/auctioneer admin setNPCSpawnLocation"));
                        player.sendMessage(Utils.colorize("&b4. Set npc teleport location with &b/auctioneer admin setNPCTeleportLocation"));
                        player.sendMessage(Utils.colorize(""));
                        player.sendMessage(Utils.colorize("&9Make sure to add items to the auction with &3/auctioneer admin edit &9too!"));
                        return true;
                    }
                } else {
                    if (auctionData.getDisplayLocation() == null || auctionData.getPlayerTeleportLocation() == null) {
                        player.sendMessage(Utils.colorize("&bBefore the Auctioneer plugin is used, please set it up properly"));
                        player.sendMessage(Utils.colorize(""));
                        player.sendMessage(Utils.colorize("&f&lHow to set up:"));
                        player.sendMessage(Utils.colorize("&b1. Set display location with &b/auctioneer admin setDisplayLocation"));
                        player.sendMessage(Utils.colorize("&b2. Set player teleport location with &b/auctioneer admin setPlayerTeleportLocation"));
                        player.sendMessage(Utils.colorize(""));
                        player.sendMessage(Utils.colorize("&9Make sure to add items to the auction with &3/auctioneer admin edit &9too!"));
                        return true;
                    }
                }

                // A new auction starts only when neither the active flag nor the auctionOpen flag
                // is set.
                if (!AuctionHandler.active && !AuctionHandler.auctionOpen.get()) {
                    new AuctionHandler().start();
                } else {
                    player.sendMessage(Utils.colorize("&cThere is already an auction in progress!"));
                }

            } else if (args[1].equalsIgnoreCase("setDisplayLocation")) {
                // With a null set only air counts as transparent, and the search reaches at most 5
                // blocks; the display location is saved only if the targeted block is glass.
                Block block = player.getTargetBlock(null, 5);
                if (block != null && block.getType() == XMaterial.GLASS.parseMaterial()) {
                    AuctionData auctionData = new AuctionData();
                    auctionData.setDisplayLocation(block.getLocation());
                    player.sendMessage(Utils.colorize("&bLocation set."));
                } else {
                    player.sendMessage(Utils.colorize("&cYou must be looking at a glass block to set the display location."));
                }
            } else if (args[1].equalsIgnoreCase("setNPCSpawnLocation")) {
                AuctionData auctionData = new AuctionData();
                // These three setters store the player's own current position rather than a
                // targeted block.
                auctionData.setNPCSpawnLocation(player.getLocation());
                player.sendMessage(Utils.colorize("&bLocation set."));
            } else if (args[1].equalsIgnoreCase("setNPCTeleportLocation")) {
                AuctionData auctionData = new AuctionData();
                auctionData.setNPCTeleportLocation(player.getLocation());
                player.sendMessage(Utils.colorize("&bLocation set."));
            } else if (args[1].equalsIgnoreCase("setPlayerTeleportLocation")) {
                AuctionData auctionData = new AuctionData();
                auctionData.setPlayerTeleportLocation(player.getLocation());
                player.sendMessage(Utils.colorize("&bLocation set."));
            } else if (args[1].equalsIgnoreCase("reload")) {
                // The config file is reloaded before ConfigValues is constructed, so anything that
                // constructor reads from the plugin config sees the reloaded file.
                auctioneer.reloadConfig();
                new ConfigValues();
                player.sendMessage(Utils.colorize("&bReloaded!"));
            } else if (args[1].equalsIgnoreCase("edit")) {
                player.openInventory(new ItemsUI(auctioneer).open(player, 1));
            } else if (args[1].equalsIgnoreCase("end")) {
                // Ending is allowed while either flag that blocks a new start is set, matching the
                // start check above.
                if (AuctionHandler.active || AuctionHandler.auctionOpen.get()) {
                    AuctionHandler.forceEnd();
                } else {
                    player.sendMessage(Utils.colorize("&cThere are no auctions to end..."));
                }
            } else if (args[1].equalsIgnoreCase("forceStart")) {
                if (AuctionHandler.active) {
                    // Sets the shared counter to join_time times 59, and only while an auction is
                    // active.
                    AuctionHandler.counter.set(ConfigValues.join_time * 59);
                } else {
                    player.sendMessage(Utils.colorize("&cThere are no auctions to force start..."));
                }
            } else if (args[1].equalsIgnoreCase("removeArmorStands")) {
                // getNearbyEntities takes half-extents, so this scans a box 2 blocks wide and deep
                // and 10 high centred on the player and removes every armor stand in it, without a
                // confirmation message.
                for (Entity entity : player.getWorld().getNearbyEntities(player.getLocation(), 1, 5, 1)) {
                    if (entity instanceof ArmorStand) {
                        entity.remove();
                    }
                }
            } else {
                // Unknown admin subcommands print both help lists; no permission check is needed
                // here because admin rights were already verified.
                ConfigValues.admin_help.forEach(line -> {
                    player.sendMessage(Utils.colorize(line));
                });

                ConfigValues.auctioneer_help.forEach(line -> {
                    player.sendMessage(Utils.colorize(line));
                });
            }
        } else {

            // Unknown first arguments fall back to the same help output as no arguments.
            if (player.hasPermission(ConfigValues.admin_command_permission)) ConfigValues.admin_help.forEach(line -> {
                player.sendMessage(Utils.colorize(line));
            });

            ConfigValues.auctioneer_help.forEach(line -> {
                player.sendMessage(Utils.colorize(line));
            });
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // copyPartialMatches keeps options that start with the typed text, ignoring case; for
        // example ad as the first argument gives admin for an admin.
        if (args.length == 1) {
            if (sender.hasPermission(ConfigValues.admin_command_permission)) {
                return StringUtil.copyPartialMatches(args[0], args_zero_admin, new ArrayList<>());
            } else {
                return StringUtil.copyPartialMatches(args[0], args_zero, new ArrayList<>());
            }
        } else if (args.length == 2) {
            // Second-argument suggestions appear only for admins who typed admin first.
            if (sender.hasPermission(ConfigValues.admin_command_permission)) {
                if (args[0].equalsIgnoreCase("admin")) {
                    return StringUtil.copyPartialMatches(args[1], args_one, new ArrayList<>());
                }
            }
        }
        // Returning null lets Bukkit use its default completion, online player names, for every
        // other position.
        return null;
    }
}
