// Stand-in for the Bukkit API (no registry serves it), written from the plug-in's calls; see README.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keys in a dotted path address nested sections. A value missing here is read from the defaults.
 */
public class ConfigurationSection {
    private final Map<String, Object> map = new LinkedHashMap<>();
    private ConfigurationSection defaults;

    /** The direct keys, in order; this stand-in keeps no deep listing. */
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(map.keySet());
    }

    public Object get(String path) {
        ConfigurationSection section = this;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1 && section != null; i++) {
            Object child = section.map.get(keys[i]);
            section = child instanceof ConfigurationSection ? (ConfigurationSection) child : null;
        }
        Object value = section == null ? null : section.map.get(keys[keys.length - 1]);
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    /** Null removes the key; a plain value in the way of the path becomes a section. */
    public void set(String path, Object value) {
        ConfigurationSection section = this;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = section.map.get(keys[i]);
            if (!(child instanceof ConfigurationSection)) {
                child = new ConfigurationSection();
                section.map.put(keys[i], child);
            }
            section = (ConfigurationSection) child;
        }
        if (value == null) {
            section.map.remove(keys[keys.length - 1]);
        } else {
            section.map.put(keys[keys.length - 1], value);
        }
    }

    public ConfigurationSection createSection(String path, Map<?, ?> values) {
        ConfigurationSection section = new ConfigurationSection();
        section.setValues(values);
        set(path, section);
        return section;
    }

    /** Sets each entry of the map; nested maps become sections. */
    protected void setValues(Map<?, ?> values) {
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            if (entry.getValue() instanceof Map) {
                createSection(entry.getKey().toString(), (Map<?, ?>) entry.getValue());
            } else {
                set(entry.getKey().toString(), entry.getValue());
            }
        }
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    public void addDefault(String path, Object value) {
        if (defaults == null) {
            defaults = new ConfigurationSection();
        }
        defaults.set(path, value);
    }

    public void setDefaults(ConfigurationSection defaults) {
        this.defaults = defaults;
    }

    /** Writes in the defaults of every key that is missing here. */
    protected void copyDefaults() {
        if (defaults != null) {
            copyMissing(defaults);
        }
    }

    private void copyMissing(ConfigurationSection from) {
        for (Map.Entry<String, Object> entry : from.map.entrySet()) {
            Object own = map.get(entry.getKey());
            if (own == null) {
                own = entry.getValue() instanceof ConfigurationSection ? new ConfigurationSection() : entry.getValue();
                map.put(entry.getKey(), own);
            }
            if (own instanceof ConfigurationSection && entry.getValue() instanceof ConfigurationSection) {
                ((ConfigurationSection) own).copyMissing((ConfigurationSection) entry.getValue());
            }
        }
    }
}
