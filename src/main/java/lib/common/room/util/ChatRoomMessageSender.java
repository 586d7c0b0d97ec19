package lib.common.room.util;

import app.core.chatroom.card.UserCardManager;

/**
 * Opens a user's card over a room: the room screen calls it (through its sendRoomMessage) with the
 * user of a tapped seat, avatar or name in its message list, as the bomb-cat room calls
 * UserCardHelper.showUserCard(roomId, userId, true, false).
 */
public final class ChatRoomMessageSender {
    private static final ChatRoomMessageSender INSTANCE = new ChatRoomMessageSender();

    public static ChatRoomMessageSender getInstance() {
        return INSTANCE;
    }

    /** roomId: the room the card is opened over; userId: whose card; the two flags are the room's. */
    public void sendText(String roomId, String userId, boolean fromRoom, boolean fromCard) {
        UserCardManager.getInstance().showUserCard(roomId, userId);
    }
}
