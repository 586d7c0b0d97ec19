/*
 * Shows a bottom sheet with two switches that turn blocking of gift effects and room-entry effects
 * on or off, keeping each choice as a stored boolean flag. initWidgets binds the switches, asks
 * the effect service for the remote status and draws the stored flags; the status callbacks
 * rewrite both flags from the response and redraw. A tap draws the opposite of the stored flag at
 * once and sends the change. Success writes or deletes the flag, while an error redraws from the
 * unchanged flags so the switch snaps back. Every redraw reads only the stored flags.
 */
package com.evmebex.chatroom.view.effectsview;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.RoomEffectService;
import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.retrofit.InfoCaller;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.chatroom.R;
import com.evmebex.widgets.CommonSwitchLayout;

import app.core.base.net.ApiRequest;
import app.core.api.chatroom.EffectServiceManager;

public class BottomBlockEffectsView extends BasicDialogFragment implements CommonSwitchLayout.OnClickSwitchListener {
    /**
     * Assigned in initWidgets; onClickSwitch tells the two rows apart by comparing references to
     * these fields.
     */
    public CommonSwitchLayout giftSwitchLayout;
    public CommonSwitchLayout enterSwitchLayout;

    @Override
    public int getResourceId() {
        return R.layout.layout_bottom_blockeffect_view;
    }

    @Override
    public String getFragmentTag() {
        return BottomBlockEffectsView.class.getSimpleName();
    }

    /**
     * 远端特效服务状态返回后更新本地特效状态
     */
    private void onStatusLoaded(@Nullable RoomEffectService data) {
        if (data != null) {
            // Both flags are cleared first so that a service that is now closed, expired or has
            // entry blocking off leaves no stale true behind; a missing key reads back as false.
            SPHelper.delete("gift_effectServiceStatus");
            SPHelper.delete("enterroom_effectServiceStatus");
            // Gift blocking counts as on only when the service is open and not expired, while
            // entry blocking needs just isEnterOpen.
            if (data.isOpen() && !data.isExpired()) {
                SPHelper.apply("gift_effectServiceStatus", true);
            }
            if (data.isEnterOpen()) {
                SPHelper.apply("enterroom_effectServiceStatus", true);
            }
        }
        // Also runs when data is null, in which case the existing flags are redrawn unchanged.
        refreshSwitches();
    }

    private void onStatusCallerFailed(InfoCaller caller) {
        refreshSwitches();
    }

    private void onStatusApiError(ApiException error) {
        refreshSwitches();
    }

    public void loadEffectStatus() {
        // All three outcomes end in refreshSwitches, so the switches settle on whatever the stored
        // flags hold after the response.
        EffectServiceManager.getInstance().getEffectService(null,
                new ApiRequest<>(null,
                        this::onStatusLoaded,
                        this::onStatusCallerFailed,
                        this::onStatusApiError)
        );
    }

    /**
     * 刷新各个开关状态
     */
    public final void refreshSwitches() {
        boolean state = SPHelper.readBoolean("gift_effectServiceStatus", false);
        // A true flag maps to type 2 (on drawable), and a false or missing flag maps to type 1
        // (off drawable).
        setSwitchState(giftSwitchLayout, !state ? 1 : 2);

        state = SPHelper.readBoolean("enterroom_effectServiceStatus", false);
        setSwitchState(enterSwitchLayout, !state ? 1 : 2);
    }

    /**
     * 设置每个开关的状态
     *
     * @param switchLayout 某一行开关布局{@link CommonSwitchLayout}
     * @param type         1：显示关闭，其他：显示开启
     */
    public final void setSwitchState(CommonSwitchLayout switchLayout, int type) {
        // Any value other than 1 shows the on drawable, including the 0 passed from onClickSwitch.
        if (type == 1)
            switchLayout.setShowSwitch(R.drawable.switch_off);
        else
            switchLayout.setShowSwitch(R.drawable.switch_on);
    }


    /**
     * 请求远端更新服务状态接口
     *
     * @param effectType 特效类型 1：礼物特效，2：进场特效
     * @param status     操作状态 1：开启屏蔽，2：关闭屏蔽
     */
    public final void updateEffectService(int effectType, int status) {
        // Success does not call refreshSwitches because onClickSwitch already drew the new state;
        // an effectType other than 1 or 2 changes nothing locally. Only status 1 stores true, and
        // any other status deletes the key.
        EffectServiceManager.getInstance().updateEffectService(this, effectType, status,
                new ApiRequest<>(null,
                        data -> {
                            /* 服务器更新成功 本地也更新 */
                            if (status == 1) {
                                if (effectType == 1) {
                                    SPHelper.apply("gift_effectServiceStatus", true);
                                    ToastUtil.s("屏蔽送礼特效已开启");
                                } else if (effectType == 2) {
                                    SPHelper.apply("enterroom_effectServiceStatus", true);
                                    ToastUtil.s("屏蔽进场特效已开启");
                                }
                            } else {
                                // 关闭操作
                                if (effectType == 1) {
                                    SPHelper.delete("gift_effectServiceStatus");
                                    ToastUtil.s("屏蔽送礼特效已关闭");
                                } else if (effectType == 2) {
                                    SPHelper.delete("enterroom_effectServiceStatus");
                                    ToastUtil.s("屏蔽进场特效已关闭");
                                }
                            }
                        },
                        caller -> {
                            ToastUtil.s(caller.getErrorMsg());
                            // Redraws only when the caller reports failure; otherwise the switch
                            // keeps the state drawn by onClickSwitch and only the message is
                            // shown.
                            if (!caller.isSuccess()) refreshSwitches();
                        },
                        error -> {
                            ToastUtil.s(error.getErrorMsg());
                            refreshSwitches();
                        })
        );
    }

    @Override
    public void onClickSwitch(CommonSwitchLayout commonSwitchLayout, ImageView imageView) {
        if (commonSwitchLayout == giftSwitchLayout) {
            boolean state = SPHelper.readBoolean("gift_effectServiceStatus", false);
            // Draws the toggled state before the request: a stored true gives type 1 (off), and a
            // stored false gives type 0, which shows on.
            setSwitchState(giftSwitchLayout, state ? 1 : 0);

            // A false flag means blocking is off, so status 1 asks the server to start blocking; a
            // true flag sends 2 to stop it.
            updateEffectService(1, !state ? 1 : 2);

        } else if (commonSwitchLayout == enterSwitchLayout) {
            boolean state = SPHelper.readBoolean("enterroom_effectServiceStatus", false);
            setSwitchState(enterSwitchLayout, state ? 1 : 0);

            updateEffectService(2, !state ? 1 : 2);

        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }


    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Stretches the dialog to the full screen width with content height and pins it to the
            // bottom; it is called from onStart, when the dialog window exists.
            window.setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);

            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogFragmentAnim);
        }
    }


    @Override
    public void initWidgets() {
        super.initWidgets();

        giftSwitchLayout = (CommonSwitchLayout) findViewById(R.id.gift_effect_layout);
        if (giftSwitchLayout != null) {
            giftSwitchLayout.refreshLayout("屏蔽送礼特效");
            giftSwitchLayout.setPaddingLineShow(false);
            giftSwitchLayout.setOnClickSwitch(this);
        }

        enterSwitchLayout = (CommonSwitchLayout) findViewById(R.id.enter_effect_layout);
        if (enterSwitchLayout != null) {
            enterSwitchLayout.refreshLayout("屏蔽进场特效");
            enterSwitchLayout.setOnClickSwitch(this);
            enterSwitchLayout.setPaddingLineShow(false);
        }


        // The following refreshSwitches draws the stored flags, and each status callback redraws
        // them again after rewriting them.
        loadEffectStatus();

        refreshSwitches();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        initDialogStyle();
    }

}
