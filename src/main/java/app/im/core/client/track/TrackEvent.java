package app.im.core.client.track;

import com.evmebex.im.sdk.constant.ConnectionState;

/**
 * Hears the IM connection state (the network dropped, connecting, connected, ...).
 */
public interface TrackEvent {
    void onStateChanged(ConnectionState state);
}
