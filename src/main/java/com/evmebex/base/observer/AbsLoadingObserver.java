package com.evmebex.base.observer;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.lib.retrofit.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer of one call of the app's HTTP client services: the answer goes to the next
 * listener, a failure (as an ApiException) to the error listener, and nothing is delivered once
 * the view is gone. Subclasses decide whether the view shows that it waits.
 */
public abstract class AbsLoadingObserver<T> implements Observer<T> {

    public interface ObserverOnNextListener<T> {
        void onNext(T t);
    }

    public interface ObserverOnErrorListener {
        void onError(ApiException e);
    }

    protected final MvpView view;
    private final ObserverOnNextListener<T> next;
    private final ObserverOnErrorListener error;
    private Disposable disposable;

    protected AbsLoadingObserver(MvpView view, ObserverOnNextListener<T> next, ObserverOnErrorListener error) {
        this.view = view;
        this.next = next;
        this.error = error;
    }

    protected boolean alive() {
        return view == null || view.isAlived();
    }

    protected void onStartLoading() {
    }

    protected void onEndLoading() {
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        onStartLoading();
    }

    @Override
    public void onNext(T t) {
        if (!alive()) {
            dispose();
            return;
        }
        if (next != null) {
            next.onNext(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        onEndLoading();
        if (!alive()) {
            return;
        }
        ApiException ex = e instanceof ApiException ? (ApiException) e
                : new ApiException(-1, "HTTP " + (e == null ? "" : e.getMessage()), null);
        if (error != null) {
            error.onError(ex);
        } else if (view != null) {
            view.showError(ex.getErrorMsg());
        }
    }

    @Override
    public void onComplete() {
        onEndLoading();
    }

    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        onEndLoading();
    }
}
