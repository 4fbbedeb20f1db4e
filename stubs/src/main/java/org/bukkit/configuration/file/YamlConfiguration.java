// Stand-in for Bukkit's YamlConfiguration: flat "key: value" lines only.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;

public class YamlConfiguration {
    private final Properties defaults = new Properties();
    private final Properties values = new Properties();
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (FileReader reader = new FileReader(file)) {
            config.values.load(reader);
        } catch (IOException e) {
            // A missing file is an empty configuration.
        }
        return config;
    }

    public boolean isSet(String key) {
        return values.containsKey(key);
    }

    public void addDefault(String key, Object value) {
        defaults.put(key, value.toString());
    }

    public YamlConfigurationOptions options() {
        return options;
    }

    /**
     * Any stored text other than "true", in any case, gives false here; Bukkit gives the fallback
     * for non-boolean values.
     */
    public boolean getBoolean(String key, boolean fallback) {
        return Boolean.parseBoolean(values.getProperty(key, Boolean.toString(fallback)));
    }

    /**
     * Added defaults are not consulted, unlike Bukkit, which falls back to them.
     */
    public String getString(String key) {
        return values.getProperty(key);
    }

    public void save(File file) throws IOException {
        if (options.copyDefaults) {
            defaults.forEach(values::putIfAbsent);
        }
        StringBuilder text = new StringBuilder(options.header == null ? "" : "# " + options.header.replace("\n", "\n# ") + "\n");
        values.forEach((key, value) -> text.append(key + ": " + value + "\n"));
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }
}
