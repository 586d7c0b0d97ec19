/*
 * Binds two users into an inflated layout and plays one AnimatorSet over the whole view: alpha and
 * scale rise together, then after a pause alpha falls back to 0. The view starts GONE and is GONE
 * again when the set ends; the running field holds the current set so a new play cancels the
 * previous one. The end listener calls exactly one AnimCallback method, chosen by the lover flag,
 * and none if the set was cancelled or no callback was given.
 */
package com.evmebex.chatroom.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.chatroom.R;

import app.common.image.loader.ImageLoader2;

/**
 * The "appointment made" scene of a date room: the two lovers' avatars and names joined by a
 * heart. It pops in, stays a moment and fades out; then the callback learns whether the lovers
 * (who move to their own room) or a watcher saw it.
 */
public class AppointmentAnimSuccessView extends RelativeLayout {

    /** Told when the scene has ended, for a lover or for a watcher. */
    public interface AnimCallback {
        void onLoverAnimEnd();

        void onWatcherAnimEnd();
    }

    /**
     * Timeline: 500ms pop, 1500ms hold as the fade's start delay, 500ms fade, so an uncancelled
     * scene ends 2500ms after it starts.
     */
    private static final long POP_MS = 500L;
    private static final long HOLD_MS = 1500L;
    private static final long FADE_MS = 500L;

    private ImageView leftAvatar;
    private ImageView rightAvatar;
    private TextView leftName;
    private TextView rightName;
    private AnimatorSet running;

    public AppointmentAnimSuccessView(Context context) {
        super(context);
        init(context);
    }

    public AppointmentAnimSuccessView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppointmentAnimSuccessView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.chatroom_view_appointment_success, this, true);
        leftAvatar = findViewById(R.id.iv_appointment_left_avatar);
        rightAvatar = findViewById(R.id.iv_appointment_right_avatar);
        leftName = findViewById(R.id.tv_appointment_left_name);
        rightName = findViewById(R.id.tv_appointment_right_name);
        // Hidden until playAppointmentSuccessAnim makes it visible.
        setVisibility(GONE);
    }

    public void setUserData(ChatRoomUserEntity left, ChatRoomUserEntity right) {
        bindUser(left, leftAvatar, leftName);
        bindUser(right, rightAvatar, rightName);
    }

    private void bindUser(ChatRoomUserEntity user, ImageView avatar, TextView name) {
        // A null user leaves that side's previous avatar and name in place.
        if (user == null) {
            return;
        }
        name.setText(user.getNickName());
        ImageLoader2.load(user.getAvatar()).circle().into(avatar);
    }

    /** Plays the scene; {@code lover} tells which end the callback gets. */
    public void playAppointmentSuccessAnim(boolean lover, AnimCallback callback) {
        if (running != null) {
            // Cancelling runs the old set's end listener at once, which sets GONE and alpha 1; the
            // VISIBLE and alpha 0 below must come after it or they would be undone.
            running.cancel();
        }
        setVisibility(VISIBLE);
        setAlpha(0f);
        AnimatorSet pop = new AnimatorSet();
        pop.playTogether(ObjectAnimator.ofFloat(this, ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(this, SCALE_X, 0.6f, 1f),
                ObjectAnimator.ofFloat(this, SCALE_Y, 0.6f, 1f));
        pop.setDuration(POP_MS);
        ObjectAnimator fade = ObjectAnimator.ofFloat(this, ALPHA, 1f, 0f);
        fade.setStartDelay(HOLD_MS);
        fade.setDuration(FADE_MS);
        AnimatorSet scene = new AnimatorSet();
        scene.playSequentially(pop, fade);
        scene.addListener(new AnimatorListenerAdapter() {
            // One flag per play, so cancelling an old scene cannot silence the callback of the new
            // one.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                running = null;
                setVisibility(GONE);
                // Alpha goes back to 1 so the view is not left transparent for anything else that
                // shows it.
                setAlpha(1f);
                if (cancelled || callback == null) {
                    return;
                }
                if (lover) {
                    callback.onLoverAnimEnd();
                } else {
                    callback.onWatcherAnimEnd();
                }
            }
        });
        running = scene;
        scene.start();
    }
}
