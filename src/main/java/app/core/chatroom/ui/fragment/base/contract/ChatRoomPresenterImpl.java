/*
 * Joins a new-play room for a fragment view. The constructor registers this object as the view's
 * presenter. joinRoom posts the room id, the current user id and the password to the enter
 * endpoint, then forwards the parsed room info or the error to the view.
 */
package app.core.chatroom.ui.fragment.base.contract;

import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.ChatRoom4NewPlayFragment;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.user.UserSession;
import app.module.chatroom.fragment.room.base.mvp.PresenterView;

/**
 * Joins a new-play room through the server (/chatroom/enter) and answers the screen. It hands
 * itself to the screen when created.
 */
public class ChatRoomPresenterImpl<V extends ChatRoom4NewPlayFragment> implements ChatRoomPresenter {

    protected final V view;

    @SuppressWarnings("unchecked")
    public ChatRoomPresenterImpl(V view) {
        // The view must also implement PresenterView, or the cast on the next line throws during
        // construction.
        this.view = view;
        ((PresenterView) view).setPresenter(this);
    }

    public V getView() {
        return view;
    }

    @Override
    public void joinRoom(long roomId, String topic, String password, boolean flushLocalData) {
        ApiClient.post(view, "/chatroom/enter",
                ApiClient.params("room_id", roomId, "user_id", UserSession.getUserId(), "pwd", password),
                ChatRoomInfo.class, new ApiRequest<ChatRoomInfo>(null, info -> {
                    // Answers are dropped once the view is no longer alive. flushLocalData goes
                    // back to the view unchanged as its rejoin flag.
                    if (view.isAlived()) {
                        view.onJoinRoomSuccess(flushLocalData, info);
                    }
                }, error -> {
                    if (view.isAlived()) {
                        view.onJoinRoomFailed(flushLocalData, error);
                    }
                }));
    }
}
