/*
 * Shows a six-seat row for a group game room, mapping each seat id yielded by getPositionIterator
 * to one of the views seat0 to seat5 by its place in that iteration. init inflates the layout and
 * creates seatsWrapper, and the other methods read those views and that list, so init must have
 * run first. updateSeatViews is the full refresh: it hides the six views, rebinds them from the
 * seats map, and publishes position labels to ChatRoomManager. notifyDataChanged4SeatIds and the
 * two notifySpeaking methods touch only views whose ids match. Avatar taps go to one shared click
 * listener together with the seat index.
 */
package com.evmebex.chatroom.widgets;

import android.annotation.TargetApi;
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
import com.evmebex.chatroom.zeus.AbstractSeatView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.chatroom.seat.SeatClickListeners;
import app.core.chatroom.seat.SeatView2;
import app.core.chatroom.seat.MahjongViewHelper;
import app.core.chatroom.manager.ChatRoomManager;
import app.emoticons.core.widget.binder.EmoticonsBinder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class SeatsLayout4GroupCatGame extends SeatsLayout4BaseCatGame {
    /**
     * Holds the seats that have a user, in position order, each tagged with a SeatPositionBean. It
     * is rebuilt on each updateSeatViews pass and then handed to
     * ChatRoomManager.updateSeatPositions. It is created in init, so it is null until init runs.
     */
    private ArrayList<Seat> seatsWrapper;

    public SeatsLayout4GroupCatGame(Context context) {
        super(context);
    }

    /**
     * 座位点击监听
     */
    @SensorsDataInstrumented
    private void clickSeat0(SeatClickListeners.OnItemClickListener onItemClickListener, View view) {
        // Passes the tapped view, its fixed index and the data currently bound to it, then reports
        // the click to Sensors analytics; clickSeat1 to clickSeat5 do the same for their own
        // index.
        onItemClickListener.onItemClick(seat0, 0, seat0.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 座位点击监听
     */
    @SensorsDataInstrumented
    private void clickSeat1(SeatClickListeners.OnItemClickListener onItemClickListener, View view) {
        onItemClickListener.onItemClick(seat1, 1, seat1.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 座位点击监听
     */
    @SensorsDataInstrumented
    private void clickSeat2(SeatClickListeners.OnItemClickListener onItemClickListener, View view) {
        onItemClickListener.onItemClick(seat2, 2, seat2.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 座位点击监听
     */
    @SensorsDataInstrumented
    private void clickSeat3(SeatClickListeners.OnItemClickListener onItemClickListener, View view) {
        onItemClickListener.onItemClick(seat3, 3, seat3.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 座位点击监听
     */
    @SensorsDataInstrumented
    private void clickSeat4(SeatClickListeners.OnItemClickListener onItemClickListener, View view) {
        onItemClickListener.onItemClick(seat4, 4, seat4.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 座位点击监听
     */
    @SensorsDataInstrumented
    private void clickSeat5(SeatClickListeners.OnItemClickListener onItemClickListener, View view) {
        onItemClickListener.onItemClick(seat5, 5, seat5.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Labels one seat and appends it to seatsWrapper. Null seats and seats with no user are
     * skipped entirely. Index 8 gets (-1, judge label), a host gets (-1, host label), and anyone
     * else gets their one-based number, so index 2 becomes (3, "3"). A user with an empty id gets
     * no label but is still appended.
     */
    private void wrapperSeatPosition(int position, Seat seat) {
        if (seat == null || seat.isNoUser()) {
            return;
        }
        // Index 8 is only reached when the position iterator yields at least nine ids, since
        // updateSeatViews keeps counting past the six views.
        if (position == 8) {//等于九号麦位(android 从0开始计算位置)
            seat.setSeatPositionBean(new SeatPositionBean(-1, "法官"));
        } else {
            String userId = seat.getUser().getId();
            if (!StringUtils.isEmptyOrNullStr(seat.getUser().getId())) {//用户有ID
                // The host check needs the id as a long, so the string id is converted before
                // asking ChatRoomManager.
                if (ChatRoomManager.getInstance().isHost(ValueOf.toLong(userId))) {
                    seat.setSeatPositionBean(new SeatPositionBean(-1, "主持"));
                } else {
                    seat.setSeatPositionBean(new SeatPositionBean(position + 1, String.valueOf(position + 1)));
                }
            }
        }
        seatsWrapper.add(seat);
    }

    /**
     * Does nothing in this layout, so the call at the end of updateSeatViews has no effect here.
     */
    @Override
    public synchronized void addPlusSeatView() {
    }

    /**
     * Maps an index to its seat view; any index outside 0 to 5 gives null, which callers must
     * handle.
     */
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
                break;
        }
        return null;
    }

    @Override
    public ArrayList<int[]> getItemCenterPositions() {
        // Returns the screen coordinates of each avatar's centre, in seat order: the top-left
        // corner from getLocationOnScreen plus half the measured size. An avatar at (100, 200)
        // measuring 80 by 60 yields (140, 230). Before measurement the sizes are 0, so the result
        // equals the top-left corner.
        ArrayList<int[]> itemPositions = new ArrayList<>();
        int[] item0 = new int[2];
        seat0.getAvatar().getLocationOnScreen(item0);
        item0[0] += seat0.getAvatar().getMeasuredWidth() / 2;
        item0[1] += seat0.getAvatar().getMeasuredHeight() / 2;
        itemPositions.add(item0);

        int[] item1 = new int[2];
        seat1.getAvatar().getLocationOnScreen(item1);
        item1[0] += seat1.getAvatar().getMeasuredWidth() / 2;
        item1[1] += seat1.getAvatar().getMeasuredHeight() / 2;
        itemPositions.add(item1);

        int[] item2 = new int[2];
        seat2.getAvatar().getLocationOnScreen(item2);
        item2[0] += seat2.getAvatar().getMeasuredWidth() / 2;
        item2[1] += seat2.getAvatar().getMeasuredHeight() / 2;
        itemPositions.add(item2);

        int[] item3 = new int[2];
        seat3.getAvatar().getLocationOnScreen(item3);
        item3[0] += seat3.getAvatar().getMeasuredWidth() / 2;
        item3[1] += seat3.getAvatar().getMeasuredHeight() / 2;
        itemPositions.add(item3);

        int[] item4 = new int[2];
        seat4.getAvatar().getLocationOnScreen(item4);
        item4[0] += seat4.getAvatar().getMeasuredWidth() / 2;
        item4[1] += seat4.getAvatar().getMeasuredHeight() / 2;
        itemPositions.add(item4);

        int[] item5 = new int[2];
        seat5.getAvatar().getLocationOnScreen(item5);
        item5[0] += seat5.getAvatar().getMeasuredWidth() / 2;
        item5[1] += seat5.getAvatar().getMeasuredHeight() / 2;
        itemPositions.add(item5);

        return itemPositions;
    }

    @Override
    public ArrayList<int[]> getItemPositions() {
        // Uses the same order as getItemCenterPositions but returns each avatar's top-left screen
        // corner without the half-size offset.
        ArrayList<int[]> itemPositions = new ArrayList<>();
        int[] item0 = new int[2];
        seat0.getAvatar().getLocationOnScreen(item0);
        itemPositions.add(item0);

        int[] item1 = new int[2];
        seat1.getAvatar().getLocationOnScreen(item1);
        itemPositions.add(item1);

        int[] item2 = new int[2];
        seat2.getAvatar().getLocationOnScreen(item2);
        itemPositions.add(item2);

        int[] item3 = new int[2];
        seat3.getAvatar().getLocationOnScreen(item3);
        itemPositions.add(item3);

        int[] item4 = new int[2];
        seat4.getAvatar().getLocationOnScreen(item4);
        itemPositions.add(item4);

        int[] item5 = new int[2];
        seat5.getAvatar().getLocationOnScreen(item5);
        itemPositions.add(item5);

        return itemPositions;
    }

    /**
     * 初始化
     */
    @Override
    public void init() {
        // Inflates with attachToRoot true, so the six seat views become children of this layout
        // and can be found by id right after.
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seats_layout_4_group_cat_game, this, true);
        seat0 = (AbstractSeatView) findViewById(R.id.seat0);
        seat1 = (AbstractSeatView) findViewById(R.id.seat1);
        seat2 = (AbstractSeatView) findViewById(R.id.seat2);
        seat3 = (AbstractSeatView) findViewById(R.id.seat3);
        seat4 = (AbstractSeatView) findViewById(R.id.seat4);
        seat5 = (AbstractSeatView) findViewById(R.id.seat5);
        // Must be created here because updateSeatViews clears and fills this list without a null
        // check.
        seatsWrapper = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // Matches the six seat views seat0 to seat5.
        return 6;
    }

    @Override
    public synchronized void notifyDataChanged() {
        // Holds this object's lock while the superclass refresh runs.
        super.notifyDataChanged();
    }

    @Override
    public void notifyDataChanged4SeatIds(List<String> seatIds) {
        // This is a partial refresh. Nothing happens for a null or empty id list, before the seats
        // map exists, or when there is no position list. Views not named in seatIds keep their
        // current data and visibility.
        if (seatIds == null || seatIds.size() == 0 || seats == null) {
            return;
        }
        if (ChatRoomManager.getInstance().getPositionList() == null) {
            return;
        }
        Iterator<String> iterator = getPositionIterator();
        String seatId;
        Seat seat;
        // index advances for every id the iterator yields, matched or not, so each listed seat
        // lands on the view for its place in the position order; ids past the sixth are ignored.
        int index = 0;
        while (iterator.hasNext()) {
            seatId = iterator.next();
            if (seatIds.contains(seatId)) {
                // The map may hold no entry for the id, in which case null is bound to the view.
                seat = seats.get(seatId);
                switch (index) {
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
                    case 5:
                        if (seat5 != null) {
                            seat5.bindData(5, seat);
                            seat5.setVisibility(VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            }
            index++;
        }
    }

    @Override
    public synchronized void notifySpeaking(Seat seat, boolean isSpeaking) {
        // Reads the seats field once for the empty check; the lookups below read the field again.
        ConcurrentHashMap<String, Seat> seats = this.seats;
        if (seats == null || seats.size() <= 0) {
            return;
        }
        if (ChatRoomManager.getInstance().getPositionList() == null) {
            return;
        }
        if (ChatRoomManager.getInstance().getPositionList().size() <= 0) {
            return;
        }
        // A null id is passed over by continue before index is incremented, so it takes no view
        // slot and the ids after it shift one view earlier.
        int index = 0;
        String seatId;
        Seat aSeat;
        Iterator<String> iterator = getPositionIterator();
        while (iterator.hasNext()) {
            seatId = iterator.next();
            if (seatId == null) {
                continue;
            }
            aSeat = this.seats.get(seatId);
            switch (index) {
                case 0:
                    // doSpeaking receives the seat that changed, the seat at this position and its
                    // view, so it runs for every position, not just the speaker's.
                    doSpeaking(seat, aSeat, seat0, isSpeaking);
                    break;
                case 1:
                    doSpeaking(seat, aSeat, seat1, isSpeaking);
                    break;
                case 2:
                    doSpeaking(seat, aSeat, seat2, isSpeaking);
                    break;
                case 3:
                    doSpeaking(seat, aSeat, seat3, isSpeaking);
                    break;
                case 4:
                    doSpeaking(seat, aSeat, seat4, isSpeaking);
                    break;
                case 5:
                    doSpeaking(seat, aSeat, seat5, isSpeaking);
                    break;
                default:
                    break;
            }
            index++;
        }
        // Requests a redraw once, after all positions are processed.
        invalidate();
    }

    @Override
    public synchronized void updateSeatViews() {
        // Every view is hidden first so positions with no id in this pass stay hidden. If the
        // seats map or position list is missing, the method returns below with all six hidden and
        // seatsWrapper left as it was.
        if (seat0 != null) {
            seat0.setVisibility(GONE);
        }
        if (seat1 != null) {
            seat1.setVisibility(GONE);
        }
        if (seat2 != null) {
            seat2.setVisibility(GONE);
        }
        if (seat3 != null) {
            seat3.setVisibility(GONE);
        }
        if (seat4 != null) {
            seat4.setVisibility(GONE);
        }
        if (seat5 != null) {
            seat5.setVisibility(GONE);
        }
        if (seats == null) {
            return;
        }
        if (ChatRoomManager.getInstance().getPositionList() == null) {
            return;
        }
        seatsWrapper.clear();
        Iterator<String> iterator = getPositionIterator();
        String seatId;
        Seat seat;
        int index = 0;
        while (iterator.hasNext()) {
            seatId = iterator.next();
            // The view is bound and shown even when the map has no seat for this id, in which case
            // it receives null.
            seat = seats.get(seatId);
            switch (index) {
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
                case 5:
                    if (seat5 != null) {
                        seat5.bindData(5, seat);
                        seat5.setVisibility(VISIBLE);
                    }
                    break;
                default:
                    break;
            }
            // Both calls run for every index, including those past 5 that have no view, so labels
            // can still be built for seats beyond the six shown.
            updateSeatView(index, seat);
            wrapperSeatPosition(index, seat);
            index++;
        }
        // Publishes the labelled seats only after the whole pass, so ChatRoomManager receives the
        // complete ordered list.
        ChatRoomManager.getInstance().updateSeatPositions(seatsWrapper);
        addPlusSeatView();
        invalidate();
    }

    @Override
    public synchronized void setOnItemClickListener(final SeatClickListeners.OnItemClickListener onItemClickListener) {
        // The field is updated before the views, and the lambdas below capture the parameter, so
        // each tap uses the listener given here. A null listener removes the avatar click
        // handlers; that branch assumes the six seat views already exist.
        this.onItemClickListener = onItemClickListener;
        if (this.onItemClickListener == null) {
            if (seat0.getAvatar() != null) {
                seat0.getAvatar().setOnClickListener(null);
            }
            if (seat1.getAvatar() != null) {
                seat1.getAvatar().setOnClickListener(null);
            }
            if (seat2.getAvatar() != null) {
                seat2.getAvatar().setOnClickListener(null);
            }
            if (seat3.getAvatar() != null) {
                seat3.getAvatar().setOnClickListener(null);
            }
            if (seat4.getAvatar() != null) {
                seat4.getAvatar().setOnClickListener(null);
            }
            if (seat5.getAvatar() != null) {
                seat5.getAvatar().setOnClickListener(null);
            }
            return;
        }
        if (seat0 != null) {
            seat0.getAvatar().setOnClickListener(view -> clickSeat0(onItemClickListener, view));
        }

        if (seat1 != null) {
            seat1.getAvatar().setOnClickListener(view -> clickSeat1(onItemClickListener, view));
        }

        if (seat2 != null) {
            seat2.getAvatar().setOnClickListener(view -> clickSeat2(onItemClickListener, view));
        }

        if (seat3 != null) {
            seat3.getAvatar().setOnClickListener(view -> clickSeat3(onItemClickListener, view));
        }

        if (seat4 != null) {
            seat4.getAvatar().setOnClickListener(view -> clickSeat4(onItemClickListener, view));
        }

        if (seat5 != null) {
            seat5.getAvatar().setOnClickListener(view -> clickSeat5(onItemClickListener, view));
        }
    }

    /**
     * Long presses are not wired in this layout; the listener passed in is discarded.
     */
    @Override
    public synchronized void setOnItemLongClickListener(SeatClickListeners.OnItemLongClickListener onItemClickListener) {
    }

    public SeatsLayout4GroupCatGame(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatsLayout4GroupCatGame(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument View constructor exists from API level 21, hence the target annotation.
     */
    @TargetApi(21)
    public SeatsLayout4GroupCatGame(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public synchronized void notifySpeaking(List<String> seatIds) {
        // Skips speaking updates entirely while EmoticonsBinder reports it is disabled.
        if (EmoticonsBinder.isDisabled()) {
            return;
        }

        if (seatIds == null || seatIds.size() == 0) {//当前说话的人的seatId信息为空
            return;
        }
        ConcurrentHashMap<String, Seat> seats = this.seats;
        if (seats == null || seats.size() <= 0) {
            return;
        }
        if (ChatRoomManager.getInstance().getPositionList() == null) {
            return;
        }
        if (ChatRoomManager.getInstance().getPositionList().size() <= 0) {
            return;
        }
        int index = 0;
        String seatId;
        Iterator<String> iterator = getPositionIterator();
        while (iterator.hasNext()) {
            seatId = iterator.next();
            if (seatId == null) {
                continue;
            }
            // Only views whose id is in the list are updated; as in the other speaking method, a
            // null id does not advance index.
            if (seatIds.contains(seatId)) {
                switch (index) {
                    case 0:
                        doSpeaking(seatId, seatIds, seat0);
                        break;
                    case 1:
                        doSpeaking(seatId, seatIds, seat1);
                        break;
                    case 2:
                        doSpeaking(seatId, seatIds, seat2);
                        break;
                    case 3:
                        doSpeaking(seatId, seatIds, seat3);
                        break;
                    case 4:
                        doSpeaking(seatId, seatIds, seat4);
                        break;
                    case 5:
                        doSpeaking(seatId, seatIds, seat5);
                        break;
                    default:
                        break;
                }
            }
            index++;
        }
        invalidate();
    }

    @Override
    public void updateMahjongLine(final MahjongDetail data) {
        MahjongViewHelper.updateMahjongLine(this, data);
    }

    @Override
    public void updateMahjongStatus(MahjongDetail data) {
        MahjongViewHelper.updateMahjongStatus(this, data);
    }
}
