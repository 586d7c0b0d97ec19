package app.core.chatroom.api;

import com.evmebex.android.dtd.DtdDetailModel;
import com.evmebex.android.dtd.DtdModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * Server calls of the one-to-one paid voice call ("dtd"): the call's details, hanging up,
 * swapping the callee, reporting the call, taking a call order.
 */
public final class DtdApi {

    private static final DtdApi INSTANCE = new DtdApi();

    private DtdApi() {
    }

    public static DtdApi getInstance() {
        return INSTANCE;
    }

    /** Details of the call in a room (both users, fees, rules, report tags). */
    public void getDetail(Object owner, int roomId, Observer<DtdDetailModel> observer) {
        ApiClient.get(owner, "/dtd/detail", ApiClient.params("room_id", roomId), DtdDetailModel.class,
                toRequest(observer));
    }

    /** Ends the call with the user. */
    public void requestHangup(Object owner, int userId, Observer<DtdModel> observer) {
        ApiClient.post(owner, "/dtd/hangup", ApiClient.params("user_id", userId), DtdModel.class,
                toRequest(observer));
    }

    /** Asks for another callee in place of the user. */
    public void requestReplace(Object owner, int userId, Observer<DtdModel> observer) {
        ApiClient.post(owner, "/dtd/replace", ApiClient.params("user_id", userId), DtdModel.class,
                toRequest(observer));
    }

    /** Reports the call of a room with the chosen complaint tags. */
    public void submitReport(Object owner, int roomId, String[] tags, Observer<Object> observer) {
        ApiClient.post(owner, "/dtd/report", ApiClient.params("room_id", roomId, "tags", tags), null,
                toRequest(observer));
    }

    /** Takes a pending call order. */
    public void grabOrder(Object owner, int orderId, Observer<DtdModel> observer) {
        ApiClient.post(owner, "/dtd/grab", ApiClient.params("order_id", orderId), DtdModel.class,
                toRequest(observer));
    }

    /** One call reported to an Rx observer: subscribed, then one item and completion, or an error. */
    static <T> ApiRequest<T> toRequest(Observer<T> observer) {
        ApiRequest<T> request = new ApiRequest<>(null, data -> {
            if (data != null) {
                observer.onNext(data);
            }
            observer.onComplete();
        }, observer::onError);
        observer.onSubscribe(new Disposable() {
            @Override
            public void dispose() {
                request.cancel();
            }

            @Override
            public boolean isDisposed() {
                return request.isCancelled();
            }
        });
        return request;
    }
}
