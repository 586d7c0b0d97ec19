/*
 * Shows up to eight chat-room seat views inflated from one layout and binds seat data from
 * ChatRoomManager to them in the order of the manager's position id list. It also routes clicks,
 * long clicks and child clicks to listeners set by the caller. A full refresh runs through
 * notifyDataChanged(), which pulls the seat map, hides every slot, rebinds each position in order,
 * rebuilds the positioned seat list handed back to the manager and then may show a "+" slot.
 * Partial refreshes and speaking ripples walk the same position list with a running index that
 * picks the slot. Most mutators are synchronized on this layout, and destory() nulls the slot
 * fields, after which every null-checked call skips them.
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.bean.SeatPositionBean;
import com.evmebex.android.chatroom.meet.MeetMvpBean;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.mahjong.MahjongDetail;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.zeus.AbstractSeatView;
import com.evmebex.role.PermissionTypeEnum;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.chatroom.seat.SeatClickListeners;
import app.core.chatroom.seat.SeatView2;
import app.core.chatroom.seat.MahjongViewHelper;
import app.core.chatroom.manager.ChatRoomManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SeatsLayout extends RelativeLayout implements SeatClickListeners {

    /**
     * The eight slot views, found by id in init(). Index k in findView, in the dispatchers and in
     * the position walks maps to field seatk. They become null after destory().
     */
    public AbstractSeatView seat0;
    public AbstractSeatView seat1;
    public AbstractSeatView seat2;
    public AbstractSeatView seat3;
    public AbstractSeatView seat4;
    public AbstractSeatView seat5;
    public AbstractSeatView seat6;
    public AbstractSeatView seat7;
    /**
     * Seat map keyed by seat id. It is set only by notifyDataChanged() from
     * ChatRoomManager.getSeatMap() and is null until then, which makes the update and speaking
     * methods return early.
     */
    public ConcurrentHashMap<String, Seat> seats;
    /**
     * Positioned seats collected during updateSeatViews() and handed to
     * ChatRoomManager.updateSeatWrapper. The same list instance is cleared and refilled on each
     * full refresh.
     */
    private ArrayList<Seat> seatsWrapper;

    /**
     * All four constructors end in init(), so the slots exist as soon as the view is built,
     * whether from code or from XML.
     */
    public SeatsLayout(Context context) {
        super(context);
        init();
    }

    public SeatsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeatsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SeatsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Returns the map field itself, so it is null before the first notifyDataChanged().
     */
    public Map<String, Seat> getData() {
        return seats;
    }

    /**
     * Walks the manager's position id list as it is at call time. When that list is null, an
     * iterator that reports no elements is returned, so callers' loops run zero times.
     */
    public Iterator<String> getPositionIterator() {
        if(ChatRoomManager.getInstance().getPositionSeatIds() != null)
            return ChatRoomManager.getInstance().getPositionSeatIds().iterator();
        else
            return new Iterator<String>() {
                @Override
                public boolean hasNext() {
                    return false;
                }

                @Override
                public String next() {
                    return null;
                }
            };
    }

    /**
     * Tags a seat with its display position and records it for the manager. Seats that are null or
     * report isNoUser() are left untouched and not recorded. Position 0 gets number -1 and the
     * host label; any other position p gets p and its decimal text, e.g. p = 3 gives
     * SeatPositionBean(3, "3").
     */
    private void wrapperSeatPosition(int p, Seat mseat) {
        if(mseat == null || mseat.isNoUser()) return;
        if(p == 0) {
            mseat.setSeatPositionBean(new SeatPositionBean(-1, "主持"));
        } else {
            mseat.setSeatPositionBean(new SeatPositionBean(p, p + ""));
        }

        // seatsWrapper is created in init(), so this holds for every constructed instance.
        if(seatsWrapper != null) {
            seatsWrapper.add(mseat);
        }
    }

    /**
     * Per-position hook called from updateSeatViews() for each id in order; it has no body here.
     */
    public void updateSeatView(int p, Seat mseat) {

    }

    /**
     * Maps an index to its slot: 0..7 give seat0..seat7. Any other value, including 8 or a
     * negative one, gives null, as does a slot already cleared by destory().
     */
    @Override
    public SeatView2 findView(int p) {
        SeatView2 view;
        switch (p) {
            case 0:
                view = seat0;
                break;
            case 1:
                view = seat1;
                break;
            case 2:
                view = seat2;
                break;
            case 3:
                view = seat3;
                break;
            case 4:
                view = seat4;
                break;
            case 5:
                view = seat5;
                break;
            case 6:
                view = seat6;
                break;
            case 7:
                view = seat7;
                break;
            default:
                view = null;
        }
        return view;
    }

    /**
     * Reads the seat currently bound to slot p; null when p is outside 0..7 or the slot is gone.
     */
    @Override
    public Seat getData(int p) {
        SeatView2 baseView = findView(p);
        if (baseView != null) {
            return baseView.getData();
        }
        return null;
    }

    /**
     * Fixed slot count; it does not drop after destory() nulls the slots.
     */
    @Override
    public int getCount() {
        return 8;
    }

    /**
     * Inflates the layout with this view as parent and attaches it, then finds the eight slots by
     * id. A missing id leaves that field null, which every later use checks.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seats_layout, this, true);
        seat0 = findViewById(R.id.seat0);
        seat1 = findViewById(R.id.seat1);
        seat2 = findViewById(R.id.seat2);
        seat3 = findViewById(R.id.seat3);
        seat4 = findViewById(R.id.seat4);
        seat5 = findViewById(R.id.seat5);
        seat6 = findViewById(R.id.seat6);
        seat7 = findViewById(R.id.seat7);

        seatsWrapper = new ArrayList<>();
    }

    /**
     * Full rebind. Every slot is hidden first, so any slot with no matching position id stays
     * invisible afterwards. Nothing more happens while the seat map or the position list is null.
     * Otherwise the k-th id of the position list is looked up in the map and bound to slot k, for
     * at most eight slots. Ids past the eighth are still passed to wrapperSeatPosition.
     */
    public synchronized void updateSeatViews() {
        if(seat0 != null) seat0.setVisibility(View.INVISIBLE);
        if(seat1 != null) seat1.setVisibility(View.INVISIBLE);
        if(seat2 != null) seat2.setVisibility(View.INVISIBLE);
        if(seat3 != null) seat3.setVisibility(View.INVISIBLE);
        if(seat4 != null) seat4.setVisibility(View.INVISIBLE);
        if(seat5 != null) seat5.setVisibility(View.INVISIBLE);
        if(seat6 != null) seat6.setVisibility(View.INVISIBLE);
        if(seat7 != null) seat7.setVisibility(View.INVISIBLE);
        if (seats == null || ChatRoomManager.getInstance().getPositionSeatIds() == null) {
            return;
        }
        if(seatsWrapper != null) {
            // Emptied before the walk so the list sent to the manager holds only this pass's
            // seats.
            seatsWrapper.clear();
        }
        Iterator<String> its = getPositionIterator();
        int p = 0;
        while (its.hasNext()) {
            String seatid = its.next();
            Seat mSeat;
            // An id missing from the map yields null. That null is still bound to the slot and
            // made visible, and wrapperSeatPosition then skips it.
            mSeat = seats.get(seatid);
            switch (p) {
                // The index handed to bindData in this walk is one less than the slot: slot 0 gets
                // -1, slot 1 gets 0, and so on up to slot 7 with 6.
                case 0:
                    if(seat0 != null) {
                        seat0.bindData(-1, mSeat);
                        seat0.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    if(seat1 != null) {
                        seat1.bindData(0, mSeat);
                        seat1.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    if(seat2 != null) {
                        seat2.bindData(1, mSeat);
                        seat2.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    if(seat3 != null){
                        seat3.bindData(2, mSeat);
                        seat3.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4:
                    if(seat4 != null) {
                        seat4.bindData(3, mSeat);
                        seat4.setVisibility(View.VISIBLE);
                    }
                    break;
                case 5:
                    if(seat5 != null) {
                        seat5.bindData(4, mSeat);
                        seat5.setVisibility(View.VISIBLE);
                    }
                    break;
                case 6:
                    if(seat6 != null) {
                        seat6.bindData(5, mSeat);
                        seat6.setVisibility(View.VISIBLE);
                    }
                    break;
                case 7:
                    if(seat7 != null) {
                        seat7.bindData(6, mSeat);
                        seat7.setVisibility(View.VISIBLE);
                    }
                    break;
            }

            updateSeatView(p, mSeat);
            wrapperSeatPosition(p, mSeat);
            p++;
        }

        // Runs after the walk so the manager receives the complete list for this refresh.
        ChatRoomManager.getInstance().updateSeatWrapper(seatsWrapper);
        // Called last so the "+" placeholder overwrites whatever the walk bound into its chosen
        // slot.
        addPlusSeatView();
        invalidate();
    }

    /**
     * 添加"+"号
     */
    public synchronized void addPlusSeatView() {
        // Only users holding the OpenOrCloseMic permission get the placeholder; for others the
        // slots stay as the walk left them.
        if(!ChatRoomManager.hasPermission(PermissionTypeEnum.OpenOrCloseMic)) {
            return;
        }
        // The slot chosen is the number of entries in the seat map, not the number of position
        // ids. For example, with 3 seats the placeholder goes into seat3, bound with index 3. With
        // 0 seats no case matches and nothing is shown, and with 8 or more the size check skips
        // it.
        int size = seats == null ? 0 : seats.size();
        if (size < 8) {
            // A fresh Seat with type 99 serves as the placeholder passed to bindData.
            Seat plusWid = new Seat();
            plusWid.setType(99);
            switch (size) {
                case 1:
                    if(seat1 != null) {
                        seat1.bindData(1, plusWid);
                        seat1.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    if(seat2 != null) {
                        seat2.bindData(2, plusWid);
                        seat2.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    if(seat3 != null) {
                        seat3.bindData(3, plusWid);
                        seat3.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4:
                    if(seat4 != null) {
                        seat4.bindData(4, plusWid);
                        seat4.setVisibility(View.VISIBLE);
                    }
                    break;
                case 5:
                    if(seat5 != null) {
                        seat5.bindData(5, plusWid);
                        seat5.setVisibility(View.VISIBLE);
                    }
                    break;
                case 6:
                    if(seat6 != null) {
                        seat6.bindData(6, plusWid);
                        seat6.setVisibility(View.VISIBLE);
                    }
                    break;
                case 7:
                    if(seat7 != null) {
                        seat7.bindData(7, plusWid);
                        seat7.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

    }

    /**
     * Refreshes the map reference from the manager before the full rebind, so later partial and
     * speaking updates read the same map.
     */
    @Override
    public synchronized void notifyDataChanged() {
        seats = ChatRoomManager.getInstance().getSeatMap();
        updateSeatViews();
    }

    /**
     * Varargs form; forwards to the list form via Arrays.asList.
     */
    @Override
    public void notifyDataChanged(Seat... argSeats) {
        notifyDataChanged(Arrays.asList(argSeats));
    }

    /**
     * Collects the ids of the given seats, skipping null seats and those whose id StringUtils
     * treats as empty, then rebinds only those positions. An empty result makes the id-based
     * method return at once.
     */
    @Override
    public void notifyDataChanged(List<Seat> seats) {
        Iterator<Seat> xits = seats.iterator();
        ArrayList<String> newStrs = new ArrayList<>();
        while (xits.hasNext()) {
            Seat seatd = xits.next();
            if (seatd != null && !StringUtils.isEmptyOrNullStr(seatd.getId())) {
                newStrs.add(seatd.getId());
            }
        }
        notifyDataChanged4SeatIds(newStrs);
    }

    /**
     * Ids passed directly; unlike the full refresh, this is not synchronized.
     */
    public void notifyDataChanged(String... argSeats) {
        notifyDataChanged4SeatIds(Arrays.asList(argSeats));
    }

    /**
     * Partial rebind: walks the position list with a running index and rebinds only slots whose id
     * is in the given list, leaving every other slot as it was. It needs a prior
     * notifyDataChanged(), since this.seats must be set. For example, with positions [a, b, c] and
     * ids [c], only slot 2 is rebound, with seat c from the map.
     */
    @Override
    public void notifyDataChanged4SeatIds(List<String> seats) {
        if (seats == null || seats.size() == 0 || this.seats == null || ChatRoomManager.getInstance().getPositionSeatIds() == null) {
            return;
        }
        int p = 0;
        Iterator<String> its = getPositionIterator();
        while (its.hasNext()) {
            String xid = its.next();
            // The index still advances for skipped ids, so it stays in step with the slot of each
            // position.
            if (!seats.contains(xid)) {
                p++;
                continue;
            }
            Seat xseat = this.seats.get(xid);
            // Here the index passed to bindData equals the slot number, 0 for seat0 through 7 for
            // seat7. No placeholder is added and invalidate() is not called.
            switch (p) {
                case 0:
                    if(seat0 != null) {
                        seat0.bindData(0, xseat);
                        seat0.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    if(seat1 != null) {
                        seat1.bindData(1, xseat);
                        seat1.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    if(seat2 != null) {
                        seat2.bindData(2, xseat);
                        seat2.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    if(seat3 != null) {
                        seat3.bindData(3, xseat);
                        seat3.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4:
                    if(seat4 != null) {
                        seat4.bindData(4, xseat);
                        seat4.setVisibility(View.VISIBLE);
                    }
                    break;
                case 5:
                    if(seat5 != null) {
                        seat5.bindData(5, xseat);
                        seat5.setVisibility(View.VISIBLE);
                    }
                    break;
                case 6:
                    if(seat6 != null) {
                        seat6.bindData(6, xseat);
                        seat6.setVisibility(View.VISIBLE);
                    }
                    break;
                case 7:
                    if(seat7 != null) {
                        seat7.bindData(7, xseat);
                        seat7.setVisibility(View.VISIBLE);
                    }
                    break;
            }

            p++;
        }
    }


    /**
     * Starts or stops the ripple on seatView only when target and data are the same object,
     * compared by reference rather than equals. Whatever the match, a non-null slot that is not
     * visible is made visible.
     */
    public void doSpeaking(Seat target, Seat data, AbstractSeatView seatView, boolean speaking) {
        if (target == data) {
            if (speaking) {
                if(seatView != null) seatView.ripple();
            } else {
                if(seatView != null) seatView.stopRipple();
            }
        }
        if(seatView != null && seatView.getVisibility() != View.VISIBLE) {
            seatView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Walks the positions and hands each slot its seat, so only the slot holding the given Seat
     * object changes its ripple; the other slots are at most made visible. Returns early while the
     * map or the position list is null or empty.
     */
    @Override
    public synchronized void notifySpeaking(Seat seat, boolean speaking) {
        if(seats == null || seats.size() <= 0 || ChatRoomManager.getInstance().getPositionSeatIds() == null || ChatRoomManager.getInstance().getPositionSeatIds().size() <= 0) {
            return;
        }
        int p = 0;
        Iterator<String> its = getPositionIterator();
        String xid;
        while (its.hasNext()) {
            xid = its.next();
            if(xid == null) continue;
            Seat xseat = this.seats.get(xid);
            switch (p) {
                case 0:
                    doSpeaking(seat, xseat, seat0, speaking);
                    break;
                case 1:
                    doSpeaking(seat, xseat, seat1, speaking);
                    break;
                case 2:
                    doSpeaking(seat, xseat, seat2, speaking);
                    break;
                case 3:
                    doSpeaking(seat, xseat, seat3, speaking);
                    break;
                case 4:
                    doSpeaking(seat, xseat, seat4, speaking);
                    break;
                case 5:
                    doSpeaking(seat, xseat, seat5, speaking);
                    break;
                case 6:
                    doSpeaking(seat, xseat, seat6, speaking);
                    break;
                case 7:
                    doSpeaking(seat, xseat, seat7, speaking);
                    break;
            }
            p++;
        }
        // Requests one redraw after all slots are handled.
        invalidate();
    }

    /**
     * Ripples seatView when its position id is in the speaking list and stops the ripple
     * otherwise. A null or empty list returns before touching the slot.
     */
    public void doSpeaking(String xseat, List<String> seats, AbstractSeatView seatView) {
        if(seats == null || seats.size() == 0) return;
        if (seats.contains(xseat)) {
            if(seatView != null) seatView.ripple();
        } else {
            if(seatView != null) seatView.stopRipple();
        }
        if(seatView != null && seatView.getVisibility() != View.VISIBLE) {
            seatView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes the full set of speaking seat ids: each positioned slot ripples if its id is listed
     * and stops rippling if not, so one call sets every slot's state. The early returns match the
     * Seat form, plus a null or empty id list.
     */
    @Override
    public synchronized void notifySpeaking(List<String> seats) {
        if(seats == null || seats.size() == 0 || this.seats == null || this.seats.size() <= 0 || ChatRoomManager.getInstance().getPositionSeatIds() == null || ChatRoomManager.getInstance().getPositionSeatIds().size() <= 0) {
            return;
        }
        int p = 0;
        Iterator<String> its = getPositionIterator();
        String xseat = null;
        while (its.hasNext()) {
            xseat = its.next();
            if(xseat == null) continue;
            switch (p) {
                case 0:
                    doSpeaking(xseat, seats, seat0);
                    break;
                case 1:
                    doSpeaking(xseat, seats, seat1);
                    break;
                case 2:
                    doSpeaking(xseat, seats, seat2);
                    break;
                case 3:
                    doSpeaking(xseat, seats, seat3);
                    break;
                case 4:
                    doSpeaking(xseat, seats, seat4);
                    break;
                case 5:
                    doSpeaking(xseat, seats, seat5);
                    break;
                case 6:
                    doSpeaking(xseat, seats, seat6);
                    break;
                case 7:
                    doSpeaking(xseat, seats, seat7);
                    break;
            }
            p++;
        }
        invalidate();
    }

    /**
     * Tears down each slot through its own destory() and nulls the field, so later calls see null
     * and skip it; getCount() still reports 8. The child views are then removed from this layout,
     * and any exception is printed rather than thrown.
     */
    @Override
    public synchronized void destory() {
        if(seat0 != null) {
            seat0.destory();
            seat0 = null;
        }
        if(seat1 != null) {
            seat1.destory();
            seat1 = null;
        }
        if(seat2 != null) {
            seat2.destory();
            seat2 = null;
        }
        if(seat3 != null) {
            seat3.destory();
            seat3 = null;
        }
        if(seat4 != null) {
            seat4.destory();
            seat4 = null;
        }
        if(seat5 != null) {
            seat5.destory();
            seat5 = null;
        }
        if(seat6 != null) {
            seat6.destory();
            seat6 = null;
        }
        if(seat7 != null) {
            seat7.destory();
            seat7 = null;
        }

        try {
            clearAnimation();
            removeAllViews();
            LogUtils.e("SeatsLayout=====20240201=========>removeAllViews");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Current listeners. The click and long-click ones are also captured in the per-slot lambdas
     * when they are set.
     */
    public OnItemClickListener onItemClickListener;
    public OnItemLongClickListener onItemLongClickListener;
    public OnItemChildClickListener onItemChildClickListener;

    /**
     * Passing null clears the click listener of every remaining slot. Any other value installs one
     * lambda per slot that forwards to the matching dispatcher. Slots nulled by destory() are
     * skipped.
     */
    @Override
    public synchronized void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        if (this.onItemClickListener == null) {
            if(seat0 != null) seat0.setOnClickListener(null);
            if(seat1 != null) seat1.setOnClickListener(null);
            if(seat2 != null) seat2.setOnClickListener(null);
            if(seat3 != null) seat3.setOnClickListener(null);
            if(seat4 != null) seat4.setOnClickListener(null);
            if(seat5 != null) seat5.setOnClickListener(null);
            if(seat6 != null) seat6.setOnClickListener(null);
            if(seat7 != null) seat7.setOnClickListener(null);
            return;
        }

        // Each lambda captures the listener passed to this call, so assigning the field later
        // without calling this method does not change what the slots call.
        if(seat0 != null) seat0.setOnClickListener(v -> dispatchSeat0Click(onItemClickListener, v));
        if(seat1 != null) seat1.setOnClickListener(v -> dispatchSeat1Click(onItemClickListener, v));
        if(seat2 != null) seat2.setOnClickListener(v -> dispatchSeat2Click(onItemClickListener, v));
        if(seat3 != null) seat3.setOnClickListener(v -> dispatchSeat3Click(onItemClickListener, v));
        if(seat4 != null) seat4.setOnClickListener(v -> dispatchSeat4Click(onItemClickListener, v));
        if(seat5 != null) seat5.setOnClickListener(v -> dispatchSeat5Click(onItemClickListener, v));
        if(seat6 != null) seat6.setOnClickListener(v -> dispatchSeat6Click(onItemClickListener, v));
        if(seat7 != null) seat7.setOnClickListener(v -> dispatchSeat7Click(onItemClickListener, v));
    }

    /**
     * Same pattern as the click setter, for long clicks. The value each dispatcher returns is
     * passed back to Android as whether the long click was consumed.
     */
    @Override
    public synchronized void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
        if (this.onItemLongClickListener == null) {
            if(seat0 != null) seat0.setOnLongClickListener(null);
            if(seat1 != null) seat1.setOnLongClickListener(null);
            if(seat2 != null) seat2.setOnLongClickListener(null);
            if(seat3 != null) seat3.setOnLongClickListener(null);
            if(seat4 != null) seat4.setOnLongClickListener(null);
            if(seat5 != null) seat5.setOnLongClickListener(null);
            if(seat6 != null) seat6.setOnLongClickListener(null);
            if(seat7 != null) seat7.setOnLongClickListener(null);
            return;
        }

        if(seat0 != null) seat0.setOnLongClickListener(v -> dispatchSeat0LongClick(onItemLongClickListener, v));
        if(seat1 != null) seat1.setOnLongClickListener(v -> dispatchSeat1LongClick(onItemLongClickListener, v));
        if(seat2 != null) seat2.setOnLongClickListener(v -> dispatchSeat2LongClick(onItemLongClickListener, v));
        if(seat3 != null) seat3.setOnLongClickListener(v -> dispatchSeat3LongClick(onItemLongClickListener, v));
        if(seat4 != null) seat4.setOnLongClickListener(v -> dispatchSeat4LongClick(onItemLongClickListener, v));
        if(seat5 != null) seat5.setOnLongClickListener(v -> dispatchSeat5LongClick(onItemLongClickListener, v));
        if(seat6 != null) seat6.setOnLongClickListener(v -> dispatchSeat6LongClick(onItemLongClickListener, v));
        if(seat7 != null) seat7.setOnLongClickListener(v -> dispatchSeat7LongClick(onItemLongClickListener, v));
    }

    /**
     * Only stores the listener. The child views are wired by the addOnClickListener methods, whose
     * dispatchers read this field at click time, so it can be set before or after them.
     */
    @Override
    public synchronized void setOnItemChildViewClickListener(OnItemChildClickListener onItemClickListener) {
        this.onItemChildClickListener = onItemClickListener;
    }

    /**
     * Reports slot 0 and its currently bound seat to the listener, then records the click with the
     * Sensors Data tracking helper. The other seven click dispatchers differ only in slot and
     * index.
     */
    @SensorsDataInstrumented
    private void dispatchSeat0Click(OnItemClickListener onItemClickListener, View v) {
        onItemClickListener.onItemClick(seat0, 0, seat0 == null ? null : seat0.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void dispatchSeat1Click(OnItemClickListener onItemClickListener, View v) {
        onItemClickListener.onItemClick(seat1, 1, seat1 == null ? null : seat1.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void dispatchSeat2Click(OnItemClickListener onItemClickListener, View v) {
        onItemClickListener.onItemClick(seat2, 2, seat2 == null ? null : seat2.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void dispatchSeat3Click(OnItemClickListener onItemClickListener, View v) {
        onItemClickListener.onItemClick(seat3, 3, seat3 == null ? null : seat3.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void dispatchSeat4Click(OnItemClickListener onItemClickListener, View v) {
        onItemClickListener.onItemClick(seat4, 4, seat4 == null ? null : seat4.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void dispatchSeat5Click(OnItemClickListener onItemClickListener, View v) {
        onItemClickListener.onItemClick(seat5, 5, seat5 == null ? null : seat5.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void dispatchSeat6Click(OnItemClickListener onItemClickListener, View v) {
        onItemClickListener.onItemClick(seat6, 6, seat6 == null ? null : seat6.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void dispatchSeat7Click(OnItemClickListener onItemClickListener, View v) {
        onItemClickListener.onItemClick(seat7, 7, seat7 == null ? null : seat7.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns the listener's answer unchanged; long clicks get no tracking call. The other
     * long-click dispatchers differ only in slot and index.
     */
    private boolean dispatchSeat0LongClick(OnItemLongClickListener onItemLongClickListener, View v) {
        return onItemLongClickListener.onItemLongClick(seat0, 0, seat0 == null ? null : seat0.getData());
    }

    private boolean dispatchSeat1LongClick(OnItemLongClickListener onItemLongClickListener, View v) {
        return onItemLongClickListener.onItemLongClick(seat1, 1, seat1 == null ? null : seat1.getData());
    }

    private boolean dispatchSeat2LongClick(OnItemLongClickListener onItemLongClickListener, View v) {
        return onItemLongClickListener.onItemLongClick(seat2, 2, seat2 == null ? null : seat2.getData());
    }

    private boolean dispatchSeat3LongClick(OnItemLongClickListener onItemLongClickListener, View v) {
        return onItemLongClickListener.onItemLongClick(seat3, 3, seat3 == null ? null : seat3.getData());
    }

    private boolean dispatchSeat4LongClick(OnItemLongClickListener onItemLongClickListener, View v) {
        return onItemLongClickListener.onItemLongClick(seat4, 4, seat4 == null ? null : seat4.getData());
    }

    private boolean dispatchSeat5LongClick(OnItemLongClickListener onItemLongClickListener, View v) {
        return onItemLongClickListener.onItemLongClick(seat5, 5, seat5 == null ? null : seat5.getData());
    }

    private boolean dispatchSeat6LongClick(OnItemLongClickListener onItemLongClickListener, View v) {
        return onItemLongClickListener.onItemLongClick(seat6, 6, seat6 == null ? null : seat6.getData());
    }

    private boolean dispatchSeat7LongClick(OnItemLongClickListener onItemLongClickListener, View v) {
        return onItemLongClickListener.onItemLongClick(seat7, 7, seat7 == null ? null : seat7.getData());
    }

    /**
     * Top-left screen coordinates of each remaining slot's avatar, in slot order. Slots nulled by
     * destory() are left out, so list indices match slot numbers only while all eight exist. The
     * values are meaningful only once the views are laid out.
     */
    @Override
    public ArrayList<int[]> getItemPositions() {
        ArrayList<int[]> positions = new ArrayList<>();
        if(seat0 != null) {
            int[] xys = new int[2];
            seat0.getAvatar().getLocationOnScreen(xys);
            positions.add(xys);
        }
        if(seat1 != null) {
            int[] xys = new int[2];
            seat1.getAvatar().getLocationOnScreen(xys);
            positions.add(xys);
        }
        if(seat2 != null) {
            int[] xys = new int[2];
            seat2.getAvatar().getLocationOnScreen(xys);
            positions.add(xys);
        }
        if(seat3 != null) {
            int[] xys = new int[2];
            seat3.getAvatar().getLocationOnScreen(xys);
            positions.add(xys);
        }
        if(seat4 != null) {
            int[] xys = new int[2];
            seat4.getAvatar().getLocationOnScreen(xys);
            positions.add(xys);
        }
        if(seat5 != null) {
            int[] xys = new int[2];
            seat5.getAvatar().getLocationOnScreen(xys);
            positions.add(xys);
        }
        if(seat6 != null) {
            int[] xys = new int[2];
            seat6.getAvatar().getLocationOnScreen(xys);
            positions.add(xys);
        }
        if(seat7 != null) {
            int[] xys = new int[2];
            seat7.getAvatar().getLocationOnScreen(xys);
            positions.add(xys);
        }
        return positions;
    }

    /**
     * Like getItemPositions, but each point is moved by half the avatar's measured size using
     * integer division. For example, an avatar at (200, 400) measuring 101 by 80 gives (250, 440).
     */
    @Override
    public ArrayList<int[]> getItemCenterPositions() {
        ArrayList<int[]> positions = new ArrayList<>();
        if(seat0 != null) {
            int[] xys = new int[2];
            seat0.getAvatar().getLocationOnScreen(xys);
            xys[0] += seat0.getAvatar().getMeasuredWidth() / 2;
            xys[1] += seat0.getAvatar().getMeasuredHeight() / 2;
            positions.add(xys);
        }
        if(seat1 != null) {
            int[] xys = new int[2];
            seat1.getAvatar().getLocationOnScreen(xys);
            xys[0] += seat1.getAvatar().getMeasuredWidth() / 2;
            xys[1] += seat1.getAvatar().getMeasuredHeight() / 2;
            positions.add(xys);
        }
        if(seat2 != null) {
            int[] xys = new int[2];
            seat2.getAvatar().getLocationOnScreen(xys);
            xys[0] += seat2.getAvatar().getMeasuredWidth() / 2;
            xys[1] += seat2.getAvatar().getMeasuredHeight() / 2;
            positions.add(xys);
        }
        if(seat3 != null) {
            int[] xys = new int[2];
            seat3.getAvatar().getLocationOnScreen(xys);
            xys[0] += seat3.getAvatar().getMeasuredWidth() / 2;
            xys[1] += seat3.getAvatar().getMeasuredHeight() / 2;
            positions.add(xys);
        }
        if(seat4 != null) {
            int[] xys = new int[2];
            seat4.getAvatar().getLocationOnScreen(xys);
            xys[0] += seat4.getAvatar().getMeasuredWidth() / 2;
            xys[1] += seat4.getAvatar().getMeasuredHeight() / 2;
            positions.add(xys);
        }
        if(seat5 != null) {
            int[] xys = new int[2];
            seat5.getAvatar().getLocationOnScreen(xys);
            xys[0] += seat5.getAvatar().getMeasuredWidth() / 2;
            xys[1] += seat5.getAvatar().getMeasuredHeight() / 2;
            positions.add(xys);
        }
        if(seat6 != null) {
            int[] xys = new int[2];
            seat6.getAvatar().getLocationOnScreen(xys);
            xys[0] += seat6.getAvatar().getMeasuredWidth() / 2;
            xys[1] += seat6.getAvatar().getMeasuredHeight() / 2;
            positions.add(xys);
        }

        if(seat7 != null) {
            int[] xys = new int[2];
            seat7.getAvatar().getLocationOnScreen(xys);
            xys[0] += seat7.getAvatar().getMeasuredWidth() / 2;
            xys[1] += seat7.getAvatar().getMeasuredHeight() / 2;
            positions.add(xys);
        }
        return positions;
    }

    /**
     * Forwards the view, the slot index and that slot's seat, read at click time, to the child
     * listener if one is set. The click is tracked either way.
     */
    @SensorsDataInstrumented
    private void dispatchChildClick(View xview, int idx, View v) {
        if (onItemChildClickListener != null) {
            onItemChildClickListener.onItemChildClick(xview, idx, getData(idx));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Used for views of this layout that are not tied to a slot, so the listener gets index -1 and
     * no seat.
     */
    @SensorsDataInstrumented
    private void dispatchChildClickNoPosition(View xview, View v) {
        if (onItemChildClickListener != null) {
            onItemChildClickListener.onItemChildClick(xview, -1, null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void dispatchChildClickAtPosition(View xview, int idx, View v) {
        if (onItemChildClickListener != null) {
            onItemChildClickListener.onItemChildClick(xview, idx, getData(idx));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Looks each id up among this layout's own views, not inside a given slot, and wires it to the
     * no-position dispatcher. Ids that are not found are skipped.
     */
    @Override
    public void addOnClickListener4Child(@IdRes int... childIds) {
        for(int i=0; i<childIds.length;i++) {
            int xid = childIds[i];
            View xview = findViewById(xid);
            if(xview != null) {
                xview.setOnClickListener((v) -> dispatchChildClickNoPosition(xview, v));
            }
        }
    }

    @Override
    public void addOnClickListener4AllSeat(@IdRes int... childIds) {
        // Tries indices 0 through 8; findView returns null for 8 and for destroyed slots, so those
        // are skipped. In each remaining slot, every given child id is looked up and wired with
        // that slot's index.
        for(int k=0; k<9; k++) {
            final SeatView seat = (SeatView) findView(k);
            if (seat == null) continue;
            for(int i=0; i<childIds.length;i++) {
                int xid = childIds[i];
                View xview = seat.getView(xid);
                if(xview != null) {
                    // The loop variable is copied because a lambda can only capture an effectively
                    // final local.
                    int index = k;
                    xview.setOnClickListener((v) -> dispatchChildClickAtPosition(xview, index, v));
                }
            }
        }
    }

    /**
     * Wires the given child ids in one slot only, making a view clickable first if it is not. The
     * slot index is passed as given, and an index outside 0..7 returns without doing anything.
     */
    public void addOnClickListener(int seat, @IdRes int... childrenIds) {
        SeatView _seat = (SeatView) findView(seat);
        if(_seat == null) return;
        for(int i=0; i<childrenIds.length; i++) {
            int xid = childrenIds[i];
            View xview = _seat.getView(xid);
            if(xview != null) {
                if(!xview.isClickable()) xview.setClickable(true);
                xview.setOnClickListener((v) -> dispatchChildClick(xview, seat, v));
            }
        }
    }

    /**
     * Both mahjong updates delegate to MahjongViewHelper, passing this layout.
     */
    @Override
    public void updateMahjongLine(MahjongDetail data) {
        MahjongViewHelper.updateLine(this, data);
    }

    @Override
    public void updateMahjongStatus(MahjongDetail data) {
        MahjongViewHelper.updateStatus(this, data);
    }

    /**
     * The meet procedure and MVP callbacks have empty bodies here.
     */
    @Override
    public void updateMeetProcedure(int procedure, boolean isAnchor) {

    }

    @Override
    public void updateMeetMvp(MeetMvpBean bean) {

    }

}
