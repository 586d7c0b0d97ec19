package modules.app.room.manager;

import app.core.chatroom.message.ChatRoomMessenger;

/** Leaves the chat room the user is in, from outside its screen (a React Native page). */
public final class ChatRoomExit {
    public static final ChatRoomExit instance = new ChatRoomExit();

    private ChatRoomExit() {
    }

    public void exit() {
        ChatRoomMessenger.getInstance().exitRoom();
    }
}
