// Stand-in Minecraft server: a player, online while joined, with permissions, an inventory and an open menu.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

public class StandInPlayer extends StandInEntity implements Player {

    private final StandInServer server;
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    final Set<String> permissions = new HashSet<>();
    private final Set<UUID> hidden = new HashSet<>();
    boolean op;
    boolean online = true;
    private InventoryView openView;
    private int[] target;

    StandInPlayer(StandInServer server, StandInWorld world, String name) {
        super(world, new Location(world, 0.5, 64, 0.5), EntityType.PLAYER, idOf(name));
        this.server = server;
        this.name = name;
    }

    static UUID idOf(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + ChatColor.stripColor(message));
    }

    @Override
    public boolean hasPermission(String permission) {
        if (permissions.contains(permission)) {
            return true;
        }
        String byDefault = server.permissionDefault(permission);
        if (byDefault == null) {
            return op;
        }
        // Only the exact spellings true, op and not op are read here. Any other spelling, such as
        // notop or !op, gives false, although Bukkit accepts both.
        switch (byDefault) {
            case "true":
                return true;
            case "op":
                return op;
            case "not op":
                return !op;
            default:
                return false;
        }
    }

    @Override
    public Location getEyeLocation() {
        return getLocation().add(0, 1.62, 0);
    }

    @Override
    public boolean teleport(Location location) {
        super.teleport(location);
        server.print("[tp] " + name + " -> " + location);
        return true;
    }

    void look(int x, int y, int z) {
        target = new int[] {x, y, z};
    }

    /** The block the player looks at, when it lies within reach; else the air before the eyes. */
    @Override
    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        // The transparent set is ignored, where Bukkit traces past the listed materials up to
        // maxDistance.
        if (target != null) {
            Location at = new Location(world, target[0] + 0.5, target[1] + 0.5, target[2] + 0.5);
            if (at.distance(getEyeLocation()) <= maxDistance + 1) {
                return world.getBlockAt(target[0], target[1], target[2]);
            }
        }
        Location eyes = getEyeLocation();
        return world.getBlockAt(eyes.getBlockX(), eyes.getBlockY(), eyes.getBlockZ());
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print("[" + name + "] sound " + sound);
    }

    @Override
    public void stopSound(Sound sound) {
        server.print("[" + name + "] sound stopped " + sound);
    }

    @Override
    public void hidePlayer(Plugin plugin, Player player) {
        hidden.add(player.getUniqueId());
    }

    @Override
    public void showPlayer(Plugin plugin, Player player) {
        hidden.remove(player.getUniqueId());
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        // Bukkit closes the current view first and fires InventoryCloseEvent and
        // InventoryOpenEvent, but this stub just replaces the view without any events.
        openView = new InventoryView(this, inventory);
        server.print("[menu] " + name + " opened \"" + ChatColor.stripColor(inventory.getTitle()) + "\"");
        return openView;
    }

    /** The open menu; with none open, the player's own crafting view. */
    @Override
    public InventoryView getOpenInventory() {
        return openView != null ? openView : new InventoryView(this, new Inventory(5, "Crafting"));
    }

    InventoryView getOpenView() {
        return openView;
    }

    @Override
    public void closeInventory() {
        if (openView != null) {
            server.print("[menu] " + name + " closed \"" + ChatColor.stripColor(openView.getTopInventory().getTitle()) + "\"");
            openView = null;
        }
    }

    @Override
    public String describe() {
        return (op ? "op" : "") + (hidden.isEmpty() ? "" : " sees no " + hidden.size() + " players");
    }
}
