package app.core.chatroom.ui.fragment.base.contract;

import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.SeatHotNumber;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonMic;
import com.evmebex.android.vip.VipLevelTipBean;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.entity.Speaking;

/**
 * The view of a new-play room as its presenter drives it (P: the presenter type).
 */
public interface EmoticonsBinder<P> {

    void onJoinRoomSuccess(boolean rejoin, ChatRoomInfo info);

    void onJoinRoomFailed(boolean rejoin, Throwable error);

    void setRoomTitleInfo(ChatRoomEntity room);

    void refreshVoiceConnect(boolean connected);

    void onImDisconnecting();

    void onImReconnectSuccess();

    void onSeatHotNumberChanged(SeatHotNumber number);

    /** The seats' hot numbers changed (the screen shows them as onSeatHotNumberChanged does). */
    default void onSeatHotNumber(SeatHotNumber number) {
        onSeatHotNumberChanged(number);
    }

    void onTreasureBoxChanged();

    void onVipLevelUp(VipLevelTipBean tip);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onSpeaking(Speaking speaking);

    /** A user's mic state changed (also raised locally when the mic permission is refused). */
    default void onPersonMic(ChatRoomPersonMic mic) {
    }
}
