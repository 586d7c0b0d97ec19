package app.base.play.order.im.presenter;

/**
 * The answers of the order card's requests: a Subscriber hears the order (onNext) or the failure
 * (onError with the server's code and message); both do nothing unless overridden.
 */
public class PlayOrderCallback {

    public static class Subscriber<T> {
        public void onNext(T t) {
        }

        public void onError(int code, String message) {
        }
    }
}
