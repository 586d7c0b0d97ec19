/*
 * Hosts a chat room as a full-screen activity that keeps a replaceable room fragment in one
 * container and a hidden password fragment in another. Room status comes from the launching intent
 * in onCreate and onNewIntent, or from a server request in joinRoomById. applyRoomStatus derives a
 * template number from the game id, room model and game mode, then builds a fresh room fragment
 * from that status. On create it also starts loading audio parameters, using the cached "rtc"
 * preference before falling back to a network fetch. Each resume registers this page with
 * ChatRoomManager and schedules a delayed welfare-task check, and each stop decides whether the
 * room fragment is told it went to the background.
 */
package com.evmebex.chatroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.annotation.AnimRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.evmebex.android.chatroom.ChatRoomGameIng;
import com.evmebex.android.chatroom.RtcChangeEntity;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.constant.game.GameModeId;
import com.evmebex.chatroom.constant.game.GameType;
import com.evmebex.chatroom.constant.game.RoomModel;
import com.evmebex.chatroom.entity.ChatRoomStatusInfo;
import com.evmebex.chatroom.entity.welfare.WelfareActivateEntity;
import com.evmebex.chatroom.entity.welfare.WelfareTaskBean;
import com.evmebex.chatroom.fragment.ChatRoomPasswordFragment;
import com.evmebex.chatroom.fragment.chatroom.ChatRoomFragment;
import com.evmebex.chatroom.fragment.welfare.WelfareDialogFragment;
import com.evmebex.chatroom.view.mahjong.MahjongSelectDayActivity;
import com.evmebex.chatroom.view.mahjong.MahjongSelectRelationActivity;
import com.evmebex.reactnative.activity.LYGRNActivity;
import com.evmebex.reactnative.activity.ReactFloatActivity;
import com.evmebex.reactnative.activity.ReactFloatActivityHelper;
import com.evmebex.webview.activity.BaseGreenWebViewActivity;
import com.evmebex.webview.activity.NoTitleWebViewActivity;

import module.core.common.im.message.MessageCenter;
import app.core.net.observer.LoadingObserver;
import app.core.user.storage.AppPrefs;
import app.core.role.RoleConfigStore;
import lib.app.room.api.WelfareApi;
import app.core.chatroom.api.ChatRoomApi;
import lib.app.room.api.RtcConfigApi;
import app.module.chatroom.util.RoomUtils;
import app.module.chatroom.util.KeyboardHeightUtil;
import app.core.chatroom.callback.TopPageHolder;
import module.core.room.user.UserState;
import app.core.chatroom.message.ChatRoomMessenger;
import module.core.room.manager.AudioParamsManager;
import app.modules.startup.init.AppInitManager;
import app.core.chatroom.manager.ChatRoomManager;
import module.core.room.manager.RoomLifecycleManager;

/**
 * Implements TopPageHolder so ChatRoomManager can reach this page between onResume and destory.
 * Implements DefaultHardwareBackBtnHandler so it can host React Native back handling.
 */
public class ChatRoomActivity extends BaseMvpActivity implements TopPageHolder, DefaultHardwareBackBtnHandler {
    /**
     * Exit animation that finish passes to overridePendingTransition; callers may reassign it
     * before finishing.
     */
    public @AnimRes
    int exitAnimRes = R.anim.picture_up_out;
    public ChatRoomFragment chatFragment;
    public ChatRoomPasswordFragment passwordFragment;
    /**
     * Status parcel read from intent extras, and null when the extra is absent. applyRoomStatus
     * later overwrites its id and template and puts it back into the fragment arguments.
     */
    public ChatRoomStatusInfo statusInfo;

    @Override
    public int getResourceId() {
        return R.layout.activity_chatroom;
    }

    @Override
    public boolean isAddToAppManager() {
        return false;
    }

    public int getExitAnimRes() {
        return exitAnimRes;
    }

    @Override
    public boolean isShowFragmentAnimation() {
        return false;
    }

    @Override
    public ChatRoomFragment getChatRoomFragment() {
        return chatFragment;
    }

    /**
     * Only replaces statusInfo when extras exist, so a null intent or one without extras keeps the
     * previous value; extras lacking the key set it to null.
     */
    public void loadStatusFromIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            statusInfo = intent.getExtras().getParcelable("ChatRoomStatusInfo");
            intent.getExtras().getString("paiDanID", "");
        }
    }

    @Override
    public boolean isPageShowing() {
        return isShowing();
    }

    @Override
    public void onKeyBoardHide(int height) {
        super.onKeyBoardHide(height);
        // The fragment hears about the hide first; the broadcast then goes out even when no
        // fragment exists.
        if (getChatRoomFragment() != null) {
            getChatRoomFragment().onSoftKeyboardHide(height);
        }
        BroadcastCenter.getInstance().action("action_soft_key_board_hide").broadcast();
    }

    @Override
    public void onKeyBoardShow(int height) {
        super.onKeyBoardShow(height);
        if (getChatRoomFragment() != null) {
            getChatRoomFragment().onSoftKeyboardShow(height);
            // Height is saved only while a fragment exists, so a keyboard shown without one is not
            // remembered.
            KeyboardHeightUtil.saveKeyboardHeight(height);
        }
    }

    /**
     * Does nothing until initRoomFragment has created the password fragment. Success clears the
     * input and hides the fragment; failure leaves it visible and shakes it.
     */
    public void onPasswordChecked(boolean isSuccess, String password) {
        if (passwordFragment != null) {
            passwordFragment.dismissLoading();
            if (isSuccess) {
                passwordFragment.clearPassword();
                togglePasswordFragment(false);
            } else {
                passwordFragment.showWrongPasswordShake();
            }
        }
    }

    /**
     * Needs passwordFragment to be non-null. Commits with state loss allowed, so a toggle after
     * the state is saved does not throw, and asks for focus only when showing.
     */
    public void togglePasswordFragment(boolean isShow) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (isShow) {
            ft.show(passwordFragment);
        } else {
            ft.hide(passwordFragment);
        }
        ft.commitAllowingStateLoss();
        if (isShow) {
            passwordFragment.requestFocusLater();
        }
    }

    /**
     * Converts the numeric id to text and joins with directly set to false.
     */
    public void joinRoom(long room_id) {
        joinRoomById(ValueOf.toString(room_id), false);
    }

    public void joinRoomWithFlag(long room_id, boolean directly) {
        joinRoomById(ValueOf.toString(room_id), directly);
    }

    public void joinRoomById(final String roomid, final boolean directly) {
        // Any id that converts to 0 is rejected with a toast before a request is sent.
        if (ValueOf.toLong(roomid) == 0) {
            ToastUtil.s(R.string.chat_room_error_join);
            return;
        }

        // On success the status goes through onRoomStatusReceived into applyRoomStatus; a failed
        // request shows the same join-error toast as a zero id.
        ChatRoomApi.getInstance().getRoomStatus(null, ValueOf.toLong(roomid), new LoadingObserver<>(null, entity -> {
            onRoomStatusReceived(roomid, entity);
        }, throwable -> {
            ToastUtil.s(R.string.chat_room_error_join);
        }));
    }

    /**
     * Replaces the room fragment's whole arguments bundle with one holding only the entered
     * password.
     */
    private void onPasswordEntered(String password) {
        if (chatFragment != null) {
            Bundle bundle = new Bundle();
            bundle.putString("password", password);
            chatFragment.setArguments(bundle);
        }
    }

    /**
     * Detaches this page from ChatRoomManager so the manager stops referencing it, destroys the
     * room fragment, and releases MessageCenter, which applyRoomStatus prepares.
     */
    @Override
    public void destory() {
        super.destory();
        UserState.getInstance().clear();
        ChatRoomManager.getInstance().setTopPageHolder(null);
        if (chatFragment != null) {
            chatFragment.destory();
        }
        MessageCenter.getInstance().release();
        LogUtils.e("ChatRoomActivity######Destory " + getClass().getSimpleName());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each ACTION_DOWN an open panel is closed first. Every event, including that one, is
        // then forwarded to the fragment before normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && getChatRoomFragment() != null) {
            if (getChatRoomFragment().isPanelShowing()) {
                getChatRoomFragment().hidePanel();
            }
        }
        if (getChatRoomFragment() != null) {
            getChatRoomFragment().onDispatchTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean needCallSuperStop() {
        return false;
    }

    @Override
    public void finish() {
        // Turns off the base animation before finishing so the transition set right after finish
        // is the one used: no enter animation, exitAnimRes on exit.
        setNeedAnim(false);
        super.finish();
        overridePendingTransition(R.anim.push_no_anim, getExitAnimRes());
    }

    @Override
    public void getExtras() {
        super.getExtras();
        // Runs after the base extras are read, so statusInfo reflects the current intent.
        loadStatusFromIntent(getIntent());
    }

    @Override
    public MvpPresenter createPresenter() {
        // Returns null, so no presenter is used by this screen.
        return null;
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(this, false, true, 0, Color.BLACK, false);
    }

    @Override
    public void initWindow() {
        //设置保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //布局占满整个屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        // From API 28 the layout may also extend into short-edge display cutouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * React Native hands back presses to this method when its own code does not consume them. It
     * stays empty, so back is handled only through onBackPressed.
     */
    @Override
    public void invokeDefaultOnBackPressed() {

    }

    /**
     * Sends the task id and the top activity's class name; returns early when there is no top
     * activity. With code 1 it copies the end time and countdown into the bean and sets status 1,
     * so checkWelfareTask, which only acts on status 0, will not activate it again. It then shows
     * the dialog on whichever activity is on top when the reply arrives. Any other code, or a
     * request error, clears the stored task, while a null entity changes nothing.
     */
    public final void activateWelfare(WelfareTaskBean taskBean) {
        Activity activity = AppManager.getAppManager().topActivity();
        if (activity == null) {
            return;
        }
        String topActivityName = activity.getClass().getName();
        WelfareApi.getInstance().activateWelfare(taskBean.getT_id(), topActivityName, new LoadingObserver<WelfareActivateEntity>(this, entity -> {
            if (entity != null) {
                if (entity.getCode() == 1) {
                    taskBean.setEnd_time(entity.getEnd_time());
                    taskBean.setCount_down(entity.getCount_down());
                    taskBean.setStatus(1);
                    FragmentActivity topActivity = (FragmentActivity) AppManager.getAppManager().topActivity();
                    if (topActivity != null && !topActivity.isFinishing()) {
                        AppInitManager.getInstance().attachWelfareView(topActivity);
                        WelfareDialogFragment dialogFragment = WelfareDialogFragment.newInstance(taskBean);
                        dialogFragment.show(topActivity.getSupportFragmentManager(), dialogFragment.getFragmentTag());
                    }
                } else {
                    LogUtils.e("天降鸿福 激活失败 ！！！");
                    ToastUtil.s("激活失败");
                    AppInitManager.getInstance().clearWelfareTask();
                }
            }
        }, e -> {
            LogUtils.e("天降鸿福 激活失败 ！！！");
            ToastUtil.s("激活失败");
            AppInitManager.getInstance().clearWelfareTask();
        }));
    }

    /**
     * Acts only on status 0 tasks. Scene type 1 activates anywhere. Type 2 activates only when its
     * template id equals the current room template: with template_id 201 and room template 202 the
     * task is cleared instead. Other scene types are left untouched.
     */
    private void checkWelfareTask() {
        WelfareTaskBean taskBean = AppInitManager.getInstance().getWelfareTask();
        if (taskBean == null) {
            return;
        }
        if (taskBean.getStatus() == 0) {
            int type = taskBean.getScene().getType();
            if (type == 1) {
                activateWelfare(taskBean);
            } else if (type == 2) {
                int template = ChatRoomManager.getInstance().getRoomTemplate();
                if (taskBean.getScene().getTemplate_id() == template) {
                    activateWelfare(taskBean);
                } else {
                    AppInitManager.getInstance().clearWelfareTask();
                }
            }
        }
    }

    /**
     * Resets the messenger, then destroys any previous room fragment and unbinds role config
     * before building a new fragment from statusInfo with the intent extras as arguments. A new
     * password fragment goes into the second container each time.
     */
    public void initRoomFragment() {
        ChatRoomMessenger.getInstance().reset();
        if (chatFragment != null) {
            LogUtils.e("=======destory====attachedFragment=");
            chatFragment.destory();
            chatFragment = null;
            //退出解绑
            RoleConfigStore.INSTANCE.unbind();
        }
        chatFragment = RoomUtils.createChatRoomFragment(statusInfo);
        Bundle bundle = null;
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
        }
        chatFragment.setArguments(bundle);
        replaceFragment(chatFragment, R.id.replace4Fragment);
        passwordFragment = ChatRoomPasswordFragment.newInstance(true
                , password -> onPasswordEntered(password));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.replace4Fragment2, passwordFragment);
        transaction.commit();
        transaction.hide(passwordFragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != chatFragment)
            chatFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * super is never called, so the room fragment alone decides what back does; with no fragment
     * back is ignored.
     */
    @Override
    public void onBackPressed() {
        if (chatFragment != null) {
            chatFragment.handleBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RTC loading is started before the room fragment is built.
        loadRtcConfig();
        initRoomFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the audio parameters set by loadRtcConfig and closes the "USER_CARD" React
        // float.
        AudioParamsManager.INSTANCE.release();
        ReactFloatActivityHelper.dismissReactFloat("USER_CARD");
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // When a fragment exists its answer is returned and super is skipped.
        if (chatFragment != null) {
            return chatFragment.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // statusInfo and setIntent must both come before initRoomFragment, which reads getIntent;
        // without setIntent the old extras would become the new fragment's arguments.
        loadStatusFromIntent(intent);
        setIntent(intent);
        initRoomFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        RoomLifecycleManager.INSTANCE.onRoomResume();
        // Set on every resume and cleared to null in destory.
        ChatRoomManager.getInstance().setTopPageHolder(this);
        scheduleWelfareCheck();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The stop notice depends on what is on top at that moment; see notifyFragmentBackground.
        notifyFragmentBackground();
    }

    private void onRoomStatusReceived(final String roomid, ChatRoomStatusInfo chatRoomStatusInfo) {
        applyRoomStatus(roomid, chatRoomStatusInfo);
    }

    /**
     * Destroys any current fragment, then resolves the template in order: game id, room model,
     * support check, game mode, with the last write winning. For example, a template different
     * from the global one with model type 13 gives 201, and a following SUDWereWolf mode turns it
     * into 202. The support check sees the template before the game-mode step, which can change it
     * again.
     */
    public void applyRoomStatus(final String roomid, ChatRoomStatusInfo chatRoomStatusInfo) {
        if (chatFragment != null) {
            LogUtils.e("=======destory====chatRoomStatusInfoCallback=");
            //退出解绑
            RoleConfigStore.INSTANCE.unbind();;
            chatFragment.destory();
            chatFragment = null;
        }
        // Compared before setGlobalTemplate, so the check is against the previous global template,
        // not the one being set.
        boolean isTemplateSare = ChatRoomManager.getInstance().isSameTemplate(chatRoomStatusInfo.getTemplate());
        //设置全局template
        ChatRoomManager.getInstance().setGlobalTemplate(chatRoomStatusInfo.getTemplate());
        ChatRoomGameIng chatRoomGameIng = chatRoomStatusInfo.getGaming();
        // Without a running game the id stays 0 and is looked up as such.
        long gameId = 0;
        if (chatRoomGameIng != null) {
            gameId = chatRoomGameIng.getGameId();
        }
        GameType gameType = GameType.fromGameId(gameId);
        if (gameType != GameType.Nothing) {
            chatRoomStatusInfo.setTemplate(gameType.getTemplate());
        }
        RoomModel roomModel = null;
        if (chatRoomStatusInfo != null) {
            roomModel = chatRoomStatusInfo.buildRoomModel();
        }
        if (roomModel != null && roomModel != RoomModel.Nothing) {
            // When the template changed, some model types map to fixed templates: 5 and 6 to 1031,
            // 11, 13 and 14 to 201, 12 to 202, 16 to 98, and 501 to 21. Other types, and any case
            // where the template is unchanged, take the model's own template.
            if (!isTemplateSare) {
                if (roomModel.getModelType() == 5 || roomModel.getModelType() == 6) {
                    chatRoomStatusInfo.setTemplate(1031);
                } else if (roomModel.getModelType() == 11 || roomModel.getModelType() == 13 || roomModel.getModelType() == 14) {
                    chatRoomStatusInfo.setTemplate(201);
                } else if (roomModel.getModelType() == 12) {
                    chatRoomStatusInfo.setTemplate(202);
                } else if (roomModel.getModelType() == 16) {
                    chatRoomStatusInfo.setTemplate(98);
                } else if (roomModel.getModelType() == 501) {
                    chatRoomStatusInfo.setTemplate(21);
                } else {
                    chatRoomStatusInfo.setTemplate(roomModel.getTemplate());
                }
            } else {
                chatRoomStatusInfo.setTemplate(roomModel.getTemplate());
            }
        }
        // An unsupported template closes the activity before any fragment is created.
        if (!ChatRoomManager.getInstance().isTemplateSupported(chatRoomStatusInfo.getTemplate())) {
            finish();
            return;
        }
        GameModeId gameModeId = chatRoomStatusInfo.buildModeId();
        if (gameModeId != GameModeId.Nothing) {
            // Same pattern for game modes: when the template changed, BombCat, SUDTouchMe and
            // SUDWereWolf get fixed templates; otherwise the mode's own template is used.
            if (!isTemplateSare) {
                if (gameModeId == GameModeId.BombCat) {
                    chatRoomStatusInfo.setTemplate(1031);
                } else if (gameModeId == GameModeId.SUDTouchMe) {
                    chatRoomStatusInfo.setTemplate(201);
                } else if (gameModeId == GameModeId.SUDWereWolf) {
                    chatRoomStatusInfo.setTemplate(202);
                } else {
                    chatRoomStatusInfo.setTemplate(gameModeId.getTemplate());
                }
            } else {
                chatRoomStatusInfo.setTemplate(gameModeId.getTemplate());
            }


        }
        chatFragment = RoomUtils.createChatRoomFragment(chatRoomStatusInfo);
        Bundle bundle = null;
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
        }
        // Intent extras gain directly and needRefresh set to true; without extras a fresh empty
        // bundle carries neither flag.
        if (bundle != null) {
            bundle.putBoolean("directly", true);
            bundle.putBoolean("needRefresh", true);
        } else {
            bundle = new Bundle();
        }
        // The intent's statusInfo takes the requested id and the resolved template, while the
        // fragment itself was built from the server status.
        if (statusInfo != null) {
            statusInfo.setId(ValueOf.toLong(roomid));
            statusInfo.setTemplate(chatRoomStatusInfo.getTemplate());
            bundle.putParcelable("ChatRoomStatusInfo", statusInfo);
        }
        if (chatRoomStatusInfo != null) {
            // checkWelfareTask compares type 2 scenes against this room template.
            ChatRoomManager.getInstance().setRoomTemplate(chatRoomStatusInfo.getTemplate());
        }

        // Prepared here and released in destory.
        MessageCenter.getInstance().prepare();
        chatFragment.setArguments(bundle);
        replaceFragment(chatFragment, R.id.replace4Fragment);
    }

    /**
     * Uses the JSON cached under "rtc" when present. With an empty cache it defers to the base
     * task's doSth result.
     */
    public final void loadRtcConfig() {
        RxUtils.io(this, new RxUtils.RxSimpleTask<RtcChangeEntity>() {
            @Override
            @Nullable
            public RtcChangeEntity doSth(Object... args) {
                RtcChangeEntity entity = null;
                String json = AppPrefs.getString("rtc", "");
                if (!TextUtils.isEmpty(json)) {
                    entity = GSON.create().data(json).getSync(RtcChangeEntity.class);
                } else {
                    return super.doSth(args);
                }
                return entity;
            }

            @Override
            public RtcChangeEntity getDefault() {
                return new RtcChangeEntity();
            }

            @Override
            public void onNext(RtcChangeEntity entity) {
                // Cached params are applied directly; otherwise they are fetched from the server,
                // applied, and serialized back to "rtc" so a later launch can use the cache. Fetch
                // errors are only logged and leave the params unset.
                if (entity != null && entity.getAudioParams() != null) {
                    AudioParamsManager.INSTANCE.setAudioParams(entity.getAudioParams());
                } else {
                    RtcConfigApi.INSTANCE.fetchRtcConfig(ChatRoomActivity.this, new LoadingObserver<>(ChatRoomActivity.this, response -> {
                        if (response != null) {
                            AudioParamsManager.INSTANCE.setAudioParams(response.getAudioParams());
                            GSON.create().callbackInUI().json(response, results -> AppPrefs.putString("rtc", results));
                        }
                    }, e -> {
                        LogUtils.e("变声器 http request error ！！！");
                    }));
                }
            }
        });
    }

    public final void scheduleWelfareCheck() {
        // Runs the check 1000 ms later on the UI handler; each resume posts another check.
        UIHandler.create().postDelayed(() -> checkWelfareTask(), 1000);
    }

    public void refreshChatFragment() {
        if (chatFragment != null) {
            chatFragment.refresh();
        }
    }

    /**
     * No notice is sent while the top activity is one of the listed room, IM, React, AtUser or
     * mahjong pages. Web view pages also suppress it unless ChatRoomManager reports web pages as
     * background. A null top activity falls through and notifies the fragment.
     */
    public final void notifyFragmentBackground() {
        Activity activity = AppManager.getAppManager().topActivity();
        if (activity != null &&
                (activity instanceof ChatRoomActivity ||
                        activity instanceof ChatRoom4NewPlayActivity ||
                        activity.getClass().getName().equals("com.evmebex.android.room.im.activity.RoomIMActivity") ||
                        activity instanceof ReactFloatActivity ||
                        activity instanceof LYGRNActivity ||
                        activity instanceof AtUserActivity ||
                        activity instanceof MahjongSelectRelationActivity ||
                        activity instanceof MahjongSelectDayActivity
                )) {
            return;
        }
        if (!ChatRoomManager.getInstance().isWebPageBackground() && activity != null && (activity instanceof BaseGreenWebViewActivity || activity instanceof NoTitleWebViewActivity)) {
            return;
        }

        if (chatFragment != null) {
            chatFragment.onEnterBackground();
        }
    }

}
