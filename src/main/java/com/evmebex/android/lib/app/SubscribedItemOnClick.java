/*
 * Click callbacks for subscribe, mute and focus actions. Implementers may skip onError, since its
 * default does nothing.
 */
package com.evmebex.android.lib.app;

public interface SubscribedItemOnClick {

    void subscribedOnClick(boolean is, String msg);

    void muteOnClick(boolean is);

    void focusonOnClick(boolean is);

    default void onError(int code, String msg) {
    }
}
