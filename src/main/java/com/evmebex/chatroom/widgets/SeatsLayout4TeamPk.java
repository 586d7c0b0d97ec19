/*
 * Shows a team-PK chat room seat panel of ten fixed views: a compere slot, a boss slot and eight
 * regular seats, seat0 to seat7, at layout indexes 0 to 9. Seat data comes from the inherited
 * seats map, read in the order getPositionIterator gives. The running count of that walk picks the
 * view. The same index mapping is repeated in the binding, speaking, lookup, position and click
 * methods, so they must change together. updateSeatViews rebuilds the visible state, publishes the
 * occupied seats to ChatRoomManager and then places an add-seat placeholder. init must run before
 * the other methods, and destory leaves the compere and boss fields null.
 */
package com.evmebex.chatroom.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.bean.SeatPositionBean;
import com.evmebex.android.mahjong.MahjongDetail;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.zeus.AbstractSeatView;
import com.evmebex.role.PermissionTypeEnum;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.chatroom.seat.MahjongViewHelper;
import app.core.chatroom.seat.SeatClickListeners;
import app.core.chatroom.seat.SeatView2;
import app.core.chatroom.manager.ChatRoomManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SeatsLayout4TeamPk extends SeatsLayout {

    /**
     * Holds the occupied seats in layout order, each tagged with a SeatPositionBean. Each
     * updateSeatViews pass clears and refills it, then hands it to ChatRoomManager. It is created
     * in init, so it is null until init has run.
     */
    private ArrayList<Seat> seatsWrapper;

    public SeatsLayout4TeamPk(Context context) {
        super(context);
    }

    public SeatsLayout4TeamPk(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatsLayout4TeamPk(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument View constructor exists only from API 21, so this one is marked for that
     * level.
     */
    @TargetApi(21)
    public SeatsLayout4TeamPk(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Layout index 0; it is bound and reported to item clicks with position -1.
     */
    public SeatView4TeamPkCompere seatCompere; //主持
    /**
     * Layout index 1; it is bound and reported to item clicks with position -2.
     */
    public SeatView4TeamPkBoss seatBoss; //boss
    /**
     * Inflates the team-PK layout with attachToRoot true, so its children become children of this
     * layout, then looks up all ten seat views by id. The casts rely on the layout declaring those
     * view types. seatsWrapper is created here, so updateSeatViews needs init to have run first.
     */
    @Override
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seats_layout_4_teampk, this, true);

        seatCompere = (SeatView4TeamPkCompere) findViewById(R.id.seatCompere);
        seatBoss = (SeatView4TeamPkBoss) findViewById(R.id.seatBoss);
        seat0 = (AbstractSeatView) findViewById(R.id.seat0);
        seat1 = (AbstractSeatView) findViewById(R.id.seat1);
        seat2 = (AbstractSeatView) findViewById(R.id.seat2);
        seat3 = (AbstractSeatView) findViewById(R.id.seat3);
        seat4 = (AbstractSeatView) findViewById(R.id.seat4);
        seat5 = (AbstractSeatView) findViewById(R.id.seat5);
        seat6 = (AbstractSeatView) findViewById(R.id.seat6);
        seat7 = (AbstractSeatView) findViewById(R.id.seat7);

        seatsWrapper = new ArrayList<>();
    }

    /**
     * Rebinds only the views whose member id is in pickedSeatNumbers and leaves the rest
     * untouched; it shows those views but never hides any. index counts every id from the
     * iterator, picked or not, so a picked id keeps its slot in the full order. For example, if it
     * is the fourth id, index is 3 and it lands on seat1 with position 1.
     */
    @Override
    public void notifyDataChanged4SeatIds(List<String> pickedSeatNumbers){
        // Does nothing on a null or empty pick list, or before both the seat map and the manager's
        // seat ids exist.
        if(pickedSeatNumbers == null || pickedSeatNumbers.size() == 0 || seats == null || ChatRoomManager.getInstance().getSeatIds()==null) return;
        Iterator<String> iterator = getPositionIterator();
        int index = 0;
        while (iterator.hasNext()) {
            String memberId = iterator.next();
            if (pickedSeatNumbers.contains(memberId)) {
                Seat seat = seats.get(memberId);
                // Maps layout index to view: 0 is the compere (bind position -1) and 1 is the boss
                // (-2). Indexes 2 to 9 are seat0 to seat7, with bind position index minus 2. Ids
                // past the tenth fall into default and are ignored.
                switch (index) {
                    case 0:
                        if(seatCompere!=null){
                            seatCompere.bindData(-1, seat, true);
                            seatCompere.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        if(seatBoss!=null){
                            seatBoss.bindData(-2,seat);
                            seatBoss.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        if(seat0!=null){
                            seat0.bindData(0,seat);
                            seat0.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 3:
                        if(seat1!=null){
                            seat1.bindData(1,seat);
                            seat1.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        if(seat2!=null){
                            seat2.bindData(2,seat);
                            seat2.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 5:
                        if(seat3!=null){
                            seat3.bindData(3,seat);
                            seat3.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 6:
                        if(seat4!=null){
                            seat4.bindData(4,seat);
                            seat4.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 7:
                        if(seat5!=null){
                            seat5.bindData(5,seat);
                            seat5.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 8:
                        if(seat6!=null){
                            seat6.bindData(6,seat);
                            seat6.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 9:
                        if(seat7!=null){
                            seat7.bindData(7,seat);
                            seat7.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            }
            // Advances for every id, picked or not, so the slot mapping stays aligned with the
            // full order.
            index++;
        }
    }

    /**
     * Maps layout index 0 to 9 to its view with the same scheme as the bind switches; any other
     * index returns null. The compere and boss entries are null after destory.
     */
    @Override
    public SeatView2 findView(int position) {
        switch (position) {
            case 0://主持
                return seatCompere;
            case 1://boss
                return seatBoss;
            case 2:
                return seat0;
            case 3:
                return seat1;
            case 4:
                return seat2;
            case 5:
                return seat3;
            case 6:
                return seat4;
            case 7:
                return seat5;
            case 8:
                return seat6;
            case 9:
                return seat7;
            default:
                return null;
        }
    }

    /**
     * Uses the same index scheme as findView but returns the bound Seat. It calls getData on the
     * view directly, so the views must exist, which means after init and before destory. Indexes
     * outside 0 to 9 give null.
     */
    @Override
    public Seat getData(int position) {
        switch (position) {
            case 0://主持
                return seatCompere.getData();
            case 1://boss
                return seatBoss.getData();
            case 2:
                return seat0.getData();
            case 3:
                return seat1.getData();
            case 4:
                return seat2.getData();
            case 5:
                return seat3.getData();
            case 6:
                return seat4.getData();
            case 7:
                return seat5.getData();
            case 8:
                return seat6.getData();
            case 9:
                return seat7.getData();
            default:
                return null;
        }
    }

    /**
     * Redraws all ten slots. The order matters: the regular seats are hidden first, and then only
     * those the iterator reaches are shown again, so seats that have left disappear. Compere and
     * boss stay visible even when empty. Afterwards the occupied seats are published and the
     * placeholder is placed.
     */
    @Override
    public synchronized void updateSeatViews() {

        if(seatCompere.getVisibility() != View.VISIBLE){
            seatCompere.setVisibility(View.VISIBLE);
        }
        if(seatBoss.getVisibility() != View.VISIBLE){
            seatBoss.setVisibility(View.VISIBLE);
        }
        seat0.setVisibility(View.INVISIBLE);
        seat1.setVisibility(View.INVISIBLE);
        seat2.setVisibility(View.INVISIBLE);
        seat3.setVisibility(View.INVISIBLE);
        seat4.setVisibility(View.INVISIBLE);
        seat5.setVisibility(View.INVISIBLE);
        seat6.setVisibility(View.INVISIBLE);
        seat7.setVisibility(View.INVISIBLE);

        // This early return comes after the hiding. With no seat data, all eight regular seats
        // stay hidden while compere and boss remain shown.
        if(seats==null || ChatRoomManager.getInstance().getSeatIds()==null)
            return;

        // Cleared on every pass so that the published list holds only seats from this pass.
        seatsWrapper.clear();
        Iterator<String> iterator = getPositionIterator();
        int index = 0;
        while (iterator.hasNext()) {
            String seatNumber = iterator.next();
            // This is null when the map has no entry for the id; bindData receives that null and
            // wrapperSeatPosition skips it.
            Seat seat = seats.get(seatNumber);
            switch (index){
                case 0:
                    seatCompere.bindData(-1,seat,true);
                    break;
                case 1:
                    seatBoss.bindData(-2,seat);
                    break;
                case 2:
                    seat0.bindData(0,seat);
                    seat0.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    seat1.bindData(1,seat);
                    seat1.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    seat2.bindData(2,seat);
                    seat2.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    seat3.bindData(3,seat);
                    seat3.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    seat4.bindData(4,seat);
                    seat4.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    seat5.bindData(5,seat);
                    seat5.setVisibility(View.VISIBLE);
                    break;
                case 8:
                    seat6.bindData(6,seat);
                    seat6.setVisibility(View.VISIBLE);
                    break;
                case 9:
                    seat7.bindData(7,seat);
                    seat7.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            // Runs for every index, including those past the tenth, so seatsWrapper can hold seats
            // that have no view.
            wrapperSeatPosition(index,seat);
            index ++;
        }
        // Called after the loop so the manager receives the complete list of occupied seats for
        // this pass.
        ChatRoomManager.getInstance().setSeats(seatsWrapper);
        // Must follow the binding loop, because it binds the placeholder into the regular slot
        // just past the last seat, which the loop leaves hidden.
        addPlusSeatView();
        invalidate();
    }

    /**
     * Returns the top-left screen coordinates of each avatar in layout order 0 to 9, so list index
     * equals layout index. A new array is made per view because the list keeps references; reusing
     * one array would make every entry the same point.
     */
    @Override
    public ArrayList<int[]> getItemPositions() {
        ArrayList<int[]> itemPositions = new ArrayList<>();
        int[] location;
        location = new int[2];
        // getLocationOnScreen fills the array as [x, y].
        seatCompere.getAvatar().getLocationOnScreen(location);
        itemPositions.add(location);
        location = new int[2];
        seatBoss.getAvatar().getLocationOnScreen(location);
        itemPositions.add(location);
        location = new int[2];
        seat0.getAvatar().getLocationOnScreen(location);
        itemPositions.add(location);
        location = new int[2];
        seat1.getAvatar().getLocationOnScreen(location);
        itemPositions.add(location);
        location = new int[2];
        seat2.getAvatar().getLocationOnScreen(location);
        itemPositions.add(location);
        location = new int[2];
        seat3.getAvatar().getLocationOnScreen(location);
        itemPositions.add(location);
        location = new int[2];
        seat4.getAvatar().getLocationOnScreen(location);
        itemPositions.add(location);
        location = new int[2];
        seat5.getAvatar().getLocationOnScreen(location);
        itemPositions.add(location);
        location = new int[2];
        seat6.getAvatar().getLocationOnScreen(location);
        itemPositions.add(location);
        location = new int[2];
        seat7.getAvatar().getLocationOnScreen(location);
        itemPositions.add(location);

        return itemPositions;
    }

    /**
     * Returns an anchor point per avatar in layout order: x is the horizontal centre and y the
     * bottom edge, since the full measured height is added. For example, an avatar at screen (100,
     * 200) measuring 60 by 60 gives (130, 260). Before the views are measured, width and height
     * are 0 and the result equals getItemPositions.
     */
    @Override
    public ArrayList<int[]> getItemCenterPositions() {
        ArrayList<int[]> itemPositions = new ArrayList<>();

        int[] location;
        location = new int[2];
        seatCompere.getAvatar().getLocationOnScreen(location);
        // Integer division, so an odd width of 61 adds 30.
        location[0] = location[0] + seatCompere.getAvatar().getMeasuredWidth() / 2;
        location[1] = location[1] + seatCompere.getAvatar().getMeasuredHeight();
        itemPositions.add(location);
        location = new int[2];
        seatBoss.getAvatar().getLocationOnScreen(location);
        location[0] = location[0] + seatBoss.getAvatar().getMeasuredWidth() / 2;
        location[1] = location[1] + seatBoss.getAvatar().getMeasuredHeight();
        itemPositions.add(location);

        location = new int[2];
        seat0.getAvatar().getLocationOnScreen(location);
        location[0] = location[0] + seat0.getAvatar().getMeasuredWidth() / 2;
        location[1] = location[1] + seat0.getAvatar().getMeasuredHeight();
        itemPositions.add(location);

        location = new int[2];
        seat1.getAvatar().getLocationOnScreen(location);
        location[0] = location[0] + seat1.getAvatar().getMeasuredWidth() / 2;
        location[1] = location[1] + seat1.getAvatar().getMeasuredHeight();
        itemPositions.add(location);

        location = new int[2];
        seat2.getAvatar().getLocationOnScreen(location);
        location[0] = location[0] + seat2.getAvatar().getMeasuredWidth() / 2;
        location[1] = location[1] + seat2.getAvatar().getMeasuredHeight();
        itemPositions.add(location);

        location = new int[2];
        seat3.getAvatar().getLocationOnScreen(location);
        location[0] = location[0] + seat3.getAvatar().getMeasuredWidth() / 2;
        location[1] = location[1] + seat3.getAvatar().getMeasuredHeight();
        itemPositions.add(location);

        location = new int[2];
        seat4.getAvatar().getLocationOnScreen(location);
        location[0] = location[0] + seat4.getAvatar().getMeasuredWidth() / 2;
        location[1] = location[1] + seat4.getAvatar().getMeasuredHeight();
        itemPositions.add(location);

        location = new int[2];
        seat5.getAvatar().getLocationOnScreen(location);
        location[0] = location[0] + seat5.getAvatar().getMeasuredWidth() / 2;
        location[1] = location[1] + seat5.getAvatar().getMeasuredHeight();
        itemPositions.add(location);

        location = new int[2];
        seat6.getAvatar().getLocationOnScreen(location);
        location[0] = location[0] + seat6.getAvatar().getMeasuredWidth() / 2;
        location[1] = location[1] + seat6.getAvatar().getMeasuredHeight();
        itemPositions.add(location);

        location = new int[2];
        seat7.getAvatar().getLocationOnScreen(location);
        location[0] = location[0] + seat7.getAvatar().getMeasuredWidth() / 2;
        location[1] = location[1] + seat7.getAvatar().getMeasuredHeight();
        itemPositions.add(location);

        return itemPositions;
    }


    /**
     * Drawing of the mahjong line is left to MahjongViewHelper, given this layout; this class
     * keeps no mahjong state.
     */
    @Override
    public void updateMahjongLine(MahjongDetail mahjongInfo) {
        MahjongViewHelper.updateLine(this, mahjongInfo);
    }

    /**
     * Status updates are likewise handed to MahjongViewHelper with this layout.
     */
    @Override
    public void updateMahjongStatus(MahjongDetail mahjongInfo) {
        MahjongViewHelper.updateStatus(this, mahjongInfo);
    }

    /**
     * Tags an occupied seat with its position and label and adds it to seatsWrapper. Null seats
     * and seats with no user are skipped, so the list holds only occupied seats. Index 0 becomes
     * (-1, "主持"), index 1 becomes (-2, "Boss"), and any other index i becomes (i - 1, the text of
     * i - 1). Regular positions here therefore start at 1: layout index 2, the seat0 view bound
     * with 0, gets position 1, and index 9 gets 8.
     */
    private void wrapperSeatPosition(int positon, Seat seat) {
        if(seat != null && !seat.isNoUser()) {
            if(positon == 0) {
                seat.setSeatPositionBean(new SeatPositionBean(-1,"主持"));
            } else if(positon == 1) {
                seat.setSeatPositionBean(new SeatPositionBean(-2,"Boss"));
            } else {
                // String concatenation turns the number into its label, so index 5 yields (4,
                // "4").
                seat.setSeatPositionBean(new SeatPositionBean(positon - 1,(positon - 1) + ""));
            }
            seatsWrapper.add(seat);
        }
    }

    /**
     * Updates the speaking state of each slot for one seat. For each id the seat is looked up and
     * passed, with its view, the speaking seat and st, to the inherited doSpeaking. It needs a
     * non-empty seat map and non-empty manager seat ids.
     */
    @Override
    public synchronized void notifySpeaking(Seat speakingSeat, boolean st) {
        if(seats == null || seats.size() <= 0 || ChatRoomManager.getInstance().getSeatIds() == null || ChatRoomManager.getInstance().getSeatIds().size() <= 0) return;
        Iterator<String> iterator = getPositionIterator();
        int index = 0;
        while (iterator.hasNext()) {
            String memberId = iterator.next();
            // A null id is skipped before index++ runs, so it uses no slot. Ids after it map one
            // slot earlier than in updateSeatViews, which does not skip nulls.
            if(memberId == null)continue;
            Seat seat = seats.get(memberId);

            switch (index){
                case 0:
                    //主持
                    doSpeaking(speakingSeat,seat, seatCompere, st);
                    break;
                case 1:
                    //boss
                    doSpeaking(speakingSeat,seat, seatBoss, st);
                    break;
                case 2:
                    doSpeaking(speakingSeat,seat, seat0, st);
                    break;
                case 3:
                    doSpeaking(speakingSeat,seat, seat1, st);
                    break;
                case 4:
                    doSpeaking(speakingSeat,seat, seat2, st);
                    break;
                case 5:
                    doSpeaking(speakingSeat,seat, seat3, st);
                    break;
                case 6:
                    doSpeaking(speakingSeat,seat, seat4, st);
                    break;
                case 7:
                    doSpeaking(speakingSeat,seat, seat5, st);
                    break;
                case 8:
                    doSpeaking(speakingSeat,seat, seat6, st);
                    break;
                case 9:
                    doSpeaking(speakingSeat,seat, seat7, st);
                    break;
                default:
                    break;
            }
            index++;
        }
        // Redraws once, after every slot has been updated.
        invalidate();
    }

    /**
     * Takes a list of speaking ids instead. Each slot's member id and the list go to the inherited
     * doSpeaking, so no seat lookup happens here. The guards and index mapping match the other
     * notifySpeaking.
     */
    @Override
    public synchronized void notifySpeaking(List<String> speakingSeat) {
        if(seats == null || seats.size() <= 0 || ChatRoomManager.getInstance().getSeatIds() == null || ChatRoomManager.getInstance().getSeatIds().size() <= 0) return;
        Iterator<String> iterator = getPositionIterator();
        int index = 0;
        while (iterator.hasNext()) {
            String memberId = iterator.next();
            // As in the other overload, a null id does not advance index.
            if(memberId == null)continue;
            switch (index){
                case 0:
                    //主持
                    doSpeaking(memberId,speakingSeat, seatCompere);
                    break;
                case 1:
                    //boss
                    doSpeaking(memberId,speakingSeat, seatBoss);
                    break;
                case 2:
                    doSpeaking(memberId,speakingSeat, seat0);
                    break;
                case 3:
                    doSpeaking(memberId,speakingSeat, seat1);
                    break;
                case 4:
                    doSpeaking(memberId,speakingSeat, seat2);
                    break;
                case 5:
                    doSpeaking(memberId,speakingSeat, seat3);
                    break;
                case 6:
                    doSpeaking(memberId,speakingSeat, seat4);
                    break;
                case 7:
                    doSpeaking(memberId,speakingSeat, seat5);
                    break;
                case 8:
                    doSpeaking(memberId,speakingSeat, seat6);
                    break;
                case 9:
                    doSpeaking(memberId,speakingSeat, seat7);
                    break;
                default:
                    break;
            }
            index++;
        }
        invalidate();
    }

    /**
     * Stores the listener and wires each of the ten views to a handler that reports its bind
     * position: -1 for the compere, -2 for the boss, 0 to 7 for the regular seats. A null listener
     * clears the click listener of each view that exists. A non-null one dereferences all ten
     * views, so it must be called after init and before destory.
     */
    @Override
    public synchronized void setOnItemClickListener(SeatClickListeners.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        if (onItemClickListener == null) {
            if (seatCompere != null)
                seatCompere.setOnClickListener(null);
            if (seatBoss != null)
                seatBoss.setOnClickListener(null);
            if (seat0 != null)
                seat0.setOnClickListener(null);
            if (seat1 != null)
                seat1.setOnClickListener(null);
            if (seat2 != null)
                seat2.setOnClickListener(null);
            if (seat3 != null)
                seat3.setOnClickListener(null);
            if (seat4 != null)
                seat4.setOnClickListener(null);
            if (seat5 != null)
                seat5.setOnClickListener(null);
            if (seat6 != null)
                seat6.setOnClickListener(null);
            if (seat7 != null)
                seat7.setOnClickListener(null);
        } else {
            // Each lambda captures the listener passed in, not the field, so assigning the field
            // alone does not change these views; calling this method again rebinds them.
            seatCompere.setOnClickListener(v -> onCompereClick(onItemClickListener, v));
            seatBoss.setOnClickListener(v -> onBossClick(onItemClickListener, v));
            seat0.setOnClickListener(v -> onSeat0Click(onItemClickListener, v));
            seat1.setOnClickListener(v -> onSeat1Click(onItemClickListener, v));
            seat2.setOnClickListener(v -> onSeat2Click(onItemClickListener, v));
            seat3.setOnClickListener(v -> onSeat3Click(onItemClickListener, v));
            seat4.setOnClickListener(v -> onSeat4Click(onItemClickListener, v));
            seat5.setOnClickListener(v -> onSeat5Click(onItemClickListener, v));
            seat6.setOnClickListener(v -> onSeat6Click(onItemClickListener, v));
            seat7.setOnClickListener(v -> onSeat7Click(onItemClickListener, v));
        }
    }

    /**
     * Calls the superclass setter first, then stores the listener and wires long-click handlers on
     * compere and boss only, reporting -1 and -2. In both branches each view is null-checked.
     */
    @Override
    public synchronized void setOnItemLongClickListener(SeatClickListeners.OnItemLongClickListener onItemLongClickListener) {
        super.setOnItemLongClickListener(onItemLongClickListener);
        this.onItemLongClickListener = onItemLongClickListener;
        if (onItemLongClickListener == null) {
            if (seatCompere != null)
                seatCompere.setOnLongClickListener(null);
            if (seatBoss != null)
                seatBoss.setOnLongClickListener(null);
        } else {
            if (seatCompere != null)
                seatCompere.setOnLongClickListener(v -> onCompereLongClick(onItemLongClickListener, v));
            if (seatBoss != null)
                seatBoss.setOnLongClickListener(v -> onBossLongClick(onItemLongClickListener, v));
        }
    }

    /**
     * Reports position -1 with the compere's bound seat, then records the click with the Sensors
     * Data tracker. If the view field is null the listener is skipped, but tracking still runs.
     */
    @SensorsDataInstrumented
    private void onCompereClick(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        if (seatCompere != null)
            onItemClickListener.onItemClick(seatCompere, -1, seatCompere.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Boss counterpart, reporting position -2.
     */
    @SensorsDataInstrumented
    private void onBossClick(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        if (seatBoss != null)
            onItemClickListener.onItemClick(seatBoss, -2, seatBoss.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The regular seat handlers report the same 0 to 7 position used in bindData, not the layout
     * index.
     */
    @SensorsDataInstrumented
    private void onSeat0Click(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        if (seat0 != null)
            onItemClickListener.onItemClick(seat0, 0, seat0.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSeat1Click(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        if (seat1 != null)
            onItemClickListener.onItemClick(seat1, 1, seat1.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSeat2Click(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        if (seat2 != null)
            onItemClickListener.onItemClick(seat2, 2, seat2.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSeat3Click(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        if (seat3 != null)
            onItemClickListener.onItemClick(seat3, 3, seat3.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSeat4Click(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        if (seat4 != null)
            onItemClickListener.onItemClick(seat4, 4, seat4.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSeat5Click(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        if (seat5 != null)
            onItemClickListener.onItemClick(seat5, 5, seat5.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSeat6Click(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        if (seat6 != null)
            onItemClickListener.onItemClick(seat6, 6, seat6.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSeat7Click(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        if (seat7 != null)
            onItemClickListener.onItemClick(seat7, 7, seat7.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Returns the listener's answer, which Android treats as consumed; true stops the long press
     * from also firing a click. A null compere view passes null data instead of calling getData.
     */
    private boolean onCompereLongClick(SeatClickListeners.OnItemLongClickListener onItemLongClickListener, View v) {
        return onItemLongClickListener.onItemLongClick(seatCompere, -1, seatCompere == null ? null : seatCompere.getData());
    }

    /**
     * Boss counterpart, using position -2.
     */
    private boolean onBossLongClick(SeatClickListeners.OnItemLongClickListener onItemLongClickListener, View v) {
        return onItemLongClickListener.onItemLongClick(seatBoss, -2, seatBoss == null ? null : seatBoss.getData());
    }

    /**
     * Attaches a click handler to the given child ids in each of the ten views, by layout index 0
     * to 9. Unlike item clicks, the index dispatched is the layout index: compere 0, boss 1, seat0
     * 2. getData resolves the data with that same index. Child ids a view lacks are skipped, and
     * calling this again replaces the earlier handler on each child.
     */
    @Override
    public void addOnClickListener4AllSeat(@IdRes int... viewIds) {
        for (int index = 0; index < 10; index++) {
            // findView's result is cast to SeatView to reach getView; the loop bound of 10 matches
            // findView's range.
            SeatView view = (SeatView) findView(index);
            for (int viewId : viewIds) {
                if (view != null) {
                    View childView = view.getView(viewId);
                    if (childView != null) {
                        // Copied into an effectively final local so that the lambda can capture
                        // the current index.
                        int finalIndex = index;
                        childView.setOnClickListener(v -> {
                            dispatchItemChildClick(childView, finalIndex, v);
                        });
                    }
                }
            }
        }
    }



    /**
     * Sends the child click with the layout index and that slot's data, but only when a child
     * listener is set; tracking runs either way. view is the registered child and view1 the view
     * that received the click.
     */
    @SensorsDataInstrumented
    private void dispatchItemChildClick(View view, int index, View view1) {
        if (onItemChildClickListener != null)
            onItemChildClickListener.onItemChildClick(view, index, getData(index));
        SensorsDataAutoTrackHelper.trackViewOnClick(view1);
    }

    /**
     * Shows the add-seat placeholder only to users with the OpenOrCloseMic permission and only
     * when there are fewer than ten seat entries. The seat count picks the slot: with size
     * entries, layout index size is taken as the first free one. So size 2 puts it on seat0 and
     * size 9 on seat7. With size 0 or 1 that slot would be the compere or boss, which never get
     * it; default skips those.
     */
    @Override
    public synchronized void addPlusSeatView() {
        if (!ChatRoomManager.hasPermission(PermissionTypeEnum.OpenOrCloseMic))
            return;

        // A null map counts as zero seats.
        int size = seats == null ? 0 : seats.size();
        // Integer.valueOf(10) unboxes, so this is size >= 10, and a full panel gets no
        // placeholder.
        if (size >= Integer.valueOf(10))
            return;
        // A fresh placeholder is made on each call, so no Seat object is shared between calls.
        Seat plusSeat = new Seat();
        // type 99 marks the "add seat" placeholder
        plusSeat.setType(99);
        switch (size) {
            case 2:
                seat0.bindData(0, plusSeat);
                seat0.setVisibility(View.VISIBLE);
                break;
            case 3:
                seat1.bindData(1, plusSeat);
                seat1.setVisibility(View.VISIBLE);
                break;
            case 4:
                seat2.bindData(2, plusSeat);
                seat2.setVisibility(View.VISIBLE);
                break;
            case 5:
                seat3.bindData(3, plusSeat);
                seat3.setVisibility(View.VISIBLE);
                break;
            case 6:
                seat4.bindData(4, plusSeat);
                seat4.setVisibility(View.VISIBLE);
                break;
            case 7:
                seat5.bindData(5, plusSeat);
                seat5.setVisibility(View.VISIBLE);
                break;
            case 8:
                seat6.bindData(6, plusSeat);
                seat6.setVisibility(View.VISIBLE);
                break;
            case 9:
                seat7.bindData(7, plusSeat);
                seat7.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Tears down in order: superclass cleanup first, then the compere and boss views are destroyed
     * and their fields nulled, then animations and child views are removed. Any exception from
     * those last two steps is printed and swallowed, so teardown finishes. After this, methods
     * that use compere or boss without a null check, such as getData, updateSeatViews and
     * getItemPositions, must not be called.
     */
    @Override
    public synchronized void destory() {
        super.destory();
        if (seatCompere != null) {
            seatCompere.destory();
            seatCompere = null;
        }
        if (seatBoss != null) {
            seatBoss.destory();
            seatBoss = null;
        }
        try {
            clearAnimation();
            removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
