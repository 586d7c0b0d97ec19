package app.base.play.order.im.presenter;


/**
 * The order card of a private chat (a view, so not an MvpView: View.getContext is final and a
 * Kotlin view can't take MvpView's default getContext too): what its buttons ask for. The buyer ("boss") confirms the order
 * done, modifies or cancels it; the companion ("god") accepts, rejects or asks for the price difference.
 */
public interface PlayOrderView {
    void showLoading();

    void dismissLoading();

    void showError(String msg);

    /** Whether the card can still take results (attached to a window). */
    boolean isAlived();

    void bossOnClickOrderSucceed(String orderId);

    void bossModifyOrder(String orderId);

    void bossCancelOrder(String orderId);

    void godConsentAccentOrder(String orderId);

    void godRejectAcceptOrder(String orderId);

    void godSponsorDifferenceOrder(String orderId);
}
