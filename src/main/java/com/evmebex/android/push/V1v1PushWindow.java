/*
 * Shows a popup at the top of the screen offering a one-on-one order and reacts to its buttons.
 * show fills the views from a Push1v1Bean, anchors the window to the current activity's decor view
 * and starts a 15-second auto-dismiss timer. Tapping the room area opens the target user's page.
 * The close icon and the timer report onClosed to the TrackEvent listener and dismiss the window,
 * while the grab button calls the order API and, on success, opens the order and reports
 * onGrabSuccess. dismiss clears the shared handler, timer task and current bean, so a later show
 * starts fresh, and show and bindData both do nothing while the stored teenager status is 1.
 */
package com.evmebex.android.push;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.dtd.DtdModel;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.reactnative.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import framework.app.common.listener.TrackEvent;
import framework.app.router.UserPageNavigator;
import app.core.service.AppManager2;
import app.core.chatroom.api.DtdApi;
import framework.app.business.helper.OrderHelper;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;
import framework.util.common.text.TextUtil;

public class V1v1PushWindow extends PopupWindow implements View.OnClickListener {

    public Context context;
    public TextView nameView;
    public ImageView closeButton;
    public TextView tagView;
    public TextView countView;
    public TextView priceView;
    public RelativeLayout roomLayout;
    public ImageView avatarView;
    public TextView usernameView;
    public RelativeLayout genderBackground;
    public ImageView genderIcon;
    public TextView ageView;
    public TextView grabButton;
    public Handler handler;
    /**
     * Created lazily by scheduleAutoDismiss and reset to null by dismiss and release.
     */
    public Runnable dismissTask = null;
    public Push1v1Bean currentBean;
    public TrackEvent listener = null;
    /**
     * Empty when the bean has no user, and onClick then skips navigation to the user page.
     */
    public String targetUserId;
    public String targetUsername;

    /**
     * The window spans the full width and wraps its height. It takes touches but not focus and
     * ignores outside touches, so the activity underneath keeps input focus and a tap outside does
     * not close it. The ColorDrawable of 0 gives it a transparent background.
     */
    public V1v1PushWindow(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(2131494239, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setFocusable(false);
        setOutsideTouchable(false);
        setAnimationStyle(2131886987);
        setBackgroundDrawable(new ColorDrawable(0));
        initViews(view);
    }

    /**
     * Removing any pending run before posting means repeated calls restart one 15000 ms countdown
     * instead of stacking several dismissals. The no-argument Handler binds to the calling
     * thread's Looper, so the first call must come from a Looper thread.
     */
    public final void scheduleAutoDismiss() {
        if (handler == null) handler = new Handler();
        if (dismissTask == null) {
            dismissTask = new Runnable() {
                @Override
                public void run() {
                    // Timer expiry is reported to the listener as onClosed, the same event the
                    // close icon sends.
                    if(getListener(V1v1PushWindow.this) != null){
                        getListener(V1v1PushWindow.this).onClosed();
                    }
                    V1v1PushWindow.this.dismiss();
                }
            };
        }
        handler.removeCallbacks(dismissTask);
        handler.postDelayed(dismissTask, 15000);
    }

    /***
     * 释放
     */
    public void release() {
        // This cleanup repeats the one in dismiss; when dismiss runs next it finds both fields
        // null and skips that step.
        if (handler != null && dismissTask != null) {
            handler.removeCallbacks(dismissTask);
            handler = null;
            dismissTask = null;
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        try {
            // Clearing the handler and task here means a later show builds fresh ones through
            // scheduleAutoDismiss.
            if (handler != null && dismissTask != null) {
                handler.removeCallbacks(dismissTask);
                handler = null;
                dismissTask = null;
            }
            // The isShowing check lets dismiss be called again after the window has already
            // closed, for example from a grab callback after the user tapped close.
            if (isShowing()) {
                super.dismiss();
            }
            // Because currentBean is cleared here, the grab handler in onClick has to capture the
            // bean before starting its asynchronous request.
            currentBean = null;
        } catch (Exception e) {
            // Any exception is printed and swallowed, so callers such as the timer task and the
            // API callbacks never see it.
            e.printStackTrace();
        }
    }

    /**
     * Only the close icon, grab button and room layout get this click listener, and onClick tells
     * them apart by view id.
     */
    public final void initViews(View view) {
        closeButton = view.findViewById(R.id.iv_close);
        nameView = view.findViewById(R.id.tv_name);
        tagView = view.findViewById(R.id.tv_tag);
        countView = view.findViewById(R.id.tv_count);
        priceView = view.findViewById(R.id.tv_price);
        roomLayout = view.findViewById(R.id.rl_room);
        avatarView = view.findViewById(R.id.iv_avatar);
        usernameView = view.findViewById(R.id.tv_username);
        genderBackground = view.findViewById(R.id.rl_gender_bg);
        genderIcon = view.findViewById(R.id.iv_gender);
        ageView = view.findViewById(R.id.tv_age);
        grabButton = view.findViewById(R.id.tv_grab_button);
        closeButton.setOnClickListener(this);
        grabButton.setOnClickListener(this);
        roomLayout.setOnClickListener(this);
    }

    /**
     * Returns early when SP_TEENAGER_STATUS reads 1 (it defaults to 0 when unset) or the bean is
     * null, leaving the earlier content in place. Otherwise it makes the room area, grab button
     * and price visible again on every call.
     */
    public void bindData(Push1v1Bean bean) {
        if (SPHelper.readInt("SP_TEENAGER_STATUS", 0) == 1) {
            return;
        }
        if(bean == null){
            return;
        }
        nameView.setText(bean.getName());
        roomLayout.setVisibility(View.VISIBLE);
        grabButton.setVisibility(View.VISIBLE);
        priceView.setVisibility(View.VISIBLE);
        tagView.setText(bean.getTag());
        countView.setText(bean.getCount());
        priceView.setText(bean.getPrice());
        Push1v1Bean.User user = bean.getUser();
        // With no user, the avatar, name, age and gender views keep whatever an earlier bind put
        // there.
        if (user != null) {
            ImageRequestBuilder requestBuilder = ImageLoader2.load(user.getAvatar()).builder();
            requestBuilder.applyDefaults();
            requestBuilder.build().into(avatarView);

            // Sex 1 selects the male background and icon, and any other value, 0 included, selects
            // the female ones.
            genderBackground.setBackgroundResource(user.getSex() == 1 ?
                    com.evmebex.oss.R.drawable.chat_room_male_bg : com.evmebex.oss.R.drawable.chat_room_woman_bg);
            usernameView.setText(user.getUsername());
            // An age of 0 shows as empty text instead of "0", while an age of 23 shows "23".
            ageView.setText(user.getAge() == 0 ? "" : ValueOf.toString(user.getAge()));
            genderIcon.setImageResource(user.getSex() == 1 ?
                    com.evmebex.oss.R.drawable.icon_chatroom_user_male :
                    com.evmebex.oss.R.drawable.icon_chatroom_user_female);
        }
    }

    public void setListener(TrackEvent listener) {
        this.listener = listener;
    }

    public void show(Push1v1Bean bean) {
        if (SPHelper.readInt("SP_TEENAGER_STATUS", 0) == 1) {
            return;
        }
        try {
            currentBean = bean;
            // The id is turned into a string by concatenation, so user id 1001 gives "1001", and a
            // missing user gives "".
            targetUserId = bean.getUser() != null ? "" + bean.getUser().getId() : "";
            targetUsername = bean.getUser() != null ? bean.getUser().getUsername() : "";
            bindData(bean);

            // The anchor is taken from AppManager2's current activity, falling back to
            // AppManager's top activity only when that is null. If both are null, the method
            // returns without showing anything.
            Activity activity = AppManager2.getInstance().getActivityStack().getCurrentActivity();
            Activity topActivity = activity;
            if(activity == null){
                topActivity = AppManager.getAppManager().topActivity();
                if(topActivity == null) return;
            }
            View rootView = activity != null && !activity.isDestroyed() ?
                    activity.getWindow().getDecorView() : topActivity.getWindow().getDecorView();
            // Above KitKat the popup sits at y 0. On KitKat and below it is pushed down by the
            // status bar height, so a 24 px bar gives y = 24.
            int height = DeviceUtils.getStatusBarHeight(topActivity);
            boolean notSupportAnotherTransparent = Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT;
            showAtLocation(rootView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, notSupportAnotherTransparent ? 0 : height);
            // The timer starts only after showAtLocation returns, so if an exception is thrown
            // earlier no timer is left pending.
            scheduleAutoDismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.rl_room){
            // Without a target user, the click is only tracked and nothing opens, and tracking
            // happens here because the return skips the call at the end.
            if(TextUtil.isEmpty(targetUserId)){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Navigation happens only when the window was built with an Activity context;
            // otherwise the tap is just tracked.
            if (context instanceof Activity) {
                UserPageNavigator pageNavigationHelper = AppManager2.getInstance().getUserPageNavigator();
                if (pageNavigationHelper != null) {
                    pageNavigationHelper.openUserPage(context, targetUserId, targetUsername);
                }
            }
        }else if(id == R.id.iv_close){
            TrackEvent listener = this.listener;
            if(listener != null){
                listener.onClosed();
            }
            dismiss();
        }else if(id == R.id.tv_grab_button){
            // The order request is sent with the bean's id, and the Observer callbacks below
            // decide whether the window closes with onGrabSuccess or onClosed.
            final Push1v1Bean grabBean = currentBean;
            DtdApi.getInstance().grabOrder(null,
                    (int) grabBean.getId(),
                    new Observer<DtdModel>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(DtdModel dtdModel) {
                            // The order id is read from the bean captured at click time, because
                            // dismiss clears currentBean.
                            OrderHelper.openOrder(AppManager.getAppManager().topActivity(), grabBean.getId(),
                                    "1v1连麦抢单", null);
                            // On success the order screen opens first, then the window closes, and
                            // the listener gets onGrabSuccess rather than onClosed.
                            V1v1PushWindow.this.dismiss();
                            if (getListener(V1v1PushWindow.this) != null) {
                                getListener(V1v1PushWindow.this).onGrabSuccess();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A toast appears only when the error carries a non-empty message, and
                            // in either case the listener is told onClosed before the window
                            // closes.
                            if (e != null && !TextUtil.isEmpty(e.getMessage())) {
                                ToastUtil.s(e.getMessage());
                            }
                            if (getListener(V1v1PushWindow.this) != null) {
                                getListener(V1v1PushWindow.this).onClosed();
                            }
                            V1v1PushWindow.this.dismiss();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
        // Every click tracked here reaches this line, including room taps that opened a page,
        // except the no-user room tap, which tracked itself before returning.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static Push1v1Bean getBean(V1v1PushWindow window) {
        return window.currentBean;
    }

    /**
     * The timer task and the grab Observer read the listener through this accessor when their
     * callbacks run, so a listener set after show is still used.
     */
    public static TrackEvent getListener(V1v1PushWindow window) {
        return window.listener;
    }
}
