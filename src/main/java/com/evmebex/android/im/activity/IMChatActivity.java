/*
 * An abstract chat screen that adds launch helpers, a gift panel, message sharing and cleanup on
 * top of IMChatBaseActivity. The static start methods build an intent for SingleChatActivity that
 * carries the target id, the chat type name and optional extras; onBackPressed reads the
 * chat_fragment extra back. initSubViews attaches a gift panel to the root layout and binds the
 * keyboard's gift button to it. onDestroy detaches that panel and releases the shared chat
 * managers.
 */
package com.evmebex.android.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.KeyboardUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.chat.constant.ChatConsts;
import com.evmebex.chatroom.widgets.GiftPannelFull;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.oss.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.module.chat.net.request.ChatRequestManager;
import app.module.chat.net.request.EmoticonsBinder;
import app.module.chat.im.list.adapter.SingleChatMessageAdapter;
import app.module.chat.im.ui.adapter.ChatMessageAdapter;
import app.module.chat.im.share.ChatShareManager;
import app.module.room.gift.PreloadManager;
import app.module.core.user.UserState;
import app.module.core.init.AppInitManager;
import app.module.core.init.ResumeNotifier;

/**
 * 聊天的基类，所有的聊天都应该继承这个基类
 */
public abstract class IMChatActivity extends IMChatBaseActivity {
    /**
     * This delegates to startChatWithFragmentFlag with the flag off, so back navigation keeps its
     * default behaviour.
     */
    public static void startChat(Context context, String id, ChatConsts.ChatType chatType){
        startChatWithFragmentFlag(context, id, chatType, false);
    }

    public static void startChatWithOrderId(Context context, String id, ChatConsts.ChatType chatType,String mOrderId){
        // The method returns silently when the context or chat type is null or the id is empty, so
        // a bad target opens nothing and raises no error.
        if(context == null || chatType == null || StringUtils.isEmpty(id))
            return;

        Intent intent = new Intent(context, SingleChatActivity.class);
        intent.putExtra("ChatTarget", id);
        // The chat type is put as its enum constant's name string.
        intent.putExtra("ChatType", chatType.name());
        intent.putExtra("orderId",mOrderId);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK. An
        // Activity context launches into its current task without the flag.
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void startChatWithFragmentFlag(Context context, String id, ChatConsts.ChatType chatType, boolean singleChatFragmentEnable){
        if(context == null || chatType == null || StringUtils.isEmpty(id))
            return;

        Intent intent = new Intent(context, SingleChatActivity.class);
        intent.putExtra("ChatTarget", id);
        intent.putExtra("ChatType", chatType.name());

        if(singleChatFragmentEnable){
            // The extra is put only when true, and onBackPressed treats a missing extra as false.
            // When set, back goes to MainActivity's chat tab instead of the previous screen.
            intent.putExtra("chat_fragment", true);
        }

        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void startChatWithInvalidFlag(Context context, String id, ChatConsts.ChatType chatType, boolean singleChatFragmentEnable, boolean seeInvalid){
        if(context == null || chatType == null || StringUtils.isEmpty(id))
            return;

        Intent intent = new Intent(context, SingleChatActivity.class);
        intent.putExtra("ChatTarget", id);
        intent.putExtra("ChatType", chatType.name());

        if(singleChatFragmentEnable){
            intent.putExtra("chat_fragment", true);
        }

        // Unlike chat_fragment, chat_user_invalid is always written, whether it is true or false.
        if(seeInvalid){
            intent.putExtra("chat_user_invalid", true);
        }else {
            intent.putExtra("chat_user_invalid", false);
        }

        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void startChatFromGame(Context context, String fromSource, String id, ChatConsts.ChatType chatType, int gameId){
        if(context == null || chatType == null || StringUtils.isEmpty(id))
            return;

        Intent intent = new Intent(context, SingleChatActivity.class);
        intent.putExtra("ChatTarget", id);
        intent.putExtra("ChatType", chatType.name());
        // The source and the game id are recorded alongside the usual target and type extras.
        intent.putExtra("from_where", fromSource);
        intent.putExtra("game_id", gameId);

        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    @Override
    public void onShareMessage(ChatContentMessage item, String type, int jumpType) {
        // Jump type and sender id are sent as strings. Success shows a toast with the
        // release-success icon, an error toasts the given message, and completion does nothing.
        ChatShareManager.getInstance().shareMessage(type, String.valueOf(jumpType), String.valueOf(item.getSenderId()), new EmoticonsBinder.Callback() {
            @Override
            public void onNext(Object o) {
                ToastUtil.show(IMChatActivity.this, R.drawable.icon_release_success, ResUtil.getString(AppMaster.getInstance().getAppContext(),R.string.a_0405));
            }

            @Override
            public void onError(int errorCode, String errormsg) {
                ToastUtil.showToast(errormsg);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public ChatMessageAdapter getOrCreateAdapter() {
        // The adapter is created on the first call and reused afterwards, so every caller shares
        // one adapter bound to the current conversation and target.
        if(null == adapter) adapter = new SingleChatMessageAdapter(this, msgListView, conversation, chatTarget, chatType);
        return adapter;
    }

    @Override
    public void onBackPressed() {
        // When the chat was opened with the chat_fragment flag, back marks MainActivity to show
        // its chat tab and has AppManager finish activities other than MainActivity.
        if(getIntent().getBooleanExtra("chat_fragment", false)){
            MainActivity.setPendingChatTab(true);
            AppManager.getAppManager().finishActivitysExceptAssign(MainActivity.class);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // The panel exists only when initSubViews found a ViewGroup root. Without it, detaching,
        // clearing the in-chat state and releasing preloads are all skipped.
        if(rootLayout instanceof ViewGroup && giftPannelFull != null) {
            GiftPannelFull.detach((ViewGroup) rootLayout, giftPannelFull);
            UserState.getInstance().setInChat(false);
            // Preloaded gift data is released only while a current room is set.
            if(AppInitManager.getInstance().getCurrentRoom() != null){
                PreloadManager.getInstance().release();
            }
        }

        // The share and request managers are released on every destroy, before the base class
        // cleanup runs.
        ChatShareManager.getInstance().release();
        ChatRequestManager.getInstance().release();
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The notifier is called only after the base resume has finished.
        ResumeNotifier.INSTANCE.onResume();
    }

    @Override
    public void initSubViews() {
        // If rootLayout is not a ViewGroup, giftPannelFull stays null and the gift button only
        // records the click.
        iconView = simpleEmoticonsKeyBoard.getBtnKeyboardGift();
        if(rootLayout instanceof ViewGroup) {
            giftPannelFull = GiftPannelFull.attach((ViewGroup) rootLayout);
        }

        iconView.setOnClickListener(this::onGiftButtonClick);
    }

    @SensorsDataInstrumented
    private void onGiftButtonClick(View v) {
        if(null != giftPannelFull){
            // This opens the gift keyboard for the current chat target, starts the preload, then
            // hides the soft keyboard of the chat input field.
            giftPannelFull.showGiftKeyboard(9,7,chatTarget);
            PreloadManager.getInstance().preload();
            KeyboardUtils.hideKeyboard(simpleEmoticonsKeyBoard.getEtChat());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
