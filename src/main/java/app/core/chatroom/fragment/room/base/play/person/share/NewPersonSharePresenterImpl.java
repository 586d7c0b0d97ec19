/*
 * Runs at most one friends request at a time: each load cancels the one still pending, then starts
 * a new one. Its callbacks clear the pending reference and reach the view only while it is
 * attached. Follow friends are paged; recommend always asks for page 1. The room id is read from
 * ChatRoomManager when the request is built.
 */
package app.core.chatroom.fragment.room.base.play.person.share;

import com.evmebex.android.lib.bean.PersonTopicFriendsList;
import com.evmebex.android.lib.mvp.MvpBasePresenter;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.chatroom.manager.ChatRoomManager;

/**
 * Asks the server for the friends to share the room with (/chatroom/share/friends, "follow" or
 * "recommend") and hands them to the page; a request still running when the page goes away is
 * cancelled.
 */
public class NewPersonSharePresenterImpl extends MvpBasePresenter<NewPersonShareView> implements NewPersonSharePresenter {

    /**
     * Sent as size on every request, recommend requests included.
     */
    private static final int PAGE_SIZE = 49;

    private ApiRequest<PersonTopicFriendsList> running;

    @Override
    public void loadFollowFriends(int page, String tag) {
        load("follow", page);
    }

    @Override
    public void loadRecommendFriends() {
        load("recommend", 1);
    }

    private void load(String kind, int page) {
        // Drops a still-running earlier load, so its late answer cannot overwrite this page.
        cancelRequestOnDestroy();
        running = new ApiRequest<>(getMvpView(), list -> {
            // Cleared first, so a later cancel does not touch a request that has finished.
            running = null;
            if (isViewAttached()) {
                getMvpView().onFriendsLoaded(list);
            }
        }, error -> {
            running = null;
            if (isViewAttached()) {
                getMvpView().onLoadError(error.getErrorCode(), error.getErrorMsg());
            }
        });
        ApiClient.get(getMvpView(), "/chatroom/share/friends", ApiClient.params("kind", kind, "page", page,
                "size", PAGE_SIZE, "room_id", ChatRoomManager.getInstance().getRoomId()),
                PersonTopicFriendsList.class, running);
    }

    @Override
    public void cancelRequestOnDestroy() {
        if (running != null) {
            running.cancel();
            running = null;
        }
    }
}
