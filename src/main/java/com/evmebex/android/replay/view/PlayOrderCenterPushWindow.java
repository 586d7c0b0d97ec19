/*
 * Shows a full-width popup at the top of an Activity window announcing an order event, lets the
 * user accept a new order or open a chat, and hides itself after five seconds. show stores the
 * IMOrderDetail and its order id, fills the title, lays out the body through updateOrderViews and
 * starts the dismiss timer. Tapping the button area for a TheOrder event stops the timer, locks
 * the close icon and sends acceptOrder through orderRequest, whose callbacks dismiss the popup.
 * dismiss cancels the timer and the request, blanks the order strings and resets the progress
 * views.
 */
package com.evmebex.android.replay.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.replay.bean.order.IMOrderDetail;
import com.evmebex.android.replay.bean.order.constants.IMOrderEventKey;
import com.evmebex.play.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.base.net.ApiRequest;
import app.core.base.http.HttpCallbacks;
import app.core.play.order.api.MainRequest;
import app.core.play.order.time.ServiceTimeFormatter;
import app.core.service.AppManager2;
import app.core.service.CallController;
import app.modules.router.ChatRouter;
import app.core.util.ListUtils2;

/**
 * 约玩订单推送提示
 */

public class PlayOrderCenterPushWindow extends PopupWindow {
    public Context context;
    public String pendingTitle;
    public String orderId;
    public String extraText;
    public String extraInfo;
    public TextView receiptView;
    public TextView titleView;
    public TextView leftTitleView;
    public TextView leftContentView;
    public TextView centerDescView;
    public LinearLayout buttonLayout;
    public ProgressBar progressBar;
    public ImageView closeView;
    public Runnable hideRunnable;
    public Handler handler;
    public IMOrderDetail orderDetail;
    public String buyerId,buyerName;
    /**
     * Shared by every accept attempt; its success callback reads orderId, buyerId and buyerName
     * before calling dismiss, which blanks orderId, so the notification and chat calls must stay
     * ahead of dismiss.
     */
    public ApiRequest orderRequest = new ApiRequest(null, new HttpCallbacks.ApiSuccessCallback<Void>() {
        @Override
        public void onSuccess(Void result) {
            CallController callController = AppManager2.getInstance().getCallController();
            ChatRouter session = AppManager2.getInstance().getChatRouter();
            // Notification and order chat happen only when both services are available; otherwise
            // the popup still closes.
            if(callController != null && session != null){
                callController.notifyOrder(context, orderId, R.string.a_1817);
                session.openOrderChat(context, orderId, buyerId, buyerName, false);
            }
            // Re-enables the close icon that the confirm click disabled while the request ran.
            closeView.setEnabled(true);

            IMOrderDetail orderDetail = getOrderDetail();
            if(orderDetail != null){
                onOrderDetailChanged(orderDetail);
            }

            dismiss();
        }
    }, new HttpCallbacks.ApiErrorCallback() {
        @Override
        public void onError(ApiException e) {
            // An error that arrives after the popup has closed is ignored, so no toast appears and
            // dismiss is not repeated.
            if (isShowing()) {
                if (!StringUtils.isEmptyOrNullStr(e.getErrorMsg())) {
                    ToastUtil.showToast(context, e.getErrorMsg());
                }
                closeView.setEnabled(true);
                dismiss();
            }
        }
    });

    public PlayOrderCenterPushWindow(Context context) {
        super(context);
        this.context = context;
        // Any failure while inflating or configuring the view is printed and swallowed, leaving
        // the popup without content and any view field not yet reached still null.
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.popup_play_order_center_push, null);
            RelativeLayout titleLayout = (RelativeLayout) view.findViewById(R.id.rl_container_title);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            leftTitleView = (TextView) view.findViewById(R.id.tv_left_title);
            leftContentView = (TextView) view.findViewById(R.id.tv_left_content);
            centerDescView = (TextView) view.findViewById(R.id.tv_center_description);
            buttonLayout = (LinearLayout) view.findViewById(R.id.ll_button);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            receiptView = (TextView) view.findViewById(R.id.tv_receipt);
            closeView = (ImageView) view.findViewById(R.id.iv_close);

            // Listener
            buttonLayout.setOnClickListener(new ConfirmClickListener());
            closeView.setOnClickListener(new DismissClickListener());

            setContentView(view);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the popup spans the screen width and is
            // as tall as its content.
            setWidth(-1);
            setHeight(-2);
            this.setTouchable(true);
            // Not focusable and not closed by outside touches, so the Activity underneath keeps
            // input and a tap outside leaves the popup up.
            this.setFocusable(false);
            this.setOutsideTouchable(false);
            this.setAnimationStyle(R.style.order_push_popwin_anim);
            this.setBackgroundDrawable(new ColorDrawable(0));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public class ConfirmClickListener implements View.OnClickListener {

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
                // Uses the detail stored by the last show; its event key decides between accepting
                // the order and opening a chat.
                IMOrderDetail orderDetail = getOrderDetail();
                IMOrderEventKey eventKey = IMOrderEventKey.fromEvent(orderDetail.getOrder().getEventKey());
                if(eventKey == IMOrderEventKey.TheOrder) {
                    // Locking the close icon and stopping the timer keep the popup from being
                    // dismissed mid-request, since dismiss cancels orderRequest.
                    closeView.setEnabled(false);
                    stopDismissTimer();

                    receiptView.setText(context.getResources().getString(R.string.a_1694));
                    progressBar.setVisibility(View.VISIBLE);

                    // The result arrives in orderRequest's callbacks, which restore the close icon
                    // and dismiss the popup.
                    MainRequest.getInstance().acceptOrder(null, orderId, 1, "", orderRequest);
                }else if(eventKey == IMOrderEventKey.AcceptOrder){
                    ChatRouter session = AppManager2.getInstance().getChatRouter();
                    if(session != null){
                        // The chat target is the order's god id and name, not the buyer.
                        session.openChat(context, String.valueOf(orderDetail.getOrder().getGodId()), orderDetail.getOrder().getGodName());
                    }
                }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public class DismissClickListener implements View.OnClickListener {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    private void dismissWindow(){
            dismiss();
    }

    @Override
    public void dismiss() {
        // On API 17 and above the dismiss is skipped when the activity is destroyed. Below 17
        // isDestroyed is unavailable, so finishing alone skips it. An early
        // return also leaves the timer and the request as they are.
        if(context instanceof Activity &&
            (Build.VERSION.SDK_INT >= 17 ? ((Activity)context).isDestroyed() : ((Activity)context).isFinishing())){
            return;
        }
        super.dismiss();
        // Cancels a pending auto-hide so a later show is not cut short by the old timer.
        if(hideRunnable != null && handler != null){
            handler.removeCallbacks(hideRunnable);
        }
        if (orderRequest != null) {
            orderRequest.cancel();
        }
        // These fields are blanked to empty strings rather than nulled; a field that is still null
        // stays null.
        if (pendingTitle != null) {
            pendingTitle = "";
        }
        if (orderId != null) {
            orderId = "";
        }
        if (extraInfo != null) {
            extraInfo = "";
        }
        if (extraText != null) {
            extraText = "";
        }
        // Restores the button's idle state after a confirm click switched it to the progress
        // display.
        receiptView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

    }

    public final void startDismissTimer(){
        // Handler and Runnable are created lazily and reused, so release, which nulls them, does
        // not stop a later timer from working.
        if(handler == null){
            handler = new Handler();
        }
        if(hideRunnable == null){
            hideRunnable = new Runnable() {
                @Override
                public void run() {
                    dismissWindow();
                }
            };
        }
        // Each call removes any earlier pending hide and posts a fresh 5000 ms hide.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 5000);
    }

    /**
     * Only removes the pending hide; the popup stays open until something else dismisses it.
     */
    public final void stopDismissTimer(){
        if(handler != null){
            handler.removeCallbacks(hideRunnable);
        }
    }

    /**
     * Dismisses, drops the timer objects and cancels the request again; that explicit cancel still
     * runs when dismiss returned early because the Activity was destroyed or finishing.
     */
    public void release() {
        dismiss();
        if(hideRunnable != null){
            hideRunnable = null;
        }
        if(handler != null){
            handler = null;
        }
        if(orderRequest != null){
            orderRequest.cancel();
        }
    }

    public final void updateOrderViews(IMOrderDetail data){
        // A null detail leaves the views as they are; an event key other than TheOrder or
        // AcceptOrder also changes nothing, so text from the previous order stays.
        if(data == null) return;
        IMOrderEventKey eventKey = IMOrderEventKey.fromEvent(data.getOrder().getEventKey());
        if (eventKey == IMOrderEventKey.TheOrder) {
            leftTitleView.setVisibility(View.VISIBLE);
            leftContentView.setVisibility(View.VISIBLE);
            centerDescView.setVisibility(View.INVISIBLE);

            centerDescView.setText(R.string.play_order_im_order_popup_god_accept_order);
            receiptView.setText(R.string.a_1826);

            // Buyer id and name are kept for the accept success callback, which opens the order
            // chat with them.
            buyerId = String.valueOf(data.getOrder().getBuyerId());
            buyerName = data.getOrder().getBuyerName();

            // 两列：服务时间、服务类型
            data.getOrder().getReserveStartTime();
            int num = data.getOrder().getNum();

            String unit = data.getGame().getUnit();

            // Order times are multiplied by 1000 before formatting, treating them as seconds: a
            // value of 60 becomes 60000 ms.
            String serverTimeRange = ServiceTimeFormatter.formatRange(data.getOrder().getCreateTime() * 1000L,
                data.getOrder().getReserveStartTime() * 1000L).toString();

            //服务时间
            String serverTimeLeftTitle = ResUtil.getString(R.string.play_order_pop_service_time);
            String ltString = serverTimeLeftTitle + serverTimeRange;
            SpannableString ltSpannableString = new SpannableString(ltString);
            // The title is the prefix of ltString, so indexOf returns 0 and the span covers just
            // the title; for a 5-character title it spans 0 to 5 and leaves the time range
            // uncolored.
            int ltindex = ltString.indexOf(serverTimeLeftTitle);
            if(ltindex >= 0 && serverTimeLeftTitle.length()+ltindex <= ltString.length()){
                ltSpannableString.setSpan(new ForegroundColorSpan(StringUtils.formatColorWithString("#5d6167", Color.WHITE)), ltindex
                    , serverTimeLeftTitle.length()+ltindex
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                leftTitleView.setText(ltSpannableString);
            }
            //服务类型
            String serverTypeTitle = ResUtil.getString(R.string.play_order_pop_service_type);
            // The service type text is the title, count and unit joined without separators, for
            // example the title followed by 2 and the unit; only the title part gets the color
            // span.
            String serverType2 = serverTypeTitle+num+unit;
            SpannableString spannableString = new SpannableString(serverType2);
            int index = serverType2.indexOf(serverTypeTitle);
            if(index >= 0&& serverTypeTitle.length()+index <= serverType2.length()){
                spannableString.setSpan(new ForegroundColorSpan(StringUtils.formatColorWithString("#5d6167", Color.WHITE)), index
                    , (index + serverTypeTitle.length())
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                leftContentView.setText(spannableString);
            }
        } else if (eventKey == IMOrderEventKey.AcceptOrder) {
            // For an accepted order the two info lines are hidden but keep their space, and the
            // center description takes their place.
            leftTitleView.setVisibility(View.INVISIBLE);
            leftContentView.setVisibility(View.INVISIBLE);
            centerDescView.setVisibility(View.VISIBLE);
            centerDescView.setText(R.string.play_order_im_order_popup_god_accept_order);
            receiptView.setText(R.string.a_1805);
        }
    }

    public void show(IMOrderDetail orderDetail) {
        if (orderDetail == null) {
            return;
        }
        try {
            this.orderDetail = orderDetail;

            orderId = orderDetail.getOrder().getOrderId();
            // The title includes the activity name only when an activity is present and its name
            // passes ListUtils2.isNotEmpty.
            boolean hasGameAlreadyInfo = orderDetail.getAct() != null
                && ListUtils2.isNotEmpty(orderDetail.getAct().getActName());
            //标题
            if (hasGameAlreadyInfo) {
                String gameName = orderDetail.getGame().getName();
                String actName = orderDetail.getAct().getActName();
                String sTitle = ResUtil.getString(R.string.play_order_push_window_title_contains_activity_placeholder,gameName,actName);
                titleView.setText(sTitle);
            } else {
                String gameName = orderDetail.getGame().getName();
                String sTitle = ResUtil.getString(R.string.play_order_push_window_title_placeholder,gameName);
                titleView.setText(sTitle);
            }

            updateOrderViews(orderDetail);

            buttonLayout.setOnClickListener(new ConfirmClickListener());
            closeView.setOnClickListener(new DismissClickListener());
            closeView.setEnabled(true);
            // The context must be an Activity; otherwise the cast throws, the catch prints it, and
            // the popup is not shown.
            View parent = ((Activity) context).getWindow().getDecorView();
            int statusBarHeight = DeviceUtils.getStatusBarHeight(context);
            // Anchored to the top center of the decor view; above KITKAT the y offset is 0, while
            // on KITKAT and below it is the status bar height, so the popup sits under the status
            // bar.
            showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT ? 0 : statusBarHeight);
            startDismissTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private IMOrderDetail getOrderDetail(){
        return orderDetail;
    }

    public final void onOrderDetailChanged(IMOrderDetail orderDetail) {
        if (orderDetail == null) {
            return;
        }
    }
}
