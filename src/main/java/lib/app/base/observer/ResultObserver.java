package lib.app.base.observer;

import com.evmebex.android.lib.mvp.basemvps.MvpView;

import app.core.base.http.HttpCallbacks;
import app.core.base.net.ApiRequest;

/**
 * A request whose answer goes to the given callbacks: the data on success, the server's
 * errcode/errmsg to the info callback (four-argument form), failures to the error callback.
 */
public class ResultObserver<T> extends ApiRequest<T> {

    public ResultObserver(MvpView view, HttpCallbacks.ApiSuccessCallback<T> success) {
        super(view, success);
    }

    public ResultObserver(MvpView view, HttpCallbacks.ApiSuccessCallback<T> success,
                          HttpCallbacks.ApiErrorCallback error) {
        super(view, success, error);
    }

    public ResultObserver(MvpView view, HttpCallbacks.ApiSuccessCallback<T> success,
                          HttpCallbacks.ApiInfoCallback info, HttpCallbacks.ApiErrorCallback error) {
        super(view, success, info, error);
    }
}
