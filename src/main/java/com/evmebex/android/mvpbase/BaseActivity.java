/*
 * Supplies a shared base for screens: onCreate optionally applies immersive colors, registers an
 * order-push receiver, builds a message handler, forces the Chinese locale, inflates the layout
 * from getResourceId and then calls the initHeader and initWidgets hooks. Each resume registers
 * the screen on the default EventBus and with BroadcastCenter for token-failure, account-conflict,
 * account-removed and game-push actions; onDestroy unregisters all of these, clears queued handler
 * messages and closes open dialogs. Broadcasts and bus events become dialogs or popups shown on
 * the current activity or on the chat room page on top. Once setTitleBar has been called, the
 * title bar routes back taps through an optional BackInterceptor.
 */
package com.evmebex.android.mvpbase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.evmebex.android.common.MyApplication;
import com.evmebex.android.common.entity.OrderPushNewBean;
import com.evmebex.android.events.EventHeadlineCmd;
import com.evmebex.android.events.EventOrderCenterChangeFragment;
import com.evmebex.android.events.EventValentineCmd;
import com.evmebex.android.events.replay.EventPlayPushCmd;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.base.BasicActivity;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.TagUtils;
import com.evmebex.android.relogins.activity.RegisterAndLoginActivity;
import com.evmebex.android.replay.dialog.OrderRobSuccessfulDialogFragment;
import com.evmebex.android.replay.view.PlayPlaceOrderWaitDialog;
import com.evmebex.broadcast.CommonBroadcast;
import com.evmebex.broadcast.TokenFailBroadcast;
import com.evmebex.chatroom.activity.ChatRoom4NewPlayActivity;
import com.evmebex.chatroom.activity.ChatRoomActivity;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.dialog.LoadingDialog;
import com.evmebex.oss.R;
import com.evmebex.pay.events.EventPlayPushPopup;
import com.evmebex.widgets.TitleBarWhite;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import shared.core.common.order.popup.OrderPopupManager;
import app.modules.main.order.play.PlayPushPopupManager;
import app.modules.main.order.play.PlayStateManager;
import app.module.business.popup.call.CallTimeStore;
import app.modules.main.push.WindowPushBean;
import app.modules.main.push.WindowPushManager;
import app.core.service.AppManager2;
import app.module.language.LanguageManager;
import app.module.room.page.TopPageCallBack;
import app.core.chatroom.manager.ChatRoomManager;
import app.module.room.live.LiveStateManager;
import app.common.image.ImageManager;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends BasicActivity {
    /**
     * Created in onCreate by initHandler and set to null in onDestroy, so code that reaches it
     * after destruction finds null.
     */
    public Handler handler;
    public LoadingDialog loadingDialog;
    public CommonDialog conflictDialog = null;
    /**
     * Read by finish: when true, the closing screen plays the push_left_in and push_right_out
     * transition; setNeedAnim turns it off.
     */
    public boolean needAnim = true;

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition comes after super.finish so the chosen animations replace the
        // default exit transition.
        if (needAnim) {
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
        }

    }

    @Override
    public void setNeedAnim(boolean needAnim) {
        this.needAnim = needAnim;
    }

    @Override
    public void setTitleColor(int textColor) {
        // A screen without a title bar ignores the call.
        if (titleBar == null) {
            return;
        }
        titleBar.setTitleColor(textColor);
    }

    /**
     * Registered on each onResume and unregistered in onDestroy; after the parent's own handling
     * in super.onReceive, it maps the three action strings to the conflict dialog, the removal
     * dialog or the onEventGamePush hook, and ignores any other action.
     */
    public CommonBroadcast commonReceiver = new CommonBroadcast() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            String action = intent.getAction();
            switch (action) {
                case "ACTION_ACCOUNT_CONFLICT":
                    showConflictDialog();
                    break;
                case "ACTION_ACCOUNT_REMOVED":
                    showAccountRemovedDialog();
                    break;
                case "action_egret_game_push_hint":
                    // A missing what extra arrives as 0 and a missing message as null, so
                    // overrides of the hook must accept both.
                    int what = intent.getIntExtra("what", 0);
                    String message = intent.getStringExtra("message");
                    onEventGamePush(what, message);
                    break;
            }
        }
    };

    /**
     * Empty hook; subclasses override it to react to game push hints.
     */
    public void onEventGamePush(int what, String message) {

    }

    //移除账号弹窗逻辑是否正在展示
    public boolean accountRemovedShowing;
    /**
     * Created once in onCreate; the same instance is registered there and unregistered in
     * onDestroy.
     */
    public OrderPushReceiver orderPushReceiver;


    /**
     * Logs the user out at once, even when the screen is finishing, and then, if it is not
     * finishing, shows a dialog whose confirm button destroys both sessions, opens the login
     * screen and finishes every other activity. An already showing conflictDialog stops a second
     * logout and a second dialog.
     */
    public void showConflictDialog() {
        if (conflictDialog != null && conflictDialog.isShowing()) {
            return;
        }

        MyApplication.getInstance().logout(TagUtils.logoutTag("conflict"));
        if (!this.isFinishing()) {
            final CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setCancelable(true);
            builder.setContent(getResources().getString(R.string.a_00001));
            builder.setPositiveButton(getResources().getString(R.string.a_0173), new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // conflictDialog is set by builder.show before any click can happen, so it is
                    // not null here.
                    conflictDialog.dismiss();
                    if (AppManager2.getInstance().getMainSession() != null) {
                        AppManager2.getInstance().getMainSession().destory();
                    }
                    if (AppManager2.getInstance().getExtraSession() != null) {
                        AppManager2.getInstance().getExtraSession().destory();
                    }
                    // The login screen is started from whatever activity is current at click time,
                    // which need not be the one that showed the dialog.
                    Activity activity = AppManager.getAppManager().currentActivity();
                    Intent intent = new Intent(activity, RegisterAndLoginActivity.class);
                    activity.startActivity(intent);
                    // Runs after startActivity so the new login screen is the activity that is
                    // kept.
                    AppManager.getAppManager().finishActivitysExceptAssign(RegisterAndLoginActivity.class);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            conflictDialog = builder.show();
        }
    }

    //提示账号已被移除
    public void showAccountRemovedDialog() {
        // The flag is set only after the dialog is shown and cleared only by its confirm button.
        // A dialog closed with an outside tap or back no longer blocks later removal broadcasts.
        if (accountRemovedShowing && conflictDialog != null && conflictDialog.isShowing()) {
            return;
        }
        // The removal dialog is stored in the same conflictDialog field, so while it is open
        // showConflictDialog also returns early.
        MyApplication.getInstance().logout(TagUtils.logoutTag("remove"));
        if (!this.isFinishing()) {
            final CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setCancelable(true);
            builder.setContent(getResources().getString(R.string.a_0134));
            builder.setPositiveButton(getResources().getString(R.string.a_0173), new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Cleared before dismissing so the next removal broadcast is handled again.
                    accountRemovedShowing = false;
                    conflictDialog.dismiss();
                    if (AppManager2.getInstance().getMainSession() != null) {
                        AppManager2.getInstance().getMainSession().destory();
                    }
                    if (AppManager2.getInstance().getExtraSession() != null) {
                        AppManager2.getInstance().getExtraSession().destory();
                    }
                    Activity activity = AppManager.getAppManager().currentActivity();
                    Intent intent = new Intent(activity, RegisterAndLoginActivity.class);
                    activity.startActivity(intent);
                    AppManager.getAppManager().finishActivitysExceptAssign(RegisterAndLoginActivity.class);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            conflictDialog = builder.show();

            //标识账号已被移除弹窗正在展示，拦截一切移除广播
            accountRemovedShowing = true;
        }
    }

    /**
     * Stores the interceptor that onBackPressed consults and makes the left image call
     * onBackPressed; a null interceptor gives plain back behavior. Without a title bar nothing is
     * stored, not even the interceptor.
     */
    public final void setUpLeftButton(BackInterceptor backInterceptor) {
        if (titleBar == null) {
            return;
        }
        titleBar.setTitleLeftImageVisibility(View.VISIBLE);
        this.backInterceptor = backInterceptor;
        titleBar.setLeftOnClickListener(new BackClickListener());
    }

    /**
     * Sends title bar taps through onBackPressed, so the same interceptor governs both the
     * hardware back key and the left image.
     */
    public class BackClickListener implements View.OnClickListener {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public BackInterceptor backInterceptor;
    public TitleBarWhite titleBar;
    public TokenFailBroadcast tokenFailReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Immersive mode is applied ahead of super.onCreate and before any layout is set.
        if (isOpenImmersive()) {
            immersive();
        }
        super.onCreate(savedInstanceState);
        // The null check keeps a single receiver instance, so the one unregistered in onDestroy is
        // the one registered here.
        if (orderPushReceiver == null) {
            orderPushReceiver = new OrderPushReceiver();
        }
        BroadcastCenter.getInstance().registerReceiver(orderPushReceiver, OrderPushReceiver.ACTION_ORDER_SPEED,
                OrderPushReceiver.ACTION_PUSH_1V1);
        // initHandler runs before the layout and the subclass hooks, so those hooks can already
        // use handler.
        initHandler();
        // 修改语言
        initLanguage();
        // A resource id of 0 skips setContentView; initHeader and initWidgets run either way,
        // after any layout is set.
        int resourceId = getResourceId();
        if(resourceId != 0){
            setContentView(resourceId);
        }
        initHeader();
        initWidgets();
    }

    public void initHeader() {
    }

    public void initWidgets() {
    }

    /**
     * Defaults to false; subclasses return true to have immersive() run in onCreate.
     */
    public boolean isOpenImmersive() {
        return false;
    }

    public void immersive() {
        // Colors are read through the application context, which keeps them the same for every
        // screen.
        ImmersiveModeUtils.immersiveAboveAPI23(this, ResUtil.getColor(AppMaster.getInstance().getAppContext(),
                R.color.lyg_colorPrimary), ResUtil.getColor(AppMaster.getInstance().getAppContext(),
                R.color.colorNavigation), true);
    }

    /**
     * Layout id that onCreate inflates; 0 means onCreate sets no content.
     */
    public abstract int getResourceId();

    @Override
    public void onDestroy() {
        // The isRegistered check avoids unregistering a screen that never reached onResume.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The tokenFailReceiver is made and registered once, on the first resume.
        if (tokenFailReceiver != null) {
            BroadcastCenter.getInstance().unregisterReceiver(tokenFailReceiver, "ACTION_TOKEN_FAIL");
        }
        if (commonReceiver != null) {
            BroadcastCenter.getInstance().unregisterReceiver(commonReceiver, "ACTION_ACCOUNT_CONFLICT",
                    "ACTION_ACCOUNT_REMOVED", "action_egret_game_push_hint");
        }
        if (orderPushReceiver != null) {
            BroadcastCenter.getInstance().unregisterReceiver(orderPushReceiver, OrderPushReceiver.ACTION_ORDER_SPEED,
                    OrderPushReceiver.ACTION_PUSH_1V1);
        }
        if (handler != null) {
            // Drops queued messages for codes 7, 9 and 16, so no loading-dialog work runs after
            // destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
        if (placeOrderWaitDialog != null && placeOrderWaitDialog.isShowing()) {
            placeOrderWaitDialog.dismiss();
            placeOrderWaitDialog = null;
        }

        // Only the push popup shown over this activity is closed; popups over other activities stay.
        PlayPushPopupManager.getInstance().release(this);
        // Runs before super.onDestroy, while the activity fields are still set.
        PlayStateManager.getInstance().release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden only when the screen is leaving; exceptions from the input
        // service are swallowed so the image pause below always runs.
        if (isFinishing()) {
            try {
                hideKeybroad();
            } catch (Exception e) {
            }
        }
        // Paired with ImageManager.resume in onResume, keyed by this activity.
        ImageManager.getInstance().pause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts until onDestroy, not onPause, so screens lower in the stack still
        // receive bus events; the handlers below check the current or top activity for that
        // reason.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (tokenFailReceiver == null) {
            tokenFailReceiver = new TokenFailBroadcast();
            BroadcastCenter.getInstance().registerReceiver(tokenFailReceiver, "ACTION_TOKEN_FAIL");
        }
        //账号冲突广播
        BroadcastCenter.getInstance().registerReceiver(commonReceiver, "ACTION_ACCOUNT_CONFLICT",
                "ACTION_ACCOUNT_REMOVED", "action_egret_game_push_hint");
        // Restarts the image work that onPause paused for this activity.
        ImageManager.getInstance().resume(this);
    }

    public void showLoadingDialog() {
        showLoadingDialog(true);
    }

    /**
     * Posts to the UI thread so callers on any thread can use it. An earlier loading dialog is
     * dismissed and replaced, so the field holds at most one. isCancelable sets both back and
     * outside-tap cancelling, and any exception is printed and swallowed.
     */
    public void showLoadingDialog(final boolean isCancelable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    loadingDialog = new LoadingDialog(BaseActivity.this);
                    loadingDialog.setCancelOnTouchOutside(isCancelable);
                    loadingDialog.setCancelable(isCancelable);
                    loadingDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public boolean isLoadingDialogShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    /**
     * Unlike showLoadingDialog, this runs on the caller's thread. The field is cleared even when
     * dismiss throws.
     */
    public void dismissLoadingDialog() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            loadingDialog = null;
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * setUpTitleBack, setUpTitleWithRight, setUpMainTitle and setUpLeftButton do nothing until a
     * title bar is set here.
     */
    public void setTitleBar(TitleBarWhite head) {
        this.titleBar = head;
    }

    public void setUpTitleBack(String title, BackInterceptor backInterceptor) {
        if (titleBar == null) {
            return;
        }
        setUpMainTitle(title);
        setUpLeftButton(backInterceptor);
        // The right text is hidden because this variant sets no right action.
        titleBar.setRightTextVisibility(View.GONE);
    }

    public void setUpTitleWithRight(String title, String rightText, BackInterceptor backInterceptor, View.OnClickListener rightClick) {
        if (titleBar == null) {
            return;
        }
        setUpMainTitle(title);
        setUpLeftButton(backInterceptor);
        setUpRightText(rightText, rightClick);
    }

    public void setTitleBarWithLeftImage(String title) {
        // A null interceptor means taps on the left image follow the default onBackPressed path.
        setUpTitleBack(title, null);
    }

    public void setUpMainTitle(String title) {
        if (titleBar == null) {
            return;
        }
        // The bar is made visible first because a layout may start with it hidden.
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(title);
    }


    public final void setUpRightText(String text, View.OnClickListener rightClick) {
        titleBar.setRightText(text);
        // A null listener leaves any listener set earlier in place.
        if (rightClick != null) {
            titleBar.setRightTextOnClickListener(rightClick);
        }
    }

    @SuppressLint("NewApi")
    public void hideKeybroad() {
        // Acts only on the focused view's window; with no focused view, no window token or no
        // input service, nothing happens.
        View view = this.getCurrentFocus();
        if (view == null) {
            return;
        }
        IBinder binder = view.getWindowToken();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && binder != null) {
            imm.hideSoftInputFromWindow(binder, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // An interceptor that returns true consumes the press; with none, or with false, the
        // parent's back handling runs.
        if (backInterceptor == null || !backInterceptor.handleBack()) {
            super.onBackPressed();
        }
    }

    /**
     * Lets a screen or caller take over back presses from the key and from the title bar.
     */
    public interface BackInterceptor {
        /**
         * @return 返回true使用拦截
         */
        boolean handleBack();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private void initHandler() {
        // Created with a Callback on the thread running onCreate, the main thread, so the dialog
        // work for codes 7, 9 and 16 runs there.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // 7: dismiss loading, 9: show loading, 16: check phone state permission
                switch (msg.what) {
                    case 7:
                        dismissLoadingDialog();
                        break;
                    case 9:
                        // Code 9 leaves an open loading dialog alone; otherwise it shows one that
                        // cannot be cancelled.
                        if (!isLoadingDialogShowing()) {
                            showLoadingDialog(false);
                        }
                        break;
                    case 16:
                        checkReadPhoneStatePermission();
                        break;
                    default:
                        break;
                }
                // Returning false also lets Handler.handleMessage run, which does nothing for a
                // plain Handler like this one.
                return false;
            }
        });
    }

    /**
     * Forces the Chinese locale on this activity's resources and reports it to LanguageManager;
     * with no resources or no configuration it returns before changing anything.
     */
    public void initLanguage() {
        Resources resources = getResources();
        if (resources == null) {
            return;
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            return;
        }
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // != compares Locale references, so a configuration that does not hold the Locale.CHINA
        // instance itself is rewritten and updateConfiguration runs.
        if (configuration.locale != Locale.CHINA) {
            configuration.locale = Locale.CHINA;
            resources.updateConfiguration(configuration, displayMetrics);
        }
        // Runs even when the configuration already held the Chinese locale.
        LanguageManager.getInstance().setLanguage("zh-CN");
    }

    public final void checkReadPhoneStatePermission() {
    }

    /*↓↓↓↓下单等待框 begin↓↓↓↓*/
    public PlayPlaceOrderWaitDialog placeOrderWaitDialog;
    /*↓↓↓↓下单等待框 end↓↓↓↓*/

    @Subscribe
    public void onEvent(EventValentineCmd eventValentineCmd) {
        if (AppManager.getAppManager().topActivity() == null) return;
        if (AppManager.getAppManager().hasActivityForAll(ChatRoom4NewPlayActivity.class)
                && ChatRoomManager.getInstance().isPlayMode()) {
        }
    }

    @Subscribe
    public void onEvent(EventHeadlineCmd eventBean) {
        if (eventBean == null || eventBean.getEntity() == null) return;
        eventBean.getEntity();

    }

    /**
     * Every registered screen receives this event, so only the current activity acts, and only
     * when ST is "6015" and the isEntertainment preference is false. An earlier wait dialog is
     * dismissed and replaced, and it is shown only while the screen is not finishing.
     */
    @Subscribe
    public void onEvent(EventPlayPushCmd playBean) {
        boolean isEntertainment = SPHelper.readBoolean("isEntertainment", false);
        Activity activity = AppManager.getAppManager().currentActivity();
        if (activity != null && activity == this && playBean.ST.equals("6015") && !isEntertainment) {
            if (placeOrderWaitDialog != null) {
                placeOrderWaitDialog.dismiss();
            }
            placeOrderWaitDialog = new PlayPlaceOrderWaitDialog(this, R.style.place_order_wait_style);
            if (!this.isFinishing()) {
                placeOrderWaitDialog.show();
                SPHelper.write("isEntertainment", false);
            }

        }
    }


    @Subscribe
    public void onEvent(EventOrderCenterChangeFragment eventOrderCenterChangeFragment) {
        Activity activity = AppManager.getAppManager().currentActivity();
        TopPageCallBack chatRoomPage = ChatRoomManager.getInstance().getTopPage();
        if (chatRoomPage != null && chatRoomPage instanceof ChatRoomActivity) {
            activity = (Activity) chatRoomPage;
        }
        if (activity == null) {
            return;
        }
        if (CallTimeStore.isShowing(activity)) {

        } else {

            if (eventOrderCenterChangeFragment.getVoiceCallCMDBean() != null) {
                CallTimeStore.getInstance().show(activity, eventOrderCenterChangeFragment.getVoiceCallCMDBean());
            }
        }
    }

    @Subscribe
    public void onEvent(EventPlayPushPopup bean) {

        Activity activity = AppManager.getAppManager().currentActivity();
        TopPageCallBack chatRoomPage = ChatRoomManager.getInstance().getTopPage();
        if (chatRoomPage != null && chatRoomPage instanceof ChatRoomActivity) {
            activity = (Activity) chatRoomPage;
        }

        if (activity == null) {
            return;
        }
        // Every screen registered on the bus gets this event, and this isShowing check is what
        // stops each of them adding its own popup to the same host.
        if (PlayPushPopupManager.isShowing(activity)) {

        } else {
            if (bean == null) {
                return;
            }

            if (LiveStateManager.getInstance().isAvailable()) {
                PlayPushPopupManager.getInstance().show(activity, bean);

            }
        }
    }


    /**
     * Inner receiver created per screen for two actions. ACTION_ORDER_SPEED shows either a dialog
     * fragment or an order popup on the host; ACTION_PUSH_1V1 shows a window push on the top
     * activity.
     */
    public class OrderPushReceiver extends BroadcastReceiver {
        private static final String ACTION_ORDER_SPEED = "ACTION_ORDER_SPEED";
        private static final String ACTION_PUSH_1V1 = "ACTION_PUSH_1V1";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case ACTION_ORDER_SPEED:
                    OrderPushNewBean orderPushBean = intent.getParcelableExtra("orderPushBean");
                    Activity host = null;
                    TopPageCallBack chatRoomPage = ChatRoomManager.getInstance().getTopPage();
                    // A top chat room page that is an Activity becomes the host; otherwise the
                    // current activity is used, and a null one ends handling.
                    if (!(chatRoomPage instanceof Activity)) {
                        host = AppManager.getAppManager().currentActivity();
                        if (host == null) {
                            return;
                        }
                    } else {
                        host = (Activity) chatRoomPage;
                    }
                    // Message type "9093" gets an OrderRobSuccessfulDialogFragment tagged
                    // "OrderRobSuccessfulDialogFragment". Any other type goes to
                    // OrderPopupManager, which shows a popup only when none is showing on the
                    // host.
                    if (orderPushBean.getMessageST().equals("9093")) {
                        // Every live screen's receiver gets this push: a dialog another one just
                        // added is committed first, so show finds it on the host and adds none.
                        if (host instanceof FragmentActivity && !host.isDestroyed()) {
                            ((FragmentActivity) host).getSupportFragmentManager().executePendingTransactions();
                        }
                        OrderRobSuccessfulDialogFragment orderRobSuccessfulDialogFragment = OrderRobSuccessfulDialogFragment.newInstance(orderPushBean);
                        orderRobSuccessfulDialogFragment.show(host, "OrderRobSuccessfulDialogFragment");
                    } else {
                        if (OrderPopupManager.isShowing(host)) {

                        } else {
                            OrderPopupManager.getInstance().show(host, orderPushBean);
                        }
                    }

                    break;
                case ACTION_PUSH_1V1:
                    // Uses topActivity rather than currentActivity and shows the window push only
                    // when none is showing there.
                    Activity activity = AppManager.getAppManager().topActivity();
                    if (!WindowPushManager.isShowing(activity)) {
                        WindowPushBean bean = intent.getParcelableExtra("WindowPushBean");
                        WindowPushManager.getInstance().show(activity, bean);
                    }
                    break;

            }
        }
    }

}
