/*
 * Overlays relation-line views on chat room seats. It inflates a layout holding seven
 * RelationLineView children, moves each one onto a seat's on-screen item position, and shows or
 * hides them from relation data. attach must run before lines can sit over seats: it takes the
 * positions from SeatClickListeners and places the lines, and later calls do nothing while
 * positions are held. notifyDataChanged(BaseRelationBean) hides every line, then finds each
 * relation's left seat id in ChatRoomManager's seat id list and shows the line for that index.
 * Subclasses override init, attach and findView to bind fewer lines or map them to other seat
 * slots, and destory tears the views down.
 */
package com.evmebex.chatroom.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.NotchScreenUtil;
import com.evmebex.android.relation.BaseRelationBean;
import com.evmebex.android.relation.RelationSeatLineBean;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.relationship.RelationLineView;

import app.base.chatroom.relation.RelationSeatsLayout;
import app.core.chatroom.seat.SeatClickListeners;
import app.core.chatroom.manager.ChatRoomManager;
import app.base.common.utils.display.DensityUtil2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class SeatsLayoutRelation extends RelativeLayout implements RelationSeatsLayout {

    /**
     * Snapshot of ChatRoomManager's seat map, replaced only by the no-argument notifyDataChanged.
     */
    public ConcurrentHashMap<String, Seat> seats;
    /**
     * Seat item positions from SeatClickListeners, one int[] per seat slot with x at [0] and y at
     * [1]; a non-empty list is what isAttached treats as attached.
     */
    public ArrayList<int[]> positions;

    /**
     * One line view per seat slot, bound by init from the inflated layout. Any of them may be
     * null, when the layout lacks that id or after destory, and each use checks for null.
     */
    public RelationLineView seatLine0, seatLine1, seatLine2, seatLine3, seatLine4, seatLine5, seatLine6;

    /**
     * Pixels subtracted from every position's y in attach; computed in init.
     */
    public int offset = 0;

    /**
     * Each constructor calls init after the superclass constructor, so in a subclass its own init
     * override runs instead of this one.
     */
    public SeatsLayoutRelation(Context context) {
        super(context);
        init();
    }

    public SeatsLayoutRelation(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public SeatsLayoutRelation(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SeatsLayoutRelation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();

    }

    /**
     * Inflates the layout into this view and binds all seven lines. Subclass overrides do not call
     * this method, so a change here does not reach them.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seats_layout_relation, this, true);
        // item positions are screen based; shift them up by the header height plus the notch
        offset = DensityUtil2.dp2px(80) + NotchScreenUtil.getNotchSizeHeight(getContext());

        seatLine0 = (RelationLineView) this.findViewById(R.id.seatLine0);
        seatLine1 = (RelationLineView) this.findViewById(R.id.seatLine1);
        seatLine2 = (RelationLineView) this.findViewById(R.id.seatLine2);
        seatLine3 = (RelationLineView) this.findViewById(R.id.seatLine3);
        seatLine4 = (RelationLineView) this.findViewById(R.id.seatLine4);
        seatLine5 = (RelationLineView) this.findViewById(R.id.seatLine5);
        seatLine6 = (RelationLineView) this.findViewById(R.id.seatLine6);

    }

    /**
     * Replaces the cached seats map with ChatRoomManager's current one; the line views are not
     * touched.
     */
    public void notifyDataChanged() {
        this.seats = ChatRoomManager.getInstance().getSeatMap();
    }

    @Override
    public void attach(SeatClickListeners seatClickListeners) {
        // Returns early on null listeners or when already attached, so lines are placed once and
        // later calls cannot move them.
        if (seatClickListeners == null) {
            return;
        }
        if (isAttached()) {
            return;
        }

        // A null or empty result leaves isAttached false, so a later attach call tries again.
        this.positions = seatClickListeners.getItemPositions();
        if (this.positions == null || this.positions.isEmpty()) {
            return;
        }

        // Line i goes to slot i's x and to its y less offset; e.g. position {300, 900} with offset
        // 340 gives X 300 and Y 560. The size checks skip lines whose slot is missing, so a list
        // of three positions places only seatLine0 to seatLine2.
        if (seatLine0 != null && this.positions.size() > 0) {
            seatLine0.setX(this.positions.get(0)[0]);
            seatLine0.setY(this.positions.get(0)[1] - offset);
        }
        if (seatLine1 != null && this.positions.size() > 1) {
            seatLine1.setX(this.positions.get(1)[0]);
            seatLine1.setY(this.positions.get(1)[1] - offset);
        }
        if (seatLine2 != null && this.positions.size() > 2) {
            seatLine2.setX(this.positions.get(2)[0]);
            seatLine2.setY(this.positions.get(2)[1] - offset);
        }
        if (seatLine3 != null && this.positions.size() > 3) {
            seatLine3.setX(this.positions.get(3)[0]);
            seatLine3.setY(this.positions.get(3)[1] - offset);
        }
        if (seatLine4 != null && this.positions.size() > 4) {
            seatLine4.setX(this.positions.get(4)[0]);
            seatLine4.setY(this.positions.get(4)[1] - offset);
        }
        if (seatLine5 != null && this.positions.size() > 5) {
            seatLine5.setX(this.positions.get(5)[0]);
            seatLine5.setY(this.positions.get(5)[1] - offset);
        }
        if (seatLine6 != null && this.positions.size() > 6) {
            seatLine6.setX(this.positions.get(6)[0]);
            seatLine6.setY(this.positions.get(6)[1] - offset);
        }
    }


    /**
     * Swaps in fresh positions without moving any line. A non-empty result also makes later attach
     * calls return early, and a null result clears the attached state.
     */
    public void updateAttach(SeatClickListeners seatClickListeners) {
        if (seatClickListeners == null) {
            return;
        }
        this.positions = seatClickListeners.getItemPositions();
    }

    /**
     * Subclass attach methods call this before super.attach, so both see the state from before
     * positions is stored.
     */
    public boolean isAttached() {
        return positions != null && !positions.isEmpty();
    }


    /**
     * Extra x added to each line by subclass attach methods, computed from dp2px(0) on every call.
     */
    public int getRelationPading() {
        return DensityUtil2.dp2px(0);

    }

    /**
     * Iterates ChatRoomManager's seat id list in its own order, or returns an iterator with no
     * elements when that list is null.
     */
    public Iterator<String> getPositionIterator() {
        if (ChatRoomManager.getInstance().getSeatIdList() != null) {
            return ChatRoomManager.getInstance().getSeatIdList().iterator();
        }
        return new Iterator<String>() {
            @Override
            public boolean hasNext() {
                return false;
            }

            @Override
            public String next() {
                return null;
            }

        };
    }

    /**
     * Returns the zero-based position of seatId in ChatRoomManager's seat id list, matched
     * ignoring case; e.g. list [a, B, c] with id "b" gives 1. Returns -1 when the list is null or
     * empty, when nothing matches, or when seatId is null, since equalsIgnoreCase(null) is false.
     * The result is the slot number findView expects.
     */
    public int getIndexBySeatId(String seatId) {
        if (ChatRoomManager.getInstance().getSeatIdList() == null || ChatRoomManager.getInstance().getSeatIdList().isEmpty()) {
            return -1;
        }

        int index = 0;
        for (String s : ChatRoomManager.getInstance().getSeatIdList()) {
            if (s.equalsIgnoreCase(seatId)) {
                return index;
            }
            index++;
        }

        return -1;
    }


    /**
     * Maps a seat slot index to its line view; any index outside 0 to 6, including the -1 from
     * getIndexBySeatId, yields null, as does a slot whose line is null.
     */
    public View findView(int position) {
        View seatLine = null;
        switch (position) {
            case 0:
                seatLine = seatLine0;
                break;
            case 1:
                seatLine = seatLine1;
                break;
            case 2:
                seatLine = seatLine2;
                break;
            case 3:
                seatLine = seatLine3;
                break;
            case 4:
                seatLine = seatLine4;
                break;
            case 5:
                seatLine = seatLine5;
                break;
            case 6:
                seatLine = seatLine6;
                break;
        }

        return seatLine;
    }


    /**
     * Rebuilds the visible lines from bean. Every line is hidden first, so a seat missing from the
     * new data loses its line; a null bean or a null seat id list leaves all lines hidden.
     */
    @Override
    public void notifyDataChanged(BaseRelationBean bean) {

        if (ChatRoomManager.getInstance().getSeatIdList() == null || bean == null) {
            resetSeatLine();
            return;
        }
        resetSeatLine();

        RelationSeatLineBean bean1 = (RelationSeatLineBean) bean;

        if (bean1 != null) {
            notifyDataChanged(bean1.getSeat_lines());
        }
    }


    /**
     * Shows one line per entry, keyed by its left seat's id. Entries with no left side, with an id
     * not in the seat list, or whose slot findView maps to null are skipped. Lines are only shown
     * here, never hidden, so callers reset first as notifyDataChanged(BaseRelationBean) does.
     */
    public void notifyDataChanged(List<RelationSeatLineBean.SeatLine> beans) {
        if (beans == null || beans.isEmpty()) return;

        for (RelationSeatLineBean.SeatLine sl : beans) {
            RelationSeatLineBean.Line line = sl.getLeft();
            if (line == null) continue;
            int index = getIndexBySeatId(line.getSeat_id());

            RelationLineView relationLineView = (RelationLineView) findView(index);
            if (relationLineView != null) {
                // The view receives the whole SeatLine, not only its left side; two entries for
                // one seat both reach the same view, in list order.
                relationLineView.showSeatLineView(sl);
                relationLineView.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Hides each bound line's content and sets it GONE so it takes no layout space; null lines are
     * skipped.
     */
    public void resetSeatLine() {
        if (seatLine0 != null) {
            seatLine0.hiddenSeatLineView();
            seatLine0.setVisibility(View.GONE);
        }
        if (seatLine1 != null) {
            seatLine1.hiddenSeatLineView();
            seatLine1.setVisibility(View.GONE);
        }
        if (seatLine2 != null) {
            seatLine2.hiddenSeatLineView();
            seatLine2.setVisibility(View.GONE);
        }
        if (seatLine3 != null) {
            seatLine3.hiddenSeatLineView();
            seatLine3.setVisibility(View.GONE);
        }
        if (seatLine4 != null) {
            seatLine4.hiddenSeatLineView();
            seatLine4.setVisibility(View.GONE);
        }
        if (seatLine5 != null) {
            seatLine5.hiddenSeatLineView();
            seatLine5.setVisibility(View.GONE);
        }
        if (seatLine6 != null) {
            seatLine6.hiddenSeatLineView();
            seatLine6.setVisibility(View.GONE);
        }
    }

    /**
     * Stops animations, hides and drops each line, then empties this layout. Setting the fields to
     * null makes later attach, resetSeatLine and notifyDataChanged calls skip them. synchronized
     * stops two destory calls on one instance from interleaving.
     */
    @Override
    public synchronized void destory() {
        if (seatLine0 != null) {
            seatLine0.clearAnimation();
            seatLine0.hiddenSeatLineView();
            seatLine0.setVisibility(View.GONE);
            seatLine0 = null;
        }
        if (seatLine1 != null) {
            seatLine1.clearAnimation();
            seatLine1.hiddenSeatLineView();
            seatLine1.setVisibility(View.GONE);
            seatLine1 = null;
        }
        if (seatLine2 != null) {
            seatLine2.clearAnimation();
            seatLine2.hiddenSeatLineView();
            seatLine2.setVisibility(View.GONE);
            seatLine2 = null;
        }
        if (seatLine3 != null) {
            seatLine3.clearAnimation();
            seatLine3.hiddenSeatLineView();
            seatLine3.setVisibility(View.GONE);
            seatLine3 = null;
        }
        if (seatLine4 != null) {
            seatLine4.clearAnimation();
            seatLine4.hiddenSeatLineView();
            seatLine4.setVisibility(View.GONE);
            seatLine4 = null;
        }
        if (seatLine5 != null) {
            seatLine5.clearAnimation();
            seatLine5.hiddenSeatLineView();
            seatLine5.setVisibility(View.GONE);
            seatLine5 = null;
        }
        if (seatLine6 != null) {
            seatLine6.clearAnimation();
            seatLine6.hiddenSeatLineView();
            seatLine6.setVisibility(View.GONE);
            seatLine6 = null;
        }

        // Clearing this layout is wrapped so an exception there is printed rather than thrown to
        // the caller.
        try {
            this.clearAnimation();
            this.removeAllViews();
            LogUtils.e("SeatsLayoutRelation=====20240201=========>removeAllViews");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
