package modules.app.main.helper;

import android.content.Context;

import com.evmebex.android.core.entitys.FriendsEntity;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.parse.entity.base.TagWithState;
import com.evmebex.greendao.model.StrangerEntity;

import shared.modules.storage.AccountStore;

/**
 * Keeps the conversation list current when a chat happens: a message from (or to) a friend, a
 * stranger or one of the app's own conversations (the secretary, customer service, orders, the
 * community …) puts that conversation on top with its last text, counts it unread where it was
 * received, and tells the screens to reload the list and the counts.
 */
public final class OrderNotifier {

    private OrderNotifier() {
    }

    // ------------------------------------------------------------------ friends and strangers

    /** A friend's conversation changed (a message arrived): it goes on top, one more unread. */
    public static void notifyFriend(FriendsEntity friend) {
        if (friend == null || friend.getUser_id() == null) return;
        AccountStore.friends().update(friend);
        AccountStore.tags().put(friend.getUser_id(), friend.getUsername(), friend.getAvatar(), null,
                System.currentTimeMillis(), TagType.FRIENDS);
        AccountStore.unread().increment(friend.getUser_id());
        AccountStore.notifyChanged(friend.getUser_id(), false);
    }

    /** A stranger's conversation changed (a message arrived): it goes on top, one more unread. */
    public static void notifyStranger(StrangerEntity stranger) {
        if (stranger == null || stranger.getUserId() == null) return;
        AccountStore.strangers().saveStranger(stranger);
        AccountStore.tags().put(stranger.getUserId(), stranger.getNickName(), stranger.getAvatar(), null,
                System.currentTimeMillis(), TagType.STRANGER);
        AccountStore.unread().increment(stranger.getUserId());
        AccountStore.notifyChanged(stranger.getUserId(), false);
    }

    /** The user sent something to a friend (a share): the conversation goes on top, nothing unread. */
    public static void post(FriendsEntity friend) {
        saveFriend(friend);
    }

    public static void notifyShared(FriendsEntity friend) {
        saveFriend(friend);
    }

    /** Keeps a friend's conversation (the user chatted with them). */
    public static void saveFriend(FriendsEntity friend) {
        if (friend == null || friend.getUser_id() == null) return;
        AccountStore.friends().update(friend);
        AccountStore.tags().put(friend.getUser_id(), friend.getUsername(), friend.getAvatar(), null,
                System.currentTimeMillis(), TagType.FRIENDS);
        AccountStore.notifyChanged(friend.getUser_id(), false);
    }

    /** Keeps a stranger's conversation (the user chatted with them). */
    public static void saveStranger(StrangerEntity stranger) {
        if (stranger == null || stranger.getUserId() == null) return;
        AccountStore.strangers().saveStranger(stranger);
        AccountStore.tags().put(stranger.getUserId(), stranger.getNickName(), stranger.getAvatar(), null,
                System.currentTimeMillis(), TagType.STRANGER);
        AccountStore.notifyChanged(stranger.getUserId(), false);
    }

    public static void addStranger(StrangerEntity stranger) {
        saveStranger(stranger);
    }

    /** A stranger's profile changed (name, picture): their conversation shows it. */
    public static void notifyStrangerUpdated(StrangerEntity stranger) {
        if (stranger == null || stranger.getUserId() == null) return;
        AccountStore.strangers().saveStranger(stranger);
        TagWithState t = AccountStore.tags().find(stranger.getUserId());
        if (t != null) {
            AccountStore.tags().put(stranger.getUserId(), stranger.getNickName(), stranger.getAvatar(), null,
                    t.getDateTime(), TagType.STRANGER);
        }
        AccountStore.notifyChanged(stranger.getUserId(), false);
    }

    /** A user's profile changed: the screens load it again. */
    public static void refreshUser(String userId) {
        AccountStore.friends().refreshUser(userId);
        AccountStore.notifyChanged(userId, false);
    }

    // ------------------------------------------------------------------ the app's own conversations

    /** A message in one of the app's conversations (secretary, customer service, community …) arrived. */
    public static void notifySecretary(TagType type, String content, long time, Context context) {
        String tagId = AccountStore.tagIdOf(type);
        AccountStore.tags().put(tagId, null, null, content, time > 0 ? time : System.currentTimeMillis(), type);
        AccountStore.unread().increment(tagId);
        AccountStore.notifyChanged(tagId, false);
    }

    /** The conversation of a type gets this last text (without counting it unread). */
    public static void updateTagMessage(TagType type, String content, long time, Context context) {
        String tagId = AccountStore.tagIdOf(type);
        AccountStore.tags().put(tagId, null, null, content, time > 0 ? time : System.currentTimeMillis(), type);
        AccountStore.notifyChanged(tagId, false);
    }

    /** Adds the conversation of a type (empty until its first message). */
    public static void addTag(TagType type, String content, long time, Context context) {
        updateTagMessage(type, content, time, context);
    }
}
