package app.core.common.chat.record;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmebex.android.lib.app.AppMaster;

/**
 * Remembers the users the signed-in user last shared something to (most recent first, at most
 * {@link #MAX} of them), kept in the app's preferences.
 */
public final class ShareRecorder {
    private static final String PREFS = "share_recorder";
    private static final String KEY = "recent_user_ids";
    private static final int MAX = 20;

    private ShareRecorder() {
    }

    public static synchronized void record(String userId) {
        Context context = AppMaster.getInstance().getAppContext();
        if (context == null || userId == null || userId.isEmpty()) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        StringBuilder ids = new StringBuilder(userId);
        int count = 1;
        for (String id : prefs.getString(KEY, "").split(",")) {
            if (count >= MAX) break;
            if (!id.isEmpty() && !id.equals(userId)) {
                ids.append(',').append(id);
                count++;
            }
        }
        prefs.edit().putString(KEY, ids.toString()).apply();
    }
}
