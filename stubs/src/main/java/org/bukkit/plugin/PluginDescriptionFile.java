// Stand-in for the Bukkit API: what a plug-in's plugin.yml says of it.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;

public class PluginDescriptionFile {

    private final String name;
    private final String main;
    private final String version;
    private final List<String> authors = new ArrayList<>();
    private final List<String> depend;
    private final ConfigurationSection commands;
    private final ConfigurationSection permissions;

    /**
     * Bukkit throws InvalidDescriptionException when name, main or version is missing, but this
     * stub accepts the file and keeps null for that field.
     */
    public PluginDescriptionFile(ConfigurationSection yml) {
        this.name = yml.getString("name");
        this.main = yml.getString("main");
        this.version = yml.getString("version");
        if (yml.getString("author") != null) {
            authors.add(yml.getString("author"));
        }
        authors.addAll(yml.getStringList("authors"));
        this.depend = yml.getStringList("depend");
        this.commands = yml.getConfigurationSection("commands");
        this.permissions = yml.getConfigurationSection("permissions");
    }

    public String getName() {
        return name;
    }

    public String getMain() {
        return main;
    }

    public String getVersion() {
        return version;
    }

    public List<String> getAuthors() {
        return authors;
    }

    public List<String> getDepend() {
        return depend;
    }

    public ConfigurationSection getCommands() {
        return commands;
    }

    /** The permission's default from plugin.yml: true, false, op or not-op; null when it isn't declared. */
    public String getPermissionDefault(String permission) {
        return permissions == null ? null : permissions.getString(permission + ".default");
    }
}
