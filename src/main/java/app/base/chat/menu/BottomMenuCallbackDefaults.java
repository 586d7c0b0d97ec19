package app.base.chat.menu;

import com.evmebex.android.lib.utils.LogUtils;

import app.base.chatroom.menu.BottomMenuManager;

/**
 * What a {@link BottomMenuManager.Callback} does when it does not say otherwise: a failed load
 * is logged, the end of a load needs nothing.
 */
public final class BottomMenuCallbackDefaults {

    private BottomMenuCallbackDefaults() {
    }

    public static void onFailed(BottomMenuManager.Callback callback, String errorMsg) {
        LogUtils.e("BottomMenu", "menu load failed: " + errorMsg);
    }

    public static void onComplete(BottomMenuManager.Callback callback) {
    }
}
