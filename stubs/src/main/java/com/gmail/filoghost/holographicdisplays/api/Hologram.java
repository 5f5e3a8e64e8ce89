// Stand-in for HolographicDisplays: floating lines of text at a place.
package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

public class Hologram {

    private final Location location;
    private final List<String> lines = new ArrayList<>();
    private boolean allowPlaceholders;

    Hologram(Location location) {
        this.location = location;
    }

    public void appendTextLine(String text) {
        lines.add(text);
    }

    public void setAllowPlaceholders(boolean allowPlaceholders) {
        this.allowPlaceholders = allowPlaceholders;
    }

    public void delete() {
        HologramsAPI.HOLOGRAMS.remove(this);
    }

    public Location getLocation() {
        return location;
    }

    /** The lines as players see them: placeholders filled where allowed. */
    public List<String> getShownLines() {
        List<String> shown = new ArrayList<>();
        lines.forEach(line -> shown.add(allowPlaceholders ? HologramsAPI.fill(line) : line));
        return shown;
    }
}
