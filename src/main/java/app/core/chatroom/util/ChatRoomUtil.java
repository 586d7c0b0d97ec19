package app.core.chatroom.util;

import java.util.ArrayList;

import com.evmebex.chatroom.entity.ChatRoomInfo;

import app.core.chatroom.manager.ChatRoomManager;

/**
 * The default handling of a new-play room page leaving its game mode: the room's game (its game
 * seats, the game's voice channel and the running game in the room info) is dropped, so the room
 * is an ordinary room again.
 */
public final class ChatRoomUtil {

    private ChatRoomUtil() {
    }

    public static void leaveGame(Object view) {
        ChatRoomManager manager = ChatRoomManager.getInstance();
        manager.setGameModelSeats(new ArrayList<>(), true);
        manager.setGameMethod("");
        ChatRoomInfo info = manager.getChatRoomInfo();
        if (info != null) {
            info.setGaming(null);
        }
    }
}
