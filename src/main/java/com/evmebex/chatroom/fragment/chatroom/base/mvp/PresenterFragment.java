/*
 * Base MVP fragment that holds a presenter and exposes page state to it: showing while it is on
 * screen and not detached, alive while it is added, not being removed and not detached. The first
 * resume runs initData and every later resume runs onResumeAgain. Errors are shown as toasts, and
 * the host callback it hands out is the fragment itself.
 */
package com.evmebex.chatroom.fragment.chatroom.base.mvp;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evmebex.android.lib.base.BasicFragment;
import com.evmebex.android.lib.utils.ToastUtil;

import app.lifecycle.provider.ChatHostCallback;
import app.module.chatroom.fragment.room.base.mvp.Presenter;
import app.module.chatroom.fragment.room.base.mvp.PresenterView;

public abstract class PresenterFragment<P extends Presenter> extends BasicFragment implements PresenterView<P> {

    public P presenter;

    /**
     * 是否初始化
     */
    public boolean initialized;

    /**
     * 创建P层
     */
    public abstract Presenter createPresenter();

    /***
     * 当第一次 Resume 时进行初始化
     */
    public void initData() {

    }

    /***
     * 再次可见时重载
     */
    public void onResumeAgain() {

    }

    /**
     * 页面是否显示
     */
    @Override
    public boolean isViewShowing() {
        return isShowing() && !isDetached();
    }

    /**
     * 页面是否存活
     */
    @Override
    public boolean isAlived() {
        return isAdded() && !isRemoving() && !isDetached();
    }

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The returned presenter is not kept here; the presenter field is filled through
        // setPresenter.
        createPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set only after initData returns, so an exception thrown in initData leaves
        // it false and the next resume runs initData again.
        if (initialized) {
            onResumeAgain();
        } else {
            initData();
            initialized = true;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showError(String message) {
        ToastUtil.s(getContext(), message);
    }

    @Override
    public ChatHostCallback getChatHostCallback() {
        return this;
    }
}
