/*
 * Fetches the message-notification switches with a GET and sends them back with a POST, handing
 * each result to the view only while it is attached and alive. Every request passes through track,
 * so cancelRequestOnDestroy can cancel all of them at once.
 */
package common.core.main.settings.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.main.entity.SettingsEntity;

import java.util.ArrayList;
import java.util.List;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import common.core.main.settings.contract.MsgPromptPresenter;
import common.core.main.settings.contract.MsgPromptView;

/**
 * The message-notification settings on the server ("/settings/msg", "/settings/msg/update").
 */
public class MsgPromptPresenterImpl extends MvpBasePresenter<MsgPromptView> implements MsgPromptPresenter {
    /**
     * Every request made by this presenter, in order; emptied only by cancelRequestOnDestroy.
     */
    private final List<ApiRequest<?>> calls = new ArrayList<>();

    /**
     * Null when the view is detached or no longer alive, so callbacks arriving late skip the UI.
     */
    private MsgPromptView view() {
        MsgPromptView view = getMvpView();
        return view != null && view.isAlived() ? view : null;
    }

    private <T> ApiRequest<T> track(ApiRequest<T> request) {
        calls.add(request);
        return request;
    }

    /**
     * Shared error path of both requests: hides the loading indicator and shows the server's
     * message.
     */
    private void onError(ApiException e) {
        MsgPromptView view = view();
        if (view != null) {
            view.dismissLoading();
            view.showError(e.getErrorMsg());
        }
    }

    @Override
    public void loadSettings() {
        ApiClient.get(getLifecycleProvider(), "/settings/msg", ApiClient.params(), SettingsEntity.class,
                track(new ApiRequest<SettingsEntity>(null, settings -> {
                    MsgPromptView view = view();
                    if (view == null) {
                        return;
                    }
                    // A null body means the server has no settings for the user.
                    if (settings == null) {
                        view.onDataEmpty();
                    } else {
                        view.onSettingsLoaded(settings);
                    }
                }, this::onError)));
    }

    @Override
    public void updateSettings(int mute, int recommend, int mprivate, int friend, int unused, int follow, int like,
                               int reply, int gift, int chatroom, int xms, int activity) {
        // Loading is shown before the post and dismissed either on success or in onError.
        MsgPromptView view = view();
        if (view != null) {
            view.showLoading();
        }
        ApiClient.post(getLifecycleProvider(), "/settings/msg/update",
                ApiClient.params("mute", mute, "recommend", recommend, "mprivate", mprivate, "friend", friend,
                        "follow", follow, "like", like, "reply", reply, "gift", gift, "chatroom", chatroom,
                        "xms", xms, "activity", activity), null,
                track(new ApiRequest<Object>(null, result -> {
                    // Looked up again because the screen may have closed while the request ran.
                    MsgPromptView v = view();
                    if (v != null) {
                        v.dismissLoading();
                        v.saveSettingsLocally();
                    }
                }, this::onError)));
    }

    @Override
    public void cancelRequestOnDestroy() {
        for (ApiRequest<?> call : calls) {
            call.cancel();
        }
        // Clearing after cancelling keeps a second call from cancelling the same requests again.
        calls.clear();
    }
}
