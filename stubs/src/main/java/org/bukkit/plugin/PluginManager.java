// Stand-in for the Bukkit API: the loaded plug-ins and the listeners they register.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.logging.Level;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public class PluginManager {

    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final Consumer<String> out;

    private static final class Handler {
        final HandlerList list;
        final Listener listener;
        final Method method;
        final Plugin plugin;

        Handler(HandlerList list, Listener listener, Method method, Plugin plugin) {
            this.list = list;
            this.listener = listener;
            this.method = method;
            this.plugin = plugin;
        }
    }

    public PluginManager(Consumer<String> out) {
        this.out = out;
    }

    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public List<Plugin> getPlugins() {
        return new ArrayList<>(plugins.values());
    }

    /** Each @EventHandler method gets the events that share its parameter type's handler list, as on Bukkit. */
    public synchronized void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            // Handlers here run in the order they were registered. Bukkit instead sorts them by
            // EventPriority and skips cancelled events for handlers marked ignoreCancelled, and
            // this stub does neither.
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                try {
                    HandlerList list = (HandlerList) method.getParameterTypes()[0].getMethod("getHandlerList").invoke(null);
                    handlers.add(new Handler(list, listener, method, plugin));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("No handler list for " + method, e);
                }
            }
        }
    }

    /** An event a plug-in calls: printed, then handed on. */
    public void callEvent(Event event) {
        // Unlike Bukkit, every called event's name is written to the output first.
        out.accept("[event] " + event.getEventName());
        fire(event);
    }

    /** Hands an event to its listeners without printing it. */
    public void fire(Event event) {
        List<Handler> current;
        synchronized (this) {
            current = new ArrayList<>(handlers);
        }
        for (Handler handler : current) {
            if (handler.list == event.getHandlers()) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (InvocationTargetException e) {
                    handler.plugin.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName(), e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public void disablePlugins() {
        List<Plugin> reversed = getPlugins();
        java.util.Collections.reverse(reversed);
        for (Plugin plugin : reversed) {
            if (plugin instanceof org.bukkit.plugin.java.JavaPlugin) {
                ((org.bukkit.plugin.java.JavaPlugin) plugin).setEnabled(false);
            }
        }
    }
}
