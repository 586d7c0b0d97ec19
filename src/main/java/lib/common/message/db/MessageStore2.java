package lib.common.message.db;

import android.content.ContentValues;

import com.evmebex.android.common.entity.SystemMessage;
import com.google.gson.Gson;

import shared.modules.storage.AccountStore;

/**
 * Writes a changed system message (its state, error text …) back into the system-message store,
 * keeping the category it was stored under.
 */
public final class MessageStore2 {

    private MessageStore2() {
    }

    public static void updateMessage(SystemMessage message) {
        if (message == null) {
            return;
        }
        String id = message.getCompositeId() != null && !message.getCompositeId().isEmpty()
                ? message.getCompositeId()
                : (message.getKey() != null ? message.getKey() : String.valueOf(message.getReceiveTime()));
        ContentValues values = new ContentValues();
        values.put("json", new Gson().toJson(message));
        AccountStore.getMessageStore().getWritableDatabase().update("system_message", values, "id = ?", new String[]{id});
    }
}
