// Stand-in for Citizens: an NPC that stands as an entity of the stand-in world while spawned.
package net.citizensnpcs.api.npc;

import java.util.LinkedHashMap;
import java.util.Map;

import net.citizensnpcs.api.trait.Trait;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.player.PlayerTeleportEvent;

public class NPC {

    private final int id;
    private final EntityType type;
    private final String name;
    private final NPCRegistry registry;
    private final Map<Class<? extends Trait>, Trait> traits = new LinkedHashMap<>();
    private Entity entity;

    NPC(int id, EntityType type, String name, NPCRegistry registry) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.registry = registry;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Entity getEntity() {
        return entity;
    }

    public <T extends Trait> T getTrait(Class<T> type) {
        return type.cast(traits.computeIfAbsent(type, key -> {
            try {
                return key.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
        }));
    }

    public boolean spawn(Location location) {
        if (entity != null) {
            return false;
        }
        entity = location.getWorld().spawnEntity(location, type);
        entity.setCustomName(name);
        // Only this stub gives the spawned entity a description, made of the NPC id and each
        // trait's text at spawn time; Citizens has no such description, and traits added after
        // spawning don't appear in it.
        StringBuilder description = new StringBuilder("NPC #" + id);
        traits.values().forEach(trait -> description.append(", ").append(trait));
        ((standin.StandInEntity) entity).setDescription(description.toString());
        return true;
    }

    public boolean teleport(Location location, PlayerTeleportEvent.TeleportCause cause) {
        return entity != null && entity.teleport(location);
    }

    public void destroy() {
        if (entity != null) {
            entity.remove();
            entity = null;
        }
        registry.deregister(this);
    }
}
