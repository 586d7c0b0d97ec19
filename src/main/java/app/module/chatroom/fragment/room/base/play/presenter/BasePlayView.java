package app.module.chatroom.fragment.room.base.play.presenter;

import com.evmebex.android.chatroom.entity.BalanceEntity;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;

import java.util.List;

import app.core.chatroom.ui.fragment.base.contract.EmoticonsBinder;

/**
 * The new-play room screen as its BasePlayPresenter answers it.
 */
public interface BasePlayView<P> extends EmoticonsBinder<P> {

    /** Messages of the room's list loaded (put before the ones shown). */
    void onMessagesReceived(List<ChatRoomListMsgBean> messages);

    void onBalanceUpdated(BalanceEntity balance);

    /** A gift was sent: the panel checks its free gifts again. */
    void checkFreeGift();

    /** The backpack changed. */
    void onGiftRefresh();

    void onException(Exception e);

    void onGeneralError(int code, String errorMsg);

    /** A message could not be sent (msgType: 1 text, 2 expression, 101 gift, 102 backpack gift). */
    void onSendMessageFailed(int code, String errorMsg, String content, int msgType);
}
