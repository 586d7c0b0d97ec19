/*
 * Shows a full-width, non-focusable popup from an inflated layout, with a swipe-to-dismiss gesture
 * and two buttons that both run the same room-entry logic. The public fields giftBean, handler and
 * dismissRunnable are assigned from outside. Once a bean is set, a button click clears the shared
 * PushStateManager showing flag and enters the bean's target room unless it is already the current
 * room. The swipe callback, release and dismiss all clear that flag, and dismiss also uses handler
 * and dismissRunnable to cancel a pending callback before closing.
 */
package com.evmebex.android.replay.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.allroomshow.AssembleGiftBean;
import com.evmebex.play.R;
import com.evmebex.widgets.GestureRelativeLayout;
import com.evmebex.widgets.imageview.RoundedImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import common.core.push.state.PushStateManager;
import app.core.service.AppManager2;
import app.core.router.ChatRoomNavigator;

public class ValentinePushWindow extends PopupWindow{
    public View contentView;
    public Context context=null;
    public GestureRelativeLayout gestureLayout;
    /**
     * Null until assigned from outside; while it is null, a button click only records the tracking
     * event.
     */
    public AssembleGiftBean giftBean=null;
    /**
     * Paired with dismissRunnable: dismiss removes that runnable from this handler only when both
     * are non-null.
     */
    public Handler handler;
    public Runnable dismissRunnable;
    public TextView roomButton;
    public TextView goRoomButton;
    public TextView leftTitle;
    public TextView rightTitle;
    public TextView nicknameText;
    public TextView contentText;


    public ValentinePushWindow(Context context )  {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context)
                .inflate(R.layout.popwin_wishing_well, null);

        // The cast and null check allow a layout whose rl_bg view is missing; the swipe gesture is
        // then simply not wired.
        gestureLayout = (GestureRelativeLayout) contentView.findViewById(R.id.rl_bg);
        if(gestureLayout!=null) {
            // 其余手势回调使用接口的默认实现
            gestureLayout.setGestureCallBack(new GestureRelativeLayout.GestureCallBack() {
                @Override
                public void onSwipeDismiss() {
                    // Goes through the overridden dismiss, so the showing flag is cleared and any
                    // pending callback is removed.
                    ValentinePushWindow.this.dismiss();
                }
            });
        }
        ImageView valentine_bg = contentView.findViewById(R.id.valentine_bg);
        ImageView valentine_left_icon = contentView.findViewById(R.id.valentine_left_icon);
        ImageView valentine_right_icon = contentView.findViewById(R.id.valentine_right_icon);
        ImageView valentone_ring = contentView.findViewById(R.id.valentine_ring);
        leftTitle = contentView.findViewById(R.id.valentine_left_title);
        rightTitle = contentView.findViewById(R.id.valentine_right_title);
        roomButton = contentView.findViewById(R.id.valentine_room);
        roomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // With no bean the click does nothing else; with a bean the showing flag is
                // cleared even when the target turns out empty.
                if(giftBean!=null){
                    PushStateManager.getInstance().setShowing(false);
                    if(!TextUtils.isEmpty(giftBean.getTarget())){
                        ChatRoomNavigator navigator= AppManager2.getInstance().getChatRoomNavigator();
                        if(navigator!=null){
                            // Skips navigation when the user is already in the target room, so the
                            // same room is not entered again.
                            if(!navigator.isCurrentRoom(context,giftBean.getTarget())){
                                navigator.enterRoom(giftBean.getTarget());
                            }
                        }
                    }
                }
                // Runs on every click, whether or not a bean was set.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        RelativeLayout rl_valentine = contentView.findViewById(R.id.rl_valentine);
        LinearLayout ll_LuckyBox = contentView.findViewById(R.id.ll_LuckyBox);
        RoundedImageView iv_avatar = contentView.findViewById(R.id.iv_avatar);
        nicknameText = contentView.findViewById(R.id.tv_nickname);
        contentText = contentView.findViewById(R.id.tv_content);
        goRoomButton= contentView.findViewById(R.id.go_room);
        // Same logic as roomButton; the two buttons sit in different parts of the layout.
        goRoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if(giftBean!=null){
                    PushStateManager.getInstance().setShowing(false);
                    if(!TextUtils.isEmpty(giftBean.getTarget())){
                        ChatRoomNavigator navigator= AppManager2.getInstance().getChatRoomNavigator();
                        if (navigator != null) {
                            if (!navigator.isCurrentRoom(context, giftBean.getTarget())) {
                                navigator.enterRoom(giftBean.getTarget());
                            }
                        }

                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        // Not focusable and not outside-touchable, so the popup does not take input focus from the
        // activity underneath.
        setFocusable(false);
        setOutsideTouchable(false);
        this.setAnimationStyle(R.style.order_push_popwin_anim);
        // A fully transparent background, so only the inflated layout shows.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
    }

    /**
     * The handler and runnable references are nulled before dismiss runs, so that dismiss call
     * skips its removeCallbacks step.
     */
    public void release(){
        PushStateManager.getInstance().setShowing(false);
        if(dismissRunnable!=null){
            dismissRunnable=null;
        }
        if(handler!=null){
            handler=null;
        }
        this.dismiss();

    }

    @Override
    public void dismiss() {
        PushStateManager.getInstance().setShowing(false);
        // When the host Activity is destroyed or finishing, this returns before super.dismiss;
        // only the flag is cleared. Other context types skip this check.
        if(context!=null){
            boolean ret = false;
            if( context instanceof Activity ){
                // isDestroyed exists only from API 17; older versions fall back to isFinishing.
                if( Build.VERSION.SDK_INT >= 17 ){
                    ret = ((Activity) context).isDestroyed();
                }else{
                    ret = ((Activity) context).isFinishing();
                }
                if( ret ){
                    return;
                }
            }
        }
        // Acts only on a visible popup: first cancels the pending runnable, then closes the
        // window.
        if(this.isShowing()) {
            if(dismissRunnable!=null&&handler!=null){
                handler.removeCallbacks(dismissRunnable);
            }
            super.dismiss();
        }
    }
}
