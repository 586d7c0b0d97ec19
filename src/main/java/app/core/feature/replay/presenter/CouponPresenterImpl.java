/*
 * Loads one type of the user's coupons, showing the loader until the list or the error message
 * arrives.
 */
package app.core.feature.replay.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.replay.bean.CoupsBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.feature.replay.contract.CouponPresenter;
import app.core.feature.replay.contract.CouponView;

/**
 * The user's coupons: /order/coupon/list (type). A failure goes to the view's showError.
 */
public class CouponPresenterImpl extends MvpBasePresenter<CouponView> implements CouponPresenter {

    @Override
    public void loadCoupons(int couponType) {
        CouponView view = getMvpView();
        if (view != null) {
            view.showLoading();
        }
        ApiClient.get(getLifecycleProvider(), "/order/coupon/list", ApiClient.params("type", couponType),
                new TypeToken<List<CoupsBean>>() { }.getType(),
                new ApiRequest<List<CoupsBean>>(getMvpView(), data -> {
                    // The view is looked up again here, so a view detached meanwhile receives
                    // nothing.
                    CouponView v = getMvpView();
                    if (v != null) {
                        v.dismissLoading();
                        // A null list is passed on as it is.
                        v.showCoupons(data);
                    }
                }, e -> {
                    CouponView v = getMvpView();
                    if (v != null) {
                        v.dismissLoading();
                        // A failure dismisses the loader before the message, just as success does.
                        v.showError(e.getErrorMsg());
                    }
                }));
    }
}
