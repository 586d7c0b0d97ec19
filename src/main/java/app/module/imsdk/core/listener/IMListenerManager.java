/*
 * Keeps one process-wide, priority-ordered list of IM SDK callbacks and relays each SDK event to
 * them in that order. addListener inserts each listener where a priority sort puts it, so the list
 * stays ordered from the highest getPriority() down. The dispatch methods loop over the
 * copy-on-write list, so a listener added or removed during a dispatch does not change the loop
 * already running. Broadcast events reach every listener; the two message-received events stop at
 * the first listener that returns true.
 */
package app.module.imsdk.core.listener;

import android.net.NetworkInfo;

import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.bean.IMMessage;
import com.evmebex.im.sdk.constant.ErrorCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import core.app.im.sdk.callback.ImSdkCallback;

/**
 * The IM listeners of the app (the app-wide ImSdkHelper and the open chat screens) and the hand-out
 * of each IM SDK event to them, highest priority first. A received message stops at the first
 * listener that answers true (consumed).
 */
public class IMListenerManager {
    private static final IMListenerManager INSTANCE = new IMListenerManager();

    /**
     * The copy-on-write list lets the dispatch loops run without the lock while the synchronized
     * add and remove change it.
     */
    private final CopyOnWriteArrayList<ImSdkCallback> listeners = new CopyOnWriteArrayList<>();

    public static IMListenerManager getInstance() {
        return INSTANCE;
    }

    private IMListenerManager() {
    }

    public synchronized void addListener(ImSdkCallback listener) {
        // A null or already-registered listener is ignored, so each listener hears an event once.
        if (listener == null || listeners.contains(listener)) return;
        List<ImSdkCallback> sorted = new ArrayList<>(listeners);
        sorted.add(listener);
        // The index is taken from a sorted copy and the listener is inserted there with one write
        // to the live list. Collections.sort is stable, so a newcomer goes after listeners of
        // equal priority; for example, existing priorities 10 and 5 plus a new 5 give index 2.
        Collections.sort(sorted, (a, b) -> Integer.compare(b.getPriority(), a.getPriority()));
        listeners.add(sorted.indexOf(listener), listener);
    }

    public synchronized void removeListener(ImSdkCallback listener) {
        listeners.remove(listener);
    }

    public List<ImSdkCallback> getListeners() {
        // Returns a copy, so callers can keep or change it without touching the registered list.
        return new ArrayList<>(listeners);
    }

    public void onConnectStarted() {
        // Broadcast events like this one go to every listener in priority order, whatever each
        // listener does.
        for (ImSdkCallback l : listeners) l.onConnectStarted();
    }

    public void onConnectDone(boolean isSuccess, boolean isAlreadyConnected, Exception e) {
        for (ImSdkCallback l : listeners) l.onConnectDone(isSuccess, isAlreadyConnected, e);
    }

    public void onLoginDone(boolean isLoginSuccess, boolean isConnected, boolean isReconnected, int connectCount, String reason) {
        for (ImSdkCallback l : listeners) l.onLoginDone(isLoginSuccess, isConnected, isReconnected, connectCount, reason);
    }

    public void onMiPushRegisterDone(String regId) {
        for (ImSdkCallback l : listeners) l.onMiPushRegisterDone(regId);
    }

    /** True when a listener consumed the message. */
    public boolean onMessageReceived(IMMessage message) {
        for (ImSdkCallback l : listeners) {
            // A true return ends the loop, so lower-priority listeners never see a consumed
            // message. With no listeners, or none answering true, the method returns false.
            if (l.onMessageReceived(message)) return true;
        }
        return false;
    }

    public boolean onServiceMessageReceived(IMMessage message) {
        for (ImSdkCallback l : listeners) {
            // Uses the same first-consumer rule for service messages.
            if (l.onServiceMessageReceived(message)) return true;
        }
        return false;
    }

    public void onMessageSent(boolean isSuccess, IMMessage message, Exception e) {
        for (ImSdkCallback l : listeners) l.onMessageSent(isSuccess, message, e);
    }

    public void onErrorMessage(ErrorCode errorType, String message) {
        for (ImSdkCallback l : listeners) l.onErrorMessage(errorType, message);
    }

    public void onConnectionClosed(boolean isAlreadyConnected) {
        for (ImSdkCallback l : listeners) l.onConnectionClosed(isAlreadyConnected);
    }

    public void onNetworkChanged(NetworkInfo networkInfo) {
        for (ImSdkCallback l : listeners) l.onNetworkChanged(networkInfo);
    }

    public void onBackgroundMessageReceived(List<ContentMessage> messages) {
        for (ImSdkCallback l : listeners) l.onBackgroundMessageReceived(messages);
    }

    public void collentionMsgStart() {
        for (ImSdkCallback l : listeners) l.collentionMsgStart();
    }

    public void collentionMsgDone() {
        for (ImSdkCallback l : listeners) l.collentionMsgDone();
    }

    public void onThirdMessageClicked(String notifyType, String data, ContentMessage msg) {
        for (ImSdkCallback l : listeners) l.onThirdMessageClicked(notifyType, data, msg);
    }
}
