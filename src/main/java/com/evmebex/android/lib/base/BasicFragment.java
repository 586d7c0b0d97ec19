package com.evmebex.android.lib.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.lib.utils.LogUtils;
import com.trello.rxlifecycle3.components.support.RxFragment;

import app.lifecycle.provider.ChatHostCallback;

/**
 * Base of the app's fragments: inflates getResourceId() (0: the subclass makes its own view),
 * calls initWidgets() once the view exists, and takes clicks through onViewClick.
 */
public abstract class BasicFragment extends RxFragment implements View.OnClickListener, ChatHostCallback {

    public View rootView;

    /** The layout of this fragment; 0 when the subclass builds its view in onCreateView. */
    public abstract int getResourceId();

    public String getFragmentTag() {
        return getClass().getSimpleName();
    }

    /** Finds the views once the layout is inflated. */
    public void initWidgets() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int res = getResourceId();
        if (res != 0) {
            rootView = inflater.inflate(res, container, false);
            return rootView;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        initWidgets();
        onInitView();
    }

    /** Marks a screen whose onLazyLoad runs the first time it is shown. */
    public interface LoadsOnFirstShow {
    }

    /** Set once onLazyLoad has run for the current view. */
    private boolean lazyLoaded;

    /** Runs once the view exists, after initWidgets(). */
    public void onInitView() {
    }

    /**
     * Runs once per view, the first time the fragment is shown (before that onVisible), for the
     * screens marked LoadsOnFirstShow (the presenter screens); other bases start their lazy loads
     * themselves.
     */
    public void onLazyLoad() {
    }

    /** Runs each time the fragment is shown: resumed while not hidden, or un-hidden while resumed. */
    public void onVisible() {
    }

    /** Resumed, not hidden and with a view. */
    public boolean isShowing() {
        return isResumed() && !isHidden() && getView() != null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            dispatchVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            dispatchVisible();
        }
    }

    private void dispatchVisible() {
        if (!lazyLoaded && this instanceof LoadsOnFirstShow) {
            lazyLoaded = true;
            onLazyLoad();
        }
        onVisible();
    }

    public <T extends View> T findViewById(int id) {
        View v = rootView != null ? rootView : getView();
        return v == null ? null : v.findViewById(id);
    }

    /** Added, not being removed and with a live activity. */
    public boolean isAlived() {
        return isAdded() && !isRemoving() && getActivity() != null && !getActivity().isFinishing();
    }

    public void onViewClick(View v) {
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

    @Override
    public void onClick(View v) {
        if (v != null && v.getId() != 0) {
            onViewClick(v);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lazyLoaded = false;
        LogUtils.d("BasicFragment", getFragmentTag() + " onDestroyView");
    }
}
