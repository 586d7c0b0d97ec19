/*
 * Sends the join request to /chatroom/enter with the caller's parameters and routes the parsed
 * ChatRoomInfo or the error back to its view. Either answer is dropped once the view's isAlived()
 * is false. The constructor hands the presenter to the view through setPresenter, so the view must
 * be able to accept a presenter before this object is built.
 */
package app.common.room.ui.chatroom.base.presenter;

import com.evmebex.chatroom.entity.ChatRoomInfo;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * Joins a chat room through the server (/chatroom/enter) for a ChatRoomView and answers it. It hands
 * itself to the page when created.
 */
public class ChatRoomPresenter<V extends ChatRoomView> implements EmoticonsBinder {

    protected final V view;

    @SuppressWarnings("unchecked")
    public ChatRoomPresenter(V view) {
        this.view = view;
        view.setPresenter(this);
    }

    public V getView() {
        return view;
    }

    @Override
    public void joinRoom(String userId, long roomId, String password, boolean foreground, boolean force,
                         String source, String inviterId, String extra, String trace, Object callback) {
        // foreground goes to the server as 1 or 0 rather than as a boolean.
        ApiClient.post(view.getChatHostCallback(), "/chatroom/enter",
                ApiClient.params("room_id", roomId, "user_id", userId, "pwd", password,
                        "foreground", foreground ? 1 : 0, "source", source, "inviter_id", inviterId,
                        "extra", extra, "trace", trace),
                ChatRoomInfo.class, new ApiRequest<ChatRoomInfo>(null, info -> {
                    if (view.isAlived()) {
                        // A first join (force false) reports needStartSpeaking true; a refresh the
                        // page asked for (force true) reports false.
                        view.onRefreshChatRoomSuccess(!force, info);
                    }
                }, error -> {
                    if (view.isAlived()) {
                        // force is passed through unchanged as the view's rejoin flag.
                        view.onRefreshChatRoomFailed(force, error);
                    }
                }));
    }
}
