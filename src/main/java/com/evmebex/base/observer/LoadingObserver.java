/*
 * Shows the view's loading dialog when the call is subscribed and hides it when the call
 * completes, fails or is disposed, touching the view only while it is alive.
 */
package com.evmebex.base.observer;

import com.evmebex.android.lib.mvp.basemvps.MvpView;

/**
 * An AbsLoadingObserver whose view shows that it waits while the call runs.
 */
public class LoadingObserver<T> extends AbsLoadingObserver<T> {

    public LoadingObserver(MvpView view, ObserverOnNextListener<T> next, ObserverOnErrorListener error) {
        super(view, next, error);
    }

    @Override
    protected void onStartLoading() {
        if (view != null && view.isAlived()) {
            view.showLoading();
        }
    }

    @Override
    protected void onEndLoading() {
        if (view != null && view.isAlived()) {
            view.dismissLoading();
        }
    }
}
