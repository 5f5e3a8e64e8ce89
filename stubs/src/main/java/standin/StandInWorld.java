// Stand-in Minecraft server: the one world, its blocks and its entities.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class StandInWorld implements World {

    private final StandInServer server;
    private final String name;
    private final Map<String, Material> blocks = new HashMap<>();
    private final List<StandInEntity> entities = new ArrayList<>();

    StandInWorld(StandInServer server, String name) {
        this.server = server;
        this.name = name;
    }

    StandInServer getServer() {
        return server;
    }

    @Override
    public String getName() {
        return name;
    }

    Material getType(int x, int y, int z) {
        return blocks.getOrDefault(x + "," + y + "," + z, Material.AIR);
    }

    void setType(int x, int y, int z, Material type) {
        if (type == Material.AIR) {
            blocks.remove(x + "," + y + "," + z);
        } else {
            blocks.put(x + "," + y + "," + z, type);
        }
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new StandInBlock(this, x, y, z);
    }

    @Override
    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        List<Entity> nearby = new ArrayList<>();
        for (StandInEntity entity : getEntities()) {
            Location at = entity.getLocation();
            if (Math.abs(at.getX() - location.getX()) <= x && Math.abs(at.getY() - location.getY()) <= y
                    && Math.abs(at.getZ() - location.getZ()) <= z) {
                nearby.add(entity);
            }
        }
        return nearby;
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        StandInEntity entity;
        if (type == EntityType.ARMOR_STAND) {
            entity = new StandInArmorStand(this, location);
        } else if (type == EntityType.FIREWORK) {
            entity = new StandInFirework(this, location);
        } else {
            entity = new StandInEntity(this, location, type, java.util.UUID.randomUUID());
        }
        return addEntity(entity);
    }

    @Override
    public Item dropItem(Location location, ItemStack item) {
        return (Item) addEntity(new StandInItem(this, location, item));
    }

    StandInEntity addEntity(StandInEntity entity) {
        entities.add(entity);
        return entity;
    }

    void removeEntity(StandInEntity entity) {
        entities.remove(entity);
    }

    public List<StandInEntity> getEntities() {
        return new ArrayList<>(entities);
    }

    @Override
    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<>();
        entities.forEach(entity -> {
            if (entity instanceof Player) {
                players.add((Player) entity);
            }
        });
        return players;
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        getPlayers().forEach(player -> player.playSound(location, sound, volume, pitch));
    }

    void tick() {
        getEntities().forEach(StandInEntity::tick);
    }
}
