/*
 * Spawns one firework at the player's feet with a large ball burst in aqua, blue and fuchsia;
 * power 1 keeps the flight short before it bursts.
 */
package com.github.lantelin.auctioneer.auction.animations;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.FireworkMeta;

/**
 * Launches a firework at the winner of an item.
 */
public class Fireworks {

    public void playAnimation(Player player) {
        Firework firework = (Firework) player.getWorld().spawnEntity(player.getLocation(), EntityType.FIREWORK);
        FireworkMeta meta = firework.getFireworkMeta();
        meta.addEffect(FireworkEffect.builder().with(FireworkEffect.Type.BALL_LARGE).withColor(Color.AQUA, Color.BLUE, Color.FUCHSIA).build());
        meta.setPower(1);
        // The effect and power edited on meta reach the entity only once they are written back
        // here.
        firework.setFireworkMeta(meta);
    }
}
