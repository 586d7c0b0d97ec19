package core.app.im.sdk.callback;

import android.net.NetworkInfo;

import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.bean.IMMessage;
import com.evmebex.im.sdk.constant.ErrorCode;

import java.util.List;

/**
 * What the IM SDK tells the app: connecting, connected, logged in, messages received (chat and
 * service), sent, errors, the connection closing, network changes, the offline messages being
 * collected, and a tap on a vendor push. Every callback does nothing here; a listener overrides what
 * it handles. The onXxxReceived callbacks answer true when they consumed the message. Listeners with
 * a higher priority hear first (IMListenerManager).
 */
public abstract class ImSdkCallback {

    public int getPriority() {
        return 0;
    }

    public void onConnectStarted() {
    }

    public void onConnectDone(boolean isSuccess, boolean isAlreadyConnected, Exception e) {
    }

    public void onMiPushRegisterDone(String regId) {
    }

    public void onLoginDone(boolean isLoginSuccess, boolean isConnected, boolean isReconnected, int connectCount, String reconnectReason) {
    }

    public boolean onMessageReceived(IMMessage message) {
        return false;
    }

    public boolean onServiceMessageReceived(IMMessage message) {
        return false;
    }

    public void onMessageSent(boolean isSuccess, IMMessage message, Exception e) {
    }

    public void onErrorMessage(ErrorCode errorType, String message) {
    }

    public void onConnectionClosed(boolean isAlreadyConnected) {
    }

    public void onNetworkChanged(NetworkInfo networkInfo) {
    }

    public void onBackgroundMessageReceived(List<ContentMessage> messages) {
    }

    public void collentionMsgStart() {
    }

    public void collentionMsgDone() {
    }

    public void onThirdMessageClicked(String notifyType, String data, ContentMessage msg) {
    }
}
