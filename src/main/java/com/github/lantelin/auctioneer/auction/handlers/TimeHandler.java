/*
 * Starts auctions automatically at configured times of day and reports how long remains until the
 * next one. startRunnable polls asynchronously every 600 ticks and compares the time of day with
 * each configured start time. It hands due starts to the main thread and records each fired time
 * as passed in TimingData, so each time fires once per date. The time lists are static, so
 * getNextTime and getTimeTillStart on any instance, such as the one ReminderHandler creates, see
 * the lists that startRunnable loaded.
 */
package com.github.lantelin.auctioneer.auction.handlers;

import com.github.lantelin.auctioneer.Auctioneer;
import com.github.lantelin.auctioneer.auction.AuctionData;
import com.github.lantelin.auctioneer.auction.TimingData;
import com.github.lantelin.auctioneer.data.ConfigValues;
import com.github.lantelin.auctioneer.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class TimeHandler {

    private Auctioneer auctioneer;
    private static BukkitTask timeRunnable = null;
    /**
     * Times already fired for the current date; cleared when the stored date changes.
     */
    private static List<String> passedTimes = new ArrayList<>();
    private static List<String> times = new ArrayList<>();

    public TimeHandler() {
        this.auctioneer = Auctioneer.getInstance();
    }

    public void startRunnable() {
        TimingData timingData = new TimingData();
        FileConfiguration data = timingData.getData();

        // Shares the list from ConfigValues; getNextTime sorts a copy, so this timer's loop is not
        // disturbed.
        times = ConfigValues.start_times;

        if (data.getStringList("passed") != null) {
            // Restores the passed times saved earlier on the same date, so a restart does not fire
            // them again.
            passedTimes = data.getStringList("passed");
        }

        timeRunnable = new BukkitRunnable() {
            private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
            @Override
            public void run() {

                // If the stored date differs from today's dd/MM/YY string, the passed times are
                // cleared both in memory and in the file before the check below.
                if (!data.getString("last-date").equals(getCurrentDate())) {
                    passedTimes.clear();
                    data.set("last-date", getCurrentDate());
                    data.set("passed", null);
                    new TimingData().save();
                }

                for (String time : times) {
                    if (passedTimes.contains(time)) continue;

                    try {
                        // Formatting and then reparsing keeps only the time of day, so both dates
                        // fall on the same base day and compare by clock time alone.
                        Date now = dateFormat.parse(dateFormat.format(new Date()));
                        Date startTime = dateFormat.parse(time);

                        // Date.compareTo returns 1 when now is later, so this fires at or after
                        // the start time. Since polling is every 600 ticks, a start may be noticed
                        // up to one interval late, e.g. at 18:00:20 for 18:00:00.
                        if (now.compareTo(startTime) == 0 || now.compareTo(startTime) == 1) {
                            // runTask moves the auction start onto the server's main thread,
                            // because this loop runs on an async thread.
                            new BukkitRunnable() {
                                @Override
                                public void run() {
                                    // If auctions are disabled, one is already running or locations
                                    // are missing, nothing starts. The time is still marked passed
                                    // below and is not retried until the date changes.
                                    if (ConfigValues.automatic_auctions_enabled && !AuctionHandler.active && !AuctionHandler.auctionOpen.get()) {
                                        AuctionData auctionData = new AuctionData();
                                        if (Auctioneer.isCitizensEnabled() && ConfigValues.npc_enabled) {
                                            if (auctionData.getDisplayLocation() == null ||
                                            auctionData.getPlayerTeleportLocation() == null || auctionData.getNPCSpawnLocation() == null
                                                    || auctionData.getNPCTeleportLocation() == null) {
                                                return;
                                            }
                                            new AuctionHandler().start();
                                        } else {
                                            if (auctionData.getDisplayLocation() == null ||
                                                    auctionData.getPlayerTeleportLocation() == null) {
                                                return;
                                            }
                                            new AuctionHandler().start();
                                        }

                                    }
                                }
                            }.runTask(auctioneer);

                            passedTimes.add(time);
                            data.set("passed", passedTimes);
                            timingData.save();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.runTaskTimerAsynchronously(auctioneer, 10, 600);
    }

    public String getCurrentDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/YY");

        return dateFormat.format(new Date());
    }

    public String getTimeTillStart() {
        String nextTime = null;
        try {
            nextTime = getNextTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A time that is due but not yet picked up by the poller is reported as this text rather
        // than as a countdown.
        if (nextTime.equals("soon...")) {
            return "soon...";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        Date nextStart = null;
        Date now = null;

        try {
            nextStart = sdf.parse(nextTime);
            now = sdf.parse(sdf.format(new Date()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A start time earlier than now, such as the fallback from getNextTime when every time has
        // passed, belongs to the next day. At 23:00:00 with a start of 06:00:00, the difference
        // becomes 7 hours.
        if (now.after(nextStart)) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(nextStart);
            cal.add(Calendar.DAY_OF_YEAR, 1);
            nextStart.setTime(cal.getTimeInMillis());
        }

        return Utils.formatTimeShort(nextStart.getTime() - now.getTime());
    }

    /**
     * Picks the earliest unpassed time; plain string order is chronological because HH:mm:ss is
     * zero-padded. Example: with times 08:00:00 and 20:00:00 at 12:00:00 and 08:00:00 passed, it
     * returns 20:00:00. With both passed, the loop finds nothing and the earliest, 08:00:00, is
     * returned as tomorrow's start. An unpassed time already behind now yields "soon...".
     */
    public String getNextTime() throws ParseException {
        String nextTime = null;

        List<String> sortedTimes = new ArrayList<>(times);
        Collections.sort(sortedTimes, String.CASE_INSENSITIVE_ORDER);
        SimpleDateFormat timingFormat = new SimpleDateFormat("HH:mm:ss");
        Date currentTime = timingFormat.parse(timingFormat.format(new Date()));

        for (String time : sortedTimes) {
            if (passedTimes.contains(time)) continue;

            if (currentTime.after(timingFormat.parse(time))) {
                nextTime = "soon...";
            } else {
                nextTime = time;
            }
            break;
        }
        if (nextTime == null) {
            nextTime = sortedTimes.get(0);
        }
        return nextTime;
    }
}
