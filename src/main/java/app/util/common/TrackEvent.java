/*
 * Returns false for a null or empty scheme or when no navigator is set; otherwise returns whether
 * the navigator opened it.
 */
package app.util.common;

import android.content.Context;

import com.evmebex.android.lib.utils.StringUtils;

import app.core.router.ChatRoomNavigator;
import app.core.service.AppManager2;

/**
 * Opens an app scheme link through the app's navigator.
 */
public class TrackEvent {

    public static boolean openUrlScheme(Context context, String scheme) {
        if (StringUtils.isEmptyOrNullStr(scheme)) {
            return false;
        }
        ChatRoomNavigator nav = AppManager2.getInstance().getNavigator();
        return nav != null && nav.openScheme(context, scheme);
    }
}
