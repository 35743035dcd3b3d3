// Stand-in for HolographicDisplays (no registry serves it), written from the plug-in's calls; see README.
package com.gmail.filoghost.holographicdisplays;

import org.bukkit.plugin.java.JavaPlugin;

/** The plug-in itself: holograms are kept by HologramsAPI and drawn nowhere. */
public class HolographicDisplays extends JavaPlugin {
}
