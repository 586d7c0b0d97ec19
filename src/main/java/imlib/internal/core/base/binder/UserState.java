package imlib.internal.core.base.binder;

import android.os.Binder;

import com.evmebex.im.sdk.core.manager.IMControlManager;

/**
 * The binder IMPushService hands a client that binds to it; the client reaches the IM
 * connection's control through it.
 */
public class UserState extends Binder {

    public IMControlManager getControlManager() {
        return IMControlManager.getInstance();
    }
}
