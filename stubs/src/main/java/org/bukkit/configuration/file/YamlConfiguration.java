// Stand-in for the Bukkit API: settings kept in a YAML file, read and written with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    private final YamlConfigurationOptions options = new YamlConfigurationOptions(this);

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration configuration = new YamlConfiguration();
        if (file.exists()) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                configuration.load(reader);
            } catch (Exception e) {
                if (Bukkit.getServer() != null) {
                    Bukkit.getLogger().severe("Cannot load " + file + ": " + e.getMessage());
                }
            }
        }
        return configuration;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration configuration = new YamlConfiguration();
        // Parse errors reach the caller here; Bukkit logs them instead.
        configuration.load(reader);
        return configuration;
    }

    /**
     * A top level that is not a map loads as empty; Bukkit throws InvalidConfigurationException.
     */
    private void load(Reader reader) {
        Object loaded = new Yaml(new LoaderOptions()).load(reader);
        if (loaded instanceof Map) {
            ((Map<?, ?>) loaded).forEach((key, value) -> set(String.valueOf(key), value));
        }
    }

    void setCopyDefaults(boolean copyDefaults) {
        this.copyDefaults = copyDefaults;
    }

    public YamlConfigurationOptions options() {
        return options;
    }

    public String saveToString() {
        // Copies defaults into the configuration's own map, so saving changes it; Bukkit's save
        // leaves the section unchanged.
        if (copyDefaults && defaults != null) {
            for (String key : getKeys(false)) {
                if (!map.containsKey(key)) {
                    set(key, get(key));
                }
            }
        }
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dumper.setIndent(2);
        StringBuilder text = new StringBuilder();
        if (options.header != null) {
            for (String line : options.header.split("\n")) {
                text.append("# ").append(line).append('\n');
            }
        }
        return text.append(map.isEmpty() ? "" : new Yaml(dumper).dump(toPlainMap())).toString();
    }

    @Override
    public void save(File file) throws IOException {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }
}
