package com.evmebex.android.lib.network;

/**
 * Hears network changes reported by NetworkWrapper.
 */
public interface NetworkObserver {
    void onNetworkChanged(boolean connected);
}
