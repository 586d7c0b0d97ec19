/*
 * Lays out a chat room seat row with a host view at layout index 0, followed by eight guest views
 * at indexes 1 to 8. Seat data comes from the inherited seats map, in the order given by
 * getPositionIterator. updateSeatViews does the full rebind and hands the occupied seats, each
 * tagged with a SeatPositionBean, to ChatRoomManager. notifyDataChanged4SeatIds rebinds only
 * changed ids, and the notifySpeaking overloads toggle ripple effects; each walks the iterator
 * with the same index-to-view mapping. Click listeners pass callers the view, the layout index and
 * the seat's current data, and also report the click to SensorsData tracking. init must run first
 * because it inflates the layout and looks up every seat view.
 */
package com.evmebex.chatroom.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.bean.SeatPositionBean;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.mahjong.MahjongDetail;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.zeus.AbstractSeatView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.chatroom.seat.MahjongViewHelper;
import app.core.chatroom.seat.SeatClickListeners;
import app.core.chatroom.seat.SeatView2;
import app.core.chatroom.manager.ChatRoomManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SeatsLayout4Compere extends SeatsLayout {
    /**
     * Occupied seats in layout order, cleared and refilled on each updateSeatViews and then passed
     * to ChatRoomManager.updateSeats. The same list instance is reused across calls.
     */
    private ArrayList<Seat> seatsWrapper;
    /**
     * Host view bound at layout index 0. destory sets it to null, which is why the listener and
     * partial-update paths check it before use.
     */
    public SeatView4CompareLink seatCompere;


    public SeatsLayout4Compere(Context context) {
        super(context);
    }

    public SeatsLayout4Compere(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatsLayout4Compere(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument View constructor exists only from API 21, hence the annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SeatsLayout4Compere(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init() {
        // attachToRoot is true, so the inflated seat views become children of this layout and
        // findViewById below can reach them. seatsWrapper is created here, so updateSeatViews
        // relies on init having run first.
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seats_layout_4_compere, this, true);

        seatCompere = findViewById(R.id.seatCompere);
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

    @Override
    public SeatView2 findView(int index) {
        SeatView2 v;
        switch (index) {
            case 0:
                v = seatCompere;
                break;
            case 1:
                v = seat0;
                break;
            case 2:
                v = seat1;
                break;
            case 3:
                v = seat2;
                break;
            case 4:
                v = seat3;
                break;
            case 5:
                v = seat4;
                break;
            case 6:
                v = seat5;
                break;
            case 7:
                v = seat6;
                break;
            case 8:
                v = seat7;
                break;
            default:
                v = null;
        }
        return v;
    }

    @Override
    public Seat getData(int index) {
        // Uses the same index mapping as findView and reads the data currently bound to that view.
        // Indexes outside 0 to 8 leave seat null.
        Seat seat = null;
        switch (index) {
            case 0:
                seat = seatCompere.getData();
                break;
            case 1:
                seat = seat0.getData();
                break;
            case 2:
                seat = seat1.getData();
                break;
            case 3:
                seat = seat2.getData();
                break;
            case 4:
                seat = seat3.getData();
                break;
            case 5:
                seat = seat4.getData();
                break;
            case 6:
                seat = seat5.getData();
                break;
            case 7:
                seat = seat6.getData();
                break;
            case 8:
                seat = seat7.getData();
                break;
        }
        return seat;
    }

    @Override
    public synchronized void setOnItemClickListener(final SeatClickListeners.OnItemClickListener onItemClickListener) {
        // The listener is stored before the views are wired so that the inherited field matches
        // what the views dispatch to. A null listener removes the click handler from each view
        // that still exists.
        this.onItemClickListener = onItemClickListener;

        if (onItemClickListener == null) {
            if (seatCompere != null) seatCompere.setOnClickListener(null);
            if (seat0 != null) seat0.setOnClickListener(null);
            if (seat1 != null) seat1.setOnClickListener(null);
            if (seat2 != null) seat2.setOnClickListener(null);
            if (seat3 != null) seat3.setOnClickListener(null);
            if (seat4 != null) seat4.setOnClickListener(null);
            if (seat5 != null) seat5.setOnClickListener(null);
            if (seat6 != null) seat6.setOnClickListener(null);
            if (seat7 != null) seat7.setOnClickListener(null);
        } else {
            // Each lambda captures the listener passed here, so a later call replaces all handlers
            // rather than adding to them.
            if (seatCompere != null)
                seatCompere.setOnClickListener(v -> dispatchCompereClick(onItemClickListener, v));

            if (seat0 != null)
                seat0.setOnClickListener(v -> dispatchSeat0Click(onItemClickListener, v));
            if (seat1 != null)
                seat1.setOnClickListener(v -> dispatchSeat1Click(onItemClickListener, v));
            if (seat2 != null)
                seat2.setOnClickListener(v -> dispatchSeat2Click(onItemClickListener, v));
            if (seat3 != null)
                seat3.setOnClickListener(v -> dispatchSeat3Click(onItemClickListener, v));
            if (seat4 != null)
                seat4.setOnClickListener(v -> dispatchSeat4Click(onItemClickListener, v));
            if (seat5 != null)
                seat5.setOnClickListener(v -> dispatchSeat5Click(onItemClickListener, v));
            if (seat6 != null)
                seat6.setOnClickListener(v -> dispatchSeat6Click(onItemClickListener, v));
            if (seat7 != null)
                seat7.setOnClickListener(v -> dispatchSeat7Click(onItemClickListener, v));

        }
    }

    @Override
    public synchronized void setOnItemLongClickListener(SeatClickListeners.OnItemLongClickListener onItemLongClickListener) {
        // The superclass handles its own wiring first. The field is then set again here, and only
        // the host view receives a long-click handler in this method.
        super.setOnItemLongClickListener(onItemLongClickListener);
        this.onItemLongClickListener = onItemLongClickListener;


        if (onItemLongClickListener == null) {
            if (seatCompere != null) seatCompere.setOnLongClickListener(null);
        } else {
            if (seatCompere != null)
                seatCompere.setOnLongClickListener(v -> dispatchCompereLongClick(onItemLongClickListener, v));
        }
    }


    @Override
    public synchronized void updateSeatViews() {
        // The host view is forced visible, and every guest view is hidden up front. Positions the
        // iterator does not reach stay hidden, and an early return below leaves only the host
        // showing.
        if (seatCompere.getVisibility() != VISIBLE) {
            seatCompere.setVisibility(VISIBLE);
        }
        seat0.setVisibility(GONE);
        seat1.setVisibility(GONE);
        seat2.setVisibility(GONE);
        seat3.setVisibility(GONE);
        seat4.setVisibility(GONE);
        seat5.setVisibility(GONE);
        seat6.setVisibility(GONE);
        seat7.setVisibility(GONE);
        if (seats == null || ChatRoomManager.getInstance().getSeatIds() == null) {
            return;
        }

        // The list is cleared before the loop, so only seats from this pass reach ChatRoomManager.
        seatsWrapper.clear();

        final Iterator<String> iterator = getPositionIterator();
        int index = 0;
        while (iterator.hasNext()) {
            final String seatId = iterator.next();
            // seat is null when the id has no entry in the map. bindData receives that null, and
            // isShowEmptySeat then treats the seat as empty.
            final Seat seat = seats.get(seatId);
            //是否显示空麦
            boolean isShowEmptySeat = isShowEmptySeat(seat);
            switch (index) {
                case 0:
                    // The host view is shown whether or not the seat is occupied; only guest views
                    // follow isShowEmptySeat.
                    seatCompere.bindData(0, seat);
                    seatCompere.setVisibility(VISIBLE);
                    break;
                case 1:
                    seat0.bindData(1, seat);
                    seat0.setVisibility(isShowEmptySeat ? VISIBLE : GONE);
                    break;
                case 2:
                    seat1.bindData(2, seat);
                    seat1.setVisibility(isShowEmptySeat ? VISIBLE : GONE);
                    break;
                case 3:
                    seat2.bindData(3, seat);
                    seat2.setVisibility(isShowEmptySeat ? VISIBLE : GONE);
                    break;
                case 4:
                    seat3.bindData(4, seat);
                    seat3.setVisibility(isShowEmptySeat ? VISIBLE : GONE);
                    break;
                case 5:
                    seat4.bindData(5, seat);
                    seat4.setVisibility(isShowEmptySeat ? VISIBLE : GONE);
                    break;
                case 6:
                    seat5.bindData(6, seat);
                    seat5.setVisibility(isShowEmptySeat ? VISIBLE : GONE);
                    break;
                case 7:
                    seat6.bindData(7, seat);
                    seat6.setVisibility(isShowEmptySeat ? VISIBLE : GONE);
                    break;
                case 8:
                    seat7.bindData(8, seat);
                    seat7.setVisibility(isShowEmptySeat ? VISIBLE : GONE);
                    break;
            }

            // Runs for every iterated index, including any beyond 8 that have no view, so such
            // occupied seats are still tagged and handed to the manager.
            wrapperSeatPosition(index, seat);

            index++;
        }

        // Passes the occupied seats to the manager only after all views are bound.
        ChatRoomManager.getInstance().updateSeats(seatsWrapper);
        invalidate();
    }

    /**
     * 是否显示空麦
     */
    private boolean isShowEmptySeat(Seat seat) {
        // Read from the key-value store on every call, so a changed preference takes effect at the
        // next bind.
        int switchBossEmptySeat = SPHelper.readInt("switchBossEmptySeat");
        // The ternary binds looser than ||, so this reads as (boss mode or switch equal to 1) ?
        // true : occupied. In boss mode, or with the switch at 1, empty seats are shown. Otherwise
        // a seat is shown only when it is non-null and has a user, so null and empty seats are
        // hidden.
        return ChatRoomManager.getInstance().isBossMode() || switchBossEmptySeat == 1 ? true : (seat == null || seat.isNoUser() ? false : true);
    }


    /**
     * Tags an occupied seat with its place in the row and appends it to seatsWrapper; empty and
     * null seats are skipped. Index 0 gets position 0 with the fixed host label. Any other index
     * gets that number and its decimal text; for example, index 5 becomes SeatPositionBean(5,
     * "5").
     */
    private void wrapperSeatPosition(int index, Seat seat) {
        if (seat != null && !seat.isNoUser()) {
            if (index == 0) {
                seat.setSeatPositionBean(new SeatPositionBean(0, "主持"));
            } else {
                SeatPositionBean seatPositionBean = new SeatPositionBean(index, "" + index);
                seat.setSeatPositionBean(seatPositionBean);
            }
            seatsWrapper.add(seat);
        }
    }


    /**
     * Does nothing in this layout, so no extra seat view is added beyond the nine inflated ones.
     */
    @Override
    public synchronized void addPlusSeatView() {

    }


    @Override
    public synchronized void destory() {
        // Superclass teardown runs first, then the host view, which this class owns, is destroyed
        // and cleared.
        super.destory();
        if (seatCompere != null) {
            seatCompere.destory();
            seatCompere = null;
        }
        // Any exception while clearing the animation or removing child views is printed and
        // swallowed, so teardown never throws from here.
        try {
            clearAnimation();
            removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the host view's data when the click happens, not when the listener was set, so the
     * callback sees the latest binding. The click is then reported to SensorsData using the
     * clicked view.
     */
    @SensorsDataInstrumented
    private void dispatchCompereClick(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        onItemClickListener.onItemClick(seatCompere, 0, seatCompere == null ? null : seatCompere.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Guest seat0 is reported as layout index 1, one more than its field suffix, which matches
     * findView and getData.
     */
    @SensorsDataInstrumented
    private void dispatchSeat0Click(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        onItemClickListener.onItemClick(seat0, 1, seat0 == null ? null : seat0.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reports seat1 as layout index 2, with data read when the click happens.
     */
    @SensorsDataInstrumented
    private void dispatchSeat1Click(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        onItemClickListener.onItemClick(seat1, 2, seat1 == null ? null : seat1.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reports seat2 as layout index 3, with data read when the click happens.
     */
    @SensorsDataInstrumented
    private void dispatchSeat2Click(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        onItemClickListener.onItemClick(seat2, 3, seat2 == null ? null : seat2.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reports seat3 as layout index 4, with data read when the click happens.
     */
    @SensorsDataInstrumented
    private void dispatchSeat3Click(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        onItemClickListener.onItemClick(seat3, 4, seat3 == null ? null : seat3.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reports seat4 as layout index 5, with data read when the click happens.
     */
    @SensorsDataInstrumented
    private void dispatchSeat4Click(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        onItemClickListener.onItemClick(seat4, 5, seat4 == null ? null : seat4.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reports seat5 as layout index 6, with data read when the click happens.
     */
    @SensorsDataInstrumented
    private void dispatchSeat5Click(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        onItemClickListener.onItemClick(seat5, 6, seat5 == null ? null : seat5.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reports seat6 as layout index 7, with data read when the click happens.
     */
    @SensorsDataInstrumented
    private void dispatchSeat6Click(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        onItemClickListener.onItemClick(seat6, 7, seat6 == null ? null : seat6.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reports seat7 as layout index 8, the last guest view.
     */
    @SensorsDataInstrumented
    private void dispatchSeat7Click(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        onItemClickListener.onItemClick(seat7, 8, seat7 == null ? null : seat7.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns the listener's result, which Android takes as whether the long click was consumed.
     * Unlike the click path, it is not reported to tracking.
     */
    private boolean dispatchCompereLongClick(SeatClickListeners.OnItemLongClickListener onItemLongClickListener, View v) {
        return onItemLongClickListener.onItemLongClick(seatCompere, 0, seatCompere == null ? null : seatCompere.getData());
    }

    @Override
    public void notifyDataChanged4SeatIds(List<String> changedSeatIds) {
        // Returns early when there is nothing to apply or no seat data is available yet.
        if (changedSeatIds == null || changedSeatIds.size() == 0
                || this.seats == null || ChatRoomManager.getInstance().getSeatIds() == null) {
            return;
        }
        // index advances for every iterated id, changed or not, so each changed id is bound to the
        // same view that updateSeatViews would use.
        final Iterator<String> iterator = getPositionIterator();
        int index = 0;
        while (iterator.hasNext()) {
            // The value is an id key into seats, matched against changedSeatIds.
            String userId = iterator.next();
            if (changedSeatIds.contains(userId)) {
                Seat data = seats.get(userId);
                boolean isShowEmptySeat = isShowEmptySeat(data);
                switch (index) {
                    case 0:
                        // Each view is null-checked here, so a call after destory skips the host
                        // view instead of failing.
                        if (seatCompere != null) {
                            seatCompere.bindData(0, data);
                            seatCompere.setVisibility(VISIBLE);
                        }
                        break;
                    case 1:
                        if (seat0 != null) {
                            seat0.bindData(1, data);
                            seat0.setVisibility(isShowEmptySeat ? VISIBLE : GONE);
                        }
                        break;
                    case 2:
                        if (seat1 != null) {
                            seat1.bindData(2, data);
                            seat1.setVisibility(isShowEmptySeat ? VISIBLE : GONE);
                        }
                        break;
                    case 3:
                        if (seat2 != null) {
                            seat2.bindData(3, data);
                            seat2.setVisibility(isShowEmptySeat ? VISIBLE : GONE);
                        }
                        break;
                    case 4:
                        if (seat3 != null) {
                            seat3.bindData(4, data);
                            seat3.setVisibility(isShowEmptySeat ? VISIBLE : GONE);
                        }
                        break;
                    case 5:
                        if (seat4 != null) {
                            seat4.bindData(5, data);
                            seat4.setVisibility(isShowEmptySeat ? VISIBLE : GONE);
                        }
                        break;
                    case 6:
                        if (seat5 != null) {
                            seat5.bindData(6, data);
                            seat5.setVisibility(isShowEmptySeat ? VISIBLE : GONE);
                        }
                        break;
                    case 7:
                        if (seat6 != null) {
                            seat6.bindData(7, data);
                            seat6.setVisibility(isShowEmptySeat ? VISIBLE : GONE);
                        }
                        break;
                    case 8:
                        if (seat7 != null) {
                            seat7.bindData(8, data);
                            seat7.setVisibility(isShowEmptySeat ? VISIBLE : GONE);
                        }
                        break;
                }
            }
            index++;
        }
    }


    @Override
    public void doSpeaking(Seat changeUser, Seat user, AbstractSeatView seatView, boolean isSpeaking) {
        // Compares by reference, not equals, so changeUser must be the same instance held in
        // seats. Views for other seats are left unchanged.
        if (changeUser == user) {
            if (isSpeaking) {
                seatView.ripple();
            } else {
                seatView.stopRipple();
            }
        }
    }

    @Override
    public void doSpeaking(String changeUserId, List<String> speakingIds, AbstractSeatView seatView) {
        // A null or empty list changes nothing, so existing ripples keep running. Otherwise the
        // view ripples when its id is in the list and stops otherwise; for example, with ["a"],
        // the view for "a" ripples and the view for "b" stops.
        if (speakingIds != null && speakingIds.size() != 0) {
            if (speakingIds.contains(changeUserId)) {
                seatView.ripple();
            } else {
                seatView.stopRipple();
            }
        }
    }

    @Override
    public synchronized void notifySpeaking(Seat changeUser, boolean isSpeaking) {
        // Returns early when either the seat map or the manager's seat id list is missing or
        // empty.
        if (seats == null || seats.size() <= 0 ||
                ChatRoomManager.getInstance().getSeatIds() == null ||
                ChatRoomManager.getInstance().getSeatIds().size() <= 0) {
            return;
        }

        final Iterator<String> iterator = getPositionIterator();
        int index = 0;
        while (iterator.hasNext()) {
            final String seatId = iterator.next();

            // A null id is skipped before index is incremented, so the id that follows it takes
            // the next unused index.
            if (seatId == null) continue;

            final Seat seat = seats.get(seatId);
            switch (index) {
                case 0:
                    doSpeaking(changeUser, seat, seatCompere, isSpeaking);
                    break;
                case 1:
                    doSpeaking(changeUser, seat, seat0, isSpeaking);
                    break;
                case 2:
                    doSpeaking(changeUser, seat, seat1, isSpeaking);
                    break;
                case 3:
                    doSpeaking(changeUser, seat, seat2, isSpeaking);
                    break;
                case 4:
                    doSpeaking(changeUser, seat, seat3, isSpeaking);
                    break;
                case 5:
                    doSpeaking(changeUser, seat, seat4, isSpeaking);
                    break;
                case 6:
                    doSpeaking(changeUser, seat, seat5, isSpeaking);
                    break;
                case 7:
                    doSpeaking(changeUser, seat, seat6, isSpeaking);
                    break;
                case 8:
                    doSpeaking(changeUser, seat, seat7, isSpeaking);
                    break;
            }

            index++;
        }

        // Redraws once after all views are updated rather than once per view.
        invalidate();
    }

    @Override
    public synchronized void notifySpeaking(List<String> changeUserIds) {
        if (seats == null || seats.size() <= 0 ||
                ChatRoomManager.getInstance().getSeatIds() == null ||
                ChatRoomManager.getInstance().getSeatIds().size() <= 0) {
            return;
        }

        final Iterator<String> iterator = getPositionIterator();
        int index = 0;
        while (iterator.hasNext()) {
            final String seatId = iterator.next();

            // As in the other overload, a null id is skipped without advancing index.
            if (seatId == null) continue;

            switch (index) {
                case 0:
                    // Passes the full list, so each view independently starts or stops its ripple
                    // according to whether its id is present.
                    doSpeaking(seatId, changeUserIds, seatCompere);
                    break;
                case 1:
                    doSpeaking(seatId, changeUserIds, seat0);
                    break;
                case 2:
                    doSpeaking(seatId, changeUserIds, seat1);
                    break;
                case 3:
                    doSpeaking(seatId, changeUserIds, seat2);
                    break;
                case 4:
                    doSpeaking(seatId, changeUserIds, seat3);
                    break;
                case 5:
                    doSpeaking(seatId, changeUserIds, seat4);
                    break;
                case 6:
                    doSpeaking(seatId, changeUserIds, seat5);
                    break;
                case 7:
                    doSpeaking(seatId, changeUserIds, seat6);
                    break;
                case 8:
                    doSpeaking(seatId, changeUserIds, seat7);
                    break;
            }

            index++;
        }

        invalidate();
    }


    @Override
    public ArrayList<int[]> getItemCenterPositions() {
        ArrayList<int[]> centerPoints = new ArrayList<>();
        int[] outLocation = new int[2];

        seatCompere.getAvatar().getLocationOnScreen(outLocation);
        outLocation[0] += seatCompere.getAvatar().getMeasuredWidth() / 2;
        outLocation[1] += seatCompere.getAvatar().getMeasuredHeight();
        centerPoints.add(outLocation);

        // Each point gets its own array because the list keeps references; reusing one array would
        // make every entry the last location written.
        int[] outLocation2 = new int[2];
        seat0.getAvatar().getLocationOnScreen(outLocation2);
        outLocation2[0] += seat0.getAvatar().getMeasuredWidth() / 2;
        outLocation2[1] += seat0.getAvatar().getMeasuredHeight();
        centerPoints.add(outLocation2);

        int[] outLocation3 = new int[2];
        seat1.getAvatar().getLocationOnScreen(outLocation3);
        outLocation3[0] += seat1.getAvatar().getMeasuredWidth() / 2;
        outLocation3[1] += seat1.getAvatar().getMeasuredHeight();
        centerPoints.add(outLocation3);

        int[] outLocation4 = new int[2];
        seat2.getAvatar().getLocationOnScreen(outLocation4);
        outLocation4[0] += seat2.getAvatar().getMeasuredWidth() / 2;
        outLocation4[1] += seat2.getAvatar().getMeasuredHeight();
        centerPoints.add(outLocation4);

        int[] outLocation5 = new int[2];
        seat3.getAvatar().getLocationOnScreen(outLocation5);
        outLocation5[0] += seat3.getAvatar().getMeasuredWidth() / 2;
        outLocation5[1] += seat3.getAvatar().getMeasuredHeight();
        centerPoints.add(outLocation5);

        int[] outLocation6 = new int[2];
        seat4.getAvatar().getLocationOnScreen(outLocation6);
        outLocation6[0] += seat4.getAvatar().getMeasuredWidth() / 2;
        outLocation6[1] += seat4.getAvatar().getMeasuredHeight();
        centerPoints.add(outLocation6);

        int[] outLocation7 = new int[2];
        seat5.getAvatar().getLocationOnScreen(outLocation7);
        outLocation7[0] += seat5.getAvatar().getMeasuredWidth() / 2;
        outLocation7[1] += seat5.getAvatar().getMeasuredHeight();
        centerPoints.add(outLocation7);

        int[] outLocation8 = new int[2];
        seat6.getAvatar().getLocationOnScreen(outLocation8);
        outLocation8[0] += seat6.getAvatar().getMeasuredWidth() / 2;
        outLocation8[1] += seat6.getAvatar().getMeasuredHeight();
        centerPoints.add(outLocation8);

        int[] outLocation9 = new int[2];
        seat7.getAvatar().getLocationOnScreen(outLocation9);
        outLocation9[0] += seat7.getAvatar().getMeasuredWidth() / 2;
        outLocation9[1] += seat7.getAvatar().getMeasuredHeight();
        centerPoints.add(outLocation9);

        return centerPoints;
    }

    @Override
    public ArrayList<int[]> getItemPositions() {
        ArrayList<int[]> centerPoints = new ArrayList<>();
        int[] outLocation = new int[2];

        seatCompere.getAvatar().getLocationOnScreen(outLocation);
        centerPoints.add(outLocation);

        int[] outLocation2 = new int[2];
        seat0.getAvatar().getLocationOnScreen(outLocation2);
        centerPoints.add(outLocation2);

        int[] outLocation3 = new int[2];
        seat1.getAvatar().getLocationOnScreen(outLocation3);
        centerPoints.add(outLocation3);

        int[] outLocation4 = new int[2];
        seat2.getAvatar().getLocationOnScreen(outLocation4);
        centerPoints.add(outLocation4);

        int[] outLocation5 = new int[2];
        seat3.getAvatar().getLocationOnScreen(outLocation5);
        centerPoints.add(outLocation5);

        int[] outLocation6 = new int[2];
        seat4.getAvatar().getLocationOnScreen(outLocation6);
        centerPoints.add(outLocation6);

        int[] outLocation7 = new int[2];
        seat5.getAvatar().getLocationOnScreen(outLocation7);
        centerPoints.add(outLocation7);

        int[] outLocation8 = new int[2];
        seat6.getAvatar().getLocationOnScreen(outLocation8);
        centerPoints.add(outLocation8);

        int[] outLocation9 = new int[2];
        seat7.getAvatar().getLocationOnScreen(outLocation9);
        centerPoints.add(outLocation9);

        return centerPoints;
    }

    @Override
    public void updateMahjongStatus(MahjongDetail mahjongDetail) {
        // Delegates to the helper, passing this layout so it can reach the seat views.
        MahjongViewHelper.updateStatus(this, mahjongDetail);
    }

    @Override
    public void updateMahjongLine(MahjongDetail mahjongDetail) {
        // Delegates line drawing to the helper with this layout and the given detail.
        MahjongViewHelper.updateLine(this, mahjongDetail);
    }
}
