/*
 * Lays out the voice room seats for a mahjong room: one compere seat at slot 0 and six seats at
 * slots 1 to 6. Seat data comes from ChatRoomManager. Each uid from getPositionIterator is matched
 * to a slot by its order, and the same slot numbers are used for binding, speaking state, click
 * callbacks and screen coordinates. Mahjong updates come in through updateMahjongStatus and
 * updateMahjongLine. These show or hide three value labels and a one-shot heart animation, and
 * currentGuardValue remembers the last shown value between calls. init must run before the other
 * methods, because most of them use the views it looks up.
 */
package com.evmebex.chatroom.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.bean.SeatPositionBean;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.mahjong.MahjongDetail;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.zeus.AbstractSeatView;
import com.evmebex.role.PermissionTypeEnum;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.chatroom.seat.SeatClickListeners;
import app.core.chatroom.seat.SeatView2;
import app.core.chatroom.manager.ChatRoomManager;
import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 麻将房间内座位布局
 */
public class SeatsLayout4Mahjong extends SeatsLayout {

    /**
     * Slot 0 view; it receives clicks through setOnMeetItemClickListener rather than a plain click
     * listener, and it is the only seat given a long-click listener.
     */
    private SeatView4MahjongCompere seatCompere;

    /**
     * Value labels filled by updateMahjongLine: v_1 shows description[1], v_2 shows description[0]
     * together with the heart, and v_3 shows description[2].
     */
    private TextView mahjong_seat_v_1;
    private TextView mahjong_seat_v_2;
    private TextView mahjong_seat_v_3;
    private ImageView mahjong_seat_heart;
    private TextView mahjong_rule;
    private TextView mahjong_rest;

    private RelativeLayout mahjong_seat_layout;
    /**
     * Reused list of occupied seats with their SeatPositionBean set; updateSeatViews clears it and
     * refills it on every call, then hands it to ChatRoomManager.
     */
    private ArrayList<Seat> seatsWrapper;

    /**
     * Last value shown in mahjong_seat_v_2, compared case-insensitively to decide whether the
     * heart animation plays again; an empty string means the next non-empty value always plays it.
     */
    private String currentGuardValue = "";

    public SeatsLayout4Mahjong(Context context) {
        super(context);
    }

    public SeatsLayout4Mahjong(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatsLayout4Mahjong(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SeatsLayout4Mahjong(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public synchronized void destory() {
        // The base class is torn down first; afterwards the compere view is destroyed and set to
        // null, so the methods that null-check seatCompere skip it from then on.
        super.destory();

        if (seatCompere != null) {
            seatCompere.destory();
            seatCompere = null;
        }

        // Clearing and removing child views is wrapped so that an exception here is printed and
        // does not abort teardown.
        try {
            this.clearAnimation();
            this.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SeatView2 findView(int position) {
        // Slot numbers match updateSeatViews and the click callbacks: 0 is the compere and 1 to 6
        // are seat1 to seat6; any other value falls through the switch and returns null.
        SeatView2 seatView2 = null;
        switch (position) {
            case 0:
                seatView2 = seatCompere;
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
            case 6:
                seatView2 = seat6;
                break;
        }

        return seatView2;
    }

    @Override
    public ArrayList<int[]> getItemCenterPositions() {
        // Returns seven screen points in slot order 0 to 6: x is the horizontal centre of each
        // avatar and y is its bottom edge. For example, an avatar at (100, 400) that measures 80
        // by 80 gives (140, 480). The avatars must already be measured, or the offsets added are
        // zero.
        ArrayList<int[]> itemPositions = new ArrayList<>();
        int[] pos;
        pos = new int[2];
        seatCompere.getAvatar().getLocationOnScreen(pos);
        pos[0] += seatCompere.getAvatar().getMeasuredWidth() / 2;
        pos[1] += seatCompere.getAvatar().getMeasuredHeight();
        itemPositions.add(pos);

        pos = new int[2];
        seat1.getAvatar().getLocationOnScreen(pos);
        pos[0] += seat1.getAvatar().getMeasuredWidth() / 2;
        pos[1] += seat1.getAvatar().getMeasuredHeight();
        itemPositions.add(pos);

        pos = new int[2];
        seat2.getAvatar().getLocationOnScreen(pos);
        pos[0] += seat2.getAvatar().getMeasuredWidth() / 2;
        pos[1] += seat2.getAvatar().getMeasuredHeight();
        itemPositions.add(pos);

        pos = new int[2];
        seat3.getAvatar().getLocationOnScreen(pos);
        pos[0] += seat3.getAvatar().getMeasuredWidth() / 2;
        pos[1] += seat3.getAvatar().getMeasuredHeight();
        itemPositions.add(pos);

        pos = new int[2];
        seat4.getAvatar().getLocationOnScreen(pos);
        pos[0] += seat4.getAvatar().getMeasuredWidth() / 2;
        pos[1] += seat4.getAvatar().getMeasuredHeight();
        itemPositions.add(pos);

        pos = new int[2];
        seat5.getAvatar().getLocationOnScreen(pos);
        pos[0] += seat5.getAvatar().getMeasuredWidth() / 2;
        pos[1] += seat5.getAvatar().getMeasuredHeight();
        itemPositions.add(pos);

        pos = new int[2];
        seat6.getAvatar().getLocationOnScreen(pos);
        pos[0] += seat6.getAvatar().getMeasuredWidth() / 2;
        pos[1] += seat6.getAvatar().getMeasuredHeight();
        itemPositions.add(pos);

        return itemPositions;
    }

    @Override
    public ArrayList<int[]> getItemPositions() {
        // Same slot order as getItemCenterPositions, but each entry is the raw top-left screen
        // corner of the avatar, with no offset added.
        ArrayList<int[]> itemPositions = new ArrayList<>();
        int[] pos;
        pos = new int[2];
        seatCompere.getAvatar().getLocationOnScreen(pos);
        itemPositions.add(pos);

        pos = new int[2];
        seat1.getAvatar().getLocationOnScreen(pos);
        itemPositions.add(pos);

        pos = new int[2];
        seat2.getAvatar().getLocationOnScreen(pos);
        itemPositions.add(pos);

        pos = new int[2];
        seat3.getAvatar().getLocationOnScreen(pos);
        itemPositions.add(pos);

        pos = new int[2];
        seat4.getAvatar().getLocationOnScreen(pos);
        itemPositions.add(pos);

        pos = new int[2];
        seat5.getAvatar().getLocationOnScreen(pos);
        itemPositions.add(pos);

        pos = new int[2];
        seat6.getAvatar().getLocationOnScreen(pos);
        itemPositions.add(pos);

        return itemPositions;
    }

    @Override
    public void init() {
        // The layout is attached to this view, so every findViewById below depends on these ids
        // existing in chatroom_widget_seats_layout_4_mahjong.
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seats_layout_4_mahjong, this, true);
        seatCompere = findViewById(R.id.seatCompere);
        mahjong_seat_v_1 = findViewById(R.id.mahjong_seat_v_1);
        mahjong_seat_v_2 = findViewById(R.id.mahjong_seat_v_2);
        mahjong_seat_v_3 = findViewById(R.id.mahjong_seat_v_3);
        mahjong_seat_heart = findViewById(R.id.mahjong_seat_heart);

        seat1 = findViewById(R.id.seat1);
        seat2 = findViewById(R.id.seat2);
        seat3 = findViewById(R.id.seat3);
        seat4 = findViewById(R.id.seat4);
        seat5 = findViewById(R.id.seat5);
        seat6 = findViewById(R.id.seat6);
        mahjong_rule = findViewById(R.id.mahjong_rule);
        // The rule and rest labels report clicks through the same item listener as the seats,
        // using 3000 and 3001 as positions so they cannot clash with slot numbers 0 to 6 or with
        // -1.
        mahjong_rule.setOnClickListener(v -> onRuleClick(v));
        mahjong_rest = findViewById(R.id.mahjong_rest);
        mahjong_rest.setOnClickListener(v -> onRestClick(v));

        seatsWrapper = new ArrayList();
        mahjong_seat_layout = findViewById(R.id.mahjong_seat_layout);
        // Picks an extra top margin from the display scale: 3.5 or more gives 12dp, 2.6 up to 3.5
        // gives 5dp, and anything lower leaves the margin from the layout file unchanged. For
        // example, a scale of 3.0 gives dp2px(5).
        double scale = DensityUtil.scale();
        int mTopMargin = 0;
        if (scale >= 3.5) {
            mTopMargin = DensityUtil.dp2px(12);
        } else if (scale >= 2.6 && scale < 3.5) {
            mTopMargin = DensityUtil.dp2px(5);
        }
        //设置修改好的间隔
        if (mTopMargin > 0) {
            // This cast requires the parent in the inflated layout to be a RelativeLayout; any
            // other parent type would throw ClassCastException here.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mahjong_seat_layout.getLayoutParams();
            params.topMargin = mTopMargin;
            mahjong_seat_layout.setLayoutParams(params);
        }
    }

    @SensorsDataInstrumented
    private void onRuleClick(View view) {
        // The listener is read when the click happens, so a listener set after init still receives
        // rule clicks; when no listener is set, only the click tracking runs.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(mahjong_rule, 3000, null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onRestClick(View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(mahjong_rest, 3001, null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public synchronized void notifyDataChanged() {
        // Takes a fresh seat map from ChatRoomManager before rebinding, so views always render the
        // manager's current map rather than an older reference.
        seats = ChatRoomManager.getInstance().getSeatMap();
        updateSeatViews();
    }

    @Override
    public synchronized void notifySpeaking(Seat seat, boolean speaking) {
        // Nothing happens until both the seat map and the manager's seat positions are non-empty.
        if (seats != null && seats.size() > 0 && ChatRoomManager.getInstance().getSeatPositions() != null && ChatRoomManager.getInstance().getSeatPositions().size() > 0) {
            Iterator<String> ids = getPositionIterator();
            int position = 0;
            while (ids.hasNext()) {
                String uid = ids.next();
                // A null uid is skipped without advancing position, so each following uid moves up
                // one slot; positions past 6 match no case and are ignored.
                if (uid == null) {
                    continue;
                }
                // The seat found at this slot is passed along with the seat whose speaking state
                // changed, and doSpeaking decides whether this slot's view should react.
                Seat speakingSeat = seats.get(uid);
                switch (position) {
                    case 0:
                        doSpeaking(seat, speakingSeat, seatCompere, speaking);
                        break;
                    case 1:
                        doSpeaking(seat, speakingSeat, seat1, speaking);
                        break;
                    case 2:
                        doSpeaking(seat, speakingSeat, seat2, speaking);
                        break;
                    case 3:
                        doSpeaking(seat, speakingSeat, seat3, speaking);
                        break;
                    case 4:
                        doSpeaking(seat, speakingSeat, seat4, speaking);
                        break;
                    case 5:
                        doSpeaking(seat, speakingSeat, seat5, speaking);
                        break;
                    case 6:
                        doSpeaking(seat, speakingSeat, seat6, speaking);
                        break;
                }
                position++;
            }
            invalidate();
        }
    }

    @Override
    public synchronized void notifySpeaking(List<String> seatsSpeaking) {
        if (seats != null && seats.size() > 0 && ChatRoomManager.getInstance().getSeatPositions() != null && ChatRoomManager.getInstance().getSeatPositions().size() > 0) {
            Iterator<String> ids = getPositionIterator();
            int position = 0;
            while (ids.hasNext()) {
                String uid = ids.next();
                if (uid == null) {
                    continue;
                }
                switch (position) {
                    case 0:
                        doSpeaking(uid, seatsSpeaking, seatCompere);
                        break;
                    case 1:
                        doSpeaking(uid, seatsSpeaking, seat1);
                        break;
                    case 2:
                        doSpeaking(uid, seatsSpeaking, seat2);
                        break;
                    case 3:
                        doSpeaking(uid, seatsSpeaking, seat3);
                        break;
                    case 4:
                        doSpeaking(uid, seatsSpeaking, seat4);
                        break;
                    case 5:
                        doSpeaking(uid, seatsSpeaking, seat5);
                        break;
                    case 6:
                        doSpeaking(uid, seatsSpeaking, seat6);
                        break;
                }
                position++;
            }
            invalidate();
        }
    }

    @Override
    public synchronized void setOnItemClickListener(SeatClickListeners.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        // A null listener detaches the click handlers of every seat that exists and returns early;
        // the non-null path below assumes init has already created all seven views.
        if (onItemClickListener == null) {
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

        // Each lambda captures the listener passed in, not the field, so replacing the listener
        // requires calling this method again.
        seatCompere.setOnMeetItemClickListener((v, position) -> onCompereItemClick(onItemClickListener, v, position));
        seat1.setOnClickListener(v -> onSeat1Click(onItemClickListener,v));
        seat2.setOnClickListener(v -> onSeat2Click(onItemClickListener,v));
        seat3.setOnClickListener(v -> onSeat3Click(onItemClickListener,v));
        seat4.setOnClickListener(v -> onSeat4Click(onItemClickListener,v));
        seat5.setOnClickListener(v -> onSeat5Click(onItemClickListener,v));
        seat6.setOnClickListener(v -> onSeat6Click(onItemClickListener,v));
    }

    @Override
    public synchronized void setOnItemLongClickListener(SeatClickListeners.OnItemLongClickListener onItemLongClickListener) {
        // Only the compere seat is wired for long clicks here; whatever the base class does with
        // the listener is left to its own code.
        super.setOnItemLongClickListener(onItemLongClickListener);
        this.onItemLongClickListener = onItemLongClickListener;
        if (onItemLongClickListener == null) {
            if (seatCompere != null) {
                seatCompere.setOnLongClickListener(null);
            }
            return;
        }
        if (seatCompere != null) {
            seatCompere.setOnLongClickListener(v -> onCompereLongClick(onItemLongClickListener, v));
        }
    }

    private void onCompereItemClick(SeatClickListeners.OnItemClickListener onItemClickListener, View v, int position) {
        // Slot 0 inside the compere view is reported as -1, which matches the index used when the
        // compere is bound. Any other position is passed through unchanged, so position 2 is
        // reported as 2.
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

    @SensorsDataInstrumented
    private void onSeat1Click(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        // The index passed is fixed per seat and matches findView and bindData, so the listener
        // can map it straight back to a slot.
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

    @SensorsDataInstrumented
    private void onSeat6Click(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        if (seat6 != null) {
            onItemClickListener.onItemClick(seat6, 6, seat6.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private boolean onCompereLongClick(SeatClickListeners.OnItemLongClickListener onItemLongClickListener, View v) {
        // The compere is reported as -1, like a click on slot 0, with its bound data or null.
        return onItemLongClickListener.onItemLongClick(seatCompere, -1,
                seatCompere == null ? null : seatCompere.getData());
    }

    @Override
    public synchronized void updateSeatViews() {
        // All seven seats are made visible before the data check, so they still show when the seat
        // map or positions are null and the method returns early.
        if (seatCompere.getVisibility() != VISIBLE) {seatCompere.setVisibility(VISIBLE);}
        if (seat1.getVisibility() != VISIBLE) {seat1.setVisibility(VISIBLE);}
        if (seat2.getVisibility() != VISIBLE) {seat2.setVisibility(VISIBLE);}
        if (seat3.getVisibility() != VISIBLE) {seat3.setVisibility(VISIBLE);}
        if (seat4.getVisibility() != VISIBLE) {seat4.setVisibility(VISIBLE);}
        if (seat5.getVisibility() != VISIBLE) {seat5.setVisibility(VISIBLE);}
        if (seat6.getVisibility() != VISIBLE) {seat6.setVisibility(VISIBLE);}

        if (seats == null || ChatRoomManager.getInstance().getSeatPositions() == null) {
            return;
        }

        int position = 0;
        // Unlike notifySpeaking, a null uid is not skipped here: every uid, null or not, uses up
        // one slot, so the first uid always binds to the compere.
        Iterator<String> ids = getPositionIterator();
        seatsWrapper.clear();
        while (ids.hasNext()) {
            String uid = ids.next();
            // The map may have no entry for a uid, so seat can be null; bindData receives that
            // null, and wrapperSeatPosition leaves it out of the wrapper.
            Seat seat = seats.get(uid);
            switch (position) {
                case 0:
                    seatCompere.bindData(-1, seat);
                    break;
                case 1:
                    this.seat1.bindData(1, seat);
                    break;
                case 2:
                    this.seat2.bindData(2, seat);
                    break;
                case 3:
                    this.seat3.bindData(3, seat);
                    break;
                case 4:
                    this.seat4.bindData(4, seat);
                    break;
                case 5:
                    this.seat5.bindData(5, seat);
                    break;
                case 6:
                    this.seat6.bindData(6, seat);
                    break;
            }
            wrapperSeatPosition(position, seat);
            position++;
        }
        // The manager receives the list of occupied seats, each tagged with its slot, in slot
        // order.
        ChatRoomManager.getInstance().setPositionSeats(seatsWrapper);
        invalidate();
    }

    @Override
    public void updateMahjongStatus(MahjongDetail detail) {
        // A null detail is ignored, leaving every view and currentGuardValue as they are.
        if (detail == null) {
            return;
        }
        if (seatCompere != null) {
            seatCompere.updateMahjongStatus(detail);
        }

        if (mahjong_rest != null) {
            // The rest label is shown only when the current user has the LinkUpGame permission and
            // is the owner or compere; otherwise it is removed from layout.
            mahjong_rest.setVisibility(isOwnerOrCompare(detail) ? VISIBLE : GONE);
        }

        // Any status other than 2 hides all three value labels and the heart, and clears
        // currentGuardValue, so the first value shown after status returns to 2 plays the heart
        // again.
        if (detail.getStatus() != 2) {
            if (mahjong_seat_v_1 != null && mahjong_seat_v_1.getVisibility() == VISIBLE) {
                mahjong_seat_v_1.setVisibility(GONE);
            }
            if (mahjong_seat_v_2 != null && mahjong_seat_v_2.getVisibility() == VISIBLE) {
                mahjong_seat_v_2.setVisibility(GONE);
            }
            if (mahjong_seat_v_3 != null && mahjong_seat_v_3.getVisibility() == VISIBLE) {
                mahjong_seat_v_3.setVisibility(GONE);
            }
            if (mahjong_seat_heart != null && mahjong_seat_heart.getVisibility() == VISIBLE) {
                mahjong_seat_heart.setVisibility(GONE);
            }
            currentGuardValue = "";
        }
    }

    @Override
    public void updateMahjongLine(MahjongDetail detail) {
        if (detail == null) {
            return;
        }
        // Any status other than 2 hides the labels and returns before the seats are updated;
        // unlike updateMahjongStatus, it leaves currentGuardValue unchanged.
        if (detail.getStatus() != 2) {
            if (mahjong_seat_v_1 != null && mahjong_seat_v_1.getVisibility() == VISIBLE) {
                mahjong_seat_v_1.setVisibility(GONE);
            }
            if (mahjong_seat_v_2 != null && mahjong_seat_v_2.getVisibility() == VISIBLE) {
                mahjong_seat_v_2.setVisibility(GONE);
            }
            if (mahjong_seat_v_3 != null && mahjong_seat_v_3.getVisibility() == VISIBLE) {
                mahjong_seat_v_3.setVisibility(GONE);
            }
            if (mahjong_seat_heart != null && mahjong_seat_heart.getVisibility() == VISIBLE) {
                mahjong_seat_heart.setVisibility(GONE);
            }
            return;
        }

        String[] description = detail.getGuard_val_str();
        // With a null or empty value array the method returns before updateSeatMahjongStatus, so
        // the seats are not updated either.
        if (description == null || description.length == 0) {
            return;
        }

        // an empty value or "0" hides the corresponding label
        if (mahjong_seat_v_1 != null) {
            // Index 1 goes to v_1. An array of length 1 has no such entry, so the label is hidden.
            if (description.length > 1) {
                String bottom_str = description[1];
                if (!StringUtils.isEmptyOrNullStr(bottom_str) && !bottom_str.equalsIgnoreCase("0")) {
                    mahjong_seat_v_1.setVisibility(VISIBLE);
                    mahjong_seat_v_1.setText(bottom_str);
                } else {
                    if (mahjong_seat_v_1 != null) {
                        mahjong_seat_v_1.setVisibility(GONE);
                    }
                }
            } else {
                if (mahjong_seat_v_1 != null) {
                    mahjong_seat_v_1.setVisibility(GONE);
                }
            }
        }

        // Index 0 goes to v_2. The heart plays when there is no stored value or the new value
        // differs from it, ignoring case. For example, stored "5" and new "5" shows no animation,
        // while new "8" plays it once and stores "8".
        if (mahjong_seat_v_2 != null && description.length > 0) {
            String opposite_str = description[0];
            if (!StringUtils.isEmptyOrNullStr(opposite_str) && !opposite_str.equalsIgnoreCase("0")) {
                mahjong_seat_v_2.setVisibility(VISIBLE);
                mahjong_seat_v_2.setText(opposite_str);
                boolean isCurrent = false;
                if (StringUtils.isEmptyOrNullStr(currentGuardValue)) {
                    isCurrent = true;
                } else {
                    if (currentGuardValue.equalsIgnoreCase(opposite_str)) {
                        isCurrent = false;
                    } else {
                        isCurrent = true;
                    }
                }
                if (mahjong_seat_heart != null && isCurrent) {
                    mahjong_seat_heart.setVisibility(VISIBLE);
                    // The heart drawable is loaded from resources each time it is triggered, and
                    // setLoopCount(1) makes it play once.
                    final ImageRequestBuilder builder = ImageLoader2.load(SourceWrapper.res(R.drawable.mahjong_heart)).request();
                    builder.setLoopCount(1);
                    builder.setScaleType(ImageView.ScaleType.FIT_XY);
                    builder.build().into(mahjong_seat_heart);
                }
                // The value is stored only after the comparison above, so the next call compares
                // against what is now on screen.
                currentGuardValue = opposite_str;
            } else {
                // When the value is empty or "0", v_2 and the heart are hidden, and
                // currentGuardValue keeps its earlier value.
                if (mahjong_seat_v_2 != null) {
                    mahjong_seat_v_2.setVisibility(GONE);
                }
                if (mahjong_seat_heart != null) {
                    mahjong_seat_heart.setVisibility(GONE);
                }
            }
        } else {
            if (mahjong_seat_v_2 != null) {
                mahjong_seat_v_2.setVisibility(GONE);
            }
            if (mahjong_seat_heart != null) {
                mahjong_seat_heart.setVisibility(GONE);
            }
            // This branch is reached only when mahjong_seat_v_2 is null, because an empty array
            // has already returned above.
            currentGuardValue = "";
        }
        if (mahjong_seat_v_3 != null) {
            // Index 2 goes to v_3 and needs an array of at least three entries; a shorter array
            // hides the label.
            if (description.length > 2) {
                String top_str = description[2];
                if (!StringUtils.isEmptyOrNullStr(top_str) && !top_str.equalsIgnoreCase("0")) {
                    mahjong_seat_v_3.setVisibility(VISIBLE);
                    mahjong_seat_v_3.setText(top_str);
                } else {
                    if (mahjong_seat_v_3 != null) {
                        mahjong_seat_v_3.setVisibility(GONE);
                    }
                }
            } else {
                if (mahjong_seat_v_3 != null) {
                    mahjong_seat_v_3.setVisibility(GONE);
                }
            }
        }

        // The seats are updated only when status is 2 and the value array is non-empty.
        updateSeatMahjongStatus(detail);
    }

    private void updateSeatMahjongStatus(MahjongDetail detail) {
        // Only seats 1 to 6 are handled here; the compere is updated separately in
        // updateMahjongStatus.
        if (seat1 != null) {
            seat1.updateMahjongStatus(detail);
        }
        if (seat2 != null) {
            seat2.updateMahjongStatus(detail);
        }
        if (seat3 != null) {
            seat3.updateMahjongStatus(detail);
        }
        if (seat4 != null) {
            seat4.updateMahjongStatus(detail);
        }
        if (seat5 != null) {
            seat5.updateMahjongStatus(detail);
        }
        if (seat6 != null) {
            seat6.updateMahjongStatus(detail);
        }
    }

    private boolean isOwnerOrCompare(MahjongDetail detail) {
        // The answer depends only on ChatRoomManager's permission check and role; the fields of
        // detail are not read.
        return ChatRoomManager.hasPermission(PermissionTypeEnum.LinkUpGame) && ChatRoomManager.getInstance().isOwnerOrCompere();
    }

    private void wrapperSeatPosition(int position, Seat cuSeats) {
        // Only non-null seats that have a user are tagged and added, so empty slots are missing
        // from seatsWrapper and its indices do not match slot numbers.
        if (cuSeats != null) {
            if (!cuSeats.isNoUser()) {
                if (position == 0) {
                    // Slot 0 is tagged with index -1 and a fixed label string. Other slots use
                    // their number for both, so slot 4 gets SeatPositionBean(4, "4").
                    cuSeats.setSeatPositionBean(new SeatPositionBean(-1, "\u4e3b\u6301"));
                } else {
                    cuSeats.setSeatPositionBean(new SeatPositionBean(position, String.valueOf(position)));
                }
                seatsWrapper.add(cuSeats);
            }
        }
    }
}
