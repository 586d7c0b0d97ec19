package core.common.pay.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;

/** The pay screen's result page: told whether the payment went through. */
public interface LoadingStateView extends MvpView {
    void onPayResult(boolean payResult);
}
