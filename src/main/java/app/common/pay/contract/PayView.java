package app.common.pay.contract;

import com.evmebex.android.chatroom.entity.BalanceEntity;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.pay.bean.PayOrderInfo;
import com.evmebex.pay.bean.PayOrderInfoBean;
import com.evmebex.pay.bean.PayPlatform;

import java.util.List;

/** The pay part of the pay screen (the view of {@link PayPresenter}). */
public interface PayView extends MvpView {
    void onBalanceLoaded(BalanceEntity entity);

    void onPayPlatformsLoaded(List<PayPlatform> platforms);

    /**
     * The server made the pay order: orderInfo, its pay_params for the channel, the order's tag
     * (order id) and the payment's trans no.
     */
    void onPayOrderCreated(PayOrderInfo orderInfo, PayOrderInfoBean orderInfoBean, String orderTag, String paymentTransNo);

    /** The payment could not be started: the pay button is ready again. */
    void resetPayState();

    void finishPage();
}
