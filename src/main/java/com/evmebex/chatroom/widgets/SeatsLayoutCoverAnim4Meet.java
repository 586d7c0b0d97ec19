/*
 * Plays one effect over a meet room's seat grid. flyHeart reads the seat centres from the seat
 * listener, turns them into this layer's coordinates and animates a heart from one centre to
 * another. Each constructor runs init to inflate the heart; until then heartView is null and
 * flyHeart does nothing. The base class's gap-type lookups return no view here.
 */
package com.evmebex.chatroom.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.evmebex.chatroom.R;

import java.util.ArrayList;

import app.core.chatroom.seat.SeatClickListeners;

/**
 * The layer over a meet room's seats on which a heart flies from the guest who published a
 * choice to the guest chosen.
 */
public class SeatsLayoutCoverAnim4Meet extends SeatsLayoutCoverAnim {

    private static final long FLY_MS = 900L;

    private ImageView heartView;

    public SeatsLayoutCoverAnim4Meet(Context context) {
        super(context);
        init();
    }

    public SeatsLayoutCoverAnim4Meet(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeatsLayoutCoverAnim4Meet(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void init() {
        // Inflates into this view itself (attachToRoot true), so the heart becomes a child of the
        // layer and findViewById can reach it.
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seats_layout_cover_anim_4_meet, this, true);
        heartView = findViewById(R.id.iv_meet_fly_heart);
    }

    @Override
    public View findView(int gapType) {
        return null;
    }

    @Override
    public View findComboView(int gapType) {
        return null;
    }

    /** Flies the heart from the seat at {@code fromIndex} to the seat at {@code toIndex}. */
    public void flyHeart(SeatClickListeners seats, int fromIndex, int toIndex) {
        if (seats == null || heartView == null) {
            return;
        }
        ArrayList<int[]> centers = seats.getItemCenterPositions();
        // Indices at or past the list's end are dropped: with three centres, toIndex 3 returns
        // before anything moves.
        if (centers == null || fromIndex >= centers.size() || toIndex >= centers.size()) {
            return;
        }
        int[] self = new int[2];
        // The centres are treated as screen positions, so subtracting this layer's own screen
        // position gives offsets inside the layer.
        getLocationOnScreen(self);
        // Half the heart's layout width is used on both axes so that the heart's centre, not its
        // corner, moves onto a seat. For example, a centre at (300, 500) with the layer at (0,
        // 200) and a 60 px heart gives a start of (270, 270).
        float half = heartView.getLayoutParams().width / 2f;
        float fromX = centers.get(fromIndex)[0] - self[0] - half;
        float fromY = centers.get(fromIndex)[1] - self[1] - half;
        float toX = centers.get(toIndex)[0] - self[0] - half;
        float toY = centers.get(toIndex)[1] - self[1] - half;
        heartView.setVisibility(VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(heartView, TRANSLATION_X, fromX, toX),
                ObjectAnimator.ofFloat(heartView, TRANSLATION_Y, fromY, toY),
                ObjectAnimator.ofFloat(heartView, SCALE_X, 0.6f, 1.2f),
                ObjectAnimator.ofFloat(heartView, SCALE_Y, 0.6f, 1.2f));
        set.setDuration(FLY_MS);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the heart when the flight ends. Its last translation and 1.2 scale stay
                // until the next call's start values overwrite them.
                heartView.setVisibility(INVISIBLE);
            }
        });
        set.start();
    }
}
