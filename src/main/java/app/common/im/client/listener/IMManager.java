package app.common.im.client.listener;

import app.module.imsdk.core.listener.IMListenerManager;

/**
 * Registers chat screens' IM listeners with the app's IM listener hub.
 */
public final class IMManager {
    private static final IMManager INSTANCE = new IMManager();

    public static IMManager getInstance() {
        return INSTANCE;
    }

    public void addListener(IMLoginListener listener) {
        IMListenerManager.getInstance().addListener(listener);
    }

    public void removeListener(IMLoginListener listener) {
        IMListenerManager.getInstance().removeListener(listener);
    }
}
