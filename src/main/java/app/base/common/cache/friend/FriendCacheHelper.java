package app.base.common.cache.friend;

import app.shared.common.emoji.binder.EmoticonsBinder;

/**
 * After something was shared to a friend: keeps the friend in the chat list (their private
 * conversation exists), so the share shows there at once.
 */
public final class FriendCacheHelper {

    private FriendCacheHelper() {
    }

    public static void cache(String friendId) {
        EmoticonsBinder.bind(friendId);
    }
}
