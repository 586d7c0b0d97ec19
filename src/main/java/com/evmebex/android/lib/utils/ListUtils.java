/*
 * Treats a null collection the same as one with no elements.
 */
package com.evmebex.android.lib.utils;

import java.util.Collection;

/**
 * Collection checks.
 */
public class ListUtils {

    public static boolean isNullOrEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
