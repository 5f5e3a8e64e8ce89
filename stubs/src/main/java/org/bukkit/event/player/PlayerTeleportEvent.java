// Stand-in for the Bukkit API: why something was teleported.
package org.bukkit.event.player;

public class PlayerTeleportEvent {

    public enum TeleportCause {
        PLUGIN, COMMAND, UNKNOWN
    }
}
