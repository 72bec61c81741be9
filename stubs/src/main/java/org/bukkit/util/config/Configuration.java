// Stand-in for Bukkit's old Configuration: a YAML file whose dotted paths, such as "Steve.chatColor", are nested keys.
package org.bukkit.util.config;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class Configuration {
    private final File file;
    private Map<String, Object> root = new LinkedHashMap<>();

    public Configuration(File file) {
        this.file = file;
    }

    /** Reads the file; a missing or unreadable file is empty. */
    public void load() {
        try (Reader in = Files.newBufferedReader(file.toPath())) {
            Map<String, Object> map = new Yaml().load(in);
            root = map == null ? new LinkedHashMap<>() : map;
        } catch (IOException e) {
            root = new LinkedHashMap<>();
        }
    }

    public void save() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        try (Writer out = Files.newBufferedWriter(file.toPath())) {
            new Yaml(options).dump(root, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Object getProperty(String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    public void setProperty(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> node = root;
        for (int i = 0; i < keys.length - 1; i++) {
            node = (Map<String, Object>) node.compute(keys[i], (key, child) -> child instanceof Map ? child : new LinkedHashMap<>());
        }
        node.put(keys[keys.length - 1], value);
    }

    /** The value as text, or null when unset. */
    public String getString(String path) {
        Object value = getProperty(path);
        return value == null ? null : value.toString();
    }

    /** The value as text; when unset, the default, which is recorded for the next save(). */
    public String getString(String path, String def) {
        String value = getString(path);
        if (value == null) {
            setProperty(path, value = def);
        }
        return value;
    }

    public boolean getBoolean(String path, boolean def) {
        return getProperty(path) instanceof Boolean value ? value : def;
    }
}
