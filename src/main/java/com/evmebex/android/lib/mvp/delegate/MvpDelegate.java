package com.evmebex.android.lib.mvp.delegate;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

/**
 * Ties a presenter to its view's lifecycle: created (once) and attached when the view is created,
 * detached when the view is destroyed.
 */
public class MvpDelegate<V extends MvpView, P extends MvpPresenter<V>> {

    private final MvpDelegateCallback<V, P> callback;

    public MvpDelegate(MvpDelegateCallback<V, P> callback) {
        if (callback == null) {
            throw new NullPointerException("MvpDelegateCallback is null");
        }
        this.callback = callback;
    }

    public void onViewCreated() {
        P presenter = callback.getPresenter();
        if (presenter == null) {
            presenter = callback.createPresenter();
            callback.setPresenter(presenter);
        }
        if (presenter != null) {
            presenter.attachView(callback.getMvpView());
        }
    }

    public void onDestroyView() {
        P presenter = callback.getPresenter();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
