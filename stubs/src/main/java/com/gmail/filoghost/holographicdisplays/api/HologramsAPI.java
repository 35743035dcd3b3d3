// Stand-in for HolographicDisplays (no registry serves it), written from the plug-in's calls; see README.
package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

public final class HologramsAPI {
    static final List<Hologram> holograms = new ArrayList<>();

    public static Hologram createHologram(Plugin plugin, Location location) {
        Hologram hologram = new Hologram(plugin, location);
        holograms.add(hologram);
        return hologram;
    }

    /** The plug-in's holograms that are not deleted, in the order they were made. */
    public static List<Hologram> getHolograms(Plugin plugin) {
        List<Hologram> own = new ArrayList<>();
        for (Hologram hologram : holograms) {
            if (hologram.getPlugin() == plugin) {
                own.add(hologram);
            }
        }
        return own;
    }
}
