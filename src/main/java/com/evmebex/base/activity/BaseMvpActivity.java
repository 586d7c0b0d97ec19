package com.evmebex.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evmebex.chatroom.R;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.lib.mvp.delegate.MvpDelegate;
import com.evmebex.android.lib.mvp.delegate.MvpDelegateCallback;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.mvpbase.BaseActivity;

/**
 * Activity base of the MVP screens: the presenter is created and attached (MvpDelegate) before the
 * layout is set and the widgets are initialised, and detached when the activity is destroyed. The
 * activity is its own MvpView: loading shows the activity's loading dialog, errors a toast.
 */
public abstract class BaseMvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends BaseActivity
        implements MvpDelegateCallback<V, P>, MvpView, j.q0.a.b {

    public P mPresenter;
    /** The screen's title bar, for screens whose layout has one. */
    public com.evmebex.widgets.TitleBarWhite mTitleBar;
    public MvpDelegate<V, P> mvpDelegate;
    /** The delete-message confirm dialog the chat screens show; they dismiss it when they close. */
    public com.evmebex.dialog.CommonDialog mRemoveDialog;

    /** Called before the window gets its content: screens set window flags here. */
    public void initWindow() {
    }

    /** Reads what the screen needs from its intent; called in onCreate before the layout is set. */
    public void getExtras() {
    }

    /** Whether replaceFragment slides the new fragment in. */
    public boolean isShowFragmentAnimation() {
        return true;
    }

    /**
     * Shows the fragment in the container, replacing what is there (no back stack entry; allowed
     * after the state is saved).
     */
    public void replaceFragment(Fragment fragment, int containerId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (isShowFragmentAnimation()) {
            transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_right_out);
        }
        transaction.replace(containerId, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        initWindow();
        getExtras();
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
        return mPresenter;
    }

    @Override
    public void setPresenter(P presenter) {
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
        // the dialog showLoading showed (a screen may keep another dialog under the same name)
        super.dismissLoadingDialog();
    }

    @Override
    public void showError(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /** Makes this screen the click listener of the given views (null ones are skipped). */
    public void setOnClickListener(View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    /** Sets the title with the back arrow; the callback may take the click (true) before the screen closes. */
    public void setTitleBarWithLeftImage(String title, final TitleBarLeftClickCallback callback) {
        setUpTitleBack(title, callback == null ? null : new BackInterceptor() {
            @Override
            public boolean handleBack() {
                return callback.onLeftClick();
            }
        });
    }

    /**
     * Sets the title with the back arrow and a text button on the right; the left callback may take
     * the back click (true) before the screen closes.
     */
    public void setTitleBarWithLeftAndRight(String title, String rightText, final TitleBarLeftClickCallback leftCallback,
                                            View.OnClickListener rightClick) {
        setUpTitleWithRight(title, rightText, leftCallback == null ? null : new BackInterceptor() {
            @Override
            public boolean handleBack() {
                return leftCallback.onLeftClick();
            }
        }, rightClick);
    }

    /** The back arrow of the title bar: return true when the click is handled (the screen stays). */
    public interface TitleBarLeftClickCallback {
        boolean onLeftClick();
    }
}
