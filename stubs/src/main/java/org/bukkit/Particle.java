// Stand-in for the Bukkit API (no registry serves it), written from the plug-in's calls; see README.
package org.bukkit;

public enum Particle {
    CLOUD, EXPLOSION_HUGE, REDSTONE, SMOKE_NORMAL, BARRIER;

    public static class DustOptions {
        private final Color color;
        private final float size;

        public DustOptions(Color color, float size) {
            this.color = color;
            this.size = size;
        }

        public Color getColor() {
            return color;
        }

        public float getSize() {
            return size;
        }
    }
}
