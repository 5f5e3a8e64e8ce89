// Stand-in for the Bukkit API: a colour for firework effects.
package org.bukkit;

public final class Color {

    public static final Color AQUA = new Color("AQUA");
    public static final Color BLUE = new Color("BLUE");
    public static final Color FUCHSIA = new Color("FUCHSIA");

    private final String name;

    private Color(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
