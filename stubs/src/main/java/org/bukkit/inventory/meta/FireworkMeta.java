// Stand-in for the Bukkit API: a firework's power and bursts.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;

public class FireworkMeta extends ItemMeta {

    /**
     * isEmpty and equals ignore power and effects, so these alone give a stack no meta, unlike
     * Bukkit.
     */
    private int power;
    private List<FireworkEffect> effects = new ArrayList<>();

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void addEffect(FireworkEffect effect) {
        effects.add(effect);
    }

    public List<FireworkEffect> getEffects() {
        return new ArrayList<>(effects);
    }

    @Override
    public void copyTo(ItemMeta other) {
        super.copyTo(other);
        if (other instanceof FireworkMeta) {
            ((FireworkMeta) other).power = power;
            ((FireworkMeta) other).effects = new ArrayList<>(effects);
        }
    }

    @Override
    public String toString() {
        return "power " + power + ", " + effects;
    }
}
