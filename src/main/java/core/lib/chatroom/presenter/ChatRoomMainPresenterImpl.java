/*
 * Fetches a home tab's rooms with a GET carrying the tab position, the room class (empty when
 * null) and offset 0. The answer or its error message goes to the view if one is still attached.
 * Only one request is kept: starting a new one cancels the previous one, even when it was for
 * another tab.
 */
package core.lib.chatroom.presenter;

import com.evmebex.android.chatroom.MainTabChatRoomData;
import com.evmebex.android.lib.mvp.MvpBasePresenter;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import core.lib.chatroom.contract.ChatRoomMainPresenter;
import core.lib.chatroom.contract.ChatRoomMainView;

/**
 * The home's rooms from the server (/chatroom/home). A newer request of the same screen replaces
 * the running one.
 */
public class ChatRoomMainPresenterImpl extends MvpBasePresenter<ChatRoomMainView> implements ChatRoomMainPresenter {

    private ApiRequest<MainTabChatRoomData> running;

    @Override
    public void loadRoomData(int position, String homeClass) {
        if (running != null) {
            running.cancel();
        }
        running = new ApiRequest<>(getMvpView(), data -> {
            // The view is read again when the answer arrives, because the screen may have detached
            // since the request started.
            ChatRoomMainView view = getMvpView();
            if (view != null) {
                view.onRoomsLoaded(position, data);
            }
        }, error -> {
            ChatRoomMainView view = getMvpView();
            if (view != null) {
                view.onRoomsFailed(position, error.getErrorMsg());
            }
        });
        ApiClient.get(getLifecycleProvider(), "/chatroom/home",
                ApiClient.params("tab", position, "tag", homeClass == null ? "" : homeClass, "offset", 0),
                MainTabChatRoomData.class, running);
    }

    @Override
    public void cancelRequestOnDestroy() {
        // Cancels and forgets the request, so a later load starts with nothing to cancel.
        if (running != null) {
            running.cancel();
            running = null;
        }
    }
}
