package app.base.play.order.im.presenter;

import com.evmebex.android.replay.bean.order.IMOrderDetail;
import com.evmebex.android.replay.bean.order.constants.IMPlayOrderResponse;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The order card of a private chat: loads the current order with the other user
 * (/order/im/detail, target_id), reloads it when IM says an order of the chat changed
 * ({@link #onOrderChanged}), and turns a tap on one of its buttons into the action the button stands
 * for (btn_type: 1 the buyer confirms it done, 2 modifies, 3 cancels; 4 the companion accepts,
 * 5 rejects, 6 asks for the price difference), which the view carries out. A price difference is
 * reported to the server (/order/im/difference).
 */
public class PlayOrderPresenter {
    public static final int BTN_BOSS_SUCCEED = 1;
    public static final int BTN_BOSS_MODIFY = 2;
    public static final int BTN_BOSS_CANCEL = 3;
    public static final int BTN_GOD_ACCEPT = 4;
    public static final int BTN_GOD_REJECT = 5;
    public static final int BTN_GOD_DIFFERENCE = 6;

    private static final Set<PlayOrderPresenter> ATTACHED = new CopyOnWriteArraySet<>();

    private PlayOrderView view;
    private PlayOrderCallback.Subscriber<IMPlayOrderResponse> callback;
    private ApiRequest<IMPlayOrderResponse> request;
    private int targetId;

    public void attachView(PlayOrderView view) {
        this.view = view;
        ATTACHED.add(this);
    }

    public void detachView() {
        cancelRequestOnDestroy();
        view = null;
    }

    public void setCallback(PlayOrderCallback.Subscriber<IMPlayOrderResponse> callback) {
        this.callback = callback;
    }

    public int getTargetId() {
        return targetId;
    }

    /** Loads the order card of the chat with this user. */
    public void fetchOrder(int targetId) {
        this.targetId = targetId;
        if (request != null) request.cancel();
        request = new ApiRequest<>(null, data -> {
            if (callback != null && view != null) callback.onNext(data);
        }, e -> {
            if (callback != null && view != null) callback.onError(e.getErrorCode(), e.getErrorMsg());
        });
        ApiClient.get(null, "/order/im/detail", ApiClient.params("target_id", targetId),
                IMPlayOrderResponse.class, request);
    }

    public void clickButton(String orderId, IMOrderDetail.Btn btn) {
        if (view == null || orderId == null || btn == null) return;
        switch (btn.getBtnType()) {
            case BTN_BOSS_SUCCEED:
                view.bossOnClickOrderSucceed(orderId);
                break;
            case BTN_BOSS_MODIFY:
                view.bossModifyOrder(orderId);
                break;
            case BTN_BOSS_CANCEL:
                view.bossCancelOrder(orderId);
                break;
            case BTN_GOD_ACCEPT:
                view.godConsentAccentOrder(orderId);
                break;
            case BTN_GOD_REJECT:
                view.godRejectAcceptOrder(orderId);
                break;
            case BTN_GOD_DIFFERENCE:
                view.godSponsorDifferenceOrder(orderId);
                break;
            default:
                break;
        }
    }

    public void reportDifference(String orderId) {
        if (orderId == null) return;
        ApiClient.post(null, "/order/im/difference", ApiClient.params("order_id", orderId), null,
                new ApiRequest<Object>(null, d -> { }, e -> {
                    if (view != null) view.showError(e.getErrorMsg());
                }));
    }

    public void cancelRequestOnDestroy() {
        if (request != null) request.cancel();
        request = null;
        ATTACHED.remove(this);
    }

    /** An order of the chat with this user changed (IM): the cards showing that chat reload. */
    public static void onOrderChanged(long userId) {
        for (PlayOrderPresenter p : ATTACHED) {
            if (p.view != null && (userId == 0 || p.targetId == userId)) p.fetchOrder(p.targetId);
        }
    }
}
