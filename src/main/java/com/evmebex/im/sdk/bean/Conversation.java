package com.evmebex.im.sdk.bean;

import android.content.Context;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.util.MessageStore;

import java.util.List;

/**
 * A conversation of the IM user, kept in the IM database. Its id is "type:own id:other id" (see
 * IMUtil.createConversationId); parse() reads the type and both ids back from it. timestamp is the
 * time of its last change, in epoch milliseconds as text.
 */
@Table("conversation")
public class Conversation {

    @PrimaryKey(AssignType.BY_MYSELF)
    @Column("id")
    private String id;

    @Column("type")
    private int type;

    @Column("timestamp")
    private String timestamp;

    private transient String userId;
    private transient String targetId;

    public Conversation() {
    }

    /** A conversation for this id, with its type and ids read from it. */
    public static Conversation parse(String id) {
        Conversation conversation = new Conversation();
        conversation.id = id;
        conversation.parse();
        return conversation;
    }

    /** Reads type, own id and other id from the id. */
    public void parse() {
        if (id == null) return;
        String[] parts = id.split(":", 3);
        if (parts.length > 0) {
            try {
                type = Integer.parseInt(parts[0]);
            } catch (NumberFormatException e) {
                type = MessageType.Unknown.getValue();
            }
        }
        userId = parts.length > 1 ? parts[1] : null;
        targetId = parts.length > 2 ? parts[2] : null;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public MessageType getType() { return MessageType.fromValue(type); }
    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public String getUserId() { return userId; }
    public String getTargetId() { return targetId; }

    /** The newest message of this conversation, or null. */
    public ChatContentMessage getLastMessage(Context context) {
        List<ChatContentMessage> list = MessageStore.getChatMessages(id, null, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Marks every received, unread message of this conversation as read. */
    public void markAllMessagesAsRead() {
        MessageStore.markMessagesRead(id);
    }
}
