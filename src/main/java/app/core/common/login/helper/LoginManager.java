package app.core.common.login.helper;

import android.content.Context;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.AppManager;

import app.modules.common.util.LoginUtils;

/**
 * The login state as screens outside the login flow see it, and the link between the agreement
 * page and the login form that opened it: the page's confirm (getProtocolCallback) reaches the
 * form's listener.
 */
public final class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private LoginStateListener listener;

    /** What the agreement page reports on confirm: where it was opened from. */
    public interface ProtocolCallback {
        void onProtocolAgreed(String whereFrom);
    }

    private final ProtocolCallback protocolCallback = whereFrom -> {
        LoginStateListener l = listener;
        if (l != null) {
            l.onResult(whereFrom);
        }
    };

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void setListener(LoginStateListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        listener = null;
    }

    /** The agreement page's way back to the form; null while no form waits for it. */
    public ProtocolCallback getProtocolCallback() {
        return listener == null ? null : protocolCallback;
    }

    public boolean isLogin() {
        return LoginUtils.isLogin();
    }

    /** Opens the login screen. */
    public void login() {
        Context context = AppManager.getAppManager().topActivity();
        if (context == null) {
            context = AppMaster.getInstance().getAppContext();
        }
        ActivityRouter.startLogin(context);
    }
}
