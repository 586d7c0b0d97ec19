/*
 * Overlays a number image above each seat of a SeatLayout and pops it when a count is shown.
 * attach copies the seat centre positions and creates one NumberToImageView per seat, keyed by
 * seat index in numberViews. getNumberView places a seat's view over that seat's centre.
 * showNumber sizes and reveals the number and starts a short scale animation unless one is already
 * running for that seat; a posted runnable then hides the view after 2500 ms and tells the
 * listener. destory cancels running animations, clears the maps and positions, and removes every
 * child view.
 */
package com.evmebex.chatroom.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.chatroom.R;
import com.evmebex.widgets.NumberToImageView;

import app.module.chatroom.seat.SeatView;
import app.module.chatroom.seat.SeatLayout;
import app.core.chatroom.manager.ChatRoomManager;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FixedSeatViewCover extends FrameLayout {

    /**
     * Called each time a number view is hidden by its delayed reset, after the view has been set
     * to GONE.
     */
    public interface ItemResetListener {
        void onFixedSeatViewCoverNumberToImageViewItemReset(NumberToImageView itemView);
    }

    /**
     * Seat centre coordinates as {x, y}, where index i belongs to seat i; filled by attach and
     * emptied by destory.
     */
    public ArrayList<int[]> positions;
    /**
     * Digit images read when the view is constructed; if this array is empty, new number views are
     * left without digit images.
     */
    private int[] numberImaegeResIds = ResUtil.getResArray(R.array.number_images);
    /**
     * Maps seat index to its current pop animation. It stays null until the first playNumber and
     * is set back to null by destory, and showNumber checks for that null.
     */
    private ConcurrentHashMap<Integer, AnimatorSet> animatorSets;
    /**
     * Maps seat index to its number view; views are created lazily and are never replaced once
     * stored.
     */
    public ConcurrentHashMap<Integer, NumberToImageView> numberViews;
    private ItemResetListener listener;

    /**
     * Runs from the runnable posted in playNumberOut, so the listener hears about each hide,
     * including views that were already GONE.
     */
    private void resetNumberView(NumberToImageView itemView) {
        if (itemView.getVisibility() != GONE)
            itemView.setVisibility(GONE);
        if (listener != null)
            listener.onFixedSeatViewCoverNumberToImageViewItemReset(itemView);
    }

    /**
     * Only fills missing indices 0..size-1, so calling attach again does not add duplicate child
     * views.
     */
    private void create(int size) {
        if (numberViews == null) {
            numberViews = new ConcurrentHashMap<>(10);
        }
        for (int i = 0; i < size; i++) {
            NumberToImageView numberView = numberViews.get(i);
            if (numberView == null) {
                numberView = createNumberView();
                numberViews.put(i, numberView);
            }
        }
    }

    private NumberToImageView createNumberView() {
        NumberToImageView numberView = new NumberToImageView(getContext());
        // Each view is a fixed 75dp wide so getNumberView can centre it with setX using half of
        // that width; the gravity matters only until setX/setY are applied.
        LayoutParams lp = new LayoutParams(DensityUtil.dip2px(75), LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        numberView.setLayoutParams(lp);
        addView(numberView);
        setNumberToImageView(numberView);
        return numberView;
    }

    private synchronized void playNumber(final int editPosition, final NumberToImageView itemView) {
        if (itemView == null) return;
        Object numberViewRunnableTag = itemView.getTag(R.id.fixedSeatViewNumberRunnable);
        if (numberViewRunnableTag != null) {
            if (numberViewRunnableTag instanceof Runnable) {
                itemView.removeCallbacks((Runnable) numberViewRunnableTag);
            }
        }
        // Both scale keyframes go 1 → 1.5 → 1.2 → 1.3 → 1 over 500 ms. The constant alpha animator
        // lasts 1000 ms only to keep the set running for one second, and during that second
        // showNumber will not restart the pop for this seat.
        ObjectAnimator ss = ObjectAnimator.ofFloat(itemView, "scaleX", 1, 1.5f, 1.2f, 1.3f, 1);
        ss.setInterpolator(new DecelerateInterpolator());
        ss.setDuration(500);
        ObjectAnimator sy = ObjectAnimator.ofFloat(itemView, "scaleY", 1, 1.5f, 1.2f, 1.3f, 1);
        sy.setInterpolator(new DecelerateInterpolator());
        sy.setDuration(500);
        ObjectAnimator ao = ObjectAnimator.ofFloat(itemView, "alpha", 1, 1);
        ao.setInterpolator(new LinearInterpolator());
        ao.setDuration(1000);
        AnimatorSet itemAnimatorSet = new AnimatorSet();
        itemAnimatorSet.playTogether(ss, sy, ao);
        itemAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The reset runnable may have set the view to GONE, so each play makes it visible
                // again.
                itemView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // Removing the entry on cancel or end lets the next showNumber for this seat
                // replay the pop.
                animatorSets.remove(editPosition);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animatorSets.remove(editPosition);
            }
        });
        itemAnimatorSet.start();
        // 延时隐藏数字
        playNumberOut(itemView);
        // The map is created lazily here, and the set is stored after start so that showNumber can
        // see it as started or running.
        if (animatorSets == null) animatorSets = new ConcurrentHashMap<>(10);
        animatorSets.put(editPosition, itemAnimatorSet);
    }

    /**
     * Any pending hide is removed, and the new runnable is stored as a view tag so a later call
     * can cancel it; the view therefore hides 2500 ms after the most recent play.
     */
    private synchronized void playNumberOut(final NumberToImageView itemView) {
        if (itemView == null) return;
        Object numberViewRunnableTag = itemView.getTag(R.id.fixedSeatViewNumberRunnable);
        if (numberViewRunnableTag != null) {
            if (numberViewRunnableTag instanceof Runnable) {
                itemView.removeCallbacks((Runnable) numberViewRunnableTag);
            }
        }
        Runnable runnable = () -> resetNumberView(itemView);
        itemView.setTag(R.id.fixedSeatViewNumberRunnable, runnable);
        itemView.postDelayed(runnable, 2500);
    }

    private void setNumberToImageView(NumberToImageView fromView) {
        if (fromView == null) return;
        // Digits are drawn 17dp high, aligned to the bottom centre, with a maximum of 999999.
        if (this.numberImaegeResIds != null && numberImaegeResIds.length > 0) {
            fromView.setGravity(Gravity.CENTER | Gravity.BOTTOM);
            fromView.setNumberImageResIds(DensityUtil.dp2px(17), numberImaegeResIds);
            fromView.setMax(999999);
        }
    }

    public FixedSeatViewCover(Context context) {
        super(context);
        init();
    }

    public FixedSeatViewCover(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FixedSeatViewCover(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FixedSeatViewCover(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init() {
    }

    public void attach(SeatLayout seatLayout) {
        if (seatLayout == null) return;
        // Positions are reread only while isAttached is false, so once valid centres are captured,
        // later attach calls keep that snapshot. With no positions, no views are created.
        if (!isAttached()) this.positions = seatLayout.getItemCenterPositions();
        if (this.positions == null || this.positions.isEmpty()) return;
        create(this.positions.size());
    }

    public NumberToImageView getNumberView(int editPosition) {
        if (numberViews == null) numberViews = new ConcurrentHashMap<>(10);
        return numberViews.get(editPosition);
    }

    public NumberToImageView getNumberView(SeatLayout seatLayout, int editPosition) {
        if (seatLayout == null) return null;
        SeatView selectedView = seatLayout.findView(editPosition);
        if (selectedView == null) return null;
        return getNumberView(selectedView, editPosition);
    }

    /**
     * Creates the view even when the index is outside positions, but repositions it only when both
     * a centre and a seat holder exist. X is the centre minus half the 75dp width: at density 2, a
     * centre x of 300 gives 300 − 75 = 225. Y is the centre y plus half the seat height minus a
     * padding of 60dp, or 40dp for room types 3, 9 and 8, or 0 in nest mode: a centre y of 400, a
     * seat height of 200 and padding 120 give 380.
     */
    public NumberToImageView getNumberView(SeatView seatHolder, int editPosition) {
        if (this.positions == null) return null;
        int[] selectedPositionXY = null;
        if (this.positions.size() > editPosition && editPosition >= 0) {
            selectedPositionXY = this.positions.get(editPosition);
        }
        if (numberViews == null) numberViews = new ConcurrentHashMap<>(10);
        NumberToImageView numberView = numberViews.get(editPosition);
        if (numberView == null) {
            numberView = createNumberView();
            numberViews.put(editPosition, numberView);
        }
        if (selectedPositionXY != null && seatHolder != null) {
            int[] sizeXY = seatHolder.getSize();
            numberView.setX(selectedPositionXY[0] - DensityUtil.dip2px(75) / 2);
            int padding = DensityUtil.dip2px(60);
            if (ChatRoomManager.getInstance().getRoomType() == 3
                    || ChatRoomManager.getInstance().getRoomType() == 9
                    || ChatRoomManager.getInstance().getRoomType() == 8) {
                padding = DensityUtil.dip2px(40);
            } else if (ChatRoomManager.getInstance().isNestMode()) {
                padding = 0;
            }
            numberView.setY(selectedPositionXY[1] + (sizeXY[1] / 2) - padding);
        }
        return numberView;
    }

    /**
     * Looks up and positions the seat's view, then delegates; a missing seat gives a null view,
     * and the overload below ignores it.
     */
    public synchronized void showNumber(SeatLayout seatLayout, int editPosition, long num) {
        NumberToImageView number = getNumberView(seatLayout, editPosition);
        showNumber(number, editPosition, num);
    }

    /**
     * In nest mode only counts below 1 are hidden, while in other modes 1 is hidden too, so a
     * count of 1 shows only in nest mode. The digit height depends on the count: above 999999 it
     * is 24dp, from 10000 to 999999 it is 12dp (so 12345 gets 12dp), and otherwise 17dp. resize
     * runs only when the height differs.
     */
    public synchronized void showNumber(NumberToImageView number, int editPosition, long num) {
        if (number == null) return;
        if (ChatRoomManager.getInstance().isNestMode()) {
            // 小于1的时候隐藏
            if (num < 1) {
                number.setVisibility(GONE);
                return;
            }
        } else {
            if (num <= 1) {
                number.setVisibility(GONE);
                return;
            }
        }
        if (num > 999999) {
            if (number.getHeight() != DensityUtil.dip2px(24))
                number.resize(DensityUtil.dip2px(24));
        } else if (num > 9999) {
            if (number.getHeight() != DensityUtil.dip2px(12))
                number.resize(DensityUtil.dip2px(12));
        } else {
            if (number.getHeight() != DensityUtil.dip2px(17))
                number.resize(DensityUtil.dip2px(17));
        }
        number.setVisibility(VISIBLE);
        number.show(num);
        // While this seat's set is started or running, the digits update in place with no new pop
        // and no new hide timer, so the view still hides on the earlier schedule.
        if (animatorSets == null) {
            playNumber(editPosition, number);
        } else {
            AnimatorSet itemAnimatorSet = animatorSets.get(editPosition);
            boolean playing = false;
            if (itemAnimatorSet != null) playing = itemAnimatorSet.isStarted() || itemAnimatorSet.isRunning();
            if (!playing) playNumber(editPosition, number);
        }
    }

    /**
     * Only sets that are running are cancelled; their cancel callbacks remove entries before the
     * map is cleared and nulled. Clearing positions makes isAttached false, so the next attach
     * reads the seat centres again. Any exception is printed, not thrown.
     */
    public synchronized void destory() {
        try {
            if (numberViews != null) {
                numberViews.clear();
            }
            if (this.animatorSets != null) {
                for (Map.Entry<Integer, AnimatorSet> entry : this.animatorSets.entrySet()) {
                    if (entry == null) continue;
                    AnimatorSet itemAnimatorSet = entry.getValue();
                    if (itemAnimatorSet == null) continue;
                    if (itemAnimatorSet.isRunning()) {
                        itemAnimatorSet.cancel();
                    }
                }
                this.animatorSets.clear();
                this.animatorSets = null;
            }
            if (positions != null) {
                positions.clear();
            }
            removeAllViews();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public boolean isAttached() {
        // A first centre of (0,0) counts as not attached, so attach keeps rereading positions
        // until the first seat has a nonzero coordinate.
        return positions != null && !positions.isEmpty() && (positions.get(0)[0] != 0 || positions.get(0)[1] != 0);
    }

    public ItemResetListener getListener() {
        return listener;
    }

    public void setListener(ItemResetListener listener) {
        this.listener = listener;
    }
}
