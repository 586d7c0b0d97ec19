package app.core.base.net;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.retrofit.InfoCaller;

import app.core.base.http.HttpCallbacks;
import io.reactivex.disposables.Disposable;

/**
 * One call to the app's server and the callbacks its answer goes to; {@link ApiClient} sends it
 * and reports here on the main thread. With a view, the answer is dropped once the view is no
 * longer alive, and a failure without an error callback is shown through the view.
 * <ul>
 * <li>(view, success[, error]): errcode 0 goes to success; any other errcode, and a call that
 * got no usable answer, go to error as an ApiException.</li>
 * </ul>
 */
public class ApiRequest<T> {
    protected final MvpView view;
    protected final HttpCallbacks.ApiSuccessCallback<T> successCallback;
    protected final HttpCallbacks.ApiInfoCallback infoCallback;
    protected final HttpCallbacks.ApiErrorCallback errorCallback;
    private HttpCallbacks.LoadingListener loadingListener;
    private Disposable disposable;
    private boolean cancelled;

    public ApiRequest(MvpView view, HttpCallbacks.ApiSuccessCallback<T> success) {
        this(view, success, null, null);
    }

    public ApiRequest(MvpView view, HttpCallbacks.ApiSuccessCallback<T> success,
                      HttpCallbacks.ApiErrorCallback error) {
        this(view, success, null, error);
    }

    public ApiRequest(MvpView view, HttpCallbacks.ApiSuccessCallback<T> success,
                      HttpCallbacks.ApiInfoCallback info, HttpCallbacks.ApiErrorCallback error) {
        this.view = view;
        this.successCallback = success;
        this.infoCallback = info;
        this.errorCallback = error;
    }

    public void setLoadingListener(HttpCallbacks.LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    /** Stops the call: no callback runs after this. */
    public void cancel() {
        cancelled = true;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        hideLoading();
    }

    /** Same as {@link #cancel()} (the name some callers use). */
    public void a() {
        cancel();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    protected void showLoading() {
        if (loadingListener != null) {
            loadingListener.onShowLoading();
        }
    }

    protected void hideLoading() {
        if (loadingListener != null) {
            loadingListener.onHideLoading();
        }
    }

    private boolean deliverable() {
        return !cancelled && (view == null || view.isAlived());
    }

    /** ApiClient: the call has been sent. */
    void onStart(Disposable d) {
        disposable = d;
        cancelled = false;
        showLoading();
    }

    /** ApiClient: the server answered with this envelope. */
    void onAnswer(int code, String message, T data, Object rawData) {
        hideLoading();
        if (!deliverable()) {
            return;
        }
        if (code == 0) {
            // the answer's info first: a caller that resets in it (the meet room's MVP) keeps what success sets
            if (infoCallback != null) {
                infoCallback.onInfo(new InfoCaller(code, message, rawData));
            }
            if (successCallback != null) {
                successCallback.onSuccess(data);
            }
        } else if (infoCallback != null) {
            infoCallback.onInfo(new InfoCaller(code, message, rawData));
        } else {
            fail(new ApiException(code, message, rawData));
        }
    }

    /** ApiClient: the call was dropped without an answer. */
    void onDropped() {
        hideLoading();
    }

    /** ApiClient: no usable answer. */
    void onFailure(ApiException error) {
        hideLoading();
        if (deliverable()) {
            fail(error);
        }
    }

    private void fail(ApiException error) {
        if (errorCallback != null) {
            errorCallback.onError(error);
        } else if (view != null) {
            view.showError(error.getErrorMsg());
        }
    }
}
