package app.module.chatroom.message.bridge;

import com.evmebex.chatroom.entity.ChatRoomListMsgBean;

import java.util.Collections;
import java.util.List;

/**
 * Hands the room's message list (the live cache of ChatMessageManager) to the screens that show it
 * outside the room page (the floating window, the minimized room) while the room's voice service
 * runs; null when no room service runs.
 */
public final class RoomBridge {
    private static final RoomBridge INSTANCE = new RoomBridge();
    private volatile List<ChatRoomListMsgBean> source;

    public static RoomBridge getInstance() {
        return INSTANCE;
    }

    public void setSource(List<ChatRoomListMsgBean> source) {
        this.source = source;
    }

    /** the room's messages, or an empty list when no room service runs */
    public List<ChatRoomListMsgBean> getMessages() {
        List<ChatRoomListMsgBean> list = source;
        return list == null ? Collections.emptyList() : list;
    }

    public boolean hasSource() {
        return source != null;
    }
}
