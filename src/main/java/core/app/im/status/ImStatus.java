package core.app.im.status;

import com.evmebex.im.sdk.constant.ConnectionState;

import app.im.component.event.impl.ObservableFactory;

/** Whether the IM connection can carry messages now (logged in, or syncing / synced after it). */
public final class ImStatus {
    private ImStatus() {
    }

    public static ConnectionState getState() {
        ConnectionState state = ObservableFactory.create().getConnectionState();
        return state == null ? ConnectionState.Invalid : state;
    }

    public static boolean isAvailable() {
        ConnectionState state = getState();
        return state == ConnectionState.Logined || state == ConnectionState.Syncing || state == ConnectionState.Synced;
    }
}
