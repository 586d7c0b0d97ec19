package app.common.pay.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

import java.util.HashMap;

/** Loads the pay part's data and makes the pay orders. */
public interface PayPresenter extends MvpPresenter<PayView> {
    void loadBalance();

    /** The pay channels offered in this scene (1 the pay screen). */
    void loadPayPlatforms(int scene);

    /** Pays the price difference of order orderId (pay screen type 8). */
    void payWalletOrder(String orderId, int paymentType, HashMap<String, Object> params);

    /** Makes the pay order of this kind (orderType: key_pay_type) for the channel payTarget. */
    void createPayOrder(boolean isQuickOrder, int payTarget, int orderType, HashMap<String, Object> params);

    /** Reports the channel the user pays with; the server answers the payment type to use. */
    void reportPayChannelClick(int scene, int platform, int rechargeId, int amount);
}
