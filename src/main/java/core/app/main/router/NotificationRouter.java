package core.app.main.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.receiver.extras.JPushContentExtras;
import com.evmebex.android.voicecall.VoiceCallCMDBean;
import com.evmebex.im.sdk.bean.ContentMessage;

import java.util.Map;

import core.app.main.im.notify.NotificationIntentBuilder;

/**
 * Turns the extras of a notification command (IM 401) into what a tap opens on the main screen: the
 * extras JSON becomes the "notification_bundle" (numbers, texts and flags kept by name; "url_scheme"
 * becomes a link notification, type 21). Not from a tap, the system notification is posted too.
 * A voice-call grab window (IM 11010) while the app is in the background becomes notification type 3001.
 */
public class NotificationRouter {

    public static Intent buildIntent(Context context, ContentMessage message, String extrasJson,
                                     boolean showNotification, String uuid) {
        if (context == null || extrasJson == null || extrasJson.isEmpty()) return null;
        Bundle extras = toBundle(extrasJson);
        if (extras == null) return null;
        String title = extras.getString("title", "");
        String content = extras.getString("content", "");
        if (message != null && message.getPayload() != null && title.isEmpty()) {
            try {
                JSONObject notice = JSON.parseObject(message.getPayload().getContent());
                if (notice != null) {
                    title = notice.getString("title") == null ? "" : notice.getString("title");
                    content = notice.getString("content") == null ? "" : notice.getString("content");
                }
            } catch (Exception ignored) {
            }
        }
        if (uuid != null) extras.putString("pushMessageId", uuid);
        if (showNotification) {
            return NotificationIntentBuilder.build(context, message, title, content, null, extras, -1);
        }
        extras.putString("pushMessageTitle", title);
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), NotificationIntentBuilder.MAIN_ACTIVITY);
        intent.putExtra("notification_bundle", extras);
        return intent;
    }

    /** A companion's voice call is waiting to be grabbed; in the background it becomes a notification. */
    public static void route(Context context, ContentMessage message, VoiceCallCMDBean bean) {
        if (context == null || bean == null) return;
        if (!AppMaster.getInstance().isAppBackground()) return;
        Bundle extras = new Bundle();
        extras.putInt("notify_type", 3001);
        String name = bean.getCaller() == null ? "" : bean.getCaller().getUsername();
        NotificationIntentBuilder.build(context, message, "1v1通话",
                bean.getDesc() != null ? bean.getDesc() : name, null, extras, -1);
    }

    static Bundle toBundle(String json) {
        JSONObject o;
        try {
            o = JSON.parseObject(json);
        } catch (Exception e) {
            return null;
        }
        if (o == null) return null;
        Bundle b = new Bundle();
        for (Map.Entry<String, Object> e : o.entrySet()) {
            Object v = e.getValue();
            String k = e.getKey();
            if (v instanceof Integer) b.putInt(k, (Integer) v);
            else if (v instanceof Long) b.putLong(k, (Long) v);
            else if (v instanceof Boolean) b.putBoolean(k, (Boolean) v);
            else if (v instanceof Number) b.putDouble(k, ((Number) v).doubleValue());
            else if (v != null) b.putString(k, v.toString());
        }
        // room ids are read as longs
        for (String k : new String[]{"TYPE_CHAT_ROOM_ID", "TYPE_CHAT_ROOM_TYPE"}) {
            if (o.containsKey(k)) b.putLong(k, o.getLongValue(k));
        }
        String scheme = o.getString("url_scheme");
        if (scheme != null && !scheme.isEmpty()) {
            JPushContentExtras link = new JPushContentExtras();
            link.setUrlScheme(scheme);
            b.putParcelable("NOTIFY_J_PUSH_CONTENT_EXTRAS_KEY", link);
            if (!o.containsKey("notify_type")) b.putInt("notify_type", 21);
        }
        return b;
    }
}
