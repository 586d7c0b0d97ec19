package app.core.biz.im.request.callback;

import com.evmebex.android.lib.retrofit.ApiException;

import app.core.base.http.HttpCallbacks;
import app.core.base.net.ApiRequest;

/**
 * An order operation's request whose only interest is its failure: the error listener hears the
 * server's code and message (a success needs nothing: the order card refreshes over IM).
 */
public class OrderRequestCallback<T> extends ApiRequest<T> {

    /** Hears the failure; the default does nothing. */
    public static class ErrorListener {
        public void onError(int code, String msg) {
        }
    }

    private static final class Relay implements HttpCallbacks.ApiErrorCallback {
        ErrorListener listener;

        @Override
        public void onError(ApiException error) {
            if (listener != null) {
                listener.onError(error.getErrorCode(), error.getErrorMsg());
            }
        }
    }

    private final Relay relay;

    public OrderRequestCallback() {
        this(new Relay());
    }

    private OrderRequestCallback(Relay relay) {
        super(null, null, relay);
        this.relay = relay;
    }

    public void setErrorListener(ErrorListener listener) {
        relay.listener = listener;
    }
}
