/*
 * A popup whose content is a padded white TextView on translucent black, sized to wrap its text.
 * Tapping the text dismisses it, and showOver places it near the top of the anchor's window.
 */
package app.common.voice.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A short tip shown over the free-call screen (dark bubble, white text); a tap closes it.
 */
public class TipsPopupWindow extends PopupWindow {

    public TipsPopupWindow(Context context, CharSequence text) {
        super(context);
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setPadding(32, 20, 32, 20);
        tv.setOnClickListener(v -> dismiss());
        setContentView(tv);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background is set so that, with outside touch on, a tap outside the bubble also
        // closes it.
        setBackgroundDrawable(new ColorDrawable(0xCC000000));
        setOutsideTouchable(true);
    }

    public void showOver(View anchor) {
        // An anchor without a window token is not attached yet, so nothing is shown.
        if (anchor != null && anchor.getWindowToken() != null) {
            showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 200);
        }
    }
}
