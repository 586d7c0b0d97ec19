/*
 * Shows a pushed order as a non-focusable popup pinned to the top of the current Activity and lets
 * the user act on it. showPushWindow copies the order, user, room and pd ids out of the bean,
 * calls bindPushData to fill the views, finds an Activity window to anchor to, shows the popup and
 * starts a 15-second auto-dismiss timer. bindPushData chooses between an assigned-order layout
 * (message type "9026") and a grab-order layout. It also stores the grab button's action in the
 * button's tag, and onClick reads that tag back. dismiss cancels the timer, clears pushBean and
 * zeroes OrderPopupManager.pushShowing and pushActive; dismissAndResetState also zeroes
 * OrderPopupManager.lastShowTime.
 */
package com.evmebex.android.replay.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.common.entity.ExpireBean;
import com.evmebex.android.common.entity.OrderPushNewBean;
import com.evmebex.android.common.entity.RnEntity;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.replay.bean.EasyGameBean;
import com.evmebex.android.replay.bean.EasyUserBean;
import com.evmebex.android.replay.bean.OrderRobStatusBean;
import com.evmebex.android.replay.entity.RankGamesEntity;
import com.evmebex.play.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import shared.core.common.order.popup.OrderPopupManager;
import shared.core.common.order.call.CallHelper;
import shared.core.common.order.service.OrderDispatchService;
import shared.core.common.order.service.RobOrderService;
import shared.core.bridge.TrackEvent;
import shared.core.bridge.GrabChatService;
import app.core.service.AppManager2;
import app.core.service.CallService;
import shared.core.base.ConfigManager;
import app.core.base.net.ApiRequest;
import shared.core.game.data.GameDataManager;
import app.core.image.loader.ImageRequestBuilder;
import lib.support.image.loader.ImageLoadRequest;
import app.common.image.loader.ImageLoader2;
import app.core.track.EventTracker;
import shared.util.text.check.UserIdChecker;

/**
 * One onClick method handles all five clickable views registered in initViews and tells them apart
 * by view id.
 */
public class OrderDispatchNewPushWindow extends PopupWindow  implements View.OnClickListener{
    public Context context;
    //popup推送背景
    public View bgContainer;
    //标题背景父容器
    public RelativeLayout titleLayout;
    //用户信息父容器
    public RelativeLayout userInfoLayout;

    public RelativeLayout moreNumLayout;
    public ImageView lightningImage;

    //标题区域标签
    public TextView danTagText; //胆等级的标签text
    public TextView leftTitle1Text;//标题文本1，2区域（地区，数量）
    public TextView leftTitle2Text;
    public TextView combinedTagText;


    public TextView msgNumber1Text;//推送消息数量标题
    public TextView msgNumber2Text;
    public TextView jumperText;
    public TextView titleTag2Text;
    public TextView titleTag3Text;
    public TextView moreDetailsText;


    public TextView titleTypeText;
    public ImageView closeImage;
    public TextView orderTypeText;


    public TextView regionalText;
    public TextView danText;
    public TextView numberText;
    public TextView priceText;

    public ImageView userAvatarImage;
    public TextView nickNameText;

    public RelativeLayout sexLayout;
    public ImageView sexIconImage;
    public TextView ageText;

    public TextView robOrderButton;
    /**
     * Set by showPushWindow before binding and cleared by dismiss; bindPushData compares an
     * incoming bean's message type against it.
     */
    public OrderPushNewBean pushBean;
    /**
     * The order, user, room and pd ids are captured from the bean in showPushWindow so that
     * onClick can rob, open chat or dispatch after the bean itself is cleared; userId and userName
     * become "" when the bean has no user.
     */
    public long orderId;
    public String userId;
    public String userName;
    public long roomId;
    public String pdId;

    /**
     * Created lazily by startAutoDismissTimer and set back to null by releaseHandler.
     */
    public Handler handler;
    public Runnable closeRunnable;

    /**
     * The popup takes touches but not focus, so key events such as Back keep going to the Activity
     * underneath, and outside touches do not close it; it closes only through the timer, the
     * buttons or a caller.
     */
    public OrderDispatchNewPushWindow(Context context) {
        super(context);
        this.context = context;
        // 加载弹窗的界面
        View view = LayoutInflater.from(context).inflate(
                R.layout.popup_window_rob_order_push, null);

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
        // Fully transparent, so only the inflated layout's own drawables are visible.
        this.setBackgroundDrawable(dw);
        initViews(view);
    }

    /**
     * Shared reply handler for the dispatch request sent from the tv_jumper click: success goes to
     * handleExpireResult, failure to handleError.
     */
    public ApiRequest expireCallback = new ApiRequest<>(null, this::handleExpireResult, this::handleError);

    /**
     * A null reply is ignored and the window stays open. An expire value of 2 hands the room and
     * pd ids to TrackEvent.handleOrder; any other value shows a toast. Every non-null reply then
     * dismisses the window and resets lastShowTime.
     */
    private void handleExpireResult(ExpireBean bean) {
        if (bean == null) return;
        if (bean.getExpire() == 2) {
            TrackEvent grabOrderService = AppManager2.getInstance().getTrackEvent();
            if (grabOrderService != null) {
                grabOrderService.handleOrder(context, roomId, pdId);
            }
        } else {
            ToastUtil.s(ResUtil.getString(R.string.a_3000005));
        }
        dismissAndResetState();
    }

    private void handleError(ApiException ex) {
        // Errors are acted on only while the window is still showing, so a failure that arrives
        // after the timer has closed it produces no toast.
        if (isShowing() && ex != null) {
            ToastUtil.showToast(ex.getErrorMsg());
            dismissAndResetState();
        }
    }

    /**
     * Success callback of the rob request made in onClick. The RN event is sent before the null
     * check, so it fires even when robStatus is null. Status 0 shows the orange "already robbed"
     * style; any other value shows the grey "over" style. The button is disabled in both cases, so
     * a second tap cannot send the request again.
     */
    private void updateRobStatus(OrderRobStatusBean robStatus) {
        CallService callService = AppManager2.getInstance().getCallService();
        if (callService != null) {
            callService.sendRNEvent("kLYRNEventQuickOrderSuccess", "");
        }
        if (null == robOrderButton || null == robStatus) {
            return;
        }
        String desc = robStatus.getStatus() == 0 ?
                ResUtil.getString(R.string.speed_fast_order_status_rob_has) :
                ResUtil.getString(R.string.speed_fast_order_over);
        robOrderButton.setEnabled(false);
        robOrderButton.setBackgroundResource(robStatus.getStatus() == 0 ?
                R.drawable.bg_speed_order_border_bt :
                R.drawable.bg_speed_order_border_grey_bt);
        robOrderButton.setTextColor(Color.parseColor(robStatus.getStatus() == 0 ?
                "#F5A300" : "#DEDEDE"));
        robOrderButton.setText(desc);
    }

    public final void startAutoDismissTimer() {
        if (handler == null) {
            handler = new Handler();
        }
        // The runnable calls the overridden dismiss, so a timed close clears the flags but, unlike
        // dismissAndResetState, leaves lastShowTime as it is.
        if (closeRunnable == null) {
            closeRunnable = this::dismiss;
        }
        // Removing any pending runnable before posting restarts the 15 s (15 × 1000 ms) countdown
        // on each show instead of stacking several closes. The no-argument Handler binds to the
        // calling thread's Looper, so this must run on a thread that has one, such as the main
        // thread.
        handler.removeCallbacks(closeRunnable);
        handler.postDelayed(closeRunnable, 15 * 1000);
    }

    /**
     * Used for user-initiated closes and for network results. Zeroing lastShowTime here is the
     * only difference from a plain dismiss.
     */
    public final void dismissAndResetState() {
        dismiss();
        OrderPopupManager.lastShowTime = 0;
    }

    public void releaseHandler() {
        // The timer is cancelled and dropped only when both the handler and the runnable exist.
        // The next startAutoDismissTimer recreates them.
        if (handler != null && closeRunnable != null) {
            handler.removeCallbacks(closeRunnable);
            handler = null;
            closeRunnable = null;
        }
        dismiss();
    }

    public final void initViews(View view) {
        bgContainer = view.findViewById(R.id.bgContainer);
        titleLayout = (RelativeLayout)view.findViewById(R.id.rl_top);
        userInfoLayout = (RelativeLayout)view.findViewById(R.id.rlUserInfo);
        moreNumLayout = (RelativeLayout)view.findViewById(R.id.rl_more_num);
        lightningImage = (ImageView)view.findViewById(R.id.img_lightning);
        danTagText = (TextView)view.findViewById(R.id.tvDanTag);
        leftTitle1Text = (TextView)view.findViewById(R.id.tvLeftTitle1);
        leftTitle2Text = (TextView)view.findViewById(R.id.tvLeftTitle2);
        combinedTagText = (TextView)view.findViewById(R.id.tvCombinedTag);

        titleTypeText = (TextView)view.findViewById(R.id.tvTitleType);
        jumperText = (TextView)view.findViewById(R.id.tv_jumper);
        msgNumber1Text = (TextView)view.findViewById(R.id.tv_msg_number1);
        msgNumber2Text = (TextView)view.findViewById(R.id.tv_msg_number2);
        titleTag2Text = (TextView)view.findViewById(R.id.tvTitleTag2);
        titleTag3Text = (TextView)view.findViewById(R.id.tvTitleTag3);
        moreDetailsText = (TextView)view.findViewById(R.id.tv_more_details);
        closeImage = (ImageView)view.findViewById(R.id.img_close);
        orderTypeText = (TextView)view.findViewById(R.id.tv_order_type);

        regionalText = (TextView)view.findViewById(R.id.tvRegional);
        danText = (TextView)view.findViewById(R.id.tvDan);
        numberText = (TextView)view.findViewById(R.id.tvNumber);
        priceText = (TextView)view.findViewById(R.id.tvPrice);

        userAvatarImage = (ImageView)view.findViewById(R.id.ivUserAvatar);
        nickNameText = (TextView)view.findViewById(R.id.tvNickName);
        sexLayout = (RelativeLayout)view.findViewById(R.id.rlSex);
        sexIconImage = (ImageView)view.findViewById(R.id.ivIconSex);
        ageText = (TextView) view.findViewById(R.id.tv_age);
        robOrderButton = (TextView)view.findViewById(R.id.tvbRobOrder);


        // All five listeners point to this object, so onClick must have a branch for each of these
        // ids.
        moreDetailsText.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        robOrderButton.setOnClickListener(this);
        jumperText.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        // The whole body is wrapped in a catch, so dismiss never throws to its callers, including
        // the timer runnable.
        try {
            if (handler != null) {
                handler.removeCallbacks(closeRunnable);
            }
            // super.dismiss runs only while showing, but pushBean and both OrderPopupManager flags
            // are cleared on every call, including a second dismiss.
            if (this.isShowing()) {
                super.dismiss();
            }
            pushBean = null;
            OrderPopupManager.pushShowing = 0;
            OrderPopupManager.pushActive = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindPushData(final OrderPushNewBean bean) {
        // In teenager mode (stored status 1) nothing is bound and the views keep their previous
        // content.
        if (SPHelper.readInt("SP_TEENAGER_STATUS", 0) == 1) return;
        if(bean == null){
            return;
        }
        // The "more" row is shown when both counts are at least 1 or either count exceeds 1. For
        // example num=1, distributed=0 hides it; num=2, distributed=0 shows it; num=1,
        // distributed=1 shows it.
        if(bean.getNum()>=1&&bean.getDistributedNum()>=1){
            moreNumLayout.setVisibility(View.VISIBLE);
        }else if(bean.getNum() >1 || bean.getDistributedNum() > 1) {
            moreNumLayout.setVisibility(View.VISIBLE);
        }else{
            moreNumLayout.setVisibility(View.GONE);
        }

        // When both counts are positive, both numbers and both labels are shown. When only num is
        // positive, one grab label is shown. Every other case, including num=0 and distributed=0,
        // shows the distributed count and label, so that pair displays "0".
        if(bean.getNum() > 0 && bean.getDistributedNum() > 0){
            msgNumber2Text.setVisibility(View.VISIBLE);
            titleTag3Text.setVisibility(View.VISIBLE);
            msgNumber1Text.setText(ValueOf.toString(bean.getDistributedNum()));
            msgNumber2Text.setText(ValueOf.toString(bean.getNum()));
            titleTag2Text.setText(ResUtil.getString(R.string.speed_distributed_num_desc)+"、");
            titleTag3Text.setText(ResUtil.getString(R.string.speed_rob_desc));
        } else if (bean.getNum() > 0 && bean.getDistributedNum() == 0){
            msgNumber2Text.setVisibility(View.GONE);
            titleTag3Text.setVisibility(View.GONE);
            msgNumber1Text.setText(ValueOf.toString(bean.getNum()));
            titleTag2Text.setText(ResUtil.getString(R.string.speed_rob_desc));
        } else {
            msgNumber2Text.setVisibility(View.GONE);
            titleTag3Text.setVisibility(View.GONE);
            msgNumber1Text.setText(ValueOf.toString(bean.getDistributedNum()));
            titleTag2Text.setText(ResUtil.getString(R.string.speed_distributed_num_desc));
        }
        // The count row above is already updated before this check. showPushWindow assigns
        // pushBean to the same bean before calling here, so the check only filters direct calls
        // made while a different message type is held.
        if (pushBean != null) {
            if (!pushBean.getMessageST().equals(bean.getMessageST())) return;
        }
        String titleType;
        boolean isAssignOrder = false;
        // "9092" is titled as auto-grab, "9026" as an assigned order, and every other type as a
        // grab order.
        switch (bean.getMessageST()) {
            case "9092":
                titleType = ResUtil.getString(R.string.speed_fast_auto_rob_order);
                break;
            case "9026":
                titleType = ResUtil.getString(R.string.speed_distributed_order);
                isAssignOrder = true;
                break;
            default:
                titleType = ResUtil.getString(R.string.speed_rob_order);
                break;
        }
        titleTypeText.setText(titleType);
        // The assigned-order layout takes the game name from GameDataManager by game_id and keeps
        // the old text when the game is not found. It hides the user row and grab button, shows
        // the jumper, reuses the region and number fields for gender and description, and reuses
        // the dan slot for the price only when price_desc is non-empty.
        if (isAssignOrder) {
            RankGamesEntity gameEntity = GameDataManager.getInstance().getGame(bean.getGame_id());
            if (gameEntity != null) {
                orderTypeText.setText(gameEntity.getGame_name());
            }
            userInfoLayout.setVisibility(View.GONE);
            robOrderButton.setVisibility(View.GONE);
            jumperText.setVisibility(View.VISIBLE);
            bgContainer.setBackgroundResource(R.drawable.bg_dispatch_order_yellow);
            titleLayout.setBackgroundResource(R.drawable.shape_push_title_entertainment_bg_accent);
            lightningImage.setImageResource(R.drawable.icon_send_order);

            leftTitle1Text.setText(ResUtil.getString(R.string.speed_distributed_sex));
            leftTitle2Text.setText(ResUtil.getString(R.string.speed_distributed_desc));

            regionalText.setText(bean.getGender());
            numberText.setText(TextUtils.isEmpty(bean.getDesc()) ? ResUtil.getString(R.string.speed_rob_no_desc) : bean.getDesc());
            if (TextUtils.isEmpty(bean.getPrice_desc())) {
                danTagText.setVisibility(View.GONE);
                danText.setVisibility(View.GONE);
            } else {
                danTagText.setVisibility(View.VISIBLE);
                danText.setVisibility(View.VISIBLE);
                danTagText.setText("价格："); // 没有等级，就让用价格替代位置0
                String price = !TextUtils.isEmpty(bean.getPrice_desc()) ? bean.getPrice_desc() : "";
                danText.setText(price);
            }
            combinedTagText.setVisibility(View.GONE);
            priceText.setVisibility(View.GONE);
        } else {
            // The grab-order layout takes the game from the bean itself and restores every view
            // that the assigned layout may have hidden on an earlier bind.
            final EasyGameBean game = bean.getGame();
            if (game != null) {
                orderTypeText.setText(game.getName());
            }
            bgContainer.setBackgroundResource(R.drawable.bg_dispatch_order_yellow);
            titleLayout.setBackgroundResource(R.drawable.bg_speed_order_success);
            lightningImage.setImageResource(R.drawable.icon_lightning_order);
            userInfoLayout.setVisibility(View.VISIBLE);
            robOrderButton.setVisibility(View.VISIBLE);
            jumperText.setVisibility(View.GONE);
            danTagText.setVisibility(View.VISIBLE);
            danText.setVisibility(View.VISIBLE);
            combinedTagText.setVisibility(View.VISIBLE);

            priceText.setVisibility(View.VISIBLE);
            leftTitle1Text.setText(ResUtil.getString(R.string.speed_fast_regional_tag));
            leftTitle2Text.setText(ResUtil.getString(R.string.speed_fast_number_tag));

            regionalText.setText(bean.getRegion());
            // Count and unit are concatenated directly, so a count of 3 and unit "x" display as
            // "3x".
            numberText.setText(bean.getCount() + bean.getUnit());
            danText.setText(bean.getLevel());
            priceText.setText(bean.getPrice() + ResUtil.getString(R.string.a_2366));
            final EasyUserBean user = bean.getUser();
            if (user != null) {
                // The avatar loads through ImageLoader2 with the user id attached, a placeholder
                // and a circular crop.
                ImageLoadRequest loadRequest = ImageLoader2.load(user.getAvatar());
                loadRequest.setUserId(user.getUserId());
                ImageRequestBuilder url = loadRequest.build();
                url.placeholder();
                url.circleCrop();
                url.create().into(userAvatarImage);
                sexLayout.setBackgroundResource(user.getSex() == 1 ?
                        R.drawable.chat_room_male_bg : R.drawable.chat_room_woman_bg);
                nickNameText.setText(user.getUserName());
                // An age of 0 is shown as empty text rather than "0".
                ageText.setText(user.getAge()!=0?ValueOf.toString(user.getAge()):"");
                sexIconImage.setImageResource(bean.getUser().getSex() == 1 ?
                        R.drawable.icon_chatroom_user_male : R.drawable.icon_chatroom_user_female);
            }
            // The tag written here is the action that onClick reads back. Type "9092" stores 9092,
            // which closes the window. Other types store the bean status: 1 is grabbable and its
            // tap robs; 2 and 3 are disabled labels; 4 is disabled and grey. For a status outside
            // 1–4, robText stays null, so the button text is cleared while its enabled state and
            // background keep the values from the previous bind.
            String robText = null;
            switch (bean.getMessageST()) {
                case "9092":
                    robText = ResUtil.getString(R.string.speed_fast_know);
                    robOrderButton.setEnabled(true);
                    robOrderButton.setBackgroundResource(R.drawable.bg_speed_order_border_bt);
                    robOrderButton.setTextColor(Color.parseColor("#F5A300"));
                    robOrderButton.setTag(ValueOf.toInt(bean.getMessageST()));
                    break;
                default:
                    int bindStatus = bean.getStatus();
                    robOrderButton.setTag(bindStatus);
                    switch (bindStatus){
                        case 1:
                            robText = ResUtil.getString(R.string.speed_fast_rob_order);
                            robOrderButton.setEnabled(true);
                            robOrderButton.setBackgroundResource(R.drawable.bg_speed_order_bt);
                            robOrderButton.setTextColor(Color.parseColor("#FFFFFF"));
                            break;
                        case 2:
                            robText = ResUtil.getString(R.string.speed_fast_order_status_rob_has);
                            robOrderButton.setEnabled(false);
                            robOrderButton.setBackgroundResource(R.drawable.bg_speed_order_border_bt);
                            robOrderButton.setTextColor(Color.parseColor("#F5A300"));
                            break;
                        case 3:
                            robText = ResUtil.getString(R.string.a_1764);
                            robOrderButton.setEnabled(false);
                            robOrderButton.setBackgroundResource(R.drawable.bg_speed_order_border_bt);
                            robOrderButton.setTextColor(Color.parseColor("#F5A300"));
                            break;
                        case 4:
                            robText = ResUtil.getString(R.string.speed_fast_order_over);
                            robOrderButton.setEnabled(false);
                            robOrderButton.setBackgroundResource(R.drawable.bg_speed_order_border_grey_bt);
                            robOrderButton.setTextColor(Color.parseColor("#DEDEDE"));
                            break;
                    }
                    break;
            }
            robOrderButton.setText(robText);
        }
    }

    public void showPushWindow(OrderPushNewBean pushBean) {
        // Teenager mode suppresses the window entirely. A null bean throws inside the try and is
        // only printed.
        if (SPHelper.readInt("SP_TEENAGER_STATUS", 0) == 1) return;
        try {
            this.pushBean = pushBean;
            orderId = pushBean.getId();
            userId = pushBean.getUser() != null ? pushBean.getUser().getUserId() : "";
            userName = pushBean.getUser() != null ? pushBean.getUser().getUserName() : "";
            roomId = pushBean.getRoomId();
            pdId = pushBean.getPd_id();
            bindPushData(pushBean);

            // The anchor is TrackEvent's Activity first and AppManager's current Activity second.
            // If neither exists, the method returns without showing or starting the timer, but the
            // fields and views are already bound.
            Activity currentActivity = AppManager2.getInstance().getTrackEvent().getActivity();
            if (currentActivity == null) {
                currentActivity = AppManager.getAppManager().currentActivity();
                if (currentActivity == null) return;
            }
            View decor = currentActivity != null && !currentActivity.isDestroyed() ?
                    currentActivity.getWindow().getDecorView() :
                    currentActivity.getWindow().getDecorView();
            int topHeight = DeviceUtils.getStatusBarHeight(currentActivity);
            // On API 19 and lower the y offset is the status-bar height, so the popup starts below
            // the status bar; on newer versions it sits at 0.
            this.showAtLocation(decor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, Build.VERSION.SDK_INT > 19 ? 0 : topHeight);//设置layout在PopupWindow中显示的位置

            // The timer starts only after a successful show, so a failed show leaves nothing
            // scheduled.
            startAutoDismissTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each branch falls through to the trackViewOnClick at the end; the one early return calls
        // it itself, so every click is still tracked.
        int i = v.getId();
        if (i == R.id.rlUserInfo) {
            // With no user id, tapping the user row does nothing beyond tracking.
            if (UserIdChecker.isEmpty(userId)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Chat opens only when the window was built with an Activity context. A GrabChat event
            // is then tracked with the game name, or "" when there is none.
            if (context instanceof Activity) {
                GrabChatService grabChatService = AppManager2.getInstance().getGrabChatService();
                if (grabChatService != null) {
                    grabChatService.openChat(context, userId, userName);
                }
                EventTracker track = new EventTracker();
                track.setEventName("GrabChat");
                track.addParam("source", "手动抢单");
                track.addParam("ordertype", (pushBean != null && pushBean.getGame() != null) ? pushBean.getGame().getName() : "");
                track.track();
            }

        } else if (i == R.id.tvbRobOrder) {
            // The tag comes from bindPushData. A tag of 1 sends a rob request for orderId, and its
            // result goes to updateRobStatus. Tags 4 and 9092 close the window; any other tag does
            // nothing.
            int actTag = ValueOf.toInt(robOrderButton.getTag());
            switch (actTag){
                case 1:
                    RobOrderService.getInstance().robOrder(orderId, new ApiRequest<>(null, this::updateRobStatus, e -> {
                        // On failure the same RN event is still sent, followed by the server's
                        // error message as a toast.
                        if (e != null) {
                            CallService callService = AppManager2.getInstance().getCallService();
                            if (callService != null) {
                                callService.sendRNEvent("kLYRNEventQuickOrderSuccess", "");
                            }
                            ToastUtil.s(e.getErrorMsg());
                        }
                    }));
                    break;
                case 4:
                case 9092:
                    dismissAndResetState();
                    break;
            }
        } else if (i == R.id.img_close) {
            dismissAndResetState();
        } else if (i == R.id.tv_more_details) {
            // The grab-center RN page opens only when its config has non-empty params, but the
            // window closes either way.
            RnEntity rnEntity = ConfigManager.getInstance().getGrabCenter();
            if (rnEntity != null && !TextUtils.isEmpty(rnEntity.getParams())) {
                CallService next = AppManager2.getInstance().getCallService();
                if (next != null) {
                    next.openRnPage(context, CallHelper.getCallType(1),rnEntity.getEndpoint());
                }
            }
            dismissAndResetState();
        } else if (i == R.id.tv_jumper) {
            // The window stays open until expireCallback receives the reply.
            OrderDispatchService.getInstance().dispatchOrder(null, roomId, pdId, "推送", expireCallback);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
