/*
 * Sends an order's game account, given as a JSON string, to the server and reports back to the
 * attached view. submitAccount shows loading and posts order_id, account and password as form
 * fields. On success it clears loading and calls onAccountSubmitted; on error it clears loading
 * and calls showError.
 */
package app.modules.play.replay.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmebex.android.lib.mvp.MvpBasePresenter;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.modules.play.replay.contract.PlayAccountPresenter;
import app.modules.play.replay.contract.PlayAccountView;

/**
 * Posts the order's game account to /order/game_account/submit (order_id, account, password).
 */
public class PlayAccountPresenterImpl extends MvpBasePresenter<PlayAccountView> implements PlayAccountPresenter {

    @Override
    public void submitAccount(String json) {
        JSONObject fields = JSON.parseObject(json);
        // The view may already be detached; loading is shown only when one is attached.
        PlayAccountView view = getMvpView();
        if (view != null) {
            view.showLoading();
        }
        ApiClient.post(getLifecycleProvider(), "/order/game_account/submit",
                ApiClient.params("order_id", fields.getString("order_id"), "account", fields.getString("account"),
                        "password", fields.getString("password")), null,
                new ApiRequest<Object>(getMvpView(), data -> {
                    // The view is looked up again because it may have detached while the request
                    // ran; if it has, nothing is reported.
                    PlayAccountView v = getMvpView();
                    if (v != null) {
                        v.dismissLoading();
                        v.onAccountSubmitted();
                    }
                }, e -> {
                    // Loading is dismissed before the error text is shown, mirroring the success
                    // path.
                    PlayAccountView v = getMvpView();
                    if (v != null) {
                        v.dismissLoading();
                        v.showError(e.getErrorMsg());
                    }
                }));
    }
}
