/*
 * Shows a full-screen image tip that closes when the image is tapped. Callers set the public
 * imageUrl before showing; onViewCreated loads it into iv_first, and onStart stretches the window
 * to the screen size. Because it extends DialogFragment directly, it reports its own view
 * creation, pause, resume, hidden and visibility changes to the Sensors analytics helpers.
 */
package com.evmebex.chatroom.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.chatroom.R;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.image.loader.ImageLoader2;

public class FirstTipDialog extends DialogFragment {

    /**
     * Must be set before the view is created, because onViewCreated reads it only once through
     * getImageUrl.
     */
    public String imageUrl;
    public ImageView imageView;


    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Called from onStart after the dialog has been shown; the two null checks skip sizing if the
     * dialog or its window is absent.
     */
    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            if (null != window) {
                window.setLayout(DeviceUtils.getScreenWidth(getActivity()), DeviceUtils.getScreenHeight(getActivity()));
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The transparent window background leaves only the image layout visible over the screen.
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
        imageView.setOnClickListener(this::onImageClick);
        ImageLoader2.load(getImageUrl()).prepare().configure().into(imageView);
        // Reports the created view to the Sensors fragment tracker; the lifecycle overrides below
        // report the remaining transitions.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @SensorsDataInstrumented
    private void onImageClick(View view) {
        // Tapping the image is the only close action this class wires up; the tap is tracked after
        // dismissing.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * 以 commitAllowingStateLoss 提交，状态保存后调用也不会抛出异常
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // The add is committed asynchronously, so the dialog's view creation and onStart sizing
        // happen later, when the FragmentManager runs the transaction.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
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
