package com.github.lantelin.auctioneer.utils;

import com.github.lantelin.auctioneer.data.ConfigValues;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.bukkit.ChatColor;

/**
 * Text helpers shared by the messages, menus and holograms.
 */
public class Utils {

    /**
     * Turns the '&' colour codes of the config into chat colours.
     */
    public static String colorize(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * Formats a coin amount with thousands separators and at most two decimals, so 1500 reads
     * "1,500" and 1500.5 reads "1,500.5".
     */
    public static String formatDouble(double amount) {
        return new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(amount);
    }

    /**
     * Formats a duration with the config's time-units, leaving out units that are zero, so
     * 3,723,000 ms reads "1h 2m 3s" with the default units. Nothing left reads as the "soon" unit.
     */
    public static String formatTimeShort(long millis) {
        long days = TimeUnit.MILLISECONDS.toDays(millis);
        long hours = TimeUnit.MILLISECONDS.toHours(millis) % 24;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
        StringBuilder time = new StringBuilder();
        if (days > 0) time.append(days).append(ConfigValues.days).append(' ');
        if (hours > 0) time.append(hours).append(ConfigValues.hours).append(' ');
        if (minutes > 0) time.append(minutes).append(ConfigValues.minutes).append(' ');
        if (seconds > 0) time.append(seconds).append(ConfigValues.seconds);
        return time.length() == 0 ? ConfigValues.soon : time.toString().trim();
    }
}
