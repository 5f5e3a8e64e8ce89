// Stand-in for the Bukkit API: a connected player.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.plugin.Plugin;

public interface Player extends HumanEntity, OfflinePlayer {

    String getDisplayName();

    Block getTargetBlock(Set<Material> transparent, int maxDistance);

    void playSound(Location location, Sound sound, float volume, float pitch);

    void stopSound(Sound sound);

    void hidePlayer(Plugin plugin, Player player);

    void showPlayer(Plugin plugin, Player player);
}
