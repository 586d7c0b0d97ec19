package com.evmebex.android.lib.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.lib.utils.LogUtils;
import com.trello.rxlifecycle3.components.support.RxFragment;

/**
 * Base of the app's fragments: inflates getResourceId() (0: the subclass makes its own view),
 * calls initWidgets() once the view exists, and takes clicks through onViewClick.
 */
public abstract class BasicFragment extends RxFragment implements View.OnClickListener {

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
        LogUtils.d("BasicFragment", getFragmentTag() + " onDestroyView");
    }
}
