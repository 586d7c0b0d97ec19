package app.base.play.order.im.presenter;

import com.evmebex.android.lib.mvp.basemvps.MvpView;

/**
 * The order card of a private chat: what its buttons ask for. The buyer ("boss") confirms the order
 * done, modifies or cancels it; the companion ("god") accepts, rejects or asks for the price difference.
 */
public interface PlayOrderView extends MvpView {
    void bossOnClickOrderSucceed(String orderId);

    void bossModifyOrder(String orderId);

    void bossCancelOrder(String orderId);

    void godConsentAccentOrder(String orderId);

    void godRejectAcceptOrder(String orderId);

    void godSponsorDifferenceOrder(String orderId);
}
