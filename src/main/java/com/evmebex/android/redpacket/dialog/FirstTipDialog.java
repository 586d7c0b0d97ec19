/*
 * Shows a full-screen dialog with a transparent window background that holds a single image,
 * loaded from imageUrl, and closes when the image is tapped. onCreate sets the no-title
 * full-screen style, onCreateView clears the window background and inflates the layout, onStart
 * sizes the window to the screen, and onViewCreated binds the image and its click handler.
 * imageUrl is a public field that must be set before the view is created, because it is read only
 * once, in onViewCreated. The lifecycle overrides also forward clicks, pause, resume, hidden and
 * visibility changes to the Sensors Data tracker.
 */
package com.evmebex.android.redpacket.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.redpacket.R;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.image.loader.ImageLoader2;

/**
 * @desc 第一次打开提示弹框
 */
public class FirstTipDialog extends DialogFragment {

    public String imageUrl;
    public ImageView imageView;

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Runs from onStart, after the dialog window exists, and sets the window to the device's
     * screen width and height from DeviceUtils. The null check skips sizing when the fragment has
     * no dialog.
     */
    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(DeviceUtils.getScreenWidth(getActivity()), DeviceUtils.getScreenHeight(getActivity()));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clears the window background, so only what the inflated layout draws is visible and
        // transparent parts show the screen behind.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return inflater.inflate(R.layout.layout_first_tip, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = view.findViewById(R.id.iv_first);

        // The click handler dismisses first and then reports the click to analytics.
        imageView.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The URL is read only here, so changing imageUrl after the view exists does not change
        // the displayed image.
        ImageLoader2.load(getImageUrl()).request().build().into(imageView);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment with commitAllowingStateLoss instead of the default show. Showing
        // after the host has saved its state then does not throw, but this add can be lost if that
        // state is later restored.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
