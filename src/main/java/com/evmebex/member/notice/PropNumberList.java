/*
 * A scrollable grid of up to ten prop slots, used for notices with a count other than one to
 * three. bindData caps the notice list at ten, fills and reveals the first slots, and marks the
 * unused slots of the last row of three invisible. It then animates the filled slots in and starts
 * auto-scrolling half a second later. scrollRunnable scrolls the ScrollView 8 pixels every 20 ms
 * on mHandler until the scroll listener sees the bottom. destroy removes the runnable and drops
 * the handler.
 */
package com.evmebex.member.notice;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.RequiresApi;

import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.vip.VipPropNoticeBean;

import app.common.anim.TrackEvent;

public class PropNumberList extends RelativeLayout {

    /**
     * Bound to the looper of the thread that builds the view. Once destroy sets it to null,
     * startScrolling and stopScrolling do nothing.
     */
    private Handler mHandler = new Handler();
    private View view10;
    private View view11;
    /**
     * Number of slot views in the layout; longer lists are cut to this size.
     */
    private static final int MAX_COUNT = 10;  //页面显示的最大count值



    private PropViewLayout[] propViewLayouts;
    private ScrollView mScrollView;
    // 自动向下滚动，每20毫秒滚动8像素
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Scrolls only while this view's measured height exceeds the ScrollView's height;
            // otherwise the runnable stops rescheduling itself.
            int scrollViewMeasuredHeight = PropNumberList.this.getMeasuredHeight() - mScrollView.getHeight();
            int velocity = 8;

            if (scrollViewMeasuredHeight > 0) {
                mScrollView.scrollBy(0, velocity);
                if (mScrollView.getScaleY() == scrollViewMeasuredHeight) {
                    Thread.currentThread().interrupt();
                } else {
                    mHandler.postDelayed(this, 20);
                }

            }
        }
    };

    public PropNumberList(Context context) {
        super(context);
        init();
    }

    public PropNumberList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PropNumberList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void startScrolling() {
        if (mHandler != null) {
            mHandler.post(scrollRunnable);
        }
    }

    /**
     * The bottom is reached when scrollY plus the visible height equals the child's height. For
     * example, an 800 px child in a 500 px view stops at scrollY 300. The stop is posted to the UI
     * handler.
     */
    private void handleScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // 滚动到底部时停止滚动
        final View child = mScrollView.getChildAt(0);
        if (child != null) {
            int childMeasuredHeight = child.getMeasuredHeight();
            if (childMeasuredHeight == mScrollView.getScrollY() + mScrollView.getHeight()) {
                UIHandler.get().post(()-> {
                    stopScrolling();
                });

            }
        }
    }

    private void stopScrolling() {
        if (mHandler != null) {
            mHandler.removeCallbacks(scrollRunnable);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void init() {

        // The ten slots come from fixed ids propView0 to propView9 in the inflated layout, in
        // display order.
        LayoutInflater.from(getContext()).inflate(R.layout.prop_list_layout, this);
        mScrollView = findViewById(R.id.scrollView);
        propViewLayouts = new PropViewLayout[MAX_COUNT];
        propViewLayouts[0] = findViewById(R.id.propView0);
        propViewLayouts[1] = findViewById(R.id.propView1);
        propViewLayouts[2] = findViewById(R.id.propView2);
        propViewLayouts[3] = findViewById(R.id.propView3);
        propViewLayouts[4] = findViewById(R.id.propView4);
        propViewLayouts[5] = findViewById(R.id.propView5);
        propViewLayouts[6] = findViewById(R.id.propView6);
        propViewLayouts[7] = findViewById(R.id.propView7);
        propViewLayouts[8] = findViewById(R.id.propView8);
        propViewLayouts[9] = findViewById(R.id.propView9);
        view10 = findViewById(R.id.view10);
        view11 = findViewById(R.id.view11);
    }

    /**
     * setOnScrollChangeListener, used below, needs API 23.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void bindData(VipPropNoticeBean notice) {
        if (notice != null && notice.getList() != null) {
            if (notice.getList().size() == 0) {
                return;
            }
            if (notice.getList().size() > MAX_COUNT) {
                // subList returns a view of the original list, and it replaces the notice's own
                // list, so the caller's notice is cut to ten items as well.
                notice.setList(notice.getList().subList(0, MAX_COUNT));
            }
            int count = notice.getList().size();


            View[] validViewArray = new View[count];
            // Filled slots start at alpha 0 and are collected in validViewArray for
            // TrackEvent.animateIn.
            for (int i = 0; i < count; i++) {
                validViewArray[i] = propViewLayouts[i];
                propViewLayouts[i].setAlpha(0);
                propViewLayouts[i].setVisibility(View.VISIBLE);
                propViewLayouts[i].bindData(i, notice);

            }

            // For example, 4 items hide slots 4 and 5, and 8 items hide slot 8; the hidden slots
            // still take space in their row of three. 10 items hide view10 and view11 instead.
            // Counts 3, 6 and 9 skip this step.
            if(count %3 != 0){
                switch(count){
                    case 1:
                        propViewLayouts[1].setVisibility(View.INVISIBLE);
                        propViewLayouts[2].setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        propViewLayouts[2].setVisibility(View.INVISIBLE);
                        break;
                    case 4:
                        propViewLayouts[4].setVisibility(View.INVISIBLE);
                        propViewLayouts[5].setVisibility(View.INVISIBLE);
                        break;
                    case 5:
                        propViewLayouts[5].setVisibility(View.INVISIBLE);
                        break;
                    case 7:
                        propViewLayouts[7].setVisibility(View.INVISIBLE);
                        propViewLayouts[8].setVisibility(View.INVISIBLE);
                        break;
                    case 8:
                        propViewLayouts[8].setVisibility(View.INVISIBLE);
                        break;
                    case 10:
                        view10.setVisibility(View.INVISIBLE);
                        view11.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
            }

            TrackEvent.animateIn(validViewArray);

            // Scrolling starts 500 ms after binding, not right away.
            UIHandler.get().postDelayed(()->
            {
                    startScrolling();
            },500);


            mScrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                handleScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
            });

        }

    }

    /**
     * PropNoticeDialog calls this on dismiss. It removes any queued scroll step and drops the
     * handler.
     */
    public void destroy() {
        if (mHandler != null) {
            mHandler.removeCallbacks(scrollRunnable);
            mHandler = null;
        }
    }
}
