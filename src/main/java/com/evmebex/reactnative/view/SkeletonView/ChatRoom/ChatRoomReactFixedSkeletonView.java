/*
 * A chat-room skeleton view that decides, on each touch, whether its parent may intercept the
 * gesture. The prop setters store dp thresholds for the view pager, tab bar and banner, plus the
 * current page index and page count. init subscribes to the inherited app bar so that
 * mVerticalOffset follows its scroll. dispatchTouchEvent records the down point, and on each move
 * it weighs horizontal against vertical travel and checks the header-adjusted start Y against
 * those thresholds before passing the event to the superclass.
 */
package com.evmebex.reactnative.view.SkeletonView.ChatRoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.AppBarLayout;
import com.evmebex.reactnative.view.SkeletonView.ReactFixedSkeletonView;
import com.evmebex.reactnative.view.SkeletonView.ViewUtil;

public class ChatRoomReactFixedSkeletonView extends ReactFixedSkeletonView {

    public ChatRoomReactFixedSkeletonView(@NonNull Context context) {
        super(context);
        // Each constructor calls init after super, so mAppBarLayout must already be non-null by
        // then whichever way the view is created.
        init();
    }

    public ChatRoomReactFixedSkeletonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChatRoomReactFixedSkeletonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    /**
     * Thresholds are in dp; they are compared with touch Y only after ViewUtil.dip2px converts
     * them.
     */
    private double viewPagerOffsetY=0;
    private double tabBarOffsetY=0;
    private double bannerOffsetY;
    private int mCurrentIndex;
    private int mTotalCount;

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // AppBarLayout reports 0 when fully expanded and a negative value as it scrolls up.
        mVerticalOffset=offset;
    }

    private int mVerticalOffset;

    private void init(){
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout>) (appBarLayout, i) -> ChatRoomReactFixedSkeletonView.this.onAppBarOffsetChanged(appBarLayout, i));
    }

    private float startX,startY;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                // The view claims every gesture on down, so the parent cannot take it before its
                // direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                startX=ev.getX();
                startY=ev.getY();
                String.valueOf(startY);
                break;
            case MotionEvent.ACTION_MOVE:
                float endX=ev.getX();
                float endY=ev.getY();
                float dx=endX-startX;
                float dy=endY-startY;
                // Example: dx 30 and dy 20 give 30 <= 40, so this view keeps the gesture; dx 50
                // would count as horizontal.
                if (Math.abs(dx)<=Math.abs(dy)*2){//横向滑动差值不超过纵向2倍时，disallow
                    getParent().requestDisallowInterceptTouchEvent(true);
                }else {
                    // Adds the distance the header has scrolled to the start Y: startY 300 with an
                    // offset of -100 gives 400.
                    float offsetY=startY-mVerticalOffset;
                    // A horizontal swipe that began inside the pager area goes to the parent only
                    // when paging past either end. With the defaults of 0 for both count and
                    // index, 0 >= -1 holds, so a leftward swipe is released.
                    if (offsetY>=ViewUtil.dip2px(getContext(),viewPagerOffsetY) ){
                        if (mCurrentIndex>=mTotalCount-1&&dx<0){//最后一个页面 并且向左滑动 让外层父布局拦截
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }else if (mCurrentIndex==0&&dx>0){//第一个页面 并且向右滑动 让外层父布局拦截
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }else{
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }

                    } else {
                        // Starts in the tab bar or banner region keep the gesture; only an offsetY
                        // below the banner threshold lets the parent intercept.
                        if(offsetY>=ViewUtil.dip2px(getContext(),tabBarOffsetY)){
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }else {
                            if(offsetY>=ViewUtil.dip2px(getContext(),bannerOffsetY)){
                                getParent().requestDisallowInterceptTouchEvent(true);
                            }else {
                                getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                    }
                }
                break;
            default:break;
        }

        // The requests above only affect the parent's interception; the event still goes through
        // normal dispatch.
        return super.dispatchTouchEvent(ev);
    }

    public void setViewPagerOffsetY(double viewPagerOffsetY) {
        this.viewPagerOffsetY = viewPagerOffsetY;
    }

    public void setTabBarOffsetY(double tabBarOffsetY) {
        this.tabBarOffsetY = tabBarOffsetY;
    }

    public void setBannerOffsetY(double bannerOffsetY) {
        this.bannerOffsetY = bannerOffsetY;
    }
    public void setCurrentIndex(int currentIndex) {
        this.mCurrentIndex = currentIndex;
    }
    public void setTotalCount(int totalCount) {
        this.mTotalCount = totalCount;
    }
}
