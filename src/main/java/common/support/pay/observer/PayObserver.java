package common.support.pay.observer;

import com.evmebex.android.lib.retrofit.ApiException;

import app.core.base.net.ApiRequest;

/**
 * Takes the answer of a pay-result query: onNext with the result, or onError. dispose() stops
 * the query that is running; no callback follows.
 */
public abstract class PayObserver<T> {
    private ApiRequest<T> request;
    private boolean disposed;

    public abstract void onNext(T t);

    public abstract void onError(Throwable e);

    /** The request that delivers to this observer (made for each query). */
    public ApiRequest<T> newRequest() {
        if (request != null) {
            request.cancel();
        }
        disposed = false;
        request = new ApiRequest<>(null, data -> {
            if (!disposed) onNext(data);
        }, (ApiException e) -> {
            if (!disposed) onError(e);
        });
        return request;
    }

    public void dispose() {
        disposed = true;
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    public boolean isDisposed() {
        return disposed;
    }
}
