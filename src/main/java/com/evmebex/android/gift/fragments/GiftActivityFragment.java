/*
 * A fragment that lists the gifts of one gift board in a paged grid with a page indicator.
 * onCreate reads the room id, region and board from the arguments. initWidgets builds the
 * RecyclerView, snap helper, adapter and touch listener. onViewCreated first shows any list cached
 * in GiftStateManager under the board's scope, then asks the presenter to load fresh data.
 * onGiftListLoaded caches the result and shows it again. Item taps, selection changes and sends go
 * out through the callback fields.
 */
package com.evmebex.android.gift.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.gift.ConfigLink;
import com.evmebex.android.gift.GiftActionConfig;
import com.evmebex.android.gift.GiftConfigBase;
import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.gift.GiftEntityWrapper;
import com.evmebex.android.gift.R;
import com.evmebex.android.gift.bean.GiftBoardList;
import com.evmebex.android.gift.bean.GiftNewUser;
import com.evmebex.android.gift.rv_widget.PageIndicator;
import com.evmebex.android.lib.view.PagerGridLayoutManager;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.module.gift.adapter.GiftActivityAdapter;
import app.core.module.gift.contract.GiftActivityPresenter;
import app.core.module.gift.contract.GiftActivityView;
import app.base.chat.gift.listener.GiftPanelCallback;
import app.base.chat.gift.listener.GiftSelectionListener;
import app.core.module.gift.presenter.GiftActivityPresenterImpl;
import app.core.module.gift.snap.GiftSnapHelper;
import app.core.common.gift.panel.GiftStateManager;
import app.core.ui.list.touch.GiftItemTouchListener;

import java.util.Collections;
import java.util.List;

public class GiftActivityFragment extends BaseMvpFragment<GiftActivityView, GiftActivityPresenter> implements PagerGridLayoutManager.PageListener, GiftActivityView {

    /**
     * Used as the prefix of the onDestroy log line.
     */
    public static final String TAG = GiftActivityFragment.class.getSimpleName();

    /**
     * Public field with no setter here. It receives selection, unselection and activity-link
     * events; while it is null those events are dropped.
     */
    public GiftSelectionListener callback;

    /**
     * Set through setGiftEntityListener; onGiftSent forwards sends to it.
     */
    public GiftPanelCallback giftEntityListener;

    public TextView emptyDescView;

    public String roomId;

    public String region;

    //礼物面板，页码数
    public PageIndicator pageIndicator;

    /**
     * This is the same instance that createPresenter returns. onViewCreated calls loadGifts on it,
     * so createPresenter must have run before then.
     */
    public GiftActivityPresenterImpl presenter2;

    /**
     * Its scope is the key for this board's cached list in GiftStateManager.
     */
    public GiftBoardList.GiftBoard giftBoard;
    public GiftActivityAdapter adapter;

    public RecyclerView recyclerView;

    public PagerGridLayoutManager layoutManager;

    public View emptyHintContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When keys are missing, the room id falls back to "0" and the region to the string form
        // of 1.
        Bundle arguments = getArguments();
        roomId = arguments.getString("gift_room_id_key", "0");
        region = arguments.getString("gift_region_key", ValueOf.toString(Integer.valueOf(1)));
        giftBoard = arguments.getParcelable("GIFT_BOARD_KEY");

    }

    @Override
    public String getFragmentTag() {
        // The board is read again from the arguments instead of from the field. The tag is the
        // board's name, or empty when no board was passed.
        giftBoard = getArguments().getParcelable("GIFT_BOARD_KEY");
        return giftBoard != null ? giftBoard.getName() : "";
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_gift_activity;
    }

    @Override
    public void initWidgets() {
        pageIndicator = (PageIndicator) findViewById(R.id.giftPacketIndicator);
        layoutManager = new PagerGridLayoutManager(getContext(), 2, 1, 1);
        // Page changes and page-size changes are reported back to onPageSelect and
        // onPageSizeChanged.
        layoutManager.setPageListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rvGiftActivity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets 3dp of space above and below, converted to pixels.
                outRect.set(0,DeviceUtils.dip2px(3),0,DeviceUtils.dip2px(3));
            }
        });

        /*设置网格滑动帮助类*/
        GiftSnapHelper giftSnapHelper = new GiftSnapHelper();
        giftSnapHelper.attachToRecyclerView(recyclerView);
        adapter = new GiftActivityAdapter();
        recyclerView.setAdapter(adapter);
        // Taps are detected by a touch listener on the RecyclerView, not by the adapter, and
        // passed to onGiftItemClick with the adapter position.
        recyclerView.addOnItemTouchListener(
                new GiftItemTouchListener(getContext(), (parent, view, position, id) -> onGiftItemClick(parent, view, position, id))
        );

        emptyHintContainer = findViewById(R.id.emptyHintContainer);
        emptyDescView = (TextView) findViewById(R.id.tvDesc);
        if(emptyDescView!=null){
            emptyDescView.setText(R.string.gift_view_gift_empty_activity);
        }
    }

    @SensorsDataInstrumented
    private void onGiftItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(adapter==null) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        GiftEntity item = adapter.getItem(position);
        if(null!=item) {
            handleActivityClick(item);
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @NonNull
    @Override
    public GiftActivityPresenter createPresenter() {
        return presenter2 = new GiftActivityPresenterImpl();
    }

    @Override
    public void onGiftSent(@NonNull GiftEntityWrapper giftEntityWrapper, long sendText) {
        // The send is forwarded only when a panel callback has been set; otherwise it is dropped.
        if (giftEntityListener!=null){
            giftEntityListener.sendGift(giftEntityWrapper,sendText);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onGiftListLoaded(GiftEntityWrapper giftEntityWrapper, List<GiftEntity> giftEntities) {
        // The wrapper is cached under the board's scope before the list is shown. A later
        // onViewCreated can then show it before its own load returns.
        GiftStateManager.getInstance().put(giftBoard.getScope(),giftEntityWrapper);
        showGiftList(giftEntities);
    }

    @Override
    public void onNewUserGift(GiftNewUser mGiftNewUser) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cached gifts are shown at once; the presenter load below then refreshes them.
        List<GiftEntity> giftEntities = GiftStateManager.getInstance().get(giftBoard.getScope());
        if(null!=giftEntities) {
            showGiftList(giftEntities);
        }
        presenter2.loadGifts(roomId,giftBoard.getScope(),region);
    }

    /**
     * The list passes through GiftStateManager's filter first. A null or empty result shows the
     * empty hint and clears the adapter.
     */
    public final void showGiftList(List<GiftEntity> giftEntities) {
        List<GiftEntity> filter = GiftStateManager.getInstance().filter(giftEntities);
        if(null!=filter&&filter.size()>0) {
            // Two gifts fill one page, and dividing by 2D keeps the fraction for ceil. Five gifts
            // give ceil(2.5) = 3 pages; two gifts give 1 page.
            int pageCount = (int) Math.ceil(filter.size() / 2D);
            if (pageIndicator != null) {
                pageIndicator.setVisibility(View.VISIBLE);
                pageIndicator.createPageIndicator(pageCount);
                // With one page the indicator is INVISIBLE, not GONE, so it still keeps its space
                // in the layout.
                if (pageCount <= 1) {
                    pageIndicator.setVisibility(View.INVISIBLE);
                }
            }
            if(null!=adapter) {
                adapter.setData(filter);
            }
            if(emptyHintContainer!=null){
                emptyHintContainer.setVisibility(View.GONE);
            }
        } else {
            // On an empty list the indicator is left as it was, and the adapter gets an empty
            // list, not null.
            if(emptyHintContainer!=null){
                emptyHintContainer.setVisibility(View.VISIBLE);
            }
            if(null!=adapter) {
                adapter.setData(Collections.emptyList());
            }
        }
    }

    @Override
    public void onParseGiftDetail(GiftEntity giftEntity, String curPageScopeName, String giftDetailsUrl, String giftName, String giftDescription) {
        String log = "onParseGiftDetail: content is " + giftDetailsUrl + " scheme is " + giftName;
        notifyGiftSelected(giftEntity, curPageScopeName, giftDetailsUrl, giftName, giftDescription);
    }

    @Override
    public void onPageSelect(int pageIndex) {
        pageIndicator.onPageChanged(pageIndex);
    }

    /**
     * This only hides the indicator, for one page or fewer. It never shows it again; showGiftList
     * makes it visible.
     */
    @Override
    public void onPageSizeChanged(int pageSize) {
        if (pageIndicator != null) {
            pageIndicator.updatePageSize(pageSize);
            if (pageSize <= 1){         //只有一页的情况下就隐藏掉指示器
                pageIndicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setGiftEntityListener(GiftPanelCallback mGiftPanelCallback){
        this.giftEntityListener = mGiftPanelCallback;
    }

    public final void notifyGiftSelected(GiftEntity giftEntity, String curPageScopeName, String giftName, String giveWay, String desc) {
        /*礼物对象,当前页面*/
        if (null != callback) {
            callback.onGiftSelected(giftEntity, curPageScopeName, giftName, giveWay, desc);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page becomes hidden, the adapter's selection is cleared (-1) and redrawn, and
        // the callback is told nothing is selected. Nothing happens before the adapter exists.
        if (!isVisibleToUser) {
            if(null!=adapter) {
                adapter.setSelectedPosition(-1);
                adapter.notifyDataSetChanged();
                notifyGiftUnselected();
            }
        }
    }

    /*通知礼物面板未选择*/
    public final void notifyGiftUnselected() {
        if (null != callback) {
            callback.onGiftUnSelected();
        }
    }

    /**
     * Only gifts whose action list has 14 or 15 are handled. Among their extra configs, only one
     * with action id 15 and a ConfigLink config is used. For example, actions [14] with a 15
     * ConfigLink whose scheme is non-empty send that scheme and its keep-panel flag to the
     * callback.
     */
    public final void handleActivityClick(@NonNull GiftEntity item) {
        if (item.getActionList().contains(14) || item.getActionList().contains(15)) {
            List<GiftActionConfig> extList = item.getExtList();
            for (GiftActionConfig giftActionConfig : extList) {
                if (giftActionConfig.getActionId() == 15) {
                    GiftConfigBase configBase = giftActionConfig.getConfigBase();
                    if (configBase != null && configBase instanceof ConfigLink) {
                        ConfigLink configLink = (ConfigLink) configBase;

                        String scheme = configLink.getScheme();
                        if (null != callback && !TextUtils.isEmpty(scheme)) {
                            callback.onActivityClicked(item, scheme, configLink.getKeeppanel());
                        }
                        // The loop stops at the first matching link config even when its scheme is
                        // empty or the callback is null.
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The layout manager and adapter are detached and the RecyclerView reference is dropped
        // before the base class is destroyed.
        if(recyclerView!=null){
            recyclerView.setLayoutManager(null);
            recyclerView.setAdapter(null);
            recyclerView.addOnItemTouchListener(null);
            recyclerView.removeAllViews();
            recyclerView = null;
        }
        LogUtils.e(TAG+"====>onDestroy");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        String log = "onResume is " + giftBoard.getScope() + " ----name is " + giftBoard.getName();
    }
}
