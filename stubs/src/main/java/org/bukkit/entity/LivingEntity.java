// Stand-in for the Bukkit API: an entity with a body.
package org.bukkit.entity;

import org.bukkit.Location;

public interface LivingEntity extends Entity {

    Location getEyeLocation();
}
