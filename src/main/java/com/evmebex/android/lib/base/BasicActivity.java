/*
 * Base activity that registers each screen with AppManager and listens for two status-bar control
 * broadcasts. It attaches the floating views on start and detaches them on stop, unless its class
 * name is excluded. It tracks two visibility flags, runs the destory cleanup hook once it is
 * finishing, and forwards clicks to onViewClick plus analytics tracking. onCreate sets up the
 * receiver, keyboard listener and AppManager entries, and onDestroy removes them before calling
 * super.
 */
package com.evmebex.android.lib.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.R;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.broadcast.CommonBroadcast;
import com.evmebex.android.lib.floatingview.chatroom.FloatingView;
import com.evmebex.android.lib.floatingview.task.FloatingTaskView;
import com.evmebex.android.lib.floatingview.teenger.FloatingTeengerUtils;
import com.evmebex.android.lib.floatingview.teenger.FloatingTeengerView;
import com.evmebex.android.lib.inputmethod.SoftKeyBoardListener;
import com.evmebex.android.lib.intent.IntentManager;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.ColorUtils;
import com.evmebex.android.lib.utils.IMMLeaks;
import com.evmebex.android.lib.utils.LightStatusBarUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.HashMap;
import java.util.Map;

public abstract class BasicActivity extends RxAppCompatActivity implements
        View.OnClickListener, SoftKeyBoardListener.OnSoftKeyBoardChangeListener {

    /**
     * True from onResume until onPause. isAlived relies on it.
     */
    private boolean isShowing; //是否显示
    /**
     * Set in onResume but cleared only in onStop, so it stays true while the activity is paused
     * yet still visible.
     */
    public boolean isActivityShowing;
    private boolean mNeedAnim = true;
    /**
     * Fully qualified class names excluded from the chat-room FloatingView. Any non-empty value
     * excludes a class; whether the value is "1" or "2" is not read here.
     */
    private Map<String, String> mActivitieNames = new HashMap<String, String>() {
        {
            put("com.evmebex.android.main.activity.ReSplashActivity", "1");//启动页
            put("com.evmebex.chatroom.activity.ChatRoomActivity", "2");
            put("com.evmebex.chatroom.peipei.ChatRoomPeiPeiActivity", "2");
            put("com.evmebex.android.room.im.activity.RoomIMActivity", "2");
            put("com.evmebex.chatroom.activity.ChatRoomCloseActivity", "2");
            put("com.evmebex.chatroom.activity.ChatRoom4NewPlayActivity", "2");
            put("com.evmebex.chatroom.activity.ChatRoom4LandscapeActivity", "2");
            put("com.evmebex.chatroom.activity.ChatRoom4MatchOKActivity", "2");
            put("com.evmebex.pay.activity.NewPayActivity", "2");
            put("com.evmebex.android.pay.activity.PayDiaLogActivity", "2");
            put("com.evmebex.android.relogins.activity.RegisterAndLoginActivity", "2");
            put("com.evmebex.chatroom.activity.ChatRoomWeeklyActivity", "2");
            put("com.luck.picture.lib.PictureSelectorActivity", "2");//图片选择器
            put("com.tencent.connect.common.AssistActivity", "2");
            put("com.evmebex.android.share.ShareActivity", "2");//分享
            put("com.sina.weibo.sdk.share.WbShareTransActivity", "2");//新浪微博
            put("com.alipay.sdk.app.H5PayActivity", "2");//alipay
            put("com.evmebex.reactnative.activity.ReactFloatActivity", "2");//ReactFloat
            put("com.evmebex.chatroom.activity.AtUserActivity", "2");//AtUserActivity

        }
    };

    private boolean isFilter(String activity) {
        // Matches only the exact runtime class name, so a subclass of a listed activity is not
        // excluded unless it is listed itself.
        return !StringUtils.isEmptyOrNullStr(mActivitieNames.get(activity));
    }

    private boolean isFilterFloatTaskView(String activity) {
        // A separate list for FloatingTaskView. All three names also appear in mActivitieNames, so
        // these screens show neither floating view.
        return (activity.equals("com.evmebex.android.share.ShareActivity") || activity.equals("com.evmebex.reactnative.activity.ReactFloatActivity") || activity.equals("com.evmebex.chatroom.activity.AtUserActivity"));
    }

    /**
     * Builds a new SoftKeyBoardListener on each call and attaches the given callback to it.
     */
    public static void setKeyBoardListener(Activity activity, SoftKeyBoardListener.OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        SoftKeyBoardListener softKeyboardStateHelper = new SoftKeyBoardListener(activity);
        softKeyboardStateHelper.setOnSoftKeyBoardChangeListener(onSoftKeyBoardChangeListener);
    }

    private void setRootViewFitSystemWindow(boolean isFit) {
        // When the layout has no rootLayout view, this logs and skips, so broadcast changes have
        // no effect on that screen.
        View contentTv = getRootView();
        if (contentTv == null) {
            LogUtils.d(() -> "setRootViewFitSystemWindow rootView is null");
            return;
        }
        contentTv.setFitsSystemWindows(isFit);
        // clipToPadding follows the same flag, so content draws under the system bars only when
        // fitting is off.
        if (contentTv instanceof ViewGroup) {
            ((ViewGroup) contentTv).setClipToPadding(isFit);
        }
    }

    /**
     * Returning false keeps the activity out of the main AppManager list only; addActivityWithAll
     * still records it.
     */
    public boolean isAddToAppManager() {
        return true;
    }

    /**
     * @return true则在onStop中页面结束时调用destory
     */
    public boolean needCallSuperStop() {
        return true;
    }

    /**
     * 清理工作
     */
    public void destory() {
        LogUtils.i("######Destory " + this.getClass().getSimpleName());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:

                break;
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // The transition is applied after super.finish, and only while mNeedAnim is true, which is
        // the default.
        super.finish();
        if (mNeedAnim) {
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
        }
    }

    /**
     * Subclasses whose layout uses another root id can override this to keep the broadcast
     * handling working.
     */
    public View getRootView() {
        return findViewById(R.id.rootLayout);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Releases the old intent's entry in IntentManager before replacing it, just as onDestroy
        // does for the current intent.
        IntentManager.get().destory(getIntent());
        super.setIntent(newIntent);
    }

    public boolean isAlived() {
        // True only while resumed and not finishing.
        return isShowing && !isFinishing();
    }

    public void onViewClick(View v) {

    }

    public void setNeedAnim(boolean need) {
        mNeedAnim = need;
    }


    public boolean isShowing() {
        return isShowing;
    }

    /**
     * 是否响应RN状态栏控制广播
     */
    public boolean rnStatusScope() {
        // Because the default is false, the receiver ignores every broadcast unless a subclass
        // opts in.
        return false;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("BasicActivity", this.getClass().getName() + " ======== onCreate");
        if (isAddToAppManager()) {
            AppManager.getAppManager().addActivity(this);
        }

        AppManager.getAppManager().addActivityWithAll(this);
        // These two action strings must match the unregister call in onDestroy, or the receiver
        // stays registered.
        BroadcastCenter.getInstance().registerReceiver(commonBroadcast, "ACTION_RN_STATUS_CONTROL", "ACTION_RN_FITS_SYSTEM_WINDOWS_CONTROL");
        setKeyBoardListener(this, this);
    }

    @Override
    public void onDestroy() {
        BroadcastCenter.getInstance().unregisterReceiver(commonBroadcast, "ACTION_RN_STATUS_CONTROL", "ACTION_RN_FITS_SYSTEM_WINDOWS_CONTROL");
        // Cleanup runs before super.onDestroy, while the Intent and Application are still
        // reachable.
        IMMLeaks.fixFocusedViewLeak(getApplication());
        IntentManager.get().destory(getIntent());
        setKeyBoardListener(this, null);
        AppManager.getAppManager().removeActivity(this);
        AppManager.getAppManager().removeActivityWithAll(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        isShowing = false;
        // Finishing screens clean up here, without waiting for onStop.
        if (isFinishing()) {
            destory();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isShowing = true;
        isActivityShowing = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.e("BasicActivity", this.getClass().getName() + " ======== onStart");
        // Each floating view attaches only when the class name is not filtered. The teenager view
        // attaches only while its dialog has not yet been shown.
        if (!isFilter(this.getClass().getName())) {
            FloatingView.get().attach(this);
        }
        if (!isFilterFloatTaskView(this.getClass().getName())) {
            FloatingTaskView.get().attach(this);
        }
        if (!FloatingTeengerUtils.isTeenagerDialogShowed()) {
            LogUtils.e("FloatingTeengerView=====attach");
            FloatingTeengerView.get().attach(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.e("BasicActivity", this.getClass().getName() + " ======== onStop");
        // With the default needCallSuperStop, destory runs here as well as in onPause for a
        // finishing activity.
        if (needCallSuperStop() && isFinishing()) {
            destory();
        }
        // The filter and dialog-shown conditions are evaluated again here, not remembered from
        // onStart.
        if (!isFilter(this.getClass().getName())) {
            FloatingView.get().detach(this);
        }
        if (!isFilterFloatTaskView(this.getClass().getName())) {
            FloatingTaskView.get().detach(this);
        }
        if (!FloatingTeengerUtils.isTeenagerDialogShowed()) {
            LogUtils.e("FloatingTeengerView=====detach");
            FloatingTeengerView.get().detach(this);
        }
        isActivityShowing = false;
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // onViewClick gets only non-null views with a non-zero id, but the tracking call runs in
        // both branches.
        if (v != null && v.getId() != 0) {
            onViewClick(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }


    /**
     * 广播接收者
     */
    public CommonBroadcast commonBroadcast = new CommonBroadcast() {

        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            if (!rnStatusScope()) {
                return;
            }

            // Broadcasts that arrive after the activity has started finishing are ignored, so the
            // window and views are not touched.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case "ACTION_RN_STATUS_CONTROL":
                    // isFit defaults to true when the extra is absent, and that value is later
                    // passed to the light-status call.
                    boolean isFit = true;
                    if (intent.hasExtra("isFit")) {
                        isFit = intent.getBooleanExtra("isFit", true);
                        setRootViewFitSystemWindow(isFit);
                    }
                    // The initial value stays when no color is applied. Only a parsed value of 0
                    // (fully transparent) makes the light-status call treat the bar as
                    // transparent.
                    int statusBarColor = -10000000;
                    // The color is set only on API 21 and above; on older versions the extra is
                    // ignored.
                    if (intent.hasExtra("statusBarColor") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        statusBarColor = ColorUtils.parseColor(intent.getStringExtra("statusBarColor"));
                        getWindow().setStatusBarColor(statusBarColor);
                    }
                    boolean navigationShow = true;
                    if (intent.hasExtra("navigationShow")) {
                        navigationShow = intent.getBooleanExtra("navigationShow", true);
                    }
                    boolean reverse = false;
                    // Without an isDark extra no light-status call is made at all. When the extra
                    // is present, its default is true.
                    if (intent.hasExtra("isDark")) {
                        reverse = intent.getBooleanExtra("isDark", true);
                        LightStatusBarUtils.setLightStatusBarAboveAPI23(BasicActivity.this, isFit, navigationShow, statusBarColor == 0x00000000 ? true : false, reverse);
                    }
                    break;
            }
        }
    };

    /**
     * Empty hooks for the keyboard listener registered in onCreate; subclasses override them to
     * react to keyboard height.
     */
    @Override
    public void onKeyBoardShow(int height) {

    }

    @Override
    public void onKeyBoardHide(int height) {

    }
}
