/*
 * Posts a report about a room user with the chosen reason and the type "user". A toast shows
 * either way: a fixed done message on success, or the server's error message on failure.
 */
package core.module.chatroom.helper;

import android.content.Context;

import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.chatroom.R;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * Reports a user of a room to the server with the reason the reporter picked.
 */
public final class ChatRoomReporter {
    private static final ChatRoomReporter INSTANCE = new ChatRoomReporter();

    public static ChatRoomReporter getInstance() {
        return INSTANCE;
    }

    public void report(Context context, String roomId, String reportedUserId, String reason) {
        // The answer body is ignored; only whether the call succeeded matters.
        ApiClient.post(null, "/chatroom/report",
                ApiClient.params("room_id", roomId, "user_id", reportedUserId, "reason", reason, "type", "user"), null,
                new ApiRequest<Object>(null, ignored -> ToastUtil.s(R.string.chat_room_report_done),
                        error -> ToastUtil.s(error.getErrorMsg())));
    }
}
