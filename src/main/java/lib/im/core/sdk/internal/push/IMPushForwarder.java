/*
 * Translates push service callbacks into app events: connection callbacks become ConnectionState
 * values posted through ObservableFactory. Received, service, notified and updated messages go to
 * the MessageDispatcher, and game messages take its game path. Send results, failures and errors
 * are only logged, and logout clears the stored login before announcing the logged-out state.
 */
package lib.im.core.sdk.internal.push;

import com.evmebex.im.component.MessageDispatcher;
import com.evmebex.im.sdk.bean.IMGameMessage;
import com.evmebex.im.sdk.bean.IMMessage;
import com.evmebex.im.sdk.constant.ConnectionState;
import com.evmebex.im.sdk.util.log.IMLogger;

import app.im.component.event.impl.ObservableFactory;
import imlib.client.sdk.internal.login.IMLoginStore;

/**
 * Hands what the IM push service reports on to the app: connection changes become the pages'
 * connection state (ObservableFactory), received messages go to the message dispatcher, send
 * results and errors are logged.
 */
public class IMPushForwarder {
    private static final String TAG = "IM_PUSH_FORWARDER: ";
    private volatile boolean active = true;

    private static void state(ConnectionState state) {
        ObservableFactory.create().onStateChanged(state);
    }

    public void onConnectStarted() {
        state(ConnectionState.Connecting);
    }

    public void onConnected() {
        state(ConnectionState.Connected);
    }

    /**
     * A successful result is reported as Connected and any failure as Invalid, whatever reconnect
     * is; the code and message are only logged.
     */
    public void onConnectResult(boolean success, boolean reconnect, int code, String errorMessage) {
        IMLogger.i(TAG, "connect result " + success + " code " + code + " " + errorMessage);
        state(success ? ConnectionState.Connected : ConnectionState.Invalid);
    }

    public void onReconnecting() {
        state(ConnectionState.Connecting);
    }

    public void onDisconnected() {
        state(ConnectionState.Invalid);
    }

    public void onActiveChanged(boolean active) {
        this.active = active;
    }

    public void onNetworkChanged(boolean available, Exception error) {
        // Only a lost network changes the state, to Network; regaining it posts nothing here.
        if (!available) {
            IMLogger.i(TAG, "network off: " + error);
            state(ConnectionState.Network);
        }
    }

    public void onMessageReceived(IMMessage msg) {
        MessageDispatcher.getInstance().dispatchMessage(msg);
    }

    public void onServiceMessageReceived(IMMessage msg) {
        MessageDispatcher.getInstance().dispatchMessage(msg);
    }

    public void onGameMessageReceived(IMGameMessage message) {
        // A null game message is dropped here, while the plain message methods hand msg on as it
        // is.
        if (message != null) {
            MessageDispatcher.getInstance().dispatchGameMessage(message);
        }
    }

    public void onMessageNotified(IMMessage msg) {
        MessageDispatcher.getInstance().dispatchMessage(msg);
    }

    public void onMessageUpdated(IMMessage msg) {
        MessageDispatcher.getInstance().dispatchMessage(msg);
    }

    public void onMessageSendResult(boolean success, IMMessage msg, Exception error) {
        // msg must not be null, because its seq is read for the log line.
        IMLogger.i(TAG, "send " + (success ? "succeeded" : "failed: " + error) + ", seq " + msg.getSeq());
    }

    public void onFailure(Exception error) {
        IMLogger.i(TAG, "failure: " + error);
    }

    public void onError(int code, String errorMessage) {
        IMLogger.i(TAG, "error " + code + ": " + errorMessage);
    }

    public void onLogout() {
        // The login store is cleared first, so observers reacting to UNLogin already find no
        // stored login.
        IMLoginStore.clear();
        state(ConnectionState.UNLogin);
    }
}
