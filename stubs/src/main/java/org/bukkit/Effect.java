// Stand-in for the Bukkit API (no registry serves it), written from the plug-in's calls; see README.
package org.bukkit;

public enum Effect {
    MOBSPAWNER_FLAMES
}
