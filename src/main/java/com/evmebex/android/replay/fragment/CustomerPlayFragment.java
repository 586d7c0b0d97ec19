/*
 * Shows a paged, pull-to-refresh feed in a tab. A PlayHomePresenter drives it and reports back
 * through onFeedsLoaded, showError and updateChatRoomEntities. refreshData first shows a copy of
 * page 0 that it reads from HttpCacheManager on an io thread, then fetches page 0 from the
 * presenter; the feedsFresh flag stops that cached copy from replacing a live page 0 that arrived
 * first. pageIndex holds the next page to request, where 0 means the first page and -1 means the
 * server has no more, and both load-more and pull-to-refresh go through it. Lifecycle and
 * visibility callbacks start and stop the banner carousels and the adapter's act images, and a
 * pendant image is shown from feed items of type 7.
 */
package com.evmebex.android.replay.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.events.replay.DataSynEvent;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.DateUtils;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.TimeManager;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.android.replay.adapter.CustomerPlayFeedAdapter;
import com.evmebex.android.replay.bean.PlayHomeFeedData;
import com.evmebex.android.replay.entity.HttpDataCache;
import com.evmebex.android.replay.entity.PlayDataFeedEntity;
import com.evmebex.android.replay.entity.PlayHomeBanner;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.play.R;
import com.evmebex.refresh.lib.widgets.EvmeBexSwipeRefreshLayout;
import com.evmebex.widgets.banner.ConvenientBanner;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.core.service.AppManager2;
import app.core.service.ChatModule;
import app.core.router.ChatRoomNavigator;
import app.common.imagecache.ImageCacheUtils;
import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;
import app.base.voice.PendingDataManager;
import app.common.net.cache.HttpCacheManager;
import app.common.play.home.contract.PlayHomePresenter;
import app.common.play.home.contract.PlayHomeView;
import app.common.play.home.presenter.PlayHomePresenterImpl;
import app.core.play.feed.binder.FeedUtils;
import app.core.user.UserSession;
import app.common.track.TrackEvent;
import app.core.widget.EmptyViewHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 陪玩Tab-主页
 */
public class CustomerPlayFragment extends BaseMvpFragment<PlayHomeView, PlayHomePresenter> implements PlayHomeView, BaseQuickAdapter.RequestLoadMoreListener {

    public static final String TAG = CustomerPlayFragment.class.getSimpleName();

    public EvmeBexSwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public CustomerPlayFeedAdapter feedAdapter;
    public ImageView loadingView;
    public TextView emptyTextView;
    /**
     * Next page to request. It is reset to 0 for a refresh and replaced by data.getP() after each
     * load; -1 means the last page was reached, after which loadNextPage only calls loadMoreEnd.
     */
    public int pageIndex;
    public ImageView pendantView;
    /**
     * False after the view is created and set to true at the end of lazyLoad, so the hot chat room
     * reload in trackPageShow is skipped during the first lazyLoad call itself.
     */
    public boolean needReload;
    /**
     * Set when a page 0 response is applied and cleared at the start of refreshData; while it is
     * true, loadCachedFeeds ignores the cache, so a late cache read cannot overwrite live data.
     */
    private boolean feedsFresh;

    /**
     * Gates showLoading. Background loads (pull refresh, lazy load, load more, hot room reload)
     * clear it so no dialog appears; only onEmptyRetryClick sets it back to true.
     */
    public boolean loadingEnabled = true;

    /**
     * Restarts from page 0 without the loading dialog; the swipe spinner stays until onFeedsLoaded
     * or showError stops it. An active PendingDataManager is also stopped.
     */
    private void onPullRefresh() {
        loadingEnabled = false;
        pageIndex = 0;
        presenter.loadFeeds(pageIndex);
        if (PendingDataManager.getInstance().isActive()) {
            PendingDataManager.getInstance().stop();
        }
    }

    @Override
    public void showLoading() {
        // The dialog appears only while isAlived holds and loadingEnabled is true; otherwise the
        // presenter's request runs with no dialog.
        if (isAlived() && loadingEnabled) {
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
    public void showError(String msg) {
        // Ends the swipe spinner and hides the loading image on a later pass of that view's
        // message queue.
        super.showError(msg);
        refreshLayout.setRefreshing(false);
        loadingView.post(this::hideErrorLoading);
        if (feedAdapter != null) {
            // The empty view appears only when the adapter holds no items, so an error on a later
            // page leaves existing rows on screen.
            updateEmptyView(feedAdapter.getData() == null || feedAdapter.getData().size() == 0);
            if (pageIndex == -1) {
                feedAdapter.loadMoreEnd();
            }
        }
    }

    /**
     * Applies a page returned by the presenter: page 0 replaces the list and is cached with the
     * server time, later pages are appended, and the response's p value becomes the next
     * pageIndex.
     */
    @Override
    public void onFeedsLoaded(PlayHomeFeedData data) {
        refreshLayout.setRefreshing(false);
        loadingView.post(this::hideLoadingView);
        // A null response counts as a failed page: the footer switches to its retry state,
        // pageIndex stays as it was, and the same page is requested again on the next load-more.
        if (data == null) {
            updateEmptyView(feedAdapter.getData() == null || feedAdapter.getData().size() == 0);
            feedAdapter.loadMoreFail();
            return;
        }
        List<PlayDataFeedEntity> feedEntities = data.getFeeds();
        // A null feed list is treated as empty, so a page 0 response still clears the old list.
        if (feedEntities == null) {
            feedEntities = new ArrayList<>();
        }
        FeedUtils.prepareFeeds(feedEntities);
        // pageIndex still holds the page that was just requested, because it is replaced only
        // further down. Writing cacheHotTime here also restarts the wait that trackPageShow
        // checks.
        if (pageIndex == 0) {
            HttpCacheManager.getInstance().put("data_play_home_cache", data);
            SPHelper.write("cacheHotTime",TimeManager.getInstance().getServiceTime());
            feedsFresh = true;
            feedAdapter.setNewData(feedEntities);
            refreshAdapter();
        } else {
            feedAdapter.addData(feedEntities);
        }
        // For example, p = 2 after page 1 makes the next load-more request page 2, while p = -1
        // closes paging.
        pageIndex = data.getP();
        if (pageIndex == -1) {
            feedAdapter.loadMoreEnd();
        }
        // Recomputed after every load so the empty text matches the final list size.
        updateEmptyView(feedAdapter.getData() == null || feedAdapter.getData().size() == 0);
    }

    /**
     * First-visible load: a full refreshData (cache, then network), a page-show event, and only
     * then needReload = true, which enables later hot room reloads.
     */
    @Override
    public void lazyLoad() {
        loadingEnabled = false;
        refreshData();
        trackPageShow(true);
        needReload = true;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_customer_play;
    }

    /**
     * Sends the payplayhome event and, when onlyEnter is true, notifies the chat module. It then
     * reloads hot chat rooms if needReload is set and DateUtils.cdLongTime between the stored
     * cacheHotTime and the current server time is at least 300. A missing cacheHotTime reads as 0.
     */
    public void trackPageShow(boolean onlyEnter) {
        TrackEvent trackEvent = new TrackEvent();
        trackEvent.setEventName("payplayhome");
        trackEvent.put("payplayhomeName", getString(R.string.a_1598));
        trackEvent.track();
        if (onlyEnter) {
            showPlayHomeEntry();
        }
        long lastTime = SPHelper.readLong("cacheHotTime", 0L);
        long currentTime = TimeManager.getInstance().getServiceTime();
        long cdLong = DateUtils.cdLongTime(lastTime, currentTime);
        // A cdLong of 299 skips the reload; 300 or more starts it and clears loadingEnabled so no
        // dialog appears.
        if (presenter != null && needReload && cdLong >= 300) {
            loadingEnabled = false;
            presenter.loadHotChatRooms();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DataSynEvent event) {
        int what = event.what;
        if (PendingDataManager.getInstance().isActive()) {
            PendingDataManager.getInstance().stop();
            notifyAdapterChanged();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Posted to the refresh layout so loadMoreData runs after the adapter's current callback
        // has returned.
        refreshLayout.post(this::loadMoreData);
    }

    /**
     * Stops PendingDataManager and drops the pendant and act images; onResume restores them
     * through refreshAdapter.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (PendingDataManager.getInstance().isActive()) {
            PendingDataManager.getInstance().stop();
        }
        releaseAdapter();
    }

    /**
     * Restarts every banner carousel with an interval of 3000 and reloads the pendant and act
     * items.
     */
    @Override
    public void onResume() {
        super.onResume();
        onVisibleHook();
        if (feedAdapter != null) {
            for (Map.Entry<Integer, ConvenientBanner> bannerEntry : feedAdapter.getBannerMap().entrySet()) {
                ConvenientBanner angleBn = bannerEntry.getValue();
                if (angleBn != null) {
                    angleBn.startTurning(3000);
                }
            }
        }
        refreshAdapter();
    }

    /**
     * Redraws the list and stops every banner carousel; unlike onPause, it does not clear images.
     */
    @Override
    public void onStop() {
        super.onStop();
        notifyAdapterChanged();
        if (feedAdapter != null) {
            for (Map.Entry<Integer, ConvenientBanner> bannerEntry : feedAdapter.getBannerMap().entrySet()) {
                ConvenientBanner angleBn = bannerEntry.getValue();
                if (angleBn != null) {
                    angleBn.stopTurning();
                }
            }
        }
    }

    /**
     * needReload is reset after the views are built, so a trackPageShow call made before lazyLoad
     * does not reload hot rooms.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        needReload = false;
    }

    @Override
    public PlayHomePresenterImpl createPresenter() {
        return new PlayHomePresenterImpl();
    }

    /**
     * Must run before any presenter callback, because onFeedsLoaded and showError use
     * refreshLayout, loadingView and feedAdapter without null checks.
     */
    public final void initViews(View view) {
        refreshLayout = (EvmeBexSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        loadingView = (ImageView) view.findViewById(R.id.iv_loading);
        pendantView = (ImageView) view.findViewById(R.id.pendants);
        emptyTextView = (TextView) view.findViewById(R.id.tv_empty_text);
        feedAdapter = new CustomerPlayFeedAdapter(recyclerView);
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(feedAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Act items are refreshed once when scrolling stops, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (getFeedAdapter(CustomerPlayFragment.this) != null) {
                        getFeedAdapter(CustomerPlayFragment.this).notifyActItemsChanged();
                    }
                }
            }
        });
        feedAdapter.setOnLoadMoreListener(this, recyclerView);
        refreshLayout.setOnRefreshListener(this::onPullRefresh);
    }

    /**
     * Acts only after the view exists. Becoming visible mirrors onResume, and becoming hidden
     * stops the carousels and releases images, as onStop plus onPause do.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isViewCreated) {
            if (isVisibleToUser) {
                if (feedAdapter != null) {
                    for (Map.Entry<Integer, ConvenientBanner> bannerEntry : feedAdapter.getBannerMap().entrySet()) {
                        ConvenientBanner angleBn = bannerEntry.getValue();
                        if (angleBn != null) {
                            angleBn.startTurning(3000);
                        }
                    }
                }
                refreshAdapter();
            } else {
                if (feedAdapter != null) {
                    for (Map.Entry<Integer, ConvenientBanner> bannerEntry : feedAdapter.getBannerMap().entrySet()) {
                        ConvenientBanner angleBn = bannerEntry.getValue();
                        if (angleBn != null) {
                            angleBn.stopTurning();
                        }
                    }
                }
                releaseAdapter();
            }
        }
    }

    /**
     * Does nothing when the chat module is absent or disabled; otherwise it sends command 1
     * through UserSession.
     */
    public final void showPlayHomeEntry() {
        ChatModule chatModule = AppManager2.getInstance().getChatModule();
        if (chatModule == null || !chatModule.isEnabled())
            return;
        UserSession.sendCommand(1);
    }

    /**
     * Scans the whole list and sets pendantView from the first banner of each type 7 item, so with
     * several such items the last one processed decides the image and visibility.
     */
    public final void loadPendants() {
        if (feedAdapter == null) {
            return;
        }
        List<PlayDataFeedEntity> entities = feedAdapter.getData();
        if (entities.isEmpty()) {
            return;
        }
        for (PlayDataFeedEntity e : entities) {
            // item type 7 carries the pendant banner
            if (7 == e.getItemType()) {
                // An empty banner list hides the pendant and ends the whole scan, leaving later
                // items unchecked.
                if (e.getList() == null || e.getList().isEmpty()) {
                    pendantView.setVisibility(View.GONE);
                    return;
                }
                final PlayHomeBanner banner = (PlayHomeBanner) e.getList().get(0);
                if (banner == null) {
                    continue;
                }
                // An uncached image is only queued for download and the pendant stays hidden; it
                // appears on a later refreshAdapter call (resume, becoming visible, new page 0)
                // once the file is cached.
                if (!ImageCacheUtils.isCached(banner.getImg())) {
                    ImageCacheUtils.download(banner.getImg(), false);
                    pendantView.setVisibility(View.GONE);
                    continue;
                }
                pendantView.setVisibility(View.VISIBLE);
                File cacheFile = ImageCacheUtils.getCachedFile(banner.getImg());
                if (cacheFile != null) {
                    ImageRequestBuilder builder = ImageLoader2.load(SourceWrapper.file(cacheFile)).newBuilder();
                    builder.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    builder.build().into(pendantView);
                    pendantView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            FragmentActivity activity = getActivity();
                            if (activity != null) {
                                ChatRoomNavigator navigator = AppManager2.getInstance().getNavigator();
                                // handleJump is tried first, and openJump runs only when it
                                // returns false. With no activity or navigator nothing opens, but
                                // the click is still tracked.
                                if (navigator != null && !navigator.handleJump(activity, banner.getJump())) {
                                    navigator.openJump(banner.getJump());
                                }
                            }
                            TrackEvent trackEvent = new TrackEvent();
                            trackEvent.setEventName("PendantClick");
                            trackEvent.put("PendantID", banner.getId());
                            trackEvent.put("PendantName", banner.getTitle());
                            trackEvent.track();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        }
    }

    /**
     * Reads the stored page 0 JSON on an io thread, parses it with Gson, and shows it on the main
     * thread only if no live page 0 has arrived. A missing cache entry completes with no item, and
     * a failed read or parse leaves the list as it was.
     */
    public final void loadCachedFeeds() {
        try {
            Observable
                    .create(new ObservableOnSubscribe<PlayHomeFeedData>() {
                        @Override
                        public void subscribe(ObservableEmitter<PlayHomeFeedData> observable) throws Exception {
                            // This key must match the one onFeedsLoaded writes for page 0.
                            HttpDataCache httpDataCache = HttpCacheManager.getInstance().get("data_play_home_cache");
                            if (httpDataCache != null) {
                                String data = httpDataCache.getValue();
                                observable.onNext(new Gson().fromJson(data, PlayHomeFeedData.class));
                            }
                            observable.onComplete();
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<PlayHomeFeedData>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(PlayHomeFeedData feedData) {
                            // feedsFresh is checked when the item is delivered, so a page 0 that
                            // arrived during the io read takes priority.
                            if (feedData != null && !feedsFresh) {
                                List<PlayDataFeedEntity> feedEntities = feedData.getFeeds();
                                // An empty cached list leaves the adapter unchanged, but the
                                // loading image is still hidden and the empty view updated.
                                if (feedEntities != null && feedEntities.size() > 0) {
                                    FeedUtils.prepareFeeds(feedEntities);
                                    getFeedAdapter(CustomerPlayFragment.this).setNewData(feedEntities);
                                    refreshPendants(CustomerPlayFragment.this);
                                }
                                getLoadingView(CustomerPlayFragment.this).post(() -> {
                                    showEmptyState(feedEntities);
                                });
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }

                        private void showEmptyState(List<PlayDataFeedEntity> entity) {
                            getLoadingView(CustomerPlayFragment.this).setVisibility(View.GONE);
                            updateEmptyState(CustomerPlayFragment.this, entity == null || entity.size() == 0);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onVisibleHook() {

    }

    /**
     * Requests the pageIndex that onFeedsLoaded copied from the previous response's p value.
     */
    public final void loadNextPage() {
        if (pageIndex == -1) { // 后端的标记 -1 代表结束
            feedAdapter.loadMoreEnd();
        } else {
            presenter.loadFeeds(pageIndex);
        }
    }

    /**
     * Replaces the pendant with a transparent drawable and has the adapter drop its act images;
     * refreshAdapter reloads both.
     */
    public final void releaseAdapter() {
        if (pendantView != null) {
            pendantView.setImageResource(R.drawable.trans);
        }
        if (feedAdapter != null) {
            feedAdapter.clearActImages();
        }
    }

    /**
     * Re-runs the pendant scan and then refreshes the act items, so it must follow any change to
     * the adapter's data.
     */
    public final void refreshAdapter() {
        loadPendants();
        if (feedAdapter != null) {
            feedAdapter.notifyActItemsChanged();
        }
    }

    /**
     * Cached feeds are shown while page 0 is fetched, unless page 0 arrives first. Both paths call
     * setNewData, and pageIndex is reset before the request.
     */
    public void refreshData() {
        // The show is posted so it runs after any hide already queued on loadingView. feedsFresh
        // is cleared before the cache read so that the read can apply.
        loadingView.post(this::showLoadingView);
        feedsFresh = false;
        loadCachedFeeds();
        // pageIndex is reset before loadFeeds so onFeedsLoaded sees 0 and replaces the list rather
        // than appending.
        pageIndex = 0;
        presenter.loadFeeds(pageIndex);
    }

    private void hideErrorLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    public final void notifyAdapterChanged() {
        if (feedAdapter != null) {
            feedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only visibility depends on the flag; the text, icon and retry listener are set every time,
     * choosing a no-data or a network-failure message from the current connection state.
     */
    public final void updateEmptyView(boolean visible) {
        if (emptyTextView != null) {
            boolean netConnected = DeviceUtils.isNetWorkConnected(getContext());
            emptyTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
            String text = netConnected ? ResUtil.getString(R.string.a_0823) : ResUtil.getString(R.string.a_2373);
            emptyTextView.setText(text);
            int resId = netConnected ? R.drawable.icon_no_data : R.drawable.icon_network_fail;
            EmptyViewHelper.setIcon(AppMaster.getInstance().getAppContext(), emptyTextView, resId, 1);
            emptyTextView.setOnClickListener(this::onEmptyRetryClick);
        }
    }

    /**
     * When offline, the swipe spinner stops and load-more is marked failed but stays enabled, so
     * the footer offers a retry without sending a request.
     */
    private void loadMoreData() {
        if (!DeviceUtils.isNetWorkConnected(AppMaster.getInstance().getAppContext())) {
            refreshLayout.setRefreshing(false);
            feedAdapter.setEnableLoadMore(true);
            feedAdapter.loadMoreFail();
            return;
        }
        loadingEnabled = false;
        loadNextPage();
    }

    /**
     * The only reload that sets loadingEnabled to true, so showLoading shows the dialog while page
     * 0 is fetched again.
     */
    @SensorsDataInstrumented
    private void onEmptyRetryClick(View view) {
        pageIndex = 0;
        loadingEnabled = true;
        showLoading();
        presenter.loadFeeds(pageIndex);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The static accessors below let the anonymous observer and scroll listener reach the
     * fragment's members; each takes the fragment explicitly and does no null check.
     */
    public static void updateEmptyState(CustomerPlayFragment fragment, boolean visible) {
        fragment.updateEmptyView(visible);
    }

    public static void refreshPendants(CustomerPlayFragment fragment) {
        fragment.refreshAdapter();
    }

    public static ImageView getLoadingView(CustomerPlayFragment fragment) {
        return fragment.loadingView;
    }

    public static CustomerPlayFeedAdapter getFeedAdapter(CustomerPlayFragment fragment) {
        return fragment.feedAdapter;
    }

    /**
     * Handles the result of loadHotChatRooms: it stamps cacheHotTime again so the next reload
     * waits another interval, stores the room list as JSON in the body of every feed item with ty
     * 4, and redraws. With an empty adapter, only the timestamp changes.
     */
    @Override
    public void updateChatRoomEntities(List<ChatRoomEntity> entityList) {
        SPHelper.write("cacheHotTime",TimeManager.getInstance().getServiceTime());
        List<PlayDataFeedEntity> feedEntityList = feedAdapter.getData();
        if (feedEntityList != null && feedEntityList.size() > 0) {
            for (PlayDataFeedEntity entity : feedEntityList) {
                if (entity.getTy() == 4) {
                    entity.setBody(new Gson().toJson(entityList));
                    // Runs once for each matching item, so two items with ty 4 redraw the list
                    // twice.
                    feedAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
