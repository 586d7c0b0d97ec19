package base.common.pay.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/** Loads what the recharge page shows. */
public interface PayRechargePresenter extends MvpPresenter<PayRechargeView> {
    void loadRechargeList();

    void loadBalance();

    void loadShowLuck();
}
