package com.evmebex.android.lib.utils;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Random numbers.
 */
public class RandomUtils {

    /** A random int from min to max, both included. */
    public static int getInt(int min, int max) {
        if (max < min) {
            return min;
        }
        return ThreadLocalRandom.current().nextInt(min, max + 1);
    }
}
