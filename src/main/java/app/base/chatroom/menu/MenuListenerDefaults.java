package app.base.chatroom.menu;

import com.evmebex.android.lib.utils.LogUtils;

/**
 * What a {@link BottomMenuManager.MenuListener} does when it does not say otherwise: a failed
 * load is logged, the end of a load needs nothing.
 */
public final class MenuListenerDefaults {

    private MenuListenerDefaults() {
    }

    public static void onMenuError(BottomMenuManager.MenuListener listener, String errorMsg) {
        LogUtils.e("BottomMenu", "menu load failed: " + errorMsg);
    }

    public static void onMenuComplete(BottomMenuManager.MenuListener listener) {
    }
}
