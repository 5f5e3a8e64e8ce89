// Stand-in Minecraft server: an entity of the stand-in world.
package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.util.Vector;

public class StandInEntity implements Entity {

    private static int nextId = 1;

    private final int id = nextId++;
    private final UUID uuid;
    private final EntityType type;
    protected final StandInWorld world;
    private Location location;
    private String customName;
    private boolean dead;
    private String description = "";

    public StandInEntity(StandInWorld world, Location location, EntityType type, UUID uuid) {
        this.world = world;
        this.location = location.clone();
        this.type = type;
        this.uuid = uuid;
    }

    public int getEntityId() {
        return id;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }

    /**
     * The velocity is dropped, so an entity is never moved by it, unlike on Minecraft.
     */
    @Override
    public void setVelocity(Vector velocity) {
    }

    @Override
    public void remove() {
        dead = true;
        world.removeEntity(this);
    }

    @Override
    public boolean isDead() {
        return dead;
    }

    @Override
    public void setCustomName(String name) {
        this.customName = name;
    }

    @Override
    public void setCustomNameVisible(boolean visible) {
    }

    @Override
    public String getName() {
        return customName != null ? customName : type.name();
    }

    @Override
    public void sendMessage(String message) {
    }

    @Override
    public boolean hasPermission(String permission) {
        // This is always false, even for a permission whose default is true, which Bukkit would
        // grant an entity that is not op.
        return false;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** What the entity holds or wears, for the console's entities listing. */
    public String describe() {
        return description;
    }

    /** Moves the entity on by one tick; false once it is gone. */
    public boolean tick() {
        return !dead;
    }
}
