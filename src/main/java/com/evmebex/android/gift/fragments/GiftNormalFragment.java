/*
 * Shows one gift board as a paged grid of eight gifts per page, fed by a presenter and a shared
 * gift state store, and reports the user's choice to a selection listener. On view creation it
 * shows any cached gifts for the board's scope, then asks the presenter for a fresh list;
 * onGiftListLoaded stores the result in the state manager and redraws from it. When visible it
 * picks a gift automatically after a short delay, and a tap either opens a link, fires a shoot
 * callback or selects the gift. A selected gift goes to the presenter's parseGiftDetail, whose
 * answer comes back through onParseGiftDetail and is forwarded to the listener. A broadcast
 * receiver, registered in onCreate and unregistered in onDestroy, lets other parts of the app
 * reselect a gift, request a balance or force a redraw.
 */
package com.evmebex.android.gift.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.widget.recycler.RecyclerItemClickListener;
import app.ui.core.gift.adapter.GiftAdapter;
import app.ui.core.gift.contract.IGiftPresenter;
import app.ui.core.gift.contract.IGiftView;
import app.base.chat.gift.listener.GiftPanelCallback;
import app.base.chat.gift.listener.GiftSelectionListener;
import app.core.common.gift.panel.GiftStateManager;
import app.ui.core.gift.presenter.GiftPresenter;
import app.ui.core.gift.widget.GiftPageSnapHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GiftNormalFragment extends BaseMvpFragment<IGiftView, IGiftPresenter>
        implements PagerGridLayoutManager.PageListener, IGiftView {
    public static final String TAG = GiftNormalFragment.class.getSimpleName();

    public RecyclerView recyclerView;
    public PagerGridLayoutManager layoutManager;
    public GiftAdapter adapter;

    /**
     * Keeps the concrete GiftPresenter made in createPresenter, so requestGiftList can call
     * requestGifts and cancelRequestOnDestroy on it directly.
     */
    public GiftPresenter presenter4;

    public PageIndicator pageIndicator;
    /**
     * Set by showGiftList from the number of gifts; left unchanged when the list is empty.
     */
    public int pageCount = 0;

    // 数据展示需要的数据字段
    public List<GiftEntity> giftEntities = new ArrayList<>();

    /**
     * Read from the arguments in onCreate and passed unchanged to requestGifts.
     */
    public String roomId;
    public String region;

    public GiftBoardList.GiftBoard giftBoard;
    public View emptyHintView;
    public TextView descView;
    public GiftSelectionListener giftListener;
    public GiftPanelCallback packetCallback;
    /**
     * Set by setUserVisibleHint and onHiddenChanged; onGiftListLoaded auto-selects only while it
     * is true.
     */
    public boolean visible = false;
    public GiftBroadcastReceiver receiver = new GiftBroadcastReceiver();

    /**
     * Every instance registers for the same actions, so each branch first checks isVisible() and,
     * for reselection, also the current board name, to keep only the showing fragment reacting.
     */
    public class GiftBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            String action = intent.getAction();
            if (StringUtils.isEmptyOrNullStr(action))
                return;
            if (action.equals("GiftPacketFragment")) {
                if (isVisible()) {
                    // A missing index extra reads as 0, so the first gift is reselected.
                    int index = intent.getIntExtra("defaultIndex", 0);
                    if (adapter != null && index >= 0 && index < adapter.getItemCount()) {
                        String giftType = GiftStateManager.getInstance().getCurrentBoardName();
                        // Only the fragment whose board name equals the state manager's current
                        // board handles the request; the others return here.
                        if (giftBoard == null || !giftBoard.getName().equals(giftType))
                            return;
                        final GiftEntity entity = adapter.getItem(index);
                        if (presenter != null && entity != null) {
                            presenter.parseGiftDetail(entity);
                        }
                    }
                }
            } else if (action.equals("LuckBagBalance")) {
                if (isVisible()) {
                    try {
                        // A missing extra reads as -1, so both an absent and a negative balance
                        // send a reqUserBalance broadcast.
                        long balance = intent.getLongExtra("balance", -1L);
                        if (balance < 0) {
                            BroadcastCenter.getInstance().action("reqUserBalance").broadcast();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (action.equals("refreshData")) {
                if (isVisible() && adapter != null)
                    adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initWidgets() {
        pageIndicator = (PageIndicator) findViewById(R.id.giftNormalIndicator);
        recyclerView = (RecyclerView) findViewById(R.id.rvGiftNormal);
        // Two rows by four columns, matching the eight-per-page count used in showGiftList; the
        // fragment itself is the page listener, so page changes reach the indicator.
        layoutManager = new PagerGridLayoutManager(getContext(), 2, 4, 1);
        layoutManager.setPageListener(this);
        recyclerView.setLayoutManager(layoutManager);
        new GiftPageSnapHelper().attachToRecyclerView(recyclerView);
        adapter = new GiftAdapter();
        recyclerView.setAdapter(adapter);
        // Taps go through onGiftItemClick, which handles the click and then reports it to
        // analytics.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), this::onGiftItemClick));
        emptyHintView = findViewById(R.id.emptyHintContainer);
        descView = (TextView) findViewById(R.id.tvDesc);
        if (descView != null) {
            descView.setText(R.string.gift_view_gift_empty_normal);
        }
        adapter.setCountdownListener(new GiftAdapter.CountdownListener() {
            @Override
            public void onCountdownEnd() {
                // The field is copied to a local before the null check and the call.
                GiftSelectionListener listener = giftListener;
                if (null != listener) {
                    listener.onCountdownEnd();
                    // After a countdown ends, the grid picks a gift again after the usual delay;
                    // this happens only when a listener is set.
                    scheduleAutoSelect();
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Falls back to "0" for the room and to the string of 1 for the region when the keys are
        // absent.
        roomId = bundle.getString("gift_room_id_key", "0");
        region = bundle.getString("gift_region_key", ValueOf.toString(Integer.valueOf(1)));
        giftBoard = (GiftBoardList.GiftBoard) bundle.getParcelable("GIFT_BOARD_KEY");
        // The same action names must be passed to unregisterReceiver in onDestroy.
        BroadcastCenter.getInstance().registerReceiver(receiver, "GiftPacketFragment", "GiftLevelUpgrade", "LuckBagBalance", "refreshData");
    }

    @Override
    public void onDestroy() {
        if (null != adapter) {
            // The adapter is released and its countdown listener cleared before the reference is
            // dropped, so a late countdown end can no longer reach this fragment.
            adapter.release();
            adapter.setCountdownListener(null);
            adapter = null;
        }
        if (null != recyclerView) {
            recyclerView.setLayoutManager(null);
            recyclerView.setAdapter(null);
            recyclerView.addOnItemTouchListener(null);
            recyclerView.removeAllViews();
            recyclerView = null;
        }

        if (null != layoutManager) {
            layoutManager.removeAllViews();
            layoutManager = null;
        }
        super.onDestroy();
        if (receiver != null) {
            // Unregistered after super.onDestroy, with the same action list used in onCreate.
            BroadcastCenter.getInstance().unregisterReceiver(receiver, "GiftPacketFragment", "GiftLevelUpgrade", "LuckBagBalance", "refreshData");
        }
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_gift_normal;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cached gifts for this scope are shown at once, if any; requestGiftList then replaces
        // them when the presenter answers.
        List<GiftEntity> gifts = GiftStateManager.getInstance().getGifts(giftBoard.getScope());
        if (null != gifts) {
            showGiftList(gifts);
        }
        requestGiftList();
    }

    public void refresh() {
        refreshAdapter();
    }

    /**
     * Rebinds the grid only when at least one loaded gift has 7 in its action list; otherwise
     * nothing is redrawn.
     */
    public void refreshAdapter() {
        if (null == adapter || adapter.getData() == null)
            return;
        boolean countingDown = false;
        for (int i = 0; i < adapter.getData().size(); i++) {
            GiftEntity entity = adapter.getData().get(i);
            if (entity.getActionList().contains(7)) {
                countingDown = true;
                break;
            }
        }

        if (countingDown) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getFragmentTag() {
        // Reading the board from the arguments here also sets giftBoard and does not depend on
        // onCreate having run; a missing board gives an empty tag.
        Bundle bundle = getArguments();
        giftBoard = (GiftBoardList.GiftBoard) bundle.getParcelable("GIFT_BOARD_KEY");
        if (giftBoard != null) {
            return giftBoard.getName();
        } else {
            return "";
        }
    }

    public static GiftNormalFragment newInstance(String roomId, GiftBoardList.GiftBoard board, int region, String source, GiftSelectionListener listener) {
        GiftNormalFragment fragment = new GiftNormalFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gift_room_id_key", roomId);
        // The int region is stored as a string and read back as one in onCreate.
        bundle.putString("gift_region_key", ValueOf.toString(Integer.valueOf(region)));
        bundle.putParcelable("GIFT_BOARD_KEY", board);
        bundle.putString("source", source);
        fragment.setArguments(bundle);
        // The listener is held only on the instance, not in the arguments bundle.
        fragment.setGiftListener(listener);
        return fragment;
    }

    public final void requestGiftList() {
        if (null != presenter4) {
            // Any request still in flight is cancelled first, so only the newest result reaches
            // onGiftListLoaded.
            presenter4.cancelRequestOnDestroy();
            presenter4.requestGifts(roomId, giftBoard.getScope(), region);
        }
    }

    public final void showGiftList(List<GiftEntity> newEntities) {
        // A null filtered list is treated as empty, so the empty hint is shown below.
        List<GiftEntity> list = GiftStateManager.getInstance().filterGifts(newEntities);
        if (null == list)
            list = Collections.emptyList();
        // giftEntities mirrors what the adapter shows, and autoSelectGift searches this copy for
        // indexes.
        giftEntities.clear();
        giftEntities.addAll(list);
        if (list == null || list.size() <= 0) {
            if (null != emptyHintView) {
                emptyHintView.setVisibility(View.VISIBLE);
            }
            if (null != adapter) {
                adapter.setData(Collections.emptyList());
            }
            return;
        }
        // 8 gifts per page (2 rows x 4 columns)
        pageCount = (int) Math.ceil(list.size() / 8.0d);
        if (null != pageIndicator) {
            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.createPageIndicator(pageCount);
            // With a single page the indicator is still built, then made invisible rather than
            // gone, so the layout keeps its space.
            if (pageCount <= 1) {
                pageIndicator.setVisibility(View.INVISIBLE);
            }
        }

        if (null != adapter) {
            adapter.setData(list);
        }
        if (null != emptyHintView) {
            emptyHintView.setVisibility(View.GONE);
        }

    }

    @Override
    public IGiftPresenter createPresenter() {
        presenter4 = new GiftPresenter();
        return presenter4;
    }

    /**
     * Tries sources in a fixed order and stops at the first that yields an index of at least 0: a
     * pending selection, then the target gift or, when none is set, the default gift, then the
     * fallback gift, then a plain gift.
     */
    private void autoSelectGift() {
        boolean selected = false;
        int selectedIndex = 0;
        // pending selection first
        if (GiftStateManager.getInstance().hasPendingSelection()) {
            selectedIndex = GiftStateManager.getInstance().indexOfPendingGift(giftEntities);
            if (selectedIndex > -1) {
                selected = true;
                selectGiftAt(selectedIndex);
                // The pending flag is cleared only when its gift is found in this board, so
                // another board can still claim it.
                GiftStateManager.getInstance().setPendingSelection(false);
            }
        }

        if (!selected) {
            if (StringUtils.isEmptyOrNullStr(GiftStateManager.getInstance().getTargetGift())) {
                // An empty target is reset to null before the default gift is looked up.
                GiftStateManager.getInstance().setTargetGift(null);
                selectedIndex = GiftStateManager.getInstance().indexOfDefaultGift(giftEntities);
                if (selectedIndex > -1) {
                    selected = true;
                    selectGiftAt(selectedIndex);
                }
            } else {
                selectedIndex = GiftStateManager.getInstance().indexOfTargetGift(giftEntities);
                if (selectedIndex > -1) {
                    // The target is consumed only when this board contains it; otherwise it stays
                    // set for another board.
                    GiftStateManager.getInstance().setTargetGift(null);
                    selected = true;
                    selectGiftAt(selectedIndex);
                }
            }
        }

        if (!selected) {
            selectedIndex = GiftStateManager.getInstance().indexOfFallbackGift(giftEntities);
            if (selectedIndex > -1) {
                selected = true;
                selectGiftAt(selectedIndex);
            }
        }

        // otherwise the first gift that is neither a link (14, 15) nor a shoot gift (25)
        if (!selected) {
            // For example with actions [14], [25], [3] the loop stops at index 2, the first gift
            // that is neither a link nor a shoot gift.
            if (null != giftEntities && giftEntities.size() > 0) {
                for (int i = 0; i < giftEntities.size(); i++) {
                    GiftEntity entity = giftEntities.get(i);
                    if (!entity.getActionList().contains(14)
                            && !entity.getActionList().contains(15)
                            && !entity.getActionList().contains(25)) {
                        selectedIndex = i;
                        break;
                    }
                }
                selected = true;
                selectGiftAt(selectedIndex);
            }
        }
    }

    public void scheduleAutoSelect() {
        // The 500 ms delay lets showGiftList finish updating the adapter before an index is
        // chosen; each call posts a separate run.
        UIHandler.get().postDelayed(this::autoSelectGift, 500L);
    }

    @Override
    public void onPageSelect(int pageIndex) {
        if (null != pageIndicator) {
            pageIndicator.onPageChanged(pageIndex);
        }
    }

    @Override
    public void onPageSizeChanged(int pageSize) {
        if (null != pageIndicator) {
            pageIndicator.updatePageSize(pageSize);
            // The indicator is only hidden here for one page or fewer; it is made visible again in
            // showGiftList.
            if (pageSize <= 1) {
                pageIndicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onNewUserGift(GiftNewUser newUser) {

    }

    @Override
    public void onGiftEndTime(@NonNull GiftEntityWrapper wrapper, long endTime) {
        if (packetCallback != null) {
            // Forwarded only when a packet callback has been set through setPacketCallback.
            packetCallback.onGiftEndTime(wrapper, endTime);
        }
    }

    @Override
    public void onGiftListLoaded(GiftEntityWrapper wrapper, List<GiftEntity> list) {
        // The result is stored under the board's scope and then read back, so the grid shows the
        // state manager's view of the scope, which showGiftList then filters.
        GiftStateManager.getInstance().putGifts(giftBoard.getScope(), wrapper);
        showGiftList(GiftStateManager.getInstance().getGifts(giftBoard.getScope()));
        if (visible)
            scheduleAutoSelect();
    }

    public void selectGiftAt(int index) {
        // Scrolling happens before the bounds check, so any non-negative index is scrolled to even
        // when the item does not exist.
        if (index >= 0 && null != layoutManager) {
            layoutManager.scrollToPosition(index);
        }
        if (null == adapter || index < 0 || index >= adapter.getItemCount())
            return;
        final GiftEntity entity = adapter.getItem(index);

        if (entity == null)
            return;
        if (null != adapter) {
            // Marks the row and rebinds the whole grid, then asks the presenter for details, which
            // later arrive in onParseGiftDetail.
            adapter.setSelectedPosition(index);
            adapter.notifyDataSetChanged();
        }
        if (null != presenter) {
            presenter.parseGiftDetail(entity);
        }
    }

    public void setPacketCallback(GiftPanelCallback packetCallback) {
        this.packetCallback = packetCallback;
    }

    public void setGiftListener(GiftSelectionListener listener) {
        this.giftListener = listener;
    }

    public final void notifyGiftSelected(GiftEntity giftEntity, String countNum, String giftContent, String scheme, String extra) {
        GiftSelectionListener listener = this.giftListener;
        if (null != listener) {
            listener.onGiftSelected(giftEntity, countNum, giftContent, scheme, extra);
        }
    }

    public final void notifyGiftUnSelected() {
        GiftSelectionListener listener = this.giftListener;
        if (null != listener) {
            listener.onGiftUnSelected();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        visible = isVisibleToUser;
        if (visible)
            scheduleAutoSelect();
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        visible = !hidden;
        // On hide the grid goes back to page one and the selection is cleared in the state
        // manager, the adapter and the listener, so the next show starts unselected.
        if (hidden && adapter != null) {
            if (null != layoutManager) {
                layoutManager.scrollToPosition(0);
            }
            GiftStateManager.getInstance().setSelectedGift(null);
            adapter.setSelectedPosition(-1);
            adapter.notifyDataSetChanged();
            notifyGiftUnSelected();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Uses only the first config with action id 14 whose base is a ConfigLink; it returns after
     * that config even when the scheme is empty, and a gift with no such config does nothing.
     */
    public final void handleLinkAction(@NonNull GiftEntity entity) {
        List<GiftActionConfig> configs = entity.getExtList();
        if (null != configs) {
            for (GiftActionConfig config : configs) {
                if (config.getActionId() == 14) {
                    GiftConfigBase configBase = config.getConfigBase();
                    if (configBase != null && configBase instanceof ConfigLink) {
                        ConfigLink link = (ConfigLink) configBase;
                        String scheme = link.getScheme();
                        GiftSelectionListener listener = this.giftListener;
                        if (null != listener && !TextUtils.isEmpty(scheme)) {
                            // The keeppanel flag from the link is passed through to the listener
                            // with the scheme.
                            listener.onActivityClicked(entity, scheme, link.getKeeppanel());
                        }
                        return;
                    }
                }
            }
        }
    }

    public final void onGiftClicked(int position) {
        if (position < 0 || position >= adapter.getItemCount())
            return;
        GiftEntity entity = adapter.getItem(position);
        if (entity == null)
            return;
        // Actions 14 and 15 both take the link path, and a gift with both a link and a shoot
        // action is treated as a link.
        if (entity.getActionList().contains(14)
                || entity.getActionList().contains(15)) {
            handleLinkAction(entity);
        } else if (entity.getActionList().contains(25)) {
            GiftSelectionListener listener = this.giftListener;
            if (null != listener) {
                listener.onShootGiftClicked(entity);
            }
        } else {
            if (null != adapter) {
                // Unlike selectGiftAt, a normal tap does not scroll, since the tapped item is
                // already on screen.
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
            }
            if (null != presenter) {
                presenter.parseGiftDetail(entity);
            }
        }
    }

    @SensorsDataInstrumented
    private void onGiftItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        onGiftClicked(position);
        SensorsDataAutoTrackHelper.trackListView(parent, itemView, position);
    }

    /**
     * The presenter's parsed count, content, scheme and extra are forwarded unchanged to the
     * selection listener.
     */
    @Override
    public void onParseGiftDetail(GiftEntity giftEntity, String countNum,
                  String giftContent, String scheme, String extra) {
        String msg = "onParseGiftDetail: content is "
                + giftContent + " scheme is " + scheme;

        notifyGiftSelected(giftEntity, countNum, giftContent, scheme, extra);
    }

}
