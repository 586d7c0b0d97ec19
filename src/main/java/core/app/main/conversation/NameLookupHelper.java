package core.app.main.conversation;

import android.app.Activity;

import com.evmebex.android.core.entitys.FriendsEntity;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.framework.Callback;
import com.evmebex.greendao.model.StrangerEntity;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.bean.ExtBean;

import shared.modules.storage.AccountStore;

/**
 * The names and faces the chat list shows for a user: kept in the friend and stranger stores,
 * refreshed from the sender data every received message carries (its ext), converted when a user
 * turns from stranger to friend or back, and looked up for a chat title (remark name first).
 */
public final class NameLookupHelper {
    /** Broadcast when the contact names changed and the lists should be drawn again. */
    public static final String ACTION_REFRESH = "ACTION_CONTACT_NAMES_CHANGED";
    private static final NameLookupHelper INSTANCE = new NameLookupHelper();

    public static NameLookupHelper getInstance() {
        return INSTANCE;
    }

    /** Tells the contact lists to redraw their names (after a follow or a remark change). */
    public void refresh() {
        BroadcastCenter.getInstance().action(ACTION_REFRESH).broadcast();
    }

    /** Takes the sender's current name, avatar and number from a received message, and saves the friend. */
    public static void updateFriend(FriendsEntity friend, ContentMessage message) {
        if (friend == null || message == null) {
            return;
        }
        ExtBean ext = message.getExtBean();
        if (ext != null) {
            if (notEmpty(ext.getUsername())) friend.setUsername(ext.getUsername());
            if (notEmpty(ext.getAvatar())) friend.setAvatar(ext.getAvatar());
            if (notEmpty(ext.getGouhao())) friend.setGouhao(ext.getGouhao());
        }
        friend.setUpdate_time(String.valueOf(message.getTimestamp()));
        AccountStore.friends().update(friend);
    }

    /** As updateFriend, for a stranger (its tag too). */
    public static void updateStranger(StrangerEntity stranger, ContentMessage message) {
        if (stranger == null || message == null) {
            return;
        }
        ExtBean ext = message.getExtBean();
        if (ext != null) {
            if (notEmpty(ext.getUsername())) stranger.setNickName(ext.getUsername());
            if (notEmpty(ext.getAvatar())) stranger.setAvatar(ext.getAvatar());
            if (notEmpty(ext.getGouhao())) stranger.setGouhao(ext.getGouhao());
            if (notEmpty(ext.getTag())) stranger.setTag(ext.getTag());
        }
        stranger.setUpdate_time(String.valueOf(message.getTimestamp()));
        stranger.setLastUpdateTime(message.getTimestamp());
        AccountStore.strangers().saveStranger(stranger);
    }

    public static StrangerEntity toStranger(FriendsEntity friend) {
        StrangerEntity stranger = new StrangerEntity();
        stranger.setUserId(friend.getUser_id());
        stranger.setNickName(friend.getUsername());
        stranger.setAvatar(friend.getAvatar());
        stranger.setGouhao(friend.getGouhao());
        stranger.setUpdate_time(friend.getUpdate_time());
        return stranger;
    }

    public static FriendsEntity toFriend(StrangerEntity stranger) {
        FriendsEntity friend = new FriendsEntity();
        friend.setUser_id(stranger.getUserId());
        friend.setUsername(stranger.getNickName());
        friend.setAvatar(stranger.getAvatar());
        friend.setGouhao(stranger.getGouhao());
        friend.setUpdate_time(stranger.getUpdate_time());
        return friend;
    }

    /**
     * The name to title a chat with: the friend's remark (or name), else the stranger's nickname,
     * else the name given. Answers on the caller's thread.
     */
    public static void loadRemarkName(Activity activity, String userId, String userName, Callback<String> callback) {
        String name = null;
        FriendsEntity friend = AccountStore.friends().get(userId);
        if (friend != null) {
            name = friend.getName_cn();
        }
        if (!notEmpty(name)) {
            StrangerEntity stranger = AccountStore.strangers().getStranger(userId);
            if (stranger != null) {
                name = stranger.getNickName();
            }
        }
        if (!notEmpty(name)) {
            name = userName;
        }
        if (callback != null && (activity == null || !activity.isFinishing())) {
            callback.call(name);
        }
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
