// Stand-in for HolographicDisplays (no registry serves it), written from the plug-in's calls; see README.
package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

/** Text lines at a place; they are kept, not drawn. */
public class Hologram {
    private final Plugin plugin;
    private final Location location;
    private final List<String> lines = new ArrayList<>();
    private boolean deleted;

    Hologram(Plugin plugin, Location location) {
        this.plugin = plugin;
        this.location = location.clone();
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public Location getLocation() {
        return location.clone();
    }

    public void appendTextLine(String text) {
        lines.add(text);
    }

    public void removeLine(int index) {
        lines.remove(index);
    }

    public List<String> getLines() {
        return lines;
    }

    public void delete() {
        deleted = true;
        HologramsAPI.holograms.remove(this);
    }

    public boolean isDeleted() {
        return deleted;
    }
}
