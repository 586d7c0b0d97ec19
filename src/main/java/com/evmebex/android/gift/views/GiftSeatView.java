/*
 * Shows seat users as a horizontal list that the user taps to choose gift recipients, plus a
 * select-all toggle that appears when there is more than one seat. updateSeatLayout fills the list
 * or shows an empty message, and passes non-empty user lists to GiftStateManager. Taps on seats or
 * on select-all change the selection in GiftSeatAdapter, keep isAllSeatSelected in step with it,
 * and report through GiftSeatViewListener. Selected ids are read back from the adapter, so the
 * adapter holds the selection state, and onDestroy drops it.
 */
package com.evmebex.android.gift.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.gift.R;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.UIHandler;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.widget.recycler.RecyclerItemClickListener;
import app.core.module.gift.adapter.GiftSeatAdapter;
import app.core.common.gift.panel.GiftStateManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物赠送座位
 */
public class GiftSeatView extends RelativeLayout {
    private TextView gift_tvSeatListEmpty = null;
    private TextView gift_selectAllSeat = null;
    private RecyclerView gift_rvSeatList = null;
    private GiftSeatAdapter mSeatAdapter = null;
    //座位上的用户
    private List<ChatRoomUserEntity> userEntities = new ArrayList<ChatRoomUserEntity>();
    //是否全选
    public boolean isAllSeatSelected = false;
    private GiftSeatViewListener giftSeatViewListener = null;

    /**
     * The view only calls the three default methods, which forward to the abstract ones. An
     * implementer supplies onAllSeatsSelected, onSeatsSelected and onSeatChanged, or overrides the
     * defaults to handle the events directly.
     */
    public interface GiftSeatViewListener {
        void onAllSeatsSelected(long[] allUsers, boolean allSeatSelected);

        void onSeatsSelected(long[] allUsers);

        void onSeatChanged();

        default void onAllSelectedChanged(long[] allUsers, boolean allSeatSelected) {
            onAllSeatsSelected(allUsers, allSeatSelected);
        }

        default void onSelectedUsersChanged(long[] allUsers) {
            onSeatsSelected(allUsers);
        }

        default void onSelectionChanged() {
            onSeatChanged();
        }
    }

    public GiftSeatView(Context context) {
        super(context);
        initUI(context);
    }


    public GiftSeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public GiftSeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }


    public GiftSeatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI(context);
    }


    /**
     * All four constructors call this, so every instance has its adapter and click handlers set
     * up.
     */
    private void initUI(Context context) {
        View seatView = LayoutInflater.from(getContext()).inflate(R.layout.gift_seat_view_layout, this, true);
        gift_tvSeatListEmpty = (TextView) seatView.findViewById(R.id.gift_tvSeatListEmpty);
        gift_selectAllSeat = (TextView) seatView.findViewById(R.id.gift_selectAllSeat);
        // Runs before any listener can be set, so here it only clears the flag.
        allSeatSelected(false);
        gift_selectAllSeat.setOnClickListener(v->onSelectAllClick(v));
        gift_rvSeatList = (RecyclerView) seatView.findViewById(R.id.gift_rvSeatList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gift_rvSeatList.setLayoutManager(layoutManager);
        mSeatAdapter = new GiftSeatAdapter();
        gift_rvSeatList.setAdapter(mSeatAdapter);
        gift_rvSeatList.addOnItemTouchListener(new RecyclerItemClickListener(getContext(),this::onSeatItemClick));
        // After 500 ms, reports the current selection to whatever listener has been set by then.
        // The null check covers onDestroy having run in the meantime.
        UIHandler.get().postDelayed(() -> {
            if (mSeatAdapter != null) {
                notifySelectionChanged();
            }
        },500);
    }

    @SensorsDataInstrumented
    private void onSelectAllClick(View v) {
        // A fast repeat tap is ignored but still tracked.
        if (DoubleClickCheck.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (isAllSeatSelected) {
            // When clearing, the listener is told first, so onAllSelectedChanged receives the ids
            // that were selected before this click; only afterwards does the adapter clear them.
            allSeatSelected(false);
            cancelAllSeatAvatar();

        } else {
            // The adapter changes before allSeatSelected notifies, so onAllSelectedChanged gets
            // the ids after this click.
            selectAllSeatAvatar();
            allSeatSelected(true);
        }
        if (giftSeatViewListener != null) {
            giftSeatViewListener.onSelectionChanged();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void allSeatSelected(boolean isSelected) {
            this.isAllSeatSelected = isSelected;
            if (this.giftSeatViewListener != null) {
                this.giftSeatViewListener.onAllSelectedChanged(this.getAllSelectedUser(), this.isAllSeatSelected);
            }
    }

    @SensorsDataInstrumented
    private void onSeatItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Ignores positions outside the adapter's data, such as a tap that resolves to no item.
        if (position >= 0 && position < mSeatAdapter.getData().size()) {
            // Captured before the toggle, so the select-all flag is only updated when this tap
            // actually changes it.
            boolean beforeAllSelected = mSeatAdapter.isAllSelected();
            ChatRoomUserEntity seat = mSeatAdapter.getItem(position);
            if (seat != null) {
                seat.setSelected(!seat.isSelected());
            }
            mSeatAdapter.notifyItemChanged(position);
            if (giftSeatViewListener != null) {
                giftSeatViewListener.onSelectedUsersChanged(getAllSelectedUser());

            }

            if (getAllSelectedUser().length > 0){
                updateSeatBg(userEntities,true);
            }else{
                updateSeatBg(userEntities, false);
            }

            // Example: with 3 seats and 2 selected, selecting the third turns this true, sets the
            // flag and notifies. Deselecting any seat from a full selection turns it false.
            boolean afterAllSelected = mSeatAdapter.isAllSelected();
            if (beforeAllSelected != afterAllSelected) {
                allSeatSelected(afterAllSelected);
            }
            // Sent after every valid seat tap, following the selected-ids callback and any
            // select-all callback.
            if (giftSeatViewListener != null) {
                giftSeatViewListener.onSelectionChanged();
            }
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    private void cancelAllSeatAvatar() {//全选的取消
        updateSeatBg(userEntities, false);
        mSeatAdapter.setAllSelected(false);
        mSeatAdapter.notifyDataSetChanged();
    }

    private void selectAllSeatAvatar() {
        updateSeatBg(userEntities, true);
        mSeatAdapter.setAllSelected(true);
        mSeatAdapter.notifyDataSetChanged();
    }

    private void updateSeatBg(List<ChatRoomUserEntity> userEntities, boolean b) {

    }

    public void setGiftSeatViewListener(GiftSeatViewListener giftSeatViewListener) {
        this.giftSeatViewListener = giftSeatViewListener;
    }

    public void hiddenAllViews() {
        updateSeatBg(userEntities, true);
        if (gift_tvSeatListEmpty != null) {
            gift_tvSeatListEmpty.setVisibility(GONE);
        }
        if (gift_selectAllSeat != null) {
            gift_selectAllSeat.setVisibility(GONE);
        }

        if (gift_rvSeatList != null) {
            gift_rvSeatList.setVisibility(GONE);
        }
    }

    public void updateSeatLayout(List<ChatRoomUserEntity> users) {
        // Hides everything first; the branches below show only what applies.
        hiddenAllViews();
        // A null or empty list clears the adapter and shows the empty message, leaving the
        // select-all flag and GiftStateManager unchanged.
        if (users == null || users.size() == 0) {
            updateSeatBg(users, false);
            userEntities.clear();
            mSeatAdapter.setData(userEntities);
            mSeatAdapter.notifyDataSetChanged();
            if (gift_tvSeatListEmpty != null) {
                gift_tvSeatListEmpty.setVisibility(View.VISIBLE);
            }
            return;
        }
        GiftStateManager.getInstance().updateSeatUsers(users);
        // Set directly rather than through allSeatSelected, so no onAllSelectedChanged is sent for
        // this reset.
        this.isAllSeatSelected = false;
        refreshSeat(users);
    }


    public long[] getAllSelectedUser() {
        // Reads from the adapter, which must still be set.
        return mSeatAdapter.getSelectedUserIds();
    }

    public List<ChatRoomUserEntity> getAllSelectedUsers() {
        return mSeatAdapter.getSelectedUsers();
    }

    private void refreshSeat(List<ChatRoomUserEntity> users) {
        if (users == null || users.size() == 0) {
            return;
        }
        if (users.size() > 1) {
            // Select-all only appears with two or more users; a single seat hides it.
            if (gift_selectAllSeat != null) {
                gift_selectAllSeat.setVisibility(View.VISIBLE);
            }
        } else {
            if (gift_selectAllSeat != null) {
                gift_selectAllSeat.setVisibility(View.GONE);
            }
        }
        if (gift_rvSeatList != null) {
            gift_rvSeatList.setVisibility(View.VISIBLE);
        }
        // The contents are replaced inside the same list instance that is handed to the adapter.
        userEntities.clear();
        userEntities.addAll(users);
        mSeatAdapter.setData(userEntities);
        mSeatAdapter.notifyDataSetChanged();
        if(getAllSelectedUser().length > 0){
            updateSeatBg(users, true);
        } else {
            updateSeatBg(users, false);
        }
    }

    /**
     * After this, mSeatAdapter is null, so methods that use it, such as getAllSelectedUser,
     * would throw.
     */
    public void onDestroy() {
        isAllSeatSelected = false;
        if (gift_rvSeatList != null) {
            gift_rvSeatList.setAdapter(null);
        }
        if (mSeatAdapter != null) {
            mSeatAdapter = null;
        }
    }

    /**
     * Used by the delayed post in initUI to report the starting selection.
     */
    private void notifySelectionChanged() {//通知当前选中的用户
        if (giftSeatViewListener != null) {
            giftSeatViewListener.onSelectedUsersChanged(getAllSelectedUser());

        }
    }

}
