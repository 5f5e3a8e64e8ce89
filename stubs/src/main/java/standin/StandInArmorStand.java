// Stand-in Minecraft server: an armor stand.
package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;

public class StandInArmorStand extends StandInEntity implements ArmorStand {

    private ItemStack helmet;
    private boolean visible = true;

    public StandInArmorStand(StandInWorld world, Location location, UUID uuid) {
        super(world, location, EntityType.ARMOR_STAND, uuid);
    }

    boolean isVisible() {
        return visible;
    }

    @Override
    public Location getEyeLocation() {
        return getLocation().add(0, 1.7, 0);
    }

    @Override
    public ItemStack getHelmet() {
        return helmet == null ? null : helmet.clone();
    }

    @Override
    public void setHelmet(ItemStack item) {
        this.helmet = item == null ? null : item.clone();
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * The flag is ignored, since nothing in this stub falls. On Minecraft, a stand with gravity
     * drops to the ground.
     */
    @Override
    public void setGravity(boolean gravity) {
    }

    @Override
    public String describe() {
        return (visible ? "" : "invisible, ") + "wears " + (helmet == null ? "nothing" : StandInServer.describe(helmet));
    }
}
