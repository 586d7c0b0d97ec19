/*
 * Lays out a chat-room seat panel with one compere seat and four ordinary seats, inflated from a
 * layout resource and bound to data from the inherited seats map. Every walk of that data goes
 * through getPositionIterator(), and the running offset maps to a view: 0 is the compere and 1 to
 * 4 are seat0 to seat3. The compere is passed as index -1 to bindData and to listeners, and the
 * others as 0 to 3. getData, findView and both position lists use the same order, with 0 for the
 * compere. updateSeatViews rebuilds every slot, labels occupied seats and hands them to
 * ChatRoomManager, then may add an "add seat" placeholder. init fills the view fields and the
 * wrapper list that the other methods dereference.
 */
package com.evmebex.chatroom.widgets;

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

public class SeatsLayout4Appointment extends SeatsLayout {


    /**
     * Compere view, found in init. destory sets it to null, and the click handlers re-read it when
     * a click arrives, so a click after teardown reaches no listener.
     */
    public SeatView4MatchCompere seatCompere;

    /**
     * Occupied seats in slot order, each labelled by wrapperSeatPosition. The same list object is
     * cleared and refilled on every updateSeatViews call before it is passed to ChatRoomManager.
     */
    private ArrayList<Seat> seatsWrapper;

    public SeatsLayout4Appointment(Context context) {
        super(context);
    }


    public SeatsLayout4Appointment(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatsLayout4Appointment(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeatsLayout4Appointment(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void init() {
        // attachToRoot is true, so the inflated seats become children of this layout and the
        // findViewById calls below can find them. seat0 to seat3 are inherited fields.
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seats_layout_4_appointment, this, true);
        this.seatCompere = findViewById(R.id.seatCompere);
        this.seat0 = findViewById(R.id.seat0);
        this.seat1 = findViewById(R.id.seat1);
        this.seat2 = findViewById(R.id.seat2);
        this.seat3 = findViewById(R.id.seat3);
        seatsWrapper = new ArrayList<>();
    }

    @Override
    public ArrayList<int[]> getItemPositions() {
        ArrayList<int[]> positions = new ArrayList<>();
        int[] seatPosition = new int[2];
        seatCompere.getAvatar().getLocationOnScreen(seatPosition);
        positions.add(seatPosition);

        seatPosition = new int[2];
        seat0.getAvatar().getLocationOnScreen(seatPosition);
        positions.add(seatPosition);

        seatPosition = new int[2];
        seat1.getAvatar().getLocationOnScreen(seatPosition);
        positions.add(seatPosition);

        seatPosition = new int[2];
        seat2.getAvatar().getLocationOnScreen(seatPosition);
        positions.add(seatPosition);

        seatPosition = new int[2];
        seat3.getAvatar().getLocationOnScreen(seatPosition);
        positions.add(seatPosition);

        return positions;
    }

    @Override
    public ArrayList<int[]> getItemCenterPositions() {

        ArrayList<int[]> positions = new ArrayList<>();
        int[] seatPosition = new int[2];
        seatCompere.getAvatar().getLocationOnScreen(seatPosition);
        seatPosition[0] += seatCompere.getAvatar().getMeasuredWidth() / 2;
        seatPosition[1] += seatCompere.getAvatar().getMeasuredHeight();
        positions.add(seatPosition);

        seatPosition = new int[2];
        seat0.getAvatar().getLocationOnScreen(seatPosition);
        seatPosition[0] += seat0.getAvatar().getMeasuredWidth() / 2;
        seatPosition[1] += seat0.getAvatar().getMeasuredHeight();
        positions.add(seatPosition);

        seatPosition = new int[2];
        seat1.getAvatar().getLocationOnScreen(seatPosition);
        seatPosition[0] += seat1.getAvatar().getMeasuredWidth() / 2;
        seatPosition[1] += seat1.getAvatar().getMeasuredHeight();
        positions.add(seatPosition);

        seatPosition = new int[2];
        seat2.getAvatar().getLocationOnScreen(seatPosition);
        seatPosition[0] += seat2.getAvatar().getMeasuredWidth() / 2;
        seatPosition[1] += seat2.getAvatar().getMeasuredHeight();
        positions.add(seatPosition);

        seatPosition = new int[2];
        seat3.getAvatar().getLocationOnScreen(seatPosition);
        seatPosition[0] += seat3.getAvatar().getMeasuredWidth() / 2;
        seatPosition[1] += seat3.getAvatar().getMeasuredHeight();
        positions.add(seatPosition);

        return positions;

    }

    @Override
    public Seat getData(int position) {
        switch (position) {
            case 0:
                return seatCompere.getData();
            case 1:
                return seat0.getData();
            case 2:
                return seat1.getData();
            case 3:
                return seat2.getData();
            case 4:
                return seat3.getData();
        }
        return null;
    }

    @Override
    public SeatView2 findView(int position) {
        switch (position) {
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
        }
        return null;
    }


    @Override
    public void notifyDataChanged4SeatIds(List<String> inSeatIds) {
        if (inSeatIds == null || inSeatIds.size() == 0 || seats == null || ChatRoomManager.getInstance().getSeatList() == null) {
            return;
        }
        Iterator<String> iterator = getPositionIterator();
        // offset advances for every id the iterator yields, not just matching ones, so a seat's
        // slot stays its place in iterator order. For example, with ids [a, b, c] and inSeatIds
        // [c], only seat1 (offset 2) is rebound. Offsets past 4 match no case and are ignored.
        int offset = 0;
        while (iterator.hasNext()) {
            String id = iterator.next();
            if (inSeatIds.contains(id)) {
                Seat seat = seats.get(id);
                switch (offset) {
                    case 0:
                        if (seatCompere != null) {
                            seatCompere.bindData(-1, seat);
                            seatCompere.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        if (this.seat0 != null) {
                            this.seat0.bindData(0, seat);
                            this.seat0.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        if (this.seat1 != null) {
                            this.seat1.bindData(1, seat);
                            this.seat1.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 3:
                        if (this.seat2 != null) {
                            this.seat2.bindData(2, seat);
                            this.seat2.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        if (this.seat3 != null) {
                            this.seat3.bindData(3, seat);
                            this.seat3.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
            offset++;
        }

    }

    @Override
    public synchronized void updateSeatViews() {
        if (seatCompere.getVisibility() != View.VISIBLE)
            seatCompere.setVisibility(View.VISIBLE);
        if (this.seat0 != null)
            this.seat0.setVisibility(View.INVISIBLE);
        if (this.seat1 != null)
            this.seat1.setVisibility(View.INVISIBLE);
        if (this.seat2 != null)
            this.seat2.setVisibility(View.INVISIBLE);
        if (this.seat3 != null)
            this.seat3.setVisibility(View.INVISIBLE);
        if (this.seats != null && ChatRoomManager.getInstance().getSeatList() != null) {
            seatsWrapper.clear();
            Iterator<String> iterator = getPositionIterator();
            int offset = 0;
            while (iterator.hasNext()) {
                String id = iterator.next();
                Seat seat = this.seats.get(id);
                // The compere is not made visible here because it was made visible above. Ordinary
                // seats are shown as they are bound. For example, three ids bind the compere,
                // seat0 and seat1, and leave seat2 and seat3 invisible.
                switch (offset) {
                    case 0:
                        if (seatCompere != null) {
                            seatCompere.bindData(-1, seat);
                        }
                        break;
                    case 1:
                        if (this.seat0 != null) {
                            this.seat0.bindData(0, seat);
                            this.seat0.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        if (this.seat1 != null) {
                            this.seat1.bindData(1, seat);
                            this.seat1.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 3:
                        if (this.seat2 != null) {
                            this.seat2.bindData(2, seat);
                            this.seat2.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        if (this.seat3 != null) {
                            this.seat3.bindData(3, seat);
                            this.seat3.setVisibility(View.VISIBLE);
                        }
                        break;

                }
                // Runs for every offset, including those past 4 that have no view, so such seats
                // can still be labelled and published.
                wrapperSeatPosition(offset, seat);
                offset++;
            }
            // Publishing happens before addPlusSeatView. The placeholder Seat is bound only to a
            // view and is never added to seatsWrapper.
            ChatRoomManager.getInstance().setPositionedSeats(seatsWrapper);
            addPlusSeatView();
            invalidate();
        }
    }

    @Override
    public synchronized void notifySpeaking(List<String> speakingSeatIds) {
        if (seats == null || seats.size() <= 0 || ChatRoomManager.getInstance().getSeatList() == null || ChatRoomManager.getInstance().getSeatList().size() <= 0) {
            return;
        }
        Iterator<String> iterator = getPositionIterator();
        int offset = 0;
        while (iterator.hasNext()) {
            String seatId = iterator.next();
            if (seatId == null) {
                continue;
            }
            switch (offset) {
                case 0:
                    doSpeaking(seatId, speakingSeatIds, seatCompere);
                    break;
                case 1:
                    doSpeaking(seatId, speakingSeatIds, seat0);
                    break;
                case 2:
                    doSpeaking(seatId, speakingSeatIds, seat1);
                    break;
                case 3:
                    doSpeaking(seatId, speakingSeatIds, seat2);
                    break;
                case 4:
                    doSpeaking(seatId, speakingSeatIds, seat3);
                    break;
            }
            offset++;
        }
        invalidate();
    }

    @Override
    public synchronized void notifySpeaking(Seat seat, boolean isSpeaking) {
        if (seats == null || seats.size() <= 0 || ChatRoomManager.getInstance().getSeatList() == null || ChatRoomManager.getInstance().getSeatList().size() <= 0) {
            return;
        }
        Iterator<String> iterator = getPositionIterator();
        int offset = 0;
        while (iterator.hasNext()) {
            String seatId = iterator.next();
            if (seatId == null) {
                continue;
            }
            Seat o = seats.get(seatId);
            switch (offset) {
                case 0:
                    doSpeaking(seat, o, seatCompere, isSpeaking);
                    break;
                case 1:
                    doSpeaking(seat, o, seat0, isSpeaking);
                    break;
                case 2:
                    doSpeaking(seat, o, seat1, isSpeaking);
                    break;
                case 3:
                    doSpeaking(seat, o, seat2, isSpeaking);
                    break;
                case 4:
                    doSpeaking(seat, o, seat3, isSpeaking);
                    break;
            }
            offset++;
        }
        invalidate();
    }


    @Override
    public synchronized void destory() {
        // The base teardown runs first, then the compere view, which this class adds, is destroyed
        // and cleared.
        super.destory();
        if (this.seatCompere != null) {
            this.seatCompere.destory();
            this.seatCompere = null;
        }
        // Any exception from clearing the animation or removing children is caught and printed, so
        // destory returns normally.
        try {
            this.clearAnimation();
            this.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public synchronized void addPlusSeatView() {
        if (!ChatRoomManager.hasPermission(PermissionTypeEnum.OpenOrCloseMic)) {
            return;
        }
        int count = this.seats == null ? 0 : this.seats.size();
        // Only counts 1 to 4 place a placeholder. It goes in the first slot after the occupied
        // ones: count 1 uses seat0 (index 0) and count 4 uses seat3. A count of 0 or 5 to 8 passes
        // the check but matches no case, so nothing is added.
        if (count < 9) {
            Seat seat = new Seat();
            // 99: the "add seat" placeholder type
            seat.setType(99);
            switch (count) {
                case 1:
                    seat0.bindData(0, seat);
                    seat0.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    seat1.bindData(1, seat);
                    seat1.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    seat2.bindData(2, seat);
                    seat2.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    seat3.bindData(3, seat);
                    seat3.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void updateMahjongLine(MahjongDetail detail) {
        // The helper receives this whole layout and the detail. This class keeps no mahjong state
        // of its own.
        MahjongViewHelper.updateMahjongLine(this, detail);

    }

    @Override
    public void updateMahjongStatus(MahjongDetail detail) {
        MahjongViewHelper.updateMahjongStatus(this, detail);
    }

    @Override
    public synchronized void setOnItemClickListener(SeatClickListeners.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        // null clears the click handler on every avatar of each seat view that still exists.
        if (onItemClickListener == null) {
            if (seatCompere != null)
                this.seatCompere.getAvatar().setOnClickListener(null);
            if (seat0 != null)
                this.seat0.getAvatar().setOnClickListener(null);
            if (seat1 != null)
                this.seat1.getAvatar().setOnClickListener(null);
            if (seat2 != null)
                this.seat2.getAvatar().setOnClickListener(null);
            if (seat3 != null)
                this.seat3.getAvatar().setOnClickListener(null);
        } else {
            if (this.seatCompere != null && seatCompere.getAvatar() != null) {
                this.seatCompere.getAvatar().setOnClickListener(v -> onCompereClick(onItemClickListener, v));
            }
            if (this.seat0 != null && seat0.getAvatar() != null) {
                this.seat0.getAvatar().setOnClickListener(v -> onSeat0Click(onItemClickListener, v));
            }
            if (this.seat1 != null && seat1.getAvatar() != null) {
                this.seat1.getAvatar().setOnClickListener(v -> onSeat1Click(onItemClickListener, v));
            }
            if (this.seat2 != null && seat2.getAvatar() != null) {
                this.seat2.getAvatar().setOnClickListener(v -> onSeat2Click(onItemClickListener, v));
            }
            if (this.seat3 != null && seat3.getAvatar() != null) {
                this.seat3.getAvatar().setOnClickListener(v -> onSeat3Click(onItemClickListener, v));
            }
        }
    }

    @SensorsDataInstrumented
    private void onCompereClick(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        if (this.seatCompere != null) {
            onItemClickListener.onItemClick(this.seatCompere, -1, this.seatCompere.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSeat0Click(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        if (this.seat0 != null) {
            onItemClickListener.onItemClick(this.seat0, 0, this.seat0.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSeat1Click(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        if (this.seat1 != null) {
            onItemClickListener.onItemClick(this.seat1, 1, this.seat1.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSeat2Click(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        if (this.seat2 != null) {
            onItemClickListener.onItemClick(this.seat2, 2, this.seat2.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSeat3Click(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        if (this.seat3 != null) {
            onItemClickListener.onItemClick(this.seat3, 3, this.seat3.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public synchronized void setOnItemLongClickListener(SeatClickListeners.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
        if (onItemLongClickListener == null) {
            if (seatCompere != null)
                this.seatCompere.getAvatar().setOnLongClickListener(null);
            if (seat0 != null)
                this.seat0.getAvatar().setOnLongClickListener(null);
            if (seat1 != null)
                this.seat1.getAvatar().setOnLongClickListener(null);
            if (seat2 != null)
                this.seat2.getAvatar().setOnLongClickListener(null);
            if (seat3 != null)
                this.seat3.getAvatar().setOnLongClickListener(null);
        } else {
            if (this.seatCompere != null && seatCompere.getAvatar() != null) {
                this.seatCompere.getAvatar().setOnLongClickListener(v -> onCompereLongClick(onItemLongClickListener, v));
            }
            if (this.seat0 != null && seat0.getAvatar() != null) {
                this.seat0.getAvatar().setOnLongClickListener(v -> onSeat0LongClick(onItemLongClickListener, v));
            }
            if (this.seat1 != null && seat1.getAvatar() != null) {
                this.seat1.getAvatar().setOnLongClickListener(v -> onSeat1LongClick(onItemLongClickListener, v));
            }
            if (this.seat2 != null && seat2.getAvatar() != null) {
                this.seat2.getAvatar().setOnLongClickListener(v -> onSeat2LongClick(onItemLongClickListener, v));
            }
            if (this.seat3 != null && seat3.getAvatar() != null) {
                this.seat3.getAvatar().setOnLongClickListener(v -> onSeat3LongClick(onItemLongClickListener, v));
            }
        }
    }


    /**
     * Returns false when the compere view is gone, so the long click is not consumed.
     */
    private boolean onCompereLongClick(SeatClickListeners.OnItemLongClickListener onItemLongClickListener, View v) {
        if (this.seatCompere != null) {
            return onItemLongClickListener.onItemLongClick(this.seatCompere, -1, this.seatCompere.getData());
        } else {
            return false;
        }
    }

    /**
     * Returns the listener's result for seat0 at index 0, or false if seat0 is gone.
     */
    private boolean onSeat0LongClick(SeatClickListeners.OnItemLongClickListener onItemLongClickListener, View v) {
        if (this.seat0 != null) {
            return onItemLongClickListener.onItemLongClick(this.seat0, 0, this.seat0.getData());
        } else {
            return false;
        }
    }

    /**
     * Returns the listener's result for seat1 at index 1, or false if seat1 is gone.
     */
    private boolean onSeat1LongClick(SeatClickListeners.OnItemLongClickListener onItemLongClickListener, View v) {
        if (this.seat1 != null) {
            return onItemLongClickListener.onItemLongClick(this.seat1, 1, this.seat1.getData());
        } else {
            return false;
        }
    }

    /**
     * Returns the listener's result for seat2 at index 2, or false if seat2 is gone.
     */
    private boolean onSeat2LongClick(SeatClickListeners.OnItemLongClickListener onItemLongClickListener, View v) {
        if (this.seat2 != null) {
            return onItemLongClickListener.onItemLongClick(this.seat2, 2, this.seat2.getData());
        } else {
            return false;
        }
    }

    /**
     * Returns the listener's result for seat3 at index 3, or false if seat3 is gone.
     */
    private boolean onSeat3LongClick(SeatClickListeners.OnItemLongClickListener onItemLongClickListener, View v) {
        if (this.seat3 != null) {
            return onItemLongClickListener.onItemLongClick(this.seat3, 3, this.seat3.getData());
        } else {
            return false;
        }
    }


    /**
     * Sets a position bean directly on the Seat object and adds it to seatsWrapper. Null seats and
     * seats with no user are skipped, so the list holds only occupied seats.
     */
    private void wrapperSeatPosition(int offset, Seat seat) {

        if (seat == null || seat.isNoUser()) {
            return;
        }
        // Offset 0 is the compere, which gets index -1 and a fixed text label. Other seats use
        // their offset as both the index and the text, for example offset 2 becomes (2, "2").
        if (offset == 0) {
            seat.setSeatPositionBean(new SeatPositionBean(-1, "主持"));
        } else {
            seat.setSeatPositionBean(new SeatPositionBean(offset, offset + ""));
        }
        seatsWrapper.add(seat);
    }

}
