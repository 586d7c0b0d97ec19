/*
 * Places relation-line views over a seat layout. Call attach first to supply the seat layout;
 * without it, lines are shown but never moved. notifyDataChanged grows a pool of line views to the
 * line count, hides the surplus ones and centres each active view between its two seats' avatar
 * centres. destory empties the pool and drops the layout.
 */
package app.core.chatroom.seat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.evmebex.android.relation.RelationSeatLineBean;
import com.evmebex.chatroom.relationship.RelationLineView;

import app.core.chatroom.manager.ChatRoomManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The layer over a room's seats that shows the relation line of each seat pair: a line joins the
 * seats it names (left and right, by seat id) and is drawn halfway between their avatars.
 */
public class SeatLineLayer extends FrameLayout {
    /**
     * Gives the avatar centre positions; it is null until attach and after destory.
     */
    private SeatClickListeners seats;
    /**
     * Reused across updates: view i shows line i of the latest data, and the pool never shrinks.
     */
    private final List<RelationLineView> lines = new ArrayList<>();

    public SeatLineLayer(Context context) {
        super(context);
    }

    public SeatLineLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatLineLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void attach(SeatClickListeners seats) {
        this.seats = seats;
    }

    public void notifyDataChanged(RelationSeatLineBean data) {
        List<RelationSeatLineBean.SeatLine> seatLines = data == null ? null : data.getSeat_lines();
        int count = seatLines == null ? 0 : seatLines.size();
        // Views are added only when more lines arrive than before. Going from 3 lines to 1 keeps
        // all 3 views and hides the last two.
        while (lines.size() < count) {
            RelationLineView view = new RelationLineView(getContext());
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            lines.add(view);
        }
        List<int[]> centers = seats == null ? null : seats.getItemCenterPositions();
        int[] origin = new int[2];
        // The centres are in screen coordinates, so the layer's own screen origin is subtracted to
        // place views in local coordinates.
        getLocationOnScreen(origin);
        for (int i = 0; i < lines.size(); i++) {
            RelationLineView view = lines.get(i);
            if (i >= count) {
                view.hiddenSeatLineView();
                continue;
            }
            RelationSeatLineBean.SeatLine line = seatLines.get(i);
            view.showSeatLineView(line);
            int left = seatIndex(line.getLeft());
            int right = seatIndex(line.getRight());
            // An unknown seat id (-1) or an index past the centre list leaves the view where it
            // was.
            if (centers != null && left >= 0 && right >= 0 && left < centers.size() && right < centers.size()) {
                int[] a = centers.get(left);
                int[] b = centers.get(right);
                // The midpoint minus half the view's size centres the view. Centres x 100 and 300,
                // origin x 0 and a 40-wide view give x = 200 - 0 - 20 = 180.
                view.setX((a[0] + b[0]) / 2f - origin[0] - view.getWidth() / 2f);
                view.setY((a[1] + b[1]) / 2f - origin[1] - view.getHeight() / 2f);
            }
        }
        // With no lines the whole layer hides.
        setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /** The place of the line's seat among the room's seats, -1 when the room has no such seat. */
    private static int seatIndex(RelationSeatLineBean.Line end) {
        ChatRoomManager manager = ChatRoomManager.getInstance();
        return end == null ? -1 : manager.getSeatIndex(manager.findSeat(end.getSeat_id()));
    }

    public void destory() {
        removeAllViews();
        lines.clear();
        seats = null;
    }
}
