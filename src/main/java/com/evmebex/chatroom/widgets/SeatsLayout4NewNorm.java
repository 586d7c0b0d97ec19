/*
 * Lays out one compere seat and eight numbered seat views for a chat room, and maps an ordered run
 * of seat ids onto them. The first id goes to the compere view, the next eight go to seat0 through
 * seat7, and later ids get no view. updateSeatViews does the full rebuild: it binds each seat,
 * collects occupied seats with position labels into seatsWrapper, hands that list to
 * ChatRoomManager and then places an add-seat placeholder. The notify methods walk the same
 * ordering to refresh chosen seats or speaking state, so init must run before any of them.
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
import java.util.Iterator;
import java.util.List;

/**
 * Position indices used across the class are 0 for the compere and 1 to 8 for seat0 to seat7,
 * while bindData and click callbacks use -1 for the compere and 0 to 7 for the numbered seats, so
 * position p always pairs with seat view p minus 1.
 */
public class SeatsLayout4NewNorm extends SeatsLayout {

    /**
     * Set in init and set to null in destory; updateSeatViews, getData, findView and the position
     * getters dereference it without a check, so they must not run after destory.
     */
    public SeatView4MatchCompere seatCompere;

    public SeatsLayout4NewNorm(Context context) {
        super(context);
    }

    public SeatsLayout4NewNorm(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatsLayout4NewNorm(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument View constructor exists only from API 21, which is why this overload
     * carries the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SeatsLayout4NewNorm(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Rebuilt on every updateSeatViews call; it holds only occupied seats, in iteration order,
     * each tagged with a SeatPositionBean, and is the list passed to
     * ChatRoomManager.updateSeatPositions.
     */
    private ArrayList<Seat> seatsWrapper;

    @Override
    public void init() {
        // Inflating with attachToRoot set to true adds the layout's children straight into this
        // view, so the findViewById lookups below search this layout's own tree.
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seats_layout_4_new_norm, this, true);
        seatCompere = (SeatView4MatchCompere) findViewById(R.id.seatCompere);
        seat0 = (AbstractSeatView) findViewById(R.id.seat0);
        seat1 = (AbstractSeatView) findViewById(R.id.seat1);
        seat2 = (AbstractSeatView) findViewById(R.id.seat2);
        seat3 = (AbstractSeatView) findViewById(R.id.seat3);
        seat4 = (AbstractSeatView) findViewById(R.id.seat4);
        seat5 = (AbstractSeatView) findViewById(R.id.seat5);
        seat6 = (AbstractSeatView) findViewById(R.id.seat6);
        seat7 = (AbstractSeatView) findViewById(R.id.seat7);
        // The list is created here rather than at its declaration, so updateSeatViews depends on
        // init having run first.
        seatsWrapper = new ArrayList<>();
    }

    @Override
    public synchronized void updateSeatViews() {
        // The compere view is always made visible, even when the method returns early below
        // because there is no data.
        if (seatCompere.getVisibility() != View.VISIBLE)
            seatCompere.setVisibility(View.VISIBLE);
        // The numbered seats are hidden before the null check, so a missing seats map leaves an
        // empty row instead of stale occupants. INVISIBLE keeps each view's space in the layout,
        // so the compere and any remaining seats do not shift.
        seat0.setVisibility(View.INVISIBLE);
        seat1.setVisibility(View.INVISIBLE);
        seat2.setVisibility(View.INVISIBLE);
        seat3.setVisibility(View.INVISIBLE);
        seat4.setVisibility(View.INVISIBLE);
        seat5.setVisibility(View.INVISIBLE);
        seat6.setVisibility(View.INVISIBLE);
        seat7.setVisibility(View.INVISIBLE);
        if (null == seats || null == ChatRoomManager.getInstance().getSeats()) return;
        // Clearing the list first keeps each call a full snapshot; otherwise seats from earlier
        // rebuilds would pile up in the list sent to the manager.
        seatsWrapper.clear();
        Iterator iterator = getPositionIterator();
        // The count advances once per id whether the seat is empty or not, so an id's place in the
        // iterator alone fixes its view. For example, the fourth id always lands on seat2.
        int count = 0;
        // position 0 is the compere, positions 1..8 map to seat0..seat7
        while (iterator.hasNext()) {
            String seatId = (String) iterator.next();
            Seat position = seats.get(seatId);
            switch (count) {
                case 0:
                    seatCompere.bindData(-1, position);
                    break;
                case 1:
                    seat0.bindData(0, position);
                    seat0.setVisibility(View.VISIBLE);
                    break;

                case 2:
                    seat1.bindData(1, position);
                    seat1.setVisibility(View.VISIBLE);
                    break;

                case 3:
                    seat2.bindData(2, position);
                    seat2.setVisibility(View.VISIBLE);
                    break;

                case 4:
                    seat3.bindData(3, position);
                    seat3.setVisibility(View.VISIBLE);
                    break;

                case 5:
                    seat4.bindData(4, position);
                    seat4.setVisibility(View.VISIBLE);
                    break;

                case 6:
                    seat5.bindData(5, position);
                    seat5.setVisibility(View.VISIBLE);
                    break;

                case 7:
                    seat6.bindData(6, position);
                    seat6.setVisibility(View.VISIBLE);
                    break;

                case 8:
                    seat7.bindData(7, position);
                    seat7.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
            // This runs for every iterated id, including ids past the ninth that got no view, and
            // wrapperSeatPosition itself drops empty seats.
            wrapperSeatPosition(count, position);
            count++;
        }
        // The manager receives the positions only after the whole loop, so it sees one complete
        // list per rebuild.
        ChatRoomManager.getInstance().updateSeatPositions(seatsWrapper);
        // The placeholder is bound after the loop so the loop's own bindData calls cannot
        // overwrite it.
        addPlusSeatView();
        invalidate();
    }

    @Override
    public void notifyDataChanged4SeatIds(List<String> seatIds) {
        if (null == seatIds || seatIds.size() == 0 || null == seats || null == ChatRoomManager.getInstance().getSeats())
            return;
        // The count advances for every id, matched or not, so each listed id lands on the same
        // view that updateSeatViews gave it.
        Iterator iterator = getPositionIterator();
        int count = 0;
        while (iterator.hasNext()) {
            String seatId = (String) iterator.next();
            if (seatIds.contains(seatId)) {
                Seat position = seats.get(seatId);
                switch (count) {
                    case 0:
                        // Each view is checked for null here because destory sets the compere view
                        // to null and this method is not synchronized.
                        if (seatCompere != null) {
                            seatCompere.bindData(-1, position);
                            seatCompere.setVisibility(View.VISIBLE);
                        }
                        break;

                    case 1:
                        if (seat0 != null) {
                            seat0.bindData(0, position);
                            seat0.setVisibility(View.VISIBLE);
                        }
                        break;

                    case 2:
                        if (seat1 != null) {
                            seat1.bindData(1, position);
                            seat1.setVisibility(View.VISIBLE);
                        }
                        break;

                    case 3:
                        if (seat2 != null) {
                            seat2.bindData(2, position);
                            seat2.setVisibility(View.VISIBLE);
                        }
                        break;

                    case 4:
                        if (seat3 != null) {
                            seat3.bindData(3, position);
                            seat3.setVisibility(View.VISIBLE);
                        }
                        break;

                    case 5:
                        if (seat4 != null) {
                            seat4.bindData(4, position);
                            seat4.setVisibility(View.VISIBLE);
                        }
                        break;

                    case 6:
                        if (seat5 != null) {
                            seat5.bindData(5, position);
                            seat5.setVisibility(View.VISIBLE);
                        }
                        break;

                    case 7:
                        if (seat6 != null) {
                            seat6.bindData(6, position);
                            seat6.setVisibility(View.VISIBLE);
                        }
                        break;

                    case 8:
                        if (seat7 != null) {
                            seat7.bindData(7, position);
                            seat7.setVisibility(View.VISIBLE);
                        }
                        break;

                    default:
                        break;
                }
            }
            count++;
        }
    }

    @Override
    public synchronized void notifySpeaking(List<String> speakUids) {
        // The early return needs both the inherited seats map and the manager's seats to be
        // non-null and non-empty.
        if (null == seats || seats.size() <= 0 || null == ChatRoomManager.getInstance().getSeats() || ChatRoomManager.getInstance().getSeats().size() <= 0)
            return;
        Iterator iterator = getPositionIterator();
        int count = 0;
        while (iterator.hasNext()) {
            String seatId = (String) iterator.next();
            // A null id is skipped before the count advances, so the next non-null id takes the
            // view slot the null one would have used.
            if (null == seatId) continue;
            // Using the post-increment in the switch selects the view for this id and moves the
            // count on in one step.
            switch (count++) {
                case 0:
                    doSpeaking(seatId, speakUids, seatCompere);
                    break;
                case 1:
                    doSpeaking(seatId, speakUids, seat0);
                    break;
                case 2:
                    doSpeaking(seatId, speakUids, seat1);
                    break;
                case 3:
                    doSpeaking(seatId, speakUids, seat2);
                    break;
                case 4:
                    doSpeaking(seatId, speakUids, seat3);
                    break;

                case 5:
                    doSpeaking(seatId, speakUids, seat4);
                    break;

                case 6:
                    doSpeaking(seatId, speakUids, seat5);
                    break;
                case 7:
                    doSpeaking(seatId, speakUids, seat6);
                    break;

                case 8:
                    doSpeaking(seatId, speakUids, seat7);
                    break;
                default:
                    break;
            }
        }
        invalidate();
    }

    @Override
    public synchronized void notifySpeaking(Seat newData, boolean speaking) {
        if (null == seats || seats.size() <= 0 || null == ChatRoomManager.getInstance().getSeats() || ChatRoomManager.getInstance().getSeats().size() <= 0)
            return;
        Iterator iterator = getPositionIterator();
        int count = 0;
        while (iterator.hasNext()) {
            String seatId = (String) iterator.next();
            // As in the other overload, a null id consumes no view slot.
            if (null == seatId) continue;
            Seat current = seats.get(seatId);
            switch (count++) {
                case 0:
                    doSpeaking(newData, current, seatCompere, speaking);
                    break;

                case 1:
                    doSpeaking(newData, current, seat0, speaking);
                    break;

                case 2:
                    doSpeaking(newData, current, seat1, speaking);
                    break;

                case 3:
                    doSpeaking(newData, current, seat2, speaking);
                    break;

                case 4:
                    doSpeaking(newData, current, seat3, speaking);
                    break;

                case 5:
                    doSpeaking(newData, current, seat4, speaking);
                    break;

                case 6:
                    doSpeaking(newData, current, seat5, speaking);
                    break;

                case 7:
                    doSpeaking(newData, current, seat6, speaking);
                    break;

                case 8:
                    doSpeaking(newData, current, seat7, speaking);
                    break;

                default:
                    break;
            }
        }
        invalidate();
    }

    @Override
    public Seat getData(int index) {
        Seat newData = null;
        switch (index) {
            case 0:
                newData = seatCompere.getData();
                break;

            case 1:
                newData = seat0.getData();
                break;

            case 2:
                newData = seat1.getData();
                break;

            case 3:
                newData = seat2.getData();
                break;

            case 4:
                newData = seat3.getData();
                break;

            case 5:
                newData = seat4.getData();
                break;

            case 6:
                newData = seat5.getData();
                break;

            case 7:
                newData = seat6.getData();
                break;

            case 8:
                newData = seat7.getData();
                break;
            default:
                break;
        }
        return newData;
    }

    @Override
    public SeatView2 findView(int index) {
        SeatView2 newData = null;
        switch (index) {
            case 0:
                newData = seatCompere;
                break;

            case 1:
                newData = seat0;
                break;

            case 2:
                newData = seat1;
                break;

            case 3:
                newData = seat2;
                break;

            case 4:
                newData = seat3;
                break;

            case 5:
                newData = seat4;
                break;

            case 6:
                newData = seat5;
                break;

            case 7:
                newData = seat6;
                break;

            case 8:
                newData = seat7;
                break;

            default:
                break;
        }
        return newData;
    }

    private void wrapperSeatPosition(int i, Seat position) {
        // Null or empty seats are not labelled and do not enter seatsWrapper, so the manager only
        // sees seats that have a user.
        if (null == position || position.isNoUser()) return;
        // The compere gets index -1 with a fixed compere label. Any other position i gets index i
        // and its decimal text, so i = 3, which is bound to seat2, becomes (3, "3").
        if (i == 0) { // compere
            position.setSeatPositionBean(new SeatPositionBean(-1, "主持"));
        } else {
            position.setSeatPositionBean(new SeatPositionBean(i, i + ""));
        }
        seatsWrapper.add(position);
    }

    @Override
    public ArrayList<int[]> getItemPositions() {
        ArrayList<int[]> items = new ArrayList<>();
        int[] location = new int[2];
        seatCompere.getAvatar().getLocationOnScreen(location);
        items.add(location);

        location = new int[2];
        seat0.getAvatar().getLocationOnScreen(location);
        items.add(location);

        location = new int[2];
        seat1.getAvatar().getLocationOnScreen(location);
        items.add(location);

        location = new int[2];
        seat2.getAvatar().getLocationOnScreen(location);
        items.add(location);

        location = new int[2];
        seat3.getAvatar().getLocationOnScreen(location);
        items.add(location);

        location = new int[2];
        seat4.getAvatar().getLocationOnScreen(location);
        items.add(location);

        location = new int[2];
        seat5.getAvatar().getLocationOnScreen(location);
        items.add(location);

        location = new int[2];
        seat6.getAvatar().getLocationOnScreen(location);
        items.add(location);

        location = new int[2];
        seat7.getAvatar().getLocationOnScreen(location);
        items.add(location);
        return items;
    }

    @Override
    public ArrayList<int[]> getItemCenterPositions() {
        ArrayList<int[]> items = new ArrayList<>();
        int[] location = new int[2];
        seatCompere.getAvatar().getLocationOnScreen(location);
        // The result is the midpoint of the avatar's bottom edge, not its true center. With the
        // avatar at (100, 200) and measured at 81 by 80, integer division gives 100 + 40 = 140 and
        // 200 + 80 = 280, so the entry is (140, 280). Before measurement both sizes are 0, and the
        // entry equals the top-left corner.
        location[0] += seatCompere.getAvatar().getMeasuredWidth() / 2;
        location[1] += seatCompere.getAvatar().getMeasuredHeight();
        items.add(location);

        location = new int[2];
        seat0.getAvatar().getLocationOnScreen(location);
        location[0] += seat0.getAvatar().getMeasuredWidth() / 2;
        location[1] += seat0.getAvatar().getMeasuredHeight();
        items.add(location);

        location = new int[2];
        seat1.getAvatar().getLocationOnScreen(location);
        location[0] += seat1.getAvatar().getMeasuredWidth() / 2;
        location[1] += seat1.getAvatar().getMeasuredHeight();
        items.add(location);

        location = new int[2];
        seat2.getAvatar().getLocationOnScreen(location);
        location[0] += seat2.getAvatar().getMeasuredWidth() / 2;
        location[1] += seat2.getAvatar().getMeasuredHeight();
        items.add(location);

        location = new int[2];
        seat3.getAvatar().getLocationOnScreen(location);
        location[0] += seat3.getAvatar().getMeasuredWidth() / 2;
        location[1] += seat3.getAvatar().getMeasuredHeight();
        items.add(location);

        location = new int[2];
        seat4.getAvatar().getLocationOnScreen(location);
        location[0] += seat4.getAvatar().getMeasuredWidth() / 2;
        location[1] += seat4.getAvatar().getMeasuredHeight();
        items.add(location);

        location = new int[2];
        seat5.getAvatar().getLocationOnScreen(location);
        location[0] += seat5.getAvatar().getMeasuredWidth() / 2;
        location[1] += seat5.getAvatar().getMeasuredHeight();
        items.add(location);

        location = new int[2];
        seat6.getAvatar().getLocationOnScreen(location);
        location[0] += seat6.getAvatar().getMeasuredWidth() / 2;
        location[1] += seat6.getAvatar().getMeasuredHeight();
        items.add(location);

        location = new int[2];
        seat7.getAvatar().getLocationOnScreen(location);
        location[0] += seat7.getAvatar().getMeasuredWidth() / 2;
        location[1] += seat7.getAvatar().getMeasuredHeight();
        items.add(location);
        return items;
    }

    @Override
    public synchronized void destory() {
        // The parent is torn down first, then the compere view, which this class owns separately,
        // is destroyed and cleared.
        super.destory();
        if (seatCompere != null) {
            seatCompere.destory();
            seatCompere = null;
        }
        // Errors from clearing animations or removing children are printed and swallowed, so
        // destory still returns normally.
        try {
            clearAnimation();
            removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void addPlusSeatView() {
        // Without the open-or-close-mic permission no placeholder is shown. Callers only get one
        // through updateSeatViews or a direct call.
        if (!ChatRoomManager.hasPermission(PermissionTypeEnum.OpenOrCloseMic)) return;
        int size = 0;
        if (seats == null) {
            size = 0;
        } else {
            size = seats.size();
        }
        // The placeholder goes at position size, the first slot after the occupied ones. For
        // example, with three seats (compere, seat0 and seat1), size 3 binds it to seat2 with
        // index 2. Size 0 matches no case, and size 9 or more fails this check, so neither shows a
        // placeholder.
        if (size < 9) {
            // placeholder seat shown at the next free position
            Seat item = new Seat();
            // Type 99 marks the seat as the add-seat placeholder for the seat view's own
            // rendering. It is a new Seat that the seats map does not hold.
            item.setType(99);
            switch (size) {
                case 1:
                    seat0.bindData(0, item);
                    seat0.setVisibility(View.VISIBLE);
                    break;

                case 2:
                    seat1.bindData(1, item);
                    seat1.setVisibility(View.VISIBLE);
                    break;

                case 3:
                    seat2.bindData(2, item);
                    seat2.setVisibility(View.VISIBLE);
                    break;

                case 4:
                    seat3.bindData(3, item);
                    seat3.setVisibility(View.VISIBLE);
                    break;

                case 5:
                    seat4.bindData(4, item);
                    seat4.setVisibility(View.VISIBLE);
                    break;

                case 6:
                    seat5.bindData(5, item);
                    seat5.setVisibility(View.VISIBLE);
                    break;

                case 7:
                    seat6.bindData(6, item);
                    seat6.setVisibility(View.VISIBLE);
                    break;

                case 8:
                    seat7.bindData(7, item);
                    seat7.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }
    }

    @SensorsDataInstrumented
    private void dispatchCompereClick(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        if (null != seatCompere) {
            onItemClickListener.onItemClick(seatCompere, -1, seatCompere.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void dispatchSeat0Click3(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        if (null != seat0) {
            onItemClickListener.onItemClick(seat0, 0, seat0.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void dispatchSeat1Click3(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        if (null != seat1) {
            onItemClickListener.onItemClick(seat1, 1, seat1.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void dispatchSeat2Click3(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        if (null != seat2) {
            onItemClickListener.onItemClick(seat2, 2, seat2.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void dispatchSeat3Click3(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        if (null != seat3) {
            onItemClickListener.onItemClick(seat3, 3, seat3.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void dispatchSeat4Click2(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        if (null != seat4) {
            onItemClickListener.onItemClick(seat4, 4, seat4.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void dispatchSeat5Click2(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        if (null != seat5) {
            onItemClickListener.onItemClick(seat5, 5, seat5.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void dispatchSeat6Click2(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        if (null != seat6) {
            onItemClickListener.onItemClick(seat6, 6, seat6.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void dispatchSeat7Click2(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        if (null != seat7) {
            onItemClickListener.onItemClick(seat7, 7, seat7.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public synchronized void setOnItemClickListener(SeatClickListeners.OnItemClickListener onItemClickListener) {
        // The listener is stored on the inherited field before any view is touched, so other code
        // reading it sees the new value even when it is null.
        this.onItemClickListener = onItemClickListener;
        if (null == onItemClickListener) {
            // A null listener detaches click handling from each view that still exists, with a
            // null check on each since destory may have cleared the compere.
            if (seatCompere != null) {
                seatCompere.setOnClickListener(null);
            }
            if (seat0 != null) {
                seat0.setOnClickListener(null);
            }
            if (seat1 != null) {
                seat1.setOnClickListener(null);
            }
            if (seat2 != null) {
                seat2.setOnClickListener(null);
            }
            if (seat3 != null) {
                seat3.setOnClickListener(null);
            }

            if (seat4 != null) {
                seat4.setOnClickListener(null);
            }
            if (seat5 != null) {
                seat5.setOnClickListener(null);
            }
            if (seat6 != null) {
                seat6.setOnClickListener(null);
            }
            if (seat7 != null) {
                seat7.setOnClickListener(null);
            }
            return;
        }

        // Each lambda captures the listener passed to this call, not the field, so a later call
        // must replace these handlers to change behaviour. The nine views are used without null
        // checks, so this branch needs init done and destory not yet run.
        seatCompere.setOnClickListener(v -> dispatchCompereClick(onItemClickListener, v));

        seat0.setOnClickListener(v -> dispatchSeat0Click3(onItemClickListener, v));

        seat1.setOnClickListener(v -> dispatchSeat1Click3(onItemClickListener, v));

        seat2.setOnClickListener(v -> dispatchSeat2Click3(onItemClickListener, v));

        seat3.setOnClickListener(v -> dispatchSeat3Click3(onItemClickListener, v));


        seat4.setOnClickListener(v -> dispatchSeat4Click2(onItemClickListener, v));

        seat5.setOnClickListener(v -> dispatchSeat5Click2(onItemClickListener, v));

        seat6.setOnClickListener(v -> dispatchSeat6Click2(onItemClickListener, v));

        seat7.setOnClickListener(v -> dispatchSeat7Click2(onItemClickListener, v));
    }

    private boolean dispatchCompereLongClick(SeatClickListeners.OnItemLongClickListener onItemLongClickListener, View view) {
        // The returned boolean tells Android whether the long click was consumed. The compere view
        // itself is passed even when it is null, and only its data access is guarded.
        return onItemLongClickListener.onItemLongClick(seatCompere, -1, seatCompere == null ? null : seatCompere.getData());
    }

    @Override
    public synchronized void setOnItemLongClickListener(SeatClickListeners.OnItemLongClickListener onItemLongClickListener) {
        // The parent's wiring runs first, and this override then sets up only the compere view's
        // long click.
        super.setOnItemLongClickListener(onItemLongClickListener);
        this.onItemLongClickListener = onItemLongClickListener;
        if (null == onItemLongClickListener) {
            if (seatCompere != null) {
                seatCompere.setOnLongClickListener(null);
            }
            return;
        }

        if (seatCompere != null) {
            seatCompere.setOnLongClickListener(view -> dispatchCompereLongClick(onItemLongClickListener, view));
        }
    }

    @Override
    public void updateMahjongStatus(MahjongDetail currentRoomInfo) {
        // Delegates to the shared helper, passing this layout so the helper can reach its seat
        // views.
        MahjongViewHelper.updateMahjongStatus(SeatsLayout4NewNorm.this, currentRoomInfo);
    }

    @Override
    public void updateMahjongLine(MahjongDetail currentRoomInfo) {
        // Delegates line updates to the same helper with this layout, in the same way as the
        // status update above.
        MahjongViewHelper.updateMahjongLine(SeatsLayout4NewNorm.this, currentRoomInfo);
    }
}
