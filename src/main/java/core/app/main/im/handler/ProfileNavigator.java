package core.app.main.im.handler;

import android.content.Context;

import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.im.sdk.bean.ContentMessage;

import org.json.JSONObject;

/**
 * Profile commands over IM (402): the server tells the user that their profile changed (an audit
 * of avatar, nickname or signature ended). Its "toast" text is shown, and the screens showing the
 * profile are told to reload it (ACTION_USER_INFO_CHANGED).
 */
public final class ProfileNavigator {
    public static final String ACTION_USER_INFO_CHANGED = "ACTION_USER_INFO_CHANGED";

    private ProfileNavigator() {
    }

    public static void handle(Context context, ContentMessage message) {
        if (message == null) {
            return;
        }
        String content = message.getContent();
        if (content != null && !content.isEmpty()) {
            try {
                String toast = new JSONObject(content).optString("toast");
                if (!toast.isEmpty()) {
                    ToastUtil.s(context, toast);
                }
            } catch (Exception ignored) {
                // not JSON: nothing to show
            }
        }
        BroadcastCenter.getInstance().action(ACTION_USER_INFO_CHANGED).broadcast();
    }
}
