// Stand-in for the Bukkit API: an event whose effect can be called off.
package org.bukkit.event;

public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
