/*
 * Reads the current room id from ChatRoomManager at call time and sends one GET for that room's
 * wallpaper list. A non-null RoomWallpaperBean is passed to the attached view. The request is kept
 * in a field so cancelRequestOnDestroy can cancel it.
 */
package app.common.chatroom.mvp.wallpaper;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.chatroom.factory.data.bean.RoomWallpaperBean;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.chatroom.manager.ChatRoomManager;

/**
 * Asks the server for the wallpapers of the current room (and which one is on) and shows them.
 */
public class ChatRoomWallpaperPresenterImpl extends MvpBasePresenter<ChatRoomWallpaperView>
        implements ChatRoomWallpaperPresenter {

    /**
     * Only the latest request is held: a second loadWallpapers call replaces it, and only that
     * latest one is cancelled.
     */
    private ApiRequest<RoomWallpaperBean> request;

    @Override
    public void loadWallpapers() {
        long roomId = ChatRoomManager.getInstance().getRoomId();
        request = new ApiRequest<>(getMvpView(), bean -> {
            ChatRoomWallpaperView view = getMvpView();
            // A null bean, or a detached view, leaves the picker unchanged.
            if (view != null && bean != null) {
                view.showWallpapers(bean);
            }
        });
        ApiClient.get(getLifecycleProvider(), "/chatroom/wallpaper/list", ApiClient.params("room_id", roomId),
                RoomWallpaperBean.class, request);
    }

    @Override
    public void cancelRequestOnDestroy() {
        if (request != null) {
            request.cancel();
            // Clearing the field makes a repeated destroy call do nothing.
            request = null;
        }
    }
}
