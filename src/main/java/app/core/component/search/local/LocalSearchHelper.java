/*
 * Scans the friend list kept by AccountStore and copies each matching friend's id, name, avatar
 * and number into a new UserInfoBean, so local matches can be shown like server users. The single
 * instance is created lazily inside a synchronized getter.
 */
package app.core.component.search.local;

import android.content.Context;

import com.evmebex.android.core.entitys.FriendsEntity;
import com.evmebex.greendao.model.UserInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import shared.modules.storage.AccountStore;

/**
 * Searches the user's friends on the device before the server search: a friend matches when the
 * key is part of their name, remark or number (case ignored).
 */
public final class LocalSearchHelper {
    private static LocalSearchHelper instance;

    private LocalSearchHelper() {
    }

    public static synchronized LocalSearchHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocalSearchHelper();
        }
        return instance;
    }

    public List<UserInfoBean> searchUsers(String key) {
        List<UserInfoBean> out = new ArrayList<>();
        // A null or blank key returns an empty list instead of every friend, since any name
        // contains the empty string.
        if (key == null || key.trim().isEmpty()) {
            return out;
        }
        // Trimmed and lower-cased once, so a key of "  Ab " matches a name "xaBy".
        String k = key.trim().toLowerCase(Locale.ROOT);
        for (FriendsEntity friend : AccountStore.friends().all()) {
            // The three fields are checked in turn and the first match adds the friend, so a
            // friend matching several fields still appears once.
            if (contains(friend.getUsername(), k) || contains(friend.getName_cn(), k) || contains(friend.getGouhao(), k)) {
                UserInfoBean user = new UserInfoBean();
                user.setUser_id(friend.getUser_id());
                user.setUsername(friend.getUsername());
                user.setAvatar(friend.getAvatar());
                user.setGouhao(friend.getGouhao());
                out.add(user);
            }
        }
        return out;
    }

    private static boolean contains(String value, String key) {
        // Null fields never match; both sides are lower-cased with Locale.ROOT, so matching does
        // not depend on the device language.
        return value != null && value.toLowerCase(Locale.ROOT).contains(key);
    }
}
