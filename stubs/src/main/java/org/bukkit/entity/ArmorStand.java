// Stand-in for the Bukkit API: an armor stand.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface ArmorStand extends LivingEntity {

    ItemStack getHelmet();

    void setHelmet(ItemStack item);

    void setVisible(boolean visible);

    void setGravity(boolean gravity);
}
