package app.core.feature.replay.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Loads the user's coupons of one type (1: usable, 2: used or expired).
 */
public interface CouponPresenter extends MvpPresenter<CouponView> {
    void loadCoupons(int couponType);
}
