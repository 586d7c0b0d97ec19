/*
 * Loads one page of the users who ordered from me and shows the view's loading state while the
 * request runs. Both the success and failure paths dismiss the loading state first, then show the
 * data or the error message.
 */
package app.core.play.replay.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.replay.bean.AboutPersonData;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.play.replay.contract.AboutPersonPresenter;
import app.core.play.replay.contract.TrackEvent;

/**
 * The users who ordered from me: /order/about_users (page, time_stamp).
 */
public class ProfileNavigator extends MvpBasePresenter<TrackEvent> implements AboutPersonPresenter {

    @Override
    public void loadAboutUsers(int page, int timeStamp) {
        // Loading starts before the request goes out. If the view is already gone nothing is
        // shown, and the callbacks check for the view again before dismissing.
        TrackEvent view = getMvpView();
        if (view != null) {
            view.showLoading();
        }
        ApiClient.get(getLifecycleProvider(), "/order/about_users", ApiClient.params("page", page, "time_stamp", timeStamp),
                AboutPersonData.class, new ApiRequest<AboutPersonData>(getMvpView(), data -> {
                    TrackEvent v = getMvpView();
                    if (v != null) {
                        v.dismissLoading();
                        v.showData(data);
                    }
                }, e -> {
                    TrackEvent v = getMvpView();
                    if (v != null) {
                        v.dismissLoading();
                        v.showError(e.getErrorMsg());
                    }
                }));
    }
}
