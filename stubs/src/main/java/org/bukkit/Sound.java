// Stand-in for the Bukkit API: the sounds that the plug-in and its config name.
package org.bukkit;

public enum Sound {
    BLOCK_NOTE_BLOCK_PLING, BLOCK_NOTE_BLOCK_BASS, BLOCK_NOTE_BLOCK_BELL, ENTITY_PLAYER_LEVELUP, ENTITY_VILLAGER_NO,
    ENTITY_EXPERIENCE_ORB_PICKUP, UI_BUTTON_CLICK, MUSIC_DISC_CAT
}
