package app.core.base.http;

import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.retrofit.InfoCaller;

/**
 * The callbacks an {@link app.core.base.net.ApiRequest} reports through.
 */
public final class HttpCallbacks {

    private HttpCallbacks() {
    }

    /** The server answered errcode 0; gets the envelope's data (null when it has none). */
    public interface ApiSuccessCallback<T> {
        void onSuccess(T result);
    }

    /**
     * The request failed: a refusal (errcode != 0) when no info callback is given, or no usable
     * answer at all (network, HTTP status, unreadable body).
     */
    public interface ApiErrorCallback {
        void onError(ApiException error);
    }

    /** The server's errcode and errmsg of every answer, 0 included (the four-callback form). */
    public interface ApiInfoCallback {
        void onInfo(InfoCaller caller);
    }

    public interface SuccessCallback<T> extends ApiSuccessCallback<T> {
    }

    public interface ErrorCallback extends ApiErrorCallback {
    }

    /** Told when the request starts and when it has ended, whatever the outcome. */
    public interface LoadingListener {
        void onShowLoading();

        void onHideLoading();
    }
}
