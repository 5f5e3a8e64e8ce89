// Stand-in for Citizens: the NPCs that exist and the entities they stand as.
package net.citizensnpcs.api.npc;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class NPCRegistry {

    private final List<NPC> npcs = new ArrayList<>();
    private int nextId;

    public NPC createNPC(EntityType type, String name) {
        NPC npc = new NPC(nextId++, type, name, this);
        npcs.add(npc);
        return npc;
    }

    public boolean isNPC(Entity entity) {
        return getNPC(entity) != null;
    }

    public NPC getNPC(Entity entity) {
        for (NPC npc : npcs) {
            if (npc.getEntity() != null && npc.getEntity() == entity) {
                return npc;
            }
        }
        return null;
    }

    void deregister(NPC npc) {
        npcs.remove(npc);
    }
}
