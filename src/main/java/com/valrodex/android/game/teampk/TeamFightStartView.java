/*
 * Plays a one-time team fight intro: it shows the avatars of up to eight seated users and an
 * animated image, and slides in two seat panels when that animation starts. Every constructor
 * calls initView, which inflates the layout and caches the child views. updateSeatView first calls
 * resetUI, then loads avatars from seat list indexes 2 to 9, then starts the animation. The
 * animation's callbacks decide when the panels appear and when the whole view hides. resetUI runs
 * both at the start of an update and at the end of the animation, so each run begins from hidden
 * panels and placeholder images.
 */
package com.valrodex.android.game.teampk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.valrodex.android.game.R;

import app.core.image.loader.ImageLoadCallback;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

import java.util.List;

public class TeamFightStartView extends RelativeLayout {

    /**
     * The two seat panels are hidden by resetUI and become visible only in the animation's onStart
     * callback.
     */
    private LinearLayout tpk_left_seat;
    private LinearLayout tpk_right_seat;

    private ImageView tpk_start_anim;

    /**
     * Avatar slot N shows the seat at list index N+1. For example, tpk_avatar_1 shows index 2 and
     * tpk_avatar_8 shows index 9.
     */
    private ImageView tpk_avatar_1;
    private ImageView tpk_avatar_2;
    private ImageView tpk_avatar_3;
    private ImageView tpk_avatar_4;
    private ImageView tpk_avatar_5;
    private ImageView tpk_avatar_6;
    private ImageView tpk_avatar_7;
    private ImageView tpk_avatar_8;

    public TeamFightStartView(Context context) {
        super(context);
        initView();
    }

    public TeamFightStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TeamFightStartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public TeamFightStartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }


    /**
     * Passing this as the parent attaches the inflated layout to this view, so root is this view
     * itself. An id missing from the layout leaves its field null, which is why the other methods
     * check for null.
     */
    private void initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.tpk_view_start, this);

        tpk_left_seat = root.findViewById(R.id.tpk_left_seat);
        tpk_right_seat = root.findViewById(R.id.tpk_right_seat);

        tpk_start_anim = root.findViewById(R.id.tpk_start_anim);

        tpk_avatar_1 = root.findViewById(R.id.tpk_avatar_1);
        tpk_avatar_2 = root.findViewById(R.id.tpk_avatar_2);
        tpk_avatar_3 = root.findViewById(R.id.tpk_avatar_3);
        tpk_avatar_4 = root.findViewById(R.id.tpk_avatar_4);
        tpk_avatar_5 = root.findViewById(R.id.tpk_avatar_5);
        tpk_avatar_6 = root.findViewById(R.id.tpk_avatar_6);
        tpk_avatar_7 = root.findViewById(R.id.tpk_avatar_7);
        tpk_avatar_8 = root.findViewById(R.id.tpk_avatar_8);
    }

    /**
     * Clearing each avatar to the placeholder matters because updateSeatView skips empty seats.
     * Without this reset, an empty seat would keep the avatar from a previous run.
     */
    private void resetUI(){
        if (tpk_left_seat != null){
            tpk_left_seat.setVisibility(GONE);
        }
        if (tpk_right_seat != null){
            tpk_right_seat.setVisibility(GONE);
        }
        if (tpk_avatar_1 != null){
            tpk_avatar_1.setImageResource(R.drawable.chatroom_icon_location_chart);
        }
        if (tpk_avatar_2 != null){
            tpk_avatar_2.setImageResource(R.drawable.chatroom_icon_location_chart);
        }
        if (tpk_avatar_3 != null){
            tpk_avatar_3.setImageResource(R.drawable.chatroom_icon_location_chart);
        }
        if (tpk_avatar_4 != null){
            tpk_avatar_4.setImageResource(R.drawable.chatroom_icon_location_chart);
        }
        if (tpk_avatar_5 != null){
            tpk_avatar_5.setImageResource(R.drawable.chatroom_icon_location_chart);
        }
        if (tpk_avatar_6 != null){
            tpk_avatar_6.setImageResource(R.drawable.chatroom_icon_location_chart);
        }
        if (tpk_avatar_7 != null){
            tpk_avatar_7.setImageResource(R.drawable.chatroom_icon_location_chart);
        }
        if (tpk_avatar_8 != null){
            tpk_avatar_8.setImageResource(R.drawable.chatroom_icon_location_chart);
        }
    }


    /**
     * This only hides the view. Panels and avatars are cleared by resetUI, not here.
     */
    public void destroyView(){
        setVisibility(GONE);
    }


    /**
     * Entries 0 and 1 of the list are never read. A null or empty list leaves all placeholders in
     * place, but the animation still plays. This method does not change the view's own visibility.
     * After onComplete or onFailure sets it to GONE, a caller must make it visible again before
     * the next run shows anything.
     */
    public void updateSeatView(List<Seat> allSeat) {
        resetUI();

        // Seats at index 2 to 9 fill avatars 1 to 8
        if (allSeat != null && !allSeat.isEmpty()) {
            // Each size check guarantees the index exists. For example, a list of 5 fills avatars
            // 1 to 3 from indexes 2, 3 and 4, and avatars 4 to 8 keep the placeholder.
            if (allSeat.size() > 2 && tpk_avatar_1 != null) {
                Seat seat = allSeat.get(2);
                // A seat marked isNoUser is skipped, so its slot keeps the placeholder set by
                // resetUI.
                if (!seat.isNoUser()) {
                    ImageLoader2.load(seat.getAvatar()).into(tpk_avatar_1);
                }
            }

            if (allSeat.size() > 3 && tpk_avatar_2 != null) {
                Seat seat = allSeat.get(3);
                if (!seat.isNoUser()) {
                    ImageLoader2.load(seat.getAvatar()).into(tpk_avatar_2);
                }
            }

            if (allSeat.size() > 4 && tpk_avatar_3 != null) {
                Seat seat = allSeat.get(4);
                if (!seat.isNoUser()) {
                    ImageLoader2.load(seat.getAvatar()).into(tpk_avatar_3);
                }
            }

            if (allSeat.size() > 5 && tpk_avatar_4 != null) {
                Seat seat = allSeat.get(5);
                if (!seat.isNoUser()) {
                    ImageLoader2.load(seat.getAvatar()).into(tpk_avatar_4);
                }
            }

            if (allSeat.size() > 6 && tpk_avatar_5 != null) {
                Seat seat = allSeat.get(6);
                if (!seat.isNoUser()) {
                    ImageLoader2.load(seat.getAvatar()).into(tpk_avatar_5);
                }
            }

            if (allSeat.size() > 7 && tpk_avatar_6 != null) {
                Seat seat = allSeat.get(7);
                if (!seat.isNoUser()) {
                    ImageLoader2.load(seat.getAvatar()).into(tpk_avatar_6);
                }
            }

            if (allSeat.size() > 8 && tpk_avatar_7 != null) {
                Seat seat = allSeat.get(8);
                if (!seat.isNoUser()) {
                    ImageLoader2.load(seat.getAvatar()).into(tpk_avatar_7);
                }
            }

            if (allSeat.size() > 9 && tpk_avatar_8 != null) {
                Seat seat = allSeat.get(9);
                if (!seat.isNoUser()) {
                    ImageLoader2.load(seat.getAvatar()).into(tpk_avatar_8);
                }
            }
        }

        // The animation is loaded from the app assets as an animated image, with a loop count of
        // 1.
        ImageRequestBuilder builder = ImageLoader2.load(SourceWrapper.assets("tpk_start_anim.webp")).asAnimated();
        builder.setLoopCount(1);
        builder.build().display(tpk_start_anim, new ImageLoadCallback() {
            @Override
            public void onStart(Drawable drawable) {
                super.onStart(drawable);
                if (tpk_left_seat != null) {
                    tpk_left_seat.setVisibility(VISIBLE);
                    tpk_left_seat.setAnimation(AnimationUtils.makeInAnimation(getContext(), true));
                }
                if (tpk_right_seat != null) {
                    tpk_right_seat.setVisibility(VISIBLE);
                    tpk_right_seat.setAnimation(AnimationUtils.makeInAnimation(getContext(), false));
                }
            }

            @Override
            public void onComplete(Drawable drawable) {
                super.onComplete(drawable);
                // onComplete and onFailure reach the same end state: panels hidden, placeholders
                // restored and the view GONE. A failed load therefore never leaves the panels on
                // screen.
                resetUI();
                setVisibility(GONE);
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                resetUI();
                setVisibility(GONE);
            }
        });
    }

}
