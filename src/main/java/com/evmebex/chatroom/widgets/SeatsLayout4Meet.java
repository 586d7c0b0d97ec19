/*
 * Shows a meeting-room seat panel: one compere view plus six numbered seat views, inflated in init
 * and filled from the inherited seats map. Each pass walks getPositionIterator() and maps the n-th
 * position to a view: index 0 goes to seatCompere and is bound and reported as -1, and indexes 1
 * to 6 go to seat1 to seat6. updateSeatViews also tags every occupied seat with a SeatPositionBean
 * and hands the resulting list to ChatRoomManager. Clicks are forwarded to the stored
 * OnItemClickListener with the slot number or a fixed code, and updateMeetProcedure swaps the
 * ibFlow button's image, enabled state and click target. The views are only assigned in init, so
 * the methods that use them without a null check need init to have run first and destory not to
 * have run since.
 */
package com.evmebex.chatroom.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.bean.SeatPositionBean;
import com.evmebex.android.chatroom.meet.MeetMvpBean;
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

public class SeatsLayout4Meet extends SeatsLayout {
    /**
     * Compere view for slot index 0; destory sets it to null, which is why most handlers check it
     * before use.
     */
    private SeatView4MeetCompere seatCompere;
    private TextView meet_rule;
    /**
     * Its image, enabled state and click handler are replaced on every updateMeetProcedure call.
     */
    private ImageButton ibFlow;
    /**
     * Rebuilt by updateSeatViews: the same list object is cleared and refilled on each call and
     * then passed to ChatRoomManager.setSeatList; it holds only seats that have a user.
     */
    private ArrayList<Seat> seatsWrapper;

    public SeatsLayout4Meet(Context context) {
        super(context);
    }

    public SeatsLayout4Meet(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatsLayout4Meet(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public SeatsLayout4Meet(Context context, AttributeSet attrSet, int defStyle, int defStyleRes) {
        super(context, attrSet, defStyle, defStyleRes);
    }

    @Override
    public synchronized void destory() {
        // The superclass teardown runs first; then the compere is destroyed and set to null so
        // later calls skip it through their null checks. Any exception from clearing the animation
        // or removing views is printed and swallowed.
        super.destory();
        if (seatCompere != null) {
            seatCompere.destory();
            seatCompere = null;
        }
        try {
            this.clearAnimation();
            removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SeatView2 findView(int position) {
        // Maps a slot index to its view: 0 is the compere and 1 to 6 are seat1 to seat6. Any other
        // value, or 0 after destory, returns null.
        switch (position) {
            case 0:
                return seatCompere;
            case 1:
                return seat1;
            case 2:
                return seat2;
            case 3:
                return seat3;
            case 4:
                return seat4;
            case 5:
                return seat5;
            case 6:
                return seat6;
            default:
                break;
        }
        return null;
    }

    @Override
    public ArrayList<int[]> getItemCenterPositions() {
        // Each entry is the avatar's screen x moved to its horizontal centre and the screen y
        // moved to its bottom edge, not its vertical centre. Example: an avatar at (100, 200)
        // measured 80 by 80 gives {140, 280}. Entries are in slot order 0 to 6, and no view is
        // null-checked.
        ArrayList<int[]> positions = new ArrayList<>();
        int[] position_0 = new int[2];
        seatCompere.getAvatar().getLocationOnScreen(position_0);
        position_0[0] += seatCompere.getAvatar().getMeasuredWidth() / 2;
        position_0[1] += seatCompere.getAvatar().getMeasuredHeight();
        positions.add(position_0);
        int[] position_1 = new int[2];
        seat1.getAvatar().getLocationOnScreen(position_1);
        position_1[0] += seat1.getAvatar().getMeasuredWidth() / 2;
        position_1[1] += seat1.getAvatar().getMeasuredHeight();
        positions.add(position_1);
        int[] position_2 = new int[2];
        seat2.getAvatar().getLocationOnScreen(position_2);
        position_2[0] += seat2.getAvatar().getMeasuredWidth() / 2;
        position_2[1] += seat2.getAvatar().getMeasuredHeight();
        positions.add(position_2);
        int[] position_3 = new int[2];
        seat3.getAvatar().getLocationOnScreen(position_3);
        position_3[0] += seat3.getAvatar().getMeasuredWidth() / 2;
        position_3[1] += seat3.getAvatar().getMeasuredHeight();
        positions.add(position_3);
        int[] position_4 = new int[2];
        seat4.getAvatar().getLocationOnScreen(position_4);
        position_4[0] += seat4.getAvatar().getMeasuredWidth() / 2;
        position_4[1] += seat4.getAvatar().getMeasuredHeight();
        positions.add(position_4);
        int[] position_5 = new int[2];
        seat5.getAvatar().getLocationOnScreen(position_5);
        position_5[0] += seat5.getAvatar().getMeasuredWidth() / 2;
        position_5[1] += seat5.getAvatar().getMeasuredHeight();
        positions.add(position_5);
        int[] position_6 = new int[2];
        seat6.getAvatar().getLocationOnScreen(position_6);
        position_6[0] += seat6.getAvatar().getMeasuredWidth() / 2;
        position_6[1] += seat6.getAvatar().getMeasuredHeight();
        positions.add(position_6);
        return positions;
    }

    @Override
    public ArrayList<int[]> getItemPositions() {
        // Same slot order as getItemCenterPositions, but each entry is the unadjusted top-left
        // screen position of the avatar.
        ArrayList<int[]> positions = new ArrayList<>();
        int[] position_0 = new int[2];
        seatCompere.getAvatar().getLocationOnScreen(position_0);
        positions.add(position_0);
        int[] position_1 = new int[2];
        seat1.getAvatar().getLocationOnScreen(position_1);
        positions.add(position_1);
        int[] position_2 = new int[2];
        seat2.getAvatar().getLocationOnScreen(position_2);
        positions.add(position_2);
        int[] position_3 = new int[2];
        seat3.getAvatar().getLocationOnScreen(position_3);
        positions.add(position_3);
        int[] position_4 = new int[2];
        seat4.getAvatar().getLocationOnScreen(position_4);
        positions.add(position_4);
        int[] position_5 = new int[2];
        seat5.getAvatar().getLocationOnScreen(position_5);
        positions.add(position_5);
        int[] position_6 = new int[2];
        seat6.getAvatar().getLocationOnScreen(position_6);
        positions.add(position_6);
        return positions;
    }

    @Override
    public void init() {
        // Inflates with attachToRoot true, so the seat views become children of this layout and
        // the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seats_layout_4_meet, this, true);

        seatCompere = findViewById(R.id.seatCompere);
        // seat1 to seat6 are inherited fields typed as AbstractSeatView, so the found views are
        // cast to that type.
        seat1 = (AbstractSeatView) findViewById(R.id.seat1);
        seat2 = (AbstractSeatView) findViewById(R.id.seat2);
        seat3 = (AbstractSeatView) findViewById(R.id.seat3);
        seat4 = (AbstractSeatView) findViewById(R.id.seat4);
        seat5 = (AbstractSeatView) findViewById(R.id.seat5);
        seat6 = (AbstractSeatView) findViewById(R.id.seat6);

        ibFlow = findViewById(R.id.ibFlow);
        meet_rule = findViewById(R.id.meet_rule);
        meet_rule.setOnClickListener(v -> onMeetRuleClick(v));

        // Created here rather than at declaration, so updateSeatViews relies on init having run
        // before it clears this list.
        seatsWrapper = new ArrayList<>();
    }


    @Override
    public void notifyDataChanged4SeatIds(List<String> seatPositions) {
        // Nothing is rebound when the requested list is null or empty, when the seats map is null,
        // or when ChatRoomManager has no position list.
        if (seatPositions == null || seatPositions.size() == 0
                || seats == null) return;
        if (ChatRoomManager.getInstance().getPositionList() == null) return;
        // index advances for every position the iterator yields, including positions not in
        // seatPositions, so each view stays tied to its slot. Example: if the iterator yields A,
        // B, C and seatPositions is [C], only index 2 matches and only seat2 is rebound. Positions
        // after the seventh are counted but bound to nothing.
        Iterator<String> iterator = getPositionIterator();
        int index = 0;
        while (iterator.hasNext()) {
            String position = iterator.next();
            if (seatPositions.contains(position)) {
                Seat seat = seats.get(position);
                switch (index) {
                    case 0:
                        if (seatCompere != null) {
                            // The compere is bound with -1 rather than 0, the same value its
                            // clicks report.
                            seatCompere.bindData(-1, seat);
                            seatCompere.setVisibility(VISIBLE);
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
                    case 6:
                        if (seat6 != null) {
                            seat6.bindData(6, seat);
                            seat6.setVisibility(VISIBLE);
                        }
                        break;
                }
            }
            index++;
        }
    }

    @Override
    public synchronized void notifySpeaking(Seat seat, boolean isSpeaking) {
        // Returns without changes when there are no seats or no position list.
        if (seats == null || seats.size() <= 0) return;
        if (ChatRoomManager.getInstance().getPositionList() == null || ChatRoomManager.getInstance().getPositionList().size() <= 0)
            return;
        Iterator<String> iterator = getPositionIterator();
        int index = 0;
        while (iterator.hasNext()) {
            String position = iterator.next();
            if (position == null) {
                continue;
            }
            // tSeat is whatever the map holds for this position and may be null. doSpeaking
            // receives both the seat being notified and this slot's seat, together with the slot's
            // view.
            Seat tSeat = seats.get(position);
            switch (index) {
                case 0:
                    doSpeaking(seat, tSeat, seatCompere, isSpeaking);
                    break;
                case 1:
                    doSpeaking(seat, tSeat, seat1, isSpeaking);
                    break;
                case 2:
                    doSpeaking(seat, tSeat, seat2, isSpeaking);
                    break;
                case 3:
                    doSpeaking(seat, tSeat, seat3, isSpeaking);
                    break;
                case 4:
                    doSpeaking(seat, tSeat, seat4, isSpeaking);
                    break;
                case 5:
                    doSpeaking(seat, tSeat, seat5, isSpeaking);
                    break;
                case 6:
                    doSpeaking(seat, tSeat, seat6, isSpeaking);
                    break;
            }
            index++;
        }
        // One redraw after every slot has been handled, not one per slot.
        invalidate();
    }

    @Override
    public synchronized void setOnItemClickListener(SeatClickListeners.OnItemClickListener listener) {
        // The listener is kept in the inherited field because the rule and flow button handlers
        // read it at click time instead of capturing it. Passing null detaches the compere's meet
        // listener and the six seats' click listeners.
        this.onItemClickListener = listener;
        if (listener == null) {
            if (seatCompere != null) seatCompere.setOnMeetItemClickListener(null);
            if (seat1 != null) seat1.setOnClickListener(null);
            if (seat2 != null) seat2.setOnClickListener(null);
            if (seat3 != null) seat3.setOnClickListener(null);
            if (seat4 != null) seat4.setOnClickListener(null);
            if (seat5 != null) seat5.setOnClickListener(null);
            if (seat6 != null) seat6.setOnClickListener(null);
        } else {
            // Unlike the null branch, this branch does not null-check the views. The compere uses
            // its own meet listener, which supplies an inner position that onCompereClick
            // translates.
            seatCompere.setOnMeetItemClickListener((v, position) -> onCompereClick(listener, v, position));
            seat1.setOnClickListener(v -> onSeat1Click(listener, v));
            seat2.setOnClickListener(v -> onSeat2Click(listener, v));
            seat3.setOnClickListener(v -> onSeat3Click(listener, v));
            seat4.setOnClickListener(v -> onSeat4Click(listener, v));
            seat5.setOnClickListener(v -> onSeat5Click(listener, v));
            seat6.setOnClickListener(v -> onSeat6Click(listener, v));
        }
    }

    @Override
    public synchronized void updateSeatViews() {
        // All seven views are made visible before the seats check, so they become visible even
        // when the method returns early below.
        if (seatCompere.getVisibility() != VISIBLE) {
            seatCompere.setVisibility(VISIBLE);
        }
        if (seat1.getVisibility() != VISIBLE) {
            seat1.setVisibility(VISIBLE);
        }
        if (seat2.getVisibility() != VISIBLE) {
            seat2.setVisibility(VISIBLE);
        }
        if (seat3.getVisibility() != VISIBLE) {
            seat3.setVisibility(VISIBLE);
        }
        if (seat4.getVisibility() != VISIBLE) {
            seat4.setVisibility(VISIBLE);
        }
        if (seat5.getVisibility() != VISIBLE) {
            seat5.setVisibility(VISIBLE);
        }
        if (seat6.getVisibility() != VISIBLE) {
            seat6.setVisibility(VISIBLE);
        }
        if (seats == null) return;
        if (ChatRoomManager.getInstance().getPositionList() == null) return;
        Iterator<String> iterator = getPositionIterator();
        int index = 0;
        // Cleared before the walk so the published list reflects only the current pass.
        seatsWrapper.clear();
        while (iterator.hasNext()) {
            String position = iterator.next();
            Seat seat = seats.get(position);
            switch (index) {
                case 0:
                    seatCompere.bindData(-1, seat);
                    break;
                case 1:
                    seat1.bindData(1, seat);
                    break;
                case 2:
                    seat2.bindData(2, seat);
                    break;
                case 3:
                    seat3.bindData(3, seat);
                    break;
                case 4:
                    seat4.bindData(4, seat);
                    break;
                case 5:
                    seat5.bindData(5, seat);
                    break;
                case 6:
                    seat6.bindData(6, seat);
                    break;
            }
            // Runs for every index, including indexes past 6 that have no view, so an occupied
            // seat there still gets a bean numbered by its index.
            wrapperSeatPosition(index, seat);
            index++;
        }
        // Published after the walk even when no seat was occupied, in which case the list is
        // empty.
        ChatRoomManager.getInstance().setSeatList(seatsWrapper);
        invalidate();
    }

    @Override
    public synchronized void setOnItemLongClickListener(SeatClickListeners.OnItemLongClickListener listener) {
        // The listener goes to the superclass and is then stored again here. Only the compere gets
        // a long-click handler in this method; seat1 to seat6 are left as they are.
        super.setOnItemLongClickListener(listener);
        onItemLongClickListener = listener;
        if (onItemLongClickListener == null) {
            if (seatCompere != null) {
                seatCompere.setOnLongClickListener(null);
            }
        } else {
            if (seatCompere != null) {
                seatCompere.setOnLongClickListener(v -> onCompereLongClick(listener, v));
            }
        }
    }

    @Override
    public void updateMeetMvp(MeetMvpBean mvp) {
        // The superclass handles the update first, and then the compere view gets the same MVP
        // data.
        super.updateMeetMvp(mvp);
        if (seatCompere != null) {
            seatCompere.updateMeetMvp(mvp);
        }
    }

    @Override
    public void updateMeetProcedure(int proceduer, boolean resume) {
        // The compere view receives the procedure value before the ibFlow button is updated.
        super.updateMeetProcedure(proceduer, resume);
        if (seatCompere != null) {
            seatCompere.updateMeetProcedure(proceduer, resume);
        }
        // 3 shows the gbxd icon, enabled, with a click that sends 1006. 4 shows the same icon
        // disabled. 2 shows the xdxz icon, enabled, with a click that sends 1005. Every other
        // value shows tmxh, disabled. A disabled button does not deliver clicks, so a listener
        // left from an earlier call stays attached but does not fire.
        switch (proceduer) {
            case 3:
                if (ibFlow != null) {
                    ibFlow.setImageResource(R.drawable.icon_chat_room_meet_gbxd);
                    ibFlow.setEnabled(true);
                    ibFlow.setOnClickListener(v -> onFlowCloseClick(v));
                }
                break;
            case 4:
                if (ibFlow != null) {
                    ibFlow.setImageResource(R.drawable.icon_chat_room_meet_gbxd);
                    ibFlow.setEnabled(false);
                }
                break;
            case 2:
                if (ibFlow != null) {
                    ibFlow.setImageResource(R.drawable.icon_chat_room_meet_xdxz);
                    ibFlow.setEnabled(true);
                    ibFlow.setOnClickListener(v -> onFlowApplyClick(v));
                }
                break;
            default:
                if (ibFlow != null) {
                    ibFlow.setImageResource(R.drawable.icon_chat_room_meet_tmxh);
                    ibFlow.setEnabled(false);
                }
                break;
        }
    }

    @SensorsDataInstrumented
    private void onMeetRuleClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(meet_rule, 2000, null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onFlowApplyClick(View v) {
        if (onItemClickListener != null) {
            if (seatCompere != null) {
                onItemClickListener.onItemClick(seatCompere, 1005, seatCompere.getData());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onFlowCloseClick(View v) {
        if (onItemClickListener != null) {
            if (seatCompere != null) {
                onItemClickListener.onItemClick(seatCompere, 1006, seatCompere.getData());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The listener's boolean is returned unchanged, and Android uses it to decide whether the long
     * click was consumed. The data falls back to null when the compere is gone.
     */
    private boolean onCompereLongClick(SeatClickListeners.OnItemLongClickListener listener, View v) {
        return listener.onItemLongClick(seatCompere, -1, seatCompere == null ? null : seatCompere.getData());
    }

    @SensorsDataInstrumented
    private void onSeat6Click(SeatClickListeners.OnItemClickListener listener, View v) {
        if (seat6 != null) {
            listener.onItemClick(seat6, 6, seat6.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSeat5Click(SeatClickListeners.OnItemClickListener listener, View v) {
        if (seat5 != null) {
            listener.onItemClick(seat5, 5, seat5.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSeat4Click(SeatClickListeners.OnItemClickListener listener, View v) {
        if (seat4 != null) {
            listener.onItemClick(seat4, 4, seat4.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSeat3Click(SeatClickListeners.OnItemClickListener listener, View v) {
        if (seat3 != null) {
            listener.onItemClick(seat3, 3, seat3.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSeat2Click(SeatClickListeners.OnItemClickListener listener, View v) {
        if (seat2 != null) {
            listener.onItemClick(seat2, 2, seat2.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSeat1Click(SeatClickListeners.OnItemClickListener listener, View v) {
        if (seat1 != null) {
            listener.onItemClick(seat1, 1, seat1.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // Position 0 of the compere view is reported as -1 (the host seat)
    private void onCompereClick(SeatClickListeners.OnItemClickListener listener, View v, int position) {
        // Any other inner position from the compere view is passed through unchanged, together
        // with the compere's data.
        if (position == 0) {
            if (seatCompere != null) {
                listener.onItemClick(seatCompere, -1, seatCompere.getData());
            }
        } else {
            if (seatCompere != null) {
                listener.onItemClick(seatCompere, position, seatCompere.getData());
            }
        }

    }

    private void wrapperSeatPosition(int index, Seat seat) {
        // Empty slots, meaning a null seat or one whose isNoUser() is true, get no bean and are
        // left out of the published list.
        if (null == seat || seat.isNoUser()) return;
        // Index 0 gets -1 with the compere label; any other index gets itself and its decimal
        // string, for example index 3 gives (3, "3").
        if (index == 0) {
            seat.setSeatPositionBean(new SeatPositionBean(-1, "主持"));
        } else {
            seat.setSeatPositionBean(new SeatPositionBean(index, String.valueOf(index)));
        }
        seatsWrapper.add(seat);
    }

    @Override
    public synchronized void notifySpeaking(List<String> userIds) {
        // Same guards and slot walk as the single-seat overload, but each slot's doSpeaking
        // receives its position key and the full list of speaking user ids instead of a seat.
        if (seats == null || seats.size() <= 0) return;
        if (ChatRoomManager.getInstance().getPositionList() == null || ChatRoomManager.getInstance().getPositionList().size() <= 0) {
            return;
        }
        Iterator<String> iterator = getPositionIterator();
        int index = 0;
        while (iterator.hasNext()) {
            String position = iterator.next();
            if (position == null) {
                continue;
            }
            switch (index) {
                case 0:
                    doSpeaking(position, userIds, seatCompere);
                    break;
                case 1:
                    doSpeaking(position, userIds, seat1);
                    break;
                case 2:
                    doSpeaking(position, userIds, seat2);
                    break;
                case 3:
                    doSpeaking(position, userIds, seat3);
                    break;
                case 4:
                    doSpeaking(position, userIds, seat4);
                    break;
                case 5:
                    doSpeaking(position, userIds, seat5);
                    break;
                case 6:
                    doSpeaking(position, userIds, seat6);
                    break;
            }
            index++;
        }
        // Redraws once after the walk.
        invalidate();
    }

    @Override
    public void updateMahjongStatus(MahjongDetail mahjongDetail) {
        // The mahjong status update is delegated to MahjongViewHelper, with this layout passed in.
        MahjongViewHelper.updateMahjongStatus(this, mahjongDetail);
    }

    @Override
    public void updateMahjongLine(MahjongDetail mahjongDetail) {
        // The mahjong line update is delegated to MahjongViewHelper in the same way.
        MahjongViewHelper.updateMahjongLine(this, mahjongDetail);
    }
}
