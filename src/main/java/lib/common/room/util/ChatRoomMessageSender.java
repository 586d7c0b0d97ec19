package lib.common.room.util;

import android.text.TextUtils;

import com.evmebex.android.lib.utils.ToastUtil;

import app.core.chatroom.card.UserCardManager;

/**
 * The room screen's sendRoomMessage hands on two kinds of content: the user of a tapped seat, avatar or
 * name in its message list, whose card it opens (as the bomb-cat room calls
 * UserCardHelper.showUserCard(roomId, userId, true, false)), and its tips (showTip: "上麦成功", a refusal's
 * reason), which it shows to the user.
 */
public final class ChatRoomMessageSender {
    private static final ChatRoomMessageSender INSTANCE = new ChatRoomMessageSender();

    public static ChatRoomMessageSender getInstance() {
        return INSTANCE;
    }

    /** roomId: the room the card is opened over; content: whose card, or a tip; the two flags are the room's. */
    public void sendText(String roomId, String content, boolean fromRoom, boolean fromCard) {
        if (TextUtils.isDigitsOnly(content)) {
            UserCardManager.getInstance().showUserCard(roomId, content);
        } else {
            ToastUtil.s(content);
        }
    }
}
