/*
 * Shows the gifts of one gift board as a horizontal, snapping list and reports the chosen gift to
 * a select listener. onCreate reads back the arguments packed by newInstance. onViewCreated first
 * shows the gifts GiftManager holds for the board's scope, then asks the presenter to load them,
 * and onGiftsLoaded stores the result back in GiftManager. Every list passes through GiftManager's
 * filter into the gifts field and the adapter. Tapping or auto-selecting a gift marks it in the
 * adapter and asks the presenter to parse its details, whose callback forwards them to the select
 * listener; hiding the page clears the selection.
 */
package com.evmebex.android.gift.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.gift.GiftEntityWrapper;
import com.evmebex.android.gift.R;
import com.evmebex.android.gift.bean.GiftBoardList;
import com.evmebex.android.gift.bean.GiftNewUser;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.widget.recycler.RecyclerItemClickListener;
import lib.core.feature.gift.adapter.GiftInteractAdapter;
import lib.core.feature.gift.contract.IGiftInteractPresenter;
import lib.core.feature.gift.contract.IGiftInteractView;
import lib.core.feature.gift.listener.GiftSelectListener;
import lib.core.feature.gift.listener.GiftSendListener;
import lib.core.feature.gift.manager.GiftManager;
import lib.core.feature.gift.presenter.GiftInteractPresenter;
import app.core.module.gift.snap.GiftSnapHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the presenter's view: the presenter calls back onGiftsLoaded, showNewUser,
 * onGiftDetailParsed and sendGift.
 */
public class GiftInteractFragment extends BaseMvpFragment<IGiftInteractView, IGiftInteractPresenter> implements IGiftInteractView {

    public static final String TAG = GiftInteractFragment.class.getSimpleName();

    public RecyclerView recyclerView;
    public GiftInteractAdapter adapter;
    public View emptyHintContainer;
    public TextView emptyHintText;

    public String roomId;
    public String region;
    public GiftBoardList.GiftBoard board;

    /**
     * Filtered gifts currently shown; autoSelectGift searches this list and uses its indexes as
     * adapter positions, so it must stay in step with the adapter's data.
     */
    public List<GiftEntity> gifts = new ArrayList<>();

    public GiftSelectListener giftSelectListener;
    public GiftSendListener giftSendListener;

    /**
     * Set by both setUserVisibleHint and onHiddenChanged; onGiftsLoaded only auto-selects and
     * refreshes while it is true.
     */
    public boolean userVisible = false;

    /**
     * Same object as the MVP presenter, kept with its concrete type by createPresenter so refresh
     * and loadGifts can be called.
     */
    public GiftInteractPresenter giftPresenter;

    /**
     * Picks the gift to highlight in this order: a pending target gift from GiftManager, else the
     * default gift when no target is set, then the preferred gift, then the first gift whose
     * actions include none of 14, 15 or 25. If the last loop finds nothing, defaultIdx keeps the
     * negative result of indexOfPreferredGift, and selectGiftAt ignores it.
     */
    private void autoSelectGift() {
        int defaultIdx =  0;
        if(StringUtils.isEmptyOrNullStr(GiftManager.getInstance().getTargetGiftId()))
        {
            // With no target pending, the target is reset to null before the default gift is
            // looked up.
            GiftManager.getInstance().setTargetGiftId(null);
            if((defaultIdx = GiftManager.getInstance().indexOfDefaultGift(gifts)) > -1)
            {
                selectGiftAt(defaultIdx);
                return;
            }
        }
        else
        {
            // The target id is cleared only once it is found, so it stays pending for a later
            // call, such as after new gifts load.
            defaultIdx = GiftManager.getInstance().indexOfTargetGift(gifts);
            if(defaultIdx > -1)
            {
                GiftManager.getInstance().setTargetGiftId(null);
                selectGiftAt(defaultIdx);
                return;
            }
        }


        if((defaultIdx = GiftManager.getInstance().indexOfPreferredGift(gifts)) > -1){
            selectGiftAt(defaultIdx);
            return;
        }

        if(gifts != null && gifts.size() > 0){
            // fall back to the first gift without action 14, 15 or 25
            for (int i = 0; i < gifts.size(); i++){
                GiftEntity giftEntity = gifts.get(i);
                if((!giftEntity.getActionList().contains(14)
                        && !giftEntity.getActionList().contains(15)
                        && !giftEntity.getActionList().contains(25))
                ){
                defaultIdx = i;
                break;
                }
            }
            // Example: gifts 0 and 1 carry action 14 or 25 and gift 2 has none of the three, so
            // index 2 is selected.
            selectGiftAt(defaultIdx);
        }
    }

    /**
     * Tap handler fed by the RecyclerView touch listener; it selects the position, then reports
     * the tap to Sensors Data autotracking.
     */
    @SensorsDataInstrumented
    private void onGiftItemClick(AdapterView parent, View view, int position, long id) {
        selectItemAt(position);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    /**
     * Packs the arguments that onCreate reads; region is stored as a string and the board as a
     * Parcelable. The select listener is set on the instance, not in the arguments Bundle.
     */
    public static GiftInteractFragment newInstance(String roomId, GiftBoardList.GiftBoard board, int region
    , String source, GiftSelectListener selectListener) {
        GiftInteractFragment f = new GiftInteractFragment();
        Bundle b = new Bundle();
        b.putString("gift_room_id_key", roomId);
        b.putString("gift_region_key", ValueOf.toString(Integer.valueOf(region)));
        b.putParcelable("GIFT_BOARD_KEY", board);
        b.putString("source", source);
        f.setArguments(b);
        f.setGiftSelectListener(selectListener);
        return f;
    }

    @Override
    public void showNewUser(GiftNewUser data) {
        adapter.setNewUser(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void sendGift(@NonNull GiftEntityWrapper giftEntity, long num) {
        if(giftSendListener != null)
            giftSendListener.onSendGift(giftEntity, num);
    }

    @Override
    public void onGiftsLoaded(GiftEntityWrapper wrapper, List<GiftEntity> gifts) {
        // Stores the wrapper in GiftManager under the board's scope before the list is filtered
        // and shown.
        GiftManager.getInstance().putGifts(board.getScope(), wrapper);
        updateGifts(gifts);
        // A hidden page skips auto-selection here; it runs when setUserVisibleHint reports the
        // page visible.
        if(userVisible)
        {
            delayedAutoSelect();
            if(giftPresenter != null) giftPresenter.refresh();
        }
    }

    @Override
    public String getFragmentTag() {
        // Reads the board straight from the arguments and also overwrites the board field; its
        // name becomes the tag, or an empty tag when there is no board.
        board = (GiftBoardList.GiftBoard) getArguments().getParcelable("GIFT_BOARD_KEY");
        if(board != null) return board.getName();
        return "";
    }

    @Override
    public void showLoading() {

    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_gift_interact;
    }

    @Override
    public void initWidgets() {
        recyclerView = (RecyclerView) findViewById(R.id.rvGiftInteract);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Gives every item 7dp left and right and 3dp top and bottom, converted to pixels.
                outRect.set(DeviceUtils.dip2px(7), DeviceUtils.dip2px(3), DeviceUtils.dip2px(7), DeviceUtils.dip2px(3));
            }
        });

        new GiftSnapHelper().attachToRecyclerView(recyclerView);

        adapter = new GiftInteractAdapter();
        recyclerView.setAdapter(adapter);
        // Taps are routed through onGiftItemClick by a touch listener on the whole list.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), (parent, view, position, id) -> GiftInteractFragment.this.onGiftItemClick(parent, view, position, id)));

        emptyHintContainer = findViewById(R.id.emptyHintContainer);
        emptyHintText = (TextView) findViewById(R.id.tvDesc);
        // The hint text view may be missing from the layout, so it is set only when found.
        if(emptyHintText != null)
        {
            emptyHintText.setText(R.string.gift_view_gift_empty_interact);
        }
    }

    @Override
    public IGiftInteractPresenter createPresenter() {
        return giftPresenter = new GiftInteractPresenter();
    }

    public void delayedAutoSelect()
    {
        // Runs autoSelectGift 500 ms later on the UI handler; selectGiftAt checks the index
        // against the adapter's item count at that moment.
        UIHandler.get().postDelayed(() -> {
            autoSelectGift();
        }, 500);
    }

    public final void notifyGiftUnselected() {
        if(giftSelectListener != null) giftSelectListener.onGiftUnSelected();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // Missing arguments fall back to room id "0" and region 1 as a string.
        roomId = b.getString("gift_room_id_key", "0");
        region = b.getString("gift_region_key", ValueOf.toString(Integer.valueOf(1)));
        board = (GiftBoardList.GiftBoard) b.getParcelable("GIFT_BOARD_KEY");
    }

    @Override
    public void onDestroy() {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(null);
            recyclerView.setAdapter(null);
            recyclerView.addOnItemTouchListener(null);
            recyclerView.removeAllViews();
            recyclerView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        userVisible = !hidden;
        // Hiding clears the selection in GiftManager and the adapter and tells the select
        // listener, so a hidden page keeps no selected gift.
        if(hidden && adapter != null) {
            if(board != null) {
                String tab1 = "onHiddenChanged is " + board.getScope() + " ----name is "+ board.getName();
            }
            GiftManager.getInstance().setSelectedGift(null);
            adapter.setSelectedPosition(-1);
            adapter.notifyDataSetChanged();
            notifyGiftUnselected();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the gifts GiftManager holds for this scope right away, then asks the presenter to
        // load them; onGiftsLoaded replaces the list when they arrive.
        List<GiftEntity> diskGifts = GiftManager.getInstance().getGifts(board.getScope());
        if(diskGifts != null)
        {
            updateGifts(diskGifts);
        }
        if(giftPresenter != null) giftPresenter.loadGifts(roomId, board.getScope(), region);
    }

    @Override
    public void onGiftDetailParsed(GiftEntity gift, String animatorType, String bigAnimatorFileUrl, String smallAnimatorGifUrl, String smallAnimatorSvgaUrl) {
        String s = "onParseGiftDetail: content is " + bigAnimatorFileUrl + " scheme is " + smallAnimatorGifUrl;
        // Passes bigAnimatorFileUrl, smallAnimatorGifUrl and smallAnimatorSvgaUrl in that order as
        // the content, animatorGif and scheme parameters of notifyGiftSelected.
        notifyGiftSelected(gift, animatorType, bigAnimatorFileUrl, smallAnimatorGifUrl, smallAnimatorSvgaUrl);
    }

    /**
     * Selection path for taps: checks the position against the adapter's item count, marks it
     * selected, and asks the presenter to parse the gift's details, which come back through
     * onGiftDetailParsed.
     */
    public final void selectItemAt(int position) {
        if(position >= 0 && position < adapter.getItemCount()){
            GiftEntity en = adapter.getItem(position);
            if(en != null)
            {
                if(adapter != null)
                {
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                }
                if(presenter != null) presenter.parseGiftDetail(en);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisible = isVisibleToUser;
        // Becoming visible schedules auto-selection and asks the presenter to refresh the gifts.
        if(isVisibleToUser)
        {
            delayedAutoSelect();
            if(giftPresenter != null) giftPresenter.refresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * An empty filtered result clears the list and adapter data and shows the empty hint.
     */
    public final void updateGifts(List<GiftEntity> gifts) {
        List<GiftEntity> loadedGifts = GiftManager.getInstance().filterGifts(gifts);
        // The field's list is cleared and refilled rather than replaced, so the same list object
        // is kept. Example: three gifts in, one removed by the filter, leaves two in gifts and the
        // adapter and hides the empty hint.
        this.gifts.clear();
        this.gifts.addAll(loadedGifts);

        if(loadedGifts != null && loadedGifts.size() > 0)
        {
            if(adapter != null)
            {
                adapter.setData(loadedGifts);
            }
            if(emptyHintContainer != null)
            {
                emptyHintContainer.setVisibility(View.GONE);
            }
        }
        else
        {
            if(emptyHintContainer != null)
            {
                emptyHintContainer.setVisibility(View.VISIBLE);
            }
            if(adapter != null)
            {
                adapter.setData(Collections.emptyList());
            }
        }
    }

    public void requestGifts() {
        // Same refresh as when the page becomes visible; it does nothing until createPresenter has
        // run.
        if(giftPresenter != null) giftPresenter.refresh();
    }

    public void selectGiftAt(int idx) {
        // Checks that the adapter exists and the index is in range, so a -1 from the lookups in
        // autoSelectGift is ignored.
        if(adapter != null && idx >= 0 && idx < adapter.getItemCount()){
            GiftEntity en = adapter.getItem(idx);
            if(en != null)
            {
                if(adapter != null)
                {
                    adapter.setSelectedPosition(idx);
                    adapter.notifyDataSetChanged();
                }
                if(presenter != null) presenter.parseGiftDetail(en);
            }
        }
    }

    public void setGiftSendListener(GiftSendListener listener) {
        giftSendListener = listener;
    }

    /**
     * Set by newInstance; onGiftSelected and onGiftUnSelected are called on this listener.
     */
    public void setGiftSelectListener(GiftSelectListener selectListener) {
        giftSelectListener = selectListener;
    }


    /**
     * Called from onGiftDetailParsed; does nothing when no select listener is set.
     */
    public final void notifyGiftSelected(GiftEntity gift, String animatorType, String content, String animatorGif, String scheme) {
        if(giftSelectListener != null) giftSelectListener.onGiftSelected(gift, animatorType, content, animatorGif, scheme);
    }
}
