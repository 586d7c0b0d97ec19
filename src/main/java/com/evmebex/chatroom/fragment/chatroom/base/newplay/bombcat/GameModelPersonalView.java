/*
 * Lays out five seat views for a game room and keeps them in step with the shared seat map. init
 * inflates the layout and must run before anything else, because it assigns seat0 to seat4 and
 * creates seatsWrapper. The order of keys from getPositionIterator decides which view shows which
 * seat: the first key goes to seat0, the second to seat1, and so on. updateSeatViews, both
 * notifySpeaking overloads and notifyDataChanged4SeatIds all count positions the same way.
 * updateSeatViews also numbers each occupied seat and hands the list to ChatRoomManager, while the
 * click handlers report the view, its index and its bound data.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.bombcat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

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

import app.core.chatroom.seat.MahjongViewHelper;
import app.core.chatroom.seat.SeatClickListeners;
import app.core.chatroom.seat.SeatView2;
import app.core.chatroom.manager.ChatRoomManager;
import app.emoticons.core.widget.binder.EmoticonsBinder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GameModelPersonalView extends SeatsLayout4BaseCatGame {

    /**
     * Occupied seats in display order, each tagged with a SeatPositionBean during updateSeatViews;
     * it is rebuilt on each full update and passed to ChatRoomManager.setSeatsWrapper. It is
     * created in init, so it is null until then.
     */
    private ArrayList<Seat> seatsWrapper;

    public GameModelPersonalView(Context context) {
        super(context);
    }

    public GameModelPersonalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GameModelPersonalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GameModelPersonalView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getCount() {
        // Fixed at five to match the views seat0 to seat4; findView and the position switches
        // elsewhere cover exactly indexes 0 to 4.
        return  5;
    }

    @Override
    public SeatView2 findView(int position) {
        // Maps an index to its seat view; any index outside 0 to 4 falls through and gets null, so
        // callers must check the result.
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
        }
        return null;
    }

    @Override
    public ArrayList<int[]> getItemPositions() {
        // Top-left screen coordinates of each avatar, one two-element array per seat in index
        // order 0 to 4; this relies on init having assigned all five views.
        ArrayList<int[]> positions = new ArrayList<>();
        int[] p0 = new int[2];
        seat0.getAvatar().getLocationOnScreen(p0);
        positions.add(p0);

        int[] p1 = new int[2];
        seat1.getAvatar().getLocationOnScreen(p1);
        positions.add(p1);

        int[] p2 = new int[2];
        seat2.getAvatar().getLocationOnScreen(p2);
        positions.add(p2);

        int[] p3 = new int[2];
        seat3.getAvatar().getLocationOnScreen(p3);
        positions.add(p3);

        int[] p4 = new int[2];
        seat4.getAvatar().getLocationOnScreen(p4);
        positions.add(p4);
        return positions;
    }

    @Override
    public ArrayList<int[]> getItemCenterPositions() {
        // Same order as getItemPositions, shifted by half the avatar's measured size to give its
        // center: an avatar at (100, 200) measuring 80 by 80 yields (140, 240). Before the avatar
        // has been measured both sizes are 0, so the result equals the top-left corner.
        ArrayList<int[]> center_positions = new ArrayList<>();
        int[] center_p0 = new int[2];
        seat0.getAvatar().getLocationOnScreen(center_p0);
        center_p0[0] += seat0.getAvatar().getMeasuredWidth()/2;
        center_p0[1] += seat0.getAvatar().getMeasuredHeight()/2;
        center_positions.add(center_p0);

        int[] cent_p1 = new int[2];
        seat1.getAvatar().getLocationOnScreen(cent_p1);
        cent_p1[0] += seat1.getAvatar().getMeasuredWidth()/2;
        cent_p1[1] += seat1.getAvatar().getMeasuredHeight()/2;
        center_positions.add(cent_p1);

        int[] cent_p2 = new int[2];
        seat2.getAvatar().getLocationOnScreen(cent_p2);
        cent_p2[0] += seat2.getAvatar().getMeasuredWidth()/2;
        cent_p2[1] += seat2.getAvatar().getMeasuredHeight()/2;
        center_positions.add(cent_p2);

        int[] cent_p3 = new int[2];
        seat3.getAvatar().getLocationOnScreen(cent_p3);
        cent_p3[0] += seat3.getAvatar().getMeasuredWidth()/2;
        cent_p3[1] += seat3.getAvatar().getMeasuredHeight()/2;
        center_positions.add(cent_p3);

        int[] cent_p4 = new int[2];
        seat4.getAvatar().getLocationOnScreen(cent_p4);
        cent_p4[0] += seat4.getAvatar().getMeasuredWidth()/2;
        cent_p4[1] += seat4.getAvatar().getMeasuredHeight()/2;
        center_positions.add(cent_p4);


        return center_positions;
    }

    @Override
    public void init() {
        // The seat fields below are looked up from this inflated layout; if an id is missing the
        // field stays null, which the null checks in the update and listener methods tolerate.
        LayoutInflater.from(getContext()).inflate(R.layout.game_model_personal_view, this, true);
        seat0 = (AbstractSeatView) findViewById(R.id.seat0);
        seat1 = (AbstractSeatView) findViewById(R.id.seat1);
        seat2 = (AbstractSeatView) findViewById(R.id.seat2);
        seat3 = (AbstractSeatView) findViewById(R.id.seat3);
        seat4 = (AbstractSeatView) findViewById(R.id.seat4);
        seatsWrapper = new ArrayList<>();
    }

    @Override
    public synchronized void updateSeatViews() {

        // Every seat is hidden first, so a view whose position is not reached in the loop below
        // stays hidden; only reached positions are made visible again.
        if (seat0 != null) {
            seat0.setVisibility(View.GONE);
        }
        if (seat1 != null) {
            seat1.setVisibility(View.GONE);
        }
        if (seat2 != null) {
            seat2.setVisibility(View.GONE);
        }
        if (seat3 != null) {
            seat3.setVisibility(View.GONE);
        }
        if (seat4 != null) {
            seat4.setVisibility(View.GONE);
        }

        // The whole rebuild is skipped when either the local seat map or the manager's seat id
        // list is null, including clearing and publishing seatsWrapper.
        if (seats != null && ChatRoomManager.getInstance().getSeatIds() != null) {
            seatsWrapper.clear();
            Iterator<String> iterator = getPositionIterator();
            int position = 0;
            while (iterator.hasNext()) {
                String positionValue = iterator.next();
                // Position counts keys in iterator order; keys past the fifth match no view in the
                // switch but still go through updateSeatView and wrapperSeatPosition.
                Seat seat = seats.get(positionValue);
                switch (position) {
                    case 0:
                        if (seat0 != null) {
                            seat0.bindData(0, seat);
                            seat0.setVisibility(VISIBLE);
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
                }

                updateSeatView(position, seat);
                // wrapperSeatPosition appends to seatsWrapper inside this loop, so the list keeps
                // the same order as the views.
                wrapperSeatPosition(position, seat);
                position++;
            }

            // The same list object is passed on every update and is cleared at the start of the
            // next rebuild.
            ChatRoomManager.getInstance().setSeatsWrapper(seatsWrapper);
            addPlusSeatView();

            invalidate();
        }
    }

    @Override
    public synchronized void addPlusSeatView(){
    }

    @Override
    public synchronized void setOnItemClickListener(SeatClickListeners.OnItemClickListener onItemClickListener) {
        // The listener is stored before it is attached; a null listener removes click handling
        // from every seat view that exists.
        this.onItemClickListener = onItemClickListener;
        if (onItemClickListener == null) {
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
        } else {
            if (seat0 != null) {
                // Each seat forwards to its own handler with a fixed index, so the index reported
                // to the listener is the view's slot, not a seat id.
                seat0.setOnClickListener(view -> onSeat0Click(onItemClickListener, view));
            }
            if (seat1 != null) {
                seat1.setOnClickListener(view -> onSeat1Click(onItemClickListener, view));
            }
            if (seat2 != null) {
                seat2.setOnClickListener(view -> onSeat2Click(onItemClickListener, view));
            }
            if (seat3 != null) {
                seat3.setOnClickListener(view -> onSeat3Click(onItemClickListener, view));
            }
            if (seat4 != null) {
                seat4.setOnClickListener(view -> onSeat4Click(onItemClickListener, view));
            }
        }
    }
    @Override
    public synchronized void setOnItemLongClickListener(SeatClickListeners.OnItemLongClickListener onItemLongClickListener) {

    }

    @Override
    public synchronized void notifySpeaking(List<String> userIds) {
        if (null == userIds || 0 == userIds.size()) {
            return;
        }
        // While EmoticonsBinder reports busy, speaking effects are skipped entirely and no
        // invalidate happens.
        if (EmoticonsBinder.isBusy()) {
            return;
        }
        // These are the same preconditions updateSeatViews checks, except that empty collections
        // are treated like missing ones.
        if (null == seats || seats.size() <= 0 || null == ChatRoomManager.getInstance().getSeatIds() || ChatRoomManager.getInstance().getSeatIds().size() <= 0) {
            return;
        }

        Iterator<String> iterator = getPositionIterator();
        int position = 0;
        while (iterator.hasNext()) {
            String guestId = iterator.next();
            // Only keys found in userIds reach doSpeaking, which also receives the full userIds
            // list.
            if (guestId == null || !userIds.contains(guestId)) {
                // keep the index in step with the seat order
                position ++;
                continue;
            }
            // Positions beyond 4 match no case and are only counted.
            switch (position) {
                case 0:
                    doSpeaking(guestId, userIds, seat0);
                    break;
                case 1:
                    doSpeaking(guestId, userIds, seat1);
                    break;
                case 2:
                    doSpeaking(guestId, userIds, seat2);
                    break;
                case 3:
                    doSpeaking(guestId, userIds, seat3);
                    break;
                case 4:
                    doSpeaking(guestId, userIds, seat4);
                    break;
            }

            position ++;
        }

        invalidate();

    }

    @Override
    public synchronized void notifySpeaking(Seat seat, boolean showAnim) {
        if (null == seats || seats.size() <= 0 || null == ChatRoomManager.getInstance().getSeatIds() || ChatRoomManager.getInstance().getSeatIds().size() <= 0) {
            return;
        }
        Iterator<String> iterator = getPositionIterator();
        int position = 0;
        while (iterator.hasNext()) {
            // A null key still consumes a position so later keys stay aligned with their views.
            String guestId = iterator.next();
            if (guestId == null) {
                position ++;
                continue;
            }

            // Unlike the list overload, every non-null key reaches doSpeaking, which gets both the
            // seat passed in and the seat stored under that key, along with the view at that
            // position.
            Seat capanidoSeat = seats.get(guestId);

            switch (position) {
                case 0:
                    doSpeaking(seat, capanidoSeat, seat0, showAnim);
                    break;
                case 1:
                    doSpeaking(seat, capanidoSeat, seat1, showAnim);
                    break;
                case 2:
                    doSpeaking(seat, capanidoSeat, seat2, showAnim);
                    break;
                case 3:
                    doSpeaking(seat, capanidoSeat, seat3, showAnim);
                    break;
                case 4:
                    doSpeaking(seat, capanidoSeat, seat4, showAnim);
                    break;
            }

            position ++;
        }

        invalidate();

    }

    @Override
    public synchronized void notifyDataChanged() {
        super.notifyDataChanged();
    }

    @Override
    public void notifyDataChanged4SeatIds(List<String> seatIds) {
        // Only positions whose key is in seatIds are refreshed; others are not hidden first and
        // seatsWrapper is not rebuilt. A null or empty list does nothing, and this method is not
        // synchronized, unlike updateSeatViews.
        if (seatIds != null && seatIds.size() != 0
                && seats != null && ChatRoomManager.getInstance().getSeatIds() != null) {
            Iterator<String> iterator = getPositionIterator();
            int position = 0;
            while (iterator.hasNext()) {
                String positionValue = iterator.next();
                if (seatIds.contains(positionValue)) {
                    Seat seat = seats.get(positionValue);
                    switch (position) {
                        case 0:
                            if (seat0 != null) {
                                seat0.bindData(0, seat);
                                seat0.setVisibility(VISIBLE);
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
                    }

                }
                // Counted for every key, matched or not, so as long as getPositionIterator yields
                // the same order, a key lands on the same view updateSeatViews gave it.
                position ++;
            }

        }
    }

    /**
     * Null or empty seats are not added at all, so indexes in seatsWrapper need not equal view
     * positions.
     */
    private void wrapperSeatPosition(int postion, Seat seat){
        if (seat == null || seat.isNoUser()) {
            return;
        }

        // Position 8 gets seat number -1 and a fixed text label instead of a number.
        if (postion == 8) {
            seat.setSeatPositionBean(new SeatPositionBean(-1, "法官"));
        }else {
            String guestId = seat.getUser().getId();
            // When the user id is empty no new bean is set, yet the seat is still added with
            // whatever bean it already had.
            if (!StringUtils.isEmptyOrNullStr(seat.getUser().getId())) {
                // A compere gets -1 with its own fixed label; anyone else gets a 1-based number,
                // so position 2 becomes SeatPositionBean(3, "3").
                if ( ChatRoomManager.getInstance().isCompere(ValueOf.toLong(guestId))) {
                    seat.setSeatPositionBean(new SeatPositionBean(-1, "主持"));
                }else {
                    int realPos = postion + 1;
                    seat.setSeatPositionBean(new SeatPositionBean(realPos, ""+realPos));
                }
            }
        }
        seatsWrapper.add(seat);
    }

    /**
     * The handlers for seat0 to seat4 follow one pattern: the listener gets the view, its fixed
     * index and its current data, and the click is recorded by the analytics helper only after the
     * listener returns.
     */
    @SensorsDataInstrumented
    private void onSeat0Click(SeatClickListeners.OnItemClickListener onItemClickListener, View view) {
        onItemClickListener.onItemClick(seat0, 0, seat0.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSeat1Click(SeatClickListeners.OnItemClickListener onItemClickListener, View view) {
        onItemClickListener.onItemClick(seat1, 1, seat1.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSeat2Click(SeatClickListeners.OnItemClickListener onItemClickListener, View view) {
        onItemClickListener.onItemClick(seat2, 2, seat2.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSeat3Click(SeatClickListeners.OnItemClickListener onItemClickListener, View view) {
        onItemClickListener.onItemClick(seat3, 3, seat3.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    @SensorsDataInstrumented
    private void onSeat4Click(SeatClickListeners.OnItemClickListener onItemClickListener, View view) {
        onItemClickListener.onItemClick(seat4, 4, seat4.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void updateMahjongStatus(MahjongDetail mahjongDetail) {
        // Mahjong status and connecting lines are drawn by MahjongViewHelper on this layout as a
        // whole rather than per seat.
        MahjongViewHelper.updateStatus(this, mahjongDetail);
    }

    @Override
    public void updateMahjongLine(MahjongDetail mahjongDetail) {
        MahjongViewHelper.updateLine(this, mahjongDetail);
    }
}
