// Stand-in for the Bukkit API (no registry serves it), written from the plug-in's calls; see README.
package org.bukkit;

public enum DyeColor {
    WHITE(255, 255, 255), BLACK(30, 30, 35), GRAY(70, 75, 80), RED(175, 40, 35), BLUE(55, 60, 170),
    YELLOW(250, 215, 60), LIGHT_BLUE(60, 180, 220), LIME(125, 200, 30);

    private final Color color;

    DyeColor(int red, int green, int blue) {
        color = Color.fromRGB(red, green, blue);
    }

    public Color getColor() {
        return color;
    }
}
