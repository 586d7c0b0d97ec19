package app.core.feature.replay.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.replay.bean.CoupsBean;

import java.util.List;

/**
 * A coupon list as its presenter sees it.
 */
public interface CouponView extends MvpView {
    void showCoupons(List<CoupsBean> coupons);
}
