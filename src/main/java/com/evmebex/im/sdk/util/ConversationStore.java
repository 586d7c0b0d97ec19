/*
 * Stores IM conversations in the LiteOrm database reached through DbHelper. Public methods turn
 * string ids into a Conversation with Conversation.parse, and private overloads then query,
 * insert, update or delete by its id. Each loaded row has parse() called on it before it is
 * returned. Every method catches its own exceptions, prints them, and returns null, false, 0 or an
 * empty list.
 */
package com.evmebex.im.sdk.util;

import com.evmebex.im.sdk.bean.Conversation;
import com.evmebex.im.sdk.constant.MessageType;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBase;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import imlib.internal.core.base.DbHelper;

import java.util.ArrayList;
import java.util.List;

public class ConversationStore {

    /**
     * Removes the conversation row only; its messages stay unless clear is true.
     */
    public static int deleteConversation(String id) {
        return deleteConversation(id, false);
    }

    public static boolean exists(String id) {
        return exists(Conversation.parse(id));
    }

    /**
     * Returns null both when no row has this id and when the query throws.
     */
    public static Conversation getConversation(String id) {
        try {
            DataBase db = DbHelper.getInstance().getDataBase();
            Conversation conversation = db.queryById(id, Conversation.class);
            if (conversation != null) {
                conversation.parse();
            }
            return conversation;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Results are ordered newest first by the timestamp column, and a null type returns every
     * conversation. The returned list is never null; it is empty on failure.
     */
    public static List<Conversation> getConversations(MessageType type) {
        List<Conversation> list = new ArrayList<Conversation>();
        try {
            DataBase db = DbHelper.getInstance().getDataBase();
            QueryBuilder builder = QueryBuilder.create(Conversation.class);
            builder.appendOrderDescBy("timestamp");
            if (type != null) {
                builder.whereEquals("type", type.getValue());
            }
            final List<Conversation> conversations = db.query(builder);
            if (conversations != null && !conversations.isEmpty()) {
                list.addAll(conversations);
            }
            for (final Conversation conversation : list) {
                conversation.parse();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static Conversation saveOrUpdateConversation(String id) {
        return saveOrUpdateConversation(Conversation.parse(id));
    }

    /***
     *
     * @param id 会话ID
     * @param clear 是否同时删除会话消息
     * @return 删除的会话条数
     */
    public static int deleteConversation(String id, boolean clear) {
        return deleteConversation(Conversation.parse(id), clear);
    }

    /**
     * Counts rows that match the id, reading only the id column. A count above 0 means the
     * conversation exists, and a failed query reports false.
     */
    private static boolean exists(Conversation conversation) {
        try {
            LiteOrm db = DbHelper.getInstance().getDataBase();
            QueryBuilder builder = QueryBuilder.create(Conversation.class);
            builder.columns(new String[]{"id"});
            builder.whereEquals("id", conversation.getId());
            return db.queryCount(builder) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * For an existing id, only the stored row's timestamp is refreshed and written back, and that
     * stored row is returned; other fields of the passed conversation are not saved. A new id is
     * inserted with its timestamp set to the current epoch milliseconds as a decimal string.
     */
    private static Conversation saveOrUpdateConversation(Conversation conversation) {
        try {
            DataBase db = DbHelper.getInstance().getDataBase();
            Conversation db_conversation = getConversation(conversation.getId());
            if (db_conversation != null) {
                db_conversation.setTimestamp(String.valueOf(System.currentTimeMillis()));
                db.update(db_conversation);
                return db_conversation;
            } else {
                conversation.setTimestamp(String.valueOf(System.currentTimeMillis()));
                db.insert(conversation);
                return conversation;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static int deleteConversation(Conversation conversation, boolean clear) {
        try {
            DataBase db = DbHelper.getInstance().getDataBase();
            WhereBuilder builder = WhereBuilder.create(Conversation.class);
            builder.equals("id", conversation.getId());
            int count = db.delete(builder);
            // Messages are deleted after the row. If that step throws, the method returns 0 even
            // though the row has already been removed.
            if (clear) {
                MessageStore.deleteChatMessages(conversation.getId());
            }
            return count;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

}
