/*
 * Shows up to ten chat-room seat views (seat0 to seat7 inherited, seat8 and seat9 declared here)
 * inside a horizontal scroll view, addressed by slot index 0 to 9. updateSeatViews hides every
 * slot, walks the base class's position iterator, binds the i-th uid's Seat to the i-th view,
 * labels occupied seats and hands them to ChatRoomManager.setSeatList, then calls addPlusSeatView.
 * addPlusSeatView puts a type-99 placeholder seat in the slot after the last one for users with
 * the OpenOrCloseMic permission, and scrolls toward it once if the caller armed
 * isAddSeatSmoothScrollBy. The speaking, partial-refresh and position methods walk the same
 * iterator or slot order, so a slot index always means the same view. Clicks go to one
 * OnItemClickListener with the slot index and are also reported to SensorsData click tracking.
 */
package com.evmebex.chatroom.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.bean.SeatPositionBean;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.mahjong.MahjongDetail;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.zeus.AbstractSeatView;
import com.evmebex.role.PermissionTypeEnum;
import com.evmebex.widgets.SlidingListenerHorizontalScrollView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.chatroom.seat.MahjongViewHelper;
import app.core.chatroom.seat.SeatClickListeners;
import app.core.chatroom.seat.SeatView2;
import app.core.chatroom.manager.ChatRoomManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class SeatsLayout4Play extends SeatsLayout {

    /**
     * Scroll container for all seat views; init registers its scroll listener, which feeds
     * onScrollPosition, and addSeatSmoothScrollBy moves it relatively with smoothScrollBy.
     */
    private SlidingListenerHorizontalScrollView hs;
    /**
     * Slots 8 and 9, which together with the eight inherited fields make the ten views that
     * findView and every switch here address by index.
     */
    private AbstractSeatView seat8, seat9;
    /**
     * Rebuilt on each updateSeatViews: it is cleared, then filled by wrapperSeatPosition with only
     * occupied seats in position order, then passed to ChatRoomManager.setSeatList. The same list
     * instance is reused on each call.
     */
    private ArrayList<Seat> seatsWrapper;
    /**
     * One-shot request set through setAddSeatSmoothScrollBy; addPlusSeatView consumes it only
     * after its permission and lock checks pass.
     */
    private boolean isAddSeatSmoothScrollBy;

    /**
     * Notified only when the scroll listener reports x == 0; it may be null, and onScrollPosition
     * checks for that.
     */
    public SeatChangeListener changeListener;

    /**
     * Moves by the first value of the view's getSize() array as an offset from the current scroll
     * position, not to an absolute position, so repeated calls keep moving further.
     */
    private void scrollToSeatCenter(SeatView2 view) {
        int x = view.getSize()[0];
        hs.smoothScrollBy(x, 0);
    }

    /**
     * Any x other than exactly 0 is ignored, so the listener hears nothing while the strip is
     * anywhere else.
     */
    private void onScrollPosition(int x) {
        if (x == 0) {
            if (changeListener != null) {
                changeListener.onSeatChanged();
            }
        }
    }

    private RelativeLayout containerBanner;
    /**
     * Shows the room's online count; setSeatOnlineNum fills it here and on later calls.
     */
    private TextView tvSeatNum;

    @Override
    public void init() {
        // Inflating with attachToRoot true makes this view the parent, so the findViewById calls
        // below find the children on this layout itself.
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seats_layout_4_play, this, true);
        containerBanner = findViewById(R.id.containerBanner);
        tvSeatNum = findViewById(R.id.tvSeatNum);
        hs = findViewById(R.id.hs);
        seat0 = findViewById(R.id.seat0);
        seat1 = findViewById(R.id.seat1);
        seat2 = findViewById(R.id.seat2);
        seat3 = findViewById(R.id.seat3);
        seat4 = findViewById(R.id.seat4);
        seat5 = findViewById(R.id.seat5);
        seat6 = findViewById(R.id.seat6);
        seat7 = findViewById(R.id.seat7);
        seat8 = findViewById(R.id.seat8);
        seat9 = findViewById(R.id.seat9);

        // Runs only after tvSeatNum has been looked up, so the count shows as soon as the layout
        // is built.
        setSeatOnlineNum();
        hs.setScrollViewListener(x -> {
            onScrollPosition(x);
        });

        // Created last; nothing in init reads it, and updateSeatViews clears it rather than
        // replacing it.
        seatsWrapper = new ArrayList<>();
    }

    /**
     * Public so callers can refresh the count when it changes; the null check makes a call before
     * init do nothing.
     */
    public void setSeatOnlineNum() {
        if (tvSeatNum != null) {
            tvSeatNum.setText(ValueOf.toString(ChatRoomManager.getInstance().getOnlineNum()));
        }
    }

    /**
     * position is the slot addPlusSeatView bound the placeholder to. For slots 4 to 9 it scrolls
     * right by that view's size after 50 ms; for slots 0 to 3 it scrolls left at once. For
     * example, a placeholder in slot 6 posts a rightward scroll of seat6's size, while slot 2
     * scrolls left by seat2's size. Users without OpenOrCloseMic, or a slot that findView maps to
     * null, get no scroll.
     */
    private void addSeatSmoothScrollBy(int position) {
        if (ChatRoomManager.hasPermission(PermissionTypeEnum.OpenOrCloseMic)) {
            if (position > 3) {
                SeatView2 view = findView(position);
                if (view != null) {
                    // Posting with a delay runs the scroll on a later pass of the message loop,
                    // after the caller has just made the slot visible.
                    hs.postDelayed(() -> scrollToSeatCenter(view), 50L);
                }
            } else {
                SeatView2 view = findView(position);
                if (view != null) {
                    hs.smoothScrollBy(-view.getSize()[0], 0);
                }
            }
        }
    }

    /**
     * Gives callers direct access to the strip, for example to scroll it or read its position
     * outside this class.
     */
    public SlidingListenerHorizontalScrollView getHorizontalScrollView() {
        return hs;
    }

    @Override
    public synchronized void updateSeatViews() {
        // Every slot is hidden first, so a slot with no uid in this pass stays hidden even if an
        // earlier pass showed it.
        seat0.setVisibility(GONE);
        seat1.setVisibility(GONE);
        seat2.setVisibility(GONE);
        seat3.setVisibility(GONE);
        seat4.setVisibility(GONE);
        seat5.setVisibility(GONE);
        seat6.setVisibility(GONE);
        seat7.setVisibility(GONE);
        seat8.setVisibility(GONE);
        seat9.setVisibility(GONE);
        // On this early return all slots remain hidden, seatsWrapper and the manager's seat list
        // are left as they were, and no placeholder is added.
        if (seats == null || ChatRoomManager.getInstance().getSeatIds() == null) return;

        seatsWrapper.clear();
        Iterator<String> iterator = getPositionIterator();
        int i = 0;
        while (iterator.hasNext()) {
            String uid = iterator.next();
            // The uid order from getPositionIterator decides which view shows which seat; seat is
            // null when the map has no entry for the uid.
            Seat seat = seats.get(uid);
            // In six-seat mode each view is bound with its own slot index. Otherwise the index is
            // shifted down by one, so seat0 gets -1 and seat k gets k-1. For example, in ten-seat
            // mode the third uid (i = 2) is bound with seat2.bindData(1, seat). Uids past the
            // tenth reach no view.
            switch (i) {
                case 0:
                    if(ChatRoomManager.getInstance().isSixSeatMode()){
                        seat0.bindData(0, seat);
                    }else{
                        seat0.bindData(-1, seat);
                    }
                    seat0.setVisibility(VISIBLE);
                    break;
                case 1:
                    if(ChatRoomManager.getInstance().isSixSeatMode()){
                        seat1.bindData(1, seat);
                    }else{
                        seat1.bindData(0, seat);
                    }
                    seat1.setVisibility(VISIBLE);
                    break;
                case 2:
                    if(ChatRoomManager.getInstance().isSixSeatMode()){
                        seat2.bindData(2, seat);
                    }else{
                        seat2.bindData(1, seat);
                    }
                    seat2.setVisibility(VISIBLE);
                    break;
                case 3:
                    if(ChatRoomManager.getInstance().isSixSeatMode()){
                        seat3.bindData(3, seat);
                    }else{
                        seat3.bindData(2, seat);
                    }
                    seat3.setVisibility(VISIBLE);
                    break;
                case 4:
                    if(ChatRoomManager.getInstance().isSixSeatMode()){
                        seat4.bindData(4, seat);
                    }else{
                        seat4.bindData(3, seat);
                    }
                    seat4.setVisibility(VISIBLE);
                    break;
                case 5:
                    if(ChatRoomManager.getInstance().isSixSeatMode()){
                        seat5.bindData(5, seat);
                    }else{
                        seat5.bindData(4, seat);
                    }
                    seat5.setVisibility(VISIBLE);
                    break;
                case 6:
                    if(ChatRoomManager.getInstance().isSixSeatMode()){
                        seat6.bindData(6, seat);
                    }else{
                        seat6.bindData(5, seat);
                    }
                    seat6.setVisibility(VISIBLE);
                    break;
                case 7:
                    if(ChatRoomManager.getInstance().isSixSeatMode()){
                        seat7.bindData(7, seat);
                    }else{
                        seat7.bindData(6, seat);
                    }
                    seat7.setVisibility(VISIBLE);
                    break;
                case 8:
                    if(ChatRoomManager.getInstance().isSixSeatMode()){
                        seat8.bindData(8, seat);
                    }else{
                        seat8.bindData(7, seat);
                    }
                    seat8.setVisibility(VISIBLE);
                    break;
                case 9:
                    if(ChatRoomManager.getInstance().isSixSeatMode()){
                        seat9.bindData(9, seat);
                    }else{
                        seat9.bindData(8, seat);
                    }
                    seat9.setVisibility(VISIBLE);
                    break;
            }

            // Runs for every uid, including any past slot 9, so each occupied seat is labelled and
            // collected even when no view shows it.
            wrapperSeatPosition(i, seat);
            i++;
        }
        ChatRoomManager.getInstance().setSeatList(seatsWrapper);
        // Runs after binding. It uses seats.size() as its slot, which is the first slot after the
        // bound views when the iterator yields one uid per map entry.
        addPlusSeatView();
        invalidate();
    }

    @Override
    public synchronized void addPlusSeatView() {
        if(!ChatRoomManager.hasPermission(PermissionTypeEnum.OpenOrCloseMic)){
            return;
        }

        if(ChatRoomManager.getInstance().isSeatLocked()){
            return;
        }

        int i = 0;

        // A null map counts as zero seats, which puts the placeholder in slot 0.
        int size = seats == null ? 0 : seats.size();

        // Capacity is 6 or 10. For example, in six-seat mode with 4 seats the placeholder goes to
        // seat4 with bindData(4, data) and i = 4. With 6 seats no placeholder is added and i stays
        // 0.
        int seatSize = ChatRoomManager.getInstance().isSixSeatMode() ? 6 : 10;

        if (size < seatSize) {
            Seat data = new Seat();
            // Type 99 marks this Seat as the add-seat placeholder. Its bindData index is the plain
            // slot number, without the ten-seat shift used in updateSeatViews.
            data.setType(99);
            switch (size) {
                case 0:
                    seat0.bindData(0, data);
                    seat0.setVisibility(VISIBLE);
                    i = 0;
                    break;
                case 1:
                    seat1.bindData(1, data);
                    seat1.setVisibility(VISIBLE);
                    i = 1;
                    break;
                case 2:
                    seat2.bindData(2, data);
                    seat2.setVisibility(VISIBLE);
                    i = 2;
                    break;
                case 3:
                    seat3.bindData(3, data);
                    seat3.setVisibility(VISIBLE);
                    i = 3;
                    break;
                case 4:
                    seat4.bindData(4, data);
                    seat4.setVisibility(VISIBLE);
                    i = 4;
                    break;
                case 5:
                    seat5.bindData(5, data);
                    seat5.setVisibility(VISIBLE);
                    i = 5;
                    break;
                case 6:
                    seat6.bindData(6, data);
                    seat6.setVisibility(VISIBLE);
                    i = 6;
                    break;
                case 7:
                    seat7.bindData(7, data);
                    seat7.setVisibility(VISIBLE);
                    i = 7;
                    break;
                case 8:
                    seat8.bindData(8, data);
                    seat8.setVisibility(VISIBLE);
                    i = 8;
                    break;
                case 9:
                    seat9.bindData(9, data);
                    seat9.setVisibility(VISIBLE);
                    i = 9;
                    break;
            }
        }
        // The flag is cleared after the scroll, so later calls do not scroll again until
        // setAddSeatSmoothScrollBy(true) is called.
        if (isAddSeatSmoothScrollBy) {
            // When no placeholder was placed, i is still 0, so the scroll uses slot 0 and goes
            // left by seat0's size.
            addSeatSmoothScrollBy(i);
            isAddSeatSmoothScrollBy = false;
        }
    }

    public boolean isAddSeatSmoothScrollBy() {
        return isAddSeatSmoothScrollBy;
    }

    /**
     * Setting true arms one scroll on the next addPlusSeatView that passes its checks; setting
     * false cancels a pending one.
     */
    public void setAddSeatSmoothScrollBy(boolean addSeatSmoothScrollBy) {
        isAddSeatSmoothScrollBy = addSeatSmoothScrollBy;
    }

    @Override
    public ArrayList<int[]> getItemPositions() {
        ArrayList<int[]> positions = new ArrayList<>();
        int[] pos = new int[2];
        seat0.getAvatar().getLocationOnScreen(pos);
        positions.add(pos);
        // A fresh array per entry is needed because the list stores references; reusing one array
        // would leave all ten entries showing the last slot's location.
        pos = new int[2];
        seat1.getAvatar().getLocationOnScreen(pos);
        positions.add(pos);
        pos = new int[2];
        seat2.getAvatar().getLocationOnScreen(pos);
        positions.add(pos);
        pos = new int[2];
        seat3.getAvatar().getLocationOnScreen(pos);
        positions.add(pos);
        pos = new int[2];
        seat4.getAvatar().getLocationOnScreen(pos);
        positions.add(pos);
        pos = new int[2];
        seat5.getAvatar().getLocationOnScreen(pos);
        positions.add(pos);
        pos = new int[2];
        seat6.getAvatar().getLocationOnScreen(pos);
        positions.add(pos);
        pos = new int[2];
        seat7.getAvatar().getLocationOnScreen(pos);
        positions.add(pos);
        pos = new int[2];
        seat8.getAvatar().getLocationOnScreen(pos);
        positions.add(pos);
        pos = new int[2];
        seat9.getAvatar().getLocationOnScreen(pos);
        positions.add(pos);
        return positions;
    }

    @Override
    public ArrayList<int[]> getItemCenterPositions() {
        ArrayList<int[]> positions = new ArrayList<>();
        int[] pos = new int[2];
        seat0.getAvatar().getLocationOnScreen(pos);
        pos[0] += seat0.getAvatar().getMeasuredWidth() / 2;
        pos[1] += seat0.getAvatar().getMeasuredHeight() / 2;
        positions.add(pos);
        pos = new int[2];
        seat1.getAvatar().getLocationOnScreen(pos);
        pos[0] += seat1.getAvatar().getMeasuredWidth() / 2;
        pos[1] += seat1.getAvatar().getMeasuredHeight() / 2;
        positions.add(pos);
        pos = new int[2];
        seat2.getAvatar().getLocationOnScreen(pos);
        pos[0] += seat2.getAvatar().getMeasuredWidth() / 2;
        pos[1] += seat2.getAvatar().getMeasuredHeight() / 2;
        positions.add(pos);
        pos = new int[2];
        seat3.getAvatar().getLocationOnScreen(pos);
        pos[0] += seat3.getAvatar().getMeasuredWidth() / 2;
        pos[1] += seat3.getAvatar().getMeasuredHeight() / 2;
        positions.add(pos);
        pos = new int[2];
        seat4.getAvatar().getLocationOnScreen(pos);
        pos[0] += seat4.getAvatar().getMeasuredWidth() / 2;
        pos[1] += seat4.getAvatar().getMeasuredHeight() / 2;
        positions.add(pos);
        pos = new int[2];
        seat5.getAvatar().getLocationOnScreen(pos);
        pos[0] += seat5.getAvatar().getMeasuredWidth() / 2;
        pos[1] += seat5.getAvatar().getMeasuredHeight() / 2;
        positions.add(pos);
        pos = new int[2];
        seat6.getAvatar().getLocationOnScreen(pos);
        pos[0] += seat6.getAvatar().getMeasuredWidth() / 2;
        pos[1] += seat6.getAvatar().getMeasuredHeight() / 2;
        positions.add(pos);
        pos = new int[2];
        seat7.getAvatar().getLocationOnScreen(pos);
        pos[0] += seat7.getAvatar().getMeasuredWidth() / 2;
        pos[1] += seat7.getAvatar().getMeasuredHeight() / 2;
        positions.add(pos);
        pos = new int[2];
        seat8.getAvatar().getLocationOnScreen(pos);
        pos[0] += seat8.getAvatar().getMeasuredWidth() / 2;
        pos[1] += seat8.getAvatar().getMeasuredHeight() / 2;
        positions.add(pos);
        pos = new int[2];
        seat9.getAvatar().getLocationOnScreen(pos);
        pos[0] += seat9.getAvatar().getMeasuredWidth() / 2;
        pos[1] += seat9.getAvatar().getMeasuredHeight() / 2;
        positions.add(pos);
        return positions;
    }

    @Override
    public void notifyDataChanged4SeatIds(List<String> keys) {
        // A null or empty key list does nothing, as do a missing seat map or missing seat ids.
        if (keys == null || keys.size() == 0) return;
        if (seats == null || ChatRoomManager.getInstance().getSeatIds() == null) return;
        Iterator<String> iterator = getPositionIterator();
        int i = 0;
        while (iterator.hasNext()) {
            String uid = iterator.next();
            if (keys.contains(uid)) {
                Seat seat = seats.get(uid);
                switch (i) {
                    case 0:
                        if (seat0 == null) break;
                        seat0.bindData(0, seat);
                        seat0.setVisibility(VISIBLE);
                        break;
                    case 1:
                        if (seat1 == null) break;
                        seat1.bindData(1, seat);
                        seat1.setVisibility(VISIBLE);
                        break;
                    case 2:
                        if (seat2 == null) break;
                        seat2.bindData(2, seat);
                        seat2.setVisibility(VISIBLE);
                        break;
                    case 3:
                        if (seat3 == null) break;
                        seat3.bindData(3, seat);
                        seat3.setVisibility(VISIBLE);
                        break;
                    case 4:
                        if (seat4 == null) break;
                        seat4.bindData(4, seat);
                        seat4.setVisibility(VISIBLE);
                        break;
                    case 5:
                        if (seat5 == null) break;
                        seat5.bindData(5, seat);
                        seat5.setVisibility(VISIBLE);
                        break;
                    case 6:
                        if (seat6 == null) break;
                        seat6.bindData(6, seat);
                        seat6.setVisibility(VISIBLE);
                        break;
                    case 7:
                        if (seat7 == null) break;
                        seat7.bindData(7, seat);
                        seat7.setVisibility(VISIBLE);
                        break;
                    case 8:
                        if (seat8 == null) break;
                        seat8.bindData(8, seat);
                        seat8.setVisibility(VISIBLE);
                        break;
                    case 9:
                        if (seat9 == null) break;
                        seat9.bindData(9, seat);
                        seat9.setVisibility(VISIBLE);
                        break;
                }

            }

            // i advances for every uid, matched or not, so each uid keeps the same slot as in
            // updateSeatViews.
            i++;
        }
    }

    @Override
    public synchronized void notifySpeaking(List<String> userIds) {
        // Nothing happens unless both the seat map and the manager's seat-id list exist and are
        // non-empty.
        if (seats == null || seats.size() <= 0 || ChatRoomManager.getInstance().getSeatIds() == null || ChatRoomManager.getInstance().getSeatIds().size() <= 0)
            return;
        int i = 0;
        Iterator<String> iterator = getPositionIterator();
        while (iterator.hasNext()) {
            String uid = iterator.next();
            if (uid == null) {
                continue;
            }
            switch (i) {
                case 0:
                    doSpeaking(uid, userIds, seat0);
                    break;
                case 1:
                    doSpeaking(uid, userIds, seat1);
                    break;
                case 2:
                    doSpeaking(uid, userIds, seat2);
                    break;
                case 3:
                    doSpeaking(uid, userIds, seat3);
                    break;
                case 4:
                    doSpeaking(uid, userIds, seat4);
                    break;
                case 5:
                    doSpeaking(uid, userIds, seat5);
                    break;
                case 6:
                    doSpeaking(uid, userIds, seat6);
                    break;
                case 7:
                    doSpeaking(uid, userIds, seat7);
                    break;
                case 8:
                    doSpeaking(uid, userIds, seat8);
                    break;
                case 9:
                    doSpeaking(uid, userIds, seat9);
                    break;
            }
            i++;
        }
        invalidate();
    }

    @Override
    public synchronized void notifySpeaking(Seat seat, boolean speaking) {
        if (seats == null || seats.size() <= 0 || ChatRoomManager.getInstance().getSeatIds() == null || ChatRoomManager.getInstance().getSeatIds().size() <= 0)
            return;
        int i = 0;
        Iterator<String> iterator = getPositionIterator();
        while (iterator.hasNext()) {
            String uid = iterator.next();
            if (uid == null) {
                continue;
            }
            // find is null when the map has no entry for this uid, and is still passed on.
            Seat find = seats.get(uid);
            switch (i) {
                case 0:
                    doSpeaking(seat, find, seat0, speaking);
                    break;
                case 1:
                    doSpeaking(seat, find, seat1, speaking);
                    break;
                case 2:
                    doSpeaking(seat, find, seat2, speaking);

                    break;
                case 3:
                    doSpeaking(seat, find, seat3, speaking);
                    break;
                case 4:
                    doSpeaking(seat, find, seat4, speaking);
                    break;
                case 5:
                    doSpeaking(seat, find, seat5, speaking);
                    break;
                case 6:
                    doSpeaking(seat, find, seat6, speaking);
                    break;
                case 7:
                    doSpeaking(seat, find, seat7, speaking);
                    break;
                case 8:
                    doSpeaking(seat, find, seat8, speaking);
                    break;
                case 9:
                    doSpeaking(seat, find, seat9, speaking);
                    break;
            }
            i++;
        }
        invalidate();
    }

    @Override
    public void updateMahjongStatus(MahjongDetail data) {
        MahjongViewHelper.updateStatus(this, data);
    }

    @Override
    public void updateMahjongLine(MahjongDetail data) {
        MahjongViewHelper.updateLine(this, data);
    }

    @Override
    public SeatView2 findView(int pos) {
        switch (pos) {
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
            case 6:
                return seat6;
            case 7:
                return seat7;
            case 8:
                return seat8;
            case 9:
                return seat9;
            default:
                return null;
        }
    }

    @Override
    public synchronized void setOnItemClickListener(SeatClickListeners.OnItemClickListener listener) {
        this.onItemClickListener = listener;
        if (onItemClickListener == null) {
            if (seat0 != null) seat0.setOnClickListener(null);
            if (seat1 != null) seat1.setOnClickListener(null);
            if (seat2 != null) seat2.setOnClickListener(null);
            if (seat3 != null) seat3.setOnClickListener(null);
            if (seat4 != null) seat4.setOnClickListener(null);
            if (seat5 != null) seat5.setOnClickListener(null);
            if (seat6 != null) seat6.setOnClickListener(null);
            if (seat7 != null) seat7.setOnClickListener(null);
            if (seat8 != null) seat8.setOnClickListener(null);
            if (seat9 != null) seat9.setOnClickListener(null);
        } else {
            seat0.setOnClickListener(view -> {
                dispatchSeat0Click(listener, view);
            });
            seat1.setOnClickListener(view -> {
                dispatchSeat1Click(listener, view);
            });
            seat2.setOnClickListener(view -> {
                dispatchSeat2Click(listener, view);
            });
            seat3.setOnClickListener(view -> {
                dispatchSeat3Click(listener, view);
            });
            seat4.setOnClickListener(view -> {
                dispatchSeat4Click(listener, view);
            });
            seat5.setOnClickListener(view -> {
                dispatchSeat5Click(listener, view);
            });
            seat6.setOnClickListener(view -> {
                dispatchSeat6Click(listener, view);
            });
            seat7.setOnClickListener(view -> {
                dispatchSeat7Click(listener, view);
            });
            seat8.setOnClickListener(view -> {
                dispatchSeat8Click(listener, view);
            });
            seat9.setOnClickListener(view -> {
                dispatchSeat9Click(listener, view);
            });
        }
    }

    /**
     * The long-click listener is accepted and discarded; this layout wires no long-click handling.
     */
    @Override
    public synchronized void setOnItemLongClickListener(SeatClickListeners.OnItemLongClickListener listener) {
    }

    @Override
    public synchronized void destory() {
        super.destory();
    }

    @SensorsDataInstrumented
    private void dispatchSeat0Click(SeatClickListeners.OnItemClickListener listener, View view) {
        if (seat0 != null) listener.onItemClick(seat0, 0, seat0.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void dispatchSeat1Click(SeatClickListeners.OnItemClickListener listener, View view) {
        if (seat1 != null) listener.onItemClick(seat1, 1, seat1.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void dispatchSeat2Click(SeatClickListeners.OnItemClickListener listener, View view) {
        if (seat2 != null) listener.onItemClick(seat2, 2, seat2.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void dispatchSeat3Click(SeatClickListeners.OnItemClickListener listener, View view) {
        if (seat3 != null) listener.onItemClick(seat3, 3, seat3.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void dispatchSeat4Click(SeatClickListeners.OnItemClickListener listener, View view) {
        if (seat4 != null) listener.onItemClick(seat4, 4, seat4.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void dispatchSeat5Click(SeatClickListeners.OnItemClickListener listener, View view) {
        if (seat5 != null) listener.onItemClick(seat5, 5, seat5.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void dispatchSeat6Click(SeatClickListeners.OnItemClickListener listener, View view) {
        if (seat6 != null) listener.onItemClick(seat6, 6, seat6.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void dispatchSeat7Click(SeatClickListeners.OnItemClickListener listener, View view) {
        if (seat7 != null) listener.onItemClick(seat7, 7, seat7.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void dispatchSeat8Click(SeatClickListeners.OnItemClickListener listener, View view) {
        if (seat8 != null) listener.onItemClick(seat8, 8, seat8.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void dispatchSeat9Click(SeatClickListeners.OnItemClickListener listener, View view) {
        if (seat9 != null) listener.onItemClick(seat9, 9, seat9.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // Labels occupied seats: the host gets "主持", the others their seat number.
    private void wrapperSeatPosition(int index, Seat seat) {
        // Null seats and seats with no user are not labelled or collected, so seatsWrapper holds
        // only occupied seats.
        if (seat != null && !seat.isNoUser()) {
            // In ten-seat mode the host is whoever sits in position 0, and the others get their
            // position as the label, so i = 3 gives (3, "3"). In six-seat mode the host is found
            // by isHost on the user id, and the others are numbered from one, so i = 2 gives (3,
            // "3").
            if (!ChatRoomManager.getInstance().isSixSeatMode()) {
                if (index == 0) {
                    seat.setSeatPositionBean(new SeatPositionBean(-1, "主持"));
                } else {
                    seat.setSeatPositionBean(new SeatPositionBean(index, index + ""));
                }
            } else {
                String uid = seat.getUser().getId();
                // A user with an empty id gets no label but is still added to seatsWrapper below.
                if (!StringUtils.isEmptyOrNullStr(seat.getUser().getId())) {
                    if (ChatRoomManager.getInstance().isHost(ValueOf.toLong(uid))) {
                        seat.setSeatPositionBean(new SeatPositionBean(-1, "主持"));
                    } else {
                        index ++;
                        seat.setSeatPositionBean(new SeatPositionBean(index, index + ""));
                    }
                }
            }

            // Adding in iteration order keeps seatsWrapper in seat order for ChatRoomManager.
            seatsWrapper.add(seat);
        }
    }

    /**
     * Callback fired from onScrollPosition when the strip reports x == 0.
     */
    public interface SeatChangeListener {
        void onSeatChanged();
    }

    public void setSeatChangeListener(SeatChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Each constructor only delegates to SeatsLayout with the same arguments.
     */
    public SeatsLayout4Play(Context context) {
        super(context);
    }

    public SeatsLayout4Play(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatsLayout4Play(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument View constructor exists only from API 21, so this overload is marked for
     * Lollipop and later.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SeatsLayout4Play(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
