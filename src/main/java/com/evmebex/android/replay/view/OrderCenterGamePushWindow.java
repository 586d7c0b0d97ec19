/*
 * Shows an order push as a popup along the top of an Activity, runs the action its result code
 * selects, and then takes itself down. showPush stores the result code and order id, fills the
 * views through fillContent and showResultMessage, shows the window, and starts a 5-second
 * auto-hide. A tap on the button area is routed by the stored resultCode: "6001" grabs the order
 * through grabRequest, "6002" operates on it through operateRequest, and "6003" opens a chat with
 * the pending user. The request callbacks re-enable the close button and call dismiss, which
 * cancels the hide callback and both requests and blanks the stored strings.
 */
package com.evmebex.android.replay.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.common.entity.RnEntity;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.replay.bean.GrabOrderBean;
import com.evmebex.android.replay.bean.OrderDetailBean;
import com.evmebex.android.replay.bean.OrderOprationResultBean;
import com.evmebex.android.replay.bean.push.OrderPushBaseBean;
import com.evmebex.android.replay.entity.OrderUserInfo;
import com.evmebex.play.R;

import shared.core.base.ConfigManager;
import app.core.base.net.ApiRequest;
import app.core.base.http.HttpCallbacks;
import app.common.play.replay.api.OrderApi;
import app.module.business.popup.call.CallTimeStore;
import shared.core.common.order.call.CallHelper;
import app.core.service.AppManager2;
import app.core.service.CallController;
import app.core.service.CallService;
import app.common.navigator.ChatNavigator;

public class OrderCenterGamePushWindow extends PopupWindow {
    public View contentView;
    public RelativeLayout titleContainer;
    public TextView titleView;
    public TextView leftTitleView;
    public TextView leftContentView;
    public TextView leftSlTitleView;
    public TextView leftSlContentView;
    public LinearLayout buttonLayout;
    public ProgressBar progressBar;
    public TextView receiptView;
    public ImageView closeView;

    public Context context;
    /**
     * Set by showPush and read by ActionClickListener to pick the action. After dismiss it becomes
     * "" if it was non-null, so a later tap falls to the default case and does nothing.
     */
    public String resultCode;
    /**
     * Order id from the current push, passed to the grab and operate calls and to chat navigation.
     * It is blanked on dismiss.
     */
    public String orderId;
    /**
     * Created lazily by startAutoHide as a reference to autoDismiss and removed in dismiss. The
     * same instance is reused on later shows until release clears it.
     */
    public Runnable hideRunnable;//自动消失
    public Handler handler;
    /**
     * Only read for result code "6003". If it is null or empty, a tap on the button area does
     * nothing and the popup stays up.
     */
    public String pendingUserId;
    public String pendingUserName;


    /**
     * Inflates the layout and binds every view once. The popup is not focusable, so it does not
     * take key focus, and touches outside it do not dismiss it.
     */
    public OrderCenterGamePushWindow(Context context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.popwin_order_push, null);
        titleContainer = contentView.findViewById(R.id.rl_container_title);
        titleView = contentView.findViewById(R.id.tv_title);
        leftTitleView = contentView.findViewById(R.id.tv_left_title);
        leftContentView = contentView.findViewById(R.id.tv_left_content);
        leftSlTitleView = contentView.findViewById(R.id.tv_left_sl_title);
        leftSlContentView = contentView.findViewById(R.id.tv_left_sl_content);
        buttonLayout = contentView.findViewById(R.id.ll_button);
        progressBar = contentView.findViewById(R.id.progressBar);
        receiptView = contentView.findViewById(R.id.tv_receipt);
        closeView = contentView.findViewById(R.id.iv_close);
        // These listeners are replaced with new instances on each showPush. Until then they still
        // route taps by the current field values.
        buttonLayout.setOnClickListener(new ActionClickListener());
        closeView.setOnClickListener(new CloseClickListener());
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setFocusable(false);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.order_push_popwin_anim);
        // A background drawable is set, here fully transparent, so the animation style and the
        // PopupWindow background handling apply without drawing a visible backdrop.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setPendingUserId(String pendingUserId) {
        this.pendingUserId = pendingUserId;
    }

    public void setPendingUserName(String pendingUserName) {
        this.pendingUserName = pendingUserName;
    }

    @Override
    public void dismiss() {
        // While the host Activity is destroyed (below API 17: finishing), this returns before any
        // cleanup. The hide callback, pending requests and field resets are then left as they were.
        if (context instanceof Activity && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                ? ((Activity) context).isDestroyed()
                : ((Activity) context).isFinishing())) {
            return;
        }
        super.dismiss();
        if (hideRunnable != null && handler != null) {
            handler.removeCallbacks(hideRunnable);
        }
        if (grabRequest != null) {
            grabRequest.cancel();
        }
        if (operateRequest != null) {
            operateRequest.cancel();
        }
        // Null fields stay null. Only values that were set get reset to the empty string.
        if (resultCode != null) {
            resultCode = "";
        }
        if (orderId != null) {
            orderId = "";
        }
        if (pendingUserId != null) {
            pendingUserId = "";
        }
        if (pendingUserName != null) {
            pendingUserName = "";
        }
        // Undoes the loading state that ActionClickListener sets for "6001" and "6002", so the
        // next showPush starts with the label visible and no spinner.
        receiptView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

    }

    /**
     * Target of hideRunnable. It goes through the overridden dismiss, so an auto-hide does the
     * same cleanup as a manual close.
     */
    private void autoDismiss() {
        dismiss();
    }

    /**
     * new Handler() binds to the Looper of the thread that first calls this, which is the UI
     * thread when reached through showPush. Each call posts another 5000 ms dismiss.
     * removeCallbacks drops every posted copy of the runnable.
     */
    public final void startAutoHide() {
        if (handler == null) {
            handler = new Handler();
        }
        if (hideRunnable == null) {
            hideRunnable = this::autoDismiss;
        }
        handler.postDelayed(hideRunnable, 5000);
    }

    /**
     * Called before a request starts, so the timer cannot dismiss the popup mid-request. Such a
     * dismiss would cancel the request and lose its result.
     */
    public final void removeAutoHideCallback() {
        if (handler != null) {
            handler.removeCallbacks(hideRunnable);
        }
    }

    /**
     * dismiss runs first so the callbacks and grabRequest are cancelled before the callbacks are
     * dropped. grabRequest is kept for later shows. A later startAutoHide creates a new Handler and
     * runnable.
     */
    public void release() {
        dismiss();
        if (hideRunnable != null) {
            hideRunnable = null;
        }
        if (handler != null) {
            handler = null;
        }
        if (grabRequest != null) {
            grabRequest.cancel();
        }
    }

    /**
     * Handles the grab result. It does nothing if the popup is already hidden or the bean is null,
     * and in that case it also does not re-enable the close button. Otherwise every branch falls
     * through to re-enable close and dismiss.
     */
    public ApiRequest grabRequest = new ApiRequest<>(null, new HttpCallbacks.ApiSuccessCallback<GrabOrderBean>() {
        @Override
        public void onSuccess(GrabOrderBean bean) {
            if (bean == null || !isShowing()) {
                return;
            }
            // Stays 0 when order_info is missing, so the order-type-1 navigation in cases 1, 2 and
            // 3 is skipped and only the toast and dismiss happen.
            int orderType = 0;
            if (bean.getOrder_info() != null) {
                orderType = bean.getOrder_info().getOrder_type();
            }
            int result_code = bean.getResult_code();
            switch (result_code) {
                case 1:
                    if (bean != null) {
                        String user_id = bean.getUser_id();
                        String user_name = bean.getUser_name();
                        // With a call service present, the grab-center page opens. Without one,
                        // chat opens with the grabbed user. Both happen only for order type 1.
                        if (orderType == 1) {
                            CallTimeStore.getInstance().setActCode(1);
                            CallService service = AppManager2.getInstance().getCallService();
                            if (service != null) {
                                RnEntity grabCenter = ConfigManager.getInstance().getGrabCenter();
                                if (grabCenter == null || TextUtils.isEmpty(grabCenter.getParams())) {
                                    break;
                                }
                                service.openRnPage(context, CallHelper.buildParams(1), grabCenter.getEndpoint());
                            } else {
                                ChatNavigator navigator = AppManager2.getInstance().getChatNavigator();
                                if (navigator != null) {
                                    navigator.startChat(context, orderId, user_id, user_name, false);
                                }
                            }
                        }
                    }
                    break;
                // For result codes 2 and 3 the server message is shown as a toast. Order type 1
                // then also opens the grab-center page if a call service exists.
                case 2:
                case 3:
                    if (!StringUtils.isEmptyOrNullStr(bean.getMessage())) {
                        ToastUtil.showToast(context, bean.getMessage());
                    }
                    if (orderType == 1) {
                        CallTimeStore.getInstance().setActCode(1);
                        RnEntity grabCenter = ConfigManager.getInstance().getGrabCenter();
                        if (grabCenter == null || TextUtils.isEmpty(grabCenter.getParams())) {
                            break;
                        }
                        CallService callService = AppManager2.getInstance().getCallService();
                        if (callService != null) {
                            callService.openRnPage(context, CallHelper.buildParams(1), grabCenter.getEndpoint());
                        }
                    }
                    break;
                default:
                    if (!StringUtils.isEmptyOrNullStr(bean.getMessage())) {
                        ToastUtil.showToast(context, bean.getMessage());
                    }
                    break;
            }
            // Re-enables the close button that ActionClickListener disabled when it sent the
            // request.
            closeView.setEnabled(true);
            dismiss();
        }
    }, new HttpCallbacks.ApiErrorCallback() {
        @Override
        public void onError(ApiException exception) {
            // An error that arrives after the popup has hidden is dropped with no toast.
            if (!isShowing() || exception == null) {
                return;
            }
            if (!StringUtils.isEmptyOrNullStr(exception.getErrorMsg())) {
                ToastUtil.showToast(context, exception.getErrorMsg());
            }
            closeView.setEnabled(true);
            dismiss();
        }
    });


    public ApiRequest operateRequest = new ApiRequest<>(null,
            new HttpCallbacks.ApiSuccessCallback<OrderOprationResultBean>() {
                @Override
                public void onSuccess(OrderOprationResultBean bean) {
                    if (bean != null && isShowing()) {
                        OrderDetailBean orderInfo = bean.getOrder_info();
                        if (orderInfo != null) {
                            OrderUserInfo user_info = orderInfo.getUser_info();
                            if (user_info != null) {
                                String user_id = user_info.getUser_id();
                                String user_name = user_info.getUser_name();
                                CallController callCtrlService = AppManager2.getInstance().getCallController();
                                ChatNavigator navigator = AppManager2.getInstance().getChatNavigator();
                                if (callCtrlService != null && navigator != null) {
                                    callCtrlService.sendTipMessage(context, orderId, R.string.a_1817);
                                    navigator.startChat(context, orderId, user_id, user_name, false);
                                }
                            }
                        }
                    }
                    closeView.setEnabled(true);
                    dismiss();
                }
            },new HttpCallbacks.ApiErrorCallback() {
        @Override
        public void onError(ApiException exception) {
            // Like the grab error path, this shows the error text if there is any, then restores
            // the close button and dismisses.
            if (!isShowing()){
                return;
            }
            if (!StringUtils.isEmptyOrNullStr(exception.getErrorMsg())) {
                ToastUtil.showToast(context, exception.getErrorMsg());
            }
            closeView.setEnabled(true);
            dismiss();
        }
    });

    /**
     * 显示结果信息
     *
     * @param resultCode 响应返回码
     * @param message    提示语
     */
    public final void showResultMessage(String resultCode, String message) {
        // The button area is made visible first, so only "6012" ends up hiding it. Codes not
        // listed leave receiptView with its earlier text. For example, "6003" with an empty
        // message puts the R.string.a_2521 text into leftTitleView.
        buttonLayout.setVisibility(View.VISIBLE);
        switch (resultCode) {
            case "6001":
                receiptView.setText(context.getResources().getString(R.string.a_1761));
                break;
            case "6002":
                receiptView.setText(context.getResources().getString(R.string.a_1826));
                break;
            case "6003":
                receiptView.setText(context.getResources().getString(R.string.a_1805));
                // showPush calls this after fillContent, so this text replaces the description
                // that fillContent put in leftTitleView.
                leftTitleView.setVisibility(View.VISIBLE);
                leftTitleView.setText(StringUtils.isEmptyOrNullStr(message) ?
                        ResUtil.getString(R.string.a_2521) : message);
                break;
            case "6012":
                buttonLayout.setVisibility(View.GONE);
                leftTitleView.setVisibility(View.VISIBLE);
                leftTitleView.setText(StringUtils.isEmptyOrNullStr(message) ?
                        ResUtil.getString(R.string.a_2358) : message);
                break;
            default:
                break;
        }
    }

    /**
     * Views whose source string is null or empty are set to GONE. For type 1 the leftSl views are
     * not touched, so they keep the visibility and text from an earlier push of another type.
     */
    public final void fillContent(OrderPushBaseBean item) {
        int type = item.getType();
        titleContainer.setBackgroundResource(type == 1 ?
                R.drawable.shape_push_title_entertainment_bg : R.drawable.shape_push_title_strength_bg);
        if (item.getType() == 1) {
            leftTitleView.setVisibility(StringUtils.isEmptyOrNullStr(item.getContent_l_desc()) ? View.GONE : View.VISIBLE);
            leftTitleView.setText(item.getContent_l_desc());
            leftContentView.setVisibility(StringUtils.isEmptyOrNullStr(item.getContent_l()) ? View.GONE : View.VISIBLE);
            leftContentView.setText(item.getContent_l());
        } else {
            leftTitleView.setVisibility(StringUtils.isEmptyOrNullStr(item.getContent_l_desc()) ? View.GONE : View.VISIBLE);
            leftTitleView.setText(item.getContent_l_desc());
            leftContentView.setVisibility(StringUtils.isEmptyOrNullStr(item.getContent_l()) ? View.GONE : View.VISIBLE);
            leftContentView.setText(item.getContent_l());

            leftSlTitleView.setVisibility(StringUtils.isEmptyOrNullStr(item.getContent_r_new_desc()) ? View.GONE : View.VISIBLE);
            leftSlTitleView.setText(item.getContent_r_new_desc());
            leftSlContentView.setVisibility(StringUtils.isEmptyOrNullStr(item.getContent_r_new()) ? View.GONE : View.VISIBLE);
            leftSlContentView.setText(item.getContent_r_new());
        }

    }

    public void showPush(OrderPushBaseBean item, String resultCode, String message) {
        // With a null item the popup neither shows nor changes state.
        if (item == null) {
            return;
        }
        try {
            // resultCode and orderId are stored before any view work, so the click listeners and
            // request calls use this push's values.
            this.resultCode = resultCode;
            this.orderId = item.getOrder_id();
            titleView.setText(item.getTitle());
            fillContent(item);
            buttonLayout.setOnClickListener(new ActionClickListener());
            closeView.setOnClickListener(new CloseClickListener());
            closeView.setEnabled(true);
            showResultMessage(resultCode, message);
            // context must be an Activity. Otherwise the cast throws, the catch below swallows it,
            // and the popup is not shown and no auto-hide is posted.
            View source = ((Activity) context).getWindow().getDecorView();
            int statusBarHeight = DeviceUtils.getStatusBarHeight(context);
            // Anchored to the decor view at the top center. The y offset is 0 above KitKat and the
            // status bar height on KitKat and below.
            this.showAtLocation(source, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                    Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT ? 0 : statusBarHeight);
            startAutoHide();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * "6001" and "6002" follow the same steps: lock close, stop the auto-hide, show the loading
     * label and spinner, then start the request whose callback undoes this and dismisses.
     */
    public class ActionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (resultCode) {
                case "6001":
                    closeView.setEnabled(false);
                    removeAutoHideCallback();
                    receiptView.setText(context.getResources().getString(R.string.a_1694));
                    progressBar.setVisibility(View.VISIBLE);
                    // The response arrives in grabRequest, which opens navigation if needed and
                    // calls dismiss.
                    OrderApi.getInstance().grabOrder(orderId, grabRequest);
                    break;
                case "6002":
                    closeView.setEnabled(false);
                    removeAutoHideCallback();
                    receiptView.setText(context.getResources().getString(R.string.a_1694));
                    progressBar.setVisibility(View.VISIBLE);
                    // The response arrives in operateRequest, whose success path can send a tip
                    // message and open chat with the order's user.
                    OrderApi.getInstance().operateOrder(orderId, 1, "", operateRequest);
                    break;
                case "6003":
                    // For "6003" the popup is dismissed even when chat is skipped because the
                    // current Activity is in a call.
                    if (!StringUtils.isEmptyOrNullStr(pendingUserId)) {
                        CallController callController = AppManager2.getInstance().getCallController();
                        //用户在通话中弹出通知 双方没有进入聊天界面 不进行进入聊天界面的操作
                        if (callController != null && !callController.isInCall(AppManager.getAppManager().currentActivity())) {
                            callController.openChat(context, String.valueOf(pendingUserId), pendingUserName, orderId, false);
                        }
                        dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Closing goes through dismiss, which also cancels any in-flight grab or operate request.
     * While a request runs, the button is disabled, so it cannot be tapped.
     */
    public class CloseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    }
}
