/*
 * Floats short text views up from the bottom centre of this frame and fades them out. addLikes
 * staggers a batch through addLike. addLike and addFavor build a text view and hand it to floatUp,
 * which adds, animates and then removes it.
 */
package com.evmebex.chatroom.game.drawsomething.likeview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * The likes of the "draw and guess" answer panel: each like's text and each favour (a heart) float
 * up from the bottom of the view and fade out.
 */
public class GameLikeView extends FrameLayout {
    private static final long FLOAT_MS = 1500;
    private final Random random = new Random();

    public GameLikeView(Context context) {
        this(context, null);
    }

    public GameLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    public void addLikes(String[] likes) {
        if (likes == null) {
            return;
        }
        for (int i = 0; i < likes.length; i++) {
            final String like = likes[i];
            // Each like starts 200 ms after the previous one, so the third (i = 2) starts 400 ms
            // after the call; like is held in a final local because the posted lambda runs later.
            postDelayed(() -> addLike(like), i * 200L);
        }
    }

    public void addLike(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(12);
        floatUp(view);
    }

    public void addFavor() {
        TextView heart = new TextView(getContext());
        heart.setText("\u2764");
        heart.setTextColor(Color.parseColor("#FFFF5A7A"));
        heart.setTextSize(20);
        floatUp(heart);
    }

    private void floatUp(View view) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(view, lp);
        // Rises by the frame's height, or by 120 dp when it has not been laid out yet (height 0);
        // at density 2 that is 240 px.
        float rise = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().density * 120;
        // nextFloat() - 0.5 lies in [-0.5, 0.5), so the sideways drift stays within ±20 dp.
        float drift = (random.nextFloat() - 0.5f) * getResources().getDisplayMetrics().density * 40;
        // Removing the view in the end action keeps finished likes from piling up as children.
        view.animate().translationY(-rise).translationX(drift).alpha(0f).setDuration(FLOAT_MS)
                .withEndAction(() -> removeView(view)).start();
    }
}
