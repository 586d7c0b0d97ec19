/*
 * Shows a bottom-anchored dialog that loads the current room's fan team info and displays one of
 * two apply views according to the team type. onViewCreated builds the shared ApiRequest callback
 * and requests the info; bindEntity toggles the views and passes the rule and tier data, with the
 * child fragment manager, to the chosen one. A receiver registered in onCreateView either
 * dismisses the dialog on four panel and chat actions or re-requests the data on "refresh_data"
 * using the same callback. onDestroy cancels that callback and unregisters the receiver, and the
 * arguments seatType and source go only to the online view.
 */
package com.evmebex.chatroom.fragment.fans;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.radio.FansTeamEntity;
import com.evmebex.chatroom.view.radio.FansTeamApplyOfflineView;
import com.evmebex.chatroom.view.radio.FansTeamApplyOnlineView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.base.net.ApiRequest;
import app.base.chatroom.api.RadioApi;
import app.core.chatroom.manager.ChatRoomManager;

public class RadioFansDialogFragment extends BasicDialogFragment {
    public FansTeamApplyOnlineView onlineView;
    public FansTeamApplyOfflineView offlineView;
    public int seatType;

    /**
     * One callback serves both the first load and every refresh, so every response goes through
     * bindEntity.
     */
    public ApiRequest<FansTeamEntity> entityCallback;
    public String source;

    public static RadioFansDialogFragment newInstance(int type, String source) {
        RadioFansDialogFragment fragment = new RadioFansDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("seatType", type);
        bundle.putString("source", source);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A null entity is ignored and the current views stay as they are. Type 1 gets the online view
     * with type1 data, seatType and source; any other type gets the offline view with type2 data.
     * Visibility is switched even when the fragment is detached, but setSourceData is skipped
     * then, because getChildFragmentManager needs the fragment attached and a response can arrive
     * after removal.
     */
    private void bindEntity(FansTeamEntity entity) {
        if (entity == null) return;

        //麦序粉丝团
        if (entity.getType() == 1) {
            offlineView.setVisibility(View.GONE);
            onlineView.setVisibility(View.VISIBLE);
            if (isAdded()) {
                onlineView.setSourceData(getChildFragmentManager(), entity.getRule(), entity.getType1(), seatType, source);
            }
        } else {
            //非麦序粉丝团
            onlineView.setVisibility(View.GONE);
            offlineView.setVisibility(View.VISIBLE);
            if (isAdded()) {
                offlineView.setSourceData(getChildFragmentManager(), entity.getRule(), entity.getType2());
            }
        }
    }

    /**
     * The request gets a null first argument; success goes to bindEntity, and an error is toasted
     * only when it carries a non-empty message.
     */
    public final void initCallback() {
        entityCallback = new ApiRequest<>(null,
                entity -> bindEntity(entity),
                error -> {
                    if (error != null && !TextUtils.isEmpty(error.getErrorMsg())) {
                        ToastUtil.s(error.getErrorMsg());
                    }
                }
        );
    }

    @Override
    public String getFragmentTag() {
        return RadioFansDialogFragment.class.getName();
    }

    @Override
    public int getResourceId() {
        return R.layout.dialog_fragment_fans_team;
    }


    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // A dim amount of 0 keeps the screen behind the dialog from darkening.
            layoutParams.dimAmount = 0f;//设置背景透明
            window.setAttributes(layoutParams);

            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Full display width and wrapped height; together with bottom gravity this makes the
            // dialog a sheet along the bottom edge.
            window.setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            //改变窗口位置
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(com.evmebex.android.redpacket.R.style.dialogFragmentAnim);
        }
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        onlineView = findViewById(R.id.view_on_line);
        offlineView = findViewById(R.id.view_off_line);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Base click handling runs first, then the click is reported to analytics.
        super.onClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    /**
     * 关闭弹窗或刷新粉丝团数据的广播
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String s = intent.getAction();
            // An empty or null action is ignored.
            if (StringUtils.isEmptyOrNullStr(s)) return;

            // Each of these four actions closes the dialog; RadioFansTeamApplyFragment sends
            // "4_chat_room" after a join and "4_fans_gift_panel" on result code 1201.
            if (s.equals("4_fans_gift_panel") || s.equals("4_gift_panel") || s.equals("4_chat_frame") ||
                    s.equals("4_chat_room")) {
                RadioFansDialogFragment.this.dismissAllowingStateLoss();
            } else if (s.equals("refresh_data")) {
                // Re-requests the info with the same callback so the result is rebound by
                // bindEntity; the apply fragment sends this after it detects a host change.
                RadioApi.getInstance().getFansTeamInfo(ChatRoomManager.getInstance().getRoomId(), entityCallback);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Arguments are assumed present, as newInstance always sets them.
        seatType = getArguments().getInt("seatType");
        source = getArguments().getString("source");

        // The receiver is registered on all five actions it handles, and onDestroy removes it.
        BroadcastCenter.getInstance().
                registerReceiver(receiver, "4_fans_gift_panel", "4_gift_panel", "4_chat_frame",
                        "4_chat_room", "refresh_data");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (entityCallback != null) {
            // Cancelling stops a late response from binding into views that no longer exist.
            entityCallback.cancel();
        }
        BroadcastCenter.getInstance().unregisterReceiver(receiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initCallback();
        // The online view is shown before data arrives; bindEntity may swap it for the offline
        // view.
        onlineView.setVisibility(View.VISIBLE);
        RadioApi.getInstance().getFansTeamInfo(ChatRoomManager.getInstance().getRoomId(), entityCallback);
    }

}
