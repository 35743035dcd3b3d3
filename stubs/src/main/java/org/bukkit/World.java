// Stand-in for the Bukkit API (no registry serves it), written from the plug-in's calls; see README.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

/** Blocks that were never set are AIR. Particles are not drawn: each one asked for is kept. */
public class World {
    private final String name;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final List<SpawnedParticle> particles = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(Arrays.asList(x, y, z), key -> new Block(this, x, y, z));
    }

    public Block getBlockAt(Location location) {
        return getBlockAt((int) Math.floor(location.getX()), (int) Math.floor(location.getY()), (int) Math.floor(location.getZ()));
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    public void playEffect(Location location, Effect effect, int data, int radius) {
    }

    public void spawnParticle(Particle particle, Location location, int count) {
        spawnParticle(particle, location, count, null);
    }

    public <T> void spawnParticle(Particle particle, Location location, int count, T data) {
        particles.add(new SpawnedParticle(particle, location.clone(), data));
    }

    public void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        spawnParticle(particle, new Location(this, x, y, z), count);
    }

    /** Every particle asked for so far; the caller may clear it. */
    public List<SpawnedParticle> getParticles() {
        return particles;
    }

    public static class SpawnedParticle {
        public final Particle particle;
        public final Location location;
        public final Object data;

        SpawnedParticle(Particle particle, Location location, Object data) {
            this.particle = particle;
            this.location = location;
            this.data = data;
        }
    }
}
