package framework.common.chatroom.ui.listener;

import com.evmebex.android.chatroom.GameInfoEntity;

/**
 * The new-play room screen as its "more" panel (ChatRoomBottomMoreView) tells it what the user
 * picked: the room's messages, a game to start, the speaker muted or not.
 */
public interface ImageLoader2 {
    void onMessageMenuClick();

    void onGameMenuClick(GameInfoEntity gameInfo);

    void onSpeakerMuted(boolean muted);
}
