/*
 * Lays out a host seat plus eight numbered seats and keeps them in step with the room's seat data.
 * updateSeatViews walks the ordered ids from getPositionIterator. It binds the first id to the
 * host view and each later id to the next seat view, and records occupied seats with position
 * labels in seatsWrapper. It then hands that list to ChatRoomManager and lets addPlusSeatView fill
 * the next free slot. The data-change and speaking methods walk the same iterator to reach the
 * view for each index. init must run first because it looks up the views and creates seatsWrapper.
 */
package com.evmebex.chatroom.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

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

public class SeatsLayout4Order extends SeatsLayout{
    /**
     * Occupied seats from the last updateSeatViews pass, each tagged with a SeatPositionBean; the
     * list is cleared and refilled on every pass and then given to
     * ChatRoomManager.updateSeatPositions.
     */
    private ArrayList<Seat> seatsWrapper;
    /**
     * View for the host seat, reached as position 0 and bound with seat index -1; seat0 to seat7
     * are inherited fields assigned in init.
     */
    public SeatView4OrderCompere seatCompere;

    public SeatsLayout4Order(Context context) {
        super(context);
    }

    public SeatsLayout4Order(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatsLayout4Order(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public SeatsLayout4Order(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init() {
        // The inflated children are attached under this layout, so the findViewById calls below
        // can find the nine seat views by id.
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seats_layout_4_order, this, true);
        seatCompere = findViewById(R.id.seatCompere);
        seat0 = findViewById(R.id.seat0);
        seat1 = findViewById(R.id.seat1);
        seat2 = findViewById(R.id.seat2);
        seat3 = findViewById(R.id.seat3);
        seat4 = findViewById(R.id.seat4);
        seat5 = findViewById(R.id.seat5);
        seat6 = findViewById(R.id.seat6);
        seat7 = findViewById(R.id.seat7);
        // updateSeatViews clears this list without a null check, so init must have run before it.
        seatsWrapper = new ArrayList<>();
    }

    @Override
    public SeatView2 findView(int seatPos) {
        // Position 0 is the host view and position n from 1 to 8 is seat view n-1, e.g. 3 returns
        // seat2; anything else returns null.
        switch (seatPos){
            case 0:
                return seatCompere;
            case 1:
                return seat0;
            case 2:
                return seat1;
            case 3:
                return seat2;
            case 4:
                return seat3;
            case 5:
                return seat4;
            case 6:
                return seat5;
            case 7:
                return seat6;
            case 8:
                return seat7;
            default:
                return null;
        }
    }

    @Override
    public ArrayList<int[]> getItemPositions() {
        // Nine entries in fixed order, host first and then seat0 to seat7, each the avatar's
        // top-left corner in screen pixels as filled by getLocationOnScreen; hidden seats are
        // included too.
        ArrayList<int[]> positions = new ArrayList<>();
        int[] position = new int[2];
        seatCompere.getAvatar().getLocationOnScreen(position);
        positions.add(position);

        int[] position0 = new int[2];
        seat0.getAvatar().getLocationOnScreen(position0);
        positions.add(position0);

        int[] position1 = new int[2];
        seat1.getAvatar().getLocationOnScreen(position1);
        positions.add(position1);

        int[] position2 = new int[2];
        seat2.getAvatar().getLocationOnScreen(position2);
        positions.add(position2);

        int[] position3 = new int[2];
        seat3.getAvatar().getLocationOnScreen(position3);
        positions.add(position3);

        int[] position4 = new int[2];
        seat4.getAvatar().getLocationOnScreen(position4);
        positions.add(position4);

        int[] position5 = new int[2];
        seat5.getAvatar().getLocationOnScreen(position5);
        positions.add(position5);

        int[] position6 = new int[2];
        seat6.getAvatar().getLocationOnScreen(position6);
        positions.add(position6);

        int[] position7 = new int[2];
        seat7.getAvatar().getLocationOnScreen(position7);
        positions.add(position7);
        return positions;
    }

    @Override
    public ArrayList<int[]> getItemCenterPositions() {
        ArrayList<int[]> positions = new ArrayList<>();
        int[] position = new int[2];
        seatCompere.getAvatar().getLocationOnScreen(position);
        // Offsets the corner by half the avatar's measured size: an avatar at (100, 200) measuring
        // 80x80 gives (140, 240). Before a measure pass the measured size is 0, so the corner
        // comes back unchanged.
        position[0] = position[0]+seatCompere.getAvatar().getMeasuredWidth()/2;
        position[1] = position[1]+seatCompere.getAvatar().getMeasuredHeight()/2;
        positions.add(position);

        int[] position0 = new int[2];
        seat0.getAvatar().getLocationOnScreen(position0);
        position0[0] = position0[0]+seat0.getAvatar().getMeasuredWidth()/2;
        position0[1] = position0[1]+seat0.getAvatar().getMeasuredHeight()/2;
        positions.add(position0);

        int[] position1 = new int[2];
        seat1.getAvatar().getLocationOnScreen(position1);
        position1[0] = position1[0]+seat1.getAvatar().getMeasuredWidth()/2;
        position1[1] = position1[1]+seat1.getAvatar().getMeasuredHeight()/2;
        positions.add(position1);

        int[] position2 = new int[2];
        seat2.getAvatar().getLocationOnScreen(position2);
        position2[0] = position2[0]+seat2.getAvatar().getMeasuredWidth()/2;
        position2[1] = position2[1]+seat2.getAvatar().getMeasuredHeight()/2;
        positions.add(position2);

        int[] position3 = new int[2];
        seat3.getAvatar().getLocationOnScreen(position3);
        position3[0] = position3[0]+seat3.getAvatar().getMeasuredWidth()/2;
        position3[1] = position3[1]+seat3.getAvatar().getMeasuredHeight()/2;
        positions.add(position3);

        int[] position4 = new int[2];
        seat4.getAvatar().getLocationOnScreen(position4);
        position4[0] = position4[0]+seat4.getAvatar().getMeasuredWidth()/2;
        position4[1] = position4[1]+seat4.getAvatar().getMeasuredHeight()/2;
        positions.add(position4);

        int[] position5 = new int[2];
        seat5.getAvatar().getLocationOnScreen(position5);
        position5[0] = position5[0]+seat5.getAvatar().getMeasuredWidth()/2;
        position5[1] = position5[1]+seat5.getAvatar().getMeasuredHeight()/2;
        positions.add(position5);

        int[] position6 = new int[2];
        seat6.getAvatar().getLocationOnScreen(position6);
        position6[0] = position6[0]+seat6.getAvatar().getMeasuredWidth()/2;
        position6[1] = position6[1]+seat6.getAvatar().getMeasuredHeight()/2;
        positions.add(position6);

        int[] position7 = new int[2];
        seat7.getAvatar().getLocationOnScreen(position7);
        position7[0] = position7[0]+seat7.getAvatar().getMeasuredWidth()/2;
        position7[1] = position7[1]+seat7.getAvatar().getMeasuredHeight()/2;
        positions.add(position7);
        return positions;
    }

    @Override
    public synchronized void updateSeatViews() {
        // Hides seat1 to seat7 first so that slots the loop below does not re-bind stay hidden;
        // the host view and seat0 are not hidden here and keep what they showed before.
        seat1.setVisibility(INVISIBLE);
        seat2.setVisibility(INVISIBLE);
        seat3.setVisibility(INVISIBLE);
        seat4.setVisibility(INVISIBLE);
        seat5.setVisibility(INVISIBLE);
        seat6.setVisibility(INVISIBLE);
        seat7.setVisibility(INVISIBLE);

        // This return comes after the hiding, so with no seat data only the host view and seat0
        // can remain visible.
        if (seats == null || ChatRoomManager.getInstance().getSeatIdList() == null) {
            return;
        }
        seatsWrapper.clear();
        // getPositionIterator comes from the superclass and yields the ids whose order decides
        // which view each user gets; every lookup in this class relies on the same order.
        Iterator<String> it = getPositionIterator();
        String userId;

        Seat user;
        // Here i advances for every id, null included, so the i-th id always goes to the i-th
        // slot; ids past the ninth are not drawn but are still passed to wrapperSeatPosition.
        for (int i = 0; it.hasNext(); i++) {
            userId = it.next();
            // bindData gets whatever seats returns for the id, including null; wrapperSeatPosition
            // then drops null or empty seats from the list.
            user = seats.get(userId);

            switch (i) {
                case 0:
                    // The host view is bound with seat index -1, and every later case binds seat
                    // view k with index k = i - 1, e.g. i = 3 binds seat2 with index 2.
                    seatCompere.bindData(-1,user);
                    seatCompere.setVisibility(VISIBLE);
                    break;
                case 1:
                    seat0.bindData(0,user);
                    seat0.setVisibility(VISIBLE);
                    break;
                case 2:
                    seat1.bindData(1,user);
                    seat1.setVisibility(VISIBLE);
                    break;
                case 3:
                    seat2.bindData(2,user);
                    seat2.setVisibility(VISIBLE);
                    break;
                case 4:
                    seat3.bindData(3,user);
                    seat3.setVisibility(VISIBLE);
                    break;
                case 5:
                    seat4.bindData(4,user);
                    seat4.setVisibility(VISIBLE);
                    break;
                case 6:
                    seat5.bindData(5, user);
                    seat5.setVisibility(VISIBLE);
                    break;
                case 7:
                    seat6.bindData(6,user);
                    seat6.setVisibility(VISIBLE);
                    break;
                case 8:
                    seat7.bindData(7,user);
                    seat7.setVisibility(VISIBLE);
                    break;
                default:
                    break;
            }
            wrapperSeatPosition(i, user);
        }

        // The position list is published before the placeholder is added, so the placeholder seat
        // never appears in it; invalidate then asks for a redraw.
        ChatRoomManager.getInstance().updateSeatPositions(seatsWrapper);
        addPlusSeatView();
        invalidate();
    }

    // The first position is the host seat (-1); occupied seats are collected into seatsWrapper.
    private void wrapperSeatPosition(int i,Seat userInfo){
        // Null seats and seats whose isNoUser is true are left out of the position list.
        if (userInfo == null || userInfo.isNoUser()) return;
        if (i==0){
            userInfo.setSeatPositionBean(new SeatPositionBean(-1,"主持"));
        }else{
            // Bean numbers follow the iteration index, not the bindData index: i = 3 gets
            // SeatPositionBean(3, "3") even though its view seat2 was bound with index 2.
            userInfo.setSeatPositionBean(new SeatPositionBean(i,i+""));
        }
        seatsWrapper.add(userInfo);
    }

    @Override
    public synchronized void addPlusSeatView() {
        // Only users holding the OpenOrCloseMic permission get the placeholder; for anyone else
        // the layout shows only what updateSeatViews bound.
        if (!ChatRoomManager.hasPermission(PermissionTypeEnum.OpenOrCloseMic)) {
            return;
        }
        // The number of entries in seats picks the slot: size 2 goes to seat1 and size n to seat
        // view n-1. Sizes 0 and 1 add nothing, and the check below stops sizes of 9 or more. If 5
        // entries fill the host view and seat0 to seat3, the placeholder goes to seat4.
        int size = seats == null ? 0 : seats.size();
        if (size < 9) {
            // Placeholder seat shown in the first free slot
            Seat userInfo = new Seat();
            // A fresh Seat is built on each call, and only the view is bound to it; nothing stores
            // it in seats or seatsWrapper.
            userInfo.setType(99);
            switch (size) {
                case 2:
                    seat1.bindData(1, userInfo);
                    seat1.setVisibility(VISIBLE);
                    break;
                case 3:
                    seat2.bindData(2, userInfo);
                    seat2.setVisibility(VISIBLE);
                    break;
                case 4:
                    seat3.bindData(3, userInfo);
                    seat3.setVisibility(VISIBLE);
                    break;
                case 5:
                    seat4.bindData(4, userInfo);
                    seat4.setVisibility(VISIBLE);
                    break;
                case 6:
                    seat5.bindData(5, userInfo);
                    seat5.setVisibility(VISIBLE);
                    break;
                case 7:
                    seat6.bindData(6, userInfo);
                    seat6.setVisibility(VISIBLE);
                    break;
                case 8:
                    seat7.bindData(7, userInfo);
                    seat7.setVisibility(VISIBLE);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void notifyDataChanged4SeatIds(List<String> seatIds) {
        // Nothing is rebound when the id list is null or empty or when seat data is missing.
        if (seatIds == null || seatIds.size() == 0 || seats == null || ChatRoomManager.getInstance().getSeatIdList() == null) {
            return;
        }
        Iterator<String> it = getPositionIterator();
        String userId;
        Seat u = null;
        // Only positions whose id is in seatIds are rebound. The other positions, the hidden
        // state, seatsWrapper and the placeholder are left as they are, and no redraw is requested
        // here.
        for (int i = 0; it.hasNext(); i++) {
            userId = it.next();
            if (seatIds.contains(userId)) {
                u = seats.get(userId);
                switch (i) {
                    case 0:
                        // Each view is null-checked before binding, and the indices match
                        // updateSeatViews: -1 for the host and i - 1 for the seat views.
                        if (seatCompere != null) {
                            seatCompere.bindData(-1, u);
                            seatCompere.setVisibility(VISIBLE);
                        }
                        break;
                    case 1:
                        if (seat0 != null) {
                            seat0.bindData(0, u);
                            seat0.setVisibility(VISIBLE);
                        }
                        break;
                    case 2:
                        if (seat1 != null) {
                            seat1.bindData(1, u);
                            seat1.setVisibility(VISIBLE);
                        }
                        break;
                    case 3:
                        if (seat2 != null) {
                            seat2.bindData(2, u);
                            seat2.setVisibility(VISIBLE);
                        }
                        break;
                    case 4:
                        if (seat3 != null) {
                            seat3.bindData(3, u);
                            seat3.setVisibility(VISIBLE);
                        }
                        break;
                    case 5:
                        if (seat4 != null) {
                            seat4.bindData(4, u);
                            seat4.setVisibility(VISIBLE);
                        }
                        break;
                    case 6:
                        if (seat5 != null) {
                            seat5.bindData(5, u);
                            seat5.setVisibility(VISIBLE);
                        }
                        break;
                    case 7:
                        if (seat6 != null) {
                            seat6.bindData(6, u);
                            seat6.setVisibility(VISIBLE);
                        }
                        break;
                    case 8:
                        if (seat7 != null) {
                            seat7.bindData(7, u);
                            seat7.setVisibility(VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public synchronized void notifySpeaking(Seat user, boolean isStart) {
        // Returns without a redraw when seats or the seat id list is null or empty.
        if (seats == null || seats.size() <= 0 || ChatRoomManager.getInstance().getSeatIdList() == null || ChatRoomManager.getInstance().getSeatIdList().size() <= 0) {
            return;
        }
        String userId;
        Seat u = null;
        Iterator<String> it = getPositionIterator();
        // i counts only non-null ids, while updateSeatViews counts every id; when the iterator
        // yields no null ids, both methods reach the same view for each position.
        int i = 0;
        while (it.hasNext()) {
            userId = it.next();
            // a null position does not advance the seat index
            if (userId == null) {
                continue;
            }
            u = seats.get(userId);
            switch (i) {
                case 0:
                    // doSpeaking is passed the user the event is about, the seat's current
                    // occupant and that seat's view; positions past the ninth reach no view.
                    doSpeaking(user, u, seatCompere, isStart);
                    break;
                case 1:
                    doSpeaking(user, u, seat0, isStart);
                    break;
                case 2:
                    doSpeaking(user, u, seat1, isStart);
                    break;
                case 3:
                    doSpeaking(user, u, seat2, isStart);
                    break;
                case 4:
                    doSpeaking(user, u, seat3, isStart);
                    break;
                case 5:
                    doSpeaking(user, u, seat4, isStart);
                    break;
                case 6:
                    doSpeaking(user, u, seat5, isStart);
                    break;
                case 7:
                    doSpeaking(user, u, seat6, isStart);
                    break;
                case 8:
                    doSpeaking(user, u, seat7, isStart);
                    break;
                default:
                    break;
            }
            i++;
        }
        // One redraw is requested after the loop has visited every position.
        invalidate();
    }

    @Override
    public synchronized void notifySpeaking(List<String> userIds) {
        if (seats == null || seats.size() <= 0 || ChatRoomManager.getInstance().getSeatIdList() == null || ChatRoomManager.getInstance().getSeatIdList().size() <= 0) {
            return;
        }
        String userId;
        Iterator<String> it = getPositionIterator();
        int i = 0;
        while (it.hasNext()) {
            userId = it.next();
            // a null position does not advance the seat index
            if (userId == null) {
                continue;
            }
            switch (i) {
                case 0:
                    // This overload passes the id at this position and the whole userIds list
                    // instead of Seat objects; seats is only read in the emptiness check above.
                    doSpeaking(userId, userIds, seatCompere);
                    break;
                case 1:
                    doSpeaking(userId, userIds, seat0);
                    break;
                case 2:
                    doSpeaking(userId, userIds, seat1);
                    break;
                case 3:
                    doSpeaking(userId, userIds, seat2);
                    break;
                case 4:
                    doSpeaking(userId, userIds, seat3);
                    break;
                case 5:
                    doSpeaking(userId, userIds, seat4);
                    break;
                case 6:
                    doSpeaking(userId, userIds, seat5);
                    break;
                case 7:
                    doSpeaking(userId, userIds, seat6);
                    break;
                case 8:
                    doSpeaking(userId, userIds, seat7);
                    break;
                default:
                    break;
            }
            i++;
        }
        invalidate();
    }

    @Override
    public synchronized void setOnItemClickListener(SeatClickListeners.OnItemClickListener l) {
        // The listener is stored in the inherited field first; a null listener removes the click
        // handlers from all nine views.
        this.onItemClickListener = l;
        if(l == null){
            seatCompere.setOnClickListener(null);
            seat0.setOnClickListener(null);
            seat1.setOnClickListener(null);
            seat2.setOnClickListener(null);
            seat3.setOnClickListener(null);
            seat4.setOnClickListener(null);
            seat5.setOnClickListener(null);
            seat6.setOnClickListener(null);
            seat7.setOnClickListener(null);
        }else{
            // Each lambda captures l, so switching listeners means calling this method again; the
            // handlers report -1 for the host and 0 to 7 for the seat views, the same indices
            // given to bindData.
            seatCompere.setOnClickListener(v -> {
                onSeatCompereClick(l,v);
            });
            seat0.setOnClickListener(v -> {
                onSeat0Click(l,v);
            });
            seat1.setOnClickListener(v -> {
                onSeat1Click(l,v);
            });
            seat2.setOnClickListener(v -> {
                onSeat2Click(l,v);
            });
            seat3.setOnClickListener(v -> {
                onSeat3Click(l,v);
            });
            seat4.setOnClickListener(v -> {
                onSeat4Click(l,v);
            });
            seat5.setOnClickListener(v -> {
                onSeat5Click(l,v);
            });
            seat6.setOnClickListener(v -> {
                onSeat6Click(l,v);
            });
            seat7.setOnClickListener(v -> {
                onSeat7Click(l,v);
            });
        }
    }

    @Override
    public synchronized void setOnItemLongClickListener(SeatClickListeners.OnItemLongClickListener l) {
        // The superclass call runs first, and in this method only the host view gets a long-click
        // handler.
        super.setOnItemLongClickListener(l);
        this.onItemLongClickListener = l;
        if(l == null){
            if(seatCompere!=null) {
                seatCompere.setOnLongClickListener(null);
            }
        }else{
            if(seatCompere!=null) {
                seatCompere.setOnLongClickListener(v -> {
                    // The listener's result goes back to Android's long-click dispatch, where true
                    // marks the long click as consumed.
                    return onSeatCompereLongClick(l, v);
                });
            }
        }
    }

    @Override
    public void updateMahjongLine(MahjongDetail mahjongDetail) {
        // Both mahjong updates pass this layout to MahjongViewHelper, which works on the views
        // inside it.
        MahjongViewHelper.updateLine(this, mahjongDetail);
    }

    @Override
    public void updateMahjongStatus(MahjongDetail mahjongDetail) {
        MahjongViewHelper.updateStatus(this, mahjongDetail);
    }

    private boolean onSeatCompereLongClick(SeatClickListeners.OnItemLongClickListener l, View view) {
        // The null check only affects the data argument; the view argument is seatCompere as it
        // is.
        return l.onItemLongClick(seatCompere,-1,seatCompere == null?null:seatCompere.getData());
    }

    @SensorsDataInstrumented
    private void onSeatCompereClick(SeatClickListeners.OnItemClickListener l, View v) {
        // The listener is called only when the view exists, but the analytics call below runs
        // either way.
        if(seatCompere!=null) {
            l.onItemClick(seatCompere, -1, seatCompere.getData());
        }
        // SensorsDataAutoTrackHelper records the tap on v for SensorsData click tracking after the
        // listener has returned.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @SensorsDataInstrumented
    private void onSeat0Click(SeatClickListeners.OnItemClickListener l, View v) {
        if(seat0!=null) {
            // Each seat handler reports the view's own number, e.g. seat0 reports 0, with whatever
            // data was last bound to it, which can be the placeholder from addPlusSeatView.
            l.onItemClick(seat0, 0, seat0.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @SensorsDataInstrumented
    private void onSeat1Click(SeatClickListeners.OnItemClickListener l, View v) {
        if(seat1!=null) {
            l.onItemClick(seat1, 1, seat1.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @SensorsDataInstrumented
    private void onSeat2Click(SeatClickListeners.OnItemClickListener l, View v) {
        if(seat2!=null){
            l.onItemClick(seat2,2,seat2.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @SensorsDataInstrumented
    private void onSeat3Click(SeatClickListeners.OnItemClickListener l, View v) {
        if(seat3!=null) {
            l.onItemClick(seat3, 3, seat3.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @SensorsDataInstrumented
    private void onSeat4Click(SeatClickListeners.OnItemClickListener l, View v) {
        if(seat4!=null) {
            l.onItemClick(seat4, 4, seat4.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @SensorsDataInstrumented
    private void onSeat5Click(SeatClickListeners.OnItemClickListener l, View v) {
        if(seat5!=null) {
            l.onItemClick(seat5, 5,  seat5.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @SensorsDataInstrumented
    private void onSeat6Click(SeatClickListeners.OnItemClickListener l, View v) {

        if(seat6!=null) {
            // seat6 reports index 6, the index updateSeatViews used when it bound the id at
            // position 7.
            l.onItemClick(seat6, 6, seat6.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @SensorsDataInstrumented
    private void onSeat7Click(SeatClickListeners.OnItemClickListener l, View v) {
        if(seat7!=null) {
            // seat7 is the slot addPlusSeatView fills when seats holds 8 entries, so a tap here
            // can deliver the placeholder seat.
            l.onItemClick(seat7, 7, seat7.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }
}
