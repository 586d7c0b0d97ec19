/*
 * Lets the user pick one of three call-answer modes (0, 1 or 2) and marks the chosen one with a
 * green check icon. initViews binds the views and then calls initData, which asks the presenter
 * for the stored mode. onCallTypeLoaded copies that mode into callType and redraws the icons. A
 * row tap stores the new mode in callType, shows a loading dialog and asks the presenter to save
 * it. The dialog is closed by onCallTypeUpdated, which redraws the icons, or by
 * onCallTypeUpdateFailed, which leaves them as they were.
 */
package com.evmebex.android.main.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.oss.R;
import com.evmebex.voice.entity.VoiceCallEventBean;
import com.evmebex.widgets.TitleBarWhite;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import shared.core.main.voicecall.contract.VoiceCallPresenter;
import shared.core.main.voicecall.contract.VoiceCallView;
import shared.core.main.voicecall.presenter.VoiceCallPresenterImpl;

public class VoiceCallSettingActivity extends BaseMvpActivity<VoiceCallView, VoiceCallPresenter> implements VoiceCallView {
    public TitleBarWhite titleBar;
    /**
     * onClick maps the rows whose ids end in 0, 1 and 2 to call types 0, 1 and 2.
     */
    public RelativeLayout optionLayoutSecond, optionLayoutFirst, optionLayoutZero;
    /**
     * refreshCallTypeIcons gives at most one of these the green check at a time.
     */
    public ImageView checkIconZero, checkIconOne, checkIconTwo;
    /** 接听方式 */
    public int callType;
    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(this,
                ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.lyg_colorPrimary),
                ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.colorNavigation), true);
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    public final void initData() {
        // The stored type comes back in onCallTypeLoaded or onCallTypeLoadFailed; no loading
        // dialog is shown for this request.
        presenter.requestCallType();
    }

    @Override
    public void initViews() {
        titleBar = findViewById(com.evmebex.reactnative.R.id.fragment_container_TB);
        optionLayoutSecond = findViewById(R.id.option_layout_2);
        optionLayoutFirst = findViewById(R.id.option_layout_1);
        optionLayoutZero = findViewById(R.id.option_layout_0);
        checkIconZero = findViewById(R.id.check_icon_0);
        checkIconOne = findViewById(R.id.check_icon_1);
        checkIconTwo = findViewById(R.id.check_icon_2);
        // The activity itself is the click handler, so taps on all three rows go to onClick.
        optionLayoutSecond.setOnClickListener(this);
        optionLayoutFirst.setOnClickListener(this);
        optionLayoutZero.setOnClickListener(this);
        titleBar.setTitleBarWithLeftImage(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.voice_call_setting_title), () -> false);
        // This runs after every view is bound, because the load callback writes to the check
        // icons.
        initData();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The dialog is shown before the switch, so it appears for any clicked view; for the three
        // rows it is closed by the update success or failure callback.
        showLoadingDialog(true);
        switch (view.getId()) {
            case R.id.option_layout_0:
                // callType changes before the save is confirmed, but the icons only follow it in
                // onCallTypeUpdated, so after a failed update the field holds the new value while
                // the icons still show the old one.
                callType = 0;
                presenter.updateCallType(0);
                break;
            case R.id.option_layout_1:
                callType = 1;
                presenter.updateCallType(1);
                break;
            case R.id.option_layout_2:
                callType = 2;
                presenter.updateCallType(2);
                break;
        }
        // Reports the click to Sensors analytics after the selection is handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public VoiceCallPresenter createPresenter() {
        return new VoiceCallPresenterImpl();
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_voice_call;
    }

    @Override
    public void onCallTypeUpdated() {
        dismissLoadingDialog();
        // Redraws from the callType set in onClick; for example, tapping row 2 and getting success
        // turns checkIconTwo green and the other two grey.
        refreshCallTypeIcons();
    }

    /**
     * 更新选中状态
     */
    public final void refreshCallTypeIcons() {
        // A value other than 0, 1 or 2 matches no branch, so the icons keep their current
        // backgrounds.
        if (callType == 0) {
            checkIconZero.setBackgroundResource(R.drawable.ic_check_gre);
            checkIconOne.setBackgroundResource(R.drawable.ic_check_gra);
            checkIconTwo.setBackgroundResource(R.drawable.ic_check_gra);
        } else if (callType == 1) {
            checkIconZero.setBackgroundResource(R.drawable.ic_check_gra);
            checkIconOne.setBackgroundResource(R.drawable.ic_check_gre);
            checkIconTwo.setBackgroundResource(R.drawable.ic_check_gra);
        } else if (callType == 2) {
            checkIconZero.setBackgroundResource(R.drawable.ic_check_gra);
            checkIconOne.setBackgroundResource(R.drawable.ic_check_gra);
            checkIconTwo.setBackgroundResource(R.drawable.ic_check_gre);
        }
    }

    @Override
    public void onCallTypeLoaded(VoiceCallEventBean voiceCallEventBean) {
        // The server value replaces any locally chosen type; nothing is dismissed here because
        // initData shows no dialog.
        callType = voiceCallEventBean.getCall_type();
        refreshCallTypeIcons();
    }

    @Override
    public void onCallTypeLoadFailed() {
        dismissLoadingDialog();
    }

    @Override
    public void onCallTypeUpdateFailed() {
        dismissLoadingDialog();
    }
}
