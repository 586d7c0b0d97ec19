/*
 * Shows three chat notification switches for messages, sound and vibration, each stored per user
 * in SPHelper under a fixed prefix plus the user id. initView, called from onCreate, binds the
 * switches and loads their saved states; onSwitchClick flips the stored value of the tapped
 * switch. The message switch writes the same value to all three, and saving 0 for sound or
 * vibration also writes 0 for messages. A stored 1 shows the switch_off drawable and 0 shows
 * switch_on.
 */
package com.evmebex.android.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.oss.R;
import com.evmebex.widgets.CommonSwitchLayout;
import com.evmebex.widgets.TitleBarWhite;

import app.core.user.UserSession;

/**
 * 私信通知设置
 *
 */

public class ChatPromptActivity extends BaseMvpActivity implements CommonSwitchLayout.OnSwitchClickListener {

    public CommonSwitchLayout messageNoticeSwitch, soundSwitch, vibrateSwitch;

    public TitleBarWhite titleBar;

    @Nullable
    @Override
    public MvpPresenter createPresenter() {
        // No presenter is created; the screen reads and writes SPHelper directly.
        return null;
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(this, ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg), ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg), false);
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_chat_prompt;
    }

    @Override
    public void initViews() {
    }

    public void initView() {
        titleBar = (TitleBarWhite) findViewById(com.evmebex.reactnative.R.id.fragment_container_TB);
        titleBar.setDarkStyle(true);
        titleBar.setLineVisibility(View.VISIBLE);
        titleBar.setTitleBarWithLeftImage("私信通知设置", () -> false);
        messageNoticeSwitch = (CommonSwitchLayout) findViewById(R.id.id_message_access_switch);
        messageNoticeSwitch.refreshLayout("私信通知");
        messageNoticeSwitch.setPaddingLineShow(false);
        soundSwitch = (CommonSwitchLayout) findViewById(R.id.id_sound_notice_switch);
        soundSwitch.refreshLayout("声音提示");
        vibrateSwitch = (CommonSwitchLayout) findViewById(R.id.id_sound_vibrate_switch);
        vibrateSwitch.refreshLayout("振动提示");
        messageNoticeSwitch.setOnClickSwitch(this);
        soundSwitch.setOnClickSwitch(this);
        vibrateSwitch.setOnClickSwitch(this);
        loadSwitchStates();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final void loadSwitchStates() {
        // Missing values default to 0 for messages and sound but 1 for vibration.
        int state = SPHelper.readInt("settings_chat_voice_layout" + UserSession.getUserId(), 0);
        updateSwitchIcon(messageNoticeSwitch, state);
        int soundState = SPHelper.readInt("settings_chat_voice_switch" + UserSession.getUserId(), 0);
        updateSwitchIcon(soundSwitch, soundState);
        int vibrateState = SPHelper.readInt("settings_chat_shake_switch" + UserSession.getUserId(), 1);
        updateSwitchIcon(vibrateSwitch, vibrateState);
    }

    public final void updateSwitchIcon(CommonSwitchLayout layout, int state) {
        if (state == 1) {
            layout.setShowSwitch(R.drawable.switch_off);
        } else {
            layout.setShowSwitch(R.drawable.switch_on);
        }
    }

    @Override
    public void onSwitchClick(CommonSwitchLayout switchLayout, ImageView switchImageView) {
        if (switchLayout == messageNoticeSwitch) {
            // A value of 0 becomes 1 and anything else becomes 0. The message and sound reads use
            // the one-argument readInt, while the vibration read passes the same default of 1 as
            // loadSwitchStates.
            applyAllSwitches( SPHelper.readInt("settings_chat_voice_layout" + UserSession.getUserId()) == 0 ?1 : 0);
        } else if (switchLayout == soundSwitch) {
            saveSoundSwitch( SPHelper.readInt("settings_chat_voice_switch" + UserSession.getUserId()) == 0 ?1 : 0);
        } else if (switchLayout == vibrateSwitch) {
            saveVibrateSwitch(SPHelper.readInt("settings_chat_shake_switch" + UserSession.getUserId(), 1) == 0 ?1 : 0);
        }
    }

    public final void applyAllSwitches(int state) {
        // Example: tapping the message switch while it holds 1 passes 0 here, writing 0 to all
        // three keys; the sound and vibration saves then each write 0 to the message key again.
        saveMessageNotice(state);
        saveSoundSwitch(state);
        saveVibrateSwitch(state);
    }

    public final void saveMessageNotice(int state) {
        updateSwitchIcon(messageNoticeSwitch, state);
        SPHelper.write("settings_chat_voice_layout" + UserSession.getUserId(), state);
    }

    public final void saveSoundSwitch(int state) {
        updateSwitchIcon(soundSwitch, state);
        SPHelper.write("settings_chat_voice_switch" + UserSession.getUserId(), state);
        // Saving 0 also forces the message switch to 0, both its icon and its key; saving 1 leaves
        // the message switch untouched.
        if (state == 0) {
            saveMessageNotice(0);
        }
    }

    public final void saveVibrateSwitch(int state) {
        updateSwitchIcon(vibrateSwitch, state);
        SPHelper.write("settings_chat_shake_switch" + UserSession.getUserId(), state);
        if (state == 0) {
            saveMessageNotice(0);
        }
    }
}
