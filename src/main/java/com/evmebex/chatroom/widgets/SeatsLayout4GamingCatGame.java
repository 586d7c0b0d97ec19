/*
 * Lays out six seat views for a game room and decides which view shows which seat.
 * buildBombCatSeatPositions rotates the room's seat id list so the local user's seat comes first,
 * or else the seat of a reference user taken from GameStateManager. It pairs each rotated id with
 * a slot index chosen by room model and head count. updateSeatViews and notifyDataChanged4SeatIds
 * then clear unused views and bind seats to their slots through the shared seatIds and
 * viewPositions lists, which are rebuilt at the start of each binding pass. updateSeatViews also
 * labels each occupied seat by its slot and passes the slot-ordered list to ChatRoomManager, while
 * the remaining methods wire avatar clicks and report per-slot views and screen positions.
 */
package com.evmebex.chatroom.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.bean.SeatPositionBean;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.mahjong.MahjongDetail;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.constant.game.RoomModel;
import com.evmebex.chatroom.zeus.AbstractSeatView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.user.UserSession;
import app.core.chatroom.seat.SeatView2;
import app.core.chatroom.seat.MahjongViewHelper;
import app.core.chatroom.seat.SeatClickListeners;
import core.common.game.cat.state.GameStateManager;
import app.core.chatroom.manager.ChatRoomManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Slot indexes 0 to 5 name the views seat0 to seat5 throughout. Because the rotation depends on
 * the local user's id, the same room can appear rotated for different local users.
 */
public class SeatsLayout4GamingCatGame extends SeatsLayout4BaseCatGame {

    /**
     * Occupied seats in slot order 0 to 5, rebuilt on each updateSeatViews pass and given to
     * ChatRoomManager; it stays null until init runs.
     */
    private ArrayList<Seat> seatsWrapper;
    /**
     * The six seat views indexed by slot, so index i holds seat{i}; the clearing loops rely on
     * this order, and destory empties the list.
     */
    private List<AbstractSeatView> mSeatViews;
    /**
     * Slot index for each entry of seatIds at the same list index. It starts empty, so binding
     * loops skip every seat until a layout has been built.
     */
    private List<Integer> viewPositions = new ArrayList<>();
    /**
     * Seat ids in display order, rotated so the chosen user's seat is first; the id at position k
     * here is shown in slot viewPositions.get(k).
     */
    private List<String> seatIds = new ArrayList<>();

    /**
     * All constructors defer to the base class; the seat view fields are assigned in init.
     */
    public SeatsLayout4GamingCatGame(Context context) {
        super(context);
    }

    public SeatsLayout4GamingCatGame(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatsLayout4GamingCatGame(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SeatsLayout4GamingCatGame(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void updateMahjongLine(MahjongDetail mahjongDetail) {
        // Mahjong updates are handed to MahjongViewHelper with this layout as the target view.
        MahjongViewHelper.updateMahjongLine(this, mahjongDetail);
    }

    @Override
    public void updateMahjongStatus(MahjongDetail mahjongDetail) {
        MahjongViewHelper.updateMahjongStatus(this, mahjongDetail);
    }

    @Override
    public int getCount() {
        // Matches the six seat views that init creates and registers.
        return 6;
    }

    @Override
    public void init() {
        // Inflation attaches the views to this layout so the findViewById calls below can resolve
        // the six seat ids; init must run before any update method, since they all read these
        // fields.
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seats_layout_4_gaming_cat_game, this, true);
        seat0 = findViewById(R.id.seat0);
        seat1 = findViewById(R.id.seat1);
        seat2 = findViewById(R.id.seat2);
        seat3 = findViewById(R.id.seat3);
        seat4 = findViewById(R.id.seat4);
        seat5 = findViewById(R.id.seat5);

        // The add order below defines the slot index used by the clearing loops, so it must follow
        // seat0 to seat5.
        seatsWrapper = new ArrayList<>();
        mSeatViews = new ArrayList<>();
        mSeatViews.add(seat0);
        mSeatViews.add(seat1);
        mSeatViews.add(seat2);
        mSeatViews.add(seat3);
        mSeatViews.add(seat4);
        mSeatViews.add(seat5);

    }

    @Override
    public synchronized void updateSeatViews() {
        // Every view starts hidden, and only views that receive a seat in the loop below become
        // visible again, so seats dropped since the last pass disappear.
        if (seat0 != null) {
            seat0.setVisibility(INVISIBLE);
        }
        if (seat1 != null) {
            seat1.setVisibility(INVISIBLE);
        }
        if (seat2 != null) {
            seat2.setVisibility(INVISIBLE);
        }
        if (seat3 != null) {
            seat3.setVisibility(INVISIBLE);
        }
        if (seat4 != null) {
            seat4.setVisibility(INVISIBLE);
        }
        if (seat5 != null) {
            seat5.setVisibility(INVISIBLE);
        }

        // Without seats or the manager's id list nothing is bound and all six views stay hidden.
        if (seats == null || ChatRoomManager.getInstance().getSeatIds() == null) {
            return;
        }

        seatsWrapper.clear();

        // Rebuilds seatIds and viewPositions from the current head count. If the manager's id list
        // is shorter than seats.size(), the lists from the previous build are kept.
        buildBombCatSeatPositions(seats.size());

        // Views whose slot this layout does not use are cleared. When viewPositions is empty, for
        // example at a head count outside the handled ranges, no view is cleared and the loop
        // below binds nothing.
        if (viewPositions != null && viewPositions.size() > 0) {
            for (int i = 0; i < mSeatViews.size(); i++) {
                if (viewPositions.contains(i)) {
                    continue;
                }
                AbstractSeatView view = mSeatViews.get(i);
                if (view != null) {
                    view.clearDataAndRefresh();
                }
            }
        }

        // getPositionIterator yields seat keys; each key is looked up in seats, and keys without a
        // seat are skipped.
        Iterator<String> iterator = getPositionIterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Seat seat = seats.get(key);
            if (seat == null) continue;
            // A seat id missing from the rotated list, or lying beyond the slots handled for this
            // head count, gets no view.
            int position = seatIds.indexOf(key);
            if (position < 0 || position >= viewPositions.size()) {
                continue;
            }
            // Example: with seatIds [c, d, a, b] and viewPositions [4, 5, 0, 3], key a has
            // position 2 and is bound to slot 0.
            int viewPosition = viewPositions.get(position);
            // Each case passes its own slot index to bindData, so a view reports its slot rather
            // than the seat's order in the room.
            switch (viewPosition) {
                case 0:
                    if (seat0 != null) {
                        seat0.bindData(0, seat);
                        seat0.setVisibility(VISIBLE);
                    }
                    break;
                case 1:
                    if (seat1 != null) {
                        seat1.bindData(1, seat);
                        seat1.setVisibility(VISIBLE);
                    }
                    break;

                case 2:
                    if (seat2 != null) {
                        seat2.bindData(2, seat);
                        seat2.setVisibility(VISIBLE);
                    }
                    break;
                case 3:
                    if (seat3 != null) {
                        seat3.bindData(3, seat);
                        seat3.setVisibility(VISIBLE);
                    }
                    break;
                case 4:
                    if (seat4 != null) {
                        seat4.bindData(4, seat);
                        seat4.setVisibility(VISIBLE);
                    }
                    break;
                case 5:
                    if (seat5 != null) {
                        seat5.bindData(5, seat);
                        seat5.setVisibility(VISIBLE);
                    }
                    break;
            }
            // Runs for every seat that reached a slot, including when the matching view field is
            // null.
            updateSeatView(viewPosition, seat);
        }

        // The wrapper is rebuilt from the data each view now holds. Walking slots 0 to 5 makes the
        // list order follow screen order and gives each seat a number derived from its slot.
        if (seatsWrapper != null) {
            seatsWrapper.clear();

            if (seat0 != null && seat0.getData() != null) {
                if (!seat0.getData().isNoUser()) {
                    wrapperSeatPosition(0, seat0.getData());
                }
            }

            if (seat1 != null && seat1.getData() != null) {
                if (!seat1.getData().isNoUser()) {
                    wrapperSeatPosition(1, seat1.getData());
                }
            }

            if (seat2 != null && seat2.getData() != null) {
                if (!seat2.getData().isNoUser()) {
                    wrapperSeatPosition(2, seat2.getData());
                }
            }

            if (seat3 != null && seat3.getData() != null) {
                if (!seat3.getData().isNoUser()) {
                    wrapperSeatPosition(3, seat3.getData());
                }
            }

            if (seat4 != null && seat4.getData() != null) {
                if (!seat4.getData().isNoUser()) {
                    wrapperSeatPosition(4, seat4.getData());
                }
            }

            if (seat5 != null && seat5.getData() != null) {
                if (!seat5.getData().isNoUser()) {
                    wrapperSeatPosition(5, seat5.getData());
                }
            }
        }
        // ChatRoomManager receives the occupied seats in slot order after their position labels
        // have been set.
        ChatRoomManager.getInstance().setSeatsWrapper(seatsWrapper);

        // This method has an empty body in this class, so no extra seat view is added.
        addPlusSeatView();
    }

    /**
     * 构建炸猫的麦序
     *
     * @param personCount 当前房间人数
     */
    private void buildBombCatSeatPositions(int personCount) {
        List<Integer> positionList = new ArrayList<>();

        List<String> ids = new ArrayList<>();
        // Index of the local user's seat in the manager's id list, or -1 when the local user holds
        // no seat. It selects the rotation branch and, in group mode, which slot order is used.
        int selfPosition = getSelfPositionWithSeats();

        CopyOnWriteArrayList<String> originId = ChatRoomManager.getInstance().getSeatIds();
        // The loops below read indexes up to personCount - 1 from this list, so a shorter list
        // ends the build early and leaves both fields unchanged.
        if (originId == null || originId.size() < personCount) {
            return;
        }

        // Rotates the first personCount ids so the local user's seat comes first; for example, ids
        // [a, b, c, d] with the user at index 2 become [c, d, a, b]. Ids with no entry in seats
        // are skipped, so ids can end up shorter than the slot list.
        if (selfPosition >= 0) {
            for (int i = selfPosition; i < personCount; i++) {
                String id = originId.get(i);
                Seat seat = seats.get(id);
                if (seat != null) {
                    ids.add(seat.getId());
                }
            }
            for (int i = 0; i < selfPosition; i++) {
                String id = originId.get(i);
                Seat seat = seats.get(id);
                if (seat != null) {
                    ids.add(seat.getId());
                }
            }
        } else {
            // Without a local seat, the rotation starts at the reference user's seat. If that user
            // is not seated either, ids stays empty and no seat gets bound.
            int userPosition = getUserPositionWithSeats(GameStateManager.getInstance().getReferenceUserId());
            if (userPosition >= 0) {

                for (int i = userPosition; i < personCount; i++) {
                    String id = originId.get(i);
                    Seat seat = seats.get(id);
                    if (seat != null) {
                        ids.add(seat.getId());
                    }
                }
                for (int i = 0; i < userPosition; i++) {
                    String id = originId.get(i);
                    Seat seat = seats.get(id);
                    if (seat != null) {
                        ids.add(seat.getId());
                    }
                }
            }
        }
        // When room info is missing or its model is neither of the two handled values,
        // positionList stays empty.
        RoomModel model = null;
        if (ChatRoomManager.getInstance().getRoomInfo() != null) {
            model = ChatRoomManager.getInstance().getRoomInfo().buildRoomModel();
        }
        if (model != null) {
            // Person mode: with a local seat, the first id (the user's own) goes to slot 4 and the
            // rest follow, so 4 players give [4, 5, 0, 3]. Without a local seat the slots are
            // listed in ascending order. Head counts of 1 or above 5 leave the list empty.
            if (model == RoomModel.NEW_PERSON_4_PERSON_BOMB_CAT) {
                if (selfPosition >= 0) {
                    if (personCount == 2) {
                        positionList.add(4);
                        positionList.add(0);
                    } else if (personCount == 3) {
                        positionList.add(4);
                        positionList.add(0);
                        positionList.add(3);
                    } else if (personCount == 4) {
                        positionList.add(4);
                        positionList.add(5);
                        positionList.add(0);
                        positionList.add(3);
                    } else if (personCount == 5) {
                        positionList.add(4);
                        positionList.add(0);
                        positionList.add(1);
                        positionList.add(2);
                        positionList.add(3);
                    }
                } else {
                    if (personCount == 2) {
                        positionList.add(0);
                        positionList.add(4);
                    } else if (personCount == 3) {
                        positionList.add(0);
                        positionList.add(3);
                        positionList.add(4);
                    } else if (personCount == 4) {
                        positionList.add(0);
                        positionList.add(3);
                        positionList.add(4);
                        positionList.add(5);
                    } else if (personCount == 5) {
                        positionList.add(0);
                        positionList.add(1);
                        positionList.add(2);
                        positionList.add(3);
                        positionList.add(4);
                    }
                }
            } else if (model == RoomModel.NEW_PERSON_4_GROUP_BOMB_CAT) {
                // Group mode fills four slots for up to 4 players and six slots for 5 or 6
                // players. The parity of the local index picks one of two orders: index 1 with 4
                // players gives [5, 0, 3, 4] instead of [4, 5, 0, 3].
                if (selfPosition >= 0) {
                    if (personCount <= 4) {
                        if (selfPosition % 2 == 0) {
                            positionList.add(4);
                            positionList.add(5);
                            positionList.add(0);
                            positionList.add(3);
                        } else {
                            positionList.add(5);
                            positionList.add(0);
                            positionList.add(3);
                            positionList.add(4);
                        }
                    } else if (personCount <= 6) {
                        if (selfPosition % 2 == 0) {
                            positionList.add(4);
                            positionList.add(5);
                            positionList.add(0);
                            positionList.add(1);
                            positionList.add(2);
                            positionList.add(3);
                        } else {
                            positionList.add(5);
                            positionList.add(0);
                            positionList.add(1);
                            positionList.add(2);
                            positionList.add(3);
                            positionList.add(4);
                        }
                    }
                } else {
                    // Here the parity comes from the reference user's index. If that user is not
                    // seated the value is -1, and since -1 % 2 is -1 in Java, the odd-index order
                    // is used.
                    int userPosition = getUserPositionWithSeats(GameStateManager.getInstance().getReferenceUserId());
                    if (personCount <= 4) {
                        if (userPosition % 2 == 0) {
                            positionList.add(0);
                            positionList.add(3);
                            positionList.add(4);
                            positionList.add(5);
                        } else {
                            positionList.add(3);
                            positionList.add(4);
                            positionList.add(5);
                            positionList.add(0);
                        }
                    } else if (personCount <= 6) {
                        if (userPosition % 2 == 0) {

                            positionList.add(0);
                            positionList.add(1);
                            positionList.add(2);
                            positionList.add(3);
                            positionList.add(4);
                            positionList.add(5);
                        } else {
                            positionList.add(1);
                            positionList.add(2);
                            positionList.add(3);
                            positionList.add(4);
                            positionList.add(5);
                            positionList.add(0);
                        }
                    }
                }
            }
        }
        // Both fields are replaced together here, so the two lists always come from the same
        // build.
        this.seatIds = ids;
        this.viewPositions = positionList;
    }

    /**
     * 获取玩家在麦位中的位置
     */
    private int getSeatPositionWithSeats(@NonNull Seat ownerSeat) {
        // Returns the index of the seat's id in the manager's id list, or -1 when the list is null
        // or lacks that id.
        CopyOnWriteArrayList<String> originId = ChatRoomManager.getInstance().getSeatIds();
        if (originId == null) {
            return -1;
        }
        String seatId = ownerSeat.getId();
        return originId.indexOf(seatId);
    }

    /**
     * 获取当前自己的位置
     */
    private int getSelfPositionWithSeats() {
        // Looks up the logged-in user from UserSession; the result is -1 when that user holds no
        // seat.
        return getUserPositionWithSeats(UserSession.getUserId());
    }

    /**
     * Scans seats in map iteration order, skipping empty ones, and returns the manager-list index
     * of the first seat whose user id matches. It returns -1 if the list is null, nothing matches,
     * or the matched seat's id is not in the list.
     */
    private int getUserPositionWithSeats(@NonNull String userId) {
        CopyOnWriteArrayList<String> originId = ChatRoomManager.getInstance().getSeatIds();
        if (originId == null) {
            return -1;
        }
        for (Seat seat : seats.values()) {
            if (seat.isNoUser()) continue;
            if (TextUtils.equals(seat.getUser().getId(), userId)) {
                return originId.indexOf(seat.getId());
            }
        }
        return -1;
    }

    /**
     * 给麦位设置位置
     *
     * @param newPosition 座位在麦序中新的位置
     * @param seat        需要设置的麦序对象
     */
    private void wrapperSeatPosition(int newPosition, Seat seat) {
        // Empty seats are neither labelled nor added to the wrapper.
        if (seat == null || seat.isNoUser()) {
            return;
        }
        String userId = seat.getUser().getId();
        // Seats with an empty user id skip labelling but are still added at the end.
        if (!StringUtils.isEmptyOrNullStr(seat.getUser().getId())) {
            if (ChatRoomManager.getInstance().getRoomInfo() != null) {
                RoomModel model = ChatRoomManager.getInstance().getRoomInfo().buildRoomModel();
                // Person mode: the host gets position -1 and a fixed text label, and every other
                // player gets the 1-based slot as both number and text, so slot 4 shows 5.
                if (model == RoomModel.NEW_PERSON_4_PERSON_BOMB_CAT) {
                    if (GameStateManager.getInstance().isHost(ValueOf.toLong(userId))) {
                        seat.setSeatPositionBean(new SeatPositionBean(-1, "主持"));
                    } else {
                        seat.setSeatPositionBean(new SeatPositionBean(newPosition + 1, (newPosition + 1) + ""));
                    }
                } else if (model == RoomModel.NEW_PERSON_4_GROUP_BOMB_CAT) {
                    // Group mode: the number is the 1-based slot, and the label and third argument
                    // follow team 1, 2 or 3 from GameStateManager. Any other team value leaves the
                    // seat's existing bean in place.
                    if (GameStateManager.getInstance().getTeam(ValueOf.toLong(userId)) == 1) {
                        seat.setSeatPositionBean(new SeatPositionBean(newPosition + 1, "绿队", 1));
                    } else if (GameStateManager.getInstance().getTeam(ValueOf.toLong(userId)) == 2) {
                        seat.setSeatPositionBean(new SeatPositionBean(newPosition + 1, "黄队", 2));
                    } else if (GameStateManager.getInstance().getTeam(ValueOf.toLong(userId)) == 3) {
                        seat.setSeatPositionBean(new SeatPositionBean(newPosition + 1, "蓝队", 3));
                    }
                }
            }
        }
        // Seats are added in call order, which is slot order when called from updateSeatViews.
        seatsWrapper.add(seat);
    }

    @Override
    public synchronized void destory() {
        // The base class is torn down first, then the slot list is emptied so later clearing loops
        // in this class visit no views.
        super.destory();
        mSeatViews.clear();
        // Errors during animation clearing or view removal are printed and ignored, so teardown
        // still finishes.
        try {
            this.clearAnimation();
            this.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyDataChanged4SeatIds(List<String> seatIds) {
        // The seatIds argument only gates the call and is logged; binding uses the field
        // this.seatIds, which is rebuilt below.
        if (seatIds == null || seatIds.size() == 0) return;
        LogUtils.e("notifyDataChanged4SeatIds", "seatIds:" + seatIds.size());
        if (seats == null || ChatRoomManager.getInstance().getSeatIds() == null) return;
        // Same rebuild and clearing as updateSeatViews, but views are not hidden first,
        // updateSeatView is not called, and the wrapper is not rebuilt, so seat labels and the
        // manager's list keep their last values.
        buildBombCatSeatPositions(seats.size());
        List<Integer> pList = viewPositions;
        if (pList != null && pList.size() > 0) {
            for (int i = 0; i < mSeatViews.size(); i++) {
                if (viewPositions.contains(i)) {
                    continue;
                }
                AbstractSeatView view = mSeatViews.get(i);
                if (view != null) {
                    view.clearDataAndRefresh();
                }
            }
        }
        Iterator<String> iterator = getPositionIterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Seat seat = seats.get(key);
            if (seat == null) continue;
            // Reads the field rather than the shadowing parameter, so the lookup follows the
            // rotation just built.
            int position = this.seatIds.indexOf(key);
            if (position < 0 || position >= viewPositions.size()) {
                continue;
            }
            int viewPosition = viewPositions.get(position);
            switch (viewPosition) {
                case 0:
                    if (seat0 != null) {
                        seat0.bindData(0, seat);
                        seat0.setVisibility(VISIBLE);
                    }
                    break;
                case 1:
                    if (seat1 != null) {
                        seat1.bindData(1, seat);
                        seat1.setVisibility(VISIBLE);
                    }
                    break;
                case 2:
                    if (seat2 != null) {
                        seat2.bindData(2, seat);
                        seat2.setVisibility(VISIBLE);
                    }
                    break;
                case 3:
                    if (seat3 != null) {
                        seat3.bindData(3, seat);
                        seat3.setVisibility(VISIBLE);
                    }
                    break;
                case 4:
                    if (seat4 != null) {
                        seat4.bindData(4, seat);
                        seat4.setVisibility(VISIBLE);
                    }
                    break;
                case 5:
                    if (seat5 != null) {
                        seat5.bindData(5, seat);
                        seat5.setVisibility(VISIBLE);
                    }
                    break;
            }
        }
    }

    @Override
    public synchronized void notifyDataChanged() {
        // Adds synchronization on this instance around the base implementation, so it cannot run
        // at the same time as updateSeatViews or the other synchronized methods here.
        super.notifyDataChanged();
    }

    /**
     * The body is empty, so long-press listeners passed to this layout are not attached to any
     * view.
     */
    @Override
    public synchronized void setOnItemLongClickListener(SeatClickListeners.OnItemLongClickListener onItemLongClickListener) {
    }

    @Override
    public synchronized void addPlusSeatView() {
    }

    /**
     * Both notifySpeaking overloads have empty bodies in this class, so speaking updates do not
     * change these views.
     */
    @Override
    public synchronized void notifySpeaking(List<String> volumes) {
    }

    @Override
    public synchronized void notifySpeaking(Seat seat, boolean off) {

    }

    /**
     * Each onSeatNClick handler reports its fixed slot index and the data currently bound to that
     * view, then records the click with SensorsData after the listener returns.
     */
    @SensorsDataInstrumented
    private void onSeat0Click(SeatClickListeners.OnItemClickListener listener, View view) {
        AbstractSeatView seat = this.seat0;
        listener.onItemClick(seat, 0, seat.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSeat1Click(SeatClickListeners.OnItemClickListener listener, View view) {
        AbstractSeatView seat = this.seat1;
        listener.onItemClick(seat, 1, seat.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSeat2Click(SeatClickListeners.OnItemClickListener listener, View view) {
        AbstractSeatView seat = this.seat2;
        listener.onItemClick(seat, 2, seat.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSeat3Click(SeatClickListeners.OnItemClickListener listener, View view) {
        AbstractSeatView seat = this.seat3;
        listener.onItemClick(seat, 3, seat.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSeat4Click(SeatClickListeners.OnItemClickListener listener, View view) {
        AbstractSeatView seat = this.seat4;
        listener.onItemClick(seat, 4, seat.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSeat5Click(SeatClickListeners.OnItemClickListener listener, View view) {
        AbstractSeatView seat = this.seat5;
        listener.onItemClick(seat, 5, seat.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public synchronized void setOnItemClickListener(final SeatClickListeners.OnItemClickListener onitemclicklistener) {
        // The listener is stored before wiring. Passing null removes the avatar click handlers
        // from every view that has an avatar.
        this.onItemClickListener = onitemclicklistener;

        if (onItemClickListener == null) {
            if (seat0.getAvatar() != null) {
                seat0.getAvatar().setOnClickListener(null);
            }
            if (seat1.getAvatar() != null) {
                seat1.getAvatar().setOnClickListener(null);
            }
            if (seat2.getAvatar() != null) {
                seat2.getAvatar().setOnClickListener(null);
            }
            if (seat3.getAvatar() != null) {
                seat3.getAvatar().setOnClickListener(null);
            }
            if (seat4.getAvatar() != null) {
                seat4.getAvatar().setOnClickListener(null);
            }
            if (seat5.getAvatar() != null) {
                seat5.getAvatar().setOnClickListener(null);
            }

            return;
        }

        // Each lambda captures the listener passed in rather than reading the field, and a later
        // call replaces these handlers.
        if (seat0 != null) {
            seat0.getAvatar().setOnClickListener(v -> onSeat0Click(onitemclicklistener, v));

        }
        if (seat1 != null) {
            seat1.getAvatar().setOnClickListener(v -> onSeat1Click(onitemclicklistener, v));
        }
        if (seat2 != null) {
            seat2.getAvatar().setOnClickListener(v -> onSeat2Click(onitemclicklistener, v));
        }
        if (seat3 != null) {
            seat3.getAvatar().setOnClickListener(v -> onSeat3Click(onitemclicklistener, v));
        }
        if (seat4 != null) {
            seat4.getAvatar().setOnClickListener(v -> onSeat4Click(onitemclicklistener, v));
        }
        if (seat5 != null) {
            seat5.getAvatar().setOnClickListener(v -> onSeat5Click(onitemclicklistener, v));
        }
    }

    @Override
    public SeatView2 findView(int pos) {
        // Returns null for any pos outside 0 to 5.
        SeatView2 seatView2 = null;
        switch (pos) {
            case 0:
                seatView2 = seat0;
                break;
            case 1:
                seatView2 = seat1;
                break;
            case 2:
                seatView2 = seat2;
                break;
            case 3:
                seatView2 = seat3;
                break;
            case 4:
                seatView2 = seat4;
                break;
            case 5:
                seatView2 = seat5;
                break;
        }
        return seatView2;
    }

    @Override
    public ArrayList<int[]> getItemCenterPositions() {
        // Returns six screen points in slot order, whether or not a slot is visible. Each point is
        // the avatar's top-left on screen plus half its measured size; an 80 by 60 avatar at (100,
        // 200) gives (140, 230). Before measurement the size is 0, so the point is the corner
        // itself.
        ArrayList<int[]> positions = new ArrayList<>();
        int[] seat0Position = new int[2];
        seat0.getAvatar().getLocationOnScreen(seat0Position);
        seat0Position[0] += seat0.getAvatar().getMeasuredWidth() / 2;
        seat0Position[1] += seat0.getAvatar().getMeasuredHeight() / 2;
        positions.add(seat0Position);

        int[] seat1Position = new int[2];
        seat1.getAvatar().getLocationOnScreen(seat1Position);
        seat1Position[0] += seat1.getAvatar().getMeasuredWidth() / 2;
        seat1Position[1] += seat1.getAvatar().getMeasuredHeight() / 2;
        positions.add(seat1Position);

        int[] seat2Position = new int[2];
        seat2.getAvatar().getLocationOnScreen(seat2Position);
        seat2Position[0] += seat2.getAvatar().getMeasuredWidth() / 2;
        seat2Position[1] += seat2.getAvatar().getMeasuredHeight() / 2;
        positions.add(seat2Position);

        int[] seat3Position = new int[2];
        seat3.getAvatar().getLocationOnScreen(seat3Position);
        seat3Position[0] += seat3.getAvatar().getMeasuredWidth() / 2;
        seat3Position[1] += seat3.getAvatar().getMeasuredHeight() / 2;
        positions.add(seat3Position);

        int[] seat4Position = new int[2];
        seat4.getAvatar().getLocationOnScreen(seat4Position);
        seat4Position[0] += seat4.getAvatar().getMeasuredWidth() / 2;
        seat4Position[1] += seat4.getAvatar().getMeasuredHeight() / 2;
        positions.add(seat4Position);

        int[] seat5Position = new int[2];
        seat5.getAvatar().getLocationOnScreen(seat5Position);
        seat5Position[0] += seat5.getAvatar().getMeasuredWidth() / 2;
        seat5Position[1] += seat5.getAvatar().getMeasuredHeight() / 2;
        positions.add(seat5Position);
        return positions;
    }

    @Override
    public ArrayList<int[]> getItemPositions() {
        // Same slot order as getItemCenterPositions, but returns the avatars' top-left screen
        // corners without the half-size offset.
        ArrayList<int[]> positions = new ArrayList<>();
        int[] seat0Position = new int[2];
        seat0.getAvatar().getLocationOnScreen(seat0Position);
        positions.add(seat0Position);

        int[] seat1Position = new int[2];
        seat1.getAvatar().getLocationOnScreen(seat1Position);
        positions.add(seat1Position);

        int[] seat2Position = new int[2];
        seat2.getAvatar().getLocationOnScreen(seat2Position);
        positions.add(seat2Position);

        int[] seat3Position = new int[2];
        seat3.getAvatar().getLocationOnScreen(seat3Position);
        positions.add(seat3Position);

        int[] seat4Position = new int[2];
        seat4.getAvatar().getLocationOnScreen(seat4Position);
        positions.add(seat4Position);

        int[] seat5Position = new int[2];
        seat5.getAvatar().getLocationOnScreen(seat5Position);
        positions.add(seat5Position);
        return positions;
    }
}
