package j.u.h0.o;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/** Loads what the order page's order-info part shows (see {@link ImageLoader2}). */
public interface ExpressionPagerAdapter extends MvpPresenter<ImageLoader2> {
    /** The companion's services (and how many units they take now). */
    void requestMaxOrderNum(int godId);

    /** The service times open for this order. */
    void requestOrderPrice(int godId, int gameId, int num, int actId, boolean isFromClick);

    /** The service times open when order orderId is changed. */
    void modifyOrder(String orderId, int godId, int gameId, int num, boolean isFromClick);

    /** How many units the companion still takes from time (seconds) on. */
    void checkOrderTime(int gameId, long time, int godId, String orderId);
}
