package com.evmebex.android.lib.mvp.basemvps;

/**
 * The presenter side of MVP: attached to its view when the view is created, detached when it goes.
 */
public interface MvpPresenter<V extends MvpView> {

    void attachView(V view);

    void detachView();

    /** Cancels the requests still running for the detached view. */
    default void cancelRequestOnDestroy() {
    }
}
