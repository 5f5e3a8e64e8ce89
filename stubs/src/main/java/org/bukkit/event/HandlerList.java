// Stand-in for the Bukkit API: an event type's handler list; the stand-in server finds handlers by parameter type.
package org.bukkit.event;

public class HandlerList {
}
