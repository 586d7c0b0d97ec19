/*
 * Shows a bottom dialog, 60% of the screen high, holding a pager of application lists for one chat
 * room, linked both ways to a tab bar with five title slots. Each tab title comes from a string
 * resource chosen by the room's game type, or from a fixed sequence title when ChatRoomManager
 * reports mike sequence mode. The update methods reformat these titles with counts supplied by the
 * caller. The dialog is shown through show overloads that commit allowing state loss, and it
 * dismisses itself when the closeApplyListDialog broadcast arrives. It notifies a parent
 * ChatRoomFragment when it stops, and its lifecycle callbacks also report to Sensors Data
 * tracking.
 */
package com.evmebex.chatroom.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.fragment.chatroom.ChatRoomFragment;
import com.evmebex.chatroom.widgets.ChatRoomBottomTabLayout;
import com.evmebex.widgets.viewpages.SuperViewPager;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.chatroom.adapter.UserState;
import app.core.chatroom.manager.ChatRoomManager;

/**
 * @Description 底部申请列表弹窗
 */
public class BottomApplyListDialogFragment extends DialogFragment {
    public View rootView;
    public SuperViewPager viewPager;
    public ChatRoomBottomTabLayout tabLayout;
    /**
     * Built from the child fragment manager and the room id in the arguments. Its page count sets
     * the tab count.
     */
    public UserState pagerAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies a full-screen, no-title style. initDialogStyle later resizes the window to the
        // bottom part of the screen.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_FullScreen);
        // Registered here and unregistered in onDestroy under the same action string, so the
        // receiver stays active from creation to destruction.
        BroadcastCenter.getInstance().registerReceiver(closeReceiver, "closeApplyListDialog");

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_fragment_apply_mike, container);
        initViews(rootView);
        return rootView;
    }

    public final void initViews(View viewParent) {
        RelativeLayout rlContainer = viewParent.findViewById(R.id.rl_container);
        tabLayout = viewParent.findViewById(R.id.chatroomRankTab);
        viewPager = viewParent.findViewById(R.id.chatroom_rank_view_pager);
        // In sequence mode all five tabs share one fixed title. Otherwise each tab uses its
        // game-type format filled with a count of 0 until an update method supplies real counts.
        if (ChatRoomManager.getInstance().isMikeSequenceMode()) {
            tabLayout.setZeroTitleText(ResUtil.getString(R.string.chat_room_mike_sequence_title));
            tabLayout.setOneTitleText(ResUtil.getString(R.string.chat_room_mike_sequence_title));
            tabLayout.setTwoTitleText(ResUtil.getString(R.string.chat_room_mike_sequence_title));
            tabLayout.setThreeTitleText(ResUtil.getString(R.string.chat_room_mike_sequence_title));
            tabLayout.setFourTitleText(ResUtil.getString(R.string.chat_room_mike_sequence_title));
        } else {
            tabLayout.setZeroTitleText(ResUtil.getString(getContext(), getZeroTabTitleRes(), ValueOf.toString(0)));
            tabLayout.setOneTitleText(ResUtil.getString(getContext(), getOneTabTitleRes(), ValueOf.toString(0)));
            tabLayout.setTwoTitleText(ResUtil.getString(getContext(), getTwoTabTitleRes(), ValueOf.toString(0)));
            tabLayout.setThreeTitleText(ResUtil.getString(getContext(), getThreeTabTitleRes(), ValueOf.toString(0)));
            tabLayout.setFourTitleText(ResUtil.getString(getContext(), getFourthTabTitleRes(), ValueOf.toString(0)));
        }

        Bundle bundle = getArguments();
        // The arguments must be set before the view is created, because getArguments returns null
        // otherwise. A missing chatRoomId key reads as 0.
        long chatRoomId = bundle.getLong("chatRoomId");
        pagerAdapter = new UserState(getChildFragmentManager(), chatRoomId);
        viewPager.setAdapter(pagerAdapter);
        // Taking the tab count from the adapter keeps the number of tabs equal to the number of
        // pages.
        tabLayout.setCount(pagerAdapter.getCount());
        // Tab taps move the pager, and the page listener below moves the tab highlight, so the two
        // stay in sync whichever one the user touches.
        tabLayout.setTabListener(position -> {
            selectTab(position);
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.onPageChange(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Each single-tab update resets that tab to the same text initViews gives it: the sequence
     * title, or the game-type format with a count of 0.
     */
    public void updateZeroTabTitle() {
        if (ChatRoomManager.getInstance().isMikeSequenceMode()) {
            tabLayout.setZeroTitleText(ResUtil.getString(R.string.chat_room_mike_sequence_title));

        } else {
            tabLayout.setZeroTitleText(ResUtil.getString(getContext(), getZeroTabTitleRes(), ValueOf.toString(0)));
        }
    }

    public void updateOneTabTitle() {
        if (ChatRoomManager.getInstance().isMikeSequenceMode()) {
            tabLayout.setOneTitleText(ResUtil.getString(R.string.chat_room_mike_sequence_title));
        } else {
            tabLayout.setOneTitleText(ResUtil.getString(getContext(), getOneTabTitleRes(), ValueOf.toString(0)));
        }
    }

    public void updateTwoTabTitle() {
        if (ChatRoomManager.getInstance().isMikeSequenceMode()) {
            tabLayout.setTwoTitleText(ResUtil.getString(R.string.chat_room_mike_sequence_title));
        } else {
            tabLayout.setTwoTitleText(ResUtil.getString(getContext(), getTwoTabTitleRes(), ValueOf.toString(0)));
        }
    }

    public void updateThreeTabTitle() {
        if (ChatRoomManager.getInstance().isMikeSequenceMode()) {
            tabLayout.setThreeTitleText(ResUtil.getString(R.string.chat_room_mike_sequence_title));
        } else {
            tabLayout.setThreeTitleText(ResUtil.getString(getContext(), getThreeTabTitleRes(), ValueOf.toString(0)));
        }
    }

    public void updateFourthTabTitle() {
        if (ChatRoomManager.getInstance().isMikeSequenceMode()) {
            tabLayout.setFourTitleText(ResUtil.getString(R.string.chat_room_mike_sequence_title));
        } else {
            {
                tabLayout.setFourTitleText(ResUtil.getString(getContext(), getFourthTabTitleRes(), ValueOf.toString(0)));
            }
        }
    }

    /**
     * Only game type 9 gets its own fourth-tab title, and every other type falls back to the
     * default. For example, type 3 gives chat_room_apply_seat_default.
     */
    public final int getFourthTabTitleRes() {
        int gameType = ChatRoomManager.getInstance().getGameType();
        return gameType != 9
                ? R.string.chat_room_apply_seat_default : R.string.chat_room_bridesmaid_apply;
    }

    /**
     * Maps the game type to the second tab's format. Types 12 and 100 share the sequence string,
     * and types not listed get the default.
     */
    public final int getOneTabTitleRes() {
        int gameType = ChatRoomManager.getInstance().getGameType();
        switch (gameType) {
            case 3:
                return R.string.chat_room_apply_seat_4_god;
            case 9:
                return R.string.chat_room_bride_apply;
            case 12:
            case 100:
                return R.string.chat_room_mike_sequence;
            case 14:
                return R.string.chat_room_apply_seat_4_fans_1;
            case 18:
                return R.string.chat_room_apply_seat_4_boy;
            default:
                return R.string.chat_room_apply_seat_default;
        }

    }

    /**
     * Uses the same table as the second tab, except that types 9 and 14 pick their own strings.
     */
    public final int getTwoTabTitleRes() {
        int gameType = ChatRoomManager.getInstance().getGameType();
        switch (gameType) {
            case 3:
                return R.string.chat_room_apply_seat_4_god;
            case 9:
                return R.string.chat_room_singer_apply;
            case 12:
            case 100:
                return R.string.chat_room_mike_sequence;
            case 14:
                return R.string.chat_room_apply_seat_4_fans_2;
            case 18:
                return R.string.chat_room_apply_seat_4_boy;
            default:
                return R.string.chat_room_apply_seat_default;
        }
    }

    /**
     * Matches the second and third tabs for types 3, 12, 100 and 18, and shares fans_2 with the
     * third tab for type 14. Type 9 has its own string.
     */
    public final int getThreeTabTitleRes() {
        int gameType = ChatRoomManager.getInstance().getGameType();
        switch (gameType) {
            case 3:
                return R.string.chat_room_apply_seat_4_god;
            case 9:
                return R.string.chat_room_groomsman_apply;
            case 12:
            case 100:
                return R.string.chat_room_mike_sequence;
            case 14:
                return R.string.chat_room_apply_seat_4_fans_2;
            case 18:
                return R.string.chat_room_apply_seat_4_boy;
            default:
                return R.string.chat_room_apply_seat_default;
        }
    }

    /**
     * The first tab differs from the others: type 3 uses the plain default, and types not listed
     * use default_first instead of default.
     */
    public final int getZeroTabTitleRes() {
        int gameType = ChatRoomManager.getInstance().getGameType();
        switch (gameType) {
            case 3:
                return R.string.chat_room_apply_seat_default;
            case 9:
                return R.string.chat_room_groom_apply;
            case 12:
            case 100:
                return R.string.chat_room_mike_sequence;
            case 14:
                return R.string.chat_room_apply_seat_4_fans_0;
            case 18:
                return R.string.chat_room_apply_seat_4_girl;
            default:
                return R.string.chat_room_apply_seat_default_first;
        }
    }

    /**
     * Two-count form, which passes 0 as the third count.
     */
    public void updateTabTitles(int zeroTabCount, int oneTabCount) {
        updateTabTitles(zeroTabCount, oneTabCount, 0);
    }

    /**
     * Does nothing while tabLayout is null, which is the case before initViews has run. The fifth
     * tab's title is not touched here.
     */
    public void updateTabTitles(int zeroTabCount, int oneTabCount, int twoTabCount) {
        if (tabLayout != null) {
            if (ChatRoomManager.getInstance().isMikeSequenceMode()) {
                // In sequence mode a zero count shows the plain sequence title. Any other count
                // fills the format with the count and 50, so a count of 3 passes 3 and 50.
                tabLayout.setZeroTitleText(zeroTabCount == 0 ? ResUtil.getString(R.string.chat_room_mike_sequence_title)
                        : ResUtil.getString(getZeroTabTitleRes(), zeroTabCount, 50));
                tabLayout.setOneTitleText(oneTabCount == 0 ? ResUtil.getString(R.string.chat_room_mike_sequence_title)
                        : ResUtil.getString(getOneTabTitleRes(), oneTabCount, 50));
                tabLayout.setTwoTitleText(twoTabCount == 0 ? ResUtil.getString(R.string.chat_room_mike_sequence_title)
                        : ResUtil.getString(getTwoTabTitleRes(), twoTabCount, 50));
                tabLayout.setThreeTitleText(twoTabCount == 0 ? ResUtil.getString(R.string.chat_room_mike_sequence_title)
                        : ResUtil.getString(getThreeTabTitleRes(), twoTabCount, 50));
            } else {
                // Outside sequence mode each count is turned into a string and fills the game-type
                // format, even when it is zero.
                tabLayout.setZeroTitleText(ResUtil.getString(getZeroTabTitleRes(), ValueOf.toString(zeroTabCount)));
                tabLayout.setOneTitleText(ResUtil.getString(getOneTabTitleRes(), ValueOf.toString(oneTabCount)));
                tabLayout.setTwoTitleText(ResUtil.getString(getTwoTabTitleRes(), ValueOf.toString(twoTabCount)));
                tabLayout.setThreeTitleText(ResUtil.getString(getThreeTabTitleRes(), ValueOf.toString(twoTabCount)));
            }
        }
    }

    /**
     * Follows the same rules as updateTabTitles, with a separate count for each of the five tabs.
     */
    public void updateAllTabTitles(int zeroTabCount, int oneTabCount, int twoTabCount, int threeTabCount, int fourTabCount) {
        if (tabLayout != null) {
            if (ChatRoomManager.getInstance().isMikeSequenceMode()) {
                tabLayout.setZeroTitleText(zeroTabCount == 0 ? ResUtil.getString(R.string.chat_room_mike_sequence_title)
                        : ResUtil.getString(getZeroTabTitleRes(), zeroTabCount, 50));
                tabLayout.setOneTitleText(oneTabCount == 0 ? ResUtil.getString(R.string.chat_room_mike_sequence_title)
                        : ResUtil.getString(getOneTabTitleRes(), oneTabCount, 50));
                tabLayout.setTwoTitleText(twoTabCount == 0 ? ResUtil.getString(R.string.chat_room_mike_sequence_title)
                        : ResUtil.getString(getTwoTabTitleRes(), twoTabCount, 50));
                tabLayout.setThreeTitleText(threeTabCount == 0 ? ResUtil.getString(R.string.chat_room_mike_sequence_title)
                        : ResUtil.getString(getThreeTabTitleRes(), threeTabCount, 50));
                tabLayout.setFourTitleText(fourTabCount == 0 ? ResUtil.getString(R.string.chat_room_mike_sequence_title)
                        : ResUtil.getString(getFourthTabTitleRes(), fourTabCount, 50));
            } else {
                tabLayout.setZeroTitleText(ResUtil.getString(getZeroTabTitleRes(), ValueOf.toString(zeroTabCount)));
                tabLayout.setOneTitleText(ResUtil.getString(getOneTabTitleRes(), ValueOf.toString(oneTabCount)));
                tabLayout.setTwoTitleText(ResUtil.getString(getTwoTabTitleRes(), ValueOf.toString(twoTabCount)));
                tabLayout.setThreeTitleText(ResUtil.getString(getThreeTabTitleRes(), ValueOf.toString(threeTabCount)));
                tabLayout.setFourTitleText(ResUtil.getString(getFourthTabTitleRes(), ValueOf.toString(fourTabCount)));
            }
        }
    }


    private void selectTab(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * Sizes the window to the full screen width and 60% of the screen height, anchored at the
     * bottom. For example, a 1080×2400 display gives 1080×1440. getDialog may be null, hence the
     * check.
     */
    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The cast truncates: 0.6 × 2401 = 1440.6 becomes 1440.
            window.setLayout(dm.widthPixels, (int) (0.6 * dm.heightPixels));
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogFragmentAnim);
        }
    }

    public BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Null or empty actions are ignored, and only the exact action string dismisses the
            // dialog.
            if (!StringUtils.isEmptyOrNullStr(intent.getAction()) && intent.getAction().equals("closeApplyListDialog")) {
                // Allows state loss so that a broadcast arriving after state has been saved still
                // closes the dialog without throwing.
                dismissAllowingStateLoss();
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, so the dialog window exists by the time it is resized.
        initDialogStyle();
    }

    /**
     * Does nothing for a null, finishing or destroyed activity. It throws only when a live
     * activity is not an AppCompatActivity.
     */
    public void show(Activity activity, String tag) throws IllegalArgumentException {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        if (!(activity instanceof AppCompatActivity)) {
            throw new IllegalArgumentException("u should use AppCompatActivity instead");
        }
        AppCompatActivity mActivity = (AppCompatActivity) activity;
        this.show(mActivity, tag);
    }

    /**
     * Repeats the liveness checks, then opens a transaction on the support fragment manager and
     * passes it to the transaction overload.
     */
    public void show(AppCompatActivity activity, String tag) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        if (supportFragmentManager == null) return;
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        this.show(fragmentTransaction, tag);
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, String tag) {
        // Returns -1 without adding anything for a null transaction, and otherwise returns the id
        // from the commit.
        if (transaction == null) return -1;
        transaction.add(this, tag);
        // Committing while allowing state loss means showing after onSaveInstanceState does not
        // throw, but the addition may be lost when state is restored.
        return transaction.commitAllowingStateLoss();
    }

    @Override
    public void onStop() {
        // The parent is notified before super.onStop runs. A dialog hosted by any other kind of
        // parent skips this step.
        if (getParentFragment() != null && getParentFragment() instanceof ChatRoomFragment) {
            ChatRoomFragment parentFragment = (ChatRoomFragment) getParentFragment();
            parentFragment.onApplyListDialogStopped();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        BroadcastCenter.getInstance().unregisterReceiver(closeReceiver, "closeApplyListDialog");
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each tracked callback calls super first and then reports the event to Sensors Data.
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
