/*
 * Shows a ten-seat room layout: a host view, a boss view and eight regular seat views (seat0 to
 * seat7, fields held by SeatsLayout). The order of keys from getPositionIterator decides the
 * binding: the key at index 0 goes to the host, index 1 to the boss, and indexes 2 to 9 to seat0
 * to seat7. updateSeatViews rebinds every slot, hands the occupied seats (with position labels) to
 * ChatRoomManager, then may add an extra seat in the next free slot; the other methods rebind
 * changed seats, pass speaking state, wire click listeners and report avatar screen points. init
 * must run first because it finds the views and creates seatsWrapper, and destory nulls the host
 * and boss views. Item clicks report -1, -2 and 0 to 7, while findView, getData and child clicks
 * use indexes 0 to 9.
 */
package com.evmebex.chatroom.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.bean.SeatPositionBean;
import com.evmebex.android.mahjong.MahjongDetail;
import com.evmebex.chatroom.R;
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
 * 10人麦位
 *
 */
public class SeatsLayout4SingingHall10 extends SeatsLayout {

    /**
     * Host slot, index 0, bound and reported with position -1; destory sets it to null, so every
     * use checks for null.
     */
    public SeatView4MatchCompere seatCompere;
    /**
     * Boss slot, index 1, bound and reported with position -2; also nulled by destory.
     */
    public SeatView4Boss seatBoss;
    /**
     * Seats that have a user, with their SeatPositionBean set, rebuilt on each updateSeatViews and
     * passed to ChatRoomManager.updateSeats; it is null until init runs.
     */
    private ArrayList<Seat> seatsWrapper;

    /**
     * Each constructor only forwards to the matching SeatsLayout constructor; finding and
     * assigning the seat views is done in init.
     */
    public SeatsLayout4SingingHall10(Context context) {
        super(context);
    }

    public SeatsLayout4SingingHall10(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatsLayout4SingingHall10(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument View constructor exists only from API 21, hence the TargetApi marker.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SeatsLayout4SingingHall10(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init() {
        // Inflating with attachToRoot true makes the seat views children of this layout, which the
        // findViewById calls below depend on.
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seats_layout_4_singing_hall_10,
                SeatsLayout4SingingHall10.this, true);
        seatCompere = (SeatView4MatchCompere) findViewById(R.id.seatCompere);
        seatBoss = (SeatView4Boss) findViewById(R.id.seatBoss);
        // The casts throw ClassCastException if the layout declares any of these ids with a class
        // that is not an AbstractSeatView.
        seat0 = (com.evmebex.chatroom.zeus.AbstractSeatView) findViewById(R.id.seat0);
        seat1 = (com.evmebex.chatroom.zeus.AbstractSeatView) findViewById(R.id.seat1);
        seat2 = (com.evmebex.chatroom.zeus.AbstractSeatView) findViewById(R.id.seat2);
        seat3 = (com.evmebex.chatroom.zeus.AbstractSeatView) findViewById(R.id.seat3);
        seat4 = (com.evmebex.chatroom.zeus.AbstractSeatView) findViewById(R.id.seat4);
        seat5 = (com.evmebex.chatroom.zeus.AbstractSeatView) findViewById(R.id.seat5);
        seat6 = (com.evmebex.chatroom.zeus.AbstractSeatView) findViewById(R.id.seat6);
        seat7 = (com.evmebex.chatroom.zeus.AbstractSeatView) findViewById(R.id.seat7);
        // Created only here, so calls made before init see a null list.
        seatsWrapper = new ArrayList<>();
    }

    @Override
    public ArrayList<int[]> getItemPositions() {
        ArrayList<int[]> result = new ArrayList<>();
        int[] location;
        if (seatCompere != null) {
            // A new array for each entry is needed because the list keeps the reference; reusing
            // one array would leave every entry equal to the last seat.
            location = new int[2];
            seatCompere.getAvatar().getLocationOnScreen(location);
            result.add(location);
        }
        if (seatBoss != null) {
            location = new int[2];
            seatBoss.getAvatar().getLocationOnScreen(location);
            result.add(location);
        }
        if (seat0 != null) {
            location = new int[2];
            seat0.getAvatar().getLocationOnScreen(location);
            result.add(location);
        }
        if (seat1 != null) {
            location = new int[2];
            seat1.getAvatar().getLocationOnScreen(location);
            result.add(location);
        }
        if (seat2 != null) {
            location = new int[2];
            seat2.getAvatar().getLocationOnScreen(location);
            result.add(location);
        }
        if (seat3 != null) {
            location = new int[2];
            seat3.getAvatar().getLocationOnScreen(location);
            result.add(location);
        }
        if (seat4 != null) {
            location = new int[2];
            seat4.getAvatar().getLocationOnScreen(location);
            result.add(location);
        }
        if (seat5 != null) {
            location = new int[2];
            seat5.getAvatar().getLocationOnScreen(location);
            result.add(location);
        }
        if (seat6 != null) {
            location = new int[2];
            seat6.getAvatar().getLocationOnScreen(location);
            result.add(location);
        }
        if (seat7 != null) {
            location = new int[2];
            seat7.getAvatar().getLocationOnScreen(location);
            result.add(location);
        }
        return result;
    }

    @Override
    public ArrayList<int[]> getItemCenterPositions() {
        ArrayList<int[]> result = new ArrayList<>();
        int[] location;
        if (seatCompere != null) {
            location = new int[2];
            seatCompere.getAvatar().getLocationOnScreen(location);
            location[0] += seatCompere.getAvatar().getMeasuredWidth() / 2;
            location[1] += seatCompere.getAvatar().getMeasuredHeight();
            result.add(location);
        }
        if (seatBoss != null) {
            location = new int[2];
            seatBoss.getAvatar().getLocationOnScreen(location);
            location[0] += seatBoss.getAvatar().getMeasuredWidth() / 2;
            location[1] += seatBoss.getAvatar().getMeasuredHeight();
            result.add(location);
        }
        if (seat0 != null) {
            location = new int[2];
            seat0.getAvatar().getLocationOnScreen(location);
            location[0] += seat0.getAvatar().getMeasuredWidth() / 2;
            location[1] += seat0.getAvatar().getMeasuredHeight();
            result.add(location);
        }
        if (seat1 != null) {
            location = new int[2];
            seat1.getAvatar().getLocationOnScreen(location);
            location[0] += seat1.getAvatar().getMeasuredWidth() / 2;
            location[1] += seat1.getAvatar().getMeasuredHeight();
            result.add(location);
        }
        if (seat2 != null) {
            location = new int[2];
            seat2.getAvatar().getLocationOnScreen(location);
            location[0] += seat2.getAvatar().getMeasuredWidth() / 2;
            location[1] += seat2.getAvatar().getMeasuredHeight();
            result.add(location);
        }
        if (seat3 != null) {
            location = new int[2];
            seat3.getAvatar().getLocationOnScreen(location);
            location[0] += seat3.getAvatar().getMeasuredWidth() / 2;
            location[1] += seat3.getAvatar().getMeasuredHeight();
            result.add(location);
        }
        if (seat4 != null) {
            location = new int[2];
            seat4.getAvatar().getLocationOnScreen(location);
            location[0] += seat4.getAvatar().getMeasuredWidth() / 2;
            location[1] += seat4.getAvatar().getMeasuredHeight();
            result.add(location);
        }
        if (seat5 != null) {
            location = new int[2];
            seat5.getAvatar().getLocationOnScreen(location);
            location[0] += seat5.getAvatar().getMeasuredWidth() / 2;
            location[1] += seat5.getAvatar().getMeasuredHeight();
            result.add(location);
        }
        if (seat6 != null) {
            location = new int[2];
            seat6.getAvatar().getLocationOnScreen(location);
            location[0] += seat6.getAvatar().getMeasuredWidth() / 2;
            location[1] += seat6.getAvatar().getMeasuredHeight();
            result.add(location);
        }
        if (seat7 != null) {
            location = new int[2];
            seat7.getAvatar().getLocationOnScreen(location);
            location[0] += seat7.getAvatar().getMeasuredWidth() / 2;
            location[1] += seat7.getAvatar().getMeasuredHeight();
            result.add(location);
        }
        return result;
    }

    /**
     * 更新座位列表
     */
    @Override
    public void notifyDataChanged4SeatIds(List<String> changedPositions) {
        // Nothing to do for a null or empty change list, or when seats or ChatRoomManager's seat
        // ids are missing.
        if (changedPositions == null || changedPositions.size() == 0) return;
        if (seats == null || ChatRoomManager.getInstance().getSeatIds() == null) return;
        // index counts every key from the iterator, not only the changed ones, so a key always
        // maps to the same view; if only the third key changed, index 2 binds seat0 with position
        // 0.
        Iterator<String> positionIterator = getPositionIterator();
        int index = 0;
        while (positionIterator.hasNext()) {
            String position = positionIterator.next();
            if (changedPositions.contains(position)) {
                // The Seat is looked up by its position key; only the slots whose key is in
                // changedPositions are rebound and made visible, and keys past index 9 are
                // ignored.
                Seat seat = seats.get(position);
                switch (index) {
                    case 0:
                        if (seatCompere != null) {
                            // The host is bound with position -1 and an extra true flag, the boss
                            // with -2, and regular seats with index minus 2.
                            seatCompere.bindData(-1, seat, true);
                            seatCompere.setVisibility(VISIBLE);
                        }
                        break;
                    case 1:
                        if (seatBoss != null) {
                            seatBoss.bindData(-2, seat);
                            seatBoss.setVisibility(VISIBLE);
                        }
                        break;
                    case 2:
                        if (seat0 != null) {
                            seat0.bindData(0, seat);
                            seat0.setVisibility(VISIBLE);
                        }
                        break;
                    case 3:
                        if (seat1 != null) {
                            seat1.bindData(1, seat);
                            seat1.setVisibility(VISIBLE);
                        }
                        break;
                    case 4:
                        if (seat2 != null) {
                            seat2.bindData(2, seat);
                            seat2.setVisibility(VISIBLE);
                        }
                        break;
                    case 5:
                        if (seat3 != null) {
                            seat3.bindData(3, seat);
                            seat3.setVisibility(VISIBLE);
                        }
                        break;
                    case 6:
                        if (seat4 != null) {
                            seat4.bindData(4, seat);
                            seat4.setVisibility(VISIBLE);
                        }
                        break;
                    case 7:
                        if (seat5 != null) {
                            seat5.bindData(5, seat);
                            seat5.setVisibility(VISIBLE);
                        }
                        break;
                    case 8:
                        if (seat6 != null) {
                            seat6.bindData(6, seat);
                            seat6.setVisibility(VISIBLE);
                        }
                        break;
                    case 9:
                        if (seat7 != null) {
                            seat7.bindData(7, seat);
                            seat7.setVisibility(VISIBLE);
                        }
                        break;
                }
            }
            ++index;
        }
    }

    /**
     * 更新座位列表
     */
    @Override
    public synchronized void updateSeatViews() {
        // Host and boss stay visible, while all eight regular seats are hidden first so only slots
        // that get a key below are shown again; INVISIBLE keeps their space in the layout.
        if (seatCompere != null && seatCompere.getVisibility() != VISIBLE) {
            seatCompere.setVisibility(VISIBLE);
        }
        if (seatBoss != null && seatBoss.getVisibility() != VISIBLE) {
            seatBoss.setVisibility(VISIBLE);
        }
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
        if (seat6 != null) {
            seat6.setVisibility(INVISIBLE);
        }
        if (seat7 != null) {
            seat7.setVisibility(INVISIBLE);
        }
        // Without seat data the method stops here, leaving only host and boss shown and
        // seatsWrapper and ChatRoomManager unchanged.
        if (seats == null || ChatRoomManager.getInstance().getSeatIds() == null) return;
        //重置seats包装
        if (seatsWrapper != null) {
            // Cleared before the loop so the list holds only the seats found in this pass.
            seatsWrapper.clear();
        }
        Iterator<String> positionIterator = getPositionIterator();
        int index = 0;
        while (positionIterator.hasNext()) {
            String position = positionIterator.next();
            // Every key is bound, changed or not, in the same index order used by
            // notifyDataChanged4SeatIds.
            Seat seat = seats.get(position);
            switch (index) {
                case 0:
                    if (seatCompere != null) {
                        // Host and boss are not made visible here because that was already done
                        // before the early return.
                        seatCompere.bindData(-1, seat, true);
                    }
                    break;
                case 1:
                    if (seatCompere != null) {
                        seatBoss.bindData(-2, seat);
                    }
                    break;
                case 2:
                    if (seat0 != null) {
                        seat0.bindData(0, seat);
                        seat0.setVisibility(VISIBLE);
                    }
                    break;
                case 3:
                    if (seat1 != null) {
                        seat1.bindData(1, seat);
                        seat1.setVisibility(VISIBLE);
                    }
                    break;
                case 4:
                    if (seat2 != null) {
                        seat2.bindData(2, seat);
                        seat2.setVisibility(VISIBLE);
                    }
                    break;
                case 5:
                    if (seat3 != null) {
                        seat3.bindData(3, seat);
                        seat3.setVisibility(VISIBLE);
                    }
                    break;
                case 6:
                    if (seat4 != null) {
                        seat4.bindData(4, seat);
                        seat4.setVisibility(VISIBLE);
                    }
                    break;
                case 7:
                    if (seat5 != null) {
                        seat5.bindData(5, seat);
                        seat5.setVisibility(VISIBLE);
                    }
                    break;
                case 8:
                    if (seat6 != null) {
                        seat6.bindData(6, seat);
                        seat6.setVisibility(VISIBLE);
                    }
                    break;
                case 9:
                    if (seat7 != null) {
                        seat7.bindData(7, seat);
                        seat7.setVisibility(VISIBLE);
                    }
                    break;
            }
            //设置特殊位置
            wrapperSeatPosition(index, seat);
            ++index;
        }
        // ChatRoomManager receives only the occupied seats; addPlusSeatView runs after binding so
        // its extra seat can take the first slot that was left hidden.
        ChatRoomManager.getInstance().updateSeats(seatsWrapper);
        addPlusSeatView();

        invalidate();
    }

    //设置特殊位置
    private void wrapperSeatPosition(int index, Seat seat) {
        if (seat != null && !seat.isNoUser()) {
            if (index == 0) {
                seat.setSeatPositionBean(new SeatPositionBean(-1, "\u4e3b\u6301"));
            } else if (index == 1) {
                seat.setSeatPositionBean(new SeatPositionBean(-2, "Boss"));
            } else {
                // This number is one higher than the position passed to bindData for the same slot
                // (0 for seat0), so the two must not be mixed up.
                seat.setSeatPositionBean(new SeatPositionBean(index - 1, String.valueOf(index - 1)));
            }
            if (seatsWrapper != null) {
                seatsWrapper.add(seat);
            }
        }
    }

    @Override
    public synchronized void setOnItemClickListener(SeatClickListeners.OnItemClickListener onItemClickListener) {
        // The field is stored before the branches, so a null listener is kept as well.
        this.onItemClickListener = onItemClickListener;
        // A null listener removes the click handler from all ten views.
        if (onItemClickListener == null) {
            if (seatCompere != null) {
                seatCompere.setOnClickListener(null);
            }
            if (seatBoss != null) {
                seatBoss.setOnClickListener(null);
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
        if (seatCompere != null) {
            // The lambda reads the field and its data at click time, so it reports the seat bound
            // at that moment, and the inner null check covers a click after destory. Item clicks
            // use -1 for host, -2 for boss and 0 to 7 for seats.
            seatCompere.setOnClickListener(v -> {
                if (seatCompere != null) {
                    onItemClickListener.onItemClick(seatCompere, -1, seatCompere.getData());
                }
                // The click is sent to the Sensors Data tracker even when the view field is
                // already null.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);//埋点
            });
        }
        if (seatBoss != null) {
            seatBoss.setOnClickListener(v -> {
                if (seatBoss != null) {
                    onItemClickListener.onItemClick(seatBoss, -2, seatBoss.getData());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);//埋点
            });
        }
        if (seat0 != null) {
            seat0.setOnClickListener(v -> {
                if (seat0 != null) {
                    onItemClickListener.onItemClick(seat0, 0, seat0.getData());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);//埋点
            });
        }
        if (seat1 != null) {
            seat1.setOnClickListener(v -> {
                if (seat1 != null) {
                    onItemClickListener.onItemClick(seat1, 1, seat1.getData());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);//埋点
            });
        }
        if (seat2 != null) {
            seat2.setOnClickListener(v -> {
                if (seat2 != null) {
                    onItemClickListener.onItemClick(seat2, 2, seat2.getData());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);//埋点
            });
        }
        if (seat3 != null) {
            seat3.setOnClickListener(v -> {
                if (seat3 != null) {
                    onItemClickListener.onItemClick(seat3, 3, seat3.getData());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);//埋点
            });
        }
        if (seat4 != null) {
            seat4.setOnClickListener(v -> {
                if (seat4 != null) {
                    onItemClickListener.onItemClick(seat4, 4, seat4.getData());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);//埋点
            });
        }
        if (seat5 != null) {
            seat5.setOnClickListener(v -> {
                if (seat5 != null) {
                    onItemClickListener.onItemClick(seat5, 5, seat5.getData());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);//埋点
            });
        }
        if (seat6 != null) {
            seat6.setOnClickListener(v -> {
                if (seat6 != null) {
                    onItemClickListener.onItemClick(seat6, 6, seat6.getData());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);//埋点
            });
        }
        if (seat7 != null) {
            seat7.setOnClickListener(v -> {
                if (seat7 != null) {
                    onItemClickListener.onItemClick(seat7, 7, seat7.getData());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);//埋点
            });
        }
    }

    @Override
    public synchronized void setOnItemLongClickListener(SeatClickListeners.OnItemLongClickListener onItemLongClickListener) {
        // The superclass is called first; this override itself adds or removes long-click handlers
        // only for host and boss.
        super.setOnItemLongClickListener(onItemLongClickListener);
        this.onItemLongClickListener = onItemLongClickListener;
        if (onItemLongClickListener == null) {
            if (seatCompere != null) {
                seatCompere.setOnLongClickListener(null);
            }
            if (seatBoss != null) {
                seatBoss.setOnLongClickListener(null);
            }
            return;
        }
        if (seatCompere != null) {
            // The lambda returns the result of onItemLongClick, which Android uses to decide
            // whether the long press was handled.
            seatCompere.setOnLongClickListener(v -> onItemLongClickListener.onItemLongClick(seatCompere, -1, seatCompere == null ? null : seatCompere.getData()));
        }
        if (seatBoss != null) {
            seatBoss.setOnLongClickListener(v -> onItemLongClickListener.onItemLongClick(seatBoss, -2, seatBoss == null ? null : seatBoss.getData()));
        }
    }

    @Override
    public synchronized void notifySpeaking(Seat seat, boolean isSpeaking) {
        // Speaking state is only passed on when both the seat map and ChatRoomManager's seat ids
        // are non-empty.
        if (seats == null || seats.size() <= 0) return;
        if (ChatRoomManager.getInstance().getSeatIds() == null || ChatRoomManager.getInstance().getSeatIds().size() <= 0)
            return;
        int index = 0;
        Iterator<String> positionIterator = getPositionIterator();
        while (positionIterator.hasNext()) {
            String position = positionIterator.next();
            // A null key is skipped before index is increased, so the following key takes its
            // slot: with keys [a, null, b], b is treated as index 1 and goes to the boss view.
            if (position == null) continue;
            Seat s = seats.get(position);
            switch (index) {
                case 0:
                    // doSpeaking gets the seat whose state changed, the seat held under this key
                    // and the view for this index; the view may be null after destory.
                    doSpeaking(seat, s, seatCompere, isSpeaking);
                    break;
                case 1:
                    doSpeaking(seat, s, seatBoss, isSpeaking);
                    break;
                case 2:
                    doSpeaking(seat, s, seat0, isSpeaking);
                    break;
                case 3:
                    doSpeaking(seat, s, seat1, isSpeaking);
                    break;
                case 4:
                    doSpeaking(seat, s, seat2, isSpeaking);
                    break;
                case 5:
                    doSpeaking(seat, s, seat3, isSpeaking);
                    break;
                case 6:
                    doSpeaking(seat, s, seat4, isSpeaking);
                    break;
                case 7:
                    doSpeaking(seat, s, seat5, isSpeaking);
                    break;
                case 8:
                    doSpeaking(seat, s, seat6, isSpeaking);
                    break;
                case 9:
                    doSpeaking(seat, s, seat7, isSpeaking);
                    break;
            }
            ++index;
        }
        // Redrawn once after all ten slots have been handled.
        invalidate();
    }

    @Override
    public synchronized void notifySpeaking(List<String> uids) {
        if (seats == null || seats.size() <= 0) return;
        if (ChatRoomManager.getInstance().getSeatIds() == null || ChatRoomManager.getInstance().getSeatIds().size() <= 0)
            return;
        int index = 0;
        Iterator<String> positionIterator = getPositionIterator();
        while (positionIterator.hasNext()) {
            String position = positionIterator.next();
            if (position == null) continue;
            switch (index) {
                case 0:
                    // Here doSpeaking gets the position key and the uid list in place of Seat
                    // objects; the index-to-view mapping is the same as in the other overload.
                    doSpeaking(position, uids, seatCompere);
                    break;
                case 1:
                    doSpeaking(position, uids, seatBoss);
                    break;
                case 2:
                    doSpeaking(position, uids, seat0);
                    break;
                case 3:
                    doSpeaking(position, uids, seat1);
                    break;
                case 4:
                    doSpeaking(position, uids, seat2);
                    break;
                case 5:
                    doSpeaking(position, uids, seat3);
                    break;
                case 6:
                    doSpeaking(position, uids, seat4);
                    break;
                case 7:
                    doSpeaking(position, uids, seat5);
                    break;
                case 8:
                    doSpeaking(position, uids, seat6);
                    break;
                case 9:
                    doSpeaking(position, uids, seat7);
                    break;
            }
            ++index;
        }
        invalidate();
    }

    @Override
    public SeatView2 findView(int position) {
        // Uses slot indexes 0 to 9 (host 0, boss 1, seat0 at 2), not the -1, -2, 0 to 7 codes of
        // item clicks; other values return null, and host and boss return null after destory.
        switch (position) {
            case 0:
                return seatCompere;
            case 1:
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

    @Override
    public Seat getData(int position) {
        // Same index mapping as findView; a missing view gives null, not an exception.
        switch (position) {
            case 0:
                return seatCompere != null ? seatCompere.getData() : null;
            case 1:
                return seatBoss != null ? seatBoss.getData() : null;
            case 2:
                return seat0 != null ? seat0.getData() : null;
            case 3:
                return seat1 != null ? seat1.getData() : null;
            case 4:
                return seat2 != null ? seat2.getData() : null;
            case 5:
                return seat3 != null ? seat3.getData() : null;
            case 6:
                return seat4 != null ? seat4.getData() : null;
            case 7:
                return seat5 != null ? seat5.getData() : null;
            case 8:
                return seat6 != null ? seat6.getData() : null;
            case 9:
                return seat7 != null ? seat7.getData() : null;
            default:
                return null;
        }
    }

    @Override
    public void addOnClickListener4AllSeat(@IdRes int... ids) {
        int positionId = 0;
        // Walks slot indexes 0 to 9, so child clicks report these indexes and not the item click
        // codes.
        while (positionId < 10) {
            // The SeatView2 from findView is cast to SeatView to reach getView, which throws
            // ClassCastException for a slot view of another type.
            SeatView seatView = (SeatView) findView(positionId);
            if (seatView != null) {
                // Each id is looked up inside the seat view; ids it does not have give null and
                // are skipped, and an empty ids list sets nothing.
                for (int id : ids) {
                    View view = seatView.getView(id);
                    if (view != null) {
                        // Copied into a final local because the lambda cannot capture positionId,
                        // which changes in the loop.
                        final int position = positionId;
                        view.setOnClickListener(v -> {
                            dispatchChildClick2(view, position, v);
                        });
                    }
                }
            }
            positionId++;
        }
    }

    @SensorsDataInstrumented
    private void dispatchChildClick2(View view, int position, View v) {
        if (onItemChildClickListener != null) {
            // The seat is read through getData when the click happens, so it reflects the latest
            // binding; without a child listener only the tracking call runs.
            onItemChildClickListener.onItemChildClick(view, position, getData(position));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);//埋点
    }

    @Override
    public synchronized void addPlusSeatView() {
        // Only users with the OpenOrCloseMic permission get the extra seat.
        if (!ChatRoomManager.hasPermission(PermissionTypeEnum.OpenOrCloseMic)) {
            return;
        }
        // The seat count decides the slot; with ten or more seats every slot is taken.
        int currentSeatCount = seats == null ? 0 : seats.size();
        if (currentSeatCount >= 10) {
            return;
        }
        Seat seat = new Seat();
        // A new Seat with type 99 is bound as the extra slot entry.
        seat.setType(99);
        // The count is used as the index of the next free slot: with 5 seats (host, boss, seat0 to
        // seat2) case 5 binds seat3 with position 3. Counts 0 and 1 match no case, so the host and
        // boss slots never get this seat.
        switch (currentSeatCount) {
            case 2:
                if (seat0 != null) {
                    seat0.bindData(0, seat);
                    seat0.setVisibility(VISIBLE);
                }
                break;
            case 3:
                if (seat1 != null) {
                    seat1.bindData(1, seat);
                    seat1.setVisibility(VISIBLE);
                }
                break;
            case 4:
                if (seat2 != null) {
                    seat2.bindData(2, seat);
                    seat2.setVisibility(VISIBLE);
                }
                break;
            case 5:
                if (seat3 != null) {
                    seat3.bindData(3, seat);
                    seat3.setVisibility(VISIBLE);
                }
                break;
            case 6:
                if (seat4 != null) {
                    seat4.bindData(4, seat);
                    seat4.setVisibility(VISIBLE);
                }
                break;
            case 7:
                if (seat5 != null) {
                    seat5.bindData(5, seat);
                    seat5.setVisibility(VISIBLE);
                }
                break;
            case 8:
                if (seat6 != null) {
                    seat6.bindData(6, seat);
                    seat6.setVisibility(VISIBLE);
                }
                break;
            case 9:
                if (seat7 != null) {
                    seat7.bindData(7, seat);
                    seat7.setVisibility(VISIBLE);
                }
                break;
        }
    }

    @Override
    public synchronized void destory() {
        // The superclass is cleaned up first, then host and boss are destroyed and nulled so
        // findView, getData and the click lambdas see null for them.
        super.destory();
        if (seatCompere != null) {
            seatCompere.destory();
            seatCompere = null;
        }
        if (seatBoss != null) {
            seatBoss.destory();
            seatBoss = null;
        }
        // Any exception from clearing the animation or removing the child views is printed and not
        // rethrown.
        try {
            clearAnimation();
            removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void updateMahjongLine(MahjongDetail detail) {
        // The layout passes itself to MahjongViewHelper, which handles the line update;
        // updateMahjongStatus does the same for status.
        MahjongViewHelper.updateLine(this, detail);
    }

    @Override
    public void updateMahjongStatus(MahjongDetail detail) {
        MahjongViewHelper.updateStatus(this, detail);
    }
}
