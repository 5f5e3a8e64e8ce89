// Stand-in for CMI: a named hologram; its lines show once update() has run and until remove().
package com.Zrips.CMI.Modules.Holograms;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

public class CMIHologram {

    private final String name;
    private final Location location;
    private final List<String> lines = new ArrayList<>();
    private List<String> shown = new ArrayList<>();
    private double updateIntervalSec;

    public CMIHologram(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public void addLine(String line) {
        lines.add(line);
    }

    /**
     * Only copies the lines into the shown list in this stub, while CMI itself draws the hologram
     * in the world.
     */
    public void update() {
        shown = new ArrayList<>(lines);
    }

    public void setUpdateIntervalSec(double seconds) {
        this.updateIntervalSec = seconds;
    }

    public void remove() {
        shown = new ArrayList<>();
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    public List<String> getShownLines() {
        return new ArrayList<>(shown);
    }
}
