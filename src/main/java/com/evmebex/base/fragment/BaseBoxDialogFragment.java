/*
 * Shows an MVP dialog fragment as a transparent sheet pinned to the bottom of the screen. onCreate
 * picks a title-less full-screen style and onCreateView clears the window background. onStart then
 * resizes the window through initDialogStyle each time the dialog starts.
 */
package com.evmebex.base.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.lib.mvp.delegate.MvpDelegateCallback;
import com.evmebex.common.R;

import java.util.Objects;

/**
 * 说明：box dialog fragment base class
 */
public abstract class BaseBoxDialogFragment<V extends MvpView, P extends MvpPresenter<V>> extends BaseMvpDialogFragment<V, P> implements MvpDelegateCallback<V, P>, MvpView {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() must be non-null here, so this fragment has to be shown as a dialog; added
        // as a plain fragment, this line throws.
        Window window = getDialog().getWindow();
        Objects.requireNonNull(window).setBackgroundDrawableResource(android.R.color.transparent);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean isAlived() {
        return isAdded();
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }

    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            DisplayMetrics metrics = new DisplayMetrics();
            Objects.requireNonNull(getActivity()).
                    getWindowManager().
                    getDefaultDisplay().
                    getMetrics(metrics);
            // The window takes the full display width and 60 percent of the height, truncated to
            // an int. Example: a 1080 by 2400 display gives a 1080 by 1440 window.
            Objects.requireNonNull(window).setLayout(metrics.widthPixels, (int) (metrics.heightPixels * 0.6d));
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogFragmentAnim);
        }
    }
}
