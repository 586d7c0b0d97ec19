/*
 * Shows one gift board's packet gifts in a paged grid, loads them through a presenter and picks a
 * default or pending gift once the page is visible. newInstance packs room id, region, board and
 * source into the arguments, and onCreate and onViewCreated read them back. The presenter loads
 * gifts by room, board scope and region, and onPacketGiftsLoaded takes the loaded list. That list
 * is filtered through the shared GiftStateManager singleton before it reaches the adapter, so
 * selection state lives both in that manager and in the adapter's selected position. Taps go
 * through selectGift, which dispatches on action ids, and a broadcast receiver registered in
 * onCreate and unregistered in onDestroy updates a gift's remaining count.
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
import com.evmebex.android.gift.R;
import com.evmebex.android.gift.bean.GiftBoardList;
import com.evmebex.android.gift.rv_widget.PageIndicator;
import com.evmebex.android.lib.view.PagerGridLayoutManager;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui.gift.panel.adapter.EmoticonsBinder;
import app.ui.gift.panel.contract.IGiftPacketPresenter;
import app.ui.gift.panel.contract.IGiftPacketView;
import app.base.chat.gift.listener.GiftSelectionListener;
import app.core.common.gift.panel.GiftStateManager;
import app.ui.gift.panel.presenter.GiftPacketPresenter;
import com.evmebex.android.lib.view.PagerGridSnapHelper;
import app.core.common.widget.recycler.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GiftPacketFragment extends BaseMvpFragment<IGiftPacketView, IGiftPacketPresenter> implements PagerGridLayoutManager.PageListener, IGiftPacketView {
    public static final String TAG = GiftPacketFragment.class.getSimpleName();
    public RecyclerView recyclerView;
    public String roomId;
    public String giftRegion;
    public View emptyHintContainer;
    public TextView descTextView;
    public PagerGridLayoutManager layoutManager;
    public PageIndicator pageIndicator;
    public GiftBoardList.GiftBoard giftBoard;
    public EmoticonsBinder adapter;
    /**
     * Holds the unfiltered list from the last load, while the adapter holds the filtered list;
     * onPacketGiftsLoaded refills this same list object rather than replacing it.
     */
    public List<GiftEntity> gifts = new ArrayList<>();
    public GiftPacketPresenter presenter5;
    public GiftSelectionListener listener;
    /**
     * Set by onHiddenChanged and setUserVisibleHint; updateGiftList auto-selects only while it is
     * true.
     */
    public boolean isVisibleToUser = false;

    /**
     * The listener is stored only in the field, not in the arguments bundle, and the region int is
     * stored as a string, which onCreate reads back with a default of "1".
     */
    public static GiftPacketFragment newInstance(String roomId, GiftBoardList.GiftBoard giftBoard, int giftRegion, String requestTag, GiftSelectionListener listener) {
        GiftPacketFragment fragment = new GiftPacketFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gift_room_id_key", roomId);
        bundle.putString("gift_region_key", ValueOf.toString(Integer.valueOf(giftRegion)));
        bundle.putParcelable("GIFT_BOARD_KEY", giftBoard);
        bundle.putString("source", requestTag);
        fragment.setArguments(bundle);
        fragment.setListener(listener);
        return fragment;
    }

    /**
     * Indices here refer to the filtered list, the same list updateGiftList gives the adapter, so
     * they line up with selectGift. A pending gift id takes priority over the saved selection and
     * is cleared on both branches, so it is used once. Example: the pending id matches the third
     * shown gift, so index is 2, the grid scrolls to 2 and selectGift(2) runs. With an empty
     * filtered list, selectGift(0) does nothing unless the adapter still holds items.
     */
    private void selectDefaultGift() {
        List<GiftEntity> shownGifts = gifts == null ? null : GiftStateManager.getInstance().filterGifts(gifts);
        if (shownGifts == null || shownGifts.size() == 0) {
            selectGift(0);
            return;
        }
        int index = 0;
        if (!StringUtils.isEmptyOrNullStr(GiftStateManager.getInstance().getPendingGiftId())) {
            index = GiftStateManager.getInstance().indexOfPendingGift(shownGifts);
            GiftStateManager.getInstance().setPendingGiftId(null);
        } else {
            GiftStateManager.getInstance().setPendingGiftId(null);
            index = GiftStateManager.getInstance().indexOfSelectedGift(shownGifts);
        }
        // Any negative result from the index lookups falls back to the first shown gift.
        if (index < 0) index = 0;

        if (index >= 0) {
            if (null != layoutManager) {
                layoutManager.scrollToPosition(index);
            }
        }

        GiftEntity targetEntity = shownGifts.get(index);
        // Gifts with action 14, 15 or 25 are scrolled to but not selected, so auto-selection never
        // opens a link or fires the shoot callback.
        if (!targetEntity.getActionList().contains(14) && !targetEntity.getActionList().contains(15) && !targetEntity.getActionList().contains(25)) {
            selectGift(index);
        }
    }

    /**
     * Positions come from the item touch listener and index the adapter's filtered list; analytics
     * tracking runs after the selection.
     */
    @SensorsDataInstrumented
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectGift(position);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public String getFragmentTag() {
        // Reads the board from the arguments on every call and also overwrites the giftBoard
        // field; returns an empty tag when no board was passed.
        giftBoard = getArguments().getParcelable("GIFT_BOARD_KEY");
        return  giftBoard != null ? giftBoard.getName() : "";
    }
    @Override
    public int getResourceId() {
        return R.layout.fragment_gift_packet;
    }

    @Override
    public void initWidgets() {
        pageIndicator = (PageIndicator) findViewById(R.id.giftPacketIndicator);
        recyclerView = (RecyclerView) findViewById(R.id.rvGiftPacket);
        // The 2 and 4 multiply to the 8 items per page that updateGiftList divides by when
        // counting pages.
        layoutManager = new PagerGridLayoutManager(getContext(), 2, 4, 1);
        // Page changes and page-count changes come back through onPageSelect and onPageSizeChanged
        // to drive the indicator.
        layoutManager.setPageListener(this);
        recyclerView.setLayoutManager(layoutManager);

        PagerGridSnapHelper snapHelper = new PagerGridSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        adapter = new EmoticonsBinder();
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), (parent, view, position, id) ->
                onItemClick(parent, view, position, id)));

        emptyHintContainer = findViewById(R.id.emptyHintContainer);
        descTextView = (TextView) findViewById(R.id.tvDesc);
        if (null != descTextView) {
            descTextView.setText(R.string.gift_view_gift_empty_packet);
        }
    }

    @Override
    public IGiftPacketPresenter createPresenter() {
        // Keeps the concrete presenter in presenter5; the null checks before its use elsewhere
        // cover calls made before this has run.
        presenter5 = new GiftPacketPresenter();
        return presenter5;
    }

    /**
     * When the manager asks for auto-selection, selectDefaultGift runs 500 ms later on the UI
     * handler; otherwise the adapter highlight is cleared with -1.
     */
    public void refreshSelection() {
        if (GiftStateManager.getInstance().shouldAutoSelect()) {
            UIHandler.get().postDelayed(() -> selectDefaultGift(), 500);
        } else {
            if (adapter != null) {
                adapter.setSelectedPosition(-1);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public final void notifyGiftUnSelected() {
        if (null != listener) {
            listener.onGiftUnSelected();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (null != arguments) {
            // Falls back to room "0" and region "1" when the arguments lack them.
            roomId = arguments.getString("gift_room_id_key", "0");
            String requestTag = arguments.getString("source", "");
            giftRegion = arguments.getString("gift_region_key", ValueOf.toString(Integer.valueOf(1)));
            giftBoard = arguments.getParcelable("GIFT_BOARD_KEY");
        }
        // Paired with the unregister call in onDestroy, so the receiver stays registered for the
        // fragment's whole lifetime, not only while its view exists.
        BroadcastCenter.getInstance().registerReceiver(balanceReceiver, "LuckBagBalance");
    }

    @Override
    public void onDestroy() {
        // Detaches the layout manager and adapter before nulling the view reference, so the grid
        // no longer holds the adapter.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(null);
            recyclerView.setAdapter(null);
            recyclerView.addOnItemTouchListener(null);
            recyclerView.removeAllViews();
            recyclerView = null;
        }
        super.onDestroy();
        if (balanceReceiver != null) {
            BroadcastCenter.getInstance().unregisterReceiver(balanceReceiver, "LuckBagBalance");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Every hide clears the shared selection, scrolls back to the first gift, removes the
        // highlight and tells the listener nothing is selected; this is skipped if initWidgets has
        // not created the adapter yet.
        isVisibleToUser = !hidden;
        // Once hidden, reset the selection state
        if(hidden && null != adapter){
            if(giftBoard !=null){
                String log = "onHiddenChanged is "+giftBoard.getScope()+" ----name is "+giftBoard.getName();
            }

            GiftStateManager.getInstance().setSelectedGift(null);
            if (null != layoutManager) {
                layoutManager.scrollToPosition(0);
            }
            adapter.setSelectedPosition(-1);
            adapter.notifyDataSetChanged();
            notifyGiftUnSelected();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPageSelect(int pageIndex) {
        if (pageIndicator != null) {
            pageIndicator.onPageChanged(pageIndex);
        }
    }

    @Override
    public void onPageSizeChanged(int pageSize) {
        if (pageIndicator != null) {
            pageIndicator.updatePageSize(pageSize);
            // Visibility is only lowered here; updateGiftList is what makes the indicator visible
            // again.
            if (pageSize <= 1) {
                pageIndicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (null != arguments) {
            roomId = arguments.getString("gift_room_id_key", "0");
            String requestTag = arguments.getString("source", "");
            giftRegion = arguments.getString("gift_region_key", ValueOf.toString(Integer.valueOf(1)));
            giftBoard = arguments.getParcelable("GIFT_BOARD_KEY");
        }
        // Cancels any request still running before loading again; giftBoard must be non-null here,
        // because its scope is read without a check.
        if (presenter5 != null) {
            presenter5.cancelRequestOnDestroy();
            presenter5.loadPacketGifts(roomId, giftBoard.getScope(), giftRegion);
        }
    }

    @Override
    public void onPacketGiftsLoaded(List<GiftEntity> gifts) {
        // A null list is ignored, but an empty one still goes through updateGiftList, which shows
        // the empty hint.
        if (null != gifts) {
            this.gifts.clear();
            this.gifts.addAll(gifts);
            this.updateGiftList(this.gifts);
            checkSavedGiftSelection();
        }
    }

    /**
     * Broadcasts "packet_funnyGift" when there is no saved gift id, when the packet is empty, or
     * when the saved id matches no gift, and in that last case it also clears the saved id. The
     * match compares each gid as a string, ignoring case, against the unfiltered list. Example:
     * saved "1024" and a gift with gid 1024 match, so nothing is broadcast.
     */
    public final void checkSavedGiftSelection() {
        String savedGiftId = GiftStateManager.getInstance().getSavedGiftId();
        if (StringUtils.isEmptyOrNullStr(savedGiftId) || gifts.size() == 0) {
            BroadcastCenter.getInstance().action("packet_funnyGift").broadcast();
            return;
        }

        boolean isSavedInPacket = false;
        for (GiftEntity gift : gifts) {
            if (ValueOf.toString(Long.valueOf(gift.getGid())).equalsIgnoreCase(savedGiftId)) {
                isSavedInPacket = true;
                break;
            }
        }

        if (!isSavedInPacket) {
            GiftStateManager.getInstance().setSavedGiftId(null);
            BroadcastCenter.getInstance().action("packet_funnyGift").broadcast();
        }
    }

    @Override
    public void onGiftSelected(GiftEntity gift, String description, String pngPath, String svgaPath, String mp3Path) {
        notifyGiftSelected(gift, description, pngPath, svgaPath, mp3Path);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The flag is set before refreshSelection so a later updateGiftList sees the new state;
        // the reload below runs on every hint change, visible or not, and also needs a non-null
        // giftBoard.
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            refreshSelection();
        }
        super.setUserVisibleHint(isVisibleToUser);
        if (presenter5 != null) {
            presenter5.cancelRequestOnDestroy();
            presenter5.loadPacketGifts(roomId, giftBoard.getScope(), giftRegion);
        }
    }

    /**
     * Filters first and counts pages by dividing by 8.0 and rounding up. Example: 9 shown gifts
     * give 2 pages and a visible indicator, while 8 give 1 page and an invisible one. A null or
     * empty filtered list shows the empty hint and clears the adapter but leaves the indicator as
     * it was.
     */
    public final void updateGiftList(List<GiftEntity> giftEntities) {
        List<GiftEntity> entityList = GiftStateManager.getInstance().filterGifts(giftEntities);
        if (entityList != null && entityList.size() > 0) {
            int totalPage = (int) Math.ceil(entityList.size() / (8 * 1.0));
            if (null != pageIndicator) {
                pageIndicator.setVisibility(View.VISIBLE);
                pageIndicator.createPageIndicator(totalPage);
                if (totalPage <= 1) {
                    pageIndicator.setVisibility(View.INVISIBLE);
                }
            }
            if (adapter != null) {
                adapter.setData(entityList);
            }
            if (emptyHintContainer != null) {
                emptyHintContainer.setVisibility(View.GONE);
            }
            // Selection is only refreshed while the page is visible to the user.
            if (isVisibleToUser) {
                refreshSelection();
            }
        } else {
            if (emptyHintContainer != null) {
                emptyHintContainer.setVisibility(View.VISIBLE);
            }
            if (adapter != null) {
                adapter.setData(Collections.<GiftEntity>emptyList());
            }
        }
    }

    /**
     * Uses only the first extension entry with action id 14 whose config is a ConfigLink, and
     * returns after it even when the link is empty or there is no listener. Entries with id 14 but
     * another config type are skipped, so a gift reaches onActivityClicked only through such a
     * link entry.
     */
    public final void handleActivityAction(@NonNull GiftEntity gift) {
        List<GiftActionConfig> configs = gift.getExtList();
        if (null != configs) {
            for (GiftActionConfig gac : configs) {
                int actId = gac.getActionId();
                if (actId == 14) {
                    GiftConfigBase configBase = gac.getConfigBase();
                    if (null != configBase && configBase instanceof ConfigLink) {
                        ConfigLink linkConfig = (ConfigLink) configBase;
                        String link = linkConfig.getScheme();
                        if (null != listener && !TextUtils.isEmpty(link)) {
                            listener.onActivityClicked(gift, link, linkConfig.getKeeppanel());
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Out-of-range indices and a missing adapter are ignored. Every valid pick is stored in the
     * manager first. Gifts with action 14 or 15 go to link handling and gifts with 25 go to the
     * shoot callback, both without moving the adapter highlight. All other gifts go to the
     * presenter and become the highlighted position.
     */
    public final void selectGift(int index) {
        if (adapter != null && index >= 0 && index < adapter.getItemCount()) {
            GiftEntity targetEntity = adapter.getItem(index);
            GiftStateManager.getInstance().setSelectedGift(targetEntity);
            if (targetEntity.getActionList().contains(14) || targetEntity.getActionList().contains(15)) {
                handleActivityAction(targetEntity);
            } else if (targetEntity.getActionList().contains(25)) {
                if (null != listener) {
                    listener.onShootGiftClicked(targetEntity);
                }
            } else {
                if (targetEntity != null && presenter5 != null) {
                    presenter5.handleGiftSelected(targetEntity);
                }
                adapter.setSelectedPosition(index);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public final void notifyGiftSelected(GiftEntity targetEntity, String description, String pngPath, String svgaPath, String mp3Path) {
        if (null != listener) {
            listener.onGiftSelected(targetEntity, description, pngPath, svgaPath, mp3Path);
        }
    }

    /**
     * Does nothing once the fragment is no longer alive. Unlike onViewCreated, it reloads without
     * cancelling an earlier request and may first clear the highlight.
     */
    public void refreshPackets(boolean isRefreshWithSelection) {
        if (!isAlived()) return;

        if (isRefreshWithSelection) {
            adapter.setSelectedPosition(-1);
            adapter.notifyDataSetChanged();
            String log = "refreshKnapsackPacket-------》 "+isRefreshWithSelection;
        }
        presenter5.loadPacketGifts(roomId, giftBoard.getScope(), giftRegion);
    }

    /**
     * Acts only on the "LuckBagBalance" action while the fragment is visible, and ignores a gid of
     * zero or less. Example: gid 55 with balance 3 sets the first gift with gid 55 to a use count
     * of 3 and the text "3", then redraws the grid and stops searching. Any exception is printed
     * and dropped.
     */
    public BroadcastReceiver balanceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            if (StringUtils.isEmptyOrNullStr(action)) {
                return;
            }
            if (action.equals("LuckBagBalance")){
                if(!isVisible())return;
                try {
                    long gid = intent.getLongExtra("gid", 0);
                    long balance = intent.getLongExtra("balance", 0);
                    if (gid <= 0) return;

                    for (int i = 0; i < gifts.size(); i++) {
                        GiftEntity ge = gifts.get(i);
                        if (ge.getGid() == gid) {
                            ge.setPg_use_num((int) balance);
                            ge.setPg_use_num_txt(balance + "");
                            gifts.set(i, ge);
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public void setListener(GiftSelectionListener listener) {
        this.listener = listener;
    }
}
