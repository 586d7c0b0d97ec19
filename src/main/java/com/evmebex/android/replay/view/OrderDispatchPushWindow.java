/*
 * Shows a dispatched-order popup whose content comes from bindDispatchData, which stores the room
 * and pd ids and fills in game title, count, gender and description. Three click handlers act on
 * those ids. The close image sends a room request whose reply only feeds an analytics event, the
 * jumper dispatches the order through the shared expireCallback, and "more details" opens the
 * grab-center RN page. Dismissal goes through resetStateAndDismiss, which also zeroes
 * CallTimeStore.lastCallTime. dismiss cancels the pending dispatch request and timer and closes
 * the window only while its Activity context is alive. Callers must show the window themselves.
 */
package com.evmebex.android.replay.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.common.entity.ExpireBean;
import com.evmebex.android.common.entity.OrderPushDispatchBean;
import com.evmebex.android.common.entity.RnEntity;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.replay.entity.RankGamesEntity;
import com.evmebex.play.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import shared.core.common.order.service.OrderDispatchService;
import shared.core.common.order.service.OrderRequestService;
import shared.core.common.order.call.CallHelper;
import app.module.business.popup.call.CallTimeStore;
import app.core.service.AppManager2;
import shared.core.bridge.TrackEvent;
import app.core.service.CallService;
import shared.core.base.ConfigManager;
import app.core.base.net.ApiRequest;
import app.core.net.observer.LoadingObserver;
import shared.core.game.data.GameDataManager;
import app.core.track.EventTracker;

public class OrderDispatchPushWindow extends PopupWindow {
    public Context context;
    public RelativeLayout moreNumLayout;
    public TextView msgNumberText;
    public TextView moreDetailsText;

    public TextView titleText;
    public TextView sexText;
    public TextView reqText;
    public ImageView closeImage;
    public TextView jumperText;


    public Handler handler;
    public Runnable timeoutRunnable;

    /**
     * Set by bindDispatchData and read by the click handlers and by handleExpireResult; they stay
     * 0 and null until a non-null bean is bound.
     */
    public long roomId;
    public String pdId;

    public OrderDispatchPushWindow(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popwin_order_dispatch_push, null);
        moreNumLayout = view.findViewById(R.id.rl_more_num);
        msgNumberText = view.findViewById(R.id.tv_msg_number);
        moreDetailsText = view.findViewById(R.id.tv_more_details);

        titleText = view.findViewById(R.id.pending_order_title);
        sexText = view.findViewById(R.id.pending_order_sex);
        reqText = view.findViewById(R.id.pending_order_req);
        closeImage = view.findViewById(R.id.img_close);
        jumperText = view.findViewById(R.id.tv_jumper);

        // The close image is wired to onRoomInfoClick, so closing also sends the room request.
        closeImage.setOnClickListener(v -> onRoomInfoClick(v));
        jumperText.setOnClickListener(v -> onPushClick(v));
        moreDetailsText.setOnClickListener(v -> onMoreDetailsClick(v));

        // 设置弹出窗体的View
        this.setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setTouchable(true);
        // 设置弹出窗体不可聚焦
        this.setFocusable(false);
        // 设置点击弹出窗体外部不关闭
        this.setOutsideTouchable(false);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.order_push_popwin_anim);
        // 设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
    }

    @SensorsDataInstrumented
    private void onRoomInfoClick(View v) {
        // The request's success only logs a DispatchHulue event and its errors are ignored. The
        // window closes at once without waiting for the reply, and dismiss does not cancel this
        // observer, so the event can be tracked after the window has closed.
        OrderRequestService.getInstance().requestOrder(null, roomId, new LoadingObserver<>(null,this::trackChatRoomEntry, e -> {}));
        resetStateAndDismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onPushClick(View v) {
        // The window stays open until expireCallback gets the dispatch reply.
        OrderDispatchService.getInstance().dispatchOrder(null, roomId, pdId, "推送", expireCallback);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onMoreDetailsClick(View v) {
        //进入抢单大厅
        RnEntity rnEntity = ConfigManager.getInstance().getGrabCenter();
        // The RN page opens only when the grab-center config has non-empty params; the window
        // closes regardless.
        if (rnEntity != null &&
                !TextUtils.isEmpty(rnEntity.getParams())) {
            CallService next = AppManager2.getInstance().getCallService();
            if (next != null) {
                next.openRnPage(context, CallHelper.getCallType(1),rnEntity.getEndpoint());
            }
        }
        resetStateAndDismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Shared between requests and cancelled by every dismiss call.
     */
    public ApiRequest expireCallback = new ApiRequest<>(null, this::handleExpireResult, this::handleError);

    private void handleExpireResult(ExpireBean bean) {
        // A null reply leaves the window open. An expire value of 2 hands the room and pd ids to
        // TrackEvent.handleOrder; other values show a toast. Both cases then close the window.
        if (bean != null) {
            if (bean.getExpire() == 2) {
                TrackEvent grabOrderService = AppManager2.getInstance().getTrackEvent();
                if (grabOrderService != null) {
                    grabOrderService.handleOrder(context, roomId, pdId);
                }
            } else {
                ToastUtil.s(ResUtil.getString(R.string.a_3000005));
            }
            resetStateAndDismiss();
        }
    }

    private void handleError(ApiException ex) {
        // Errors are reported only while the window is still showing.
        if (isShowing() && ex != null) {
            ToastUtil.showToast(ex.getErrorMsg());
            resetStateAndDismiss();
        }
    }

    private void trackChatRoomEntry(ChatRoomEntity data) {
        if (data != null) {
            EventTracker track = new EventTracker();
            track.setEventName("DispatchHulue");
            track.addParam("chatroomType", data.getTemplateName());
            track.addParam("room_id", roomId);
            track.addParam("chatroomName", data.getTitle());
            track.addParam("presenterID", data.getPresenterId());
            track.track();
        }
    }

    /**
     * Every close in this class comes through here, so each one zeroes CallTimeStore.lastCallTime.
     */
    public final void resetStateAndDismiss() {
        dismiss();
        CallTimeStore.lastCallTime = 0;
    }

    public void releaseHandler() {
        // The runnable is removed before the handler is dropped, so no pending close can fire
        // after release.
        if(handler !=null){
            if (timeoutRunnable != null) {
                handler.removeCallbacks(timeoutRunnable);
            }
            handler = null;
        }
        if (timeoutRunnable != null) {
            timeoutRunnable = null;
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        if (expireCallback != null) expireCallback.cancel();
        if (handler != null) handler.removeCallbacks(timeoutRunnable);
        // super.dismiss runs only when the context is an Activity that is neither finishing nor
        // destroyed. With any other context, the request is cancelled but the window itself stays
        // on screen.
        if (context != null && context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
            super.dismiss();
        }
    }
    public void bindDispatchData(OrderPushDispatchBean data) {
        // A null bean is ignored and the previous content and ids stay in place.
        if (data != null) {
            int gameId = data.getGame_id();
            pdId = data.getPd_id();
            roomId = data.getRoom_id();
            // If the game id is not known to GameDataManager, the title keeps its previous text.
            RankGamesEntity game = GameDataManager.getInstance().getGame(gameId);
            if (game != null) {
                titleText.setText(game.getGame_name());
            }
            // The "more" row appears only for counts above 1, so num=1 hides it while num=2 shows
            // it; the count is still formatted into the a_3000004 string either way.
            moreNumLayout.setVisibility(data.getNum() > 1 ? View.VISIBLE : View.GONE);
            msgNumberText.setText(ResUtil.getString(R.string.a_3000004,data.getNum()));
            sexText.setText(data.getGender());
            reqText.setText(data.getDesc());
        }
    }

}
