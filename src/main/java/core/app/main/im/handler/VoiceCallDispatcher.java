package core.app.main.im.handler;

import android.content.Context;

import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.voicecall.VoiceCallCMDBean;
import com.evmebex.im.sdk.bean.ContentMessage;

import core.app.main.router.NotificationRouter;

/**
 * Voice-call commands that come as app commands (403) rather than in a private chat: 11016, users
 * waiting to call a companion (num), refreshes the call entry ("ACTION_VOICE_CALL_IN" with "num");
 * in the background it also becomes a notification (type 3001) unless it came from a tap.
 */
public class VoiceCallDispatcher {
    public static final String CALLS_WAITING = "11016";

    public static boolean dispatch(Context context, ContentMessage message, boolean isFromClick, String sonType) {
        if (message == null || !CALLS_WAITING.equals(sonType)) return false;
        String content = message.getContent();
        if (content == null || content.isEmpty()) return false;
        VoiceCallCMDBean bean = GSON.create().data(content).getSync(VoiceCallCMDBean.class);
        if (bean == null) return false;
        BroadcastCenter.getInstance().action("ACTION_VOICE_CALL_IN").put("num", bean.getNum()).broadcast();
        if (!isFromClick) {
            NotificationRouter.route(context, message, bean);
        }
        return true;
    }
}
