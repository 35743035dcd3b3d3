package cz.obdedex.forcefields.utils;

import java.util.Random;

import org.bukkit.util.Vector;

public class RandomUtils {
    private static final Random random = new Random();

    /**
     * A random direction of length 1, spread evenly over the sphere: the height is even in -1..1
     * and the angle around the vertical axis is even in 0..2π.
     */
    public static Vector getRandomVector() {
        double y = random.nextDouble() * 2 - 1;
        double angle = random.nextDouble() * 2 * Math.PI;
        double horizontal = Math.sqrt(1 - y * y);
        return new Vector(horizontal * Math.cos(angle), y, horizontal * Math.sin(angle));
    }
}
