package app.core.biz.order.presenter;

import com.evmebex.android.replay.bean.GodServiceCompleteBean;

import java.util.Map;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.biz.order.callback.OrderOperation;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Sends the order operations of a private chat to the app's server and reports to the screen:
 * each operation has a type (1 confirm, 3 accept, 4 reject with a reason, 5/6 accept/refuse an
 * invitation, 7 comment later) that comes back with its result, so the screen knows which one
 * answered. release() cancels the ones still running.
 */
public final class OrderPresenter {
    private static final OrderPresenter INSTANCE = new OrderPresenter();
    private final java.util.List<ApiRequest<?>> running = new java.util.ArrayList<>();

    public static OrderPresenter getInstance() {
        return INSTANCE;
    }

    private void send(String path, Map<String, ?> params, final int type, final OrderOperation.Callback callback) {
        final ApiRequest<?>[] holder = new ApiRequest<?>[1];
        ApiRequest<Object> request = new ApiRequest<>(null, data -> {
            done(holder[0]);
            if (callback != null) {
                callback.onOrderActionResult(data, type);
            }
        }, error -> {
            done(holder[0]);
            if (callback != null) {
                callback.onError(type, error.getErrorMsg());
            }
        });
        holder[0] = request;
        synchronized (running) {
            running.add(request);
        }
        ApiClient.post(null, path, params, Object.class, request);
    }

    private void done(ApiRequest<?> request) {
        synchronized (running) {
            running.remove(request);
        }
    }

    /** Changes an order's state (type 3 accept, 4 reject with a reason); orderType 1 accept, 2 reject. */
    public void changeOrderStatus(int type, String orderId, int orderType, String reason, OrderOperation.Callback callback) {
        send("order/status", ApiClient.params("order_id", orderId, "order_type", orderType, "reason", reason), type, callback);
    }

    /** The buyer confirms the service done. */
    public void confirmOrder(int type, String orderId, OrderOperation.Callback callback) {
        send("order/confirm", ApiClient.params("order_id", orderId), type, callback);
    }

    /** Answers a play invitation: reply 1 accept, 2 refuse. */
    public void replyInvite(int type, String orderId, int reply, OrderOperation.Callback callback) {
        send("order/invite/reply", ApiClient.params("order_id", orderId, "reply", reply), type, callback);
    }

    public void commentLater(int type, String orderId, OrderOperation.Callback callback) {
        send("order/comment/later", ApiClient.params("order_id", orderId), type, callback);
    }

    public void submitComment(int type, String orderId, String comment, OrderOperation.Callback callback) {
        send("order/comment", ApiClient.params("order_id", orderId, "comment", comment), type, callback);
    }

    /** The companion ends the service; the observer gets the completed order. */
    public void completeService(String orderId, final Observer<GodServiceCompleteBean> observer) {
        final java.util.concurrent.atomic.AtomicBoolean disposed = new java.util.concurrent.atomic.AtomicBoolean();
        final ApiRequest<?>[] holder = new ApiRequest<?>[1];
        ApiRequest<GodServiceCompleteBean> request = new ApiRequest<GodServiceCompleteBean>(null, bean -> {
                    done(holder[0]);
                    if (!disposed.get()) {
                        observer.onNext(bean);
                        observer.onComplete();
                    }
                }, error -> {
                    done(holder[0]);
                    if (!disposed.get()) {
                        observer.onError(error);
                    }
                });
        holder[0] = request;
        synchronized (running) {
            running.add(request);
        }
        ApiClient.post(null, "order/service/complete", ApiClient.params("order_id", orderId), GodServiceCompleteBean.class,
                request);
        observer.onSubscribe(new Disposable() {
            @Override
            public void dispose() {
                if (!disposed.getAndSet(true)) {
                    done(request);
                    request.cancel();
                }
            }

            @Override
            public boolean isDisposed() {
                return disposed.get();
            }
        });
    }

    /** The chat closed: running operations are cancelled. */
    public void release() {
        synchronized (running) {
            for (ApiRequest<?> request : running) {
                request.cancel();
            }
            running.clear();
        }
    }
}
