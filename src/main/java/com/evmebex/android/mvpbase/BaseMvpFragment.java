/*
 * Base MVP fragment that passes its view lifecycle to an MvpDelegate and acts as its own MvpView.
 * The delegate is created lazily and receives onViewCreated and onDestroyView. The presenter is
 * stored through setPresenter and read back through getPresenter. Loading and error reports go to
 * the shared dialog and toast helpers, and the loading calls do nothing when the fragment is not
 * added.
 */
package com.evmebex.android.mvpbase;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.lib.mvp.delegate.MvpDelegate;
import com.evmebex.android.lib.mvp.delegate.MvpDelegateCallback;
import com.evmebex.android.lib.utils.ToastUtil;

@Deprecated
public abstract class BaseMvpFragment<V extends MvpView,P extends MvpPresenter<V>> extends BaseFragment implements MvpDelegateCallback<V,P>, MvpView {

    public MvpDelegate<V, P> mvpDelegate;
    public P presenter;

    @Override
    public void dismissLoading() {
        if (isAdded()) {
            dismissLoadingDialog2();
        }
    }

    public MvpDelegate<V, P> getMvpDelegate() {
        // Built on first use, whichever lifecycle callback or caller reaches it first; later calls
        // return the same delegate.
        if (mvpDelegate == null) {
            mvpDelegate = new MvpDelegate<V,P>(this);
        }
        return mvpDelegate;
    }

    @Override
    public P getPresenter() {
        return presenter;
    }

    @Override
    public boolean isAlived() {
        return isAdded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment's own view teardown runs before the delegate is told the view is gone.
        getMvpDelegate().onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getMvpDelegate().onViewCreated();
    }

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(String error) {
        ToastUtil.showToast(getActivity(),error);
    }

    @Override
    public void showLoading() {
        if (isAdded()) {
            showDefaultLoadingDialog(getActivity());
        }
    }

    @Override
    public V getMvpView() {
        // Unchecked cast; a subclass must itself implement V, or callers fail when they use the
        // result.
        return (V) this;
    }
}
