/*
 * Reads and writes data.yml in the plugin's data folder. It keeps the display point and its armor
 * stand ID, three NPC and player locations, a list of logged-out player IDs and per-player lists
 * of reward item IDs. Each instance loads the file once in its constructor. Every setter changes
 * that in-memory copy and then writes the whole file, so a change made through one instance is not
 * seen by another instance loaded earlier. Getters rebuild values from the loaded YAML, fall back
 * to fixed defaults for missing coordinates, and return null when no world name is stored.
 */
package com.github.lantelin.auctioneer.auction;

import com.github.lantelin.auctioneer.Auctioneer;
import com.github.lantelin.auctioneer.auction.items.AuctionItem;
import com.cryptomorin.xseries.XMaterial;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;

public class AuctionData {

    private Auctioneer auctioneer = Auctioneer.getInstance();
    private File file;
    private FileConfiguration data;

    public AuctionData() {
        // loadConfiguration yields an empty configuration when data.yml does not exist yet, so the
        // getters then return their defaults, empty lists or null.
        this.file = new File(auctioneer.getDataFolder() + "/", "data.yml");
        this.data = YamlConfiguration.loadConfiguration(file);
    }

    public File getFile() {
        return file;
    }

    public FileConfiguration getData() {
        return data;
    }

    /**
     * Writes the whole in-memory configuration; an IOException is only printed, so callers get no
     * sign that the write failed.
     */
    public void save() {
        try {
            data.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setDisplayLocation(Location location) {
        // Only stands near the previously stored point are removed, within 3 blocks horizontally
        // and 5 vertically; the first call, with nothing stored, skips this step.
        if (getDisplayLocation() != null) {
            getDisplayLocation().getWorld().getNearbyEntities(getDisplayLocation(), 3, 5, 3).forEach(entity -> {
                if (entity instanceof ArmorStand) {
                    ArmorStand armorStand = (ArmorStand)entity;
                    // Matches the custom name given to the stand spawned below, ignoring case, so
                    // other armor stands nearby are left alone.
                    if (armorStand.getName().equalsIgnoreCase("auctioneer")) {
                        armorStand.remove();
                    }
                }
            });
        }
        // Coordinates are stored as exact doubles but read back through getInt, which drops the
        // fraction.
        this.data.set("display-location.world", location.getWorld().getName());
        this.data.set("display-location.x", location.getX());
        this.data.set("display-location.y", location.getY());
        this.data.set("display-location.z", location.getZ());
        // Saved before spawning because the spawn point is read back from the data through
        // getDisplayLocation.
        this.save();
        location.getBlock().setType(XMaterial.AIR.parseMaterial());

        // The offset is applied to the re-read whole-number point: a stored x of 10.7 reads as 10,
        // so the stand goes to x 10.5, the block's centre, and 1.37 below the stored y.
        ArmorStand stand = (ArmorStand)location.getWorld().spawnEntity(getDisplayLocation().add(0.5, -1.37, 0.5), EntityType.ARMOR_STAND);
        stand.setCustomName("auctioneer");
        stand.setCustomNameVisible(false);
        stand.setHelmet(new ItemStack(XMaterial.GLASS.parseMaterial(), 1));
        stand.setVisible(false);
        stand.setGravity(false);

        // The second save records the new stand's UUID, which getDisplayID reads back and the next
        // move relies on nothing else to find.
        this.data.set("display-location.id", stand.getUniqueId().toString());
        save();
    }

    /**
     * Returns null when no world name is stored; missing coordinates default to 0, 100, 0.
     */
    public Location getDisplayLocation() {
        String world = "null";
        int x = 0;
        int y = 100;
        int z = 0;
        if (this.data.isSet("display-location")) {
            if (this.data.isSet("display-location.world")) {
                world = this.data.getString("display-location.world");
            }
            if (this.data.isSet("display-location.x")) {
                x = this.data.getInt("display-location.x");
            }
            if (this.data.isSet("display-location.y")) {
                y = this.data.getInt("display-location.y");
            }
            if (this.data.isSet("display-location.z")) {
                z = this.data.getInt("display-location.z");
            }
        }
        if (world.equals("null")) {
            return null;
        }
        // If the named world is not loaded, Bukkit.getWorld gives null and the returned Location
        // has no world.
        return new Location(Bukkit.getWorld(world), x, y, z);
    }

    /**
     * Returns null when no ID is stored; a stored value that is not a valid UUID makes
     * UUID.fromString throw IllegalArgumentException.
     */
    public UUID getDisplayID() {
        UUID uuid = null;
        if (this.data.isSet("display-location.id")) {
            uuid = UUID.fromString(this.data.getString("display-location.id"));
        }
        return uuid;
    }

    /**
     * Stores block coordinates only, plus yaw and pitch, and writes the file at once; the two
     * teleport setters use the same layout under their own keys.
     */
    public void setNPCSpawnLocation(Location location) {
        this.data.set("npc.spawn-location.world", location.getWorld().getName());
        this.data.set("npc.spawn-location.x", location.getBlockX());
        this.data.set("npc.spawn-location.y", location.getBlockY());
        this.data.set("npc.spawn-location.z", location.getBlockZ());
        this.data.set("npc.spawn-location.yaw", location.getYaw());
        this.data.set("npc.spawn-location.pitch", location.getPitch());
        save();
    }

    /**
     * Missing values default to 0, 100, 0 with yaw -90 and pitch 1.9; with no stored world the
     * result is null.
     */
    public Location getNPCSpawnLocation() {
        String world = "null";
        int x = 0;
        int y = 100;
        int z = 0;
        float yaw = -90f;
        float pitch = 1.9f;
        if (this.data.isSet("npc.spawn-location")) {
            if (this.data.isSet("npc.spawn-location.world")) {
                world = this.data.getString("npc.spawn-location.world");
            }
            if (this.data.isSet("npc.spawn-location.x")) {
                x = this.data.getInt("npc.spawn-location.x");
            }
            if (this.data.isSet("npc.spawn-location.y")) {
                y = this.data.getInt("npc.spawn-location.y");
            }
            if (this.data.isSet("npc.spawn-location.z")) {
                z = this.data.getInt("npc.spawn-location.z");
            }
            if (this.data.isSet("npc.spawn-location.yaw")) {
                yaw = (float)this.data.getDouble("npc.spawn-location.yaw");
            }
            if (this.data.isSet("npc.spawn-location.pitch")) {
                pitch = (float)this.data.getDouble("npc.spawn-location.pitch");
            }
        }
        if (world.equals("null")) {
            return null;
        }
        return new Location(Bukkit.getWorld(world), x, y, z, yaw, pitch);
    }

    public void setNPCTeleportLocation(Location location) {
        this.data.set("npc.teleport-location.world", location.getWorld().getName());
        this.data.set("npc.teleport-location.x", location.getBlockX());
        this.data.set("npc.teleport-location.y", location.getBlockY());
        this.data.set("npc.teleport-location.z", location.getBlockZ());
        this.data.set("npc.teleport-location.yaw", location.getYaw());
        this.data.set("npc.teleport-location.pitch", location.getPitch());
        save();
    }

    /**
     * Same defaults and null rule as getNPCSpawnLocation, read from npc.teleport-location.
     */
    public Location getNPCTeleportLocation() {
        String world = "null";
        int x = 0;
        int y = 100;
        int z = 0;
        float yaw = -90f;
        float pitch = 1.9f;
        if (this.data.isSet("npc.teleport-location")) {
            if (this.data.isSet("npc.teleport-location.world")) {
                world = this.data.getString("npc.teleport-location.world");
            }
            if (this.data.isSet("npc.teleport-location.x")) {
                x = this.data.getInt("npc.teleport-location.x");
            }
            if (this.data.isSet("npc.teleport-location.y")) {
                y = this.data.getInt("npc.teleport-location.y");
            }
            if (this.data.isSet("npc.teleport-location.z")) {
                z = this.data.getInt("npc.teleport-location.z");
            }
            if (this.data.isSet("npc.teleport-location.yaw")) {
                yaw = (float)this.data.getDouble("npc.teleport-location.yaw");
            }
            if (this.data.isSet("npc.teleport-location.pitch")) {
                pitch = (float)this.data.getDouble("npc.teleport-location.pitch");
            }
        }
        if (world.equals("null")) {
            return null;
        }
        return new Location(Bukkit.getWorld(world), x, y, z, yaw, pitch);
    }

    public void setPlayerTeleportLocation(Location location) {
        this.data.set("player.teleport-location.world", location.getWorld().getName());
        this.data.set("player.teleport-location.x", location.getBlockX());
        this.data.set("player.teleport-location.y", location.getBlockY());
        this.data.set("player.teleport-location.z", location.getBlockZ());
        this.data.set("player.teleport-location.yaw", location.getYaw());
        this.data.set("player.teleport-location.pitch", location.getPitch());
        save();
    }

    /**
     * Same defaults as the NPC getters, but here a Java null rather than the string "null" marks a
     * missing world.
     */
    public Location getPlayerTeleportLocation() {
        String world = null;
        int x = 0;
        int y = 100;
        int z = 0;
        float yaw = -90f;
        float pitch = 1.9f;
        if (this.data.isSet("player.teleport-location")) {
            if (this.data.isSet("player.teleport-location.world")) {
                world = this.data.getString("player.teleport-location.world");
            }
            if (this.data.isSet("player.teleport-location.x")) {
                x = this.data.getInt("player.teleport-location.x");
            }
            if (this.data.isSet("player.teleport-location.y")) {
                y = this.data.getInt("player.teleport-location.y");
            }
            if (this.data.isSet("player.teleport-location.z")) {
                z = this.data.getInt("player.teleport-location.z");
            }
            if (this.data.isSet("player.teleport-location.yaw")) {
                yaw = (float)this.data.getDouble("player.teleport-location.yaw");
            }
            if (this.data.isSet("player.teleport-location.pitch")) {
                pitch = (float)this.data.getDouble("player.teleport-location.pitch");
            }
        }
        if (world == null) {
            return null;
        }
        return new Location(Bukkit.getWorld(world), x, y, z, yaw, pitch);
    }

    /**
     * Returns a fresh list copied from logout-cache, empty when unset; changing it does not affect
     * the loaded data until it is set back.
     */
    public List<String> getLoggedOutCache() {
        List<String> strings = new ArrayList<>();
        if (this.data.isSet("logout-cache")) {
            this.data.getStringList("logout-cache").forEach(s -> {
                strings.add(s);
            });
        }
        return strings;
    }

    /**
     * Only the first matching entry is removed, and the file is written only when the ID was
     * present.
     */
    public void removeLoggedOutCache(UUID uuid) {
        List<String> loggedOutCache = getLoggedOutCache();
        if (loggedOutCache.contains(uuid.toString())) {
            loggedOutCache.remove(uuid.toString());
            this.data.set("logout-cache", loggedOutCache);
            save();
        }
    }

    /**
     * Copies reward-cache.<uuid> into a new list, which is empty when the player has no cached
     * rewards.
     */
    public List<Integer> getRewardFromCache(UUID uuid) {
        List<Integer> rewards = new ArrayList<>();
        if (this.data.isSet("reward-cache." + uuid.toString())) {
            this.data.getIntegerList("reward-cache." + uuid).forEach(integer -> {
                rewards.add(integer);
            });
        }
        return rewards;
    }

    /**
     * Appends without checking for duplicates, so the same item ID can be cached twice for one
     * player.
     */
    public void addRewardToCache(UUID uuid, AuctionItem item) {
        List<Integer> rewards = getRewardFromCache(uuid);
        rewards.add(item.getID());
        this.data.set("reward-cache." + uuid, rewards);
        save();
    }

    public void removeRewardFromCache(UUID uuid, AuctionItem item) {
        List<Integer> rewards = getRewardFromCache(uuid);
        if (rewards.contains(item.getID())) {
            // The Integer cast selects List.remove(Object) over remove(int index): for ID 5 in
            // [12, 5] it removes the value 5 instead of trying index 5, which would throw. Only
            // the first match is removed.
            rewards.remove((Integer)item.getID());
            this.data.set("reward-cache." + uuid, rewards);
            save();
        }
    }

}
