// Stand-in for the Bukkit API (no registry serves it), written from the plug-in's calls; see README.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
    private final Server server;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    /**
     * Creates a plug-in for each plugin.yml on the class path, with its data folder in the given
     * folder, those named in another's softdepend first; none is enabled yet.
     */
    public Plugin[] loadPlugins(File directory) throws Exception {
        Map<String, Map<String, Object>> found = new LinkedHashMap<>();
        Enumeration<URL> urls = getClass().getClassLoader().getResources("plugin.yml");
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            try (InputStream in = url.openStream()) {
                Map<String, Object> description = new Yaml().load(in);
                description.put("url", url);
                found.put((String) description.get("name"), description);
            }
        }
        for (String name : found.keySet()) {
            load(name, found, directory);
        }
        return getPlugins();
    }

    private void load(String name, Map<String, Map<String, Object>> found, File directory) throws Exception {
        Map<String, Object> description = found.get(name);
        if (plugins.containsKey(name) || description == null) {
            return;
        }
        // Only softdepend orders loading here; Bukkit also honours depend and loadbefore.
        Object softDepend = description.get("softdepend");
        for (Object dependency : softDepend instanceof List ? (List<?>) softDepend : Collections.emptyList()) {
            load(dependency.toString(), found, directory);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        // No onLoad is called here, unlike Bukkit.
        plugin.init(server, description, (URL) description.get("url"), new File(directory, name));
        plugins.put(name, plugin);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public Plugin[] getPlugins() {
        return plugins.values().toArray(new Plugin[0]);
    }

    public boolean isPluginEnabled(String name) {
        Plugin plugin = plugins.get(name);
        return plugin != null && plugin.isEnabled();
    }

    public void enablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(true);
    }

    /**
     * The plug-in's listeners and tasks stay registered here, while Bukkit removes them on
     * disable.
     */
    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
    }

    /** Keeps each public @EventHandler method that takes one event. */
    public void registerEvents(Listener listener, Plugin plugin) {
        // The plugin argument is ignored and only public methods count; Bukkit also takes the
        // listener class's own non-public handlers.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new SimpleEntry<>(listener, method));
            }
        }
    }

    /** Drops the handlers that registerEvents added for this listener. */
    public void unregisterEvents(Listener listener) {
        handlers.removeIf(handler -> handler.getKey() == listener);
    }

    /** Calls, in registration order, every handler that takes this event; a handler's fault propagates. */
    public void callEvent(Event event) {
        for (Map.Entry<Listener, Method> handler : new ArrayList<>(handlers)) {
            // Priority and ignoreCancelled play no part here; Bukkit orders handlers by priority
            // and logs, rather than rethrows, a handler's exception.
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
