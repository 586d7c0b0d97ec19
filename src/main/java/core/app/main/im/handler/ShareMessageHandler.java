package core.app.main.im.handler;

import android.content.Context;

import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.im.sdk.bean.ContentMessage;

import org.json.JSONObject;

/**
 * Share commands over IM (403): 13001, the reward of a share the user made, is shown as a toast
 * (its "toast" text). Answers true when the command was a share command (nothing else handles it).
 */
public class ShareMessageHandler {
    public static final String SHARE_REWARD = "13001";

    public static boolean tryHandle(Context context, ContentMessage message, String sonType) {
        if (message == null || !SHARE_REWARD.equals(sonType)) return false;
        String content = message.getContent();
        if (content != null && !content.isEmpty()) {
            try {
                String toast = new JSONObject(content).optString("toast");
                if (!toast.isEmpty()) ToastUtil.s(toast);
            } catch (Exception ignored) {
            }
        }
        return true;
    }
}
