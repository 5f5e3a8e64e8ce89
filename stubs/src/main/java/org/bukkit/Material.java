// Stand-in for the Bukkit API: the materials that the plug-in, its config and the console name.
package org.bukkit;

public enum Material {
    AIR, STONE, GLASS, RED_STAINED_GLASS, ORANGE_STAINED_GLASS, YELLOW_STAINED_GLASS,
    LIME_STAINED_GLASS, BLUE_STAINED_GLASS, PURPLE_STAINED_GLASS, PINK_STAINED_GLASS, BLACK_STAINED_GLASS_PANE,
    STONE_BUTTON, COMMAND_BLOCK, GOLD_BLOCK, CHEST, NAME_TAG, EMERALD, BARRIER, ARROW, CAULDRON, GOLD_INGOT,
    GOLD_NUGGET, PLAYER_HEAD, CLOCK, BOOK, BEDROCK, COAL, DIAMOND, DIAMOND_SWORD, PAPER, FIREWORK_ROCKET;

    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
