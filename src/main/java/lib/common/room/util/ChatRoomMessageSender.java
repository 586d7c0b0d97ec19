package lib.common.room.util;

import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * Sends a line to a room's public chat through the server.
 */
public final class ChatRoomMessageSender {
    private static final ChatRoomMessageSender INSTANCE = new ChatRoomMessageSender();

    public static ChatRoomMessageSender getInstance() {
        return INSTANCE;
    }

    /**
     * @param showError whether a refusal is shown to the user
     * @param silent    whether the line is a system line (not shown as the user's words)
     */
    public void sendText(String roomId, String content, boolean showError, boolean silent) {
        if (StringUtils.isEmptyOrNullStr(content)) {
            return;
        }
        ApiClient.post(null, "/chatroom/message/send",
                ApiClient.params("room_id", roomId, "content", content, "type", silent ? 0 : 1), null,
                new ApiRequest<Object>(null, ignored -> {
                }, error -> {
                    if (showError && !StringUtils.isEmptyOrNullStr(error.getErrorMsg())) {
                        ToastUtil.s(error.getErrorMsg());
                    }
                }));
    }
}
