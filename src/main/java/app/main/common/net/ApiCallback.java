package app.main.common.net;

import com.evmebex.android.lib.mvp.basemvps.MvpView;

import app.core.base.http.HttpCallbacks;
import app.core.base.net.ApiRequest;

/**
 * A server call's callbacks in the room screens' form: success, the server's answer code and
 * message (info), and failure.
 */
public class ApiCallback<T> extends ApiRequest<T> {

    public ApiCallback(MvpView view, HttpCallbacks.ApiSuccessCallback<T> success,
                       HttpCallbacks.ApiInfoCallback info) {
        super(view, success, info, null);
    }

    public ApiCallback(MvpView view, HttpCallbacks.ApiSuccessCallback<T> success,
                       HttpCallbacks.ApiInfoCallback info, HttpCallbacks.ApiErrorCallback error) {
        super(view, success, info, error);
    }
}
