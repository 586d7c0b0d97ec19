/*
 * Base presenter that holds its view only through a weak reference, so a presenter that outlives
 * its screen does not keep that screen in memory. attachView must come before any call that needs
 * the view. getMvpView, getContext and getLifecycleProvider all return null before attach, after
 * detachView, or once the view has been garbage collected. detachView drops the reference and then
 * lets the subclass cancel pending requests.
 */
package com.evmebex.android.lib.mvp;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle3.components.support.RxFragment;

import java.lang.ref.WeakReference;

public abstract class MvpBasePresenter <V extends MvpView> implements MvpPresenter<V> {

    /**
     * Null until attachView is called, and null again after detachView.
     */
    private WeakReference<V> mViewRef;


    @UiThread
    @Override
    public void attachView(V view) {
        mViewRef = new WeakReference<V>(view);
    }

    @UiThread
    @Override
    public void detachView() {
        if (mViewRef != null){
            mViewRef.clear();
            mViewRef = null;
        }
        // Runs after the reference is cleared, so this callback cannot reach the view through
        // getMvpView.
        cancelRequestOnDestroy();
    }

    public Context getContext(){
        // Fragment is tested first; a Fragment's own getContext may also return null while it is
        // not attached to a host.
        if(getMvpView() instanceof Fragment){
            return ((Fragment)getMvpView()).getContext();
        }else if(getMvpView() instanceof Activity){
            return (Activity)getMvpView();
        }
        return null;
    }

    public LifecycleProvider getLifecycleProvider(){
        // Only RxFragment and RxAppCompatActivity views supply a provider; any other view gets
        // null, so callers that bind Rx streams to the lifecycle must check for it.
        if(getMvpView() instanceof RxFragment){
            return (RxFragment)getMvpView();
        }else if(getMvpView() instanceof RxAppCompatActivity){
            return (RxAppCompatActivity)getMvpView();
        }
        return null;
    }

    /**
     * Convenience method to get mMvpView reference
     *
     * @return mMvpView reference
     */
    public V getMvpView() {
        return mViewRef == null ? null : mViewRef.get();
    }

    /**
     * Convenience method to check if MVP view is available
     *
     * @return Returns true if MVP view is available, false otherwise
     */
    public boolean isViewAttached() {
        return mViewRef != null && mViewRef.get() != null;
    }
}
