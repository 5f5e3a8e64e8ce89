// Stand-in Minecraft server: the one world, its blocks and its entities.
package standin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps blocks in a map keyed by "x,y,z" strings, where AIR means no entry, and keeps entities in
 * a list that callers only ever see as a copy.
 */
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
        // Every block that was never set reads as AIR, unlike a real world with generated terrain.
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
            entity = new StandInArmorStand(this, location, java.util.UUID.randomUUID());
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
        // Every player in the world hears the sound whatever the distance, where a real server
        // only reaches players within a range scaled by volume.
        getPlayers().forEach(player -> player.playSound(location, sound, volume, pitch));
    }

    /** Keeps the blocks and armor stands in world.yml, as a server keeps its world between runs. */
    void save(File file) throws IOException {
        YamlConfiguration yml = new YamlConfiguration();
        Map<String, String> types = new HashMap<>();
        blocks.forEach((at, type) -> types.put(at, type.name()));
        yml.set("blocks", types);
        List<Map<String, Object>> stands = new ArrayList<>();
        for (StandInEntity entity : entities) {
            if (entity instanceof StandInArmorStand) {
                StandInArmorStand stand = (StandInArmorStand) entity;
                Map<String, Object> saved = new HashMap<>();
                saved.put("uuid", stand.getUniqueId().toString());
                saved.put("at", Arrays.asList(stand.getLocation().getX(), stand.getLocation().getY(), stand.getLocation().getZ()));
                saved.put("name", stand.getName());
                saved.put("visible", stand.isVisible());
                if (stand.getHelmet() != null) {
                    saved.put("helmet", stand.getHelmet().getType().name());
                }
                stands.add(saved);
            }
        }
        yml.set("armor-stands", stands);
        yml.save(file);
    }

    void load(File file) {
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        if (yml.getConfigurationSection("blocks") != null) {
            yml.getConfigurationSection("blocks").getKeys(false).forEach(key -> blocks.put(key, Material.valueOf(yml.getString("blocks." + key))));
        }
        if (yml.get("armor-stands") instanceof List) {
            for (Object element : (List<?>) yml.get("armor-stands")) {
                Map<?, ?> saved = (Map<?, ?>) element;
                List<?> at = (List<?>) saved.get("at");
                StandInArmorStand stand = new StandInArmorStand(this, new Location(this, ((Number) at.get(0)).doubleValue(),
                        ((Number) at.get(1)).doubleValue(), ((Number) at.get(2)).doubleValue()), UUID.fromString((String) saved.get("uuid")));
                stand.setCustomName((String) saved.get("name"));
                stand.setVisible(Boolean.TRUE.equals(saved.get("visible")));
                if (saved.get("helmet") != null) {
                    stand.setHelmet(new ItemStack(Material.valueOf((String) saved.get("helmet"))));
                }
                addEntity(stand);
            }
        }
    }

    void tick() {
        getEntities().forEach(StandInEntity::tick);
    }
}
