/*
 * Shows the "left VS right" opening banner of a room PK for two seconds, then hides it and tells a
 * listener once. initData fills in the text and starts the timer. When the timer runs out, finish
 * hides the view and runs the callback that setAnimationStop stored. Detaching the view cancels
 * any pending finish.
 */
package com.valrodex.android.game.pk.ting;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.pk.RoomPKInfo;

/**
 * The PK opening banner ("left VS right"). It shows for a short while after initData; when it
 * goes away it hides itself and runs the stop callback (the room then shows the PK progress).
 */
public class ChatRoomPkStart extends RelativeLayout {
    /**
     * How long the banner stays up after each initData call before finish runs.
     */
    private static final long SHOW_MILLIS = 2000L;

    public interface AnimationStop {
        void onStop();
    }

    private final TextView title;
    private AnimationStop stop;
    /**
     * One Runnable instance is kept so that removeCallbacks can find and cancel the exact one that
     * postDelayed queued.
     */
    private final Runnable finish = this::finish;

    public ChatRoomPkStart(Context context) {
        this(context, null);
    }

    public ChatRoomPkStart(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(16);
        title.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(title, lp);
    }

    public void initData(RoomPKInfo info) {
        // A missing info or missing side leaves that name empty, so a null info shows just "  VS
        // ".
        String left = info != null && info.getLeft() != null ? info.getLeft().getRoom_name() : "";
        String right = info != null && info.getRight() != null ? info.getRight().getRoom_name() : "";
        title.setText(left + "  VS  " + right);
        // Drops any earlier pending finish so that a second initData restarts the two seconds
        // instead of queueing two finishes.
        removeCallbacks(finish);
        postDelayed(finish, SHOW_MILLIS);
    }

    public void setAnimationStop(AnimationStop stop) {
        this.stop = stop;
    }

    private void finish() {
        setVisibility(GONE);
        // The callback is cleared before it is run, so each setAnimationStop fires at most once;
        // later timers only hide the view.
        AnimationStop callback = stop;
        stop = null;
        if (callback != null) {
            callback.onStop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, a finish still queued could run the callback after the view has left the
        // window.
        removeCallbacks(finish);
        super.onDetachedFromWindow();
    }
}
