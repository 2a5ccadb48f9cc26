// Stand-in for the Bukkit API (stubs/): a YAML file that snakeyaml parses into nested maps.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
    private final Map<String, Object> values;

    private YamlConfiguration(Map<String, Object> values) {
        this.values = values == null ? new LinkedHashMap<>() : values;
    }

    /** A file that cannot be read or parsed is reported and gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return new YamlConfiguration(new Yaml().load(in));
        } catch (Exception e) {
            System.err.println("Cannot load " + file + ": " + e);
            return new YamlConfiguration(null);
        }
    }

    /** The section under this key, or null where the key holds no section. */
    @SuppressWarnings("unchecked")
    public YamlConfiguration getConfigurationSection(String path) {
        Object section = values.get(path);
        return section instanceof Map ? new YamlConfiguration((Map<String, Object>) section) : null;
    }

    /** This section's own keys; only the shallow form (deep false) is kept, nested sections come as maps. */
    public Map<String, Object> getValues(boolean deep) {
        return new LinkedHashMap<>(values);
    }
}
