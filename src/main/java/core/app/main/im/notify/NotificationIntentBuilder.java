/*
 * Shows a message notification on the im_message channel and returns the intent a tap opens. build
 * copies the extras, adds the push id and title, picks the notification id and calls post. post
 * creates the channel, wraps the intent in a PendingIntent and notifies. A null context gives null
 * and posts nothing.
 */
package core.app.main.im.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.evmebex.im.sdk.bean.ContentMessage;

/**
 * Builds the intent a tap on a message notification opens, and posts the notification: the main
 * screen (MainActivity) with "notification_bundle" = the given extras ("notify_type" and what the
 * type needs) plus the push's id and title for the click report. The id is the message's uuid hash
 * unless one is given (>= 0).
 */
public class NotificationIntentBuilder {
    public static final String CHANNEL_ID = "im_message";
    public static final String MAIN_ACTIVITY = "com.evmebex.android.main.activity.MainActivity";

    public static Intent build(Context context, ContentMessage message, String title, String content,
                               Bitmap largeIcon, Bundle extras, int notifyId) {
        if (context == null) return null;
        // Copying the extras keeps the push keys out of the caller's Bundle.
        Bundle bundle = extras == null ? new Bundle() : new Bundle(extras);
        String uuid = message == null ? null : message.getUuid();
        // With no uuid the id key is left out, while the title is put even when null.
        if (uuid != null) bundle.putString("pushMessageId", uuid);
        bundle.putString("pushMessageTitle", title);

        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), MAIN_ACTIVITY);
        intent.putExtra("notification_bundle", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The 0x7fffffff mask clears the sign bit, so a derived id is never negative; a uuid hash
        // of -5 becomes 2147483643. Without a uuid, the clock's low bits serve as the id.
        int id = notifyId >= 0 ? notifyId : (uuid != null ? uuid.hashCode() & 0x7fffffff : (int) (System.currentTimeMillis() & 0x7fffffff));
        post(context, id, title, content, largeIcon, intent);
        return intent;
    }

    /** The same as {@link #build}, under the name the order notifications use. */
    public static Intent buildIntent(Context context, ContentMessage message, String title, String content,
                                     Bitmap largeIcon, Bundle extras, int notifyId) {
        return build(context, message, title, content, largeIcon, extras, notifyId);
    }

    static void post(Context context, int id, String title, String content, Bitmap largeIcon, Intent intent) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating an existing channel only updates its name, so the importance set by the
            // first call stays.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_HIGH));
        }
        // FLAG_IMMUTABLE exists only from API 23. Using the id as the request code gives each
        // notification its own PendingIntent, so FLAG_UPDATE_CURRENT does not overwrite another's
        // extras.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent pending = PendingIntent.getActivity(context, id, intent, flags);
        NotificationCompat.Builder b = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title == null ? "" : title)
                .setContentText(content == null ? "" : content)
                .setAutoCancel(true)
                .setContentIntent(pending);
        if (largeIcon != null) b.setLargeIcon(largeIcon);
        nm.notify(id, b.build());
    }
}
