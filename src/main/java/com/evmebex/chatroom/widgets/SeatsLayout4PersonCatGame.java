/*
 * Shows five seats in a room layout. Five seat views are inflated and looked up once, then rebound
 * from the inherited seats map in the order given by getPositionIterator, so the n-th id goes to
 * the n-th view. A full refresh hides every view, rebinds each position that has a view, gives
 * each occupied seat a position label and emits the labelled list through ChatRoomManager. Partial
 * refreshes either rebind only the listed seat ids or pass speaking state to the view at the
 * matching position. init must run before any refresh, because it creates both the view references
 * and the label list.
 */
package com.evmebex.chatroom.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.bean.SeatPositionBean;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.mahjong.MahjongDetail;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.zeus.AbstractSeatView;

import app.core.chatroom.seat.MahjongViewHelper;
import app.core.chatroom.seat.SeatClickListeners;
import app.core.chatroom.seat.SeatView2;
import app.core.chatroom.manager.ChatRoomManager;
import app.emoticons.core.widget.binder.EmoticonsBinder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @desc 5个座位需要显示的样式
 */
public class SeatsLayout4PersonCatGame extends SeatsLayout4BaseCatGame {

    /**
     * Occupied seats collected during the latest full refresh, each carrying its position label.
     * The list is cleared at the start of every refresh and then passed to
     * ChatRoomManager.emitSeats. It is created in init, so it stays null until init has run.
     */
    private ArrayList<Seat> seatsWrapper;

    public SeatsLayout4PersonCatGame(Context context) {
        super(context);
    }

    public SeatsLayout4PersonCatGame(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatsLayout4PersonCatGame(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SeatsLayout4PersonCatGame(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    //座位8显示法官，主持人显示主持，其余显示座位序号
    private void wrapperSeatPosition(int index, Seat seat) {
        // A null seat or a seat with no user is left out of the label list completely, so the
        // emitted list holds only occupied positions.
        if (seat != null && !seat.isNoUser()) {
            // Index 8 gets the fixed label with number -1. updateSeatViews reaches this index only
            // when the iterator yields at least nine ids, because it passes every index here, not
            // just 0 to 4.
            if (index == 8) {
                seat.setSeatPositionBean(new SeatPositionBean(-1, "法官"));
            } else {
                String uid = seat.getUser().getId();
                // When the user id is empty, no label is set, but the seat is still added to the
                // list below.
                if (!StringUtils.isEmptyOrNullStr(seat.getUser().getId())) {
                    // The string id is converted to a long for the host check. The host gets
                    // number -1 and the host label. Every other user gets a 1-based number, so
                    // index 2 becomes SeatPositionBean(3, "3").
                    boolean isHost = ChatRoomManager.getInstance().isHost(ValueOf.toLong(uid));
                    if (isHost) {
                        seat.setSeatPositionBean(new SeatPositionBean(-1, "主持"));
                    } else {
                        seat.setSeatPositionBean(new SeatPositionBean(index + 1, "" + (index + 1)));
                    }
                }
            }
            // Seats are added in the order this method is called, so the emitted list follows the
            // iterator order.
            seatsWrapper.add(seat);
        }
    }

    /**
     * 获取座位的数量
     */
    @Override
    public int getCount() {
        // Matches the five seat views looked up in init and the five cases handled by findView and
        // the refresh switches.
        return 5;
    }

    /**
     * 初始化方法
     */
    @Override
    public void init() {
        // The layout is attached directly to this view, so the findViewById calls below find seat0
        // to seat4 inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seats_layout_4_person_cat_game, this, true);
        seat0 = (AbstractSeatView) findViewById(R.id.seat0);
        seat1 = (AbstractSeatView) findViewById(R.id.seat1);
        seat2 = (AbstractSeatView) findViewById(R.id.seat2);
        seat3 = (AbstractSeatView) findViewById(R.id.seat3);
        seat4 = (AbstractSeatView) findViewById(R.id.seat4);
        seatsWrapper = new ArrayList<>();
    }

    /**
     * 根据 position 查找对应的view
     */
    @Override
    public SeatView2 findView(int position) {
        // Any position outside 0 to 4 has no view and yields null, so callers must handle a null
        // result.
        switch (position) {
            case 0: {
                return seat0;
            }
            case 1: {
                return seat1;
            }
            case 2: {
                return seat2;
            }
            case 3: {
                return seat3;
            }
            case 4: {
                return seat4;
            }
            default: {
                return null;
            }
        }
    }


    /**
     * Full refresh. It hides all five views, rebinds them from the seats map in iterator order,
     * rebuilds and emits the labelled seat list, then requests a redraw.
     */
    @Override
    public synchronized void updateSeatViews() {
        // Every view is hidden first, so a view with no id at its position stays hidden after the
        // refresh. If the early return below fires, all views stay hidden and nothing is emitted.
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

        if (seats == null || ChatRoomManager.getInstance().getSeatList() == null) {
            return;
        }

        // The list is cleared so that labels from the previous refresh do not build up across
        // calls.
        seatsWrapper.clear();
        int itemIndex = 0;
        // itemIndex counts every id the iterator yields. The seat looked up for an id may be null,
        // and it is still passed to bindData.
        Iterator<String> iterator = getPositionIterator();
        while (iterator.hasNext()) {
            String seatId = iterator.next();
            Seat seat = seats.get(seatId);
            // Ids after the fifth have no case, so no view is bound for them. They are still
            // passed to updateSeatView and wrapperSeatPosition below.
            switch (itemIndex) {
                case 0: {
                    if (seat0 != null) {
                        seat0.bindData(itemIndex, seat);
                        seat0.setVisibility(VISIBLE);
                    }
                    break;
                }
                case 1: {
                    if (seat1 != null) {
                        seat1.bindData(itemIndex, seat);
                        seat1.setVisibility(VISIBLE);
                    }
                    break;
                }
                case 2: {
                    if (seat2 != null) {
                        seat2.bindData(itemIndex, seat);
                        seat2.setVisibility(VISIBLE);
                    }
                    break;
                }
                case 3: {
                    if (seat3 != null) {
                        seat3.bindData(itemIndex, seat);
                        seat3.setVisibility(VISIBLE);
                    }
                    break;
                }
                case 4: {
                    if (seat4 != null) {
                        seat4.bindData(itemIndex, seat);
                        seat4.setVisibility(VISIBLE);
                    }
                    break;
                }

            }
            updateSeatView(itemIndex, seat);
            wrapperSeatPosition(itemIndex, seat);
            itemIndex++;
        }
        //触发emit,带出座位信息
        ChatRoomManager.getInstance().emitSeats(seatsWrapper);

        // addPlusSeatView is empty in this class. invalidate then asks for a redraw of the updated
        // views.
        addPlusSeatView();
        invalidate();
    }

    /**
     * No-op: this layout adds no extra seat view after a refresh.
     */
    @Override
    public synchronized void addPlusSeatView() {
    }

    /**
     * 设置item点击监听器
     *
     * @param onItemClickListener
     */
    @Override
    public synchronized void setOnItemClickListener(SeatClickListeners.OnItemClickListener onItemClickListener) {
        // The listener is copied into a final local so the lambdas below can capture it. Passing
        // null clears the avatar click handlers of seat0 to seat4 and returns without setting any.
        this.onItemClickListener = onItemClickListener;
        final SeatClickListeners.OnItemClickListener itemClickListener = this.onItemClickListener;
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
            return;
        }

        // Each lambda calls getData() when the click happens, not when the handler is registered.
        // A click therefore reports the seat bound by the latest refresh, while the position
        // argument is fixed for each view.
        if (seat0 != null) {
            seat0.getAvatar().setOnClickListener(view -> {
                itemClickListener.onItemClick(seat0, 0, seat0.getData());
            });
        }

        if (seat1 != null) {
            seat1.getAvatar().setOnClickListener(view -> {
                itemClickListener.onItemClick(seat1, 1, seat1.getData());
            });
        }
        if (seat2 != null) {
            seat2.getAvatar().setOnClickListener(view -> {
                itemClickListener.onItemClick(seat2, 2, seat2.getData());
            });
        }
        if (seat3 != null) {
            seat3.getAvatar().setOnClickListener(view -> {
                itemClickListener.onItemClick(seat3, 3, seat3.getData());
            });
        }
        if (seat4 != null) {
            seat4.getAvatar().setOnClickListener(view -> {
                itemClickListener.onItemClick(seat4, 4, seat4.getData());
            });
        }

    }

    /**
     * 设置item长按监听器（此布局不处理长按）
     *
     * @param onItemLongClickListener
     */
    @Override
    public synchronized void setOnItemLongClickListener(SeatClickListeners.OnItemLongClickListener onItemLongClickListener) {

    }


    /**
     * 通知item位置上的麦位状态发生改变
     *
     * @param userIds
     */
    @Override
    public void notifyDataChanged4SeatIds(List<String> userIds) {
        // Nothing happens for a null or empty list. Seats that are not listed keep their current
        // binding and visibility, unlike updateSeatViews, which hides everything first.
        if (userIds == null || userIds.size() == 0) {
            return;
        }

        if (seats == null || ChatRoomManager.getInstance().getSeatList() == null) {
            return;
        }
        // itemIndex moves forward for every id from the iterator, whether it matches or not. For
        // example, a match on the third id rebinds seat2.
        int itemIndex = 0;
        Iterator<String> iterator = getPositionIterator();
        while (iterator.hasNext()) {
            String seatId = iterator.next();
            // The iterator's seat ids are compared with the passed list. Only matching positions
            // are rebound and made visible.
            if (userIds.contains(seatId)) {
                Seat seat = seats.get(seatId);
                switch (itemIndex) {
                    case 0: {
                        if (seat0 != null) {
                            seat0.bindData(itemIndex, seat);
                            seat0.setVisibility(VISIBLE);
                        }
                        break;
                    }
                    case 1: {
                        if (seat1 != null) {
                            seat1.bindData(itemIndex, seat);
                            seat1.setVisibility(VISIBLE);
                        }
                        break;
                    }
                    case 2: {
                        if (seat2 != null) {
                            seat2.bindData(itemIndex, seat);
                            seat2.setVisibility(VISIBLE);
                        }
                        break;
                    }
                    case 3: {
                        if (seat3 != null) {
                            seat3.bindData(itemIndex, seat);
                            seat3.setVisibility(VISIBLE);
                        }
                        break;
                    }
                    case 4: {
                        if (seat4 != null) {
                            seat4.bindData(itemIndex, seat);
                            seat4.setVisibility(VISIBLE);
                        }
                        break;
                    }
                }
            }
            itemIndex++;
        }
    }

    /**
     * Returns early for an empty list, when EmoticonsBinder reports speaking as disabled, or when
     * either seat collection is empty. For each position whose id is in the list, it passes that
     * id, the full list and the view at the same position to doSpeaking. Matches after the fifth
     * position have no case and are ignored.
     */
    @Override
    public synchronized void notifySpeaking(List<String> ids) {
        if (ids == null || ids.size() == 0) {
            return;
        }
        if (EmoticonsBinder.isSpeakingDisabled()) {
            return;
        }
        if (seats == null || seats.size() <= 0 || ChatRoomManager.getInstance().getSeatList() == null || ChatRoomManager.getInstance().getSeatList()
                .size() <= 0) {
            return;
        }
        int itemIndex = 0;
        Iterator<String> iterator = getPositionIterator();
        while (iterator.hasNext()) {
            String id = iterator.next();
            // A null id from the iterator is skipped here, but itemIndex still moves forward, so
            // the later positions stay aligned.
            if (id != null && ids.contains(id)) {
                switch (itemIndex) {
                    case 0: {
                        doSpeaking(id, ids, seat0);
                    }
                    break;
                    case 1: {
                        doSpeaking(id, ids, seat1);
                    }
                    break;
                    case 2: {
                        doSpeaking(id, ids, seat2);
                    }
                    break;
                    case 3: {
                        doSpeaking(id, ids, seat3);
                    }
                    break;
                    case 4: {
                        doSpeaking(id, ids, seat4);
                    }
                    break;
                }
            }
            itemIndex++;
        }
        invalidate();
    }

    /**
     * Unlike the list version, this one does no matching itself. For every non-null id, it passes
     * the changed seat, the seat stored under that id, the view at that position and the flag to
     * doSpeaking, which decides what to do.
     */
    @Override
    public synchronized void notifySpeaking(Seat seat, boolean isSpeaking) {
        if (seats == null || seats.size() <= 0 || ChatRoomManager.getInstance().getSeatList() == null || ChatRoomManager.getInstance().getSeatList()
                .size() <= 0) {
            return;
        }
        int itemIndex = 0;
        Iterator<String> iterator = getPositionIterator();
        while (iterator.hasNext()) {
            String id = iterator.next();
            // A null id is skipped with continue before itemIndex++ runs, so the increment is
            // skipped for that id as well.
            if (id == null) {
                continue;
            }
            Seat curSeat = seats.get(id);
            switch (itemIndex) {
                case 0: {
                    doSpeaking(seat, curSeat, seat0, isSpeaking);
                }
                break;
                case 1: {
                    doSpeaking(seat, curSeat, seat1, isSpeaking);
                }
                break;
                case 2: {
                    doSpeaking(seat, curSeat, seat2, isSpeaking);
                }
                break;
                case 3: {
                    doSpeaking(seat, curSeat, seat3, isSpeaking);
                }
                break;
                case 4: {
                    doSpeaking(seat, curSeat, seat4, isSpeaking);
                }
                break;
            }
            itemIndex++;
        }
        invalidate();
    }

    /**
     * Returns the top-left screen coordinates of each avatar as [x, y] arrays, in view order 0 to
     * 4. The values only make sense once the views have been laid out.
     */
    @Override
    public ArrayList<int[]> getItemPositions() {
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

    /**
     * Each center is the top-left corner plus half the measured size, using integer division. For
     * example, an avatar at (100, 400) measuring 81 by 80 gives (140, 440).
     */
    @Override
    public ArrayList<int[]> getItemCenterPositions() {
        ArrayList<int[]> positions = new ArrayList<>();

        int[] p0 = new int[2];
        seat0.getAvatar().getLocationOnScreen(p0);

        // getMeasuredWidth and getMeasuredHeight are 0 before the first measure pass, so in that
        // case the result equals the top-left corner.
        p0[0] += seat0.getAvatar().getMeasuredWidth() / 2;
        p0[1] += seat0.getAvatar().getMeasuredHeight() / 2;
        positions.add(p0);

        int[] p1 = new int[2];
        seat1.getAvatar().getLocationOnScreen(p1);
        p1[0] += seat1.getAvatar().getMeasuredWidth() / 2;
        p1[1] += seat1.getAvatar().getMeasuredHeight() / 2;
        positions.add(p1);

        int[] p2 = new int[2];
        seat2.getAvatar().getLocationOnScreen(p2);
        p2[0] += seat2.getAvatar().getMeasuredWidth() / 2;
        p2[1] += seat2.getAvatar().getMeasuredHeight() / 2;
        positions.add(p2);

        int[] p3 = new int[2];
        seat3.getAvatar().getLocationOnScreen(p3);
        p3[0] += seat3.getAvatar().getMeasuredWidth() / 2;
        p3[1] += seat3.getAvatar().getMeasuredHeight() / 2;
        positions.add(p3);

        int[] p4 = new int[2];
        seat4.getAvatar().getLocationOnScreen(p4);
        p4[0] += seat4.getAvatar().getMeasuredWidth() / 2;
        p4[1] += seat4.getAvatar().getMeasuredHeight() / 2;
        positions.add(p4);
        return positions;

    }

    /**
     * Adds nothing to the inherited refresh. It only passes the call to the superclass.
     */
    @Override
    public synchronized void notifyDataChanged() {
        super.notifyDataChanged();
    }

    /**
     * Both mahjong updates hand this layout and the given detail to MahjongViewHelper, which does
     * the actual work.
     */
    @Override
    public void updateMahjongLine(MahjongDetail mahjongDetail) {
        MahjongViewHelper.updateLine(this, mahjongDetail);
    }

    @Override
    public void updateMahjongStatus(MahjongDetail mahjongDetail) {
        MahjongViewHelper.updateStatus(this, mahjongDetail);
    }

}
