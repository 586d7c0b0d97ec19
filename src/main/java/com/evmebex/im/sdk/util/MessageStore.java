package com.evmebex.im.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.bean.ContentMessage;

import java.util.ArrayList;
import java.util.List;

import imlib.internal.core.base.DbHelper;

/**
 * Chat messages of the signed-in IM user, in the IM database (table of ChatContentMessage).
 * Saving a message also records its conversation.
 */
public final class MessageStore {

    private MessageStore() {
    }

    private static LiteOrm db() {
        return DbHelper.getInstance().getDataBase();
    }

    /**
     * Stores a message and returns the stored copy (a ChatContentMessage with its row id). A
     * received message starts unacknowledged; a message that is already stored (same uuid) is not
     * stored twice. Null when it can't be stored.
     */
    public static ContentMessage saveContentMessage(ContentMessage message, boolean received) {
        if (message == null) return null;
        try {
            LiteOrm db = db();
            if (!TextUtils.isEmpty(message.getUuid())) {
                ChatContentMessage existing = findByUuid(db, message.getUuid());
                if (existing != null && message instanceof ChatContentMessage && ((ChatContentMessage) message).getId() == existing.getId()) {
                    // the stored message saved again (sent after its upload): the caller's copy stays the one
                    db.update(message);
                    return message;
                }
                if (existing != null) return existing;
            }
            ChatContentMessage chat = message instanceof ChatContentMessage ? (ChatContentMessage) message : copy(message);
            if (received) {
                chat.setDirect(ChatContentMessage.ChatMessageDirect.Receive);
                if (chat.getStatus() == null) chat.setStatus(ChatContentMessage.ChatMessageStatus.Unacked);
            } else if (chat.getDirect() == null) {
                chat.setDirect(ChatContentMessage.ChatMessageDirect.Send);
            }
            if (TextUtils.isEmpty(chat.getTimestampStr())) {
                chat.setTimestamp(System.currentTimeMillis());
            }
            if (db.insert(chat) < 0) return null;
            if (!TextUtils.isEmpty(chat.getConversationId())) {
                ConversationStore.saveOrUpdateConversation(chat.getConversationId());
            }
            return chat;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static ChatContentMessage copy(ContentMessage m) {
        ChatContentMessage c = new ChatContentMessage();
        c.setConversationId(m.getConversationId());
        c.setMessageTypeValue(m.getMessageTypeValue());
        c.setPayloadTypeValue(m.getPayloadTypeValue());
        c.setSenderId(m.getSenderId());
        c.setReceiverId(m.getReceiverId());
        c.setRole(m.getRole());
        c.setTimestampStr(m.getTimestampStr());
        c.setUuid(m.getUuid());
        c.setPayloadStr(m.getPayloadStr());
        c.setOffline(m.isOffline());
        return c;
    }

    private static ChatContentMessage findByUuid(LiteOrm db, String uuid) {
        QueryBuilder<ChatContentMessage> qb = QueryBuilder.create(ChatContentMessage.class).whereEquals("uuid", uuid);
        List<ChatContentMessage> list = db.query(qb);
        return list.isEmpty() ? null : list.get(0);
    }

    public static ChatContentMessage getChatMessage(long id) {
        try {
            return db().queryById(id, ChatContentMessage.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The newest message whose content names this order id and contains the given text (the
     * order card of a chat), or null.
     */
    public static ChatContentMessage getChatMessage(String orderId, String text) {
        if (TextUtils.isEmpty(orderId)) return null;
        try {
            QueryBuilder<ChatContentMessage> qb = QueryBuilder.create(ChatContentMessage.class).appendOrderDescBy("id");
            for (ChatContentMessage m : db().query(qb)) {
                String content = m.getContent();
                if (content != null && content.contains(orderId) && (text == null || content.contains(text) || String.valueOf(m.getExt()).contains(text))) {
                    return m;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Messages of a conversation, newest first: those stored before beforeId (all when null), at
     * most limit of them (no limit when limit is 0 or less). Never null.
     */
    public static List<ChatContentMessage> getChatMessages(String conversationId, Long beforeId, int limit) {
        List<ChatContentMessage> out = new ArrayList<>();
        try {
            QueryBuilder<ChatContentMessage> qb = QueryBuilder.create(ChatContentMessage.class)
                    .whereEquals("conversationId", conversationId)
                    .appendOrderDescBy("id");
            for (ChatContentMessage m : db().query(qb)) {
                if (beforeId != null && m.getId() >= beforeId) continue;
                out.add(m);
                if (limit > 0 && out.size() >= limit) break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }

    /** The stored messages with these row ids, in the order given; ids not found are skipped. */
    public static List<ChatContentMessage> getChatMessagesByIds(Context context, Object[] ids) {
        List<ChatContentMessage> out = new ArrayList<>();
        if (ids == null) return out;
        for (Object id : ids) {
            if (id == null) continue;
            ChatContentMessage m = getChatMessage(IMUtil.parseLong(String.valueOf(id)));
            if (m != null) out.add(m);
        }
        return out;
    }

    public static int updateChatMessage(ChatContentMessage message) {
        if (message == null) return 0;
        try {
            return db().update(message);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** Sets the server uuid (when given) and the send state of a stored message. */
    public static int updateChatMessage(long id, String uuid, ChatContentMessage.ChatMessageStatus status) {
        ChatContentMessage m = getChatMessage(id);
        if (m == null) return 0;
        if (uuid != null) m.setUuid(uuid);
        m.setStatus(status);
        return updateChatMessage(m);
    }

    /** As above, and also the content the server kept and its time. */
    public static int updateChatMessage(long id, String uuid, ChatContentMessage.ChatMessageStatus status,
                                        String content, String timestampStr) {
        ChatContentMessage m = getChatMessage(id);
        if (m == null) return 0;
        if (uuid != null) m.setUuid(uuid);
        m.setStatus(status);
        if (content != null) m.setContent(content);
        if (timestampStr != null) m.setTimestampStr(timestampStr);
        return updateChatMessage(m);
    }

    public static int deleteChatMessage(long id) {
        try {
            return db().delete(WhereBuilder.create(ChatContentMessage.class).equals("id", id));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int deleteChatMessage(Context context, long id) {
        return deleteChatMessage(id);
    }

    /** Deletes every message of a conversation; returns how many. */
    public static int deleteChatMessages(String conversationId) {
        try {
            return db().delete(WhereBuilder.create(ChatContentMessage.class).equals("conversationId", conversationId));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** Received messages of a conversation that were not yet read become read. */
    public static int markMessagesRead(String conversationId) {
        int count = 0;
        try {
            LiteOrm db = db();
            QueryBuilder<ChatContentMessage> qb = QueryBuilder.create(ChatContentMessage.class)
                    .whereEquals("conversationId", conversationId)
                    .whereEquals("status", ChatContentMessage.ChatMessageStatus.Unacked);
            for (ChatContentMessage m : db.query(qb)) {
                m.setStatus(ChatContentMessage.ChatMessageStatus.Acked);
                count += db.update(m);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
}
