// Stand-in for the Bukkit API: the meta of a player head, naming whose head it is.
package org.bukkit.inventory.meta;

import org.bukkit.OfflinePlayer;

public class SkullMeta extends ItemMeta {

    private OfflinePlayer owner;

    public OfflinePlayer getOwningPlayer() {
        return owner;
    }

    public boolean setOwningPlayer(OfflinePlayer owner) {
        this.owner = owner;
        return true;
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && owner == null;
    }

    @Override
    public void copyTo(ItemMeta other) {
        super.copyTo(other);
        if (other instanceof SkullMeta) {
            ((SkullMeta) other).owner = owner;
        }
    }

    @Override
    public boolean equals(Object other) {
        return super.equals(other) && other instanceof SkullMeta && java.util.Objects.equals(owner, ((SkullMeta) other).owner);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        return super.toString() + (owner == null ? "" : ", head of " + owner.getName());
    }
}
