package app.core.common.net;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.lib.retrofit.ApiException;

import app.core.base.http.HttpCallbacks;
import app.core.base.net.ApiRequest;

/**
 * A server call's callbacks as lambdas (view, success, error), or as an observer that overrides
 * onNext (and onError) itself.
 */
public class ApiObserver<T> extends ApiRequest<T> {

    /** Forwards to the observer's own onNext/onError (for the no-callback form). */
    private static final class Forward<T> implements HttpCallbacks.ApiSuccessCallback<T>, HttpCallbacks.ApiErrorCallback {
        ApiObserver<T> owner;

        @Override
        public void onSuccess(T result) {
            if (owner != null) {
                owner.onNext(result);
            }
        }

        @Override
        public void onError(ApiException error) {
            if (owner != null) {
                owner.onError(error);
            }
        }
    }

    public ApiObserver() {
        this(new Forward<>());
    }

    private ApiObserver(Forward<T> forward) {
        super(null, forward, forward);
        forward.owner = this;
    }

    public ApiObserver(MvpView view, HttpCallbacks.ApiSuccessCallback<T> success) {
        super(view, success);
    }

    public ApiObserver(MvpView view, HttpCallbacks.ApiSuccessCallback<T> success,
                       HttpCallbacks.ApiErrorCallback error) {
        super(view, success, error);
    }

    /** The answer's data (the no-callback form). */
    public void onNext(T result) {
    }

    /** The call failed (the no-callback form). */
    public void onError(ApiException error) {
    }
}
