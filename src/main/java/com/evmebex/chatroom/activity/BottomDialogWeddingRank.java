/*
 * Shows a bottom sheet dialog with wedding rank pages for one chat room, a tab layout and an
 * inquiry icon. onCreateView inflates the layout, and initView builds the adapter from the
 * "chatRoomId" long argument, sets the tab count from the adapter and wires tab taps to the pager.
 * The inquiry icon reads the marriage play tips from ChatRoomManager's current room info. When
 * those tips are not empty, it opens them through the app navigator and dismisses the sheet.
 * onStart makes the window full width and 60% of the display height, anchored at the bottom.
 */
package com.evmebex.chatroom.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.widgets.ChatRoomBottomTabLayout;
import com.evmebex.widgets.viewpages.SuperViewPager;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.module.chatroom.adapter.WeddingRankAdapter;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.service.AppManager2;
import app.core.router.ChatRoomNavigator;

public class BottomDialogWeddingRank extends DialogFragment {
    public View rootView;
    public ChatRoomBottomTabLayout tabLayout;
    public SuperViewPager viewPager;
    public WeddingRankAdapter adapter;
    public ImageView inquiryView;

    /**
     * This only moves the pager: no page fragment is notified, and no page listener reports swipes
     * back to the tabs.
     */
    private void selectTab(int i) {
        this.viewPager.setCurrentItem(i);
    }

    @SensorsDataInstrumented
    private void onInquiryClick(View view) {
        String tips;
        // A missing room info and null tips both fall back to the empty string, so the single
        // check below covers all three cases.
        ChatRoomInfo roomInfo = ChatRoomManager.getInstance().getChatRoomInfo();
        if (roomInfo != null && roomInfo.getPlayTips4Marry() != null) {
            tips = roomInfo.getPlayTips4Marry();
        } else {
            tips = "";
        }
        // With no tips, the click is still reported to tracking, but the dialog stays open.
        if (StringUtils.isEmptyOrNullStr(tips)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (!TextUtils.isEmpty(tips)) {
            ChatRoomNavigator navigator = AppManager2.getInstance().getNavigator();
            if (navigator != null) {
                // A missing navigator opens nothing, but the dialog is still dismissed once tips
                // exist.
                navigator.open(getContext(), tips, "", null);
            }
        }
        // The state-loss variant lets the dismiss go through even after the host has saved its
        // state.
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public final void initView(View view) {
        this.tabLayout = (ChatRoomBottomTabLayout) view.findViewById(R.id.chatroomMonthTab);
        this.viewPager = (SuperViewPager) view.findViewById(R.id.chatroom_rank_view_pager);
        this.inquiryView = (ImageView) view.findViewById(R.id.iv_inquiry);
        // Arguments must be present; if the "chatRoomId" key is absent, getLong returns 0.
        long chatRoomId = getArguments().getLong("chatRoomId");
        WeddingRankAdapter weddingRankAdapter = new WeddingRankAdapter(getChildFragmentManager(), chatRoomId);
        this.adapter = weddingRankAdapter;
        this.viewPager.setAdapter(weddingRankAdapter);
        // The tab count comes from the adapter, so the tab layout shows as many tabs as there are
        // pages.
        this.tabLayout.setCount(this.adapter.getCount());
        this.tabLayout.setZeroTitleText(ResUtil.getString(R.string.chat_room_wedding));
        this.tabLayout.setTabListener(i -> selectTab(i));
        this.inquiryView.setOnClickListener(v -> onInquiryClick(v));
    }

    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // For example, a 2400px tall display gives a 1440px sheet; the int cast drops any
            // fraction.
            window.setLayout(displayMetrics.widthPixels, (int) (displayMetrics.heightPixels * 0.6d));
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogFragmentAnim);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setStyle(1, R.style.Dialog_FullScreen);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // getDialog() is not null-checked here, so this fragment must be shown as a dialog.
        getDialog().getWindow().setBackgroundDrawableResource(17170445);
        this.rootView = layoutInflater.inflate(R.layout.dialog_fragment_wedding_rank, viewGroup);
        initView(this.rootView);
        return this.rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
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
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        FragmentTrackHelper.onFragmentViewCreated(this, view, bundle);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
