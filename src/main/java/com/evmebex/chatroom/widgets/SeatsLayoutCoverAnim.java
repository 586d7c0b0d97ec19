package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import app.core.chatroom.seat.SeatClickListeners;

/**
 * A layer drawn over a room's seat layout for animations that leave the seats (seat moves,
 * flying hearts): {@link #attach} reads where the seats are, subclasses place their views there
 * ({@code offset} is subtracted from every y, the layer's own distance from the screen top).
 */
public abstract class SeatsLayoutCoverAnim extends RelativeLayout {

    /** Told when the layer's animations have all ended. */
    public interface CoverAnimCallback {
        void onFinish();
    }

    public View seat0;
    public View seat1;
    public View seat2;
    public View seat3;
    public View seat4;
    public View seat5;

    /** Screen positions of the seats read by the last {@link #attach}. */
    public ArrayList<int[]> positions = null;
    public int offset = 0;

    public SeatsLayoutCoverAnim(Context context) {
        super(context);
    }

    public SeatsLayoutCoverAnim(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatsLayoutCoverAnim(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeatsLayoutCoverAnim(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** Inflates the layer's views; the subclasses' constructors call it. */
    public abstract void init();

    /** The layer's view for a seat, or null. */
    public abstract View findView(int gapType);

    /** The layer's gift-combo view for a seat, or null (layers without combo views). */
    public View findComboView(int gapType) {
        return null;
    }

    /** Reads the seats' screen positions from the seat layout. */
    public void attach(SeatClickListeners seatListener) {
        if (seatListener == null) {
            return;
        }
        positions = seatListener.getItemPositions();
    }

    public boolean isAttached() {
        return positions != null && !positions.isEmpty();
    }

    /** Stops the layer's animations and forgets the seat positions. */
    public synchronized void destory() {
        View[] seats = {seat0, seat1, seat2, seat3, seat4, seat5};
        for (View seat : seats) {
            if (seat != null) {
                seat.clearAnimation();
            }
        }
        seat0 = seat1 = seat2 = seat3 = seat4 = seat5 = null;
        if (positions != null) {
            positions.clear();
            positions = null;
        }
    }
}
