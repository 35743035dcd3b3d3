// Stand-in for the Bukkit API (no registry serves it), written from the plug-in's calls; see README.
package org.bukkit.event;

import org.bukkit.Bukkit;

public class HandlerList {
    /** Stops every handler of this listener from receiving events. */
    public static void unregisterAll(Listener listener) {
        Bukkit.getPluginManager().unregisterEvents(listener);
    }
}
