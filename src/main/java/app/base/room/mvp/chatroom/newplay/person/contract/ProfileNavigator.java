package app.base.room.mvp.chatroom.newplay.person.contract;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.newplay.ChatRoomPersonExit;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonTopicChange;
import com.evmebex.chatroom.entity.msglist.ChatRoomMsgBean;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.ChatRoomPersonWarningResponse;

import app.core.chatroom.fragment.play.person.room.contract.ChatRoomPersonView;

/**
 * The topic room screen as NewPersonPresenter answers it.
 */
public interface ProfileNavigator<P> extends ChatRoomPersonView<P> {

    int getExtraPadding();

    void onViewReset();

    void onWarningReceived(@Nullable ChatRoomPersonWarningResponse response);

    void onPersonExit(ChatRoomPersonExit exit);

    void onTopicChanged(ChatRoomPersonTopicChange cmd);

    void onLoadMoreSeatsFailed(boolean refresh);

    /** A user on the seats sent a big emoji (its URL is the message content). */
    void onEmojiReceived(String userId, ChatRoomMsgBean bean);

    void onSheerCheered(String userId);
}
