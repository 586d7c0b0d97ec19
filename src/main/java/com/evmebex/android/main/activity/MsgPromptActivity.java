/*
 * Shows a screen of notification switches, a master mute plus per-event flags, and keeps them in
 * step with a settings entity cached per user and loaded through the presenter. On start, initView
 * draws the cached JSON through applySettings. Then presenter.loadSettings delivers fresh settings
 * to onSettingsLoaded, which applies them again. Each tap flips an int field between 0 and 1,
 * redraws that switch and sends every flag through pushSettings, while saveSettingsLocally writes
 * them to per-user keys. When system notifications are off while mute is 0, the code presses the
 * master switch itself, and finish reports a changed mute to React Native.
 */
package com.evmebex.android.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.evmebex.android.R;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.main.entity.EventsEntity;
import com.evmebex.android.main.entity.SettingsEntity;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.reactnative.utils.NativeCallRn;
import com.evmebex.widgets.CommonSwitchLayout;
import com.evmebex.widgets.TitleBarWhite;

import common.core.main.settings.contract.MsgPromptPresenter;
import common.core.main.settings.contract.MsgPromptView;
import common.core.main.settings.presenter.MsgPromptPresenterImpl;
import common.core.notify.ImageLoader2;
import app.core.params.ParamsBuilder;
import app.core.user.UserSession;

public class MsgPromptActivity extends BaseMvpActivity<MsgPromptView, MsgPromptPresenter>
        implements MsgPromptView, CommonSwitchLayout.OnSwitchClickListener {
    public TitleBarWhite titleBar;
    public CommonSwitchLayout muteSwitch;
    public CommonSwitchLayout chatSwitch;
    public CommonSwitchLayout onlineSwitch;
    public LinearLayout muteContainer;
    public CommonSwitchLayout followSwitch;
    public CommonSwitchLayout likeSwitch;
    public CommonSwitchLayout replySwitch;
    public CommonSwitchLayout giftSwitch;
    public CommonSwitchLayout chatroomSwitch;
    public CommonSwitchLayout activitySwitch;
    public CommonSwitchLayout xmsSwitch;
    /**
     * Last settings entity read from the cache or delivered by the presenter; it stays null until
     * one arrives, and onResume checks for that before acting.
     */
    public SettingsEntity settings;

    /**
     * Master mute held as 0 or 1; the value 1 hides muteContainer, which holds the per-event
     * switches.
     */
    public int mute;
    /**
     * Mute value captured at the last applySettings call; finish compares mute against it to
     * decide whether to send the mute event.
     */
    public int originalMute;

    /**
     * Per-event flags, each toggled between 0 and 1 by onSwitchClick; boutiqueNotify has no switch
     * on this screen but is still read, stored and pushed like the rest.
     */
    public int boutiqueNotify;
    public int chatNotify;
    public int followNotify;
    public int likeNotify;
    public int replyNotify;
    public int onlineNotify;
    public int giftNotify;
    public int chatroomNotify;
    public int activityNotify;
    public int xmsNotify;
    /**
     * Value of the "source" extra from the launching intent, or null when it is absent; it is read
     * only by finish.
     */
    public String source;


    @Override
    public int getResourceId() {
        return 2131492960;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onDataEmpty() {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showLoading() {
        showLoadingDialog(true);
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(this, ResUtil.getColor(AppMaster.getInstance()
                        .getAppContext(), com.evmebex.oss.R.color.dark_bg),
                ResUtil.getColor(AppMaster.getInstance().getAppContext(), com.evmebex.oss.R.color.dark_bg), false);
    }

    /**
     * 初始化控件
     */
    public void initView() {
        // Looks up each switch and sets its label, then draws the cached settings, so the screen
        // shows the last known values before loadSettings answers.
        titleBar = findViewById(com.evmebex.reactnative.R.id.fragment_container_TB);
        titleBar.setDarkStyle(true);
        titleBar.setLineVisibility(View.VISIBLE);
        titleBar.setTitleBarWithLeftImage(ResUtil.getString(AppMaster.getInstance().getAppContext(), com.evmebex.oss.R
                .string.a_2209), () -> false);
        muteSwitch = findViewById(R.id.im_notify_switch);
        muteSwitch.refreshLayout(ResUtil.getString(AppMaster.getInstance().getAppContext(), com.evmebex.oss.R.string.a_2215));
        muteSwitch.setPaddingLineShow(false);
        chatSwitch = findViewById(R.id.chat_notify_switch);
        chatSwitch.refreshLayout(ResUtil.getString(com.evmebex.oss.R.string.a_2203));
        chatSwitch.setPaddingLineShow(false);
        onlineSwitch = findViewById(R.id.online_notify_switch);
        onlineSwitch.refreshLayout("好友上线提醒");
        onlineSwitch.setPaddingLineShow(false);
        muteContainer = findViewById(R.id.ll_others_notice);
        followSwitch = findViewById(R.id.add_layout);
        followSwitch.refreshLayout(ResUtil.getString(com.evmebex.oss.R.string.a_2206));
        likeSwitch = findViewById(R.id.like_notify_switch);
        likeSwitch.refreshLayout(ResUtil.getString(com.evmebex.oss.R.string.a_2207));
        replySwitch = findViewById(com.evmebex.oss.R.id.comment_layout);
        replySwitch.refreshLayout(ResUtil.getString(com.evmebex.oss.R.string.a_2208));
        replySwitch.setPaddingLineShow(false);
        giftSwitch = findViewById(R.id.gift_layout);
        giftSwitch.refreshLayout(ResUtil.getString(2131824445));
        chatroomSwitch = findViewById(R.id.chatroom_layout);
        chatroomSwitch.refreshLayout(ResUtil.getString(2131824444));
        chatroomSwitch.setPaddingLineShow(false);
        xmsSwitch = findViewById(R.id.xms_layout);
        xmsSwitch.refreshLayout("小秘书通知");
        activitySwitch = findViewById(R.id.activity_layout);
        activitySwitch.refreshLayout(ResUtil.getString(2131824442));
        activitySwitch.setPaddingLineShow(false);

        // Every switch reports to this activity, and onSwitchClick tells them apart by identity.
        muteSwitch.setOnClickSwitch(this);
        chatSwitch.setOnClickSwitch(this);
        onlineSwitch.setOnClickSwitch(this);
        followSwitch.setOnClickSwitch(this);
        likeSwitch.setOnClickSwitch(this);
        replySwitch.setOnClickSwitch(this);
        giftSwitch.setOnClickSwitch(this);
        chatroomSwitch.setOnClickSwitch(this);
        xmsSwitch.setOnClickSwitch(this);
        activitySwitch.setOnClickSwitch(this);

        // The key is "settings_JSON" plus the user id, the same key saveSettingsLocally writes; an
        // empty read leaves settings null and every flag at its default 0.
        String settingsStr = SPHelper.readString("settings_JSON" + UserSession.getUserId(), "");

        if (!TextUtils.isEmpty(settingsStr)) {
            settings = JSON.parseObject(settingsStr, SettingsEntity.class);
            applySettings(settings);
        }
    }

    /**
     * Copies mute and the event flags from the entity into the fields, redraws the switches and
     * writes each flag to its per-user key; a null entity changes nothing.
     */
    public final void applySettings(SettingsEntity settings) {
        if (settings == null) {
            return;
        }
        mute = settings.getMute();
        // Resetting the baseline on every apply means finish compares against the latest applied
        // settings, including those from onSettingsLoaded, not the first cached ones.
        originalMute = mute;
        // If system notifications are off while mute is 0, this presses the switch's mRel_show
        // view in code and returns at once. The event flags are read first so the press sends
        // them; the switch updates and local writes are skipped.
        if(!ImageLoader2.areNotificationsEnabled() && mute == 0){
            // If muteSwitch is still null, the press is skipped and the normal path below runs
            // instead.
            if(muteSwitch != null){
                EventsEntity pending = settings.getEvents();
                if (pending != null) {
                    boutiqueNotify = pending.getRecommend();
                    chatNotify = pending.getMprivate();
                    followNotify = pending.getFollow();
                    likeNotify = pending.getLike();
                    replyNotify = pending.getReply();
                    onlineNotify = pending.getFriend();
                    giftNotify = pending.getGift();
                    chatroomNotify = pending.getChatroom();
                    activityNotify = pending.getActivity();
                    xmsNotify = pending.getXms();
                }
                View child = muteSwitch.findViewById(com.evmebex.reactnative.R.id.mRel_show);
                child.callOnClick();
                return;
            }
        }
        // Mute 1 hides the per-event group; any other value shows it.
        if (mute == 1) {
            muteContainer.setVisibility(View.GONE);
        } else {
            muteContainer.setVisibility(View.VISIBLE);
        }
        updateSwitch(muteSwitch, mute);
        EventsEntity event = settings.getEvents();
        // Without an events object only the master switch is redrawn; the flags keep their
        // previous values and nothing is written locally.
        if (event == null) {
            return;
        }
        boutiqueNotify = event.getRecommend();
        chatNotify = event.getMprivate();
        followNotify = event.getFollow();
        likeNotify = event.getLike();
        replyNotify = event.getReply();
        onlineNotify = event.getFriend();
        giftNotify = event.getGift();
        chatroomNotify = event.getChatroom();
        activityNotify = event.getActivity();
        xmsNotify = event.getXms();
        updateSwitch(muteSwitch, mute);
        updateSwitch(chatSwitch, chatNotify);
        updateSwitch(onlineSwitch, onlineNotify);
        updateSwitch(followSwitch, followNotify);
        updateSwitch(likeSwitch, likeNotify);
        updateSwitch(replySwitch, replyNotify);
        updateSwitch(giftSwitch, giftNotify);
        updateSwitch(chatroomSwitch, chatroomNotify);
        updateSwitch(xmsSwitch, xmsNotify);
        updateSwitch(activitySwitch, activityNotify);
        // Each key is a fixed prefix plus the user id, so a chat flag of 1 for user 42 goes to
        // "settings_CHAT42"; the JSON key is not written here.
        SPHelper.write("settings" + UserSession.getUserId(), mute);
        SPHelper.write("settingsBOUTIQUE" + UserSession.getUserId(), boutiqueNotify);
        SPHelper.write("settings_CHAT" + UserSession.getUserId(), chatNotify);
        SPHelper.write("settings_ONLINE" + UserSession.getUserId(), onlineNotify);
        SPHelper.write("settings_FOLLOW" + UserSession.getUserId(), followNotify);
        SPHelper.write("settings_UP" + UserSession.getUserId(), likeNotify);
        SPHelper.write("settings_COMMENT" + UserSession.getUserId(), replyNotify);
        SPHelper.write("settings_GIFT" + UserSession.getUserId(), giftNotify);
        SPHelper.write("settings_CHATROOM" + UserSession.getUserId(), chatroomNotify);
        SPHelper.write("settings_xms" + UserSession.getUserId(), xmsNotify);
        SPHelper.write("settings_ACTIVITY" + UserSession.getUserId(), activityNotify);
    }

    /**
     * Maps a flag to a drawable: 1 shows switch_off, and every other value, including 0, shows
     * switch_on; mute 1, for example, draws the master switch as off.
     */
    public final void updateSwitch(CommonSwitchLayout commonSwitchLayout, int notify) {
        if (notify == 1) {
            commonSwitchLayout.setShowSwitch(com.evmebex.oss.R.drawable.switch_off);
        } else {
            commonSwitchLayout.setShowSwitch(com.evmebex.oss.R.drawable.switch_on);
        }
    }

    /**
     * Flips mute from 1 to 0 or from any other value to 1, shows or hides the per-event group to
     * match, mirrors the new value into settings when present, then redraws and pushes every flag.
     */
    public final void toggleMute() {
        if (mute == 1) {
            mute = 0;
            muteContainer.setVisibility(View.VISIBLE);
        } else {
            mute = 1;
            muteContainer.setVisibility(View.GONE);
        }
        if (settings != null) {
            settings.setMute(mute);
        }
        updateSwitch(muteSwitch, mute);
        pushSettings();
    }

    /**
     * Storing the entity before applying it lets saveSettingsLocally serialise the same object and
     * lets onResume see that settings exist.
     */
    @Override
    public void onSettingsLoaded(SettingsEntity settings) {
        this.settings = settings;
        applySettings(settings);
    }

    /**
     * Sends the master mute and every event flag in one call, with the fifth argument always 0;
     * because each toggle goes through here, a change to one switch resends the current values of
     * all the others.
     */
    public final void pushSettings() {
        presenter.updateSettings(mute, boutiqueNotify, chatNotify, onlineNotify, 0, followNotify, likeNotify,
                replyNotify, giftNotify, chatroomNotify, xmsNotify, activityNotify);
    }

    /**
     * Reports false once the activity is finishing.
     */
    @Override
    public boolean isAlived() {
        return !isFinishing();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * With no network connection a toast is shown and no flag changes; otherwise each event switch
     * flips its flag from 0 to 1 or from any other value to 0, redraws and pushes.
     */
    @Override
    public void onSwitchClick(CommonSwitchLayout v, ImageView view) {
        if (!DeviceUtils.isNetWorkConnected(AppMaster.getInstance().getAppContext())) {
            ToastUtil.s(getResources().getString(com.evmebex.oss.R.string.a_0210));
            return;
        }
        if (v == muteSwitch) {
            // Unmuting (mute going from 1 to 0) while system notifications are off opens a dialog
            // instead, and mute stays 1. The positive button only closes it and the other opens
            // system settings. Muting, or unmuting with notifications on, goes straight to
            // toggleMute.
            if(mute == 1){
                if(!ImageLoader2.areNotificationsEnabled()){
                    CommonDialog.Builder builder = new CommonDialog.Builder(this);
                    builder.setContent(getResources().getString(com.evmebex.oss.R.string.im_notify_guide));
                    builder.setPositiveButton(getResources().getString(com.evmebex.oss.R.string.a_0160), (dialog, view1, which) -> {
                        if(dialog != null){
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(getResources().getString(com.evmebex.oss.R.string.setting), (dialog, view1, which) -> openSystemNotificationSettings(dialog, view1, which));

                    builder.show();
                }else{
                    toggleMute();
                }
            }else{
                toggleMute();
            }

        }
        else if (v == chatSwitch) {
            if (chatNotify == 0) {
                chatNotify = 1;
            } else {
                chatNotify = 0;
            }
            updateSwitch(v, chatNotify);
            pushSettings();
        }
        else if (v == onlineSwitch) {
            if (onlineNotify == 0) {
                onlineNotify = 1;
            } else {
                onlineNotify = 0;
            }
            updateSwitch(v, onlineNotify);
            pushSettings();
        }
        else if (v == followSwitch) {
            if (followNotify == 0) {
                followNotify = 1;
            } else {
                followNotify = 0;
            }
            updateSwitch(v, followNotify);
            pushSettings();
        } else if (v == likeSwitch) {
            if (likeNotify == 0) {
                likeNotify = 1;
            } else {
                likeNotify = 0;
            }
            updateSwitch(v, likeNotify);
            pushSettings();
        } else if (v == replySwitch) {
            if (replyNotify == 0) {
                replyNotify = 1;
            } else {
                replyNotify = 0;
            }
            updateSwitch(v, replyNotify);
            pushSettings();
        } else if (v == giftSwitch) {
            if (giftNotify == 0) {
                giftNotify = 1;
            } else {
                giftNotify = 0;
            }
            updateSwitch(v, giftNotify);
            pushSettings();
        } else if (v == chatroomSwitch) {
            if (chatroomNotify == 0) {
                chatroomNotify = 1;
            } else {
                chatroomNotify = 0;
            }
            updateSwitch(v, chatroomNotify);
            pushSettings();
        } else if (v == xmsSwitch) {
            if (xmsNotify == 0) {
                xmsNotify = 1;
            } else {
                xmsNotify = 0;
            }
            updateSwitch(v, xmsNotify);
            pushSettings();
        } else if (v == activitySwitch) {
            if (activityNotify == 0) {
                activityNotify = 1;
            } else {
                activityNotify = 0;
            }
            updateSwitch(v, activityNotify);
            pushSettings();
        }
    }

    /**
     * Dismisses the dialog, then opens the system notification settings; coming back runs
     * onResume, which checks the system state again.
     */
    private void openSystemNotificationSettings(MaterialDialog dialog, View view, DialogAction which) {
        if (dialog != null) {
            dialog.dismiss();
        }
        ImageLoader2.openNotificationSettings(this);
    }


    //将当前开关状态和设置保存到本地
    @Override
    public void saveSettingsLocally() {
        // Uses the same per-user keys as applySettings, plus the settings JSON that initView reads
        // on the next start.
        SPHelper.write("settings" + UserSession.getUserId(), mute);
        SPHelper.write("settingsBOUTIQUE" + UserSession.getUserId(), boutiqueNotify);
        SPHelper.write("settings_CHAT" + UserSession.getUserId(), chatNotify);
        SPHelper.write("settings_ONLINE" + UserSession.getUserId(), onlineNotify);
        SPHelper.write("settings_FOLLOW" + UserSession.getUserId(), followNotify);
        SPHelper.write("settings_UP" + UserSession.getUserId(), likeNotify);
        SPHelper.write("settings_COMMENT" + UserSession.getUserId(), replyNotify);
        SPHelper.write("settings_GIFT" + UserSession.getUserId(), giftNotify);
        SPHelper.write("settings_CHATROOM" + UserSession.getUserId(), chatroomNotify);
        SPHelper.write("settings_xms" + UserSession.getUserId(), xmsNotify);
        SPHelper.write("settings_ACTIVITY" + UserSession.getUserId(), activityNotify);
        SPHelper.write("settings_JSON" + UserSession.getUserId(), JSON.toJSONString(settings));
    }

    /**
     * The source extra is read before anything else so finish can use it; loadSettings is
     * requested only after initView has found the views that applySettings draws on.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                if(bundle.containsKey("source")){
                    source = bundle.getString("source");
                }
            }
        }
        initView();
        presenter.loadSettings();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's pending requests on teardown, when a presenter exists.
        if (presenter != null) {
            presenter.cancelRequestOnDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs right after onCreate and after returning from system settings. If
        // notifications were turned off system-wide while mute is 0 and settings are loaded, the
        // master switch is pressed to mute.
        if(!ImageLoader2.areNotificationsEnabled() && mute == 0 && settings != null){
            View child = muteSwitch.findViewById(com.evmebex.reactnative.R.id.mRel_show);
            child.callOnClick();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Supplies the presenter behind loadSettings, updateSettings and cancelRequestOnDestroy.
     */
    @Override
    public MsgPromptPresenter createPresenter() {
        return new MsgPromptPresenterImpl();
    }

    @Override
    public void finish() {
        // Example: originalMute is 0 and the user mutes, so mute becomes 1; unless source is
        // "SCENE_ACTIVITY_SIGN", an EventAllNotificationMute event carrying mute 1 goes out before
        // closing. Toggling twice returns mute to its baseline and sends nothing.
        if(originalMute != mute && !"SCENE_ACTIVITY_SIGN".equals(source)){
            ParamsBuilder builder = ParamsBuilder.create();
            builder.put("mute",mute);
            NativeCallRn.event("EventAllNotificationMute",builder.build());
        }
        super.finish();
    }
}
