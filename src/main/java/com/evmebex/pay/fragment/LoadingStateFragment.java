/*
 * Shows the outcome of a payment: a spinning icon while it is pending, then a success or failure
 * panel with a message, icon and buttons. A host or event sets the integer `state` through
 * handleLoadingEvent or onPayResult, and the matching show method redraws the views. onResume
 * redraws the state's icon after 300 ms and, for pay type 301, asks the presenter to query the
 * result after 1500 ms. A success starts a 4-second countdown that ends in closeActivity, which
 * hands the pending popup, order id and order info to PayResultDispatcher and finishes the
 * activity. A local broadcast receiver, registered in onCreate and removed in onDestroyView, turns
 * push-popup intents into onEvent calls.
 */
package com.evmebex.pay.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.broadcast.ProcessBroadcastCenter;
import com.evmebex.android.lib.framework.Callback;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.replay.entity.OrderMasterInfo;
import com.evmebex.android.replay.entity.PlaySyncBean;
import com.evmebex.pay.R;
import com.evmebex.pay.activity.NewPayActivity;
import com.evmebex.pay.bean.PayOrderInfo;
import com.evmebex.pay.events.EventPayLoading;
import com.evmebex.pay.events.EventPlayPushPopup;
import com.evmebex.pay.utils.PayUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import core.common.order.invite.model.InviteInfo;
import app.core.service.AppManager2;
import app.core.service.CallController;
import app.core.router.ChatRoomNavigator;
import core.common.pay.contract.LoadingStatePresenter;
import core.common.pay.contract.LoadingStateView;
import core.common.pay.event.TrackEvent;
import core.common.pay.host.PayHost;
import core.common.pay.host.PayPage;
import core.common.pay.manager.PayResultDispatcher;
import core.common.pay.presenter.LoadingStatePresenterImpl;
import app.core.image.loader.ImageLoadCallback;
import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the presenter's view, as the click listener for the OK and contact-support texts, and as
 * a PayPage whose title, back icon and header flags the pay host reads.
 */
public class LoadingStateFragment extends BasePayFragment<LoadingStateView,LoadingStatePresenter> implements LoadingStateView, View.OnClickListener, PayPage{
    public static final String TAG = LoadingStateFragment.class.getSimpleName();
    public View rootView = null;

    public ImageView payLogo,                //旋转的图标
                      payLogoOne;             //支付成功，支付失败的图标

    public TextView msgText,                    //提示文字
                     goldText,                   //金币的数量
                     timeText,                   //计时
                     showText,                   //付款说明文字
                     callText,                   //联系客服
                     okText;                     //确定按钮
    public PlayPushReceiver receiver;
    public LocalBroadcastManager localBroadcastManager;

    /**
     * Values other than 0–4 can arrive through handleLoadingEvent; they are stored but draw
     * nothing. At 0, before any result, neither onResume's delayed redraw nor the OK button does
     * anything.
     */
    public int state = 0;                       //1--成功，2、3--失败，4--加载中

    /**
     * Created with the fragment; onDestroyView clears its tasks and sets it to null, and onResume
     * creates a new one when it finds null.
     */
    public Handler handler = new Handler();
    public LinearLayout tipLayout,              //付款信息
                         goldLayout,             //展示支付金币的布局
                         callLayout;             //联系客服
    /**
     * Holds the last popup taken by onEvent. closeActivity passes it to PayResultDispatcher;
     * onDestroyView passes a clone to PayUtils and then clears it.
     */
    public EventPlayPushPopup pendingPopup = null;
    /**
     * Set by handleLoadingEvent but overwritten from the host on each onResume; showPaySuccess and
     * the delayed query read it.
     */
    public EventPayLoading payLoadingEvent;
    /**
     * Read from payOrderInfo first; the Alipay and GOULIANG pay types replace it with the event's
     * own order id.
     */
    public String orderId;
    /**
     * Only set when the event's pay type is 301; onResume's delayed query runs only when it is
     * non-empty.
     */
    public String paymentTransNo;
    public PayOrderInfo payOrderInfo;
    public InviteInfo inviteInfo;

    /**
     * Non-null from startCountDown until closeActivity cancels it; the null check in
     * startCountDown keeps one timer running at a time.
     */
    public CountDownTimer countDownTimer = null;

    @Override
    public boolean isBackInterceptedHere() {
        return false;
    }

    @Override
    public int getResourceId() {
        return 0;
    }

    @Override
    public LoadingStatePresenter createPresenter() {
        return new LoadingStatePresenterImpl();
    }

    @Override
    public int getBackIconResId() {
        return R.drawable.icon_new_pay_back;
    }

    @Override
    public boolean isHeaderHidden() {
        return false;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    /**
     * Does nothing when there is no host or title bar. Result states make the bar visible, while
     * the loading state (4) hides it.
     */
    public final void setTitleBarVisibility(int visibility) {
        if (payHost != null && payHost.getTitleBar() != null) {
            payHost.getTitleBar().setVisibility(visibility);
        }
    }

    @Override
    public String getTitle() {
        // An invite with a service switches the title to s_0044; setInviteInfo only changes the
        // title if it runs before the title is read.
        if (inviteInfo != null && inviteInfo.getService() != null) {
            return ResUtil.getString(R.string.s_0044);
        }
        return ResUtil.getString(R.string.pay_charge);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {
    }

    /**
     * Presenter callback: true becomes state 1 and false becomes state 2. Unlike
     * handleLoadingEvent, the success path here sends no RECHARGE_SUCCEED broadcast.
     */
    @Override
    public void onPayResult(boolean payResult) {
        if (payResult) {
            state = 1;
            showPaySuccess();
            setTitleBarVisibility(View.VISIBLE);
        } else {
            state = 2;
            showPayFailedNotice();
            setTitleBarVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理充值成功、充值失败或者充值中的状态
     * @param orderResult
     * @param result
     */
    public void handleLoadingEvent(EventPayLoading orderResult,int result){
        // A null event leaves the state and every field unchanged.
        if(orderResult == null) return;

        payLoadingEvent = orderResult;
        // The state is stored before branching, so onResume and onClick later see the same value
        // as the branch chosen below.
        state = result;

        payOrderInfo = orderResult.getmPayOrderInfo();
        if (payOrderInfo != null) {
            orderId = payOrderInfo.getOrder_id();
        }
        // Pay type 0 skips this block, so orderId keeps the value from payOrderInfo, or its old
        // value when that is null.
        if (orderResult.getmPayType() != 0){
            if(orderResult.getmPayType() == 301){
                paymentTransNo = orderResult.getPaymentTransNo();
            }else if (orderResult.getmPayType() == NewPayFragment.ALIPAY_PAY_TYPE){
                orderId = orderResult.getmOrderid();
                orderResult.getmAlipayInfo();
            }else if(orderResult.getmPayType() == NewPayFragment.GOULIANG_PAY_TYPE){
                orderId = orderResult.getmOrderid();
                orderResult.getmAlipayInfo();
            }else if(orderResult.getmPayType() == NewPayFragment.WEIXIN_PAY_TYPE){
                orderResult.getmPayWeChatOrderInfo();
            }
        }

        // Only result 1 also broadcasts the RECHARGE_SUCCEED action through
        // ProcessBroadcastCenter.
        if (result == 1){
            showPaySuccess();
            setTitleBarVisibility(View.VISIBLE);
            ProcessBroadcastCenter.getInstance().action("RECHARGE_SUCCEED").broadcast(getContext());

        }else if(result == 2){
            showPayFailedNotice();
            setTitleBarVisibility(View.VISIBLE);

        }else if(result == 3){
            showPayFailed();
            setTitleBarVisibility(View.VISIBLE);
        } else if (result == 4) {
            showLoadingState(true);
            setTitleBarVisibility(View.GONE);
        }
    }

    /**
     * 充值中的状态
     * @param showLoad
     */
    public final void showLoadingState(boolean showLoad){
        // The icon section is skipped entirely until bindViews has set payLogo.
        if (payLogo != null) {
            if (showLoad) {
                payLogo.setVisibility(View.VISIBLE);
                if(payLogoOne != null) payLogoOne.setVisibility(View.GONE);
                ImageRequestBuilder builder = ImageLoader2.load(SourceWrapper.assets("icon_pay_loading.webp")).newRequest();
                builder.setMode(1);
                builder.build().into(payLogo, new ImageLoadCallback() {
                    @Override
                    public void onLoaded(Drawable drawable) {
                        super.onLoaded(drawable);
                    }

                });
            } else {
                payLogo.setVisibility(View.GONE);
                if(payLogoOne != null){
                    payLogoOne.setVisibility(View.VISIBLE);
                    // When showLoad is false, the loading animation goes into payLogoOne instead
                    // and payLogo is hidden.
                    ImageRequestBuilder builder = ImageLoader2.load(SourceWrapper.assets("icon_pay_loading.webp")).newRequest();
                    builder.setMode(1);
                    builder.build().into(payLogoOne, new ImageLoadCallback() {
                        @Override
                        public void onLoaded(Drawable drawable) {
                            super.onLoaded(drawable);
                        }

                    });
                }
            }
            // INVISIBLE rather than GONE, so the gold row keeps its space and the layout does not
            // shift.
            if (goldLayout != null)
                goldLayout.setVisibility(View.INVISIBLE);
        }

        // Source type 64 hides the gold row even when payLogo is not bound.
        if (payHost != null && payHost.getSourceType() == 64) {
            if (goldLayout != null)
                goldLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置邀请接单信息
     *
     * @param inviteInfo
     */
    public void setInviteInfo(InviteInfo inviteInfo) {
        this.inviteInfo = inviteInfo;
    }

    /**
     * 提交邀请接单的信息
     */
    public final void submitOrderInfo() {
        OrderMasterInfo orderMasterInfo = null;
        // Master info comes only from a NewPayActivity host; any other context leaves it null, and
        // nothing is sent.
        if (getContext() != null && getContext() instanceof NewPayActivity) {
            orderMasterInfo = ((NewPayActivity) getContext()).getMasterInfo();
        }
        if (orderMasterInfo != null && inviteInfo != null) {
            // A missing service, platform or game account becomes an empty string, and the invite
            // status is reset to 0 before sending.
            orderMasterInfo.setInviteServiceTitle(inviteInfo.getService() != null ? inviteInfo.getService().getService_name() : "");
            orderMasterInfo.setInvitePlatform(inviteInfo.getPlatform() != null ? inviteInfo.getPlatform().getName() : "");
            orderMasterInfo.setInviteTime(ValueOf.toString(inviteInfo.getInviteTime()));
            orderMasterInfo.setInviteGameAccount(inviteInfo.getGameAccount() != null ? inviteInfo.getGameAccount().getAccount() : "");
            orderMasterInfo.setInviteStatus(0);
            orderMasterInfo.setGameAccount(inviteInfo.getGameAccount());
        }
        CallController controller = AppManager2.getInstance().getCallController();
        // The invite is sent whenever a controller and master info exist, even without inviteInfo,
        // in which case the master info goes out unchanged. It uses the current orderId.
        if (controller != null && orderMasterInfo != null) {
            controller.sendOrderInvite(orderId, orderMasterInfo.getUser_id(), orderMasterInfo.getUser_name(), orderMasterInfo);
        }
    }

    /**
     * Failure panel: grey message, failure icon and a TrackEvent on the default EventBus. The
     * contact-support row is shown and OK is relabeled, so a later OK click in state 2 or 3 pops
     * back to the previous fragment.
     */
    public final void showPayFailed(){
        if(msgText != null){
            msgText.setTextColor(Color.parseColor("#777777"));
            msgText.setText(R.string.a_1287);
        }
        if(payLogo != null) payLogo.setVisibility(View.GONE);
        if(goldLayout != null) goldLayout.setVisibility(View.INVISIBLE);
        if(payLogoOne != null){
            payLogoOne.setVisibility(View.VISIBLE);
            ImageRequestBuilder builder = ImageLoader2.load(SourceWrapper.assets("icon_pay_fail.webp")).newRequest();
            builder.setMode(1);
            builder.build().into(payLogoOne, new ImageLoadCallback() {
                @Override
                public void onLoaded(Drawable drawable) {
                    super.onLoaded(drawable);
                }

            });
        }

        EventBus.getDefault().post(new TrackEvent());

        if(callLayout != null) callLayout.setVisibility(View.VISIBLE);
        if(okText != null){
            okText.setVisibility(View.VISIBLE);
            okText.setText(R.string.a_2589);
        }
    }

    public final void showPaySuccess() {
        // The context check covers only the message and icon; the code below runs even without a
        // context.
        if (getContext() != null) {
            if (msgText != null) {
                msgText.setTextColor(Color.parseColor("#19c8a9"));
                msgText.setText(R.string.a_1286);
            }
            if (payLogo != null) payLogo.setVisibility(View.GONE);
            if (payLogoOne != null) {
                payLogoOne.setVisibility(View.VISIBLE);
                ImageRequestBuilder builder = ImageLoader2.load(SourceWrapper.assets("icon_pay_succ.webp")).newRequest();
                builder.setMode(1);
                builder.build().into(payLogoOne, new ImageLoadCallback() {
                    @Override
                    public void onLoaded(Drawable drawable) {
                        super.onLoaded(drawable);
                    }

                });
            }
        }

        if (payLoadingEvent != null) {
            // The gold amount is shown only for pay type 301; any other type hides the row, and a
            // null event leaves it untouched.
            if (payLoadingEvent.getmPayType() == 301) {
                if (goldLayout != null) goldLayout.setVisibility(View.VISIBLE);
                goldText.setText(payHost.getGoldAmount());
            } else {
                if (goldLayout != null) goldLayout.setVisibility(View.INVISIBLE);
            }
        }

        if (payHost != null) {
            // Source types 4 and 128 get text a_2591; any other type, or no host at all, gets
            // a_2590.
            if (4 == payHost.getSourceType() || 128 == payHost.getSourceType()) {
                if(showText != null){
                    showText.setText(R.string.a_2591);
                    showText.setVisibility(View.VISIBLE);
                }
            } else {
                if(showText != null){
                    showText.setText(R.string.a_2590);
                    showText.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if(showText != null){
                showText.setText(R.string.a_2590);
                showText.setVisibility(View.VISIBLE);
            }
        }

        // The countdown starts before the invite is sent, so the screen closes after about 4
        // seconds whatever submitOrderInfo does.
        startCountDown();

        if(tipLayout != null) tipLayout.setVisibility(View.VISIBLE);
        if(callLayout != null) callLayout.setVisibility(View.GONE);
        if(okText != null){
            okText.setVisibility(View.VISIBLE);
            okText.setText(R.string.a_2476);
        }
        // Runs on every success draw, so both onPayResult(true) and handleLoadingEvent with result
        // 1 send an invite.
        submitOrderInfo();
    }

    public final void showPayFailedNotice(){
        if(msgText != null){
            msgText.setTextColor(Color.parseColor("#777777"));
            msgText.setText(R.string.a_1287);
        }
        if(payLogo != null) payLogo.setVisibility(View.GONE);
        if(goldLayout != null) goldLayout.setVisibility(View.INVISIBLE);
        if(payLogoOne != null){
            payLogoOne.setVisibility(View.VISIBLE);
            ImageRequestBuilder builder = ImageLoader2.load(SourceWrapper.assets("icon_pay_fail.webp")).newRequest();
            builder.setMode(1);
            builder.build().into(payLogoOne, new ImageLoadCallback() {
                @Override
                public void onLoaded(Drawable drawable) {
                    super.onLoaded(drawable);
                }

            });
        }

        EventBus.getDefault().post(new TrackEvent());

        if(callLayout != null) callLayout.setVisibility(View.VISIBLE);
        if(okText != null){
            okText.setVisibility(View.VISIBLE);
            okText.setText(R.string.a_2589);
        }
    }

    public final void startCountDown(){
        if(countDownTimer == null) {
            // Runs 4000 ms and ticks about every 1000 ms. Each tick shows the whole seconds left,
            // truncated: 2995 ms / 1000 = 2 shows "2s ". onFinish closes the screen.
            countDownTimer = new CountDownTimer(4000,1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    int count = (int) (millisUntilFinished/1000);
                    if(timeText != null) timeText.setText(count + "s ");
                }

                @Override
                public void onFinish() {
                    closeActivity();
                }
            }.start();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager adds the returned
        // view.
        rootView = inflater.inflate(R.layout.fragment_loading_state, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Uses the rootView field, which is the same view onCreateView returned.
        bindViews(rootView);
    }

    public final void bindViews(View rootView){
        payLogo = rootView.findViewById(R.id.pay_logo);
        payLogoOne = rootView.findViewById(R.id.pay_logoOne);
        msgText = rootView.findViewById(R.id.tv_msg);
        goldText = rootView.findViewById(R.id.tv_gouliang);
        timeText = rootView.findViewById(R.id.tv_time);
        showText = rootView.findViewById(R.id.tv_show);
        tipLayout = rootView.findViewById(R.id.lin_tip);
        goldLayout = rootView.findViewById(R.id.lin_gouliang);
        callText = rootView.findViewById(R.id.tv_call);
        callLayout = rootView.findViewById(R.id.lin_call);
        okText = rootView.findViewById(R.id.tv_ok);
        // Listeners are set without null checks, so the layout must contain tv_call and tv_ok; the
        // other views are checked wherever they are used.
        callText.setOnClickListener(this);
        okText.setOnClickListener(this);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The base class sees every click first, before the id is matched.
        super.onClick(v);
        int id = v.getId();
        if(id == R.id.tv_call){
            // The support chat id comes from the cached PlaySysConfig JSON, with an empty default.
            // It is parsed and delivered on the UI thread, and an empty customer id does nothing.
            String json = SPHelper.readString("PlaySysConfig", "");
            GSON.create().data(json).callbackInUI().get(PlaySyncBean.class, new Callback<PlaySyncBean>() {
                @Override
                public void call(PlaySyncBean item) {
                    String customer = item.getCustomer();
                    if (!TextUtils.isEmpty(customer)) {
                        ChatRoomNavigator iCreateChatRoom = AppManager2.getInstance().getChatRoomNavigator();
                        // Direct chat is tried first; customer service opens only when a navigator
                        // exists and openChat returns false.
                        if (iCreateChatRoom != null && !iCreateChatRoom.openChat(getContext(), customer, null)) {
                            // 联系客服
                            iCreateChatRoom.openCustomerService(customer);

                        }
                    }
                }
            });
        }else if(id == R.id.tv_ok){
            // Without a network the OK button only shows a toast. The tracking call is repeated
            // before the early return so the click is recorded on both paths.
            if (!DeviceUtils.isNetWorkConnected(AppMaster.getInstance().getAppContext())) {
                ToastUtil.s("网络不给力");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            LogUtils.e("closeActivity----------tv_ok----");
            // State 1 closes the activity; states 2 and 3 pop this fragment when hosted by
            // NewPayActivity; states 0 and 4 ignore the click.
            if (state == 1){
                closeActivity();
            }else if(state == 2 || state == 3){
                if (getContext()!= null && getContext() instanceof NewPayActivity){
                    ((NewPayActivity)getContext()).popFragment();
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Entering slides in from the right; leaving uses the matching slide-out.
        if (enter){
            return AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_in);
        }else {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_out);
        }
    }

    /**
     * 注册接收推送弹窗的本地广播
     */
    public final void registerPayReceiver() {
        // Uses the application context, so registration does not depend on the current activity;
        // an existing receiver object is reused.
        localBroadcastManager = LocalBroadcastManager.getInstance(AppMaster.getInstance().getAppContext());
        if (receiver == null) {
            receiver = new PlayPushReceiver();
        }
        if (localBroadcastManager != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_play_push_popup");
            localBroadcastManager.registerReceiver(receiver,intentFilter);
        }
    }

    /**
     * 取消广播
     */
    public final void unregisterPayReceiver() {
        // Skips unregistering when registration never happened.
        if (localBroadcastManager == null) return;
        if (receiver == null) return;
        localBroadcastManager.unregisterReceiver(receiver);
    }

    /**
     * Non-static so it can call the fragment's onEvent directly.
     */
    public class PlayPushReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_play_push_popup".equals(intent.getAction())) {
                // The extra may be absent; onEvent ignores a null popup.
                EventPlayPushPopup popup = intent.getParcelableExtra("key_play_push_popup");
                onEvent(popup);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here rather than in onCreateView, so popups can arrive before the views are
        // bound.
        registerPayReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Replaces any event stored by handleLoadingEvent with the host's current one on each
        // resume.
        if (payHost != null)
            payLoadingEvent = payHost.getPayLoadingEvent();

        if (handler == null) handler = new Handler();
        // After 300 ms, reloads the icon and title bar for the current state: states 1–3 use
        // payLogoOne and state 4 uses payLogo. Messages and buttons are not touched here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(state == 1){
                    ImageRequestBuilder builder = ImageLoader2.load(SourceWrapper.assets("icon_pay_succ.webp")).newRequest();
                    builder.setMode(1);
                    builder.build().into(payLogoOne, new ImageLoadCallback() {
                        @Override
                        public void onLoaded(Drawable drawable) {
                            super.onLoaded(drawable);
                        }

                    });
                    setTitleBarVisibility(View.VISIBLE);
                }else if(state == 2){
                    ImageRequestBuilder builder = ImageLoader2.load(SourceWrapper.assets("icon_pay_fail.webp")).newRequest();
                    builder.setMode(1);
                    builder.build().into(payLogoOne, new ImageLoadCallback() {
                        @Override
                        public void onLoaded(Drawable drawable) {
                            super.onLoaded(drawable);
                        }

                    });
                    setTitleBarVisibility(View.VISIBLE);
                }else if(state == 3){
                    ImageRequestBuilder builder = ImageLoader2.load(SourceWrapper.assets("icon_pay_fail.webp")).newRequest();
                    builder.setMode(1);
                    builder.build().into(payLogoOne, new ImageLoadCallback() {
                        @Override
                        public void onLoaded(Drawable drawable) {
                            super.onLoaded(drawable);
                        }

                    });
                    setTitleBarVisibility(View.VISIBLE);
                } else if (state == 4) {
                    ImageRequestBuilder builder = ImageLoader2.load(SourceWrapper.assets("icon_pay_loading.webp")).newRequest();
                    builder.setMode(1);
                    builder.build().into(payLogo, new ImageLoadCallback() {
                        @Override
                        public void onLoaded(Drawable drawable) {
                            super.onLoaded(drawable);
                        }

                    });
                    setTitleBarVisibility(View.GONE);
                }
            }
        }, 300);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The result query needs pay type 301, a presenter and a transaction number; that
                // number is set only by handleLoadingEvent with type 301, so it must have run
                // before this fires.
                if (payLoadingEvent != null && payLoadingEvent.getmPayType() == 301
                        && mvpPresenter != null && !TextUtils.isEmpty(paymentTransNo)) {
                    ((LoadingStatePresenter)mvpPresenter).queryPayResult(paymentTransNo);
                }
            }
        }, 1500);

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the receiver so the local broadcast manager stops calling onEvent on this
        // fragment.
        unregisterPayReceiver();
        if (handler != null) {
            // clear every pending delayed task posted in onResume
            handler.removeCallbacksAndMessages(null);
            // Set to null so a later onResume builds a fresh handler.
            handler = null;
        }

        if (countDownTimer != null) {
            // Calling onFinish directly runs closeActivity right away: it dispatches the result,
            // cancels the timer and finishes the activity without waiting for the countdown.
            countDownTimer.onFinish();

        }

        if (pendingPopup != null) {
            try {
                // A clone is handed on, and pendingPopup is cleared only if cloning and handling
                // succeed; any exception leaves it set.
                EventPlayPushPopup clonePopup = (EventPlayPushPopup) pendingPopup.clone();
                PayUtils.getInstance().handlePushPopup(clonePopup,orderId);
                pendingPopup = null;
            } catch (Exception e) {

            }
        }

    }

    /**
     * 收到推送弹窗事件
     *
     * @param playPushPopup
     */
    @Subscribe
    public void onEvent(EventPlayPushPopup playPushPopup) {
        // Events are dropped when the app reports no current activity.
        if (AppManager.getAppManager().currentActivity() == null) return;


        if (playPushPopup != null){
            // Stored even for source types 4 and 128, so closeActivity or onDestroyView can still
            // deliver it later.
            pendingPopup = playPushPopup;
            // For other source types the fragment leaves the EventBus and finishes the activity at
            // once; the stored popup then goes to PayUtils when the view is destroyed.
            if (payHost.getSourceType() != 4 && payHost.getSourceType() != 128) {
                if (EventBus.getDefault().isRegistered(this)){
                    EventBus.getDefault().unregister(this);
                }
                getActivity().finish();
            }
        }
    }

    /**
     * 关闭页面
     */
    public final void closeActivity(){
        LogUtils.e("closeActivity--------------1");
        // Only with a host is the popup, order id and order info dispatched; both branches cancel
        // the timer and finish the activity.
        if (payHost != null){
            PayResultDispatcher.getInstance().dispatch(pendingPopup, orderId, payOrderInfo);
            LogUtils.e("closeActivity--------------2"+getActivity());
            if (countDownTimer != null) {
                countDownTimer.cancel();
                // Nulled after cancelling so a later startCountDown can create a new timer instead
                // of being blocked by the null check.
                countDownTimer = null;
            }
            getActivity().finish();
        } else {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            getActivity().finish();
        }

    }
}
