package app.modules.net.callback;

import com.evmebex.android.lib.mvp.basemvps.MvpView;

import app.core.base.http.HttpCallbacks;
import app.core.base.net.ApiRequest;

/**
 * The callbacks of a fire-and-forget call (a report): an {@link ApiRequest} under the name its
 * callers use.
 */
public class HttpCallback<T> extends ApiRequest<T> {

    public HttpCallback(MvpView view, HttpCallbacks.ApiSuccessCallback<T> success,
                        HttpCallbacks.ApiErrorCallback error) {
        super(view, success, error);
    }
}
