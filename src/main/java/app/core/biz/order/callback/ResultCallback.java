package app.core.biz.order.callback;

/**
 * The answer of one order request: the data (onNext) or the failure (onError).
 */
public abstract class ResultCallback<T> {
    public void onNext(T value) {
    }

    public void onError(Throwable throwable) {
    }
}
