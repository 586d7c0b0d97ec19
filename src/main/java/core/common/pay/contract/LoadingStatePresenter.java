package core.common.pay.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/** Asks the server whether a payment went through. */
public interface LoadingStatePresenter extends MvpPresenter<LoadingStateView> {
    void queryPayResult(String paymentTransNo);
}
