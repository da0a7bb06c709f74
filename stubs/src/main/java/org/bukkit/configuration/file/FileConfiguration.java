package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for Paper's FileConfiguration: a YAML document read and written with SnakeYAML. */
public class FileConfiguration extends ConfigurationSection {

    public FileConfiguration() { super(new LinkedHashMap<>()); }

    public void loadFromString(String text) {
        // A non-map document loads as empty here, whereas Bukkit throws
        // InvalidConfigurationException.
        map = strings(new Yaml().load(text));
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.writeString(file.toPath(), new Yaml(options).dump(map));
    }

    // YAML keys such as 1 or true come back as numbers or booleans; paths look them up as text.
    private static Map<String, Object> strings(Object value) {
        Map<String, Object> result = new LinkedHashMap<>();
        if (value instanceof Map<?, ?> source) {
            source.forEach((k, v) -> result.put(String.valueOf(k), v instanceof Map ? strings(v) : v));
        }
        return result;
    }
}
