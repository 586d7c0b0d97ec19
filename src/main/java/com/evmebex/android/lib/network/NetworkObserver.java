package com.evmebex.android.lib.network;

/**
 * Hears network changes reported by NetworkWrapper (update: whether the network is now connected).
 */
public interface NetworkObserver {
    default void update(boolean connected) {
    }
}
