// Stand-in for the Bukkit API: how a YAML configuration is saved.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {

    private final YamlConfiguration configuration;
    String header;

    YamlConfigurationOptions(YamlConfiguration configuration) {
        this.configuration = configuration;
    }

    public YamlConfigurationOptions header(String header) {
        this.header = header;
        return this;
    }

    public YamlConfigurationOptions copyDefaults(boolean copyDefaults) {
        configuration.setCopyDefaults(copyDefaults);
        return this;
    }
}
