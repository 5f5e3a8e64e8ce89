/*
 * Keeps auction item data in rewards.yml and moves the auction-items section out of data.yml.
 * moveOldData copies that section over and writes rewards.yml, then clears the section from
 * data.yml. getAuctionItems turns each key under auction-items into an AuctionItem by its number.
 */
package com.github.lantelin.auctioneer.auction;

import com.github.lantelin.auctioneer.Auctioneer;
import com.github.lantelin.auctioneer.auction.items.AuctionItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class RewardData {

    private Auctioneer auctioneer = Auctioneer.getInstance();
    private File file;
    private FileConfiguration data;

    public RewardData() {
        // loadConfiguration gives an empty configuration when rewards.yml does not exist, so
        // getAuctionItems then returns an empty list.
        this.file = new File(auctioneer.getDataFolder() + "/", "rewards.yml");
        this.data = YamlConfiguration.loadConfiguration(file);
    }

    public File getFile() {
        return file;
    }

    public FileConfiguration getData() {
        return data;
    }

    /**
     * A failed write is printed and returns false.
     */
    public boolean save() {
        try {
            data.save(file);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void moveOldData() {
        AuctionData auctionData = new AuctionData();
        FileConfiguration config = auctionData.getData();
        // Runs only while data.yml still holds the old section, so calling it again after a
        // successful move does nothing.
        if (config.contains("auction-items")) {
            Object items = config.get("auction-items");
            this.data.set("auction-items", items);
            // Nothing is deleted from data.yml unless the new file was written.
            if (!save()) return;
            config.set("auction-items", null);
            auctionData.save();
            Bukkit.getLogger().info("Reward data from data.yml moved to rewards.yml successfully.");
        }
    }

    public List<AuctionItem> getAuctionItems() {
        List<AuctionItem> items = new ArrayList<>();
        if (this.data.isSet("auction-items")) {
            // Keys must be whole numbers: a key "7" becomes AuctionItem 7, while any non-numeric
            // key makes Integer.valueOf throw NumberFormatException.
            for (String id : this.data.getConfigurationSection("auction-items").getKeys(false)) {
                items.add(new AuctionItem(Integer.valueOf(id)));
            }
            return items;
        } else {
            return items;
        }
    }
}
