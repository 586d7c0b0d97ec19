/*
 * Sends the purchase and balance requests through BoxConfigApi, tied to the presenter's lifecycle,
 * and reports each answer to the attached view, skipping the view when it is already detached.
 */
package app.core.chatroom.bbox.buykey;

import android.text.TextUtils;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.utils.ToastUtil;

import app.core.base.net.ApiRequest;
import app.shared.room.api.BoxConfigApi;

/** Buys keys for coins; a refusal other than "not enough coins" is shown as a toast. */
public class BuyKeyPresenterImpl extends MvpBasePresenter<BuyKeyView> implements BuyKeyPresenter {

    @Override
    public void buyKeys(long roomId, int count) {
        BoxConfigApi.getInstance().buyKeys(getLifecycleProvider(), roomId, count, new ApiRequest<>(getMvpView(), bean -> {
            BuyKeyView view = getMvpView();
            if (view != null) {
                // Success always reports code 0; the bean's content is not read.
                view.onBuyKeysSucceed(0);
            }
        }, error -> {
            // A null error is reported as code 0.
            int code = error == null ? 0 : error.getErrorCode();
            // The toast is skipped for the no-balance code and for an empty message; the view
            // still hears every failure.
            if (code != BoxConfigApi.CODE_NO_BALANCE && error != null && !TextUtils.isEmpty(error.getErrorMsg())) {
                ToastUtil.s(error.getErrorMsg());
            }
            BuyKeyView view = getMvpView();
            if (view != null) {
                view.onBuyKeysFailed(code);
            }
        }));
    }

    @Override
    public void loadBalance() {
        // A failed load or a null balance leaves the view untouched.
        BoxConfigApi.getInstance().loadBalance(getLifecycleProvider(), new ApiRequest<>(getMvpView(), balance -> {
            BuyKeyView view = getMvpView();
            if (view != null && balance != null) {
                view.onBalanceLoaded(balance);
            }
        }, error -> { }));
    }
}
