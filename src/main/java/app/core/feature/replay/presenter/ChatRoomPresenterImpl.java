/*
 * Loads the room home for a page, scene and tag, showing the loader until the answer or the error
 * arrives.
 */
package app.core.feature.replay.presenter;

import com.evmebex.android.chatroom.MainTabChatRoomData;
import com.evmebex.android.lib.mvp.MvpBasePresenter;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.feature.replay.contract.ChatRoomPresenter;
import app.core.feature.replay.contract.ChatRoomView;

/**
 * The room home's data from the server (/chatroom/home: rooms of a tag from offset pageIndex, the
 * tags, banners and ranks); the view shows its loader meanwhile.
 */
public class ChatRoomPresenterImpl extends MvpBasePresenter<ChatRoomView> implements ChatRoomPresenter {
    /**
     * Each call replaces this, so cancelRequestOnDestroy cancels only the latest request.
     */
    private ApiRequest<MainTabChatRoomData> request;

    @Override
    public void requestRooms(int pageIndex, int sceneType, String tag) {
        ChatRoomView view = getMvpView();
        if (view != null) {
            view.showLoading();
        }
        request = new ApiRequest<>(view, data -> {
            // The view is looked up again in the callback, so a view detached meanwhile receives
            // nothing.
            ChatRoomView v = getMvpView();
            if (v != null) {
                v.dismissLoading();
                v.showChatRoomData(sceneType, data);
            }
        }, error -> {
            ChatRoomView v = getMvpView();
            if (v != null) {
                v.dismissLoading();
                // The view receives the server's error code along with the message.
                v.onLoadFailed(error.getErrorCode(), error.getErrorMsg());
            }
        });
        // A null tag is sent as an empty string, and pageIndex goes out as offset.
        ApiClient.get(getLifecycleProvider(), "/chatroom/home", ApiClient.params("tag", tag == null ? "" : tag,
                "offset", pageIndex, "scene_type", sceneType), MainTabChatRoomData.class, request);
    }

    @Override
    public void cancelRequestOnDestroy() {
        if (request != null) {
            request.cancel();
        }
    }
}
