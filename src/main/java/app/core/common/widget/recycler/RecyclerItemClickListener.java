/*
 * Reports item taps from inside RecyclerView's intercept hook: a gesture detector decides whether
 * an event ends a single tap, and only then is the child under the finger turned into an adapter
 * position and passed to the listener.
 */
package app.core.common.widget.recycler;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns single taps on a RecyclerView's items into item clicks, as an AdapterView's listener
 * hears them (no AdapterView: parent is null; id is the adapter's item id).
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private final AdapterView.OnItemClickListener listener;
    private final GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, AdapterView.OnItemClickListener listener) {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here makes the detector's onTouchEvent report true only for the
                // up event that ends a single tap, which is the one event that fires a click.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // Because the checks short-circuit, the detector only receives events that land on a child
        // while a listener is set.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            int position = rv.getChildAdapterPosition(child);
            // A child whose adapter position is not known yet gives no click, and the event goes
            // on to the list as usual.
            if (position != RecyclerView.NO_POSITION) {
                long id = rv.getAdapter() == null ? position : rv.getAdapter().getItemId(position);
                listener.onItemClick(null, child, position, id);
                // Returning true intercepts the stream, so the item views get a cancel instead of
                // this up event and their own click handlers do not fire as well.
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
