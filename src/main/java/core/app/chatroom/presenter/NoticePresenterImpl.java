/*
 * Loads a room's notice with a GET to /chatroom/notice and passes either the notice or the error
 * message to the attached NoticeView, ending its request state in both cases.
 */
package core.app.chatroom.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.chatroom.entity.Notice;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import core.app.chatroom.contract.NoticePresenter;
import core.app.chatroom.contract.NoticeView;

/**
 * Asks the server for the notice of a room (/chatroom/notice).
 */
public class NoticePresenterImpl extends MvpBasePresenter<NoticeView> implements NoticePresenter {

    @Override
    public void loadNotice(long roomId) {
        ApiClient.get(getLifecycleProvider(), "/chatroom/notice", ApiClient.params("room_id", roomId),
                Notice.class, new ApiRequest<Notice>(getMvpView(), notice -> {
                    // The view is read again inside the callback because it may have detached
                    // while the request ran; a null view drops the answer.
                    NoticeView view = getMvpView();
                    if (view != null) {
                        view.showNotice(notice);
                        view.onRequestEnd();
                    }
                }, error -> {
                    NoticeView view = getMvpView();
                    if (view != null) {
                        view.showError(error.getErrorMsg());
                        view.onRequestEnd();
                    }
                }));
    }
}
