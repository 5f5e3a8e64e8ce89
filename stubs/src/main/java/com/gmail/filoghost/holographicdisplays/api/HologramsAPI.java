// Stand-in for HolographicDisplays: the holograms and placeholders that plug-ins register.
package com.gmail.filoghost.holographicdisplays.api;

import com.gmail.filoghost.holographicdisplays.api.placeholder.PlaceholderReplacer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

public final class HologramsAPI {

    static final List<Hologram> HOLOGRAMS = new ArrayList<>();
    private static final Map<String, PlaceholderReplacer> PLACEHOLDERS = new LinkedHashMap<>();

    private HologramsAPI() {
    }

    /**
     * The plug-in and refresh rate are ignored in this stub, so a placeholder's text is worked out
     * afresh on every fill, whereas HolographicDisplays refreshes it at the given rate.
     */
    public static boolean registerPlaceholder(Plugin plugin, String text, double refreshRate, PlaceholderReplacer replacer) {
        return PLACEHOLDERS.putIfAbsent(text, replacer) == null;
    }

    public static Hologram createHologram(Plugin plugin, Location location) {
        Hologram hologram = new Hologram(location);
        HOLOGRAMS.add(hologram);
        return hologram;
    }

    public static List<Hologram> getHolograms() {
        return new ArrayList<>(HOLOGRAMS);
    }

    /** The line with each registered placeholder replaced by its current text. */
    public static String fill(String line) {
        for (Map.Entry<String, PlaceholderReplacer> placeholder : PLACEHOLDERS.entrySet()) {
            if (line.contains(placeholder.getKey())) {
                line = line.replace(placeholder.getKey(), placeholder.getValue().update());
            }
        }
        return line;
    }
}
