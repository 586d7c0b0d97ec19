/*
 * Shows a centered tip built from a GiftMusic passed in through the fragment arguments. The tip's
 * title fills the description, the leave button only dismisses, and the use button first tries the
 * navigator's handleJump on the top activity and falls back to openUrl. Each click dismisses the
 * dialog and is reported to the analytics helper.
 */
package com.evmebex.android.gift.views;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evmebex.android.gift.R;
import com.evmebex.android.gift.bean.GiftMusic;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.service.AppManager2;
import app.core.router.ChatRoomNavigator;

public class LimitGiftActionTipDialog extends BasicDialogFragment {

    public TextView leaveButton;
    public TextView useButton;
    public TextView descView;
    public GiftMusic giftMusic;

    /**
     * Putting the music in the arguments lets it outlive the fragment being rebuilt; onViewCreated
     * reads it back. A null music leaves the text unset and turns the use button into a plain
     * dismiss.
     */
    public static LimitGiftActionTipDialog newInstance(GiftMusic music){
        LimitGiftActionTipDialog fragment = new LimitGiftActionTipDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("giftMusic", music);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return LimitGiftActionTipDialog.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        return R.layout.limit_giftaction_tip_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();

        // Clears the dialog's default background so that only the layout's own shape shows.
        window.setBackgroundDrawableResource(android.R.color.transparent);

        return inflater.inflate(getResourceId(),container);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            getResources().getDisplayMetrics();
            WindowManager.LayoutParams wl = window.getAttributes();
            // Three quarters of the screen width, with integer division. For example, 1080 px
            // gives (1080 * 3) / 4 = 810 px, and 1081 px also gives 810.
            wl.width = (DeviceUtils.getScreenWidth(AppMaster.getInstance().getAppContext()) * 3) / 4;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wl.gravity = Gravity.CENTER;

            window.setAttributes(wl);
            window.setWindowAnimations(R.style.dialog_animation_style);
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no arguments, giftMusic keeps its current value, which is null for an instance not
        // made by newInstance.
        Bundle bundle = getArguments();
        if (null != getArguments()) {

            giftMusic = bundle.getParcelable("giftMusic");
        }

        descView = view.findViewById(R.id.er_action_desc);
        if (null != giftMusic && null != descView) {
            descView.setText(giftMusic.getShow_title());
        }

        leaveButton = view.findViewById(R.id.er_action_leave);
        if (null != leaveButton) {

            // Clicks go through the annotated methods below so that the tracking helper records
            // them.
            leaveButton.setOnClickListener(v -> onLeaveClick(v));
        }

        useButton = view.findViewById(R.id.er_action_use);
        if (null != useButton) {

            useButton.setOnClickListener(v -> onUseClick(v));
        }
    }

    @SensorsDataInstrumented
    private void onLeaveClick(View v) {
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onUseClick(View v) {

        // A jump is tried only when there is a non-empty jump url and a navigator; either way the
        // dialog is then closed.
        if (null != giftMusic && !StringUtils.isEmptyOrNullStr(giftMusic.getJump_url())) {
            ChatRoomNavigator navigator = AppManager2.getInstance().getNavigator();
            if (null != navigator) {

                if (navigator.handleJump(AppManager.getAppManager().topActivity(),
                        giftMusic.getJump_url(),
                        null, null)) {
                    // 跳转链接已处理

                } else {
                    // 未处理时直接打开跳转链接

                    navigator.openUrl(giftMusic.getJump_url());
                }
            }
        }

        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Queues a removal of this instance before the standard show adds it again under the given
     * tag.
     */
    @Override
    public void show(FragmentManager fragmentManager, String str) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(this).commit();

        super.show(fragmentManager, str);
    }
}
