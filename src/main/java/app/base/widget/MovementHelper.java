/*
 * Sends a tap that lifts on a ClickableDrawableSpan to that span's onClick, and hands every other
 * touch to LinkMovementMethod for links and scrolling. One shared instance serves all text views.
 */
package app.base.widget;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Lets a text's links and tappable pictures (ClickableDrawableSpan) take taps.
 */
public final class MovementHelper extends LinkMovementMethod {
    private static final MovementHelper INSTANCE = new MovementHelper();

    public static MovementHelper getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Only the lift is checked, so down and move events still reach the link handling below.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Layout layout = widget.getLayout();
            if (layout != null) {
                // Turns the touch into layout coordinates by subtracting the padding and adding
                // the scroll offset.
                int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
                // the picture under the finger: the one of the touched line whose width holds x
                int line = layout.getLineForVertical(y);
                int lineEnd = layout.getLineEnd(line);
                for (ClickableDrawableSpan span : buffer.getSpans(layout.getLineStart(line), lineEnd, ClickableDrawableSpan.class)) {
                    int end = buffer.getSpanEnd(span);
                    float left = layout.getPrimaryHorizontal(buffer.getSpanStart(span));
                    // A span that reaches the line's end counts up to the line's right edge.
                    float right = end >= lineEnd ? layout.getLineRight(line) : layout.getPrimaryHorizontal(end);
                    // Half-open range, so a touch exactly on the boundary between two adjacent
                    // pictures picks the right-hand one.
                    if (x >= left && x < right) {
                        span.onClick(widget);
                        // Returning here skips the super call, so the tap does not also fire a
                        // link at the same spot.
                        return true;
                    }
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
