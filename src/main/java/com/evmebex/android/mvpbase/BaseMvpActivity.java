package com.evmebex.android.mvpbase;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.lib.mvp.delegate.MvpDelegate;
import com.evmebex.android.lib.mvp.delegate.MvpDelegateCallback;
import com.evmebex.android.lib.utils.ToastUtil;

/**
 * Activity base of the MVP screens of the app shell (splash, profile, settings): the presenter is
 * created and attached (MvpDelegate) before the layout is set, the screen builds its views in
 * {@link #initViews()}, and the presenter is detached when the activity is destroyed. The activity is
 * its own MvpView: loading shows the activity's loading dialog, errors a toast.
 */
public abstract class BaseMvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends BaseActivity
        implements MvpDelegateCallback<V, P>, MvpView {

    /** The presenter (the screens read it as {@code presenter} or {@code mPresenter}: both are set together). */
    public P presenter;
    public P mPresenter;
    public MvpDelegate<V, P> mvpDelegate;

    /** Builds the screen's views once the layout is set. */
    public abstract void initViews();

    @Override
    public void initWidgets() {
        initViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Attached before super.onCreate, which sets the layout and calls initWidgets: the widgets may
        // already ask the presenter for data.
        getMvpDelegate().onViewCreated();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        dismissLoadingDialog();
        super.onDestroy();
        getMvpDelegate().onDestroyView();
    }

    public MvpDelegate<V, P> getMvpDelegate() {
        if (mvpDelegate == null) {
            mvpDelegate = new MvpDelegate<>(this);
        }
        return mvpDelegate;
    }

    @Override
    public P getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
        this.mPresenter = presenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public V getMvpView() {
        return (V) this;
    }

    @Override
    public void showLoading() {
        // Not isAlived(): a screen may ask for the dialog while it is still being created.
        if (!isFinishing()) {
            showLoadingDialog();
        }
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showError(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
