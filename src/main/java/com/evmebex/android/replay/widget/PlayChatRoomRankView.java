/*
 * Lays out three equal-width columns, each an avatar head over a label, and reports a column's
 * index (0, 1 or 2, in the order added) on tap. The CP head runs a repeating pulse animation. It
 * starts on the first initTopUserAvatar; the host pauses and resumes it. On detach it is
 * cancelled, and on reattach it starts again if it was running.
 */
package com.evmebex.android.replay.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.ChatRoomHomeTopCp;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.play.R;

import java.util.List;

/**
 * The room home's rank strip: the top avatars of the contribution list (index 0), of the charm list
 * (1) and the top CP pair (2), each with its name; a tap on one hands its index to the listener. The
 * CP pair breathes while the screen shows.
 */
public class PlayChatRoomRankView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    private final PlayChatRoomOverlapHead contributionHead;
    private final PlayChatRoomOverlapHead charmHead;
    private final PlayChatRoomCpHead cpHead;
    private final ObjectAnimator breath;
    private OnItemClickListener listener;
    /**
     * Whether the pulse was running at detach, so onAttachedToWindow can start it again.
     */
    private boolean breathOnAttach;

    public PlayChatRoomRankView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        contributionHead = new PlayChatRoomOverlapHead(context, null);
        charmHead = new PlayChatRoomOverlapHead(context, null);
        cpHead = new PlayChatRoomCpHead(context, null);
        addItem(0, contributionHead, R.string.play_rank_contribution);
        addItem(1, charmHead, R.string.play_rank_charm);
        addItem(2, cpHead, R.string.play_rank_cp);
        // Scales 1 → 1.08 → 1 on both axes, so each cycle ends at normal size and the repeats join
        // without a jump.
        breath = ObjectAnimator.ofPropertyValuesHolder(cpHead, PropertyValuesHolder.ofFloat("scaleX", 1f, 1.08f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.08f, 1f));
        breath.setDuration(1500);
        // Runs until it is paused or cancelled.
        breath.setRepeatCount(ValueAnimator.INFINITE);
    }

    /**
     * Width 0 with weight 1 gives each of the three columns a third of the width; index is
     * captured for the click.
     */
    private void addItem(int index, android.view.View head, int name) {
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.addView(head);
        TextView label = new TextView(getContext());
        label.setText(name);
        item.addView(label);
        item.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(index);
            }
        });
        addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows up to three avatars of each list and the CP pair (lists or pair may be null). */
    public void initTopUserAvatar(List<ChatRoomUserEntity> topUsers, List<ChatRoomUserEntity> guards, ChatRoomHomeTopCp topCp) {
        showHeads(contributionHead, topUsers);
        showHeads(charmHead, guards);
        // A null pair sets both CP heads to an empty string.
        cpHead.setHeadImage(0, topCp == null ? "" : topCp.getLeft());
        cpHead.setHeadImage(1, topCp == null ? "" : topCp.getRight());
        // The guard keeps later data updates from restarting the pulse from its beginning.
        if (!breath.isStarted()) {
            breath.start();
        }
    }

    private static void showHeads(PlayChatRoomOverlapHead head, List<ChatRoomUserEntity> users) {
        // All three slots are set on each call; with two users, slots 0 and 1 get avatars and slot
        // 2 gets null.
        for (int i = 0; i < 3; i++) {
            head.setHeadImageNone(i, users != null && i < users.size() ? users.get(i).getAvatar() : null);
        }
    }

    public void pauseAnim() {
        // A paused animator still counts as started, so restartAnim can resume it.
        breath.pause();
    }

    public void restartAnim() {
        // Does nothing before the first initTopUserAvatar or after a detach has cancelled the
        // animator.
        if (breath.isStarted()) {
            breath.resume();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (breathOnAttach) {
            // The flag is cleared so a later attach does not start the pulse without a fresh
            // detach.
            breathOnAttach = false;
            breath.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Read before cancel, which ends the started state. A paused pulse also counts, so after
        // reattach it plays again from the start.
        breathOnAttach = breath.isStarted();
        breath.cancel();
        super.onDetachedFromWindow();
    }
}
