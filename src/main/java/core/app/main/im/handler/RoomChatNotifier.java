package core.app.main.im.handler;

import android.content.Context;

import com.evmebex.android.events.EventRefreshUnreadCount;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.im.sdk.bean.ContentMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.user.UserSession;
import core.app.main.im.notify.ImNotifier;

/**
 * A message of a room's group chat (RoomChat): the unread counts refresh; while the app is in the
 * background, and the user keeps new-message notifications on ("set_silence_sp<uid>"), it becomes a
 * system notification that opens the group chat (the room key from the conversation id "x:key:y").
 */
public class RoomChatNotifier {
    private static final Pattern KEY = Pattern.compile(":(.*):");

    public static void handle(Context context, ContentMessage message) {
        if (message == null) return;
        EventBus.getDefault().post(new EventRefreshUnreadCount());
        if (!AppMaster.getInstance().isAppBackground()) return;
        if (!SPHelper.readBoolean("set_silence_sp" + UserSession.getUserId(), true)) return;
        String conversation = message.getConversationId();
        if (conversation == null) return;
        Matcher m = KEY.matcher(conversation);
        if (!m.find()) return;
        ImNotifier notifier = new ImNotifier();
        notifier.init(context);
        notifier.notifyMessage(message, m.group(1));
    }
}
