// Stand-in for the Bukkit API: a tree of settings addressed by dotted paths, falling back on defaults.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

public class ConfigurationSection {

    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final ConfigurationSection root;
    private final String fullPath;
    protected ConfigurationSection defaults;
    protected boolean copyDefaults;

    protected ConfigurationSection() {
        this.root = this;
        this.fullPath = "";
    }

    private ConfigurationSection(ConfigurationSection parent, String key) {
        this.root = parent.root;
        this.fullPath = parent.fullPath.isEmpty() ? key : parent.fullPath + "." + key;
    }

    /**
     * The deep flag is ignored, so only this level's keys come back; Bukkit also lists nested
     * dotted paths when deep is true.
     */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>(map.keySet());
        if (root.copyDefaults && root.defaults != null) {
            ConfigurationSection fallback = fullPath.isEmpty() ? root.defaults : root.defaults.getConfigurationSection(fullPath);
            if (fallback != null) {
                keys.addAll(fallback.map.keySet());
            }
        }
        return keys;
    }

    public Object get(String path) {
        Object value = getOwn(path);
        if (value == null && root.defaults != null) {
            value = root.defaults.get(fullPath.isEmpty() ? path : fullPath + "." + path);
        }
        return value;
    }

    private Object getOwn(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return map.get(path);
        }
        Object child = map.get(path.substring(0, dot));
        return child instanceof ConfigurationSection ? ((ConfigurationSection) child).getOwn(path.substring(dot + 1)) : null;
    }

    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) {
                map.remove(path);
            } else {
                map.put(path, wrap(path, value));
            }
            return;
        }
        String head = path.substring(0, dot);
        Object child = map.get(head);
        if (!(child instanceof ConfigurationSection)) {
            if (value == null) {
                return;
            }
            child = new ConfigurationSection(this, head);
            map.put(head, child);
        }
        ((ConfigurationSection) child).set(path.substring(dot + 1), value);
    }

    /**
     * Any map with the == key is read as an ItemStack, whatever class it names; Bukkit's loader
     * looks up the class that key names.
     */
    private Object wrap(String key, Object value) {
        Map<?, ?> entries = null;
        if (value instanceof ConfigurationSection) {
            entries = ((ConfigurationSection) value).map;
        } else if (value instanceof Map && !((Map<?, ?>) value).containsKey("==")) {
            entries = (Map<?, ?>) value;
        }
        if (entries == null) {
            return value instanceof Map ? ItemStack.deserialize((Map<?, ?>) value) : value;
        }
        ConfigurationSection section = new ConfigurationSection(this, key);
        entries.forEach((k, v) -> section.set(String.valueOf(k), v));
        return section;
    }

    public void addDefault(String path, Object value) {
        if (root.defaults == null) {
            root.defaults = new ConfigurationSection();
        }
        root.defaults.set(path, value);
    }

    public boolean isSet(String path) {
        return root.copyDefaults ? contains(path) : getOwn(path) != null;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    /**
     * Every element becomes text, null and nested maps included; Bukkit keeps only strings and
     * primitive wrappers.
     */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List) {
            ((List<?>) get(path)).forEach(element -> list.add(String.valueOf(element)));
        }
        return list;
    }

    public List<Integer> getIntegerList(String path) {
        List<Integer> list = new ArrayList<>();
        if (get(path) instanceof List) {
            for (Object element : (List<?>) get(path)) {
                if (element instanceof Number) {
                    list.add(((Number) element).intValue());
                } else {
                    // A non-numeric element throws NumberFormatException here; Bukkit skips it.
                    list.add(Integer.valueOf(String.valueOf(element)));
                }
            }
        }
        return list;
    }

    public ItemStack getItemStack(String path) {
        Object value = get(path);
        return value instanceof ItemStack ? (ItemStack) value : null;
    }

    /** The values as plain maps and lists, item stacks serialized, ready for YAML. */
    protected Map<String, Object> toPlainMap() {
        Map<String, Object> plain = new LinkedHashMap<>();
        map.forEach((key, value) -> plain.put(key, toPlain(value)));
        return plain;
    }

    private static Object toPlain(Object value) {
        if (value instanceof ConfigurationSection) {
            return ((ConfigurationSection) value).toPlainMap();
        } else if (value instanceof ItemStack) {
            return ((ItemStack) value).serialize();
        } else if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            ((List<?>) value).forEach(element -> list.add(toPlain(element)));
            return list;
        } else if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        return value;
    }
}
