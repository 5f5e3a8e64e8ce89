/*
 * Keeps auction timing in timing-data.yml and moves the old timing keys out of data.yml.
 * moveOldData copies last-date and the passed-times list, writes timing-data.yml, and then clears
 * both old keys from data.yml and saves it.
 */
package com.github.lantelin.auctioneer.auction;

import com.github.lantelin.auctioneer.Auctioneer;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class TimingData {

    private Auctioneer auctioneer = Auctioneer.getInstance();
    private File file;
    private FileConfiguration data;

    public TimingData() {
        this.file = new File(auctioneer.getDataFolder() + "/", "timing-data.yml");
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
        // Both old keys must be present; if only one is, nothing is moved and data.yml keeps it.
        if (config.contains("last-date") && config.contains("passed-times")) {
            String date = config.getString("last-date");
            List<String> passedTimes = config.getStringList("passed-times");

            this.data.set("last-date", date);
            // The list read from passed-times in data.yml is stored here under the different key
            // passed.
            this.data.set("passed", passedTimes);
            // Nothing is deleted from data.yml unless the new file was written.
            if (!save()) return;
            // Setting a key to null removes it from the configuration, so the following save drops
            // it from data.yml.
            config.set("last-date", null);
            config.set("passed-times", null);
            auctionData.save();
            Bukkit.getLogger().info("Timing data from data.yml moved to timing-data.yml successfully.");
        }
    }

}
