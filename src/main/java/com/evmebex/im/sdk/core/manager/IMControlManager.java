package com.evmebex.im.sdk.core.manager;

import android.os.Binder;
import android.os.IBinder;

import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.bean.ContentMessageListBody;
import com.evmebex.im.sdk.bean.IMMessage;
import com.evmebex.im.sdk.bean.MessageBody;
import com.evmebex.im.sdk.bean.ResponseMessageBody;
import com.evmebex.im.sdk.constant.ConnectionState;
import com.evmebex.im.sdk.constant.ErrorCode;
import com.evmebex.im.sdk.constant.PacketType;
import com.evmebex.im.sdk.util.MessageStore;
import com.evmebex.im.sdk.core.auth.IMAuthenticationService;
import com.evmebex.im.sdk.util.IMConfigKey;
import com.evmebex.im.sdk.util.IMConfigToolkit;
import com.evmebex.im.sdk.util.IMUtil;

import java.util.ArrayList;
import java.util.List;

import app.im.component.event.impl.ObservableFactory;
import app.im.core.sdk.service.manager.Singletons;
import app.module.imsdk.core.listener.IMListenerManager;
import imlib.client.sdk.internal.login.IMLoginStore;
import imlib.client.sdk.internal.remote.IMAuthCallback;
import imlib.client.sdk.internal.remote.IMServiceConnector;

/**
 * Drives the IM connection: (re)connecting and logging in with the stored IM user and cookie
 * (IMAuthenticationService), the server's answers, and stopping. Each step is reported to the
 * pages as the connection state (ObservableFactory: Connecting, Connected, Logining, Logined,
 * UNLogin, Invalid).
 */
public final class IMControlManager implements IMAuthCallback, Singletons.ConnectionService {
    private static final IMControlManager INSTANCE = new IMControlManager();
    private final Binder binder = new Binder();
    private IMAuthenticationService authService;

    public static IMControlManager getInstance() {
        return INSTANCE;
    }

    private synchronized IMAuthenticationService auth() {
        if (authService == null) {
            authService = new IMAuthenticationService();
        }
        return authService;
    }

    /** Connects again and logs in; without a stored IM login the state is UNLogin. */
    public void reconnect() {
        Singletons.getInstance().setConnectionService(this);
        IMConfigToolkit.remove(IMConfigKey.Stopped);
        if (IMServiceConnector.getInstance().getCallback() == null) {
            IMServiceConnector.getInstance().setCallback(this);
        }
        if (!IMLoginStore.isLoginEnabled()) {
            report(ConnectionState.UNLogin);
            return;
        }
        report(ConnectionState.Connecting);
        IMConfigToolkit.putBoolean(IMConfigKey.Connected, true);
        report(ConnectionState.Connected);
        IMLoginStore.setAuthenticated(false);
        auth().onTokenRetry(0);
    }

    /** Ends the connection and its login. */
    public void stop() {
        IMConfigToolkit.putBoolean(IMConfigKey.Stopped, true);
        IMConfigToolkit.remove(IMConfigKey.Connected);
        if (authService != null) {
            authService.close();
        }
        IMLoginStore.clear();
        report(ConnectionState.Invalid);
    }

    /**
     * A packet from the server: a Response answers the login of its seq; a SysReport tells of an
     * error (a login elsewhere or a kick ends this connection) and goes to the app's IM listeners;
     * the chat messages of a
     * content packet are stored (as received) and the packet, carrying the stored copies, goes to
     * the app's IM listeners.
     */
    public void onPacketReceived(IMMessage message) {
        MessageBody body = message.getBody();
        if (message.getPacketType() == PacketType.Response && body instanceof ResponseMessageBody) {
            ResponseMessageBody response = (ResponseMessageBody) body;
            auth().onAuthResponse(response.getSeq(), null, response.getErrorCode(),
                    response.getErrorMessage() == null ? "" : response.getErrorMessage());
        } else if (message.getPacketType() == PacketType.SysReport && body instanceof ResponseMessageBody) {
            ResponseMessageBody report = (ResponseMessageBody) body;
            ErrorCode code = ErrorCode.fromCode(report.getErrorCode());
            if (code == ErrorCode.Conflict || code == ErrorCode.KickOff) {
                IMConfigToolkit.putBoolean(IMConfigKey.Conflicted, true);
                stop();
            }
            if (code != null) {
                IMListenerManager.getInstance().onErrorMessage(code, report.getErrorMessage());
            }
        } else if (message.isContentMessage() && body instanceof ContentMessageListBody) {
            List<ContentMessage> stored = new ArrayList<>();
            for (ContentMessage m : message.getContentMessages()) {
                ContentMessage copy = m.isChatMessage() ? MessageStore.saveContentMessage(m, true) : null;
                stored.add(copy == null ? m : copy);
            }
            ((ContentMessageListBody) body).setMessages(stored);
            IMListenerManager.getInstance().onMessageReceived(message);
        }
    }

    /**
     * The network changed: without one the login is gone; with one again (or back after a loss
     * seen meanwhile) it is made again.
     */
    @Override
    public void onNetworkChanged() {
        if (!IMUtil.isNetworkConnected()) {
            IMLoginStore.setAuthenticated(false);
            IMConfigToolkit.remove(IMConfigKey.Connected);
            report(ConnectionState.Network);
        } else if ((!IMLoginStore.isAuthenticated() || ObservableFactory.create().getConnectionState() == ConnectionState.Network)
                && !IMConfigToolkit.getBoolean(IMConfigKey.Stopped, false)) {
            reconnect();
        }
    }

    @Override
    public void onLoginStarted() {
        report(ConnectionState.Logining);
    }

    @Override
    public void onAuthResult(boolean success, boolean limited, int code, String message) {
        IMLoginStore.setAuthRunning(false);
        IMConfigToolkit.remove(IMConfigKey.LoginStart);
        report(success ? ConnectionState.Logined : ConnectionState.UNLogin);
        IMListenerManager.getInstance().onLoginDone(success, true, false, 0, message);
    }

    @Override
    public void onError(int code, String message) {
        IMLoginStore.setAuthRunning(false);
        report(ConnectionState.UNLogin);
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    private static void report(ConnectionState state) {
        ObservableFactory.create().onStateChanged(state);
    }
}
