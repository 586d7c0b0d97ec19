package com.evmebex.base.observer;

import com.evmebex.android.lib.mvp.basemvps.MvpView;

/**
 * An AbsLoadingObserver that runs quietly (the view shows no waiting).
 */
public class ApiRequest<T> extends AbsLoadingObserver<T> {

    public ApiRequest(MvpView view, ObserverOnNextListener<T> next, ObserverOnErrorListener error) {
        super(view, next, error);
    }
}
