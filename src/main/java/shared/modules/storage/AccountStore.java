package shared.modules.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evmebex.android.common.entity.SystemMessage;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.im.sdk.util.MessageStore;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The signed-in account's local stores used by the message screens: the system messages
 * (secretary) and the read state of conversations.
 */
public class AccountStore {

    private static SystemMessageStore messageStore;
    private static final ConversationReadStore CONVERSATIONS = new ConversationReadStore();

    public static synchronized SystemMessageStore getMessageStore() {
        if (messageStore == null) {
            messageStore = new SystemMessageStore(AppMaster.getInstance().getAppContext());
        }
        return messageStore;
    }

    public static ConversationReadStore getConversationStore() {
        return CONVERSATIONS;
    }

    /** Read state of IM conversations. */
    public static class ConversationReadStore {
        /** Marks every received message of the conversation read. */
        public void markRead(String conversationKey) {
            if (conversationKey != null) {
                MessageStore.markMessagesRead(conversationKey);
            }
        }
    }

    /**
     * The system messages kept on the device (SQLite, one row per message keyed by its
     * compositeId, or its key when it has none; the message itself as JSON).
     */
    public static class SystemMessageStore extends SQLiteOpenHelper {

        private static final String TABLE = "system_message";
        private final Gson gson = new Gson();

        SystemMessageStore(Context context) {
            super(context, "system_messages.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, receive_time INTEGER, category INTEGER, json TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        private static String idOf(SystemMessage m) {
            if (m.getCompositeId() != null && !m.getCompositeId().isEmpty()) {
                return m.getCompositeId();
            }
            return m.getKey() != null ? m.getKey() : String.valueOf(m.getReceiveTime());
        }

        private ContentValues values(SystemMessage m, int category) {
            ContentValues v = new ContentValues();
            v.put("id", idOf(m));
            v.put("receive_time", m.getReceiveTime());
            v.put("category", category);
            v.put("json", gson.toJson(m));
            return v;
        }

        /** Inserts the message or replaces the stored one with the same id. */
        public void save(SystemMessage message) {
            save(message, 0);
        }

        public void save(SystemMessage message, int category) {
            if (message != null) {
                getWritableDatabase().insertWithOnConflict(TABLE, null, values(message, category), SQLiteDatabase.CONFLICT_REPLACE);
            }
        }

        /** Writes the message back (read state, content …), under the given category. */
        public void update(SystemMessage message, int category) {
            save(message, category);
        }

        public void delete(SystemMessage message) {
            if (message != null) {
                getWritableDatabase().delete(TABLE, "id = ?", new String[]{idOf(message)});
            }
        }

        /**
         * Page `page` of pageSize messages counted from the newest (page 0 = the newest), each page
         * in receive-time order, oldest first; empty past the end.
         */
        public List<SystemMessage> getSystemMessages(int page, int pageSize) {
            List<SystemMessage> out = new ArrayList<>();
            if (page < 0 || pageSize <= 0) {
                return out;
            }
            try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"json"}, null, null, null, null,
                    "receive_time DESC", (page * pageSize) + "," + pageSize)) {
                while (c.moveToNext()) {
                    SystemMessage m = gson.fromJson(c.getString(0), SystemMessage.class);
                    if (m != null) {
                        out.add(m);
                    }
                }
            }
            Collections.reverse(out);
            return out;
        }
    }
}
