/*
 * Shows a popup at the top of the screen for an incoming order-centre voice call push, with the
 * caller's profile, a count of pending calls, and accept, close and more-details actions. showCall
 * stores the call bean and its channel id, binds the views, shows the window and arms a ten-second
 * auto-dismiss. Accepting sends a grab request for the stored channel. On success the stored call
 * bean is filled with the returned session data and the call is started. Both success and error
 * close the window. dismiss empties the channel id, so an accept tap after dismissal sends
 * nothing.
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
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.replay.bean.GrabcallBean;
import com.evmebex.android.voicecall.VoiceCallCMDBean;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.play.R;
import com.evmebex.widgets.imageview.CircleImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.call.order.grab.GrabCallRepository;
import shared.core.common.order.call.CallHelper;
import app.module.business.popup.call.CallTimeStore;
import app.core.widget.EmptyViewHelper;
import app.core.service.AppManager2;
import app.core.service.CallService;
import app.core.service.CallSession;
import shared.core.base.ConfigManager;
import app.core.user.UserSession;
import app.core.base.net.ApiRequest;
import app.core.base.http.HttpCallbacks;
import app.common.image.loader.ImageLoader2;

/**
 * @Description 订单中心的语音呼叫 push(弹窗)
 */

public class OrderCenterCallPushWindow extends PopupWindow {

    public Context context;
    public RelativeLayout moreNumLayout;

    public TextView msgNumText;
    public TextView moreDetailsText;
    public LinearLayout buttonLayout;
    public TextView nameText;
    public TextView descText;
    public TextView sexText;
    public ImageView vipIcon;
    public CircleImageView avatarImage;
    public TextView receiptText;
    public ProgressBar progressBar;
    public ImageView closeIcon;

    /**
     * Set by showCall and emptied by dismiss; AcceptClickListener sends a grab request only while
     * it is non-empty.
     */
    public String channelId;
    /**
     * The bean from the latest showCall, which the grab success callback updates in place before
     * starting the call.
     */
    public VoiceCallCMDBean callInfo;

    /**
     * Both are created lazily by scheduleAutoDismiss, reused across shows and set to null by
     * release.
     */
    public Handler handler;
    public Runnable autoDismissTask;

    public OrderCenterCallPushWindow(Context context) {
        super(context);
        this.context = context;
        View orderPushWindowView = LayoutInflater.from(context)
                .inflate(R.layout.popwin_order_call_push, null);


        moreNumLayout = orderPushWindowView.findViewById(R.id.pop_order_call_rl_more_num);
        msgNumText = orderPushWindowView.findViewById(R.id.pop_order_call_tv_msg_number);
        moreDetailsText = orderPushWindowView.findViewById(R.id.pop_order_call_tv_more_details);

        buttonLayout = (LinearLayout) orderPushWindowView.findViewById(R.id.ll_button);
        nameText = (TextView) orderPushWindowView.findViewById(R.id.pop_order_call__name);
        descText = (TextView) orderPushWindowView.findViewById(R.id.pop_order_call__dec);
        sexText = (TextView) orderPushWindowView.findViewById(R.id.pop_order_call__sex);
        vipIcon = (ImageView) orderPushWindowView.findViewById(R.id.pop_order_call__vip);
        avatarImage = (CircleImageView) orderPushWindowView.findViewById(R.id.pop_order_call_avatar);
        receiptText = (TextView) orderPushWindowView.findViewById(R.id.tv_receipt);
        progressBar = (ProgressBar) orderPushWindowView.findViewById(R.id.progressBar);
        closeIcon = (ImageView) orderPushWindowView.findViewById(R.id.iv_close);

        // The constructor installs these listeners, and showCall replaces them with new instances
        // on every show.
        buttonLayout.setOnClickListener(new AcceptClickListener());
        closeIcon.setOnClickListener(new CloseClickListener());
        moreDetailsText.setOnClickListener(view -> onMoreDetailsClick(view));

        setContentView(orderPushWindowView);
        // Full width and content height. The window takes taps on its own views, but it does not
        // take focus and outside taps do not close it.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setFocusable(false);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.order_push_popwin_anim);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    @Override
    public void dismiss() {

        // Skips dismissing when the host activity is going away: on API 17 and later when it is
        // destroyed; below 17, when it is finishing.
        if (context != null && (context instanceof Activity)) {
            if (Build.VERSION.SDK_INT >= 17) {
                if (((Activity) context).isDestroyed()) {
                    return;
                }
            } else {
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
        }

        // After the real dismissal, this cancels the pending auto-dismiss, empties channelId so
        // stale accept taps are ignored, and hides the spinner.
        super.dismiss();

        if (autoDismissTask != null && handler != null) {
            handler.removeCallbacks(autoDismissTask);
        }
        if (channelId != null) {
            channelId = "";
        }
        progressBar.setVisibility(View.GONE);
    }

    public class CloseClickListener implements View.OnClickListener {

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            dismissWindow();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public class AcceptClickListener implements View.OnClickListener {

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // With no channel, no request is sent; the click is still reported to analytics.
            if (StringUtils.isEmpty(channelId)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // Refuses to grab while a call session is active or the current user is in a room, and
            // shows a toast instead.
            CallSession callSession = AppManager2.getInstance().getCallSession();
            if ((callSession != null && callSession.isActive()) || AppManager2.getInstance().getRoomService().isInRoom(UserSession.getUserId())) {
                ToastUtil.showShort(ResUtil.getString(R.string.s_0030));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The request goes out first; then the button switches to a waiting state with a
            // spinner. The close icon is disabled so the window cannot be closed mid-request. The
            // success and error callbacks enable it again.
            GrabCallRepository.getInstance().grabCall(null, channelId, grabCallback);
            receiptText.setText(context.getResources().getString(R.string.a_1694));
            progressBar.setVisibility(View.VISIBLE);
            closeIcon.setEnabled(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    @SensorsDataInstrumented
    private void onMoreDetailsClick(View v) {
        // Opens the grab-centre page only when the config entry exists and has non-empty params.
        // It passes CallHelper.buildParams(0) and the entry's endpoint.
        RnEntity rnEntity = ConfigManager.getConfig().getGrabCenter();
        if (rnEntity != null && !TextUtils.isEmpty(rnEntity.getParams())) {
            CallService callService = AppManager2.getInstance().getCallService();
            if (callService != null)
                callService.openRnPage(context, CallHelper.buildParams(0), rnEntity.getEndpoint());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }


    /**
     * Both callbacks return early if the window is no longer showing, for example after the
     * auto-dismiss fired while the request was in flight.
     */
    public ApiRequest<GrabcallBean> grabCallback = new ApiRequest<>(null, new HttpCallbacks.ApiSuccessCallback
            <GrabcallBean>() {
        @Override
        public void onSuccess(GrabcallBean grabcallBean) {
            if (grabcallBean == null) return;
            if (!isShowing()) return;

            // Copies the grabbed session id, token, tick interval and free time into the stored
            // call bean. The call starts only if the session is not already active.
            callInfo.setChannelId(grabcallBean.getSession_id());
            callInfo.setToken(grabcallBean.getToken());
            callInfo.setTimeTickInterval(grabcallBean.getTimeTickInterval());
            callInfo.setFree(grabcallBean.getFreeTime());
            CallSession callSession = AppManager2.getInstance().getCallSession();
            if (callSession != null) {
                if (!callSession.isActive()) {
                    callSession.startCall(callInfo);
                }
            }
            closeIcon.setEnabled(true);
            dismissWindow();
        }
    }, new HttpCallbacks.ApiErrorCallback() {
        @Override
        public void onError(ApiException e) {
            if (!isShowing()) return;
            if (e == null) return;
            // A toast appears only when the error carries a non-empty message. The window closes
            // either way.
            if (!StringUtils.isEmptyOrNullStr(e.getErrorMsg())) {
                ToastUtil.showToast(context, e.getErrorMsg());
            }
            closeIcon.setEnabled(true);
            dismissWindow();

        }
    }
    );


    /**
     * Closes the window for user and request results. Beyond dismiss, it resets
     * CallTimeStore.lastPushTime to 0, and this reset runs even when dismiss returned early for a
     * destroyed activity.
     */
    public final void dismissWindow() {
        dismiss();
        if (handler != null) handler.removeCallbacks(autoDismissTask);
        CallTimeStore.lastPushTime = 0;
    }

    /**
     * Final teardown: dismisses the window, cancels the auto-dismiss and drops the handler, the
     * task and the grab callback reference.
     */
    public void release() {
        dismiss();
        if (handler != null) {
            handler.removeCallbacks(autoDismissTask);
            handler = null;
        }

        if (autoDismissTask != null) {
            autoDismissTask = null;
        }
        if (grabCallback != null) {
            grabCallback = null;
        }
    }

    public void bindMoreNum(VoiceCallCMDBean callCMDBean) {
        // The pending-calls row is shown only when num is above 1, but its text is set in every
        // case.
        moreNumLayout.setVisibility(callCMDBean.getNum() > 1 ? View.VISIBLE : View.GONE);
        msgNumText.setText(ResUtil.getString(R.string.a_3000004, callCMDBean.getNum()));
    }

    /**
     * Binds only when the bean has a caller; otherwise the views keep the earlier caller's
     * content. It also returns the accept area to idle: spinner hidden, idle text shown, close
     * enabled. An age of 0 shows no number and no drawable padding. Gender 2 selects the woman
     * icon and background, and any other value selects the male ones. The VIP icon shows only for
     * a non-empty URL.
     */
    public final void bindCaller(VoiceCallCMDBean bean) {
        UserInfoBean caller = bean.getCaller();
        if (caller != null) {
            ImageLoader2.loadAvatar(caller.getAvatar(), ValueOf.toString(bean.getInviterUserId())).into(avatarImage);
            progressBar.setVisibility(View.GONE);
            receiptText.setText(context.getResources().getString(R.string.a_1761));
            closeIcon.setEnabled(true);
            int age = caller.getAge();
            sexText.setText(age == 0 ? "" : ValueOf.toString(age));
            int marginLeft = ResUtil.getDimens(context, R.dimen.dp_3);
            sexText.setCompoundDrawablePadding((age == 0) ? 0 : marginLeft);
            EmptyViewHelper.setCompoundDrawable(context, sexText, caller.getGender() == 2 ? R.drawable.icon_chatrooom_woman : R.drawable.icon_chatrooom_male, 0);
            sexText.setBackgroundResource(caller.getGender() == 2 ? R.drawable.chat_room_woman_bg : R.drawable.chat_room_male_bg);
            nameText.setText(caller.getUsername());
            descText.setText(bean.getDesc());
            if (!StringUtils.isEmpty(caller.getVipIcon())) {
                ImageLoader2.load(caller.getVipIcon()).into(vipIcon);
                vipIcon.setVisibility(View.VISIBLE);
            } else {
                vipIcon.setVisibility(View.GONE);
            }

        }
    }

    public void showCall(VoiceCallCMDBean bean) {
        if (bean == null) {
            return;
        }
        try {
            // State is stored before binding, so an accept tap uses this call's channel. If the
            // context is not an Activity, the cast below throws; the catch prints the stack trace
            // and the window is not shown.
            callInfo = bean;
            channelId = bean.getChannelId();
            bindCaller(bean);
            bindMoreNum(bean);
            buttonLayout.setOnClickListener(new AcceptClickListener());
            closeIcon.setOnClickListener(new CloseClickListener());
            closeIcon.setEnabled(true);
            View rootView = ((Activity) context).getWindow().getDecorView();
            int statusBarHeight = DeviceUtils.getStatusBarHeight(context);
            // The window is placed at the top centre. Its y offset is 0 above API 19 and the
            // status bar height otherwise.
            showAtLocation(rootView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, Build.VERSION.SDK_INT > 19 ? 0 : statusBarHeight);
            scheduleAutoDismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void scheduleAutoDismiss() {
        if (handler == null) {
            handler = new Handler();
        }
        if (autoDismissTask == null) {
            autoDismissTask = new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            };
        }
        // Removing before reposting makes each showCall restart a full 10,000 ms timer. The task
        // calls dismiss rather than dismissWindow, so an automatic close leaves lastPushTime
        // unchanged.
        handler.removeCallbacks(autoDismissTask);
        handler.postDelayed(autoDismissTask, 10_000l);

    }
}
