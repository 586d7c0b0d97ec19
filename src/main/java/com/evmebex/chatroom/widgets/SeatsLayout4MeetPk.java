/*
 * Drives a seven-slot seat panel: one compere view (slot 0) and six seat views in pairs
 * (seat1/seat2, seat3/seat4, seat5/seat6), each pair tied to one label group (llMeetHeartV1–V3
 * with meetHeartV1–V3). init inflates the layout and looks up every child, and it must run before
 * the other calls. updateSeatViews binds the i-th key from getPositionIterator to the i-th view,
 * collects occupied seats sorted by seat number for ChatRoomManager, and then posts
 * adjustSeatMargins. That margin pass fills the public seatNOffset fields and schedules
 * applyTeamHeartAnimations, which moves seat pairs between rows according to team data and writes
 * each team's text into a label when an animation ends. Click, long-click, speaking and
 * partial-update paths all map index 0 to the compere and 1–6 to seat1–seat6.
 */
package com.evmebex.chatroom.widgets;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.bean.SeatPositionBean;
import com.evmebex.android.chatroom.meet.MeetExtBean;
import com.evmebex.android.chatroom.meet.MeetMvpBean;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.mahjong.MahjongDetail;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.zeus.AbstractSeatView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.lib.chatroom.anim.SeatAnimHelper;
import app.core.chatroom.seat.SeatView2;
import app.core.chatroom.seat.MahjongViewHelper;
import app.core.chatroom.seat.SeatClickListeners;
import app.core.chatroom.manager.ChatRoomManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Seven-slot variant of SeatsLayout; the seats map, the two listener fields, doSpeaking and
 * getPositionIterator are inherited and used here without redefinition.
 */
public class SeatsLayout4MeetPk extends SeatsLayout {


    public AbstractSeatView seat0;
    /**
     * Slot 0 view. It is bound with position -1 and gets its clicks through
     * setOnMeetItemClickListener rather than a plain OnClickListener.
     */
    public SeatView4MeetCompere seatCompere;

    /**
     * Slots 1 and 2 use the Top view type; adjustSeatMargins measures them against 58dp or 48dp
     * and places them against llMeetHeartV1's width.
     */
    public SeatView4MeetPkTop seat1;
    public SeatView4MeetPkTop seat2;
    /**
     * Slots 3–6 share one view type and are measured against 49dp or 39dp in adjustSeatMargins.
     */
    public SeatView4MeetPk seat3;
    public SeatView4MeetPk seat4;
    public SeatView4MeetPk seat5;
    public SeatView4MeetPk seat6;
    /**
     * Occupied seats gathered by updateSeatViews; the same list object is cleared, refilled,
     * sorted and handed to ChatRoomManager on each call.
     */
    private ArrayList<Seat> seatsWrapper;

    /**
     * Label containers whose measured widths feed the seat margins: V1 goes with seat1/seat2, V2
     * with seat3/seat4 and V3 with seat5/seat6.
     */
    private LinearLayout llMeetHeartV1, llMeetHeartV2, llMeetHeartV3;
    /**
     * The three heart texts receive getTeam_caz_str when a team animation ends; meet_rule reports
     * its clicks as item position 2000.
     */
    private TextView meetHeartV1, meetHeartV2, meetHeartV3, meet_rule;

    public SeatsLayout4MeetPk(Context context) {
        super(context);
    }

    public SeatsLayout4MeetPk(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatsLayout4MeetPk(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public SeatsLayout4MeetPk(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Calls super first, then destroys and nulls the compere and the two top seats, so the null
     * checks in click handlers and in animation-end callbacks skip them afterwards. seat3–seat6
     * keep their references and are only detached by removeAllViews. Any exception from clearing
     * the animation or removing views is printed and swallowed, so teardown always reaches the
     * end.
     */
    @Override
    public synchronized void destory() {
        super.destory();
        if (seatCompere != null) {
            seatCompere.destory();
            this.seatCompere = null;
        }
        if (seat1 != null) {
            seat1.destory();
            this.seat1 = null;
        }
        if (seat2 != null) {
            seat2.destory();
            this.seat2 = null;
        }
        try {
            clearAnimation();
            removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both mahjong updates hand this layout as the root to MahjongViewHelper and keep no state of
     * their own here.
     */
    @Override
    public void updateMahjongLine(MahjongDetail mahjongDetail) {
        MahjongViewHelper.updateLine(this, mahjongDetail);
    }

    @Override
    public void updateMahjongStatus(MahjongDetail mahjongDetail) {
        MahjongViewHelper.updateStatus(this, mahjongDetail);
    }

    /**
     * Slot lookup: 0 → seatCompere, 1–6 → seat1–seat6. Any other value gives null, and so does a
     * slot whose field destory has nulled. For example, findView(7) returns null, and findView(0)
     * returns the compere, not the seat0 field.
     */
    @Override
    public SeatView2 findView(int position) {
        SeatView2 v = null;

        switch (position) {
            case 0:
                v = seatCompere;
                break;
            case 1:
                v = seat1;
                break;
            case 2:
                v = seat2;
                break;
            case 3:
                v = seat3;
                break;
            case 4:
                v = seat4;
                break;
            case 5:
                v = seat5;
                break;
            case 6:
                v = seat6;
                break;
        }
        return v;
    }

    /**
     * Returns seven screen-space avatar centres in slot order: compere, then seat1 through seat6.
     * Every view and avatar must be non-null, so call this between init and destory, after layout
     * has measured the avatars; otherwise the sizes read as 0 and each entry degrades to the
     * top-left corner.
     */
    @Override
    public ArrayList<int[]> getItemCenterPositions() {
        ArrayList<int[]> list = new ArrayList<>();

        int[] loc = new int[2];
        // The top-left corner comes from getLocationOnScreen, and half the measured size is added.
        // Example: an avatar at (100, 400) measuring 80×80 yields (140, 440). Integer division
        // drops the half pixel, so a width of 81 also adds 40.
        seatCompere.getAvatar().getLocationOnScreen(loc);
        loc[0] = loc[0] + seatCompere.getAvatar().getMeasuredWidth() / 2;
        loc[1] = loc[1] + seatCompere.getAvatar().getMeasuredHeight() / 2;
        list.add(loc);

        // A fresh array is needed for each entry, because the list stores references; reusing loc
        // would make every element the last seat's point.
        loc = new int[2];
        seat1.getAvatar().getLocationOnScreen(loc);
        loc[0] = loc[0] + seat1.getAvatar().getMeasuredWidth() / 2;
        loc[1] = loc[1] + seat1.getAvatar().getMeasuredHeight() / 2;
        list.add(loc);

        loc = new int[2];
        seat2.getAvatar().getLocationOnScreen(loc);
        loc[0] = loc[0] + seat2.getAvatar().getMeasuredWidth() / 2;
        loc[1] = loc[1] + seat2.getAvatar().getMeasuredHeight() / 2;
        list.add(loc);

        loc = new int[2];
        seat3.getAvatar().getLocationOnScreen(loc);
        loc[0] = loc[0] + seat3.getAvatar().getMeasuredWidth() / 2;
        loc[1] = loc[1] + seat3.getAvatar().getMeasuredHeight() / 2;
        list.add(loc);

        loc = new int[2];
        seat4.getAvatar().getLocationOnScreen(loc);
        loc[0] = loc[0] + seat4.getAvatar().getMeasuredWidth() / 2;
        loc[1] = loc[1] + seat4.getAvatar().getMeasuredHeight() / 2;
        list.add(loc);
        loc = new int[2];
        seat5.getAvatar().getLocationOnScreen(loc);
        loc[0] = loc[0] + seat5.getAvatar().getMeasuredWidth() / 2;
        loc[1] = loc[1] + seat5.getAvatar().getMeasuredHeight() / 2;
        list.add(loc);
        loc = new int[2];
        seat6.getAvatar().getLocationOnScreen(loc);
        loc[0] = loc[0] + seat6.getAvatar().getMeasuredWidth() / 2;
        loc[1] = loc[1] + seat6.getAvatar().getMeasuredHeight() / 2;
        list.add(loc);


        return list;
    }

    /**
     * Same slot order as getItemCenterPositions, but each entry is the avatar's top-left screen
     * corner with no size adjustment. All seven views must still be non-null.
     */
    @Override
    public ArrayList<int[]> getItemPositions() {
        ArrayList<int[]> list = new ArrayList<>();

        int[] loc = new int[2];
        seatCompere.getAvatar().getLocationOnScreen(loc);
        list.add(loc);

        loc = new int[2];
        seat1.getAvatar().getLocationOnScreen(loc);
        list.add(loc);

        loc = new int[2];
        seat2.getAvatar().getLocationOnScreen(loc);
        list.add(loc);

        loc = new int[2];
        seat3.getAvatar().getLocationOnScreen(loc);
        list.add(loc);

        loc = new int[2];
        seat4.getAvatar().getLocationOnScreen(loc);
        list.add(loc);

        loc = new int[2];
        seat5.getAvatar().getLocationOnScreen(loc);
        list.add(loc);

        loc = new int[2];
        seat6.getAvatar().getLocationOnScreen(loc);
        list.add(loc);

        return list;
    }

    /**
     * The layout is inflated with attachToRoot true, so its children become children of this view
     * and findViewById can reach them at once. The casts fix which view type each id must hold; a
     * mismatched layout throws ClassCastException here.
     */
    @Override
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seats_layout_4_meetpk, this, true);

        seatCompere = (SeatView4MeetCompere) findViewById(R.id.seatCompere);

        seat1 = (SeatView4MeetPkTop) findViewById(R.id.seat1);
        seat2 = (SeatView4MeetPkTop) findViewById(R.id.seat2);
        seat3 = (SeatView4MeetPk) findViewById(R.id.seat3);
        seat4 = (SeatView4MeetPk) findViewById(R.id.seat4);
        seat5 = (SeatView4MeetPk) findViewById(R.id.seat5);
        seat6 = (SeatView4MeetPk) findViewById(R.id.seat6);

        llMeetHeartV1 = (LinearLayout) findViewById(R.id.ll_meet_heart_v1);
        llMeetHeartV2 = (LinearLayout) findViewById(R.id.ll_meet_heart_v2);
        llMeetHeartV3 = (LinearLayout) findViewById(R.id.ll_meet_heart_v3);

        meetHeartV1 = (TextView) findViewById(R.id.meet_heart_v1);
        meetHeartV2 = (TextView) findViewById(R.id.meet_heart_v2);
        meetHeartV3 = (TextView) findViewById(R.id.meet_heart_v3);

        meet_rule = (TextView) findViewById(R.id.meet_rule);
        // The rule label reads the shared onItemClickListener field at click time, so it works
        // whether setOnItemClickListener runs before or after init.
        meet_rule.setOnClickListener(v -> onMeetRuleClick(v));

        // The list is created last; updateSeatViews clears it, so updateSeatViews must not run
        // before init.
        seatsWrapper = new ArrayList<>();
    }

    /**
     * Reports the rule label with position 2000, outside the -1..6 range the seat handlers use,
     * and with null data. The tracking call runs whether or not a listener is set.
     */
    @SensorsDataInstrumented
    private void onMeetRuleClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(meet_rule, 2000, null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 7人 0-6
    @Override
    public void notifyDataChanged4SeatIds(List<String> changedDataPositions) {
        // A null or empty change list means nothing to rebind, so the iterator is never touched.
        if (changedDataPositions == null || changedDataPositions.size() == 0) {
            return;
        }
        // Both the local seats map and the manager's seat list must exist; if either is null, no
        // slot is rebound.
        if (seats == null || null == ChatRoomManager.getInstance().getSeatList()) {
            return;
        }

        // i advances for every key, matched or not, so a slot's index always follows its place in
        // the full key order. Example: with keys in the order a, b, c and changed list [c], only
        // seat2 is rebound. Keys missing from the map bind a null Seat.
        int i = 0;
        Iterator<String> keys = getPositionIterator();
        String position = null;
        Seat seat = null;
        while (keys.hasNext()) {
            position = keys.next();
            if (changedDataPositions.contains(position)) {
                seat = seats.get(position);

                switch (i) {
                    case 0:
                        if (seatCompere != null) {
                            seatCompere.bindData(-1, seat);
                            seatCompere.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        if (seat1 != null) {
                            seat1.bindData(1, seat);
                            seat1.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        if (seat2 != null) {
                            seat2.bindData(2, seat);
                            seat2.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 3:
                        if (seat3 != null) {
                            seat3.bindData(3, seat);
                            seat3.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        if (seat4 != null) {
                            seat4.bindData(4, seat);
                            seat4.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 5:
                        if (seat5 != null) {
                            seat5.bindData(5, seat);
                            seat5.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 6:
                        if (seat6 != null) {
                            seat6.bindData(6, seat);
                            seat6.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
            i++;
        }
    }

    /**
     * All six seat click handlers share this shape: the view, its fixed slot number and its
     * getData() read at click time, followed by the tracking call, which runs even when the view
     * is null.
     */
    @SensorsDataInstrumented
    private void onSeat6Click(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        if (seat6 != null) {
            onItemClickListener.onItemClick(seat6, 6, seat6.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns early unless both the seats map and the manager's seat list are non-empty.
     * doSpeaking receives the slot's key and view, and the view may be null after destory. A null
     * key is skipped by continue before i++, so the next key takes over that slot; keys [a, null,
     * b] put b on seat1. A single invalidate follows the whole pass.
     */
    @Override
    public synchronized void notifySpeaking(List<String> userIds) {
        if (seats == null || seats.size() <= 0 || null == ChatRoomManager.getInstance().getSeatList() || ChatRoomManager.getInstance().getSeatList().size() <= 0) {
            return;
        }
        int i = 0;
        Iterator<String> keys = getPositionIterator();
        String position = null;
        while (keys.hasNext()) {

            position = keys.next();
            if (position == null) {
                continue;
            }

            switch (i) {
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
            i++;
        }
        invalidate();
    }

    /**
     * Same guard and slot walk as the list overload. Each slot passes the changed Seat together
     * with that slot's own Seat from the seats map, and a null key again shifts later keys down
     * one slot.
     */
    @Override
    public synchronized void notifySpeaking(Seat seat, boolean isSpeaking) {
        if (seats == null || seats.size() <= 0 || null == ChatRoomManager.getInstance().getSeatList() || ChatRoomManager.getInstance().getSeatList().size() <= 0) {
            return;
        }
        int i = 0;
        Iterator<String> keys = getPositionIterator();
        String position = null;
        Seat mSeat = null;
        while (keys.hasNext()) {
            position = keys.next();
            if (position == null) {
                continue;
            }
            mSeat = seats.get(position);
            switch (i) {
                case 0:
                    doSpeaking(seat, mSeat, seatCompere, isSpeaking);
                    break;
                case 1:
                    doSpeaking(seat, mSeat, seat1, isSpeaking);
                    break;
                case 2:
                    doSpeaking(seat, mSeat, seat2, isSpeaking);
                    break;
                case 3:
                    doSpeaking(seat, mSeat, seat3, isSpeaking);
                    break;
                case 4:
                    doSpeaking(seat, mSeat, seat4, isSpeaking);
                    break;
                case 5:
                    doSpeaking(seat, mSeat, seat5, isSpeaking);
                    break;
                case 6:
                    doSpeaking(seat, mSeat, seat6, isSpeaking);
                    break;
            }
            i++;
        }
        invalidate();
    }

    /**
     * The listener is stored first, so onMeetRuleClick sees it too. A null listener detaches the
     * compere's meet-item listener and every seat's click listener, and then returns.
     */
    @Override
    public synchronized void setOnItemClickListener(SeatClickListeners.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        if (this.onItemClickListener == null) {
            if (seatCompere != null) {
                seatCompere.setOnMeetItemClickListener(null);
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
            return;
        }

        // This branch dereferences each view without a null check, so it needs init to have run
        // and destory not to have nulled the compere or top seats. Each lambda captures the
        // listener argument rather than the field.
        seatCompere.setOnMeetItemClickListener((view, position) -> onCompereClick(onItemClickListener, view, position));
        seat1.setOnClickListener(v -> onSeat1Click(onItemClickListener, v));
        seat2.setOnClickListener(v -> onSeat2Click(onItemClickListener, v));
        seat3.setOnClickListener(v -> onSeat3Click(onItemClickListener, v));
        seat4.setOnClickListener(v -> onSeat4Click(onItemClickListener, v));
        seat5.setOnClickListener(v -> onSeat5Click(onItemClickListener, v));
        seat6.setOnClickListener(v -> onSeat6Click(onItemClickListener, v));
    }

    /**
     * The listener goes to super and to the field. Here only the compere gets a long-click
     * handler, and that handler is removed when the listener is null.
     */
    @Override
    public synchronized void setOnItemLongClickListener(SeatClickListeners.OnItemLongClickListener onItemLongClickListener) {
        super.setOnItemLongClickListener(onItemLongClickListener);
        this.onItemLongClickListener = onItemLongClickListener;
        if (this.onItemLongClickListener == null) {
            if (seatCompere != null) {
                seatCompere.setOnLongClickListener(null);
            }
            return;
        }

        if (seatCompere != null) {
            // The lambda returns dispatchSeat0LongClick's boolean, which tells Android whether the
            // long press was consumed.
            seatCompere.setOnLongClickListener(v -> dispatchSeat0LongClick(onItemLongClickListener, v));
        }
    }

    @SensorsDataInstrumented
    private void onSeat1Click(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        if (seat1 != null) {
            onItemClickListener.onItemClick(seat1, 1, seat1.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSeat2Click(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        if (seat2 != null) {
            onItemClickListener.onItemClick(seat2, 2, seat2.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSeat3Click(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        if (seat3 != null) {
            onItemClickListener.onItemClick(seat3, 3, seat3.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSeat4Click(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        if (seat4 != null) {
            onItemClickListener.onItemClick(seat4, 4, seat4.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSeat5Click(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        if (seat5 != null) {
            onItemClickListener.onItemClick(seat5, 5, seat5.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Translates the compere view's own position. 0 becomes -1, the same slot number used when
     * binding the compere, and any other value is passed through. Example: position 0 gives
     * onItemClick(seatCompere, -1, data), and position 3 gives onItemClick(seatCompere, 3, data).
     * No tracking call is made here.
     */
    private void onCompereClick(SeatClickListeners.OnItemClickListener onItemClickListener, View v, int position) {
        if (position == 0) {
            if (seatCompere != null) {
                onItemClickListener.onItemClick(seatCompere, -1, seatCompere.getData());
            }
        } else {
            if (seatCompere != null) {
                onItemClickListener.onItemClick(seatCompere, position, seatCompere.getData());
            }
        }
    }

    /**
     * Each holds either dip2px(5f) or 0, written by adjustSeatMargins according to whether that
     * seat's ivVipCircle is visible. applyTeamHeartAnimations reads them to choose animation
     * offsets, so they stay 0 until the first margin pass has run.
     */
    public int seat1Offset = 0, seat2Offset = 0, seat3Offset = 0, seat4Offset = 0
            , seat5Offset = 0, seat6Offset = 0;

    /**
     * Full rebind: every view is made visible, each key from getPositionIterator is bound to its
     * slot, occupied seats are collected and sorted into seatsWrapper, the list is published to
     * ChatRoomManager, and a margin pass is queued.
     */
    @Override
    public synchronized void updateSeatViews() {
        // Visibility is forced before the data guard, so the views are shown even when there is no
        // seat data to bind.
        if (null != seatCompere && seatCompere.getVisibility() != View.VISIBLE) {
            seatCompere.setVisibility(View.VISIBLE);
        }
        if (null != seat1 && seat1.getVisibility() != View.VISIBLE) {
            seat1.setVisibility(View.VISIBLE);
        }
        if (null != seat2 && seat2.getVisibility() != View.VISIBLE) {
            seat2.setVisibility(View.VISIBLE);
        }
        if (null != seat3 && seat3.getVisibility() != View.VISIBLE) {
            seat3.setVisibility(View.VISIBLE);
        }
        if (null != seat4 && seat4.getVisibility() != View.VISIBLE) {
            seat4.setVisibility(View.VISIBLE);
        }
        if (null != seat5 && seat5.getVisibility() != View.VISIBLE) {
            seat5.setVisibility(View.VISIBLE);
        }
        if (null != seat6 && seat6.getVisibility() != View.VISIBLE) {
            seat6.setVisibility(View.VISIBLE);
        }
        if (null == seats || null == ChatRoomManager.getInstance().getSeatList()) {
            return;
        }
        // The list is emptied before each rebuild, so repeated calls do not stack duplicate seats.
        seatsWrapper.clear();
        int i = 0;
        Iterator<String> keys = getPositionIterator();
        String position = null;
        Seat mSeat = null;
        while (keys.hasNext()) {

            position = keys.next();

            mSeat = seats.get(position);

            switch (i) {
                case 0:
                    // Unlike the other cases, the compere is bound without a null check and is not
                    // made visible here; it was already made visible at the top.
                    seatCompere.bindData(-1, mSeat);
                    break;
                case 1:
                    if (seat1 != null) {
                        seat1.bindData(1, mSeat);
                        seat1.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    if (seat2 != null) {
                        seat2.bindData(2, mSeat);
                        seat2.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    if (seat3 != null) {
                        seat3.bindData(3, mSeat);
                        seat3.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4:
                    if (seat4 != null) {
                        seat4.bindData(4, mSeat);
                        seat4.setVisibility(View.VISIBLE);
                    }
                    break;
                case 5:
                    if (seat5 != null) {
                        seat5.bindData(5, mSeat);
                        seat5.setVisibility(View.VISIBLE);
                    }
                    break;
                case 6:
                    if (seat6 != null) {
                        seat6.bindData(6, mSeat);
                        seat6.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            // Runs for every key, including the compere's, after binding; only Seats that are
            // non-null and have a user end up in seatsWrapper.
            wrapperSeatPosition(i, mSeat);
            i++;
        }
        // Sorts ascending by getSeatNum. The compere's Seat is placed by its own seat number, not
        // by the -1 stored in its SeatPositionBean. Example: seat numbers 3, 0, 5 come out as 0,
        // 3, 5.
        Collections.sort(seatsWrapper, (seat, anotherSeat) -> seat.getSeatNum() - anotherSeat.getSeatNum());
        // The manager receives the sorted list instance that this layout keeps and clears on the
        // next rebuild.
        ChatRoomManager.getInstance().setSeatsWrapper(seatsWrapper);
        invalidate();

        // Queued on seat6's message queue, so it runs after this call returns and layout can set
        // the widths it reads. If seat6 is null, neither the margin pass nor the team animations
        // it schedules run.
        if (null != seat6) {
            seat6.post(() -> {
                adjustSeatMargins();
            });
        }
    }

    /**
     * Uses laid-out widths to place seats and labels, and records in seatNOffset whether each
     * seat's VIP ring is showing. The half-difference between a seat's width and a fixed dp size
     * is subtracted from a label's width. Example: if dip2px(48f) returns 96 and seat1 is 200 px
     * wide, offestMargin1 is 52; with llMeetHeartV1 80 px wide, seat1's rightMargin becomes 28.
     * Widths of 0 before layout give negative margins.
     */
    private void adjustSeatMargins() {
        if (null != seat1) {
            int offestMargin1 = 0;
            // With the ring visible, the subtracted size grows by 10dp (58 vs 48), and the stored
            // offset is 5dp, half of that difference.
            if (null != seat1.ivVipCircle && seat1.ivVipCircle.getVisibility() == View.VISIBLE) {
                seat1Offset = DensityUtil.dip2px(5f);
                offestMargin1 = (seat1.getWidth() - DensityUtil.dip2px(58f)) / 2;
            } else {
                seat1Offset = 0;
                offestMargin1 = (seat1.getWidth() - DensityUtil.dip2px(48f)) / 2;
            }
            ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) seat1.getLayoutParams();
            if (null != llMeetHeartV1) {
                // seat1 is pushed from the right and seat2, below, from the left, both by
                // llMeetHeartV1's width, so the pair sits mirrored around that label group.
                layoutParams1.rightMargin = llMeetHeartV1.getWidth() - offestMargin1;
            }
            seat1.setLayoutParams(layoutParams1);
        }

        if (null != seat2) {
            int offestMargin2 = 0;
            if (null != seat2.ivVipCircle && seat2.ivVipCircle.getVisibility() == View.VISIBLE) {
                seat2Offset = DensityUtil.dip2px(5f);
                offestMargin2 = (seat2.getWidth() - DensityUtil.dip2px(58f)) / 2;
            } else {
                seat2Offset = 0;
                offestMargin2 = (seat2.getWidth() - DensityUtil.dip2px(48f)) / 2;
            }
            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) seat2.getLayoutParams();
            if (null != llMeetHeartV1) {
                layoutParams2.leftMargin = llMeetHeartV1.getWidth() - offestMargin2;
            }
            seat2.setLayoutParams(layoutParams2);
        }

        // The lower seats use 49dp and 39dp, again 10dp apart with a 5dp offset when the ring is
        // visible.
        if(null != seat3){
            int offestMargin3 = 0;
            if (null != seat3.ivVipCircle && seat3.ivVipCircle.getVisibility() == View.VISIBLE) {
                seat3Offset = DensityUtil.dip2px(5f);
                offestMargin3 = (seat3.getWidth() - DensityUtil.dip2px(49f)) / 2;
            } else {
                seat3Offset = 0;
                offestMargin3 = (seat3.getWidth() - DensityUtil.dip2px(39f)) / 2;
            }
            ConstraintLayout.LayoutParams layoutParams3 = (ConstraintLayout.LayoutParams) seat3.getLayoutParams();
            // seat3 is the only lower seat that sets its own margin; the other margins in this row
            // and the next are set on the label containers.
            if (null != llMeetHeartV2) {
                layoutParams3.rightMargin = llMeetHeartV2.getWidth() - offestMargin3;
            }
            seat3.setLayoutParams(layoutParams3);
        }

        if (null != seat4) {
            int offestMargin4 = 0;
            if (null != seat4.ivVipCircle && seat4.ivVipCircle.getVisibility() == View.VISIBLE) {
                seat4Offset = DensityUtil.dip2px(5f);
                offestMargin4 = (seat4.getWidth() - DensityUtil.dip2px(49f)) / 2;
            } else {
                seat4Offset = 0;
                offestMargin4 = (seat4.getWidth() - DensityUtil.dip2px(39f)) / 2;
            }
            // seat4 does not move itself; its width sets llMeetHeartV2's rightMargin instead.
            if (null != llMeetHeartV2) {
                ConstraintLayout.LayoutParams layoutParamsLlMeetHeartV2 = (ConstraintLayout.LayoutParams) llMeetHeartV2.getLayoutParams();
                layoutParamsLlMeetHeartV2.rightMargin = seat4.getWidth() - offestMargin4;
                llMeetHeartV2.setLayoutParams(layoutParamsLlMeetHeartV2);
            }
        }

        if (null != seat5) {
            int offestMargin5 = 0;
            if (null != seat5.ivVipCircle && seat5.ivVipCircle.getVisibility() == View.VISIBLE) {
                seat5Offset = DensityUtil.dip2px(5f);
                offestMargin5 = (seat5.getWidth() - DensityUtil.dip2px(49f)) / 2;
            } else {
                seat5Offset = 0;
                offestMargin5 = (seat5.getWidth() - DensityUtil.dip2px(39f)) / 2;
            }

            // seat5 likewise sets llMeetHeartV3's leftMargin rather than its own.
            if (null != llMeetHeartV3) {
                ConstraintLayout.LayoutParams layoutParamsLlMeetHeartV3 = (ConstraintLayout.LayoutParams) llMeetHeartV3.getLayoutParams();
                layoutParamsLlMeetHeartV3.leftMargin = seat5.getWidth() - offestMargin5;
                llMeetHeartV3.setLayoutParams(layoutParamsLlMeetHeartV3);
            }
        }

        if (null != seat6) {
            int offestMargin6 = 0;
            if (null != seat6.ivVipCircle && seat6.ivVipCircle.getVisibility() == View.VISIBLE) {
                seat6Offset = DensityUtil.dip2px(5f);
                offestMargin6 = (seat6.getWidth() - DensityUtil.dip2px(49f)) / 2;
            } else {
                seat6Offset = 0;
                offestMargin6 = (seat6.getWidth() - DensityUtil.dip2px(39f)) / 2;
            }
            ConstraintLayout.LayoutParams layoutParams6 = (ConstraintLayout.LayoutParams) seat6.getLayoutParams();
            // seat6 is positioned from llMeetHeartV3's width, mirroring how seat3 uses
            // llMeetHeartV2.
            if (null != llMeetHeartV3) {
                layoutParams6.leftMargin = llMeetHeartV3.getWidth() - offestMargin6;
            }
            seat6.setLayoutParams(layoutParams6);
        }

        // Posted 100 ms later on the UI handler, after the setLayoutParams calls above have
        // requested a new layout, so the offsets just stored are the ones the animations read.
        UIHandler.get().postDelayed(this::applyTeamHeartAnimations, 100);
    }

    /**
     * 队伍和阵营动画
     */
    private void applyTeamHeartAnimations() {
        // Missing room info, ext bean or team list ends the pass with no animation and no label
        // change.
        if (ChatRoomManager.getInstance().getChatRoomInfo() == null) return;
        MeetExtBean meetExtBean = ChatRoomManager.getInstance().getChatRoomInfo().getNmfExt();
        if (meetExtBean == null) return;

        List<MeetExtBean.TeamInfo> teamInfos = meetExtBean.getTeamInfos();
        if (teamInfos == null) return;

        // the offsets compensate for the VIP ring of the moving or the target seat
        for (int i = 0; i < teamInfos.size(); i++) {
            // Index i picks the destination row: 0 → seat1/seat2 with meetHeartV1, 1 → seat3/seat4
            // with meetHeartV2, 2 → seat5/seat6 with meetHeartV3. Entries beyond index 2 match no
            // inner case and do nothing.
            MeetExtBean.TeamInfo teamInfo = teamInfos.get(i);
            // A null entry is skipped, but i still advances, so later entries keep their row.
            if (teamInfo == null) continue;
            // getNmf_team picks the moving pair: 1 → seat1/seat2, 2 → seat3/seat4, 3 →
            // seat5/seat6; any other value does nothing. The left seat of a pair (1, 3, 5) always
            // goes to the row's left seat, and the right seat (2, 4, 6) to its right seat.
            switch (teamInfo.getNmf_team()) {
                case 1:
                    switch (i) {
                        case 0:
                            if (null != seat1) {
                                // When a team is already on its own row, the seat animates to
                                // itself with offset 0 and scale 1.0; the end listener still
                                // writes the label text.
                                SeatAnimHelper.animateSeat(seat1, seat1, 0, 1.0f, new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // seat1 is re-read when the animation ends, so after
                                        // destory nulls it the label is left alone. Both seats of
                                        // a pair write the same text into the same label, so the
                                        // result does not depend on which one ends last.
                                        if (null != seat1) {
                                            if (null != meetHeartV1 && null != teamInfo.getTeam_caz_str()) {
                                                meetHeartV1.setText(teamInfo.getTeam_caz_str());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }
                                });
                            }
                            if (null != seat2) {
                                SeatAnimHelper.animateSeat(seat2, seat2, 0, 1.0f, new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (null != seat2) {
                                            if (null != meetHeartV1 && null != teamInfo.getTeam_caz_str()) {
                                                meetHeartV1.setText(teamInfo.getTeam_caz_str());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }
                                });
                            }

                            break;
                        case 1:
                            if (null != seat1) {
                                // Left-seat rule, with p = dip2px(5f): neither ring visible or
                                // both visible gives 0; only the moving seat1 ringed gives -p;
                                // only the target seat3 ringed gives +p. With p = 10, seat1Offset
                                // = 10 and seat3Offset = 0 give -10.
                                int offset = seat3Offset == 0 ? (seat1Offset != 0 ? -seat1Offset : 0) : (seat1Offset != 0 ? 0 : seat3Offset);
                                // Moving from the top row to a lower row uses scale 0.89; the
                                // reverse moves further down use 1.1235955056179776, which is
                                // 1/0.89.
                                SeatAnimHelper.animateSeat(seat1, seat3, offset, 0.89f, new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (null != seat1) {
                                            if (null != meetHeartV2 && null != teamInfo.getTeam_caz_str()) {
                                                meetHeartV2.setText(teamInfo.getTeam_caz_str());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }
                                });
                            }
                            if (null != seat2) {
                                // Right-seat rule, mirrored in sign: only the moving seat2 ringed
                                // gives +p; only the target seat4 ringed gives -p; neither or both
                                // gives 0. With p = 10, seat2Offset = 0 and seat4Offset = 10 give
                                // -10.
                                int offset = seat4Offset == 0 ? seat2Offset : (seat2Offset == 0 ? -seat4Offset : 0);
                                SeatAnimHelper.animateSeat(seat2, seat4, offset, 0.89f, new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (null != seat2) {
                                            if (null != meetHeartV2 && null != teamInfo.getTeam_caz_str()) {
                                                meetHeartV2.setText(teamInfo.getTeam_caz_str());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }
                                });
                            }

                            break;
                        case 2:
                            if (null != seat1) {
                                // Same left-seat rule as the seat1→seat3 case, now with seat5 as
                                // target; the scale is again 0.89, since seat1 leaves the top row.
                                int offset = seat5Offset == 0 ? (seat1Offset != 0 ? -seat1Offset : 0) : (seat1Offset != 0 ? 0 : seat5Offset);
                                SeatAnimHelper.animateSeat(seat1, seat5, offset, 0.89f, new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (null != seat1) {
                                            if (null != meetHeartV3 && null != teamInfo.getTeam_caz_str()) {
                                                meetHeartV3.setText(teamInfo.getTeam_caz_str());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }
                                });
                            }
                            if (null != seat2) {
                                // Same right-seat rule as seat2→seat4, with seat6 as target.
                                int offset = seat6Offset == 0 ? seat2Offset : (seat2Offset == 0 ? -seat6Offset : 0);
                                SeatAnimHelper.animateSeat(seat2, seat6, offset, 0.89f, new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (null != seat2) {
                                            if (null != meetHeartV3 && null != teamInfo.getTeam_caz_str()) {
                                                meetHeartV3.setText(teamInfo.getTeam_caz_str());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }
                                });
                            }

                            break;
                    }
                    break;
                case 2:
                    switch (i) {
                        case 0:
                            if (null != seat3) {
                                // Lower seat to top row: the left-seat rule with seat3 moving and
                                // seat1 as target, so seat3Offset alone gives -p and seat1Offset
                                // alone gives +p.
                                int offset = seat1Offset == 0 ? (seat3Offset != 0 ? -seat3Offset : 0) : (seat3Offset != 0 ? 0 : seat1Offset);
                                SeatAnimHelper.animateSeat(seat3, seat1, offset, 1.1235955056179776f, new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (null != seat3) {
                                            if (null != meetHeartV1 && null != teamInfo.getTeam_caz_str()) {
                                                meetHeartV1.setText(teamInfo.getTeam_caz_str());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }
                                });
                            }
                            if (null != seat4) {
                                // The right-seat rule with seat4 moving to seat2: seat4Offset
                                // alone gives +p and seat2Offset alone gives -p.
                                int offset = seat2Offset == 0 ? seat4Offset : (seat4Offset == 0 ? -seat2Offset : 0);
                                SeatAnimHelper.animateSeat(seat4, seat2, offset, 1.1235955056179776f, new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (null != seat4) {
                                            if (null != meetHeartV1 && null != teamInfo.getTeam_caz_str()) {
                                                meetHeartV1.setText(teamInfo.getTeam_caz_str());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }
                                });
                            }
                            break;
                        case 1:
                            if (null != seat3) {
                                // Team 2 is already on row 1, so seat3 and seat4 animate in place
                                // and then write meetHeartV2.
                                SeatAnimHelper.animateSeat(seat3, seat3, 0, 1.0f, new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (null != seat3) {
                                            if (null != meetHeartV2 && null != teamInfo.getTeam_caz_str()) {
                                                meetHeartV2.setText(teamInfo.getTeam_caz_str());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }
                                });
                            }

                            if (null != seat4) {
                                SeatAnimHelper.animateSeat(seat4, seat4, 0, 1.0f, new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (null != seat4) {
                                            if (null != meetHeartV2 && null != teamInfo.getTeam_caz_str()) {
                                                meetHeartV2.setText(teamInfo.getTeam_caz_str());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }
                                });
                            }

                            break;
                        case 2:
                            if (null != seat3) {
                                // Moves between the two lower rows keep scale 1.0; only the offset
                                // rule applies.
                                int offset = seat5Offset == 0 ? (seat3Offset != 0 ? -seat3Offset : 0) : (seat3Offset != 0 ? 0 : seat5Offset);
                                SeatAnimHelper.animateSeat(seat3, seat5, offset, 1.0f, new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (null != seat3) {
                                            if (null != meetHeartV3 && null != teamInfo.getTeam_caz_str()) {
                                                meetHeartV3.setText(teamInfo.getTeam_caz_str());
                                            }
                                        }

                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }
                                });
                            }
                            if (null != seat4) {
                                // The right-seat rule for seat4 moving to seat6.
                                int offset = seat6Offset == 0 ? seat4Offset : (seat4Offset == 0 ? -seat6Offset : 0);
                                SeatAnimHelper.animateSeat(seat4, seat6, offset, 1.0f, new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (null != seat4) {
                                            if (null != meetHeartV3 && null != teamInfo.getTeam_caz_str()) {
                                                meetHeartV3.setText(teamInfo.getTeam_caz_str());
                                            }
                                        }

                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }
                                });
                            }

                            break;
                    }
                    break;
                case 3:
                    switch (i) {
                        case 0:
                            if (null != seat5) {
                                // Team 3 moving to the top row mirrors team 2's case 0, with seat5
                                // and seat6 as the movers and the same 1/0.89 scale.
                                int offset = seat1Offset == 0 ? (seat5Offset != 0 ? -seat5Offset : 0) : (seat5Offset != 0 ? 0 : seat1Offset);
                                SeatAnimHelper.animateSeat(seat5, seat1, offset, 1.1235955056179776f, new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (null != seat5) {
                                            if (null != meetHeartV1 && null != teamInfo.getTeam_caz_str()) {
                                                meetHeartV1.setText(teamInfo.getTeam_caz_str());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }
                                });
                            }
                            if (null != seat6) {
                                // The right-seat rule for seat6 moving to seat2.
                                int offset = seat2Offset == 0 ? seat6Offset : (seat6Offset == 0 ? -seat2Offset : 0);
                                SeatAnimHelper.animateSeat(seat6, seat2, offset, 1.1235955056179776f, new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (null != seat6) {
                                            if (null != meetHeartV1 && null != teamInfo.getTeam_caz_str()) {
                                                meetHeartV1.setText(teamInfo.getTeam_caz_str());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }
                                });
                            }

                            break;
                        case 1:
                            if (null != seat5) {
                                // Lower row to lower row again: the left-seat rule, scale 1.0.
                                int offset = seat3Offset == 0 ? (seat5Offset != 0 ? -seat5Offset : 0) : (seat5Offset != 0 ? 0 : seat3Offset);
                                SeatAnimHelper.animateSeat(seat5, seat3, offset, 1.0f, new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (null != seat5) {
                                            if (null != meetHeartV2 && null != teamInfo.getTeam_caz_str()) {
                                                meetHeartV2.setText(teamInfo.getTeam_caz_str());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }
                                });
                            }
                            if (null != seat6) {
                                // The right-seat rule for seat6 moving to seat4, scale 1.0.
                                int offset = seat4Offset == 0 ? seat6Offset : (seat6Offset == 0 ? -seat4Offset : 0);
                                SeatAnimHelper.animateSeat(seat6, seat4, offset, 1.0f, new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (null != seat6) {
                                            if (null != meetHeartV2 && null != teamInfo.getTeam_caz_str()) {
                                                meetHeartV2.setText(teamInfo.getTeam_caz_str());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }
                                });
                            }

                            break;
                        case 2:
                            if (null != seat5) {
                                // Team 3 already on row 2: seat5 and seat6 animate in place, then
                                // write meetHeartV3.
                                SeatAnimHelper.animateSeat(seat5, seat5, 0, 1.0f, new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (null != seat5) {
                                            if (null != meetHeartV3 && null != teamInfo.getTeam_caz_str()) {
                                                meetHeartV3.setText(teamInfo.getTeam_caz_str());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }
                                });
                            }
                            if (null != seat6) {
                                SeatAnimHelper.animateSeat(seat6, seat6, 0, 1.0f, new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (null != seat6) {
                                            if (null != meetHeartV3 && null != teamInfo.getTeam_caz_str()) {
                                                meetHeartV3.setText(teamInfo.getTeam_caz_str());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }
                                });
                            }

                            break;
                    }
                    break;
            }
        }

    }

    /**
     * Only a non-null Seat with a user is tagged and listed. Slot 0 gets number -1 with a fixed
     * host label; any other slot gets its own seat number as both number and text, e.g. seat
     * number 4 becomes (4, "4"). The Seat object from the seats map is changed in place, so the
     * map's entry carries the same bean.
     */
    private void wrapperSeatPosition(int position, Seat mSeat) {
        if (null != mSeat && !mSeat.isNoUser()) {
            if (position == 0) {
                mSeat.setSeatPositionBean(new SeatPositionBean(-1, "主持"));
            } else {
                mSeat.setSeatPositionBean(new SeatPositionBean(mSeat.getSeatNum(), ValueOf.toString(mSeat.getSeatNum())));
            }
            this.seatsWrapper.add(mSeat);
        }
    }

    /**
     * The step offset and reset flag go to super first, then to the compere view when it still
     * exists; the other seat views are not updated here.
     */
    @Override
    public void updateMeetProcedure(int mStepOffset, boolean isReset) {
        super.updateMeetProcedure(mStepOffset, isReset);
        if (null != this.seatCompere)
            this.seatCompere.updateMeetProcedure(mStepOffset, isReset);
    }

    /**
     * Same order as updateMeetProcedure: super first, then the compere view only.
     */
    @Override
    public void updateMeetMvp(MeetMvpBean meetMvp) {
        super.updateMeetMvp(meetMvp);
        if (null != this.seatCompere)
            this.seatCompere.updateMeetMvp(meetMvp);
    }

    /**
     * Reports slot -1, matching the compere's bind position, and passes null data once destory has
     * nulled the compere.
     */
    private boolean dispatchSeat0LongClick(SeatClickListeners.OnItemLongClickListener onItemLongClickListener, View v) {
        return onItemLongClickListener.onItemLongClick(seatCompere, -1, seatCompere == null ? null : seatCompere.getData());
    }
}
