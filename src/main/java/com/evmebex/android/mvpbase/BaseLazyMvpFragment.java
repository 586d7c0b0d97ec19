/*
 * Defers a subclass's first data load until the fragment's activity is created and the fragment is
 * marked visible to the user, then runs it once per view. The created, userVisible and lazyLoaded
 * flags are shared by the lifecycle callbacks: onActivityCreated and setUserVisibleHint each start
 * the load when the other condition already holds. onDestroyView clears all three flags, so a
 * recreated view loads again. After the load, visibility changes from the hint, onPause and
 * onResume are passed on as onHiddenChanged calls. Loading indicators are turned off.
 */
package com.evmebex.android.mvpbase;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.lib.utils.ToastUtil;

public abstract class BaseLazyMvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends BaseMvpFragment<V, P> {

    /**
     * Static, so it is shared by every subclass and holds the simple class name of whichever
     * instance ran onCreate last.
     */
    public static String fragmentTag;

    public boolean created = false;
    public boolean userVisible = false;
    public boolean lazyLoaded = false;

    @Override
    public void dismissLoading() {
        if (isAdded()) {
            // lazy fragments show no loading indicator
        }
    }

    /**
     * Runs {@link #onLazyLoad()} once per created view.
     */
    public final void lazyLoad() {
        if (lazyLoaded) {
            return;
        }
        // Set before onLazyLoad runs, so a lazyLoad call made from inside onLazyLoad returns at
        // once instead of loading twice.
        lazyLoaded = true;
        onLazyLoad();
    }

    /**
     * Hook for subclasses; it runs at most once between view creation and onDestroyView.
     */
    public void onLazyLoad() {

    }

    @Override
    public String getFragmentTag() {
        return getClass().getSimpleName();
    }

    @Override
    public boolean isAlived() {
        return isAdded();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        created = true;
        // Covers the case where the hint arrived before the activity was created; the load waits
        // until this point.
        if (userVisible) {
            lazyLoad();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentTag = getClass().getSimpleName();
    }

    @Override
    public void onDestroyView() {
        // Resetting lazyLoaded here makes the next created view run onLazyLoad again.
        created = false;
        lazyLoaded = false;
        userVisible = false;
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Visibility is passed on only after the first load, so subclasses get no hidden or shown
        // calls before their data exists.
        if (lazyLoaded && userVisible) {
            onHiddenChanged(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lazyLoaded && userVisible) {
            onHiddenChanged(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        // Inverts the hint for onHiddenChanged: a hint of false becomes onHiddenChanged(true).
        if (created && lazyLoaded) {
            onHiddenChanged(!isVisibleToUser);
        }
        // This is the first visible hint after creation; lazyLoaded makes any later hints skip the
        // load.
        if (this.userVisible && created) {
            lazyLoad();
        }
    }

    @Override
    public void showError(String error) {
        ToastUtil.showToast(getActivity(),error);
    }

    @Override
    public void showLoading() {
        if (isAdded()) {
            // lazy fragments show no loading indicator
        }
    }
}
