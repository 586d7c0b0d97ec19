/*
 * Shows the fans ranking for a radio room. It reuses ChatRoomDetailRankFragment's list handling
 * with its own layout and adapter, and adds a bottom button that opens a pay dialog.
 */
package com.evmebex.chatroom.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evmebex.chatroom.R;
import com.evmebex.chatroom.activity.BottomDialogRadioPay;
import com.evmebex.chatroom.adapter.ChatRoomRank4RadioFansAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * description ：电台粉丝榜
 */
public class ChatRoomRadioFansRankFragment extends ChatRoomDetailRankFragment {
    public Button confirmButton;

    public BottomDialogRadioPay payDialog;

    public static ChatRoomRadioFansRankFragment newInstance(int type) {
        ChatRoomRadioFansRankFragment fragment = new ChatRoomRadioFansRankFragment();
        Bundle args = new Bundle();
        // The rank type is stored in the arguments under "type".
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_chat_room_rank_radio_fans;
    }

    @Override
    public void initWidgets() {
        // The base widgets are bound first, then the bottom button; a layout without btnBottom
        // gives a page with no pay action.
        super.initWidgets();
        this.confirmButton = (Button) findViewById(R.id.btnBottom);
        if (confirmButton != null) {
            this.confirmButton.setOnClickListener(v->onPayClick(v));
        }
    }

    @Override
    public void createAdapter() {
        // Replaces the base adapter with the radio fans adapter and registers this fragment as its
        // load-more listener on the base recyclerView.
        adapter = new ChatRoomRank4RadioFansAdapter();
        adapter.setOnLoadMoreListener(this, recyclerView);
    }

    @SensorsDataInstrumented
    private void onPayClick(View v) {
        // Any earlier dialog is dismissed before a new one is shown, so only one pay dialog is
        // open at a time.
        if (payDialog != null) {
            payDialog.dismiss();
        }
        payDialog = BottomDialogRadioPay.newInstance("粉丝团");
        payDialog.show(getChildFragmentManager(), "bottomDialogRadioPay");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
