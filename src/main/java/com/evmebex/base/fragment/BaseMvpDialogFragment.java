/*
 * Base for MVP dialog fragments: it holds the presenter, lazily builds an MvpDelegate that is told
 * when the view is created and destroyed, and offers a per-fragment loading dialog and a one-shot
 * lazy load. lazyLoad runs once the view exists and the visible hint is true, in whichever order
 * they arrive. isDataLoaded is never cleared here, so lazyLoad runs at most once per instance. The
 * loading dialog is created on the UI thread, replaced rather than stacked, and dropped in
 * onDetach.
 */
package com.evmebex.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.lib.mvp.delegate.MvpDelegate;
import com.evmebex.android.lib.mvp.delegate.MvpDelegateCallback;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.dialog.LoadingDialog;

/**
 * 说明：Mvp dialog fragment base class
 */
public abstract class BaseMvpDialogFragment<V extends MvpView, P extends MvpPresenter<V>> extends BasicDialogFragment implements MvpDelegateCallback<V, P>, MvpView {

    public P presenter;
    public MvpDelegate<V, P> mvpDelegate;

    /**
     * 维护每一个DialogFragment实体的LoadingDialog
     */
    public LoadingDialog loadingDialog;
    /**
     * lazyLoad runs once the view is created and the user visible hint is true, whichever becomes
     * true last.
     */
    public boolean isViewCreated = false;//视图创建标志
    public boolean isUserVisible = false;//是否对用户可见标志
    public boolean isDataLoaded = false; // 数据加载标志，防止重复加载

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }



    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;

    }

    @Override
    public P getPresenter() {
        return this.presenter;
    }

    /**
     * 关闭loadingdialog
     */
    @Override
    public void dismissLoading() {
        if (isAdded()) {
            dismissLoadingDialogSafely();
        }
    }

    /**
     * 安全关闭LoadingDialog
     */
    public void dismissLoadingDialogSafely() {
        // Catches failures from dismiss, such as a dialog whose window is already gone, and drops
        // the reference either way so later calls start fresh.
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            loadingDialog = null;
            LogUtils.e(e.getMessage());
        }
    }

    public void showLoadingDialog(Activity activity) {
        showLoadingDialogInternal(true, activity);
    }

    public void showLoadingDialogInternal(final boolean isCancelable, final Activity activity) {
        // Skips when the activity is null or finishing; the dialog work moves onto the UI thread,
        // so callers on other threads can use this method.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Dismisses any previous dialog first, so the fragment never holds two at
                    // once.
                    if (null != loadingDialog) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }

                    loadingDialog = new LoadingDialog(activity);
                    loadingDialog.setCancelOnTouchOutside(isCancelable);
                    loadingDialog.setCancelable(isCancelable);
                    loadingDialog.show();
                }
            });
        }
    }

    @Override
    public void showLoading() {
        if (!isAdded()) {
            return;
        }
        // Uses the host only when it is a BaseMvpActivity; any other host gives null and no dialog
        // appears.
        showLoadingDialog(getBaseMvpActivity());
    }

    @Override
    public void showError(String msg) {
        ToastUtil.showToast(msg);

    }



    public BaseMvpActivity getBaseMvpActivity() {
        if (getActivity() instanceof BaseMvpActivity)
            return (BaseMvpActivity) getActivity();
        return null;
    }


    public MvpDelegate<V, P> getMvpDelegate() {
        if (mvpDelegate == null) {
            // Created on first use and reused after that; onViewCreated and onDestroyView both
            // reach the delegate through here.
            mvpDelegate = new MvpDelegate(this);
        }
        return mvpDelegate;
    }

    @SuppressWarnings("unchecked")
    @Override
    public V getMvpView() {
        // Unchecked cast: a subclass must implement its own view interface V, or callers of
        // getMvpView fail with a ClassCastException.
        return (V) this;
    }

    @Override
    public boolean isAlived() {
        return isAdded();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the host activity's own loading dialog when this dialog is created, so the two are
        // not shown together.
        if (getBaseMvpActivity() != null) {
            getBaseMvpActivity().dismissLoadingDialog();
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        getMvpDelegate().onViewCreated();
        // Loads at once if the hint already says visible; otherwise setUserVisibleHint starts the
        // load later.
        if (getUserVisibleHint()) {
            loadDataOnce();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getBaseMvpActivity() != null) {
            getBaseMvpActivity().hideKeybroad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getMvpDelegate().onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dismisses a dialog that is still showing and clears the field, because the dialog was
        // built on the activity this fragment is leaving.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isUserVisible = isVisibleToUser;
        if (isUserVisible && isViewCreated) {
            loadDataOnce();
        }
    }

    /**
     * dialog首次显示时加载数据
     */
    public final void loadDataOnce() {
        if (isDataLoaded) {
            return;
        }
        isDataLoaded = true;
        lazyLoad();
    }

    /**
     * 懒加载方法 - 子类重写此方法来加载数据
     */
    public void lazyLoad() {
        // 默认空实现，子类可以重写
    }
}
