package com.evmebex.im.sdk.util;

/**
 * A key of a setting kept in the IM database; getName() is the stored key.
 */
public interface ConfigKey {
    String getName();
}
