/*
 * Activity base that turns broadcast and event-bus pushes into popups and dialogs shown over
 * whichever page is on top. Order and 1v1 broadcasts and game-push broadcasts are registered in
 * onCreate, and the EventBus subscription starts in onResume. onDestroy undoes both, closes the
 * wait dialog and releases three popup managers. Most handlers pick a target activity (the chat
 * room page holder when there is one, otherwise the current activity) and return early when there
 * is none, when the same kind of popup is already showing, or when data is missing.
 */
package com.evmebex.android.mvpbase;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.evmebex.android.common.entity.OrderPushNewBean;
import com.evmebex.android.events.EventOrderCenterChangeFragment;
import com.evmebex.android.events.EventValentineCmd;
import com.evmebex.android.events.replay.EventPlayPushCmd;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.replay.dialog.OrderRobSuccessfulDialogFragment;
import com.evmebex.android.replay.view.PlayPlaceOrderWaitDialog;
import com.evmebex.chatroom.activity.ChatRoom4NewPlayActivity;
import com.evmebex.chatroom.activity.ChatRoomActivity;
import com.evmebex.pay.events.EventPlayPushPopup;

import app.modules.chatroom.config.PushConfig;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.callback.TopPageHolder;
import app.module.business.popup.call.CallTimeStore;
import app.modules.main.order.play.PlayPushPopupManager;
import app.modules.main.order.play.PlayStateManager;
import shared.core.common.order.popup.OrderPopupManager;
import app.modules.main.push.WindowPushBean;
import app.modules.main.push.WindowPushManager;
import app.common.image.ImageManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseRnActivity extends com.evmebex.base.activity.BaseMvpActivity {


    public OrderBroadcastReceiver orderReceiver;


    public PlayPlaceOrderWaitDialog waitDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //广播
        if (orderReceiver == null) orderReceiver = new OrderBroadcastReceiver();
        // One receiver instance handles both actions; onDestroy must unregister it with the same
        // two action names.
        BroadcastCenter.getInstance().registerReceiver(orderReceiver, "ACTION_ORDER_SPEED", "ACTION_PUSH_1V1");

        // gamePushReceiver is set by a field initializer, so it already exists here.
        BroadcastCenter.getInstance().registerReceiver(gamePushReceiver, "action_egret_game_push_hint");
    }

    @Override
    public void onDestroy() {
        // Registration happens only in onResume, so this guard covers an activity destroyed
        // without ever being resumed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (orderReceiver != null) BroadcastCenter.getInstance().unregisterReceiver(orderReceiver, "ACTION_ORDER_SPEED", "ACTION_PUSH_1V1");
        if (gamePushReceiver != null){
            BroadcastCenter.getInstance().unregisterReceiver(gamePushReceiver,"action_egret_game_push_hint");
        }
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
            waitDialog = null;
        }

        // Releases the popup singletons when this activity is destroyed, after the receivers stop
        // feeding them.
        PlayPushPopupManager.getInstance().release();
        CallTimeStore.getInstance().release();
        PlayStateManager.getInstance().release();
        super.onDestroy();
    }

    /*----顶部弹窗通知 start-------------*/
    @Subscribe
    public void onEvent(EventPlayPushPopup event) {
        Activity topActivity = AppManager.getAppManager().currentActivity();
        TopPageHolder target = ChatRoomManager.getInstance().getTopPageHolder();
        // A chat room page holder takes priority over the activity that AppManager reports as
        // current.
        if (target != null && target instanceof ChatRoomActivity) {
            topActivity = (Activity) target;
        }
        if (topActivity == null) {
            return;
        }
        // Only one play-push popup per activity; a disabled popup setting drops the event.
        if (PlayPushPopupManager.isShowing(topActivity)) return;
        if (event == null) return;
        if (!PushConfig.getInstance().isPopupEnabled()) return;
        PlayPushPopupManager.getInstance().show(topActivity, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.isFinishing()) {
            try {
                hideKeybroad();
            } catch (Exception e) {
            }
        }
        ImageManager.getInstance().onActivityPaused(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on each resume, but the check stops duplicate registration; it stays
        // registered while paused, until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ImageManager.getInstance().onActivityResumed(this);
    }

    @Subscribe
    public void onEvent(EventOrderCenterChangeFragment event) {
        Activity topActivity = AppManager.getAppManager().currentActivity();
        TopPageHolder target = ChatRoomManager.getInstance().getTopPageHolder();
        if (target != null && target instanceof ChatRoomActivity) {
            topActivity = (Activity) target;
        }
        if (topActivity == null) {
            return;
        }
        // Only one call-time popup per activity, and an event with no call bean shows nothing.
        if (CallTimeStore.isShowing(topActivity)) return;
        if (event.getVoiceCallCMDBean() == null) return;
        CallTimeStore.getInstance().show(topActivity, event.getVoiceCallCMDBean());
    }

    @Subscribe
    public void onEvent(EventPlayPushCmd event) {
        Activity topActivity = AppManager.getAppManager().currentActivity();
        boolean is_Entertainment = SPHelper.readBoolean("isEntertainment", false);
        // Shown only when this activity is the current one, the command type is "6015" and the
        // stored isEntertainment flag is false.
        if (topActivity != null && topActivity == this && event.ST.equals("6015") && !is_Entertainment) {
            // Any earlier wait dialog is dismissed before it is replaced, so only one is shown.
            if (waitDialog != null) waitDialog.dismiss();
            waitDialog = new PlayPlaceOrderWaitDialog(this, 2131886365);
            if (!this.isFinishing()) {
                waitDialog.show();
                SPHelper.write("isEntertainment", false);
            }
        }
    }

    @Subscribe
    public void onEvent(EventValentineCmd event) {
                Activity topActivity = AppManager.getAppManager().topActivity();
                if (topActivity == null) {
                    return;
                }else  if(AppManager.getAppManager().hasActivityForAll(ChatRoom4NewPlayActivity.class)){
                    if(ChatRoomManager.getInstance().isInChatRoom()){
                        return ;
                    }
                }
    }
    /*----顶部弹窗通知 end----- */

    /*----消息弹窗显示start------ */
    public BroadcastReceiver gamePushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads "what" (default 0) and "message" and passes them to onEventGamePush.
            if ("action_egret_game_push_hint".equals(intent.getAction())) {
                int what = intent.getIntExtra("what", 0);
                String message = intent.getStringExtra("message");
                onEventGamePush(what, message);
            }
        }
    };

    public class OrderBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "ACTION_ORDER_SPEED":
                    OrderPushNewBean orderPushBean = intent.getParcelableExtra("orderPushBean");
                    TopPageHolder mTopPageHolder;
                    Activity topActivity;
                    mTopPageHolder = ChatRoomManager.getInstance().getTopPageHolder();
                    // The page holder is used only when it is an Activity; otherwise the current
                    // activity is used, and with none the push is dropped.
                    if (!(mTopPageHolder instanceof Activity)) {
                        topActivity = AppManager.getAppManager().currentActivity();
                        if (topActivity == null)
                            return;
                    } else {
                        topActivity = (Activity) mTopPageHolder;
                    }
                    // This message type opens a dialog fragment, which show adds once per host
                    // after the pending ones are committed; every other type goes through
                    // OrderPopupManager, which shows one at a time.
                    if (orderPushBean.getMessageST().equals("9093")) {
                        // Pending transactions are run only on a live FragmentActivity.
                        if (topActivity instanceof FragmentActivity && !topActivity.isDestroyed()) {
                            ((FragmentActivity) topActivity).getSupportFragmentManager().executePendingTransactions();
                        }
                        OrderRobSuccessfulDialogFragment dialogFragment = OrderRobSuccessfulDialogFragment.newInstance(orderPushBean);
                        dialogFragment.show(topActivity, "OrderRobSuccessfulDialogFragment");
                    } else {
                        if (OrderPopupManager.isShowing(topActivity)) return;
                        OrderPopupManager.getInstance().show(topActivity, orderPushBean);
                    }
                    break;
                case "ACTION_PUSH_1V1"://弹窗广播
                    topActivity = AppManager.getAppManager().topActivity();
                    // Only one window push is shown at a time on the top activity; a new one is
                    // dropped while another is showing.
                    if (WindowPushManager.isShowing(topActivity)) return;
                    WindowPushBean windowPushBean = intent.getParcelableExtra("WindowPushBean");
                    WindowPushManager.getInstance().show(topActivity, windowPushBean);
                    break;
            }

        }
    }

}
