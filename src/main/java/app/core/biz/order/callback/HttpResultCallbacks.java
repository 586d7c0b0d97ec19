package app.core.biz.order.callback;

/**
 * Callback shapes of the order and relation requests.
 */
public final class HttpResultCallbacks {

    private HttpResultCallbacks() {
    }

    /** The data (onNext) or the server's error (onError), then onComplete either way. */
    public abstract static class SimpleCallback<T> {
        public void onNext(T value) {
        }

        public void onError(int errCode, String errDesc) {
        }

        public void onComplete() {
        }
    }
}
