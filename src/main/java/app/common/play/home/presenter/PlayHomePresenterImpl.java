/*
 * Fetches the play home feed one page at a time and the hot rooms for the feed's room block, and
 * gives both to the attached view. Each callback looks up the view again, because the view may
 * detach while a request is running.
 */
package app.common.play.home.presenter;

import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.replay.bean.PlayHomeFeedData;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.common.play.home.contract.PlayHomePresenter;
import app.common.play.home.contract.PlayHomeView;
import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The feed from /play/home/feed (p: the page), the hot rooms from /play/home/hot_rooms.
 */
public class PlayHomePresenterImpl extends MvpBasePresenter<PlayHomeView> implements PlayHomePresenter {

    @Override
    public void loadFeeds(int page) {
        // The view can be null when nothing is attached; the request still goes out.
        PlayHomeView view = getMvpView();
        if (view != null) {
            view.showLoading();
        }
        // The page goes to the server as the p query parameter.
        ApiClient.get(getLifecycleProvider(), "/play/home/feed", ApiClient.params("p", page), PlayHomeFeedData.class,
                new ApiRequest<PlayHomeFeedData>(getMvpView(), data -> {
                    // Looked up again because the view may have detached while the request was
                    // out.
                    PlayHomeView v = getMvpView();
                    if (v != null) {
                        v.dismissLoading();
                        v.onFeedsLoaded(data);
                    }
                }, e -> {
                    // On failure the loading state is still closed, so the spinner does not stay
                    // up.
                    PlayHomeView v = getMvpView();
                    if (v != null) {
                        v.dismissLoading();
                        v.showError(e.getErrorMsg());
                        // A null page tells the view that this page failed, as its contract says.
                        v.onFeedsLoaded(null);
                    }
                }));
    }

    @Override
    public void loadHotChatRooms() {
        // No query parameters; a TypeToken keeps the List element type that generics would
        // otherwise lose.
        ApiClient.get(getLifecycleProvider(), "/play/home/hot_rooms", null,
                new TypeToken<List<ChatRoomEntity>>() { }.getType(),
                new ApiRequest<List<ChatRoomEntity>>(getMvpView(), data -> {
                    PlayHomeView v = getMvpView();
                    // A null list is dropped and no error handler is given, so a failed load
                    // leaves the rooms as they were.
                    if (v != null && data != null) {
                        v.updateChatRoomEntities(data);
                    }
                }));
    }
}
