/*
 * Animated cover layer that shows mahjong seats flying from their old slot to their new one when
 * guests change places. updateSeatIndexMap compares each new seat list with the previous one,
 * keyed by seat id, and hands the resulting from/to moves to ChatRoomManager as a queue.
 * onStartAnimation drains that queue. For each move, flySeat binds a copy of the old seat to one
 * of six overlay views, and flySeatSet animates the copy between the two grid positions over one
 * second. flyingCount and the manager's queue decide when hiddenView hides the layer, clears
 * isSeatMoving and calls the CoverAnimCallback; destory drops both collections and resets the
 * manager's state.
 */
package com.evmebex.chatroom.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.NotchScreenUtil;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.view.mahjong.MahjongSeatPostion;
import com.evmebex.chatroom.zeus.AbstractSeatView;

import app.core.chatroom.seat.SeatClickListeners;
import app.core.chatroom.seat.SeatView2;
import app.core.chatroom.manager.ChatRoomManager;
import app.base.common.utils.display.DensityUtil2;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SeatsLayoutCoverAnim4MahjongMove extends SeatsLayoutCoverAnim {

    /**
     * Overlay copies for grid indexes 1 to 6; index 0 has no overlay in this cover.
     */
    public AbstractSeatView seat1;
    public AbstractSeatView seat2;
    public AbstractSeatView seat3;
    public AbstractSeatView seat4;
    public AbstractSeatView seat5;
    public AbstractSeatView seat6;

    /**
     * The last seat list seen, keyed by seat id, with the guest and index each seat had then.
     */
    public ConcurrentHashMap<String,SeatIndexInfo> seatIndexMap = null;

    /**
     * Moves found by the latest updateSeatIndexMap call; the same queue object is reused and
     * cleared on each call.
     */
    public ConcurrentLinkedQueue<MahjongSeatPostion> seatPostionList = null;

    public SeatsLayoutCoverAnim4MahjongMove(Context context) {
        super(context);
        init();
    }

    public SeatsLayoutCoverAnim4MahjongMove(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeatsLayoutCoverAnim4MahjongMove(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SeatsLayoutCoverAnim4MahjongMove(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    @Override
    public void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seats_layout_cover_anim_4_mahjongmove, this, true);

        // The offset uses 90 dp here, and offsetX shifts every overlay 15 dp left of its grid
        // position.
        offset = NotchScreenUtil.getNotchSizeHeight(getContext()) + DensityUtil2.dp2px(90);
        offsetX = DensityUtil2.dp2px(15);

        seat1 = view.findViewById(R.id.seat1);
        seat2 = view.findViewById(R.id.seat2);
        seat3 = view.findViewById(R.id.seat3);
        seat4 = view.findViewById(R.id.seat4);
        seat5 = view.findViewById(R.id.seat5);
        seat6 = view.findViewById(R.id.seat6);
    }

    @Override
    public View findView(int gapType) {
        View seatView = null;
        switch (gapType){
            // Index 0 returns null because the first position has no overlay here.
            case 0:
                break;
            case 1:
                seatView = seat1;
                break;
            case 2:
                seatView = seat2;
                break;
            case 3:
                seatView = seat3;
                break;
            case 4:
                seatView = seat4;
                break;
            case 5:
                seatView = seat5;
                break;
            case 6:
                seatView = seat6;
                break;
        }
        return seatView;
    }

    @Override
    public View findComboView(int gapType) {
        return null;
    }

    /**
     * 按座位列表的位置摆放座位视图
     */
    @Override
    public void attach(final SeatClickListeners seatListener) {
        if(seatListener == null ){
            return;
        }

        // This local uses the same 15 dp shift as the field set in init.
        int offsetX = DensityUtil2.dp2px(15);

        // Unlike the other covers, positions is read straight from the listener on every call, and
        // the views are laid out again each time with no attached check.
        positions = seatListener.getItemPositions();
        if(positions != null && !positions.isEmpty()){

            // Size checks skip overlays beyond the list; for example, with four positions only
            // seat1 to seat3 are placed.
            if(seat1 != null && positions.size() > 1) {
                seat1.setX(positions.get(1)[0] - offsetX);
                seat1.setY(positions.get(1)[1] - offset);
            }

            if(seat2 != null && positions.size() > 2) {
                seat2.setX(positions.get(2)[0] - offsetX);
                seat2.setY(positions.get(2)[1] - offset);
            }

            if(seat3 != null && positions.size() > 3) {
                seat3.setX(positions.get(3)[0] - offsetX);
                seat3.setY(positions.get(3)[1] - offset);
            }

            if(seat4 != null && positions.size() > 4) {
                seat4.setX(positions.get(4)[0] - offsetX);
                seat4.setY(positions.get(4)[1] - offset);
            }

            if(seat5 != null && positions.size() > 5) {
                seat5.setX(positions.get(5)[0] - offsetX);
                seat5.setY(positions.get(5)[1] - offset);
            }

            if(seat6 != null && positions.size() > 6) {
                seat6.setX(positions.get(6)[0] - offsetX);
                seat6.setY(positions.get(6)[1] - offset);
            }
        }
    }

    @Override
    public boolean isAttached() {
        return super.isAttached();
    }

    @Override
    public synchronized void destory() {
        // The callback is dropped before the manager is reset, so a flight that ends after this
        // calls no onFinish.
        if(seatIndexMap != null ){
            seatIndexMap.clear();
            seatIndexMap = null;
        }

        if(seatPostionList != null ){
            seatPostionList.clear();
            seatPostionList = null;
        }
        coverAnimInterface = null;

        // The manager's flag and queue are reset so the next cover starts with no pending moves.
        ChatRoomManager.getInstance().isSeatMoving = false;
        ChatRoomManager.getInstance().seatPositionQueue = null;

        LogUtils.e("===updateSeatIndexMap=============>destroy");

        super.destory();
    }

    /**
     * Acts only when the manager's queue is empty and no flight is running. notify decides whether
     * onFinish runs before the layer is hidden.
     */
    private void hiddenView(boolean notify) {
        if(isEmpty() && flyingCount == 0){

            // Cleared before the callback, so onFinish already sees no seat moving.
            ChatRoomManager.getInstance().isSeatMoving = false;

            if(notify){
                // Reading the field into a local means a destory that nulls it between the check
                // and the call cannot make the call fail.
                CoverAnimCallback callback = coverAnimInterface;
                if(callback != null){
                    callback.onFinish();
                }
            }
            setVisibility(GONE);
        }
    }

    /**
     * This checks the manager's queue rather than seatPostionList, so it reflects what
     * onStartAnimation has already polled.
     */
    private boolean isEmpty() {
        ConcurrentLinkedQueue<MahjongSeatPostion> queue = ChatRoomManager.getInstance().getSeatPositionQueue();
        return queue == null || queue.isEmpty();
    }

    private int offsetX = 0;

    /**
     * Flights started but not yet ended; it is raised in flySeatSet before start and lowered in
     * onAnimationEnd.
     */
    private int flyingCount = 0;

    private void flySeatSet(final View from, final View fromTemp, final View to, int fromIndex, int toIndex){
        // A move without an overlay at either end is skipped and never counted.
        if(fromTemp != null && to != null){

            int[] fromPos = positions.get(fromIndex);
            int[] toPos = positions.get(toIndex);

            // The values mirror the setX and setY values used by attach; for example, a move from
            // x 300 to x 600 with offsetX 45 animates translationX from 255 to 555.
            PropertyValuesHolder mPvhTranslationX = PropertyValuesHolder.ofFloat("translationX", fromPos[0] - offsetX, toPos[0] - offsetX);
            PropertyValuesHolder mPvhTranslationY = PropertyValuesHolder.ofFloat("translationY", fromPos[1] - offset, toPos[1] - offset);
            ObjectAnimator fromAnim = ObjectAnimator.ofPropertyValuesHolder(fromTemp, mPvhTranslationX, mPvhTranslationY);
            fromAnim.setDuration(1000);

            fromAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);

                    // Set once a flight begins, and cleared only by hiddenView.
                    ChatRoomManager.getInstance().isSeatMoving = true;

                    // The listener's real seat view is hidden while its copy flies, so the guest
                    // is not shown twice.
                    if(from != null){
                        from.setVisibility(INVISIBLE);
                    }
                    fromTemp.setVisibility(VISIBLE);

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);

                    // A cancelled flight restores the real view; the framework then also calls
                    // onAnimationEnd, which lowers flyingCount.
                    fromTemp.setVisibility(INVISIBLE);
                    if(from != null){
                        from.setVisibility(VISIBLE);
                    }
                    hiddenView(true);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    fromTemp.setVisibility(INVISIBLE);
                    if(from != null){
                        from.setVisibility(VISIBLE);
                    }

                    // Lowered before hiddenView, so the last flight to end is the one that hides
                    // the layer.
                    flyingCount--;
                    hiddenView(true);
                }
            });
            // Raised before start, so the count already includes this flight when its callbacks
            // run.
            flyingCount++;
            fromAnim.start();
        }
    }

    /**
     * 对比上一次的座位表，记录需要移动的座位
     */
    public void updateSeatIndexMap(List<Seat> seatList, boolean isStart) {

        // A null or empty list keeps the previous map, so the next comparison is still made
        // against the last real list.
        if(seatList == null || seatList.isEmpty()){
            return;
        }

        if(seatIndexMap == null){
            seatIndexMap = new ConcurrentHashMap<>();
        }

        if(seatPostionList == null){
            seatPostionList = new ConcurrentLinkedQueue<>();
        }

        // Moves from an earlier call are discarded, and only this list's changes are queued.
        seatPostionList.clear();

        boolean isMove = false;
        int fromIndex = 0;

        // Moves are looked for only when isStart is true and a previous list exists; otherwise the
        // call just records the map. Both loops skip index 0.
        if(seatIndexMap != null && !seatIndexMap.isEmpty() && isStart) {
            for (int i = 1; i < seatList.size(); i++) {
                Seat newData = seatList.get(i);
                // Seats without a guest are neither moved nor remembered.
                if (newData != null && newData.getGuest() > 0) {
                    SeatIndexInfo oldInfo = seatIndexMap.get(newData.getId());
                    isMove = false;
                    fromIndex = i;
                    // For example, if seat id s with guest 7 was at index 2 and is now at 4, the
                    // move is 2 to 4. If the guest changed or the id is new, from equals to (4 to
                    // 4), which flySeat treats as no flight.
                    if (oldInfo != null) {
                        fromIndex = oldInfo.index;
                        if (oldInfo.guestId != newData.getGuest()) {
                            fromIndex = i;
                            isMove = true;
                        } else if (oldInfo.index != i) {
                            isMove = true;
                        }
                    } else {
                        isMove = true;
                    }
                    if (isMove) {

                        MahjongSeatPostion seatPostion = new MahjongSeatPostion();
                        seatPostion.setFrom(fromIndex);
                        seatPostion.setTo(i);
                        seatPostionList.offer(seatPostion);
                    }
                }
            }
        }

        // The map is rebuilt from this list whether or not moves were found, so the next call
        // compares against it.
        seatIndexMap.clear();

        for (int i = 1; i < seatList.size(); i++) {
            Seat newData = seatList.get(i);
            if (newData != null && newData.getGuest() > 0) {
                SeatIndexInfo info = new SeatIndexInfo();
                info.index = i;
                info.guestId = newData.getGuest();

                seatIndexMap.put(newData.getId(), info);
            }
        }

        // The manager's queue is replaced only when there are moves; otherwise it keeps whatever
        // it already held.
        if(seatPostionList != null && !seatPostionList.isEmpty()){

            ChatRoomManager.getInstance().setSeatPositionQueue(seatPostionList);
        }
    }

    /**
     * The remembered state of one seat: the guest id it held and its index in the list.
     */
    public static class SeatIndexInfo {
        public long guestId = 0;
        public int index = 0;
    };

    private CoverAnimCallback coverAnimInterface = null;

    /**
     * The callback is stored first so that hiddenView can report to it later.
     */
    public void onStartAnimation(SeatClickListeners listeners, CoverAnimCallback callback){
        coverAnimInterface = callback;

        ConcurrentLinkedQueue<MahjongSeatPostion> seatPostionList = ChatRoomManager.getInstance().getSeatPositionQueue();
        // With nothing queued, the layer hides at once without calling onFinish.
        if(seatPostionList == null || seatPostionList.isEmpty()){
            hiddenView(false);
            return ;
        }

        setVisibility(VISIBLE);

        // All moves start together, and the queue ends empty, which lets hiddenView act when the
        // last flight ends.
        while(seatPostionList != null && seatPostionList.size() > 0){
            MahjongSeatPostion seatPostion = seatPostionList.poll();
            if(seatPostion != null){
                flySeat(listeners, seatPostion);
            }
        }
    }

    public CoverAnimCallback getCoverAnimInterface() {
        return coverAnimInterface;
    }

    public void setCoverAnimInterface(CoverAnimCallback coverAnimInterface) {
        this.coverAnimInterface = coverAnimInterface;
    }

    public void flySeat(SeatClickListeners listeners, MahjongSeatPostion seatPostion) {
        if(seatPostion == null){
            hiddenView(false);
            return ;
        }
        // from equal to to marks a new or replaced guest, so there is no flight and hiddenView
        // runs without onFinish.
        if(seatPostion.getFrom() == seatPostion.getTo() ){
            hiddenView(false);
            return ;
        }
        LogUtils.d("========== from:"+seatPostion.getFrom()+" to:"+seatPostion.getTo());

        // Re-reads positions from the listener so that flySeatSet uses the current grid
        // coordinates.
        attach(listeners);

        SeatView2 fromTemp =  (SeatView2) findView(seatPostion.getFrom());

        Seat oldSeat = listeners.getData(seatPostion.getFrom());
        // An empty old seat only clears the overlay; no flight starts and hiddenView is not called
        // here.
        if(oldSeat == null || oldSeat.getGuest() <= 0 ){
            fromTemp.bindData(seatPostion.getFrom(), null);
            return ;
        }

        // The listener's own view for the old slot is the one hidden during the flight.
        SeatView2 from = listeners.findView(seatPostion.getFrom());

        fromTemp.bindData(seatPostion.getFrom(), oldSeat);

        SeatView2 to = (SeatView2) findView(seatPostion.getTo());

        flySeatSet((View) from, (View) fromTemp, (View) to, seatPostion.getFrom(), seatPostion.getTo());
    }

    /**
     * onFinish is reached only through hiddenView(true), which only the flight's cancel and end
     * callbacks use.
     */
    public interface CoverAnimCallback{
        void onFinish();
    }


}
