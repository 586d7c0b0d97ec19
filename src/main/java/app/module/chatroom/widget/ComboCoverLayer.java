package app.module.chatroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.evmebex.chatroom.widgets.SeatsComboCoverAnimView;

import java.util.ArrayList;
import java.util.List;

import app.core.chatroom.seat.SeatClickListeners;

/**
 * A layer over the room's seats with one cover view on each seat avatar (here the gift combo
 * view). attach places the covers over the seats of the layout.
 */
public class ComboCoverLayer extends FrameLayout {
    private final List<View> covers = new ArrayList<>();

    public ComboCoverLayer(Context context) {
        super(context);
    }

    public ComboCoverLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComboCoverLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The cover put on one seat. */
    protected View createCover(Context context) {
        return new SeatsComboCoverAnimView(context);
    }

    public void attach(SeatClickListeners seats) {
        if (seats == null) {
            return;
        }
        List<int[]> positions = seats.getItemPositions();
        int count = Math.max(seats.getCount(), positions == null ? 0 : positions.size());
        while (covers.size() < count) {
            View cover = createCover(getContext());
            addView(cover, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            covers.add(cover);
        }
        int[] origin = new int[2];
        getLocationOnScreen(origin);
        for (int i = 0; i < covers.size() && positions != null && i < positions.size(); i++) {
            int[] p = positions.get(i);
            covers.get(i).setX(p[0] - origin[0]);
            covers.get(i).setY(p[1] - origin[1]);
        }
    }

    /** The cover on seat position, or null. */
    public View findView(int position) {
        return position >= 0 && position < covers.size() ? covers.get(position) : null;
    }

    public View findComboView(int position) {
        return position >= 0 && position < covers.size() ? covers.get(position) : null;
    }

    public void destory() {
        removeAllViews();
        covers.clear();
    }
}
