/*
 * Keeps a newest-first list of user ids for each signed-in user, stored as one comma-joined string
 * in SPHelper under a key built from the current user's id. add reads the list through list, moves
 * the id to the front and writes it back.
 */
package app.lib.main.data.contact;

import android.text.TextUtils;

import com.evmebex.android.lib.mmkv.SPHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.user.UserSession;

/**
 * The users the signed-in user last shared to or chatted with, newest first (at most MAX), kept
 * per user.
 */
public class RecentChats {
    public static final int MAX = 20;

    private static String key() {
        return "recent_chats_" + UserSession.getUserId();
    }

    public static synchronized void add(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        List<String> ids = list();
        // Removing the id first keeps each id only once, so adding an id that is already third
        // moves it to the front instead of duplicating it.
        ids.remove(userId);
        ids.add(0, userId);
        while (ids.size() > MAX) {
            ids.remove(ids.size() - 1);
        }
        SPHelper.write(key(), TextUtils.join(",", ids));
    }

    public static synchronized List<String> list() {
        String stored = SPHelper.readString(key(), "");
        List<String> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(stored)) {
            ids.addAll(Arrays.asList(stored.split(",")));
        }
        return ids;
    }
}
