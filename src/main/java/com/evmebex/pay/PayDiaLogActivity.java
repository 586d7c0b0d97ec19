/*
 * Runs a payment sheet. onCreate reads the pay type, amount, order name and a parameter map from
 * the intent, then the user picks one of four pay methods and taps pay. A create-order request is
 * sent to an endpoint chosen by payType, and handlePayInfo routes the server reply by its
 * reco_type to a web view, the WeChat or Alipay helpers, TrackEvent, or a trade-order lookup. SDK
 * listeners, onActivityResult, the cancel button and server status queries all end in
 * showPaySuccessState or showPayFailureState, and both of those finish the activity. onCreate
 * builds the three request callbacks that later requests reuse; onDestroy detaches the singleton
 * listeners, cancels those callbacks and replays any stored push popup.
 */
package com.evmebex.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.evmebex.android.chatroom.entity.BalanceEntity;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.broadcast.ProcessBroadcastCenter;
import com.evmebex.android.lib.json.JSONObject;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.SerializableHashMap;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.beldazo.android.wxapi.WXPayEntryActivity;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.pay.bean.ApplyOrderStatus;
import com.evmebex.pay.bean.PayOrderInfo;
import com.evmebex.pay.bean.PayOrderInfoBean;
import com.evmebex.pay.bean.PayResultInfo;
import com.evmebex.pay.events.EventPlayPushPopup;
import com.evmebex.pay.utils.PayUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.user.UserSession;
import app.core.base.net.ApiRequest;
import app.core.net.observer.LoadingObserver;
import common.support.config.PayTypeConfig;
import common.support.pay.alipay.AliPayHelper;
import common.support.pay.alipay.AliPayListener;
import common.support.pay.api.BalanceApi;
import common.support.pay.api.PayOrderApi;
import common.support.pay.api.PayRequestApi;
import common.support.pay.event.PayDialogStateEvent;
import common.support.pay.observer.PayObserver;
import common.support.pay.unionpay.PayStateListener;
import common.support.pay.unionpay.TrackEvent;
import common.support.pay.wechat.WeChatPayHelper;
import app.core.service.AppManager2;
import app.core.router.ChatRoomNavigator;
import app.modules.router.ChatRouter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Handles clicks for every view that initWidgets registers, and receives Alipay results through
 * the AliPayListener methods once onCreate hands this instance to AliPayHelper.
 */
public class PayDiaLogActivity extends BaseMvpActivity implements View.OnClickListener, AliPayListener {
    /**
     * Static, so one animation is tracked across all instances; startLoadingAnimation sets it and
     * finish clears it through stopLoadingAnimation.
     */
    public static AnimationDrawable currentAnimation;
    /**
     * Comes from the intent extra "key_pay_type" and defaults to 1. It picks the create-order
     * endpoint in requestPay. It also switches other paths: 8 goes through submitPayWithMap, 32
     * queries the master order, 64 hides the gouliang option and sends a broadcast on success,
     * 1024 changes the money format and writes isDispatch, and 4 or 128 keep the sheet open when a
     * push popup arrives.
     */
    public int payType;
    /**
     * Raw amount string from the intent; it is shown as text and parsed with ValueOf.toLong
     * wherever it is compared with gouLiangNum.
     */
    public String money;
    /**
     * Selected method: 1001 or 0 for the Alipay row, 1002 WeChat, 1003 gouliang, 1004 pppay. It
     * starts from PayUtils and is written back there on each selection.
     */
    public int payMethod;
    /**
     * Set from the create-order reply, or replaced by the id that the trade-order lookup returns;
     * used as a fallback whenever no master_order_id is present.
     */
    public String orderId;
    public String orderName;
    /**
     * Becomes true once a reco_type opens a web view for payment; the cancel button then asks the
     * server for the result instead of failing at once.
     */
    public boolean webPayShown;
    /**
     * Created lazily by showPaySuccessState to post the delayed completion.
     */
    public Handler handler;
    public PayOrderInfo payOrderInfo;

    /**
     * Payment transaction number from the create-order reply, sent by queryOrderStatus.
     */
    public String paymentTransNo;
    public RelativeLayout wechatLayout;
    public RelativeLayout alipayLayout;
    public RelativeLayout pppayLayout;
    public RelativeLayout gouliangLayout;
    public RelativeLayout loadingLayout;
    public LinearLayout contentLayout;
    public ImageView progressImage;
    public ImageView cancelImage;
    public ImageView wechatImage;
    public ImageView alipayImage;
    public ImageView pppayImage;
    public LinearLayout selectPayPlatformLayout;
    public LinearLayout selectPayChangeLayout;
    public RelativeLayout payChangeLoadingLayout;
    public TextView payButton;
    public TextView payOkButton;
    public TextView showText;
    public TextView moneyText;
    public TextView gouliangPayText;
    public TextView gouliangInfoText;

    public ImageView gouliangImage;
    /**
     * These three constants are evaluated before the static block below, because static
     * initializers run in textual order.
     */
    public static final int payTypeDefault = PayTypeConfig.getDefaultType();
    public static final int payTypeWechat = PayTypeConfig.getWechatType();

    public static final int payTypeSecondary = PayTypeConfig.getSecondaryType();

    /**
     * Assigned only inside the static block, after PayTypeConfig.prepare() has run.
     */
    public static final int payTypeYinlian;

    static {
        // Runs once per class load, before payTypeYinlian is read.
        PayTypeConfig.prepare();
        payTypeYinlian = PayTypeConfig.getYinlianType();
    }

    /**
     * Balance from the balance API; it is compared with the parsed money to decide whether the
     * gouliang row can be chosen.
     */
    public long gouLiangNum;

    /**
     * Stored by onEvent and replayed as a clone in onDestroy, so the popup shows after this sheet
     * closes.
     */
    public EventPlayPushPopup pushPopupEvent = null;

    public LocalBroadcastManager localBroadcastManager;
    public PushPopupReceiver pushReceiver;
    public HashMap<String, Object> extraParams;
    /**
     * Payment channel from the balance reply. 0 hides the pppay row, and 1 makes the Alipay choice
     * send payTypeSecondary instead of payTypeDefault.
     */
    public int payChannel = 0;


    /**
     * Bridges local broadcasts into the same onEvent handler used for EventBus, unwrapping the
     * parcelable extra "key_play_push_popup".
     */
    public class PushPopupReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_play_push_popup".equals(intent.getAction())) {
                EventPlayPushPopup eventPlayPushPopup = intent.getParcelableExtra("key_play_push_popup");
                onEvent(eventPlayPushPopup);
            }
        }
    }

    /**
     * Receives every create-order reply (handlePayInfo) or error (handlePayError); cancelled in
     * onDestroy.
     */
    public ApiRequest payCallback;
    /**
     * Shared by queryMasterOrder and submitCancelRequest, so both result queries go through one
     * status switch.
     */
    public PayObserver<PayResultInfo> resultCallback;
    public ApiRequest orderStatusCallback;

    public ApiRequest balanceRequest;

    /**
     * Loads the balance into applyBalance through a LoadingObserver tied to the MVP view;
     * initWidgets starts a second, separate balance load into refreshBalanceView.
     */
    public final void loadBalance() {
        BalanceApi.getInstance().loadBalance(new LoadingObserver<BalanceEntity>(this.getMvpView(), balanceEntity -> applyBalance(balanceEntity), e -> showApiError(e)));

    }

    /**
     * Static accessors used from the anonymous observer in initPayCallbacks to reach this
     * instance's fields.
     */
    public static TextView getPayButton(PayDiaLogActivity dialogActivity) {
        return dialogActivity.payButton;
    }

    public static PayOrderInfo getPayOrderInfo(PayDiaLogActivity dialogActivity) {
        return dialogActivity.payOrderInfo;
    }

    public static PayOrderInfo setPayOrderInfo(PayDiaLogActivity dialogActivity, PayOrderInfo payOrderInfo) {
        dialogActivity.payOrderInfo = payOrderInfo;
        return payOrderInfo;
    }

    public static EventPlayPushPopup getPushPopupEvent(PayDiaLogActivity dialogActivity) {
        return dialogActivity.pushPopupEvent;
    }

    /**
     * payChannel is stored before the isAlived check, so requestPay uses the returned channel even
     * if the views are no longer updated. Example: money "50" with a balance of 80 shows the
     * gouliang row (except for payType 64) with text a3019 formatted with 80; money "0" hides the
     * row.
     */
    private void applyBalance(BalanceEntity balanceEntity) {
        payChannel = balanceEntity.getPayment_channel();
        if (!isAlived()) return;
        // Channel 0 hides the pppay row and any other value shows it, overriding what initWidgets
        // set.
        pppayLayout.setVisibility(payChannel == 0 ? View.GONE : View.VISIBLE);
        gouLiangNum = balanceEntity.getGou_liang_num();
        if (ValueOf.toLong(money) <= 0) {
            gouliangLayout.setVisibility(View.GONE);
            return;
        }
        if (gouLiangNum >= 0) {
            updateGouliangVisibility();
            gouliangPayText.setText(ResUtil.getString(R.string.a3019, gouLiangNum));
        } else if (gouLiangNum > ValueOf.toLong(money)) {
            gouliangLayout.setVisibility(View.VISIBLE);
        }

    }

    private void showApiError(ApiException e) {
        if (!isAlived()) return;
        ToastUtil.showToast(e.getErrorMsg());
    }

    /**
     * Must run before any pay or result request, because requestPay, submitPayWithMap,
     * queryMasterOrder and submitCancelRequest pass these fields as callbacks.
     */
    public final void initPayCallbacks() {
        payCallback = new ApiRequest<Object>(null, data -> handlePayInfo(data), e -> handlePayError(e));

        resultCallback = new PayObserver<PayResultInfo>() {
            @Override
            public void onNext(PayResultInfo payResultInfo) {
                // The button is restored before the null check, so the UI recovers even when the
                // reply has no body.
                dismissLoadingDialog();
                getPayButton(PayDiaLogActivity.this).setEnabled(true);

                getPayButton(PayDiaLogActivity.this).setText(ResUtil.getString(R.string.a_1284));

                if (payResultInfo == null) return;

                // Written for every non-null result, whatever its status.
                SPHelper.write("yuexia", false);

                // Status 2 or 3 reports success, 21 opens a chat with the returned user, 22 shows
                // the failure toast, and any other value goes through showPayFailureState.
                switch (payResultInfo.getStatus()) {
                    case 2: //成功
                    case 3:
                        // finish only schedules the close, so the success report below still runs;
                        // a placeholder PayOrderInfo holding just orderId is built when no reply
                        // was stored.
                        finish();

                        if (getPayOrderInfo(PayDiaLogActivity.this) == null) {
                            setPayOrderInfo(PayDiaLogActivity.this, new PayOrderInfo());
                            getPayOrderInfo(PayDiaLogActivity.this).setOrder_id(orderId);
                        }

                        PayUtils.getInstance().onPaySuccess(getPushPopupEvent(PayDiaLogActivity.this), orderId, getPayOrderInfo(PayDiaLogActivity.this));

                        break;
                    case 21: //成功 - 打开聊天
                        int userId = payResultInfo.getUser_id();
                        String name = payResultInfo.getUser_name();

                        ChatRouter route = AppManager2.getInstance().getChatRouter();
                        if (route != null) {
                            route.openChat(PayDiaLogActivity.this, "master_chat", String.valueOf(userId), name, 0);
                        }
                        finish();
                        break;
                    case 22: //失败
                        ToastUtil.show(PayDiaLogActivity.this, R.drawable.icon_release_failed, getResources().getString(R.string.a_2385));
                        PayUtils.getInstance().onPayFailed();
                        finish();
                        break;
                    default:
                        triggerPayFailure(PayDiaLogActivity.this);
                        break;
                }
            }


            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    ToastUtil.s(e.toString());
                }
                if (!isFinishing()) {
                    dismissLoadingDialog();
                }
                finish();
            }
        };
    }

    public final void initOrderStatusCallback() {
        orderStatusCallback = new ApiRequest<ApplyOrderStatus>(null, data -> handleOrderStatus(data), e -> handleOrderStatusError(e));
    }

    /**
     * Only an explicit is_payed true counts as paid; a false flag or a null body both report
     * failure.
     */
    private void handleOrderStatus(ApplyOrderStatus data) {
        if (!isFinishing()) {
            dismissLoadingDialog();
        }

        if (data != null) {
            if (data.isIs_payed()) {
                showPaySuccessState();
            } else {
                showPayFailureState();
            }
        } else {
            showPayFailureState();
        }
    }

    /**
     * Failure is reported and the sheet closes; showPayFailureState already finishes, so the extra
     * finish call has no further effect.
     */
    private void handleOrderStatusError(ApiException e) {
        if (!isFinishing()) {
            dismissLoadingDialog();
        }

        showPayFailureState();
        finish();
    }

    /**
     * Sends nothing when the intent carried no parameter map; the reply goes to handleOrderStatus.
     */
    public void queryOrderStatus() {
        if (extraParams != null) {
            PayOrderApi.getInstance().queryApplyOrderStatus(PayDiaLogActivity.this, paymentTransNo, orderStatusCallback);
        }
    }


    /**
     * The untyped reply is serialized and parsed again so fastjson can map it onto PayOrderInfo.
     */
    private void handlePayInfo(Object data) {
        dismissLoadingDialog();
        // Marks a dispatch payment in progress; showPayFailureState writes it back to false.
        if (payType == 1024) {
            SPHelper.write("isDispatch", true);
        }


        payOrderInfo = JSON.parseObject(JSON.toJSONString(data), PayOrderInfo.class);

        if (payOrderInfo == null) {
            return;
        }

        orderId = payOrderInfo.getOrder_id();
        paymentTransNo = payOrderInfo.getPayment_trans_no();
        // Key includes the user id, e.g. user 42 stores under "orderid_key42".
        SPHelper.write("orderid_key" + UserSession.getUserId(), orderId);
        PayOrderInfoBean payOrderInfoBean = null;
        // pay_params is itself a JSON string. When it is empty the bean stays null, recoType
        // becomes null, and the final else branch shows the toast.
        if (!StringUtils.isEmpty(payOrderInfo.getPay_params())) {
            payOrderInfoBean = JSON.parseObject(payOrderInfo.getPay_params(), PayOrderInfoBean.class);
        }


        // The gouliang method uses no platform SDK: it sends trade_no to queryTradeOrderId, and a
        // non-null result replaces orderId and starts the success state.
        if (payMethod == 1003) {
            ApiRequest apiRequest = new ApiRequest<>(null, result -> handleOrderIdResult(result), e -> handleQueryError(e));
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("trade_no", payOrderInfo.getX());
            PayOrderApi.getInstance().queryTradeOrderId(null, JSON.toJSONString(hashMap), apiRequest);
            return;
        }
        // 没有支付参数时按未知类型处理
        String recoType = payOrderInfoBean != null ? payOrderInfoBean.getReco_type() : null;

        // Type "2" hides the method list and the pay button, then opens the WeChat H5 URL with its
        // referer. The sheet stays open so the cancel button can query the result, since
        // webPayShown is now true.
        if (!TextUtils.isEmpty(recoType) && "2".equals(recoType)) {
            webPayShown = true;
            selectPayPlatformLayout.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
            payChangeLoadingLayout.setVisibility(View.VISIBLE);
            selectPayChangeLayout.setVisibility(View.VISIBLE);

            Bundle bundle = new Bundle();
            bundle.putString("webview_url", payOrderInfoBean.getWeixin_h5_info());
            bundle.putString("webview_referer", payOrderInfoBean.getReferer());
            bundle.putInt("yuexia_key", payType);
            ChatRoomNavigator route = AppManager2.getInstance().getChatRoomNavigator();
            if (route != null) {
                route.openWebView(bundle);
            }


        } else if (!TextUtils.isEmpty(recoType) && "5".equals(recoType)) {
            // Same as type "2" but with the Alipay H5 URL and no referer.
            webPayShown = true;
            selectPayPlatformLayout.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
            payChangeLoadingLayout.setVisibility(View.VISIBLE);
            selectPayChangeLayout.setVisibility(View.VISIBLE);
            Bundle bundle = new Bundle();
            bundle.putString("webview_url", payOrderInfoBean.getAlipay_h5_info());
            bundle.putInt("yuexia_key", payType);
            ChatRoomNavigator route = AppManager2.getInstance().getChatRoomNavigator();
            if (route != null) {
                route.openWebView(bundle);
            }
        } else if (!TextUtils.isEmpty(recoType) && "-1".equals(recoType)) {
            // Opens the referer as the page and closes the sheet right away, so no result is
            // awaited here.
            webPayShown = true;
            selectPayPlatformLayout.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
            payChangeLoadingLayout.setVisibility(View.VISIBLE);
            selectPayChangeLayout.setVisibility(View.VISIBLE);
            Bundle bundle = new Bundle();
            bundle.putString("webview_url", payOrderInfoBean.getReferer());
            bundle.putInt("yuexia_key", payType);
            ChatRoomNavigator route = AppManager2.getInstance().getChatRoomNavigator();
            if (route != null) {
                route.openWebView(bundle);
            }
            finish();
        } else if (!TextUtils.isEmpty(recoType) && "1".equals(recoType)) { //微信支付
            // The WeChat SDK is called only when WeChat was the chosen method; its result arrives
            // through the WXPayEntryActivity callback set in onCreate.
            if (payMethod == 1002) {
                WeChatPayHelper.getInstance().pay(this, payOrderInfoBean.getWeixin_info(), AppMaster.getInstance().getWeChatPayAppID());
            }
        } else if (!TextUtils.isEmpty(recoType) && "4".equals(recoType)) {   //支付宝支付
            // Alipay results come back through this activity's AliPayListener methods.
            if (payMethod == 1001 || payMethod == 0) {
                AliPayHelper.getInstance().pay(this, payOrderInfoBean.getAlipay_info(), orderId);
            }
        } else if (!TextUtils.isEmpty(recoType) && "6".equals(recoType)) { //银联支付
            // Type "6" runs TrackEvent.pay; the result reaches the PayStateListener installed by
            // registerPayListener.
            TrackEvent.getInstance().pay(this, payOrderInfoBean.getYinlian_info());
        } else if (!TextUtils.isEmpty(recoType) && "7".equals(recoType)) {
            // 无需处理
        } else if (!TextUtils.isEmpty(recoType) && "8".equals(recoType)) {
            // Type "8" uses payWithPppay only for method 1004, passing the same yinlian_info
            // field.
            if (payMethod == 1004) {
                TrackEvent.getInstance().payWithPppay(this, payOrderInfoBean.getYinlian_info());
            }
        } else {
            // Reached for an unknown or missing reco_type.
            ToastUtil.show(this, R.drawable.mark, ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_2383));
        }
    }

    /**
     * Every error shows its message and closes the sheet.
     */
    private void handlePayError(ApiException e) {
        if (e != null) {
            if (e.getErrorCode() == 101) {
                ToastUtil.show(this, R.drawable.mark, e.getErrorMsg());
            } else {
                ToastUtil.show(this, R.drawable.mark, e.getErrorMsg());
            }
        }
        if (!isFinishing()) {
            dismissLoadingDialog();
        }
        finish();
    }


    private void updateBalance(BalanceEntity balanceEntity) {
        refreshBalanceView(balanceEntity);
    }


    /**
     * Example: money "100" with a balance of 30 shows a3019 with 30, makes the row unclickable and
     * shows the checkbox_no icon. Money "20" with a balance of 30 makes the row clickable, shows
     * a3018, and resets the icon unless gouliang is already selected. A negative balance hides the
     * info text, and empty money skips everything.
     */
    public final void refreshBalanceView(BalanceEntity balanceEntity) {
        if (balanceEntity == null) {
            return;
        }


        gouLiangNum = balanceEntity.getGou_liang_num();

        if (!TextUtils.isEmpty(money)) {
            if (ValueOf.toLong(money) > gouLiangNum) {
                if (gouLiangNum >= 0) {
                    gouliangInfoText.setVisibility(View.VISIBLE);
                    gouliangInfoText.setText(ResUtil.getString(R.string.a3019, gouLiangNum));
                } else {
                    gouliangInfoText.setVisibility(View.GONE);
                }

                gouliangLayout.setClickable(false);
                gouliangImage.setImageResource(R.drawable.icon_pay_checkbox_no);

            } else {
                gouliangLayout.setClickable(true);
                if (payMethod != 1003) {
                    gouliangImage.setImageResource(R.drawable.icon_pay_no_select);
                }
                if (gouLiangNum >= 0) {
                    gouliangInfoText.setVisibility(View.VISIBLE);
                    gouliangInfoText.setText(ResUtil.getString(R.string.a3018, gouLiangNum));
                } else {
                    gouliangInfoText.setVisibility(View.GONE);
                }


            }
        }

    }


    /**
     * A null result leaves the sheet open with no state change.
     */
    private void handleOrderIdResult(Object data) {
        if (data == null) {
            return;
        }
        orderId = ValueOf.toString(data);
        showPaySuccessState();
    }

    /**
     * Query failure shows the error text, then reports payment failure.
     */
    private void handleQueryError(ApiException e) {
        if (e != null) {
            ToastUtil.s(e.getErrorMsg());
        }
        showPayFailureState();
    }


    /**
     * Swaps the content for the loading view. For payType 32 it asks the server for the
     * master-order result; otherwise it animates and calls completePayFlow after 2000 ms. The
     * runnable is created once, but every call posts it again.
     */
    public final void showPaySuccessState() {
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        resetPayButton();

        if (payType == 32) {
            queryMasterOrder();
        } else {
            startLoadingAnimation();
            if (handler == null) {
                handler = new Handler();
            }
            if (paySuccessRunnable == null) {
                paySuccessRunnable = () -> completePayFlow();
            }
            handler.postDelayed(paySuccessRunnable, 2000);
        }
    }

    /**
     * Reports success to PayUtils, building a placeholder PayOrderInfo from orderId when the reply
     * held none, then closes the sheet.
     */
    private void completePayFlow() {
        if (payOrderInfo == null) {
            payOrderInfo = new PayOrderInfo();
            payOrderInfo.setOrder_id(orderId);
        }
        PayUtils.getInstance().onPaySuccess(pushPopupEvent, orderId, payOrderInfo);
        ToastUtil.s(ResUtil.getString(R.string.a_1286));
        if (payType == 64) {
            // Only prepaid payType 64 sends this broadcast through ProcessBroadcastCenter.
            ProcessBroadcastCenter.getInstance().action("com.evmebex.android.pay.activity.gotoPrepaidActivity.suc").broadcast(this);
        }
        finish();
    }

    /**
     * Shared end point for every failure path: it clears isDispatch, shows the failure toast,
     * notifies PayUtils and closes the sheet.
     */
    public final void showPayFailureState() {
        SPHelper.write("isDispatch", false);

        ToastUtil.show(this, R.drawable.icon_release_failed, getResources().getString(R.string.a_1287));

        PayUtils.getInstance().onPayFailed();
        finish();
    }

    /**
     * String.valueOf turns a missing key into the text "null". When a master_order_id is present
     * it is sent as is; otherwise a JSON body such as {"order_id":"<orderId>"} is sent. The reply
     * goes to resultCallback.
     */
    public final void queryMasterOrder() {
        if (extraParams != null) {
            String realOrderId = String.valueOf(extraParams.get("master_order_id"));
            String id = !StringUtils.isEmptyOrNullStr(realOrderId) ? realOrderId : orderId;
            Map<String, Object> params = new HashMap<>();
            params.put("order_id", id);
            String json = JSON.toJSONString(params);

            if (!TextUtils.isEmpty(json)) {
                showLoadingDialog(false);
                PayOrderApi.getInstance().queryMasterPayResult(PayDiaLogActivity.this, StringUtils.isEmptyOrNullStr(realOrderId) ? json : realOrderId, resultCallback);
            }
        }
    }

    /**
     * Null-checked because AliPay and query callbacks may run when the view is not bound.
     */
    public final void resetPayButton() {
        if (payButton != null) {
            payButton.setEnabled(true);
            payButton.setText(ResUtil.getString(R.string.a_1284));
        }
    }

    /**
     * The cast requires progress_bar_ani to be an AnimationDrawable; the drawable is kept
     * statically so finish can stop it.
     */
    public final void startLoadingAnimation() {
        if (progressImage != null) {
            final int backgroundResId = R.drawable.progress_bar_ani;
            progressImage.setImageResource(backgroundResId);
            currentAnimation = (AnimationDrawable) progressImage.getDrawable();
            if (currentAnimation != null) {
                currentAnimation.start();
            }
        }
    }

    public final void stopLoadingAnimation() {
        if (currentAnimation != null) {
            if (currentAnimation.isRunning()) {
                currentAnimation.stop();
            }
            currentAnimation = null;
        }
    }

    /**
     * Marks exactly one method row as selected; a payMethod outside 0 and 1001 to 1004 leaves
     * every icon unchanged.
     */
    public final void updatePayMethodIcons() {
        if (payMethod == 1001 || payMethod == 0) {
            alipayImage.setImageResource(R.drawable.icon_pay_select);
            wechatImage.setImageResource(R.drawable.icon_pay_no_select);
            gouliangImage.setImageResource(R.drawable.icon_pay_no_select);
            pppayImage.setImageResource(R.drawable.icon_pay_no_select);
        } else if (payMethod == 1002) {
            wechatImage.setImageResource(R.drawable.icon_pay_select);
            alipayImage.setImageResource(R.drawable.icon_pay_no_select);
            gouliangImage.setImageResource(R.drawable.icon_pay_no_select);
            pppayImage.setImageResource(R.drawable.icon_pay_no_select);
        } else if (payMethod == 1003) {
            gouliangImage.setImageResource(R.drawable.icon_pay_select);
            wechatImage.setImageResource(R.drawable.icon_pay_no_select);
            alipayImage.setImageResource(R.drawable.icon_pay_no_select);
            pppayImage.setImageResource(R.drawable.icon_pay_no_select);
        } else if (payMethod == 1004) {
            pppayImage.setImageResource(R.drawable.icon_pay_select);
            gouliangImage.setImageResource(R.drawable.icon_pay_no_select);
            wechatImage.setImageResource(R.drawable.icon_pay_no_select);
            alipayImage.setImageResource(R.drawable.icon_pay_no_select);

        }
    }

    public final void updateGouliangVisibility() {
        if (payType == 64) {
            gouliangLayout.setVisibility(View.GONE);
        } else {
            gouliangLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers with the application context; the receiver instance is reused across calls.
     */
    public final void registerPushReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(AppMaster.getInstance().getAppContext());
        if (pushReceiver == null) {
            pushReceiver = new PushPopupReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_play_push_popup");
        localBroadcastManager.registerReceiver(pushReceiver, intentFilter);
    }

    public final void unregisterPushReceiver() {
        if (localBroadcastManager == null) return;
        if (pushReceiver == null) return;
        localBroadcastManager.unregisterReceiver(pushReceiver);
    }


    /**
     * Replaces the single listener on the TrackEvent singleton; onDestroy sets it back to null.
     */
    public final void registerPayListener() {
        TrackEvent.getInstance().setListener(new PayStateListener() {

            @Override
            public void onSuccess() {
                if (!isFinishing()) {
                    dismissLoadingDialog();
                }
                triggerPaySuccess(PayDiaLogActivity.this);
            }

            // An empty error returns without a failure state, so the sheet stays open. Otherwise
            // failure is reported first, then resultMsg is read from the error JSON; a parse error
            // of either kind leaves msg empty and no toast is shown.
            @Override
            public void onError(String error) {
                if (!isFinishing()) {
                    dismissLoadingDialog();
                }
                if (StringUtils.isEmptyOrNullStr(error)) return;
                triggerPayFailure(PayDiaLogActivity.this);
                String msg = "";
                try {
                    JSONObject jsonObject = new JSONObject(error);
                    msg = jsonObject.getString("resultMsg");
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
                if (StringUtils.isEmptyOrNullStr(msg)) return;

                ToastUtil.s(msg);
            }

            @Override
            public void onCancel() {
                if (!isFinishing()) {
                    dismissLoadingDialog();
                }
                finish();
            }
        });
    }

    public static void triggerPayFailure(PayDiaLogActivity dialog) {
        dialog.showPayFailureState();
    }

    public static void triggerPaySuccess(PayDiaLogActivity dialog) {
        dialog.showPaySuccessState();
    }

    @Subscribe
    public void onEvent(EventPlayPushPopup eventPlayPushPopup) {
        Activity activity = AppManager.getAppManager().currentActivity();
        if (activity == null) return;
        if (activity != PayDiaLogActivity.this) return;
        if (eventPlayPushPopup == null) return;
        this.pushPopupEvent = eventPlayPushPopup;
        if (payType == 4 || payType == 128) return;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        finish();
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_pay_cash;
    }

    @Override
    public void initHeader() {


    }

    @Override
    public void initWidgets() {
        progressImage = (ImageView) findViewById(R.id.progress_image);
        cancelImage = (ImageView) findViewById(R.id.img_pay_cancel);

        cancelImage.setOnClickListener(this);
        wechatImage = (ImageView) findViewById(R.id.wechat_image);
        alipayImage = (ImageView) findViewById(R.id.zhifubao_image);
        pppayImage = (ImageView) findViewById(R.id.pppay_image);
        moneyText = (TextView) findViewById(R.id.mTv_money);
        showText = (TextView) findViewById(R.id.mShow);
        payButton = (TextView) findViewById(R.id.pay_btn);
        payButton.setOnClickListener(this);
        payOkButton = (TextView) findViewById(R.id.pay_btn_ok);
        payOkButton.setOnClickListener(this);

        selectPayPlatformLayout = (LinearLayout) findViewById(R.id.select_pay_platform);
        selectPayChangeLayout = (LinearLayout) findViewById(R.id.select_pay_change);
        contentLayout = (LinearLayout) findViewById(R.id.Lin_all);
        payChangeLoadingLayout = (RelativeLayout) findViewById(R.id.pay_change_loading);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading);

        alipayLayout = (RelativeLayout) findViewById(R.id.zhifubao_platform_layout);
        alipayLayout.setOnClickListener(this);
        wechatLayout = (RelativeLayout) findViewById(R.id.wechat_platform_layout);
        wechatLayout.setOnClickListener(this);
        pppayLayout = (RelativeLayout) findViewById(R.id.pppay_platform_layout); //pp支付
        pppayLayout.setOnClickListener(this);
        // payChannel 0 hides the pp pay option until applyBalance sets the user's channel.
        if (payChannel == 0) {
            if (pppayLayout != null) {
                pppayLayout.setVisibility(View.GONE);
            }

        } else {
            if (pppayLayout != null) {
                pppayLayout.setVisibility(View.VISIBLE);
            }

        }

        gouliangLayout = (RelativeLayout) findViewById(R.id.gouliang_platform_layout);
        gouliangLayout.setOnClickListener(this);

        gouliangPayText = (TextView) findViewById(R.id.gouliang_pay_text);

        gouliangInfoText = (TextView) findViewById(R.id.gouliang_info);

        gouliangImage = (ImageView) findViewById(R.id.gouliang_image);

        // Balance errors only show the message; the gouliang row keeps its current state.
        balanceRequest = new ApiRequest<BalanceEntity>(null, (data) -> updateBalance(data), e -> {
            ToastUtil.s(e.getErrorMsg());

        });

        BalanceApi.getInstance().loadBalance(balanceRequest);
    }

    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    public Runnable paySuccessRunnable;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (!isFinishing()) {
            dismissLoadingDialog();
        }

        if (data == null) {
            return;
        }

        Bundle bundle = data.getExtras();
        String result = bundle.getString("pay_result");
        if (result.equalsIgnoreCase("success")) {
            if (payType == 32) {
                queryMasterOrder();
            } else {
                showLoadingDialog(false);
                queryOrderStatus();
            }
        } else if (result.equalsIgnoreCase("fail")) {
            showPayFailureState();
        } else if (result.equalsIgnoreCase("cancel")) {
            showPayFailureState();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ToastUtil.show(this, R.drawable.icon_release_failed, getResources().getString(R.string.a_1287));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SerializableHashMap inputBean = (SerializableHashMap) this.getIntent().getSerializableExtra("serializeHashMap");
        if (inputBean != null) {
            extraParams = inputBean.getMap();
        }
        payType = getIntent().getIntExtra("key_pay_type", 1);
        money = getIntent().getStringExtra("money");
        orderName = getIntent().getStringExtra("key_order_name");
        payMethod = PayUtils.getInstance().getPayMethod();

        if (payType == 1024) {
            moneyText.setText(ResUtil.getString(R.string.s_0104, money));
        } else {
            moneyText.setText("￥  " + money);
        }


        showText.setText(TextUtils.isEmpty(orderName) ? "" : orderName);
        updatePayMethodIcons();

        // The payment listeners are installed before the callbacks are built; no result can arrive
        // before a pay request is sent from onClick.
        WXPayEntryActivity.setPayCallback(this);
        AliPayHelper.getInstance().setListener(this);

        initPayCallbacks();

        initOrderStatusCallback();

        loadBalance();

        registerPushReceiver();

        updateGouliangVisibility();

        registerPayListener();
    }

    @Override
    public void onDestroy() {
        AliPayHelper.getInstance().listener = null;
        TrackEvent.getInstance().setListener(null);
        WXPayEntryActivity.payCallback = null;
        WeChatPayHelper.getInstance().release(); //微信支付销毁时
        super.onDestroy();
        if (pushPopupEvent != null) {
            try {
                EventPlayPushPopup eventPlayPushPopup = (EventPlayPushPopup) pushPopupEvent.clone();
                PayUtils.getInstance().showPushPopup(eventPlayPushPopup, orderId);
                pushPopupEvent = null;
            } catch (Exception e) {
            }
        }
        EventBus.getDefault().post(new PayDialogStateEvent(0));

        if (payCallback != null) {
            payCallback.cancel();
        }

        if (resultCallback != null) {
            resultCallback.dispose();
        }

        if (orderStatusCallback != null) {
            orderStatusCallback.cancel();
        }

        unregisterPushReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        stopLoadingAnimation();
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean isAlived() {
        return !isFinishing();
    }

    @Override
    public boolean isOpenImmersive() {
        return false;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_pay_cancel) {
            if (webPayShown) {
                if (payType == 32) {
                    queryMasterOrder();
                } else {
                    submitCancelRequest();
                }
            } else {
                showPayFailureState();
            }
        } else if (id == R.id.pay_btn) {
            if (payMethod == 1002) {
                if (!WeChatPayHelper.getInstance().isSupported(this, AppMaster.getInstance().getWeChatPayAppID())) {
                    ToastUtil.show(this, R.drawable.icon_release_failed, getResources().getString(R.string.a_1288));

                }
            }
            dismissLoadingDialog();
            payButton.setEnabled(false);
            payButton.setText(ResUtil.getString(R.string.a3010));
            if (payType == 8) {
                submitPayWithMap(payMethod, extraParams);
            } else {
                requestPay(payMethod);
            }
        } else if (id == R.id.pay_btn_ok) {
            submitCancelRequest();
        } else if (id == R.id.zhifubao_platform_layout) {
            payMethod = 1001;
            PayUtils.getInstance().setPayMethod(payMethod);
            updatePayMethodIcons();
        } else if (id == R.id.wechat_platform_layout) {
            payMethod = 1002;
            PayUtils.getInstance().setPayMethod(payMethod);
            updatePayMethodIcons();
        } else if (id == R.id.gouliang_platform_layout) {
            payMethod = 1003;
            PayUtils.getInstance().setPayMethod(payMethod);
            updatePayMethodIcons();
        } else if (id == R.id.pppay_platform_layout) {
            payMethod = 1004;
            PayUtils.getInstance().setPayMethod(payMethod);
            updatePayMethodIcons();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Same method-to-type mapping as requestPay, but with no network check; buildPayParams returns
     * an empty body when the map is null.
     */
    public final void submitPayWithMap(Integer payMethod, Map inputBean) {
        int type;
        if (payMethod == 1003) {
            type = 301;
        } else if (payMethod == 1004) {
            type = payTypeYinlian;
        } else if (payMethod == 1002) {
            type = payTypeWechat;
        } else if (payMethod == 1001 || payMethod == 0) {
            // Example: Alipay with payChannel 1 sends payTypeSecondary, while channel 0 sends
            // payTypeDefault.
            type = payChannel == 1 ? payTypeSecondary : payTypeDefault;
        } else {
            type = 0;
        }
        String json = buildPayParams(inputBean, type);
        PayRequestApi.getInstance().createOrderForType8(this, json, payCallback);
    }

    public final void requestPay(Integer payMethod) {
        int type;

        if (payMethod == 1003) {
            type = 301;
        } else if (payMethod == 1004) {
            type = payTypeYinlian;
        } else if (payMethod == 1002) {

            type = payTypeWechat;
        } else if (payMethod == 1001 || payMethod == 0) {
            type = payChannel == 1 ? payTypeSecondary : payTypeDefault;

        } else {
            type = 0;
        }

        // The network check runs after the type is chosen; when offline, nothing is sent.
        if (!DeviceUtils.isNetWorkConnected(AppMaster.getInstance().getAppContext())) {
            ToastUtil.s(getString(R.string.a_0210));
            return;
        }

        String json = "";
        if (extraParams != null) {
            // payment_type is written into the shared extraParams map itself, so a retry
            // overwrites it with the latest type.
            extraParams.put("payment_type", type);

            json = JSON.toJSONString(extraParams);
            LogUtils.e("PayDiaLog", "json---->" + json);
        }

        // payType 1 and 16 share createOrder; an unlisted payType sends no request.
        switch (payType) {
            case 1:
                PayRequestApi.getInstance().createOrder(PayDiaLogActivity.this, json, payCallback);
                break;
            case 2:
                PayRequestApi.getInstance().createOrderForType2(PayDiaLogActivity.this, json, payCallback);
                break;
            case 4:
                PayRequestApi.getInstance().createOrderForType4(PayDiaLogActivity.this, json, payCallback);
                break;
            case 16:
                PayRequestApi.getInstance().createOrder(PayDiaLogActivity.this, json, payCallback);
                break;
            case 32:
                PayOrderApi.getInstance().createMasterOrder(PayDiaLogActivity.this, json, payCallback);
                break;
            case 64:
                PayOrderApi.getInstance().createPrepaidOrder(PayDiaLogActivity.this, json, payCallback);
                break;
            case 128:
                PayOrderApi.getInstance().createOrderForType128(PayDiaLogActivity.this, json, payCallback);
                break;
            case 256:
                PayOrderApi.getInstance().createOrderForType256(PayDiaLogActivity.this, json, payCallback);
                break;
            case 1024:
                PayOrderApi.getInstance().createDispatchOrder(PayDiaLogActivity.this, json, payCallback);
                break;
            default:
                break;
        }
    }


    /**
     * Mutates the given map by adding payment_type before serializing it.
     */
    public final String buildPayParams(Map inputBean, int type) {
        if (inputBean == null) {
            LogUtils.e("map is null");
            return "";
        }
        inputBean.put("payment_type", type);
        return JSON.toJSONString(inputBean);
    }


    /**
     * Asks for the pay result by master_order_id when present, else by orderId; the reply runs
     * through resultCallback's status switch.
     */
    public void submitCancelRequest() {
        if (extraParams != null) {
            String realOrderId = extraParams != null ? String.valueOf(extraParams.get("master_order_id")) : "";
            String id = StringUtils.isEmptyOrNullStr(realOrderId) ? orderId : realOrderId;
            PayRequestApi.getInstance().queryPayResult(PayDiaLogActivity.this, id, resultCallback);
        }
    }

    @Override
    public void onSuccess() {
        showPaySuccessState();
    }

    @Override
    public void onWait() {
        resetPayButton();
        LogUtils.e("onWait");
    }

    @Override
    public void onCancel() {
        LogUtils.e("onCancel");
        resetPayButton();
        if (payType == 32) {
            queryMasterOrder();
        } else {
            showLoadingDialog(false);
            queryOrderStatus();
        }
    }

    @Override
    public void onAuthSuccess(String s, String s1) {
        resetPayButton();
        LogUtils.e("onAuthSuccess" + s);
    }

    @Override
    public void onAuthFail(String s) {
        resetPayButton();
        LogUtils.e("onAuthFail" + s);
    }
}
