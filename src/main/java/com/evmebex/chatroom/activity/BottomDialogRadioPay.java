/*
 * Shows a bottom sheet dialog with a view pager and a custom tab layout that carries three seat
 * titles. onCreateView inflates the layout and calls initView, which builds the adapter from the
 * "source" argument and links the tabs and the pager both ways. It then applies the stored seat
 * type, which picks the page to open on. Tab taps go through selectTab, which moves the pager and
 * notifies that page's fragment; swipes report back to the tab layout. onStart sizes the window,
 * and onStop asks a parent ChatRoom4RadioFragment to refresh its seats.
 */
package com.evmebex.chatroom.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.fragment.ChatRoomBottomDialogRadioPayFragment;
import com.evmebex.chatroom.fragment.chatroom.ChatRoom4RadioFragment;
import com.evmebex.chatroom.widgets.ChatRoomBottomDialogRadioPayTabLayout;
import com.evmebex.widgets.viewpages.SuperViewPager;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.module.chatroom.adapter.RadioPayAdapter;

public class BottomDialogRadioPay extends DialogFragment {
    public View rootView;
    public ChatRoomBottomDialogRadioPayTabLayout tabLayout;
    public SuperViewPager viewPager;
    public RadioPayAdapter adapter;
    /**
     * Read from the arguments in initView and handed to the adapter; stays null when no arguments
     * were set.
     */
    public String source;
    /**
     * Starts at 7, so the dialog opens on the first page unless setSeatType is called with 8 or 9
     * first.
     */
    public int seatType = 7;

    /**
     * Stores source under the "source" key, which is the key initView reads back.
     */
    public static BottomDialogRadioPay newInstance(String source) {
        BottomDialogRadioPay bottomDialogRadioPay = new BottomDialogRadioPay();
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        bottomDialogRadioPay.setArguments(bundle);
        return bottomDialogRadioPay;
    }

    /**
     * Every item the adapter returns must be a ChatRoomBottomDialogRadioPayFragment for this cast
     * to succeed; the null check only skips the notification when the item is null.
     */
    private void selectTab(int i) {
        this.viewPager.setCurrentItem(i);
        ChatRoomBottomDialogRadioPayFragment chatRoomBottomDialogRadioPayFragment = (ChatRoomBottomDialogRadioPayFragment) this.adapter.getItem(i);
        if (chatRoomBottomDialogRadioPayFragment != null) {
            chatRoomBottomDialogRadioPayFragment.onTabSelected();
        }
    }

    public final void initView(View view) {
        this.tabLayout = (ChatRoomBottomDialogRadioPayTabLayout) view.findViewById(R.id.chatroomRankTab);
        this.viewPager = (SuperViewPager) view.findViewById(R.id.chatroom_rank_view_pager);
        this.tabLayout.setZeroTitleText(ResUtil.getString(R.string.chat_room_raio_pay_seat_0));
        this.tabLayout.setOneTitleText(ResUtil.getString(R.string.chat_room_raio_pay_seat_1));
        this.tabLayout.setTwoTitleText(ResUtil.getString(R.string.chat_room_raio_pay_seat_2));
        // Arguments are read just before the adapter is built, because the adapter needs source.
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.source = arguments.getString("source");
        }
        RadioPayAdapter radioPayAdapter = new RadioPayAdapter(getChildFragmentManager(), this.source);
        this.adapter = radioPayAdapter;
        this.viewPager.setAdapter(radioPayAdapter);
        // Tab taps move the pager, and the page listener below updates the tabs, so the two stay
        // in step whichever one the user touches.
        this.tabLayout.setTabListener(i -> selectTab(i));
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                BottomDialogRadioPay.this.tabLayout.onPageChange(position);
            }
        });
    }

    /** The page of a seat type (7, 8, 9), as the radio room asks for it; same as setSeatType. */
    public void setSelectedPage(int seatType) {
        setSeatType(seatType);
    }

    // Seat types 7, 8 and 9 map to pages 0, 1 and 2.
    public void setSeatType(int i) {
        // The value is stored even while the pager is still null, and onCreateView applies it
        // again once the view exists. A value other than 7, 8 or 9 is stored but leaves the
        // current page unchanged.
        this.seatType = i;
        if (i == 7) {
            SuperViewPager superViewPager = this.viewPager;
            if (superViewPager != null) {
                superViewPager.setCurrentItem(0);
            }
        } else if (i != 8) {
            if (i == 9) {
                SuperViewPager superViewPager = this.viewPager;
                if (superViewPager != null) {
                    superViewPager.setCurrentItem(2);
                }
            }
        } else {
            SuperViewPager superViewPager = this.viewPager;
            if (superViewPager != null) {
                superViewPager.setCurrentItem(1);
            }
        }
    }

    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Width is the display's full pixel width; height is a fixed 335dp passed through
            // DensityUtil.dip2px.
            window.setLayout(displayMetrics.widthPixels, DensityUtil.dip2px(335.0f));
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
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setBackgroundDrawableResource(17170445);
        }
        this.rootView = layoutInflater.inflate(R.layout.dialog_fragment_radio_pay, viewGroup);
        initView(this.rootView);
        // Applies a seat type that was set before the view existed, since the earlier call found a
        // null pager and could not move it.
        setSeatType(this.seatType);
        return this.rootView;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing runs after super.onStart, so it acts on the dialog window started by that call.
        initDialogStyle();
    }

    @Override
    public void onStop() {
        // Only a parent that is a ChatRoom4RadioFragment is told to refresh its seats; under any
        // other host, stopping refreshes nothing.
        if (getParentFragment() != null && (getParentFragment() instanceof ChatRoom4RadioFragment)) {
            ((ChatRoom4RadioFragment) getParentFragment()).refreshSeats2();
        }
        super.onStop();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each tracked override calls the framework method first and then forwards the same event
        // to the Sensors Data auto-track helper.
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
