/*
 * Extends the new-play room presenter with two topic room requests sent through ApiClient and with
 * the room push callbacks it receives after registering itself with ChatMessageManager. Pushed
 * lock and topic changes and the answers of both requests reach the screen only while it is alive.
 */
package app.core.chatroom.fragment.play.person.room.contract;

import com.evmebex.android.chatroom.newplay.ChatRoomPersonEncrypt;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonTopicChange;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.TopicRoomSeatsInfo;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.game.ChatRoom4BasePersonFragment;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.module.chatroom.fragment.room.base.play.presenter.BasePlayPresenterImpl;
import core.chat.room.message.ChatMessageManager;
import kotlin.jvm.functions.Function1;

/**
 * The presenter of a topic (person) room: besides joining and what every new-play room does, it
 * switches the user's mic on a seat and reloads the seats after a frame the screen missed. It
 * receives the room's pushes (a Transfer) and hands the topic room's lock and topic changes to the screen.
 */
public class ChatRoomPersonPresenter<V extends ChatRoom4BasePersonFragment> extends BasePlayPresenterImpl<V>
        implements ChatRoomPresenter, ChatMessageManager.Transfer {

    public ChatRoomPersonPresenter(V view) {
        super(view);
        // Registers in the constructor, so pushes can arrive as soon as the presenter exists.
        ChatMessageManager.getInstance().addTransfer(this);
    }

    @Override
    public void topicRoomEncrypt(ChatRoomPersonEncrypt encrypt) {
        if (view.isAlived()) {
            view.onEncryptChanged(encrypt);
        }
    }

    @Override
    public void topicRoomTopicChange(ChatRoomPersonTopicChange change) {
        if (view.isAlived()) {
            view.onTopicChange(change);
        }
    }

    @Override
    public void setMicMode(long roomId, String userId, int mode, Function1<Boolean, Boolean> allowed) {
        // The caller's callback hears true on success and false on failure, whether or not the
        // screen is still alive.
        ApiClient.post(view, "/chatroom/person/mic", ApiClient.params("room_id", roomId, "user_id", userId, "mode", mode),
                null, new ApiRequest<Object>(null, data -> {
                    if (allowed != null) {
                        allowed.invoke(true);
                    }
                }, error -> {
                    if (allowed != null) {
                        allowed.invoke(false);
                    }
                    if (view.isAlived()) {
                        view.onGeneralError(error.getErrorCode(), error.getErrorMsg());
                    }
                }));
    }

    @Override
    public void refreshSeatFrame(long roomId, long frameId) {
        // Reloads the seats of the given frame as TopicRoomSeatsInfo.
        ApiClient.get(view, "/chatroom/person/seats", ApiClient.params("room_id", roomId, "frame_id", frameId),
                TopicRoomSeatsInfo.class, new ApiRequest<TopicRoomSeatsInfo>(null, seats -> {
                    if (seats != null && view.isAlived()) {
                        // Hands the frame id from the answer and both seat lists, those on a seat
                        // and those under, to the screen.
                        view.onSeatsChanged(seats.getId(), 1, seats.getOnSeatList(), seats.getUnderSeatList());
                    }
                }, error -> {
                    if (view.isAlived()) {
                        // A failed reload is reported to the screen with false and the error.
                        view.onLoadError(false, error);
                    }
                }));
    }
}
