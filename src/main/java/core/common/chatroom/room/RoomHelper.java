package core.common.chatroom.room;

import com.valrodex.android.game.cards.bean.ChatRoomRoomIDBean;

/** What a game room screen answers about its room. */
public final class RoomHelper {
    private RoomHelper() {
    }

    public interface GameListener {
        /** Whether the user only watches the game. */
        boolean isSpectator(String uid);

        void onRoomSwitched(int actionType, ChatRoomRoomIDBean chatRoomRoomIDBean);

        void onVoiceStateChanged(boolean on);
    }
}
