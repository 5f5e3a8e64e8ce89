// Stand-in Minecraft server: a firework rocket that bursts after its flight.
package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.meta.FireworkMeta;

public class StandInFirework extends StandInEntity implements Firework {

    private FireworkMeta meta = new FireworkMeta();
    private int ticksLived;

    public StandInFirework(StandInWorld world, Location location) {
        super(world, location, EntityType.FIREWORK, UUID.randomUUID());
    }

    @Override
    public FireworkMeta getFireworkMeta() {
        return (FireworkMeta) meta.clone();
    }

    @Override
    public void setFireworkMeta(FireworkMeta meta) {
        this.meta = (FireworkMeta) meta.clone();
    }

    @Override
    public boolean tick() {
        // Flight lasts exactly 10 × (power + 1) ticks, which is 20 at power 1, while Minecraft
        // adds a few random ticks.
        if (++ticksLived >= 10 * (meta.getPower() + 1)) {
            world.getServer().print("[world] firework bursts at " + getLocation() + ": " + meta.getEffects());
            remove();
        }
        return !isDead();
    }

    @Override
    public String describe() {
        return "firework, " + meta;
    }
}
