/*
 * Classic layout of the chat room popup: it adds a title bar, swipe refresh and the top-three
 * guard and love rankings on top of the parent popup's tabs and pager. Presenter results arrive in
 * onRoomsLoaded. On first entry it forwards a random room and tracks it, then binds banners,
 * ranking avatars and the user's own room, builds the tabs once from the tags, and pushes the data
 * into the current ChatRoomInsideFragment page. initWidgets must run before any results arrive,
 * because onRoomsLoaded and bindTopUsers use the views it finds. joinRoom enters a room, returns
 * to the current one, or asks through showExitDialog before switching rooms.
 */
package com.evmebex.chatroom.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.MainTabChatRoomData;
import com.evmebex.android.lib.base.BasicActivity;
import com.evmebex.android.lib.intent.IntentManager;
import com.evmebex.android.lib.utils.NotchScreenUtil;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.activity.ChatRoomRankActivity;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.entity.ChatRoomStatusInfo;
import com.evmebex.chatroom.widgets.ChatRoomOverlapHead;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.refresh.lib.widgets.EvmeBexSwipeRefreshLayout;
import com.evmebex.widgets.TitleBarWhite;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.module.chatroom.adapter.ChatRoomTabPagerAdapter;
import app.module.chatroom.launcher.ChatRoomLauncher;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.service.AppManager2;
import app.core.track.EventTracker;
import app.core.user.UserSession;

import java.util.List;

/**
 * @desc:classic
 */
public class ChatRoomMainClassicPopupFragment extends ChatRoomMainPopupFragment {


    public TitleBarWhite titleBar;

    public EvmeBexSwipeRefreshLayout swipeRefresh;

    public View statusBarPlace;

    public LinearLayout topThreeLayout;

    public RelativeLayout guardLayout, loveLayout;

    public ChatRoomOverlapHead guardHead, loveHead;

    public CommonDialog dialog;

    public String guardAvatar1, guardAvatar2, guardAvatar3;
    public String loveAvatar1, loveAvatar2, loveAvatar3;

    public List<ChatRoomEntity> roomList;


    /**
     * Refresh is enabled only while the app bar is fully expanded (offset 0), so a pull on a
     * collapsed header scrolls instead of refreshing.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i >= 0) {
            swipeRefresh.setEnabled(true);
        } else {
            swipeRefresh.setEnabled(false);
        }
    }

    private void refreshRooms() {
        // Pull-to-refresh goes back to the first tab and reloads offset 0 for homeClass.
        selectedTab = 0;
        if (presenter != null) {
            presenter.loadRooms(0, homeClass);
        }
    }

    @SensorsDataInstrumented
    private void onEnterRoomConfirmed(ChatRoomStatusInfo roomInfo, View v) {
        if (getActivity() != null && getActivity() instanceof BasicActivity)
            ((BasicActivity) getActivity()).setNeedAnim(false);
        ChatRoomLauncher.enterRoom(getActivity(), roomInfo.getId(), "聊天室列表");
        if (dialog != null) dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onDialogCancelClick(View v) {
        if (dialog != null) dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    public static ChatRoomMainClassicPopupFragment newInstance3() {
        return new ChatRoomMainClassicPopupFragment();
    }

    @Override
    public void onRoomsLoaded(int loadType, MainTabChatRoomData roomsData) {
        if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
        // Null data only stops the spinner; the views keep their previous content.
        if (roomsData == null) return;

        // Runs once per fragment: the server's random room is forwarded, an analytics event
        // records its type, id and name, and firstEntry is then cleared.
        if (firstEntry) {
            long roomID = roomsData.getRandRoomId();
            forwardRoomToHome(ValueOf.toString(roomID));
            firstEntry = false;

            EventTracker tracker = new EventTracker();
            tracker.setEventName("FirstEntryRoom");
            tracker.put("chatroomType", roomsData.getRandRoomType());
            tracker.put("chatroomID", roomID);
            tracker.put("chatroomName", roomsData.getRandRoomName());
            tracker.track();
        }

        showBanners(roomsData.getBanners());
        bindTopUsers(roomsData.getGxb(), roomsData.getCab());
        showMineRoom(roomsData.getMine());
        // The server's tag fills homeClass only when none is set yet, so a chosen class survives
        // later responses.
        if (StringUtils.isEmpty(homeClass)) {
            homeClass = roomsData.getTag();
        }
        List<String> tags = roomsData.getTags();
        tabLayout.setVisibility(View.VISIBLE);
        // tagsLoaded keeps the tabs from being rebuilt by later responses, so only the first
        // response with tags creates the pages.
        if (!this.tagsLoaded && tags != null && tags.size() > 0) {
            String firstTag = tags.get(0);

            if (homeClass != null && homeClass.equals(tags.get(0))) {
            }
            List<ChatRoomEntity> rooms = roomList = roomsData.getRooms();
            pagerAdapter.setTabs(tags, rooms);
            pagerAdapter.setCurrentTag(homeClass);
            this.tagsLoaded = true;
        }
        // The visible page treats this response as its first page and replaces its list.
        Fragment currentFragment = pagerAdapter.getCurrentFragment();
        if (currentFragment != null && currentFragment instanceof ChatRoomInsideFragment) {
            ((ChatRoomInsideFragment) currentFragment).onDataReceived(roomsData);
        }
    }


    /**
     * Each list fills up to three slots from its first three users. Slots beyond the list's
     * length are cleared. A null list changes no slot.
     */
    public final void bindTopUsers(List<ChatRoomUserEntity> guardUsers, List<ChatRoomUserEntity> loveUsers) {
        topThreeLayout.setVisibility(View.VISIBLE);
        if (guardUsers != null) {
            // Resetting before filling stops a shorter list from keeping older avatars. Example: 3
            // earlier guards then 1 now leaves slots 2 and 3 null.
            guardAvatar1 = guardAvatar2 = guardAvatar3 = null;
            if (guardUsers.size() >= 3) {
                guardAvatar1 = guardUsers.get(0).getAvatar();
                guardAvatar2 = guardUsers.get(1).getAvatar();
                guardAvatar3 = guardUsers.get(2).getAvatar();
            } else if (guardUsers.size() == 2) {
                guardAvatar1 = guardUsers.get(0).getAvatar();
                guardAvatar2 = guardUsers.get(1).getAvatar();
            } else if (guardUsers.size() == 1) {
                guardAvatar1 = guardUsers.get(0).getAvatar();
            }
        }
        if (loveUsers != null) {
            loveAvatar1 = loveAvatar2 = loveAvatar3 = null;
            if (loveUsers.size() >= 3) {
                loveAvatar1 = loveUsers.get(0).getAvatar();
                loveAvatar2 = loveUsers.get(1).getAvatar();
                loveAvatar3 = loveUsers.get(2).getAvatar();
            } else if (loveUsers.size() == 2) {
                loveAvatar1 = loveUsers.get(0).getAvatar();
                loveAvatar2 = loveUsers.get(1).getAvatar();
            } else if (loveUsers.size() == 1) {
                loveAvatar1 = loveUsers.get(0).getAvatar();
            }
        }
        // All six slots are pushed each time, including any still set from an earlier call when
        // that list arrived null.
        guardHead.setHeadImage(0, guardAvatar1);
        guardHead.setHeadImage(1, guardAvatar2);
        guardHead.setHeadImage(2, guardAvatar3);
        loveHead.setHeadImage(0, loveAvatar1);
        loveHead.setHeadImage(1, loveAvatar2);
        loveHead.setHeadImage(2, loveAvatar3);

    }


    public final void showExitDialog(ChatRoomStatusInfo roomInfo) {

        // An interception check may stop the dialog from appearing at all.
        if (ChatRoomLauncher.checkIntercept(getContext(), "其他")) return;

        String exitTip = ResUtil.getString(R.string.a_1000091);
        // The room's own exit tip replaces the default only while the user is in a room and on the
        // mic, and only if that tip is non-empty.
        if (ChatRoomManager.getInstance().isInRoom() && ChatRoomManager.getInstance().isOnMic()) {
            ChatRoomInfo chatRoomInfo = ChatRoomManager.getInstance().getRoomInfo();
            if (chatRoomInfo != null && !StringUtils.isEmpty(chatRoomInfo.getExitTip())) {
                exitTip = chatRoomInfo.getExitTip();
            }
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
        builder.setDarkTheme(true);
        builder.setTitle(ResUtil.getString(R.string.a_1000090));
        builder.setContent(exitTip);
        // The negative button runs the enter path and the positive one only dismisses.
        builder.setNegativeButton(ResUtil.getString(R.string.a_1352), v -> onEnterRoomConfirmed(roomInfo, v));
        builder.setPositiveButton(ResUtil.getString(R.string.a_2409), v -> onDialogCancelClick(v));

        // The shown dialog is stored so both button handlers can dismiss it.
        dialog = builder.show();
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_chatroom_main_popup_classic;
    }

    @Override
    public void initWidgets() {
        // The parent's widgets are set up first; the lookups below expect the classic layout from
        // getResourceId.
        super.initWidgets();
        titleBar = (TitleBarWhite) findViewById(R.id.title_container);
        titleBar.setUpMainTitle(ResUtil.getString(R.string.a_2395));

        swipeRefresh = (EvmeBexSwipeRefreshLayout) findViewById(R.id.swipe_refresh);

        AppBarLayout appbar = (AppBarLayout) findViewById(R.id.chatroom_appbarlayout);
        appbar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, i) ->
                onAppBarOffsetChanged(appBarLayout, i)
        );
        statusBarPlace = findViewById(R.id.statusBarPlace);
        statusBarPlace.setBackgroundColor(ResUtil.getColor(R.color.lyg_colorPrimary));
        // The status bar placeholder takes the notch height so content starts below it.
        statusBarPlace.getLayoutParams().height = NotchScreenUtil.getNotchSizeHeight(getActivity());


        swipeRefresh.setOnRefreshListener(() -> refreshRooms());
        topThreeLayout = (LinearLayout) findViewById(R.id.ll_top3);
        // Kept invisible until bindTopUsers receives the first data.
        topThreeLayout.setVisibility(View.INVISIBLE);
        guardLayout = (RelativeLayout) findViewById(R.id.rl_chatroom_guard);
        guardLayout.setOnClickListener(this);
        loveLayout = (RelativeLayout) findViewById(R.id.rl_chatroom_love);
        loveLayout.setOnClickListener(this);

        guardHead = (ChatRoomOverlapHead) findViewById(R.id.overlap_head_guard);
        loveHead = (ChatRoomOverlapHead) findViewById(R.id.overlap_head_love);


    }


    @Override
    public void createPagerAdapter() {
        // The tab layout and view pager come from the parent's widgets, so this must run after
        // they are found.
        pagerAdapter = new ChatRoomTabPagerAdapter(getContext(), getChildFragmentManager(), tabLayout, viewPager);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The parent's click handling runs first. Rank type 0 opens the guard ranking and 1 the
        // love ranking, and both set the pending action to -1.
        super.onClick(v);
        int id = v.getId();

        if (R.id.rl_chatroom_guard == id) {
            IntentManager.get().setClass(getActivity(), ChatRoomRankActivity.class).put("key_chatroom_rank_type", 0)
                    .startActivity(getActivity());
            UserSession.setPendingAction(-1);
        } else if (R.id.rl_chatroom_love == id) {
            IntentManager.get().setClass(getActivity(), ChatRoomRankActivity.class).put("key_chatroom_rank_type", 1)
                    .startActivity(getActivity());
            UserSession.setPendingAction(-1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void joinRoom(ChatRoomEntity entity) {
        // The login check comes before the null check, so a logged-out tap always goes to login.
        // With no current room the room is entered; the current room is restored from its
        // minimized state; any other room needs confirmation.
        if (UserSession.isLogin()) {
            if (entity == null) return;
            long chatId = ChatRoomManager.getInstance().getCurrentRoomId();
            if (chatId == 0) {
                if (getActivity() != null && getActivity() instanceof BasicActivity)
                    ((BasicActivity) getActivity()).setNeedAnim(false);
                ChatRoomLauncher.enterRoom(getActivity(), entity.getId(), "聊天室列表");
                UserSession.setPendingAction(-1);
            } else {
                if (entity.getId() == chatId) {
                    ChatRoomManager.getInstance().setMinimized(false);
                    if (getContext() != null && getContext() instanceof BasicActivity)
                        ((BasicActivity) getContext()).setNeedAnim(false);
                    ChatRoomLauncher.backToRoom(getContext(), "聊天室列表");
                    UserSession.setPendingAction(-1);
                } else if (entity.getId() != chatId) {
                    // Switching rooms goes through the exit dialog, whose confirm button enters
                    // the new room.
                    showExitDialog(ChatRoomStatusInfo.covert(entity));
                }
            }
        } else {
            if (AppManager2.getInstance().getLoginService() != null) {
                AppManager2.getInstance().getLoginService().toLogin(getContext());
            }
        }
    }


}
