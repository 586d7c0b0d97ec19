/*
 * Lays out up to six chat-room seat views in a team-style game board, binding each seat to a seat
 * view by its order in the position iterator. updateSeatViews does the full refresh: it hides
 * every view, binds seats by iteration index, stamps each occupied seat with a display number or a
 * host label, and publishes that list to ChatRoomManager. The other notify methods redraw only the
 * seats named by position strings, using the same iteration order to find the view. The shared
 * `seats` lookup and the six seat fields come from the superclass, and init must run first so the
 * views and seatsWrapper exist.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.bombcat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.bean.SeatPositionBean;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.mahjong.MahjongDetail;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.widgets.SeatsLayout4BaseCatGame;
import com.evmebex.chatroom.zeus.AbstractSeatView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.chatroom.seat.SeatView2;
import app.core.chatroom.seat.MahjongViewHelper;
import app.core.chatroom.seat.SeatClickListeners;
import app.core.chatroom.manager.ChatRoomManager;
import base.lib.voice.core.state.SpeakingGuard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GameModelTeamView extends SeatsLayout4BaseCatGame {
    /**
     * Row holding the third team's seats; it is shown only when more than four seats exist.
     */
    private LinearLayout llTeam3;
    /**
     * Occupied seats in display order from the last full refresh, handed to ChatRoomManager as the
     * wrapped seat list.
     */
    private ArrayList<Seat> seatsWrapper;

    public GameModelTeamView(Context context) {
        super(context);
    }

    public GameModelTeamView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GameModelTeamView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GameModelTeamView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.game_model_team_view, this, true);
        seat0 = (AbstractSeatView) findViewById(R.id.seat0);
        seat1 = (AbstractSeatView) findViewById(R.id.seat1);
        seat2 = (AbstractSeatView) findViewById(R.id.seat2);
        seat3 = (AbstractSeatView) findViewById(R.id.seat3);
        seat4 = (AbstractSeatView) findViewById(R.id.seat4);
        seat5 = (AbstractSeatView) findViewById(R.id.seat5);
        llTeam3 = (LinearLayout) findViewById(R.id.ll_team_3);
        seatsWrapper = new ArrayList<>();
    }

    @Override
    public synchronized void updateSeatViews() {
        if (null != seat0) seat0.setVisibility(View.GONE);
        if (null != seat1) seat1.setVisibility(View.GONE);
        if (null != seat2) seat2.setVisibility(View.GONE);
        if (null != seat3) seat3.setVisibility(View.GONE);
        if (null != seat4) seat4.setVisibility(View.GONE);
        if (null != seat5) seat5.setVisibility(View.GONE);

        if (null == seats || null == ChatRoomManager.getInstance().getSeatList())
            return;

        // For example, five or six seats show the third row, while four or fewer hide it.
        if (seats.size() > 4) {
            llTeam3.setVisibility(View.VISIBLE);
        } else {
            llTeam3.setVisibility(View.GONE);
        }

        // Cleared first so each refresh rebuilds the published list from scratch instead of
        // appending duplicates.
        seatsWrapper.clear();
        Iterator positionIterator = getPositionIterator();
        int i = 0;
        // The iteration index i, not the position string, picks the view: the first position goes
        // to seat0, the second to seat1, and so on.
        while (positionIterator.hasNext()) {
            String position = (String) positionIterator.next();
            Seat seatChild = seats.get(position);
            switch (i) {
                case 0:
                    if (null != seat0) {
                        seat0.bindData(0, seatChild);
                        seat0.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    if (null != seat1) {
                        seat1.bindData(1, seatChild);
                        seat1.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    if (null != seat2) {
                        seat2.bindData(2, seatChild);
                        seat2.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    if (null != seat3) {
                        seat3.bindData(3, seatChild);
                        seat3.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4:
                    if (null != seat4) {
                        seat4.bindData(4, seatChild);
                        seat4.setVisibility(View.VISIBLE);
                    }
                    break;
                case 5:
                    if (null != seat5) {
                        seat5.bindData(5, seatChild);
                        seat5.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            // These two calls run for every index, including those above 5 that have no view, so
            // every iterated seat is still processed and can enter the wrapped list.
            updateSeatView(i, seatChild);
            wrapperSeatPosition(i, seatChild);

            i++;
        }

        // Passes the seatsWrapper instance itself, which the next refresh clears and refills.
        ChatRoomManager.getInstance().setWrappedSeats(seatsWrapper);
        addPlusSeatView();
        invalidate();
    }

    /**
     * Sets the seat's position label from its slot index and adds the seat to seatsWrapper; empty
     * or null seats are skipped and never added.
     */
    private void wrapperSeatPosition(int position, Seat seat) {
        if (null == seat || seat.isNoUser()) return;
        // Index 8 gets number -1 with a fixed label instead of a seat number.
        if (position == 8) {
            seat.setSeatPositionBean(new SeatPositionBean(-1, "\u6cd5\u5b98"));
        } else {
            String userId = seat.getUser()
                    .getId();
            // When the user id is empty no label is set, but the seat still goes into the wrapped
            // list below.
            if (!StringUtils.isEmptyOrNullStr(seat.getUser().getId())) {
                boolean isHost = ChatRoomManager.getInstance().isHost(ValueOf.toLong(userId));
                if (isHost) {
                    seat.setSeatPositionBean(new SeatPositionBean(-1, "\u4e3b\u6301"));
                } else {
                    // Non-host seats are numbered from one: index 2 gets number 3 and text "3".
                    // Hosts get -1 with a fixed label instead.
                    seat.setSeatPositionBean(new SeatPositionBean(position + 1, (position + 1) + ""));
                }
            }
        }
        seatsWrapper.add(seat);
    }

    @Override
    public synchronized void addPlusSeatView() {

    }

    @Override
    public int getCount() {
        return 6;
    }

    @Override
    public SeatView2 findView(int position) {
        switch (position) {
            case 0:
                return seat0;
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
            default:
                return null;
        }
    }

    @Override
    public ArrayList<int[]> getItemPositions() {
        ArrayList<int[]> locations = new ArrayList<int[]>();
        int[] location = new int[2];
        seat0.getAvatar().getLocationOnScreen(location);
        locations.add(location);

        int[] location1 = new int[2];
        seat1.getAvatar().getLocationOnScreen(location1);
        locations.add(location1);

        int[] location2 = new int[2];
        seat2.getAvatar().getLocationOnScreen(location2);
        locations.add(location2);

        int[] location3 = new int[2];
        seat3.getAvatar().getLocationOnScreen(location3);
        locations.add(location3);

        int[] location4 = new int[2];
        seat4.getAvatar().getLocationOnScreen(location4);
        locations.add(location4);

        int[] location5 = new int[2];
        seat5.getAvatar().getLocationOnScreen(location5);
        locations.add(location5);
        return locations;
    }

    @Override
    public ArrayList<int[]> getItemCenterPositions() {
        ArrayList<int[]> locations = new ArrayList<int[]>();
        int[] location = new int[2];
        seat0.getAvatar().getLocationOnScreen(location);
        location[0] = location[0] + seat0.getAvatar().getMeasuredWidth() / 2;
        location[1] = location[1] + seat0.getAvatar().getMeasuredHeight() / 2;
        locations.add(location);

        int[] location1 = new int[2];
        seat1.getAvatar().getLocationOnScreen(location1);
        location1[0] = location1[0] + seat1.getAvatar().getMeasuredWidth() / 2;
        location1[1] = location1[1] + seat1.getAvatar().getMeasuredHeight() / 2;
        locations.add(location1);

        int[] location2 = new int[2];
        seat2.getAvatar().getLocationOnScreen(location2);
        location2[0] = location2[0] + seat2.getAvatar().getMeasuredWidth() / 2;
        location2[1] = location2[1] + seat2.getAvatar().getMeasuredHeight() / 2;
        locations.add(location2);

        int[] location3 = new int[2];
        seat3.getAvatar().getLocationOnScreen(location3);
        location3[0] = location3[0] + seat3.getAvatar().getMeasuredWidth() / 2;
        location3[1] = location3[1] + seat3.getAvatar().getMeasuredHeight() / 2;
        locations.add(location3);

        int[] location4 = new int[2];
        seat4.getAvatar().getLocationOnScreen(location4);
        location4[0] = location4[0] + seat4.getAvatar().getMeasuredWidth() / 2;
        location4[1] = location4[1] + seat4.getAvatar().getMeasuredHeight() / 2;
        locations.add(location4);

        int[] location5 = new int[2];
        seat5.getAvatar().getLocationOnScreen(location5);
        location5[0] = location5[0] + seat5.getAvatar().getMeasuredWidth() / 2;
        location5[1] = location5[1] + seat5.getAvatar().getMeasuredHeight() / 2;
        locations.add(location5);
        return locations;
    }

    @Override
    public void updateMahjongStatus(MahjongDetail mahjongDetail) {
        MahjongViewHelper.updateMahjongStatus(this, mahjongDetail);
    }

    @Override
    public void updateMahjongLine(MahjongDetail mahjongDetail) {
        MahjongViewHelper.updateMahjongLine(this, mahjongDetail);
    }

    @Override
    public synchronized void notifySpeaking(List<String> listChanged) {
        // Returns without touching the views while speaking updates are globally suppressed.
        if (SpeakingGuard.isSuppressed()) {
            return;
        }
        if (null == listChanged || listChanged.size() == 0) return;

        // Needs both seat sources to be non-empty, a stricter check than updateSeatViews, which
        // accepts empty ones.
        if (null == seats
                || seats.size() <= 0 || null == ChatRoomManager.getInstance().getSeatList()
                || ChatRoomManager.getInstance().getSeatList().size() <= 0) return;

        if (seats.size() > 4) {
            llTeam3.setVisibility(View.VISIBLE);
        }else{
            llTeam3.setVisibility(View.GONE);
        }

        int i = 0;

        Iterator iter = getPositionIterator();
        while (iter.hasNext()) {
            String position = (String) iter.next();
            // The continue skips the i++ below, so a null position takes no slot index.
            if (null == position) continue;
            // Only seats whose position string is in listChanged are passed on, and each goes to
            // the view chosen by its iteration index.
            if (listChanged.contains(position)) {
                switch (i) {
                    case 0:
                        doSpeaking(position, listChanged, seat0);
                        break;
                    case 1:
                        doSpeaking(position, listChanged, seat1);
                        break;
                    case 2:
                        doSpeaking(position, listChanged, seat2);
                        break;
                    case 3:
                        doSpeaking(position, listChanged, seat3);
                        break;
                    case 4:
                        doSpeaking(position, listChanged, seat4);
                        break;
                    case 5:
                        doSpeaking(position, listChanged, seat5);
                        break;
                    default:
                        break;
                }
            }
            i++;
        }
        invalidate();
    }

    @Override
    public synchronized void notifySpeaking(Seat seat, boolean isSpeaking) {
        if (null == seats
                || seats.size() <= 0 || null == ChatRoomManager.getInstance().getSeatList()
                || ChatRoomManager.getInstance().getSeatList().size() <= 0) return;

        if (seats.size() > 4) {
            llTeam3.setVisibility(View.VISIBLE);
        } else {
            llTeam3.setVisibility(View.GONE);
        }

        int i = 0;

        Iterator iter = getPositionIterator();
        while (iter.hasNext()) {
            String position = (String) iter.next();
            // As in the list overload, a null position is skipped without advancing the slot
            // index.
            if (null == position) continue;
            Seat tmp = seats.get(position);
            switch (i) {
                case 0:
                    doSpeaking(seat, tmp, seat0, isSpeaking);
                    break;
                case 1:
                    doSpeaking(seat, tmp, seat1, isSpeaking);
                    break;
                case 2:
                    doSpeaking(seat, tmp, seat2, isSpeaking);
                    break;
                case 3:
                    doSpeaking(seat, tmp, seat3, isSpeaking);
                    break;
                case 4:
                    doSpeaking(seat, tmp, seat4, isSpeaking);
                    break;
                case 5:
                    doSpeaking(seat, tmp, seat5, isSpeaking);
                    break;
                default:
                    break;
            }
            i++;
        }
        invalidate();
    }

    @Override
    public synchronized void setOnItemClickListener(SeatClickListeners.OnItemClickListener onItemClickListener) {
        // The listener is kept in the superclass field. A null listener clears click handling on
        // all six views and then returns.
        this.onItemClickListener = onItemClickListener;
        if (onItemClickListener == null) {
            if (null != seat0) seat0.setOnClickListener(null);
            if (null != seat1) seat1.setOnClickListener(null);
            if (null != seat2) seat2.setOnClickListener(null);
            if (null != seat3) seat3.setOnClickListener(null);
            if (null != seat4) seat4.setOnClickListener(null);
            if (null != seat5) seat5.setOnClickListener(null);

            return;
        }

        if (null != seat0) {
            // Each click reports the seat view, its fixed slot index and the data bound to it at
            // click time.
            seat0.setOnClickListener(v -> {
                onSeat0Clicked(onItemClickListener, v);
            });
        }

        if (null != seat1) {
            seat1.setOnClickListener(v -> {
                onSeat1Clicked(onItemClickListener, v);
            });
        }

        if (null != seat2) {
            seat2.setOnClickListener(v -> {
                onSeat2Clicked(onItemClickListener, v);
            });
        }

        if (null != seat3) {
            seat3.setOnClickListener(v -> {
                onSeat3Clicked(onItemClickListener, v);
            });
        }

        if (null != seat4) {
            seat4.setOnClickListener(v -> {
                onSeat4Clicked(onItemClickListener, v);
            });
        }

        if (null != seat5) {
            seat5.setOnClickListener(v -> {
                onSeat5Clicked(onItemClickListener, v);
            });
        }
    }

    @Override
    public synchronized void setOnItemLongClickListener(SeatClickListeners.OnItemLongClickListener onItemLongClickListener) {

    }

    @Override
    public void notifyDataChanged4SeatIds(List<String> changedPositions) {
        if (null == changedPositions || changedPositions.size() == 0) return;
        if (null == seats || null == ChatRoomManager.getInstance().getSeatList()) return;
        if (seats.size() > 4) {
            llTeam3.setVisibility(View.VISIBLE);
        } else {
            llTeam3.setVisibility(View.GONE);
        }

        Iterator iter = getPositionIterator();
        int i = 0;
        while (iter.hasNext()) {
            String position = (String) iter.next();
            // Slot matching uses the same iteration order as updateSeatViews, so a position maps
            // to the same view in both methods.
            if (changedPositions.contains(position)) {
                Seat seat = seats.get(position);
                switch (i) {
                    case 0:
                        if (null != seat0) {
                            seat0.bindData(0, seat);
                            seat0.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        if (null != seat1) {
                            seat1.bindData(1, seat);
                            seat1.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        if (null != seat2) {
                            seat2.bindData(2, seat);
                            seat2.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 3:
                        if (null != seat3) {
                            seat3.bindData(3, seat);
                            seat3.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        if (null != seat4) {
                            seat4.bindData(4, seat);
                            seat4.setVisibility(View.VISIBLE);
                        }
                        break;

                    case 5:
                        if (null != seat5) {
                            seat5.bindData(5, seat);
                            seat5.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                // 根据 position 更新对应的 SeatView
            }
            i++;
        }
    }

    @Override
    public synchronized void notifyDataChanged() {
        super.notifyDataChanged();
    }

    @SensorsDataInstrumented
    private void onSeat0Clicked(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        onItemClickListener.onItemClick(seat0, 0, seat0.getData());
        // Analytics click tracking runs after the app's handler.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSeat1Clicked(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        onItemClickListener.onItemClick(seat1, 1, seat1.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSeat2Clicked(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        onItemClickListener.onItemClick(seat2, 2, seat2.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSeat3Clicked(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        onItemClickListener.onItemClick(seat3, 3, seat3.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSeat4Clicked(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        onItemClickListener.onItemClick(seat4, 4, seat4.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSeat5Clicked(SeatClickListeners.OnItemClickListener onItemClickListener, View v) {
        onItemClickListener.onItemClick(seat5, 5, seat5.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
