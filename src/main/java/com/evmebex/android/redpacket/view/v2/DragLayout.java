/*
 * A frame whose single draggable child is a horizontal container holding up to three pendants (red
 * packet, rocket packet and gift raffle) and a fold button. ViewDragHelper drives both finger
 * drags and the fold button's animated slides between the left padding and a right offset based on
 * which pendants are visible. isLeft records the side, and a rotation on the fold icon follows
 * each slide. computeScroll stores the container's position whenever no settle is running, and
 * onLayout reapplies it so a layout pass does not snap the container back.
 */
package com.evmebex.android.redpacket.view.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.widget.ViewDragHelper;

import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.redpacket.R;
import com.evmebex.android.redpacket.view.giftraffle.Pendant4GiftRaffleView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 显示另外一个type的红包挂件
 */
public class DragLayout extends FrameLayout {
    /**
     * Created in init with the callback field. Field initializers run before the constructor body,
     * so callback is already set by then.
     */
    private ViewDragHelper dragHelper;
    private LinearLayout mLinearContainer;
    private Pendant4RedPacketView mPendantRedPacket;
    private Pendant4RocketPacketView mPendantRocketPacket;
    private Pendant4GiftRaffleView mPendantGiftRaffle;
    private ImageView mImgFold;
    /**
     * Both animations keep their end state, so the fold icon stays rotated between slides.
     */
    private Animation rotateAnimation180, rotateAnimation0;
    /**
     * Starts true. smoothToLeft and smoothToRight flip it only when a slide starts, and
     * onFoldClick resyncs it from the actual position.
     */
    private boolean isLeft = true;
    private int mContainerDragLeft;
    /**
     * Last known left and top of the container, captured when settling has finished.
     */
    private int mVdhXOffset, mVdhYOffset;

    public DragLayout(Context context) {
        super(context);
        init();
    }

    public DragLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 页面初始化
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_red_packet_mix_pendent, this);
        mLinearContainer = findViewById(R.id.linear_container);
        mImgFold = findViewById(R.id.img_fold);
        mPendantRocketPacket = findViewById(R.id.pendant_rocket_packet);
        mPendantRedPacket = findViewById(R.id.pendant_red_packet);
        mPendantGiftRaffle = findViewById(R.id.pendant_gift_raffle);
        dragHelper = ViewDragHelper.create(this, callback);
        anim();

        mImgFold.setOnClickListener(v -> onFoldClick(v));

    }

    @Override
    public void computeScroll() {
        // Advances the settle by one frame and keeps redrawing until it ends. Only then is the
        // resting position saved.
        if (dragHelper.continueSettling(true)) {
            //returns true如果仍在等待动画完成
            postInvalidateOnAnimation();
        } else {
            mVdhXOffset = mLinearContainer.getLeft();
            mVdhYOffset = mLinearContainer.getTop();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // A touch on the container captures it during ACTION_DOWN, so the rest of the gesture
        // keeps arriving. Touches elsewhere return false.
        return dragHelper.getCapturedView() != null;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the icon rotation so it does not keep running on a detached view.
        mImgFold.clearAnimation();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // super.onLayout puts the container back at its layout position; these offsets move it by
        // the saved amounts so it stays where it was dragged or slid.
        mLinearContainer.offsetLeftAndRight(mVdhXOffset);
        mLinearContainer.offsetTopAndBottom(mVdhYOffset);
    }

    public void smoothToLeft() {

        // Already on the left, so nothing happens.
        if (isLeft) return;
        // The state and the icon change only if a settle actually started.
        if (dragHelper.smoothSlideViewTo(mLinearContainer, getPaddingLeft(), getPaddingTop())) {
            mImgFold.startAnimation(rotateAnimation0);
            isLeft = true;
            postInvalidateOnAnimation();
        }
    }

    public void smoothToRight() {

        if (!isLeft) return;
        // slide distance depends on which pendants are visible
        int distance = 0;
        if (mPendantRedPacket.getVisibility() == VISIBLE && mPendantRocketPacket.getVisibility() == VISIBLE && mPendantGiftRaffle.getVisibility() == VISIBLE) {
            distance = mPendantRocketPacket.getWidth() * 4 / 5 + mPendantRedPacket.getWidth();
        } else if ((mPendantRedPacket.getVisibility() == VISIBLE && mPendantRocketPacket.getVisibility() == VISIBLE && mPendantGiftRaffle.getVisibility() == GONE) ||
                (mPendantRedPacket.getVisibility() == VISIBLE && mPendantRocketPacket.getVisibility() == GONE && mPendantGiftRaffle.getVisibility() == VISIBLE)) {
            distance = mPendantRedPacket.getWidth() * 4 / 5;
        } else if ((mPendantRedPacket.getVisibility() == GONE && mPendantRocketPacket.getVisibility() == VISIBLE && mPendantGiftRaffle.getVisibility() == VISIBLE)) {
            distance = mPendantRocketPacket.getWidth() * 4 / 5;
        }

        if (dragHelper.smoothSlideViewTo(mLinearContainer, distance, getPaddingTop())) {
            // With a zero distance the slide may still run, but isLeft stays true and the icon
            // does not rotate.
            if (distance != 0) {
                mImgFold.startAnimation(rotateAnimation180);
                isLeft = false;
                postInvalidateOnAnimation();
            }
        }
    }

    @SensorsDataInstrumented
    private void onFoldClick(View v) {
        // Taps within 600 ms of the last one are ignored apart from tracking.
        if (!DoubleClickCheck.isFastDoubleClick(600)) {
            // A drag may have moved the container without updating isLeft, so the state is
            // resynced against left == 0 before choosing the direction.
            mContainerDragLeft = mLinearContainer.getLeft();
            if (isLeft) {
                if (mContainerDragLeft != 0) {
                    isLeft = false;
                }
            } else {
                if (mContainerDragLeft == 0) {
                    isLeft = true;
                }
            }

            // The slide goes to the opposite side: left means slide right, right means slide left.
            if (isLeft) {
                smoothToRight();
            } else {
                smoothToLeft();
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 构造动画
     */
    private void anim() {
        // The first animation plays when sliding right and the second when sliding left.
        rotateAnimation180 = AnimationUtils.loadAnimation(getContext(), R.anim.rorate_0_180);
        rotateAnimation180.setFillAfter(true);
        rotateAnimation180.setInterpolator(new DecelerateInterpolator());

        rotateAnimation0 = AnimationUtils.loadAnimation(getContext(), R.anim.rorate_180_360);
        rotateAnimation0.setFillAfter(true);
        rotateAnimation0.setInterpolator(new DecelerateInterpolator());

    }

    private ViewDragHelper.Callback callback = new ViewDragHelper.Callback() {


        /**
         * 需要捕捉的类
         */
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Only the pendant container can be dragged; other children are never captured.
            return child == mLinearContainer;
        }


        @Override
        public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
            super.onViewCaptured(capturedChild, activePointerId);
        }

        /**
         * 当前View的位置和移动到的位置
         */
        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Horizontal movement is not clamped, so the container can be dragged past either
            // edge. Vertical movement uses the Callback default because clampViewPositionVertical
            // is not overridden.
            return left;
        }

        /**
         * 当前View的位置和移动到的位置以及移动到的位置的差值
         */
        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            // Tracks the live left during drags; onFoldClick overwrites it with getLeft() before
            // using it.
            mContainerDragLeft = changedView.getLeft();
        }

        /**
         * 拖动结束后调用
         */
        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // Release does not settle the container, so it stays where the finger lifted.
            super.onViewReleased(releasedChild, xvel, yvel);
        }

    };
}
