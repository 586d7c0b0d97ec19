package app.module.chat.net.request;

/**
 * Holder of the answer callback of the chat screen's server requests.
 */
public final class EmoticonsBinder {

    private EmoticonsBinder() {
    }

    /** The answer of one chat request: its data, or the server's error; onComplete ends either. */
    public interface Callback {
        void onNext(Object o);

        void onError(int errorCode, String errorMsg);

        void onComplete();
    }
}
