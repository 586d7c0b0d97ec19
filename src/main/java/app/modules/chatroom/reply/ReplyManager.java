/*
 * Holds at most one reply target: setting a new one replaces the old, and clear drops it so
 * hasReply turns false.
 */
package app.modules.chatroom.reply;

import java.util.HashMap;
import java.util.Map;

/**
 * The message the user is replying to while typing: who and what, sent along as "reply".
 */
public final class ReplyManager {
    private static final ReplyManager INSTANCE = new ReplyManager();
    private Map<String, String> replyInfo;

    private ReplyManager() {
    }

    public static ReplyManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setReply(String userId, String userName, String content) {
        // A fresh map is built each time and nulls become "", so every stored map has all three
        // keys.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId == null ? "" : userId);
        map.put("username", userName == null ? "" : userName);
        map.put("content", content == null ? "" : content);
        replyInfo = map;
    }

    public synchronized boolean hasReply() {
        return replyInfo != null;
    }

    public synchronized Map<String, String> getReplyInfo() {
        // Returns a copy, so callers cannot change the stored reply; returns null when there is
        // none.
        return replyInfo == null ? null : new HashMap<>(replyInfo);
    }

    public synchronized void clear() {
        replyInfo = null;
    }
}
