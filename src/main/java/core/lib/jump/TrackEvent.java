package core.lib.jump;

import android.content.Context;

import com.evmebex.android.lib.utils.StringUtils;

import app.core.router.ChatRoomNavigator;
import app.core.service.AppManager2;

/**
 * Opens an in-app link (the app's scheme or a web page) through the app's navigator; false when
 * it is empty or no navigator takes it.
 */
public class TrackEvent {

    public static boolean dispatch(Context context, String url, Object extra) {
        if (StringUtils.isEmptyOrNullStr(url)) {
            return false;
        }
        ChatRoomNavigator nav = AppManager2.getInstance().getNavigator();
        return nav != null && nav.navigate(context, url, "", extra);
    }
}
