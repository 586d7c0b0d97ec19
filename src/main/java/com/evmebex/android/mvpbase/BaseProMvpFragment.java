/*
 * Adds MvpDelegate wiring to the non-MVP BaseMainFragment. Layout inflation and the initView and
 * initData steps come from that base, while a lazily created delegate receives onViewCreated and
 * onDestroyView. The presenter is stored through setPresenter.
 */
package com.evmebex.android.mvpbase;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.lib.mvp.delegate.MvpDelegate;
import com.evmebex.android.lib.mvp.delegate.MvpDelegateCallback;

public abstract class BaseProMvpFragment<V extends MvpView,P extends MvpPresenter<V>> extends BaseMainFragment implements MvpDelegateCallback<V,P>, MvpView {

    public MvpDelegate<V, P> mvpDelegate;
    public P presenter;

    @Override
    public P getPresenter() {
        return presenter;
    }

    public MvpDelegate<V, P> getMvpDelegate() {
        if (mvpDelegate == null) {
            mvpDelegate = new MvpDelegate<V,P>(this);
        }
        return mvpDelegate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getMvpDelegate().onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // By this point the base onCreateView has already run initView and initData, so the
        // delegate starts after them.
        getMvpDelegate().onViewCreated();
    }

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    @Override
    public V getMvpView() {
        // Unchecked cast; the subclass must implement V itself.
        return (V) this;
    }
}
