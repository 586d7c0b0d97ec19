package core.app.main.im.notify;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.bean.ExtBean;
import com.evmebex.im.sdk.constant.MessageType;

/**
 * System notifications of IM messages while the app is not in front: a private chat message
 * (notify_type 10004, the sender's id: a tap opens the chat) and a customer-service message
 * (10000002: a tap opens the online customer service). The text is the sender's name and the
 * message, "[表情]"/"[图片]"/"[语音]" for emoji, picture and voice messages (content types 2, 3, 4).
 */
public class ImNotifier {
    private Context context;

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /** A message for a conversation (key: the other user's id, or the room key of a group). */
    public void notifyMessage(ContentMessage message, String key) {
        if (context == null || message == null) return;
        Bundle extras = new Bundle();
        extras.putInt("notify_type", message.getMessageType() == MessageType.Private ? 10004 : 10006);
        extras.putString("chat_notify_user_id", key);
        NotificationIntentBuilder.build(context, message, senderName(message), summary(message), null, extras, -1);
    }

    /** A customer-service message that arrived while the app was in the background. */
    public void notifyBackground(ContentMessage message, String senderId) {
        if (context == null || message == null) return;
        Bundle extras = new Bundle();
        extras.putInt("notify_type", 10000002);
        extras.putString("chat_notify_user_id", senderId);
        NotificationIntentBuilder.build(context, message, senderName(message), summary(message), null, extras, -1);
    }

    /** Removes the message notifications shown so far (the user has opened the app). */
    public void clearNotifications() {
        if (context == null) return;
        android.app.NotificationManager nm = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        for (android.service.notification.StatusBarNotification shown : nm.getActiveNotifications()) {
            if (NotificationIntentBuilder.CHANNEL_ID.equals(shown.getNotification().getChannelId())) nm.cancel(shown.getTag(), shown.getId());
        }
    }

    static String senderName(ContentMessage message) {
        ExtBean ext = message.getExtBean();
        String name = ext == null ? null : ext.getUsername();
        return name == null || name.isEmpty() ? String.valueOf(message.getSenderId()) : name;
    }

    static String summary(ContentMessage message) {
        switch (message.getContentType()) {
            case 2:
                return "[表情]";
            case 3:
                return "[图片]";
            case 4:
                return "[语音]";
            default:
                String c = message.getContent();
                return c == null ? "" : c;
        }
    }
}
