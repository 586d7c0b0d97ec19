/*
 * Base for MVP fragments shown in pagers or tabs: it holds the presenter, lazily builds an
 * MvpDelegate, keeps one loading dialog per fragment and runs lazyLoad once per view. lazyLoad
 * starts in onActivityCreated or setUserVisibleHint, whichever of them last sees both the view
 * created and the user-visible flag set. onDestroyView clears all three flags, so a rebuilt view
 * loads again. The class also provides a lazily built Handler and helpers that call the activity
 * only while one is attached.
 */
package com.evmebex.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.base.BasicFragment;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.lib.mvp.delegate.MvpDelegate;
import com.evmebex.android.lib.mvp.delegate.MvpDelegateCallback;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.dialog.LoadingDialog;

public abstract class BaseMvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends BasicFragment implements MvpDelegateCallback<V, P>, MvpView {

    public P presenter;
    public MvpDelegate<V, P> mvpDelegate;

    /**
     * Built on the first getHandler call; its callback returns false and the plain Handler
     * handling does nothing, so sent messages are dropped while posted Runnables still run.
     */
    public Handler handler;
    /**
     * 维护每一个Fragment实体的LoadingDialog
     */
    public LoadingDialog loadingDialog;
    public boolean isViewCreated = false;//视图创建标志
    public boolean isUserVisible = false;//是否对用户可见标志
    public boolean isDataLoaded = false; // 数据加载标志，防止重复加载

    public void setPresenter(P presenter) {
        this.presenter = presenter;

    }

    public P getPresenter() {
        return this.presenter;
    }

    /**
     * 关闭loadingdialog
     */
    @Override
    public void dismissLoading() {
        // Dismisses only while isAlived holds, so a fragment being removed or detached leaves its
        // dialog for onDetach to close.
        if (isAlived()) {
            dismissLoadingDialogSafely();
        }
    }

    /**
     * 安全关闭LoadingDialog
     */
    public void dismissLoadingDialogSafely() {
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
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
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
        if (!isAlived()) {
            return;
        }
        // Unlike the dialog base, this works with any host activity, not only a BaseMvpActivity.
        showLoadingDialog(getActivity());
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

    public Handler getHandler() {
        if (null == handler) {
            // Handler(Callback) binds to the Looper of the calling thread, so the first getHandler
            // call must come from a thread that has one, normally the main thread.
            initHandler();
        }
        return handler;
    }

    public MvpDelegate<V, P> getMvpDelegate() {
        if (mvpDelegate == null) {
            mvpDelegate = new MvpDelegate(this);
        }
        return mvpDelegate;
    }

    @SuppressWarnings("unchecked")
    @Override
    public V getMvpView() {
        return (V) this;
    }

    @Override
    public boolean isAlived() {
        // Stricter than isAdded: it is false once removal starts or the fragment is detached,
        // which also blocks showLoading and dismissLoading.
        return isAdded() && !isRemoving() && !isDetached();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the view as ready here rather than in onViewCreated. isUserVisible stays false
        // until setUserVisibleHint is called, so a fragment that never gets a hint never
        // lazy-loads.
        isViewCreated = true;

        // 如果元素显示给用户，统一加载数据
        if (isUserVisible) {
            loadDataOnce();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the host activity's loading dialog once this fragment is created.
        if (getBaseMvpActivity() != null) {
            getBaseMvpActivity().dismissLoadingDialog();
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getMvpDelegate().onViewCreated();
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
        // The flags are cleared before super, so no visibility callback during teardown can start
        // a load for a dead view, and the next view loads again.
        isViewCreated = false;
        isDataLoaded = false;
        isUserVisible = false;
        super.onDestroyView();
        getMvpDelegate().onDestroyView();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isUserVisible = isVisibleToUser;

        // After the first load, visibility changes from a pager are forwarded as onHiddenChanged
        // with the opposite value, so subclasses can handle both ways of hiding in one place.
        if (isViewCreated && isDataLoaded) {
            onHiddenChanged(!isVisibleToUser);
        }

        // Order matters: onHiddenChanged above runs only after data has loaded, so the first time
        // the fragment becomes visible it only loads.
        if (isUserVisible && isViewCreated) {
            loadDataOnce();
        }
    }

    /**
     * fragment首次显示时加载数据
     */
    public void loadDataOnce() {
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

    public final void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return false;
            }
        });
    }


    public void sendBroadcastSafely(Intent intent) {
        Activity activity = getActivity();
        if (activity != null) {
            // Does nothing when the fragment is detached, since getActivity() then returns null.
            activity.sendBroadcast(intent);
        }
    }

    public void overrideTransition(int enterAnim, int exitAnim) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.overridePendingTransition(enterAnim, exitAnim);
        }
    }
}
