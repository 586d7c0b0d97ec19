package com.evmebex.android.lib.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evmebex.android.lib.utils.LogUtils;
import com.trello.rxlifecycle3.components.support.RxDialogFragment;

/**
 * Base of the app's dialogs: inflates getResourceId(), calls initWidgets() once the view exists,
 * shows itself on an activity under getFragmentTag() (never twice at once), and is safe to
 * dismiss after the host state is saved.
 */
public abstract class BasicDialogFragment extends RxDialogFragment implements View.OnClickListener {

    public View rootView;
    private boolean showing;

    public abstract int getResourceId();

    public abstract String getFragmentTag();

    /** The id of the view that holds this dialog's child fragments (0: it has none). */
    public int getFragmentContainerId() {
        return 0;
    }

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

    public boolean isShowing() {
        return showing && getDialog() != null && getDialog().isShowing();
    }

    public boolean isAlived() {
        return isAdded() && !isRemoving();
    }

    /** Shows on the activity unless it is finishing or a dialog with the same tag is already shown. */
    public void show(Activity activity) {
        show(activity, getFragmentTag());
    }

    public void show(Activity activity, String tag) {
        if (!(activity instanceof FragmentActivity) || activity.isFinishing() || activity.isDestroyed()) {
            LogUtils.e("BasicDialogFragment", "cannot show " + tag + " on " + activity);
            return;
        }
        show(((FragmentActivity) activity).getSupportFragmentManager(), tag);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        if (isAdded() || manager.isDestroyed()) {
            return;
        }
        String t = tag != null ? tag : getFragmentTag();
        androidx.fragment.app.Fragment existing = manager.findFragmentByTag(t);
        if (existing != null && existing.isAdded() && !existing.isRemoving()) {
            // a dialog of this kind is already up
            return;
        }
        showing = true;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, t);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        showing = false;
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        showing = false;
        super.onDismiss(dialog);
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
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }
}
