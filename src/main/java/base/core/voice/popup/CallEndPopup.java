/*
 * Builds its layout in code: a full-width column with two white text lines and a close text, on a
 * nearly opaque dark background. Every dismiss reaches the close listener through the dismiss
 * listener, whether it comes from the close tap or from anywhere else. Channel and role are only
 * kept for their getters.
 */
package base.core.voice.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmebex.greendao.model.UserInfoBean;

import base.core.voice.manager.CallClockManager;

/**
 * Shown over the call screen when a call that connected has ended: with whom, how long it lasted, and
 * a close button (closing tells the screen, which then closes).
 */
public class CallEndPopup extends PopupWindow {

    public interface OnCloseListener {
        void onClose();
    }

    private final Activity activity;
    private final String channel;
    private final int callRole;
    private OnCloseListener onCloseListener;

    public CallEndPopup(Activity activity, String channel, UserInfoBean target, int callRole, long duration) {
        super(activity);
        this.activity = activity;
        this.channel = channel;
        this.callRole = callRole;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(48, 48, 48, 48);
        // A missing user, or a missing name, leaves the name empty.
        root.addView(text(activity, "与 " + (target == null || target.getUsername() == null ? "" : target.getUsername()) + " 的通话已结束", 18));
        // A negative duration shows as 00:00; 125 seconds shows as "02:05".
        root.addView(text(activity, "通话时长 " + CallClockManager.format(Math.max(0, duration)), 14));
        TextView close = text(activity, "关闭", 16);
        close.setId(android.R.id.closeButton);
        close.setPadding(24, 32, 24, 8);
        // The tap only dismisses; the dismiss listener below is what tells the screen.
        close.setOnClickListener(v -> dismiss());
        root.addView(close);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Alpha 0xEE is about 93% opaque.
        setBackgroundDrawable(new ColorDrawable(0xEE222222));
        setOnDismissListener(() -> {
            if (onCloseListener != null) onCloseListener.onClose();
        });
    }

    private static TextView text(Activity a, String s, int sp) {
        TextView tv = new TextView(a);
        tv.setText(s);
        tv.setTextSize(sp);
        tv.setTextColor(Color.WHITE);
        return tv;
    }

    public String getChannel() {
        return channel;
    }

    public int getCallRole() {
        return callRole;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.onCloseListener = listener;
    }

    public void showPopup() {
        // Nothing is shown over a finishing activity, whose window is going away.
        if (activity.isFinishing()) return;
        View anchor = activity.getWindow().getDecorView();
        // Anchored to the decor view and placed at the bottom of the screen.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
