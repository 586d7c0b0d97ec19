package com.evmebex.android.lib.utils;

import java.util.Iterator;
import java.util.Map;

/**
 * Map helpers.
 */
public class MapUtils {

    /** Removes the entry the map's iterator gives first (a bounded cache drops its oldest that way). */
    public static <K, V> void removeFirst(Map<K, V> map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        Iterator<K> it = map.keySet().iterator();
        if (it.hasNext()) {
            it.next();
            it.remove();
        }
    }
}
