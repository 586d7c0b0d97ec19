/*
 * Runs the chat-room home screen: it asks the presenter for the home payload and draws the result
 * in showChatRoomData as a banner carousel, a rank strip, tag tabs over a pager and a horizontal
 * list of recommended rooms. Requests start from lazyLoad, pull-to-refresh, the reload button of
 * the status view and a cross-process "ACTIVITY_FINISHED" broadcast. The flags refreshing and
 * firstLoad decide whether loading and errors take over the whole screen or stay quiet.
 * selectedTag and previousTags carry the chosen tab and the last tag list between loads, and the
 * receiver is registered in initWidgets and unregistered in onDestroy.
 */
package com.evmebex.android.replay.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.ChatRoomHomeTopCp;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.MainTabChatRoomData;
import com.evmebex.android.chatroom.PlayChatBanner;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.broadcast.ProcessBroadcastCenter;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.AppUtils;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.FileUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.replay.adapter.RecommendRoomAdapter;
import com.evmebex.android.replay.widget.PlayChatRoomRankView;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.play.R;
import com.evmebex.refresh.lib.layout.EvmeBexRefreshLayout;
import com.evmebex.widgets.ChatRoomLoadingStatusView;
import com.evmebex.widgets.TitleBarWhite;
import com.evmebex.widgets.banner.ConvenientBanner;
import com.evmebex.widgets.sliding.SlidingTabLayout;
import com.evmebex.widgets.viewpages.SuperViewPager;

import core.lib.chatroom.adapter.ChatRoomTabAdapter;
import app.core.feature.replay.contract.ChatRoomPresenter;
import app.core.feature.replay.contract.ChatRoomView;
import app.core.feature.replay.presenter.ChatRoomPresenterImpl;
import app.core.feature.replay.holder.GalleryAdapter;
import app.core.service.AppManager2;
import app.core.service.CallController;
import app.core.service.CallService;
import app.core.service.ChatModule;
import app.core.router.ChatRoomNavigator;
import app.core.user.UserSession;
import app.core.track.TrackEvent;
import app.core.refresh.api.layout.RefreshEvent;
import app.core.params.ParamsBuilder;
import app.core.utils.image.BitmapUtils;
import app.core.network.NetworkUtils;
import app.core.storage.AppStorage;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomHomeLygFragment extends BaseMvpFragment<ChatRoomView, ChatRoomPresenter> implements ChatRoomView, View.OnClickListener {
    public static final String TAG = ChatRoomHomeLygFragment.class.getSimpleName();

    public ChatRoomLoadingStatusView loadingStatusView;
    public SlidingTabLayout tabLayout;
    public SuperViewPager viewPager;
    public TitleBarWhite titleBar;
    public PlayChatRoomRankView rankView;
    public EvmeBexRefreshLayout refreshLayout;
    public AppBarLayout appBarLayout;
    public ConvenientBanner banner;
    public RecyclerView recommendList;
    public TextView recommendTitle;
    public RecommendRoomAdapter recommendAdapter;

    public ChatRoomTabAdapter tabPagerAdapter;
    public MainTabChatRoomData cachedData;
    /**
     * Set to true before refresh-style requests so that showLoading leaves the content visible,
     * and read by showChatRoomData to decide whether to notify the call controller.
     * showChatRoomData also sets it to true at its end, so after a successful load it stays true
     * until onLoadFailed clears it.
     */
    public boolean refreshing;
    public List<ChatRoomEntity> rooms;
    public int pageIndex = 0;
    /**
     * Tag sent with every room request. lazyLoad clears it, showChatRoomData fills it from
     * data.getTag() when it is empty or falls back to the first tag, and tab selection overwrites
     * it.
     */
    public String selectedTag = "";
    public String firstTag = "";
    /**
     * Tag list of the last rendered payload, passed to data.isSameTags to decide whether the tab
     * pager must be rebuilt. lazyLoad resets it to null.
     */
    public List<String> previousTags;
    /**
     * Stays true until the first showChatRoomData call. While it is true, load errors replace the
     * page with full-screen states; after that they only show a toast.
     */
    public boolean firstLoad = true;

    public int sceneType = 0;

    /**
     * Listens through ProcessBroadcastCenter and reacts only to "ACTIVITY_FINISHED". It ignores a
     * null intent, an empty action and any other action.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || StringUtils.isEmpty(intent.getAction())) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case "ACTIVITY_FINISHED":
                    // Marking a refresh first keeps showLoading from hiding the current content
                    // while the rooms are requested again.
                    refreshing = true;
                    presenter.requestRooms(pageIndex, sceneType, selectedTag);
                    // Tells the call controller which tab fragment is on screen, so it can update
                    // that tab as well.
                    selectTab(viewPager.getCurrentItem());

                    break;
            }
        }
    };

    /**
     * Clears the tag state so that the payload picks the tab again. When cachedData holds a
     * payload it is shown with no request; otherwise the rooms are requested only if the network
     * is available, and the offline state is shown if it is not.
     */
    @Override
    public void lazyLoad() {
        super.lazyLoad();
        selectedTag = "";
        previousTags = null;
        if (cachedData != null) {
            showChatRoomData(sceneType, cachedData);
            return;
        }

        if (NetworkUtils.isAvailable(getContext())) {
            presenter.requestRooms(pageIndex, sceneType, selectedTag);
        } else {
            showNetError();
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_chat_room;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        loadingStatusView = (ChatRoomLoadingStatusView) findViewById(R.id.loadingStatusView);
        // The reload button sends a plain request without setting refreshing, so showLoading may
        // cover the screen.
        loadingStatusView.setOnReloadListener(() -> {
            requestData();
        });

        refreshLayout = (EvmeBexRefreshLayout) findViewById(R.id.swipe_refresh);
        titleBar = (TitleBarWhite) findViewById(R.id.titleBar);
        titleBar.setLeftText(ResUtil.getString(R.string.a_1000003));
        titleBar.getLeftText().setOnClickListener(view -> {
            // Tapping the title text only dumps the BitmapUtils debug info in debuggable builds.
            if (AppUtils.isDebugable()) {
                BitmapUtils.dumpDebugInfo(null);
            }
        });
        refreshLayout.setOnRefreshListener(event -> {
            requestRefresh(event);
        });
        // Registered with the application context; onDestroy unregisters it with the same context.
        registerFinishReceiver();

        appBarLayout = (AppBarLayout) findViewById(R.id.chatroom_appbarlayout);
        banner = (ConvenientBanner) findViewById(R.id.banner);
        rankView = (PlayChatRoomRankView) findViewById(R.id.guardRL);
        rankView.setOnItemClickListener(index -> {
            onRankItemClick(index);
        });

        recommendTitle = (TextView) findViewById(R.id.recommendTV);
        recommendList = (RecyclerView) findViewById(R.id.recommendRV);
        // Horizontal list with no reversed layout; each room tap is routed to
        // onRecommendRoomClick.
        recommendList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        recommendList.setAdapter(recommendAdapter = new RecommendRoomAdapter(getActivity()));
        recommendAdapter.setOnRoomClickListener((index, data) -> {
            onRecommendRoomClick(index, data);
        });

        tabLayout = (SlidingTabLayout) findViewById(R.id.chat_room_tablayout);
        viewPager = (SuperViewPager) findViewById(R.id.chatroom_viewpager);
        new ArrayList<>();
        tabLayout.setOnTabSelectListener(new SlidingTabLayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                tabLayout.setCurrentTab(position);
                String tag = tabPagerAdapter.getTag(position);
                if (tag != null) {
                    selectedTag = tag;
                    TrackEvent event = new TrackEvent();
                    event.setEventName("roomhomeClass");
                    event.put("homeClass",selectedTag);
                    event.track();
                }

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public ChatRoomPresenterImpl createPresenter() {
        return new ChatRoomPresenterImpl();
    }

    /**
     * Indexes 0, 1 and 2 open the ranking list, passing the same number as "tag" in the params,
     * and reset the session tab index to -1. Index 2 also writes false to the "isNewCp" flag. Any
     * other index, or a missing call service, does nothing.
     */
    private void onRankItemClick(int tag) {
        final CallService service = AppManager2.getInstance().getCallService();
        if (service == null) {
            return;
        }
        if (tag == 0) {
            ParamsBuilder params = ParamsBuilder.create();
            params.put("tag", 0);
            service.showRankList(getActivity(), params.build(), "SCENE_RANKING_LIST");
            UserSession.setTabIndex(-1);
        } else if (tag == 1) {
            ParamsBuilder params = ParamsBuilder.create();
            params.put("tag", 1);
            service.showRankList(getActivity(), params.build(), "SCENE_RANKING_LIST");
            UserSession.setTabIndex(-1);
        } else if (tag == 2) {
            ParamsBuilder params = ParamsBuilder.create();
            params.put("tag", 2);
            service.showRankList(getActivity(), params.build(), "SCENE_RANKING_LIST");
            SPHelper.write("isNewCp", false);
            UserSession.setTabIndex(-1);
        }
    }

    /**
     * When the chat module is missing or disabled, the click opens the module's entry screen
     * instead of a room, if a module object exists at all. Rooms with status 1 or 3 only show a
     * toast. Any other status enters the room, with the recommended-list source label attached.
     */
    private void onRecommendRoomClick(int index, ChatRoomEntity data) {
        final ChatModule manager = AppManager2.getInstance().getChatModule();
        if (manager == null || !manager.isEnabled()) {
            final ChatModule entryManager = AppManager2.getInstance().getChatModule();
            if (entryManager != null) {
                entryManager.openEntry(getContext());
            }
            return;
        }
        if (data == null) {
            return;
        }
        boolean closed = data.getStatus() == 1 || data.getStatus() == 3;
        if (closed) {
            ToastUtil.s(getContext(), ResUtil.getString(R.string.a_1000086));
            return;
        }
        AppManager2.getInstance().getRoomService().enterRoom(getActivity(), data, "聊天室列表（推荐）");
    }

    /**
     * The navigator gets the banner's jump string first. Only when handleJump returns false does
     * it fall back to jumpTo and reset the tab index. The click is tracked even when no navigator
     * exists, and index must be within the list.
     */
    private void onBannerClick(List<PlayChatBanner> list, int index) {
        if (list != null && list.size() > 0) {
            String url = list.get(index).getJump();

            final ChatRoomNavigator nav = AppManager2.getInstance().getNavigator();
            if (nav != null && !nav.handleJump(getContext(), url)) {
                nav.jumpTo(url);
                UserSession.setTabIndex(-1);
            }
            PlayChatBanner mRecommendBean = list.get(index);
            if (mRecommendBean != null) {
                TrackEvent event = new TrackEvent();
                event.setEventName("PeiwanBanner");
                event.put("bannerID", mRecommendBean.getId());
                event.put("bannerName", mRecommendBean.getTitle());
                event.put("Point", "聊天室首页");
                event.track();
            }
        }
    }

    @Override
    public boolean isAlived() {
        return isAdded();
    }

    @Override
    public void showError(String msg) {
    }

    /**
     * Does nothing once the fragment is detached or during a refresh. Otherwise it posts to the UI
     * thread to hide the refresh layout and show the full-screen loader.
     */
    @Override
    public void showLoading() {
        if (!isAlived() || refreshing) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setVisibility(View.GONE);
                loadingStatusView.showLoading();
            }
        });
    }

    @Override
    public void dismissLoading() {
        if (isAlived() && loadingStatusView != null) {
            loadingStatusView.dismissLoading();
        }
    }

    /**
     * Builds a new adapter on each call and binds the tab strip to the pager. selectTab depends on
     * this adapter, so it does nothing before the first call.
     */
    public final void initTabPager() {
        tabPagerAdapter = new ChatRoomTabAdapter(getChildFragmentManager(), viewPager, 0);
        viewPager.setAdapter(tabPagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * With no connection it stops the pull spinner at once and shows a toast, so the spinner never
     * waits for a request that was not sent.
     */
    private void requestRefresh(RefreshEvent event) {
        if (!DeviceUtils.isNetWorkConnected(getContext())) {
            refreshLayout.finishRefresh();
            ToastUtil.s(ResUtil.getString(R.string.a_0210));
            return;
        }
        refreshing = true;
        presenter.requestRooms(pageIndex, sceneType, selectedTag);
        selectTab(viewPager.getCurrentItem());
    }

    private void requestData() {
        presenter.requestRooms(pageIndex, sceneType, selectedTag);
    }

    public final void showEmptyState() {
        refreshLayout.setVisibility(View.GONE);
        loadingStatusView.showEmpty();
    }

    /**
     * Shown only before the first successful payload; later network errors leave the current
     * content in place.
     */
    public final void showNetError() {
        if (firstLoad) {
            refreshLayout.setVisibility(View.GONE);
            loadingStatusView.showNetError();
        }
    }

    /**
     * A null or empty list hides the carousel. The carousel auto-turns every 3000 ms, and looping,
     * manual paging and the indicator dots are turned on only for two or more banners; with one
     * banner, b is false and the single page stays fixed.
     */
    public final void showBanners(List<PlayChatBanner> list) {
        if (list != null && list.size() > 0) {
            banner.setVisibility(View.VISIBLE);
            banner.setPages(() -> new GalleryAdapter(), list)
                    .setPageIndicator(new int[]{R.drawable.ic_cp_page_indicator, R.drawable.ic_cp_page_indicator_focused})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    .setPageIndicatorBottom(15)
                    .setOnItemClickListener(index -> onBannerClick(list, index));
            boolean b = list.size() > 1;
            banner.setCanLoop(b);
            banner.setManualPageable(b);
            banner.setPointViewVisible(b);
            banner.startTurning(3000);
            banner.notifyDataSetChanged();
        } else {
            banner.setVisibility(View.GONE);
            banner.notifyDataSetChanged();
        }

    }

    @Override
    public void showChatRoomData(int sceneType, MainTabChatRoomData data) {
        // Stops the pull spinner and ends firstLoad before the null check, so a null payload also
        // counts as the first load and leads to the empty state.
        refreshLayout.finishRefresh();

        this.firstLoad = false;
        if (data == null) {
            showEmptyState();
            return;
        }
        refreshLayout.setVisibility(View.VISIBLE);
        loadingStatusView.setVisibility(View.GONE);

        List<PlayChatBanner> banners = data.getBanners();
        showBanners(banners);


        List<ChatRoomUserEntity> topUsers = data.getGxb();
        List<ChatRoomUserEntity> guardsLists = data.getCab();
        ChatRoomHomeTopCp mTopCp = data.getTopCp();
        // The rank strip is hidden only when all three rank sources are null; an empty list still
        // shows it.
        if (topUsers == null && guardsLists == null && mTopCp == null) {
            rankView.setVisibility(View.GONE);
        } else {
            rankView.initTopUserAvatar(topUsers, guardsLists, data.getTopCp());
            rankView.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isEmpty(selectedTag)) {
            selectedTag = data.getTag();
        }

        List<String> tags = data.getTags();
        tabLayout.setVisibility(View.VISIBLE);

        // Worked example: tags ["a","b"] with selectedTag "c" sets selectedTag to "a". When the
        // tag list differs from previousTags, the pager is rebuilt and the loop sets the current
        // item to 0. An identical list keeps the existing pager and its pages.
        if (tags != null && tags.size() > 0) {
            firstTag = tags.get(0);
            if (!tags.contains(selectedTag)) {
                selectedTag = firstTag;
            }
            rooms = data.getRooms();

            if (!data.isSameTags(previousTags)) {
                initTabPager();

                tabPagerAdapter.setData(tags, data);
                for (int i = 0; i < tags.size(); i++) {
                    if (tags.get(i).equals(selectedTag)) {
                        viewPager.setCurrentItem(i);
                    }
                }
                tabLayout.notifyDataSetChanged();
                tabLayout.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
            }
        } else {
            // A missing or empty tag list hides both the tab strip and the pager.
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        }

        List<ChatRoomEntity> recommendRooms = data.getRecommendRooms();
        if (recommendRooms != null && !recommendRooms.isEmpty()) {
            recommendTitle.setVisibility(View.VISIBLE);
            recommendList.setVisibility(View.VISIBLE);
            recommendAdapter.setDatas(recommendRooms);
            recommendAdapter.notifyDataSetChanged();
        } else {
            recommendTitle.setVisibility(View.GONE);
            recommendList.setVisibility(View.GONE);
        }

        // Saved after rendering so that the next payload can be compared against it.
        previousTags = data.getTags();
        disableAppBarDrag();

        // Only refresh-driven loads pass the payload to the controller, together with the parent
        // fragment.
        if (refreshing) {
            final Fragment fragment = getParentFragment();
            final CallController caller = AppManager2.getInstance().getCallController();
            if (caller != null) {
                caller.notifyRoomData(fragment, sceneType, data);
            }
        }

        refreshing = true;
        final MainTabChatRoomData finalData = data;
        // Serializes the payload with Gson into a per-user file under AppStorage.getDir(); the
        // file name holds the user id. The work is handed to RxUtils.io.
        RxUtils.io(this, new RxUtils.RxSimpleTask() {
            @NonNull
            @Override
            public Object doSth(Object... args) {
                FileUtils.writeFileFromString(AppStorage.getDir() + ResUtil.getString("home_data_%s.json", new Object[]{UserSession.getUserId()}), new Gson().toJson(finalData), false);
                return super.doSth(args);
            }
        });


    }

    /**
     * Prevents the app bar from being dragged by touching it. The app bar must sit in a
     * CoordinatorLayout with an AppBarLayout.Behavior attached, or the cast or the behaviour
     * lookup fails.
     */
    public void disableAppBarDrag() {
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return false;
            }
        });
    }

    /**
     * Clears refreshing so that the next load may show the full-screen loader. On the first load,
     * codes -10002 and -10001 show the network error and other codes hide the banner and tabs
     * before showing the empty state; later failures only show the message as a toast.
     */
    @Override
    public void onLoadFailed(int errCode, String msg) {
        refreshing = false;
        refreshLayout.finishRefresh();

        if (firstLoad) {
            if (errCode == -10002 || errCode == -10001) {
                showNetError();
            } else {
                banner.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                showEmptyState();
            }
        } else {
            ToastUtil.s(msg);
        }

    }

    /**
     * Passes the tab fragment at index to the call controller; does nothing before initTabPager
     * has built the adapter.
     */
    public final void selectTab(int index) {
        if (tabPagerAdapter != null) {
            final Fragment tabFragment = tabPagerAdapter.getFragment(index);
            final CallController caller = AppManager2.getInstance().getCallController();
            if (caller != null) {
                caller.onTabSelected(tabFragment);
            }
        }
    }

    public final void registerFinishReceiver() {
        ProcessBroadcastCenter.getInstance().registerReceiver(AppMaster.getInstance().getAppContext(), finishReceiver);
    }

    public final void unregisterFinishReceiver() {
        ProcessBroadcastCenter.getInstance().unregisterReceiver(AppMaster.getInstance().getAppContext(), finishReceiver);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        // Pending requests are cancelled and the pager adapter is released before the fragment is
        // torn down; the receiver is unregistered last.
        if (presenter != null) {
            presenter.cancelRequestOnDestroy();
        }
        if (tabPagerAdapter != null) {
            tabPagerAdapter.release();
        }
        super.onDestroy();
        unregisterFinishReceiver();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Auto-turning of the banners follows visibility, using the same 3000 ms interval as
        // showBanners.
        if (hidden) {
            if (banner != null) {
                banner.stopTurning();
            }
        } else {
            if (banner != null) {
                banner.startTurning(3000);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the banner turning and the rank animation while paused; onResume restarts both.
        if (banner != null) {
            banner.stopTurning();
        }
        if (rankView != null) {
            rankView.pauseAnim();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (banner != null) {
            banner.startTurning(3000);
        }
        if (rankView != null) {
            rankView.restartAnim();
        }
    }
}
