// Stand-in Minecraft server: an item lying in the world.
package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class StandInItem extends StandInEntity implements Item {

    private final ItemStack stack;

    public StandInItem(StandInWorld world, Location location, ItemStack stack) {
        super(world, location, EntityType.DROPPED_ITEM, UUID.randomUUID());
        this.stack = stack.clone();
    }

    @Override
    public ItemStack getItemStack() {
        return stack.clone();
    }

    /**
     * The delay is ignored here, where Bukkit sets how long until the item can be picked up.
     */
    @Override
    public void setPickupDelay(int ticks) {
    }

    @Override
    public String describe() {
        return "holds " + StandInServer.describe(stack);
    }
}
