/*
 * Shows the chat room landing pane: a banner carousel, the user's own room card, and a tab strip
 * whose pages are child fragments. On activity creation it records an entry event and asks the
 * presenter to load data for the selected tab and current homeClass. The presenter answers through
 * onRoomsLoaded, which fills the banner and room card, builds the tabs once, and then passes the
 * data to the visible ChatRoomInsideFragment. Data is reloaded when the fragment is shown again
 * and when an "ACTIVITY_FINISHED" broadcast arrives. Rooms are never joined here: room ids go to
 * the parent ChatRoomHomeFragment, and nothing happens when the parent is another type.
 */
package com.evmebex.chatroom.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.MainTabChatRoomData;
import com.evmebex.android.chatroom.PlayChatBanner;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.broadcast.ProcessBroadcastCenter;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.intent.IntentManager;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.activity.ChatRoomRankActivity;
import com.evmebex.widgets.banner.ConvenientBanner;
import com.evmebex.widgets.viewpages.NoScrollViewViewPager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.service.AppManager2;
import app.core.router.ChatRoomNavigator;
import app.core.user.UserSession;
import core.lib.chatroom.adapter.ChatRoomTabAdapter;
import core.lib.chatroom.presenter.ChatRoomMainPresenterImpl;
import core.lib.chatroom.holder.BannerHolder;
import core.lib.chatroom.contract.ChatRoomMainView;
import core.lib.chatroom.contract.ChatRoomMainPresenter;
import app.core.chatroom.manager.ChatRoomManager;
import core.lib.jump.TrackEvent;
import app.core.track.EventTracker;
import core.lib.image.DefaultImages;
import app.common.image.ImageManager;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * description ：聊天室插页
 */

public class ChatRoomMainPopupFragment extends BaseMvpFragment<ChatRoomMainView, ChatRoomMainPresenter> implements ChatRoomMainView, View.OnClickListener {
    public static final String TAG = ChatRoomMainPopupFragment.class.getSimpleName();

    public ConvenientBanner banner;
    public RelativeLayout myHouseLayout;
    public ImageView avatarImage;
    public TextView roomNameText;
    public LinearLayout tagContainer;
    public ImageView hotChatIcon;
    public TextView hotChatText;
    public TabLayout tabLayout;
    public NoScrollViewViewPager viewPager;
    public ChatRoomTabAdapter pagerAdapter;

    public List<ChatRoomEntity> rooms;

    public ImageView rankIcon;

    /**
     * Tag of the selected tab category, sent with every load request; it starts empty and is
     * filled from the first load result or from a tab selection.
     */
    public String homeClass = "";
    /**
     * True until the first non-null load result arrives; that result forwards a random room once
     * for each instance of this fragment.
     */
    public boolean firstEntry = true;
    /**
     * Makes sure the tabs are built from the loaded tags only once; onDestroy resets it so a
     * rebuilt fragment fills its tabs again.
     */
    public boolean tagsLoaded;
    /**
     * Tab position passed to the presenter; in this class only reloadRooms sets it, and it sets it
     * back to 0.
     */
    public int selectedTab = 0;

    public static ChatRoomMainPopupFragment newInstance() {
        ChatRoomMainPopupFragment fragment = new ChatRoomMainPopupFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showLoading() {
        // getActivity can be null once the fragment is detached, so the dialog is shown only while
        // the fragment is attached and not being removed.
        if (isAlived()) {
            showLoadingDialog(getActivity());
        }
    }

    @Override
    public void dismissLoading() {
        if (isAlived()) {
            dismissLoadingDialogSafely();
        }
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_chatroom_main_popup;
    }

    @Override
    public void initWidgets() {
        this.banner = (ConvenientBanner) findViewById(R.id.banner);
        this.myHouseLayout = (RelativeLayout) findViewById(R.id.rl_my_house);
        this.avatarImage = (ImageView) findViewById(R.id.iv_chat_room_avatar);
        this.roomNameText = (TextView) findViewById(R.id.tv_chat_room_name);
        this.tagContainer = (LinearLayout) findViewById(R.id.container_tags);
        this.hotChatIcon = (ImageView) findViewById(R.id.iv_hot_chat);
        this.hotChatText = (TextView) findViewById(R.id.tv_hot_chat);
        this.tabLayout = (TabLayout) findViewById(R.id.chat_room_tablayout);
        this.viewPager = (NoScrollViewViewPager) findViewById(R.id.chatroom_viewpager);
        this.rankIcon = (ImageView) findViewById(R.id.iv_rank);

        rankIcon.setOnClickListener(this);
        setupTabs();
    }

    @Override
    public ChatRoomMainPresenter createPresenter() {
        return new ChatRoomMainPresenterImpl();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        trackHomeEntry();
        // The first load starts here, after the view and widgets exist, because onRoomsLoaded
        // writes straight into them.
        presenter.loadRoomData(selectedTab, homeClass);
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered with the application context and removed again in onDestroy, so a finished
        // activity anywhere in the process triggers a reload here.
        registerRoomReceiver();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // Cancelling first keeps a late presenter callback from touching views of a fragment
            // that is being destroyed.
            presenter.cancelRequestOnDestroy();
        }
        destroyPagerAdapter();
        // Clearing the flag lets a fresh view rebuild its tabs on the next load.
        tagsLoaded = false;
        super.onDestroy();
        unregisterRoomReceiver();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each time the fragment is shown again it reloads after a 50 ms delay on the
            // fragment's handler.
            getHandler().postDelayed(() -> reloadRoomsOnShow(), 50);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Opens the rank screen with rank type 0 and sets the session enter type to -1.
        if (v.getId() == R.id.iv_rank) {
            IntentManager.get()
                    .setClass(getActivity(), ChatRoomRankActivity.class)
                    .put("key_chatroom_rank_type", 0)
                    .startActivity(getActivity());
            UserSession.setEnterType(-1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean isAlived() {
        // Counts as alive only while added, not detached and not being removed; the loading dialog
        // methods rely on this check.
        return this.isAdded() && !this.isDetached() && !this.isRemoving();
    }

    /**
     * Always requests tab 0 with the current homeClass, then asks the visible inside page, if
     * there is one, to restore its selection.
     */
    public void reloadRooms() {
        if (presenter != null) {
            selectedTab = 0;
            presenter.loadRoomData(0, homeClass);
        }
        if (pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getCurrentFragment();
            if (fragment instanceof ChatRoomInsideFragment) {
                ((ChatRoomInsideFragment) fragment).restoreSelection();
            }
        }
    }

    private void reloadRoomsOnShow() {
        reloadRooms();
    }

    /**
     * Null or empty lists hide the carousel. One banner shows without looping, swiping or
     * indicator dots, for example. With two or more banners it loops, can be swiped and shows
     * dots. Either way it turns pages every 3000 ms.
     */
    public void showBanners(List<PlayChatBanner> banners) {
        if (banners != null && banners.size() > 0) {
            this.banner.setVisibility(View.VISIBLE);
            this.banner.setPages(() -> new BannerHolder(), banners)
                    .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    .setPageIndicatorBottom(15)
                    .setOnItemClickListener(position -> onBannerClick(banners, position));
            boolean canLoop = banners.size() > 1;
            this.banner.setCanLoop(canLoop);
            this.banner.setManualPageable(canLoop);
            this.banner.setPointViewVisible(canLoop);
            this.banner.startTurning(3000);
        } else {
            this.banner.setVisibility(View.GONE);
        }
    }

    /**
     * A user who is not logged in is sent to the login router when one is set, even if the entity
     * is null. A logged-in user forwards the room to the parent in one of three cases. If the
     * manager reports room id 0, the room is forwarded and the enter type set to -1. If it is the
     * current room, the room is un-minimized first, then forwarded and the enter type set to -1.
     * Any other room is only forwarded.
     */
    public void joinRoom(ChatRoomEntity chatRoomEntity) {
        if (UserSession.isLogin()) {
            if (chatRoomEntity == null) return;
            long currentRoomId = ChatRoomManager.getInstance().getCurrentRoomId();
            if (currentRoomId == 0) {
                forwardRoomToHome(ValueOf.toString(chatRoomEntity.getId()));
                UserSession.setEnterType(-1);
            } else if (chatRoomEntity.getId() == currentRoomId) {
                ChatRoomManager.getInstance().setMinimized(false);
                forwardRoomToHome(ValueOf.toString(chatRoomEntity.getId()));
                UserSession.setEnterType(-1);
            } else if (chatRoomEntity.getId() != currentRoomId) {
                forwardRoomToHome(ValueOf.toString(chatRoomEntity.getId()));
            }
        } else {
            if (AppManager2.getInstance().getLoginRouter() != null) {
                AppManager2.getInstance().getLoginRouter().toLogin(getContext());
            }
        }

    }

    /**
     * Only the first room in the list is shown; a null or empty list hides the card.
     */
    public void showMineRoom(List<ChatRoomEntity> rooms) {
        if (rooms != null && rooms.size() > 0) {
            this.myHouseLayout.setVisibility(View.VISIBLE);

            ChatRoomEntity info = rooms.get(0);
            myHouseLayout.setOnClickListener(v -> onRoomCardClick(info, v));

            List<String> tagUrls = info.getTag_urls();
            if (tagUrls == null) {
                tagUrls = new ArrayList<>();
            }
            // The old tag images are removed first, so repeated loads do not stack duplicates; the
            // container is hidden when the room has no tags.
            this.tagContainer.removeAllViews();
            tagContainer.setVisibility(tagUrls.size() > 0 ? View.VISIBLE : View.GONE);
            for (int i = 0; i < tagUrls.size(); i++) {
                String url = tagUrls.get(i);
                ImageView imageView = new ImageView(getContext());
                LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Each tag image gets a fixed size taken from two dimension resources, and the
                // image is loaded from its url.
                linParams.width = ResUtil.getDimens(AppMaster.getInstance().getAppContext(), R.dimen.lyg_avatar_size48);
                linParams.height = ResUtil.getDimens(AppMaster.getInstance().getAppContext(), R.dimen.lyg_padding_16);
                imageView.setLayoutParams(linParams);

                ImageManager.getInstance().load(url, imageView, 0, 0);

                tagContainer.addView(imageView);
            }

            int status = info.getStatus();
            // A status of 1 shows the "not open" text in place of the online count and sets the
            // hot icon directly. Any other status shows the count and loads the same drawable
            // through ImageLoader2 with FIT_CENTER.
            this.hotChatText.setText(status == 1
                    ? ResUtil.getString(R.string.chat_room_no_open)
                    : info.getOnlineCount());
            this.roomNameText.setText(info.getTitle());
            if (status == 1) {
                this.hotChatIcon.setImageResource(R.drawable.ic_hot_chat);
            } else {
                ImageRequestBuilder builder = ImageLoader2
                        .from(SourceWrapper.res(R.drawable.ic_hot_chat))
                        .newRequest();
                builder.scaleType(ImageView.ScaleType.FIT_CENTER);
                builder.build().into(this.hotChatIcon);
            }
            ImageRequestBuilder builder = ImageLoader2
                    .from(info.getAvatar())
                    .newRequest();
            // The avatar is circle-cropped and uses the default image for key "0" until it loads.
            builder.placeholder(DefaultImages.getInstance().getDefault("0"));
            builder.circleCrop();
            builder.build().into(this.avatarImage);
        } else {
            this.myHouseLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called from initWidgets, so the adapter exists before it is attached to the pager and the
     * tab strip is bound to it.
     */
    public void setupTabs() {
        createPagerAdapter();

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                // On a selection the adapter updates the tab, and the visible inside page restores
                // its selection. If the adapter returns a tag for the tab, homeClass becomes that
                // tag and an event is tracked.
                pagerAdapter.selectTab(tab);
                String result = pagerAdapter.getTabTag(tab);

                Fragment current = pagerAdapter.getCurrentFragment();
                if (current instanceof ChatRoomInsideFragment) {
                    ((ChatRoomInsideFragment) current).restoreSelection();
                }

                if (result != null) {
                    ChatRoomMainPopupFragment.this.homeClass = result;
                    EventTracker et = new EventTracker();
                    et.setEvent("roomhomeClass");
                    et.put("homeClass", homeClass);
                    et.track();
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                pagerAdapter.unselectTab(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting a tab is handled like selecting it in the adapter, but it changes no
                // homeClass and tracks no event.
                pagerAdapter.selectTab(tab);
            }
        });
    }

    public void createPagerAdapter() {
        // Built on the child fragment manager, so the tab pages belong to this fragment's
        // lifecycle.
        this.pagerAdapter = new ChatRoomTabAdapter(this.getContext(), getChildFragmentManager(), tabLayout, viewPager);
    }

    public void destroyPagerAdapter() {
        if (this.pagerAdapter != null) {
            this.pagerAdapter.release();
        }
    }

    /**
     * Joining is delegated to the parent; if the parent is not a ChatRoomHomeFragment the id is
     * dropped.
     */
    public void forwardRoomToHome(String roomId) {
        Fragment parentFragment = this.getParentFragment();
        if (parentFragment instanceof ChatRoomHomeFragment) {
            ((ChatRoomHomeFragment) parentFragment).joinRoom(roomId);
        }
    }

    public void trackHomeEntry() {
        EventTracker et = new EventTracker();
        et.setEvent("payplayhome");
        et.put("payplayhomeName", "聊天室");
        et.track();
        // After the entry event is tracked, the enter type is set for logged-in users.
        updateRadioState();
    }

    public final void updateRadioState() {
        if (UserSession.isLogin()) {
            // Sets enter type 2 only for logged-in users; otherwise the session is left as it is.
            UserSession.setEnterType(2);
        }
    }

    private void onBannerClick(List<PlayChatBanner> banners, int position) {
        if(banners != null && banners.size() > 0) {
            // TrackEvent.dispatch gets the first try at the banner's jump string. When it returns
            // false, the app navigator opens the jump if one is set, and the enter type becomes
            // -1.
            String jump = (banners.get(position)).getJump();
            if (!TrackEvent.dispatch(this.getContext(), jump, null)) {
                ChatRoomNavigator navigator = AppManager2.getInstance().getNavigator();
                if (navigator != null) {
                    navigator.openJump(jump);
                }
                UserSession.setEnterType(-1);
            }
            // The click is tracked for every non-null banner, whichever path handled the jump.
            PlayChatBanner banner = banners.get(position);
            if (banner != null) {
                EventTracker et = new EventTracker();
                et.setEvent("PeiwanBanner");
                et.put("bannerID", banner.getId());
                et.put("bannerName", banner.getTitle());
                et.put("Point", "聊天室首页");
                et.track();
            }
        }
    }

    @SensorsDataInstrumented
    private void onRoomCardClick(ChatRoomEntity info, View v) {
        joinRoom(info);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Only "ACTIVITY_FINISHED" acts. It reloads the current tab and homeClass, unlike reloadRooms,
     * which resets to tab 0.
     */
    public BroadcastReceiver roomReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && !StringUtils.isEmpty(intent.getAction())) {
                String action = intent.getAction();
                switch (action) {
                    case "ACTIVITY_FINISHED":
                        presenter.loadRoomData(selectedTab, homeClass);
                        break;
                    default:
                        break;
                }

            }
        }
    };

    public final void registerRoomReceiver() {
        ProcessBroadcastCenter.getInstance().registerReceiver(AppMaster.getInstance().getAppContext(), roomReceiver,
                "ACTIVITY_FINISHED");
    }

    public final void unregisterRoomReceiver() {
        ProcessBroadcastCenter.getInstance().unregisterReceiver(AppMaster.getInstance().getAppContext(), roomReceiver);
    }

    @Override
    public void onRoomsLoaded(int position, MainTabChatRoomData data) {
        // A null result is ignored and every view keeps its current state.
        if (data == null) return;

        if (firstEntry) {
            // On the first result the random room from the data is forwarded to the parent to
            // join, and a first-entry event records its type, id and name.
            long roomId = data.getRandRoomId();
            forwardRoomToHome(ValueOf.toString(roomId));
            firstEntry = false;

            EventTracker et = new EventTracker();
            et.setEvent("FirstEntryRoom");
            et.put("chatroomType", data.getRandRoomType());
            et.put("chatroomID", roomId);
            et.put("chatroomName", data.getRandRoomName());
            et.track();
        }

        showBanners(data.getBanners());

        showMineRoom(data.getMine());

        // homeClass is taken from the data only while it is still empty, so a tab the user picked
        // is kept across reloads.
        if (StringUtils.isEmpty(homeClass)) {
            this.homeClass = data.getTag();
        }
        List<String> tags = data.getTags();

        // The tab strip is made visible on every result, even when no tags arrive.
        tabLayout.setVisibility(View.VISIBLE);
        // Tabs are filled only on the first result that has tags; the adapter then selects the tab
        // that matches homeClass, and later results leave the tabs alone.
        if (!tagsLoaded && tags != null && tags.size() > 0) {
            String homeClass = tags.get(0);
            if (this.homeClass != null && !this.homeClass.equals(tags.get(0))) {

            }

            rooms = data.getRooms();
            pagerAdapter.setData(tags, rooms);

            pagerAdapter.selectTag(this.homeClass);
            tagsLoaded = true;
        }

        // Every non-null result is passed on to the visible inside page, including reloads that do
        // not touch the tabs.
        Fragment current = pagerAdapter.getCurrentFragment();
        if (current != null && current instanceof ChatRoomInsideFragment) {
            ((ChatRoomInsideFragment) current).onDataReceived(data);
        }
    }

    @Override
    public void onRoomsFailed(int position, String message) {

    }

}
