/*
 * Fetches one page of a tag's rooms from the server and hands the page, or the error message, to
 * the view with a load type that tells the first page from later ones. The view is looked up again
 * when the answer arrives, and nothing is shown if it is gone.
 */
package app.module.chatroom.presenter;

import com.evmebex.android.chatroom.MainTabChatRoomData;
import com.evmebex.android.lib.mvp.MvpBasePresenter;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.module.chatroom.contract.IMainTabChatRoomPresenter;
import app.module.chatroom.contract.IMainTabChatRoomView;

/**
 * A page of rooms of a tag from the server (/chatroom/home); offset 0 is the first page.
 */
public class MainTabChatRoomPresenter extends MvpBasePresenter<IMainTabChatRoomView> implements IMainTabChatRoomPresenter {

    @Override
    public void loadRooms(int offset, String tag) {
        // 0 for the first page and 1 for any later offset, e.g. offset 20 gives 1; both the
        // success and the failure path pass it on.
        int loadType = offset == 0 ? 0 : 1;
        // A null tag is sent as an empty string.
        ApiClient.get(getLifecycleProvider(), "/chatroom/home",
                ApiClient.params("tag", tag == null ? "" : tag, "offset", offset),
                MainTabChatRoomData.class, new ApiRequest<MainTabChatRoomData>(getMvpView(), data -> {
                    IMainTabChatRoomView view = getMvpView();
                    if (view != null) {
                        view.onRoomsLoaded(loadType, data);
                    }
                }, error -> {
                    IMainTabChatRoomView view = getMvpView();
                    if (view != null) {
                        view.onRoomsFailed(loadType, error.getErrorMsg());
                    }
                }));
    }
}
