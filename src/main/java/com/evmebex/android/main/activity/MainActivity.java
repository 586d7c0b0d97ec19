/*
 * Runs the main tabbed screen. It swaps cached tab fragments inside one container, keeps the
 * bottom navigation in step, and remembers the chat room or community tab across launches through
 * a preference. Startup happens in stages: onCreate picks the first tab and registers receivers, a
 * task delayed by 2 seconds handles the launch intent and startup tasks, and initAfterLogin
 * connects IM and push and loads user info, welfare tasks and RTC config. Broadcasts, EventBus
 * events, notification bundles and static pending-tab flags all lead to switchTab or to dialogs
 * for unfinished games, welfare tasks, poker results and updates. A handler that holds the
 * activity weakly runs a 3-second check loop while the screen is resumed, and onDestroy
 * unregisters receivers and releases shared managers.
 */
package com.evmebex.android.main.activity;

import activity.chatting.OnlineCustomerActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.common.entity.HomePageEntity;
import com.evmebex.android.common.entity.RnEntity;
import com.evmebex.android.common.entity.RnParamsEntity;
import com.evmebex.android.core.parse.entity.base.TagWithState;
import com.evmebex.android.core.parse.entity.base.Tags;
import com.evmebex.android.core.parse.entity.base.V2SplashConfigEntity;
import com.evmebex.android.events.EventPrivateChatRecharge;
import com.evmebex.android.events.EventProfileMyMsg;
import com.evmebex.android.events.EventTcpReconnect;
import com.evmebex.android.events.EventWarningTipCmd;
import com.evmebex.android.events.friends.EventRefreshFriendList;
import com.evmebex.android.events.gamearea.EventGameAreaSwitchPage;
import com.evmebex.android.events.replay.DataSynEvent;
import com.evmebex.android.events.replay.EventMessageSwitchPage;
import com.evmebex.android.events.replay.EventPlaySwitchPage;
import com.evmebex.android.events.replay.EventProfileSwitchPage;
import com.evmebex.android.game.poker.PokerGameResult;
import com.evmebex.android.im.ImSdkHelper;
import com.evmebex.android.im.activity.IMChatActivity;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.bean.FriendList;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.broadcast.ProcessBroadcastCenter;
import com.evmebex.android.lib.floatingview.chatroom.FloatingView;
import com.evmebex.android.lib.floatingview.task.FloatingTaskView;
import com.evmebex.android.lib.floatingview.teenger.FloatingTeengerUtils;
import com.evmebex.android.lib.floatingview.teenger.FloatingTeengerView;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.network.NetworkWrapper;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.Rom;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.TagUtils;
import com.evmebex.android.lib.utils.TimeManager;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.main.InviteEnterRoom;
import com.evmebex.android.main.broadcast.GreenDaoBroadcastReceiver;
import com.evmebex.android.main.broadcast.MainActivityBroadcast;
import com.evmebex.android.main.dialog.MainNoticeDialog;
import com.evmebex.android.main.dialog.MainPopupMessagesNumber;
import com.evmebex.android.main.fragment.BaseTabReactFragment;
import com.evmebex.android.main.fragment.BottomNavigateFragment;
import com.evmebex.android.main.fragment.ChatRoomReactFragment;
import com.evmebex.android.main.fragment.CommunityReactFragment;
import com.evmebex.android.main.fragment.FloatingAdvertisementFragment;
import com.evmebex.android.main.fragment.HomeReactFragment;
import com.evmebex.android.main.fragment.MainChatFragment;
import com.evmebex.android.main.fragment.MeReactFragment;
import com.evmebex.android.message.RechargeMessage;
import com.evmebex.android.mvpbase.BaseFragment;
import com.evmebex.android.mvpbase.BaseRnFragmentActivity;
import com.evmebex.android.quick.bean.CmdHasGodOrderBean;
import com.evmebex.android.quick.view.QuickDialogView;
import com.evmebex.android.receiver.NetworkStateReceiver;
import com.evmebex.android.receiver.extras.JPushContentExtras;
import com.evmebex.android.relogins.activity.RegisterAndLoginActivity;
import com.evmebex.android.replay.activity.OrderCenterActivity;
import com.evmebex.android.replay.bean.push.OrderPushChatBean;
import com.evmebex.android.replay.bean.push.OrderPushProprietaryBean;
import com.evmebex.android.share.ShareSelectFollowActivity;
import com.evmebex.android.teenager.TeenagerFloatView;
import com.evmebex.android.teenager.TeenagerTimeService;
import com.evmebex.chat.constant.ChatConsts;
import com.evmebex.chatroom.activity.ChatRoomActivity;
import com.evmebex.chatroom.cmd.bean.CMDWelfareResultEntity;
import com.evmebex.chatroom.dialog.BottomGameCommonlyDialog;
import com.evmebex.chatroom.entity.ChatRoomStatusInfo;
import com.evmebex.chatroom.entity.CheckPlayGameStatus;
import com.evmebex.chatroom.entity.welfare.WelfareTaskBean;
import com.evmebex.chatroom.entity.welfare.WelfareTaskScene;
import com.evmebex.chatroom.fragment.welfare.WelfareDialogFragment;
import com.evmebex.chatroom.fragment.welfare.WelfareResultDialogFragment;
import com.evmebex.chatroom.game.bombcat.GameExitTipDialog;
import com.evmebex.chatroom.view.v11.V11ReportDialog;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.dialog.InviteEnterRoomDialog;
import com.evmebex.dialog.UpdateInfoLoadingDialog;
import com.evmebex.greendao.model.UnreadMessagerEntity;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.im.sdk.network.IMBroadcastReceiver;
import com.evmebex.im.sdk.util.IMConfigToolkit;
import com.evmebex.im.sdk.util.IMUtil;
import com.evmebex.im.sdk.util.ServiceTimeManager;
import com.evmebex.message.activity.SysMessagesActivity;
import com.evmebex.oss.R;
import com.evmebex.push.bridge.HONORPushBridgeImpl;
import com.evmebex.push.bridge.HWPushBridgeImpl;
import com.evmebex.push.bridge.MiPushBridgeImpl;
import com.evmebex.push.bridge.OppoPushBridgeImpl;
import com.evmebex.push.bridge.VivoPushBridgeImpl;
import com.evmebex.reactnative.utils.NativeCallRn;
import com.evmebex.share.entity.ShareEntity;
import com.valrodex.android.game.poker.dialog.PokerGameOverDialogFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.deeplink.SensorsDataDeepLinkCallback;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import shared.core.base.ConfigManager;
import app.core.base.DefaultPresenter;
import app.core.user.UserSession;
import app.module.imsdk.core.listener.IMListenerManager;
import core.shared.im.connection.IMConnectionManager;
import lib.app.base.observer.EmptyObserver;
import app.core.net.observer.LoadingObserver;
import lib.app.base.observer.ResultObserver;
import app.core.user.storage.AppPrefs;
import lib.app.check.ActionChecker;
import lib.app.common.emoticon.EmoticonsBinder;
import lib.app.common.entry.init.EntryInitializer;
import lib.app.common.label.push.PushTypeNames;
import lib.app.common.main.api.HomeTabApi;
import lib.app.common.main.api.MainDataManager;
import lib.app.common.main.callback.DefaultDataCallback;
import lib.app.common.main.callback.UserInfoListener;
import lib.app.common.main.callback.UserInfoObserver;
import lib.app.common.main.dialog.WarningTipDialog;
import lib.app.common.main.handler.MainActivityHelper;
import lib.app.common.main.intent.IntentDispatcher;
import lib.app.common.play.chat.OrderChatLauncher;
import lib.app.common.play.comment.V11CommentDialog;
import shared.core.common.order.popup.OrderPopupManager;
import lib.app.common.quick.listener.QuickOrderStateListener;
import lib.app.common.quick.state.QuickOrderState;
import lib.app.common.report.PushReportApi;
import lib.app.common.route.MainStartupTasks;
import lib.app.common.route.RnPageLauncher;
import lib.app.common.route.RouteStartupHelper;
import lib.app.common.route.SchemeLauncher;
import lib.app.common.state.UserState;
import lib.app.common.teenager.TeenagerGuard;
import lib.app.common.teenager.TeenagerModeAware;
import lib.app.common.update.ApkUpdateManager;
import shared.modules.storage.AccountStore;
import lib.app.im.dao.UnreadMessageDao;
import app.core.vip.resource.BitmapUtils;
import lib.app.image.cache.ImageCacheManager;
import lib.app.invite.api.InviteApi;
import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;
import lib.app.monitor.active.AppActiveReporter;
import lib.app.push.core.PushInitializer;
import lib.app.push.core.PushTokenStore;
import app.core.params.ParamsBuilder;
import app.core.chatroom.api.ChatRoomApi;
import lib.app.room.api.RtcConfigApi;
import lib.app.room.api.WelfareApi;
import app.shared.chatroom.manager.RoomCacheManager;
import app.module.chatroom.helper.ApiRequestHelper;
import lib.app.room.event.RechargeGiftCountEvent;
import lib.app.room.event.UserRefreshEvent;
import app.module.chatroom.launcher.ChatRoomLauncher;
import app.modules.startup.init.AppInitManager;
import app.core.chatroom.manager.ChatRoomManager;
import lib.app.room.manager.ImStatusChecker;
import app.core.chatroom.manager.RoomStateHelper;
import lib.app.room.push.PushBindManager;
import app.core.chatroom.message.ChatRoomMessenger;
import lib.app.room.welfare.WelfareCallback;
import app.core.service.AppManager2;
import app.core.service.CallSession;
import app.core.router.ChatRoomNavigator;
import lib.app.service.RnEventService;
import lib.app.stats.StatsManager;
import lib.app.task.cleaner.TaskCleaner;
import lib.app.task.timer.WelfareCountdown;
import app.core.track.EventTracker;
import lib.app.util.CommunitySwitch;
import app.core.util.ListUtils2;
import lib.app.util.MemoryMonitor;
import lib.app.util.NotificationUtils;
import lib.app.voice.core.VoiceEngineManager;
import lib.games.card.core.landlord.LandlordGameManager;
import lib.games.card.core.stare.StareNetworkApi;
import lib.resource.core.ResourceReleaser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseRnFragmentActivity
        implements DefaultHardwareBackBtnHandler, BottomNavigateFragment.BottomNavCallback, WelfareCallback {
    /**
     * Built on the first back press on the x86 platform and reused after that. onExitCancelClick
     * and onExitConfirmClick dismiss it before they do anything else.
     */
    public CommonDialog exitDialog;
    public LocalBroadcastManager localBroadcastManager;
    /**
     * Holds the single update prompt built by showUpdateApkDialog. A prompt that is still showing
     * is dismissed and dropped before a new one is built. The button handlers read it back through
     * getUpdateDialog so they act on the prompt that is current.
     */
    public CommonDialog updateDialog;

    /**
     * These flags are static so other screens can ask for a tab before control comes back here.
     * onResume consumes each flag by switching tabs and clearing it. onCreate seeds this flag and
     * the community and profile flags from launch intent extras.
     */
    public static boolean pendingChatRoomTab = false;

    public static boolean pendingCommunityTab = false;

    public static boolean pendingProfileTab = false;

    public static boolean pendingChatTab = false;
    /**
     * Counts back presses since the last resume. It is static, so every instance shares it.
     * handleBackPress increments it, and onResume and onDestroy set it back to 0.
     */
    public static int backPressCount = 0;

    /**
     * Created by initHandler early in onCreate, before anything posts to it. It carries the
     * delayed startup task, the delayed game-state refresh and the repeating what-4 check.
     * onDestroy removes all of its callbacks and messages.
     */
    public MainHandler mainHandler;
    /**
     * Marked as belonging to the main screen in onCreate. It is made visible and fed data by
     * showQuickOrderDialog.
     */
    public QuickDialogView quickDialogView;
    public BottomNavigateFragment bottomNavigateFragment;
    public FragmentManager fragmentManager;
    /**
     * The fragment last chosen by switchTab, even when switchTab then stops without showing it.
     * onActivityResult forwards results to it.
     */
    public Fragment currentFragment;
    /**
     * Index of the tab last passed to switchTab, using the tab constants 1 to 5. It starts at 0 in
     * onCreate, so the first real switch always differs from it. onSaveInstanceState saves it as
     * curr_index.
     */
    public int currentTab;
    /**
     * The navigation bar container, found in initWidgets. setBottomBarVisible, the window-inset
     * listener, setBackgroundUrl and the teenager-mode updates all act on this view.
     */
    public View bottomBarView;
    /**
     * Holds the activity through a WeakReference so queued delayed messages do not keep a
     * destroyed activity in memory. A message is simply dropped once the reference has been
     * cleared.
     */
    public static class MainHandler extends Handler {
        public final WeakReference<MainActivity> activityRef;

        public MainHandler(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (activityRef != null && activityRef.get() != null) {
                    MainActivity mainActivity = activityRef.get();

                    // 3: reset the update flag, 4: periodic game state check
                    switch (msg.what) {
                        case 3:
                            triggerNotifyFlagReset(mainActivity);
                            break;
                        case 4:
                            // Message 4 forms a loop. When the floating room overlay cannot be
                            // shown, scheduleStateCheck queues another 4 three seconds later. The
                            // loop ends once the overlay is shown or onPause removes the pending
                            // 4s.
                            if (!triggerActiveGameOverlay(mainActivity)) {
                                triggerStateCheck(mainActivity);
                            }
                            break;
                    }

                }
            }
        }
    }



    /**
     * Maps tab keys (main_play_home, main_chat, main_chat_room, main_community, main_profile) to
     * fragment instances. Switching back to a tab therefore shows the same fragment and keeps its
     * state. Cleared in onDestroy.
     */
    public Map<String, Fragment> fragmentCache = new HashMap<>();

    /**
     * The tab to start on. It comes from curr_index when restored, otherwise from the
     * main_tab_fragment_postion preference, otherwise the chat room tab. A nonzero
     * history_tab_type overrides it. The final value is handed to the bottom navigation at the end
     * of onCreate.
     */
    public int savedTabIndex;

    public UpdateInfoLoadingDialog loadingDialog;
    /**
     * The user-info observer built in initImAndPush. onDestroy cancels it.
     */
    public LoadingObserver dataListener;
    public GreenDaoBroadcastReceiver greenDaoReceiver;

    /**
     * These static helpers forward to instance methods. The handler, receivers and listeners call
     * them and pass the activity in explicitly.
     */
    private static void triggerNotifyFlagReset(MainActivity activity) {
        activity.disableNotifyFlag();
    }

    private static boolean triggerActiveGameOverlay(MainActivity activity) {
        return activity.tryShowActiveGameOverlay();
    }

    private static void triggerStateCheck(MainActivity activity) {
        activity.scheduleStateCheck();
    }

    private static void toggleBottomBar(MainActivity activity, boolean visible) {
        activity.setBottomBarVisible(visible);
    }

    private static void triggerGameStatus(MainActivity activity, String uuid) {
        activity.handleGameStatus(uuid);
    }

    private static void triggerDisconnectReport(MainActivity activity, String mode) {
        activity.reportGameDisconnect(mode);
    }

    private static void triggerGameLeaveDialog(MainActivity activity, String uuid, String message) {
        activity.showGameLeaveDialog(uuid, message);
    }

    private static void triggerTeenagerChange(MainActivity activity, int status) {
        activity.onTeenagerStatusChanged(status);
    }

    private static void triggerGameRefresh(MainActivity activity) {
        activity.refreshGameState();
    }

    private static void triggerFeedLbs(MainActivity activity) {
        activity.refreshFeedLbs();
    }

    private static void triggerPokerResult(MainActivity activity, int tab, String uuid) {
        activity.switchToPokerResult(tab, uuid);
    }

    private static void triggerSwitchTab(MainActivity activity, int tab) {
        activity.switchTab(tab);
    }

    private static void triggerLoginInit(MainActivity activity) {
        activity.initAfterLogin();
    }

    private static void forwardUserId(MainActivity activity, String userId) {
        activity.onUserIdResolved(userId);
    }

    /**
     * Stores a tab for onResume to apply once the user is logged in, and returns the same index.
     */
    private static int setPendingTabIndex(MainActivity activity, int tab) {
        activity.pendingTabIndex = tab;
        return tab;
    }

    private static CommonDialog getUpdateDialog(MainActivity activity) {
        return activity.updateDialog;
    }

    private static int getCurrentTabIndex(MainActivity activity) {
        return activity.currentTab;
    }

    private static BottomNavigateFragment getBottomNavigateFragment(MainActivity activity) {
        return activity.bottomNavigateFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The quick-order view is looked up right after super.onCreate, so the content layout must
        // already be set at that point or setMain fails on a null view.
        quickDialogView = findViewById(R.id.v_quick_dialog);
        quickDialogView.setMain(true);
        // The handler has to exist before loadData, showFloatingAdOrHome and initAfterLogin post
        // to it, so it is created first.
        initHandler();
        // Starts pruning unread entries on an IO thread, so creation does not wait for the
        // database.
        syncUnreadMessages();

        presenter = new MainActivityHelper(this);
        fragmentManager = getSupportFragmentManager();
        currentTab = 0;
        Intent intent = getIntent();

        // The bundle is the one written by onSaveInstanceState. Account removal is checked first
        // and also logs out; a conflict only returns to login. Both cases finish this activity and
        // stop creation early, so none of the receivers below get registered.
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean("account_removed", false)) {
                MyApplication.get().logout(TagUtils.logoutTag("remove"));
                this.finish();
                startActivity(new Intent(this, RegisterAndLoginActivity.class));
                return;
            }
            if(savedInstanceState.getBoolean("isConflict", false)){
                this.finish();
                startActivity(new Intent(this, RegisterAndLoginActivity.class));
                return;
            }
            savedTabIndex = savedInstanceState.getInt("curr_index", 0);
        }
        // With no saved index, the stored main_tab_fragment_postion is tried next. A stored 0
        // falls back to the chat room tab, so a first launch starts with savedTabIndex 2.
        if (savedTabIndex == 0) {
            int spTab = SPHelper.readInt("main_tab_fragment_postion", 0);
            savedTabIndex = spTab != 0 ? spTab : MAIN_ACTIVITY_CHAT_ROOM_TAG;
        }
        // Launch extras fill the static pending flags. onResume consumes them after creation has
        // finished, so they win over the tab chosen below.
        pendingProfileTab = intent.getBooleanExtra("main_profile", false);
        intent.getBooleanExtra("main_play_home", false);
        pendingChatRoomTab = intent.getBooleanExtra("main_chat_room", false);
        pendingCommunityTab = intent.getBooleanExtra("main_community", false);
        if (fragmentManager != null) {
            // The bottom navigation is a fragment declared in the layout and found by view id.
            // When it is not found, the callback is not set, and later calls check for null before
            // using it.
            bottomNavigateFragment = (BottomNavigateFragment) fragmentManager.findFragmentById(2131296605);
        }
        if (bottomNavigateFragment != null) {
            bottomNavigateFragment.setCallback(this);
        }

        // history_tab_type holds 2 or 3 only when switchTab last went to the chat room or
        // community tab; every other switch writes 0. Example: the user last left on community, so
        // the stored 3 makes this launch switch to tab 3 and set savedTabIndex to 3.
        int lastTabType = SPHelper.readInt("history_tab_type", 0);
        if (lastTabType != 0) {
            savedTabIndex = lastTabType;
            switchTab(lastTabType);
        } else {
            int type = ValueOf.toInt("0");
            // A parsed type of 1 picks the chat room tab and any other value picks home. The
            // chosen tab is also stored in savedTabIndex so the bottom navigation matches it.
            initialTabType = type == 1 ? MAIN_ACTIVITY_CHAT_ROOM_TAG : MAIN_ACTIVITY_HOME_TAG;
            switch (initialTabType) {
                case 0:
                case MAIN_ACTIVITY_HOME_TAG:
                    switchTab(MAIN_ACTIVITY_HOME_TAG);
                    savedTabIndex = MAIN_ACTIVITY_HOME_TAG;
                    break;
                case MAIN_ACTIVITY_CHAT_ROOM_TAG:
                    switchTab(MAIN_ACTIVITY_CHAT_ROOM_TAG);
                    savedTabIndex = MAIN_ACTIVITY_CHAT_ROOM_TAG;
                    break;
                default:
                    //应该走不到这里来，防错。
                    switchTab(savedTabIndex);
                    break;
            }
        }
        // Listens for connectivity changes for the life of this activity. onDestroy unregisters it
        // inside a try block.
        networkStateReceiver = new NetworkStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(networkStateReceiver, filter);
        initLibraries();
        loadData();
        if (bottomNavigateFragment != null) {
            // Runs after the branch above, so savedTabIndex already holds the tab that switchTab
            // was given.
            bottomNavigateFragment.setInitialTab(savedTabIndex);
        }
        // Either shows a launch ad and delays initAfterLogin until the ad closes, or runs
        // initAfterLogin at once.
        showFloatingAdOrHome(savedInstanceState);
    }

    public final void initLibraries() {
        UserState.init();
        MemoryMonitor.register(getApplicationContext());
    }

    public final void loadData() {
        Intent startIntent = getIntent();
        // The intent is read now and captured by the delayed task, so initSdks handles the intent
        // this activity started with. onDestroy removes the task if the activity dies within the 2
        // seconds.
        mainHandler.postDelayed(() -> initSdks(startIntent), 2000L);
        registerMainBroadcasts();
        registerGreenDaoReceiver();
        // actionReceiver handles these in-app actions. onDestroy unregisters it through
        // BroadcastCenter with its own list of action names.
        BroadcastCenter.getInstance().registerReceiver(actionReceiver,
                "ACTION_TEENAGER_STATUS_CHANGE",
                "ACTION_TEENAGER_STATUS",
                "action_show_quick_order_dialog",
                "action_global_red_package",
                "action_quick_order_start",
                "action_quick_order_status",
                "chat_room_connection_status",
                "ACTION_FEED_LBS",
                "ACTION_SHARE_TO_FRIEND_RESULT",
                "action_person_topic_status",
                "action_1v1_comment_dialog",
                "action_1v1_report_dialog",
                "ACTION_GAME_POKER_RESULT",
                "limit_gift_float",
                "limit_gift_float_timeover");
        BitmapUtils.preload(null);
        ImageCacheManager.init();
        ImageCacheManager.trim();
        EntryInitializer.register(this);
        NetworkWrapper networkWrapper = NetworkWrapper.getInstance();
        networkWrapper.register(this);
        // Kept in a field so onDestroy can unregister this activity from the same wrapper.
        this.networkWrapper = networkWrapper;
    }

    /**
     * Second step of leaving an unfinished game. Confirm asks the server to quit the game stored
     * under the user's _GameKey and closes the dialog; a key of 0 or less skips the quit call.
     * Cancel runs handleGameStatus again with the same status JSON, which brings back the first
     * dialog.
     */
    public final void showGameLeaveDialog(String uuid, String message) {
        BottomGameCommonlyDialog base_dialog = new BottomGameCommonlyDialog();
        base_dialog.setContent(message);
        base_dialog.setConfirmText(ResUtil.getString(R.string.a_0173));
        base_dialog.show(getSupportFragmentManager(), "BottomGameCommonlyDialog");
        base_dialog.setListener(new BottomGameCommonlyDialog.Listener() {
            @Override
            public void onConfirm() {
                // The key is read when confirm is pressed, not when the dialog opens, so it
                // reflects any change made in between.
                long game_key = SPHelper.readLong(UserSession.getUid() + "_GameKey", 0L);
                if(game_key > 0){
                    ChatRoomApi.getInstance().quitGame(null, game_key, new EmptyObserver<>());
                }
                base_dialog.dismissAllowingStateLoss();
            }
            @Override
            public void onCancel() {
                triggerGameStatus(MainActivity.this, uuid);
            }
        });
    }


    /**
     * Dispatches in-app broadcasts by action name and ignores an empty or null action. Several
     * cases read per-user preferences whose keys start with UserSession.getUid(), so state written
     * by other screens is picked up here.
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent data) {
            String action = data.getAction();
            if (!StringUtils.isEmptyOrNullStr(action)){
                switch (action){
                    case "ACTION_GAME_POKER_RESULT":
                        // The result is fetched only when some activity is current and this user's
                        // _PokerOver flag is set. The board id comes from _PokerUuid. Both keys
                        // are deleted once the result dialog is built or the fetch fails.
                        if (AppManager.getAppManager().currentActivity() != null && SPHelper.readBoolean(UserSession.getUid() + "_PokerOver", false)) {
                            triggerPokerResult(MainActivity.this, MAIN_ACTIVITY_CHAT_ROOM_TAG, SPHelper.readString(UserSession.getUid() + "_PokerUuid", ""));
                        }
                        break;
                    case "action_person_topic_status":
                        FriendList bean = data.getParcelableExtra("bean");
                        ShareEntity shareEntity = data.getParcelableExtra("shareEntity");
                        ShareSelectFollowActivity.getInstance().setShareEntityAndShare(shareEntity,bean);
                        break;
                    case "ACTION_FEED_LBS":
                        triggerFeedLbs(MainActivity.this);
                        break;
                    case "action_quick_order_status":
                        CmdHasGodOrderBean cmdHasGodOrderBean = data.getParcelableExtra("cmdHasGodOrderBeanKey");
                        // Only status 2 updates the shared quick-order state and records the
                        // current tab. The badge is shown unless the home tab is current, which
                        // matches onTabSelected hiding it on home.
                        if (cmdHasGodOrderBean.getStatus() == 2) {
                            QuickOrderState.getInstance().started = true;
                            QuickOrderState.getInstance().grabGodsCount = cmdHasGodOrderBean.getGrab_gods_count();
                            QuickOrderState.getInstance().currentTab = getCurrentTabIndex(MainActivity.this);
                            QuickOrderState.getInstance().update(cmdHasGodOrderBean);
                            if (null != getBottomNavigateFragment(MainActivity.this)
                                    && getCurrentTabIndex(MainActivity.this) != MAIN_ACTIVITY_HOME_TAG) {
                                getBottomNavigateFragment(MainActivity.this).showQuickOrderBadge();
                            }
                        }
                        break;
                    case "action_quick_order_start":
                        QuickOrderState.getInstance().started = true;
                        break;
                    case "action_show_quick_order_dialog":
                        showQuickOrderDialog(QuickOrderState.getInstance().homePageEntity);
                        break;
                    case "chat_room_connection_status":
                        triggerGameRefresh(MainActivity.this);
                        break;
                    case "ACTION_SHARE_TO_FRIEND_RESULT":
                        boolean isShareSuccess = data.getBooleanExtra("isSuccess", false);
                        // A failed share sends nothing. On success, a map with type 6 and a
                        // URLScheme entry is serialised and sent to React Native as
                        // kLYRNEventShareSuccess, but only when the event service exists.
                        if(!isShareSuccess){
                            return;
                        }
                        HashMap<String, Object> tpls = new HashMap<>();
                        tpls.put("type",ValueOf.toInt(Integer.valueOf(6)));
                        tpls.put("URLScheme", "");
                        GSON.create().json(tpls, jsonParams -> {
                            RnEventService rnEventService = AppManager2.getInstance().getRnEventService();
                            if (null != rnEventService) {
                                rnEventService.sendEvent("kLYRNEventShareSuccess", jsonParams);
                            }
                        });
                        break;
                    case "action_global_red_package":
                        String status = data.getStringExtra("position");
                        if(!StringUtils.isEmptyOrNullStr(status)){
                            // The 500 ms delay runs handleStatusCode on the UI handler after this
                            // broadcast returns. handleStatusCode then switches the tab and shows
                            // the red packet view.
                            UIHandler.get().postDelayed(()->{
                                handleStatusCode(status);
                            },500L);
                        }
                        break;
                    case "action_1v1_comment_dialog":
                        // The room id is read from the v11_roomId preference right away. The
                        // dialog is built 500 ms later on whichever activity is on top at that
                        // moment.
                        int vRoomId = SPHelper.readInt("v11_roomId");
                        UIHandler.get().postDelayed(()->{
                            V11CommentDialog commentDialog = new V11CommentDialog(AppManager.getAppManager().topActivity(), vRoomId);
                            commentDialog.display();
                        },500L);
                        break;
                    case "action_1v1_report_dialog":
                        int vlRoomId = SPHelper.readInt("v11_roomId");
                        V11ReportDialog report = V11ReportDialog.newInstance(vlRoomId);
                        report.show(AppManager.getAppManager().topActivity(), "V11ReportDialog");
                        break;
                    case "limit_gift_float":
                        // At most one welfare dialog is shown: an existing fragment tagged with
                        // the class name is left in place. The top activity is recorded in
                        // AppInitManager so onWelfareResult can find the dialog later.
                        WelfareTaskBean welfareTaskBean = AppInitManager.getInstance().getCurrentTask();
                        if(welfareTaskBean != null){
                            FragmentActivity activity = (FragmentActivity) AppManager.getAppManager().topActivity();
                            if(activity == null || activity.isFinishing()){
                                return;
                            }
                            AppInitManager.getInstance().setActivity(activity);
                            WelfareDialogFragment fragment = (WelfareDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(WelfareDialogFragment.class.getName());
                            if (fragment == null) {
                                fragment = WelfareDialogFragment.newInstance(welfareTaskBean);
                                fragment.show(activity.getSupportFragmentManager(), fragment.getFragmentTag());
                            }

                        }
                        break;
                    case "limit_gift_float_timeover":
                        if(AppInitManager.getInstance().getCurrentTask() != null)
                            AppInitManager.getInstance().onTimeOver();
                        break;
                    // Both teenager actions read the stored SP_TEENAGER_STATUS rather than an
                    // intent extra. A status change reapplies the whole mode through
                    // onTeenagerStatusChanged. The plain status action only leaves the chat room,
                    // and only when the mode is on (1).
                    case "ACTION_TEENAGER_STATUS_CHANGE":
                        int teenagerStatus = SPHelper.readInt("SP_TEENAGER_STATUS",0);
                        triggerTeenagerChange(MainActivity.this, teenagerStatus);
                        break;
                    case "ACTION_TEENAGER_STATUS":
                        int readInt = SPHelper.readInt("SP_TEENAGER_STATUS",0);
                        if (readInt == 1) {
                            ChatRoomManager.getInstance().leave();
                        }
                        break;
                }
            }
        }
    };

    /**
     * Maps a red-packet position code to a tab index, switches to that tab, then shows the red
     * packet service with the original code. Codes 7 to 11 map to tabs 1 to 5; any other code maps
     * to 0, which matches no tab case in switchTab. Example: "9" gives 3, the community tab.
     */
    private void handleStatusCode(String statusCode){
        int redTabPosition = 4;
        switch (statusCode){
            case "7":
                redTabPosition = 1;
                break;
            case "8":
                redTabPosition = 2;
                break;
            case "9":
                redTabPosition = 3;
                break;
            case "10":
                redTabPosition = 4;
                break;
            case "11":
                redTabPosition = 5;
                break;
            default:
                redTabPosition = 0;
                break;
        }
        triggerSwitchTab(this, redTabPosition);
        if(AppManager2.getInstance().getRedPacketService() != null){
            AppManager2.getInstance().getRedPacketService().show(statusCode,null, this.getSupportFragmentManager());
        }

    }

    /**
     * Shows one cancelable update prompt with the given tip. The positive button turns
     * ApkUpdateManager back on, which handler message 3 turns off through disableNotifyFlag. Both
     * buttons dismiss whichever prompt is current and report the click to analytics.
     */
    public void showUpdateApkDialog(String tip) {
        if (updateDialog != null && updateDialog.isDialogShowing()) {
            updateDialog.dismiss();
            updateDialog = null;
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(getString(R.string.a_1000090));
        builder.setMessage(tip);
        builder.setNegativeButton(getResources().getString(R.string.krj_100003),view -> {
            if (getUpdateDialog(this) != null
                    && getUpdateDialog(this).isDialogShowing())
                getUpdateDialog(this).dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        builder.setPositiveButton(getResources().getString(R.string.krj_100004),v -> {
            ApkUpdateManager.getInstance().setEnabled(true);
            if (getUpdateDialog(this) != null && getUpdateDialog(this).isDialogShowing())
                getUpdateDialog(this).dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        updateDialog = builder.show();
    }


    /**
     * The ad appears only on a fresh start (no saved state) with a FLOATING_ADVERTISEMENT_ENTITY
     * extra. It replaces fl_home while the bottom bar and home_tab are hidden, and the
     * FloatingAdvertisementFragment preference is set to 1. Its finish callback removes it, writes
     * 0, restores both views and only then runs initAfterLogin, so all login-dependent setup waits
     * for the ad.
     */
    public final void showFloatingAdOrHome(Bundle savedInstanceState) {
        Intent intent = getIntent();
        EmoticonsBinder.bind(this);
        if (savedInstanceState == null && (intent != null && intent.getParcelableExtra("FLOATING_ADVERTISEMENT_ENTITY")
                    != null)) {
            V2SplashConfigEntity adEntity = intent.getParcelableExtra("FLOATING_ADVERTISEMENT_ENTITY");
            if(adEntity != null){
                final FloatingAdvertisementFragment adFragment = FloatingAdvertisementFragment.newInstance(adEntity);
                adFragment.setFinishCallback(new FloatingAdvertisementFragment.FinishCallback() {
                    @Override
                    public void onFinish(boolean hasUrl, boolean fromClick) {
                        // commitAllowingStateLoss lets the removal go through even if the callback
                        // fires after the activity state was saved.
                        getSupportFragmentManager().beginTransaction().remove(adFragment).commitAllowingStateLoss();
                        SPHelper.write("FloatingAdvertisementFragment", 0);
                        toggleBottomBar(MainActivity.this, true);
                        View homeView = findViewById(R.id.home_tab);
                        if (homeView != null) {
                            homeView.setVisibility(View.VISIBLE);
                        }

                        triggerLoginInit(MainActivity.this);
                    }
                });
                SPHelper.write("FloatingAdvertisementFragment", 1);
                setBottomBarVisible(false);
                View homeView = findViewById(R.id.home_tab);
                if (homeView != null) {
                    homeView.setVisibility(View.GONE);
                }

                getSupportFragmentManager().beginTransaction().replace(R.id.fl_home, adFragment).commitAllowingStateLoss();
            }else {
                initAfterLogin();
            }
        } else {
            initAfterLogin();
        }
    }

    public final void setBottomBarVisible(boolean show) {
        if (!show) {
            bottomBarView.setVisibility(View.GONE);
        } else {
            bottomBarView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Parses the server's game status JSON and picks a dialog. A finished game clears the stored
     * _GameKey. Game models 1, 2, 5 and 6 get GameExitTipDialog, and every other model gets the
     * bottom dialog, whose cancel path depends on the model. Empty input or a null parse result
     * does nothing.
     */
    public final void handleGameStatus(String uuid) {
        if (!StringUtils.isEmptyOrNullStr(uuid)) {
            CheckPlayGameStatus checkPlayGameStatus =
                    GSON.create().data(uuid).getSync(CheckPlayGameStatus.class);
            if (checkPlayGameStatus != null) {
                if (checkPlayGameStatus.isGameOver()) {
                    SPHelper.write(UserSession.getUid() + "_GameKey" , 0L);
                } else {
                    CheckPlayGameStatus.GameInfo gameInfo = checkPlayGameStatus.getGame_info();
                    if (gameInfo != null && (gameInfo.getGame_model() == 1 || gameInfo.getGame_model() == 2 ||
                            gameInfo.getGame_model() == 5 || gameInfo.getGame_model() == 6)) {
                        // The key is read once, when the dialog is built, and both listener
                        // methods use that value. onExit writes 0 to the stored key; onContinue
                        // needs the captured key to be above 0.
                        long game_key = SPHelper.readLong(UserSession.getUid() + "_GameKey" , 0L);
                        GameExitTipDialog dialog = GameExitTipDialog.newInstance(game_key, true, gameInfo.getCount() , gameInfo.getGame_type());
                        dialog.show(getSupportFragmentManager(), "GameExitTipDialog");
                        dialog.setListener(new GameExitTipDialog.Listener() {
                            @Override
                            public void onExit(boolean isMult) {
                                SPHelper.write(UserSession.getUid() + "_GameKey" , 0L);
                                dialog.dismissAllowingStateLoss();
                            }
                            @Override
                            public void onContinue(boolean isMult) {
                                // The report label comes from gameType and gameMode. Type 1 or 2
                                // selects one of two label pairs, where mode 2 picks the first
                                // label of the pair and any other mode the second. Any other type
                                // keeps the base label. The game is then re-entered by key.
                                if(game_key > 0){
                                    int gameType = gameInfo.getGame_type();
                                    int gameMode = gameInfo.getGame_model();
                                    String mode = "逃乐牌";
                                    if(gameType == 1){
                                        mode = gameMode == 2 ? "逃乐牌单匹" : "逃乐牌单定";
                                    }else if(gameType == 2){
                                        mode = gameMode == 2 ? "逃乐牌队匹" : "逃乐牌队定";
                                    }
                                    triggerDisconnectReport(MainActivity.this, mode);
                                    dialog.dismissAllowingStateLoss();
                                    ChatRoomLauncher.enterById(getContext(), game_key, "继续游戏", null);
                                }
                            }
                        });
                    } else {
                        BottomGameCommonlyDialog base_dialog = new BottomGameCommonlyDialog();
                        base_dialog.setContent(ResUtil.getString(2131823472));
                        base_dialog.setConfirmText(ResUtil.getString(2131823754));
                        // When the server says a reconnect is needed, the dialog's cancel and
                        // outside-touch dismissal are turned off. In the default-model branch of
                        // onCancel, the dialog then only closes.
                        if(checkPlayGameStatus.isNeedReconnect()){
                            base_dialog.setCancelEnabled(false);
                            base_dialog.setTouchOutsideEnabled(false);
                        }

                        long game_key = SPHelper.readLong(UserSession.getUid() + "_GameKey" , 0L);
                        base_dialog.show(getSupportFragmentManager(), "BottomGameCommonlyDialog");
                        base_dialog.setListener(new BottomGameCommonlyDialog.Listener() {
                            @Override
                            public void onConfirm() {
                                // Models 3 and 4 each pick one of two labels depending on whether
                                // the game type is 1. Other models keep the base label.
                                // Re-entering needs a key above 0.
                                if(game_key > 0){
                                    String gameName = "斗地主";
                                    if(gameInfo != null && gameInfo.getGame_model() == 3){
                                        gameName = (gameInfo != null && gameInfo.getGame_type() == 1) ? "斗地主聊天室" : "斗地主匹配";
                                    }else if(gameInfo != null && gameInfo.getGame_model() == 4){
                                        gameName = (gameInfo != null && gameInfo.getGame_type() == 1) ? "干瞪眼聊天室" : "干瞪眼匹配";
                                    }
                                    triggerDisconnectReport(MainActivity.this, gameName);
                                    base_dialog.dismissAllowingStateLoss();
                                    ChatRoomLauncher.enterById(getContext(), game_key, "返回游戏", null);
                                }
                            }
                            @Override
                            public void onCancel() {
                                // For models 3 and 4, cancel quits through that game's own
                                // manager; model 4 also needs a stored key above 0. Other models
                                // ask again through showGameLeaveDialog, and the text includes the
                                // extra cost from getYgb when it is above 0. Example: getYgb() of
                                // 5 puts 5 into the message.
                                if (gameInfo != null && gameInfo.getGame_model() == 3) {
                                    LandlordGameManager.getInstance().quit(null);
                                }else if(gameInfo != null && gameInfo.getGame_model() == 4){
                                    if(game_key > 0){
                                        StareNetworkApi.getInstance().setGameKey(game_key);
                                        StareNetworkApi.getInstance().quit(UserSession.getToken(), null);
                                    }
                                }else {
                                    if(checkPlayGameStatus.isNeedReconnect()){
                                        base_dialog.dismissAllowingStateLoss();
                                        return;
                                    }
                                    String string = getString(2131823456);
                                    if(checkPlayGameStatus.getYgb() > 0){
                                        string = "当前游戏中，退出游戏额外扣除"+checkPlayGameStatus.getYgb()+"荧光棒，是否继续？";
                                    }
                                    triggerGameLeaveDialog(MainActivity.this, uuid, string);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Sends one r_g_bn tracking event with the game label and a fixed button name. Both reconnect
     * paths call it just before re-entering a game.
     */
    public final void reportGameDisconnect(String gameName) {
        EventTracker tracker = new EventTracker();
        tracker.setEvent("r_g_bn");
        tracker.put("MgameName", gameName);
        tracker.put("ButtonName1", "断线重连");
        tracker.send();
    }


    /**
     * Runs either directly from showFloatingAdOrHome or from the ad's finish callback. It shows
     * home_tab again if it was hidden, registers the IM receiver and push, starts IM and the
     * user-info request, and runs the login startup task. It also shows a one-time ROM reminder,
     * schedules a game status check in 2 seconds, and starts loading welfare tasks and the RTC
     * config.
     */
    public final void initAfterLogin() {
        View homeView = findViewById(R.id.home_tab);
        if (homeView != null && homeView.getVisibility() == View.GONE) {
            homeView.setVisibility(View.VISIBLE);
        }

        initReceiversAndCrash();
        initImAndPush();
        MainStartupTasks.onLoginInit(this);
        // The huawei_dialog flag is written before the ROM check. The reminder therefore counts as
        // done on every device after the first call, and it appears at most once, only when
        // Rom.isVivo() is true.
        if (!SPHelper.readBoolean("huawei_dialog", false)) {
            SPHelper.write("huawei_dialog", true);
            if (Rom.isVivo()) {
                showBrandRemindDialog();
            }
        }
        mainHandler.postDelayed(this::refreshGameStateDelayed, 2000L);
        // The listener is removed again in onDestroy. AppInitManager gets this activity as its
        // welfare callback before tasks are loaded, so onWelfareTask can be called for them.
        QuickOrderState.getInstance().addListener(gameStateListener);
        AppInitManager.getInstance().setCallback(this);
        loadWelfareTasks();
        fetchRtcConfig();
    }

    public final void showBrandRemindDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(this).inflate(2131493269, null);
        if (isFinishing()) {
            return;
        }
        // The content view is set only after show(), once the dialog window has been set up. The
        // view was inflated before the finishing check, so a finishing activity never shows the
        // dialog.
        alertDialog.show();
        alertDialog.getWindow().setContentView(view);
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // The width is nine tenths of the display, computed with integer math. Example: 1080
        // pixels gives 1080 / 10 * 9 = 972, and 1085 pixels also gives 972.
        attributes.width = getWindowManager().getDefaultDisplay().getWidth() / 10 * 9;
        window.setAttributes(attributes);
        TextView leftButton = (TextView) view.findViewById(R.id.dialog_left_button);
        TextView rightButton = (TextView) view.findViewById(R.id.dialog_right_button);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                alertDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                alertDialog.dismiss();
                // The brand code is chosen by the first ROM check that matches. The page opens
                // only when a router is registered.
                String url = "https://h5v2.brand.example/x/zh-cn/app/brandremind.html?brand="
                        + (Rom.isEmui() ? "1" : Rom.isMiui() ? "3" : Rom.isVivo() ? "2" : null);
                ChatRoomNavigator chatRoomNavigator = AppManager2.getInstance().getRouter();
                if (chatRoomNavigator != null) {
                    chatRoomNavigator.openUrl(url);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Registers the IM receiver, starts push, and tags crash reports with the user id. Each call
     * to initAfterLogin runs it once.
     */
    public final void initReceiversAndCrash() {
        registerImReceiver();
        initPushBridge();
        CrashReport.setUserId(UserSession.getUserId());
    }

    /**
     * Static: stores the session cookie for the IM SDK, then starts push with one ROM-specific
     * bridge class in its positional slot and null in every other slot. The checks run in order
     * and the first match wins, so a device that passes both Rom.isHonor and Rom.isEmui gets
     * HONORPushBridgeImpl. With no match, every bridge slot is null. Returns the initializer's
     * result.
     */
    public static boolean initPushBridge() {
        IMConfigToolkit.putCookie(UserSession.getCookie());
        if (Rom.isHonor()) {
            return PushInitializer.init(AppMaster.getInstance().getAppContext(), ImSdkHelper.class, null, null, null, null,
                    HONORPushBridgeImpl.class);
        }
        if (Rom.isEmui()) {
            return PushInitializer.init(AppMaster.getInstance().getAppContext(), ImSdkHelper.class, null,
                    HWPushBridgeImpl.class, null, null, null);
        }
        if (Rom.isMiui()) {
            return PushInitializer.init(AppMaster.getInstance().getAppContext(), ImSdkHelper.class, MiPushBridgeImpl.class,
                    null, null, null, null);
        }
        if (Rom.isOppo()) {
            return PushInitializer.init(AppMaster.getInstance().getAppContext(), ImSdkHelper.class, null, null,
                    OppoPushBridgeImpl.class, null, null);
        }
        if (Rom.isVivo()) {
            return PushInitializer.init(AppMaster.getInstance().getAppContext(), ImSdkHelper.class, null, null, null,
                    VivoPushBridgeImpl.class, null);
        }
        return PushInitializer.init(AppMaster.getInstance().getAppContext(), ImSdkHelper.class, null, null, null, null, null);
    }

    /**
     * The IM SDK receives the user id and token before the listener is added and the reconnect is
     * forced, so the reconnect uses the current session.
     */
    public final void initImAndPush() {
        IMConfigToolkit.putUserId(UserSession.getUserId());
        IMConfigToolkit.putToken(UserSession.getToken());
        IMListenerManager.getInstance().addListener(MyApplication.get().getImSdkHelper());
        IMConnectionManager.reconnect();
        MainDataManager.getInstance().setDataCallback(new DefaultDataCallback());
        dataListener = new UserInfoObserver(new UserInfoCallback());
        // User info is requested for the full screen width and the screen height minus 70 + 60 dp.
        // Example: on a 2340-pixel-tall screen where dip2px(130) returns 390, the height sent is
        // 1950.
        MainDataManager.getInstance().requestUserInfo(
                DeviceUtils.getScreenWidth(AppMaster.getInstance().getAppContext()),
                DeviceUtils.getScreenHeight(AppMaster.getInstance().getAppContext()) -
                        DeviceUtils.dip2px(AppMaster.getInstance().getAppContext(), 70 + 60),
                dataListener);
        // Push alias and tags are bound only when the session has a non-empty alias.
        if (!StringUtils.isEmptyOrNullStr(UserSession.getAlias())) {
            PushBindManager.getInstance().bind();
            PushBindManager.getInstance().bindTags();
        }
    }

    /**
     * Runs only for a logged-in user. Each task in a non-empty list is queued in AppInitManager,
     * which later calls onWelfareTask. A request failure is only logged.
     */
    public final void loadWelfareTasks() {
        if (UserSession.isLoggedIn()) {
            WelfareApi.getInstance().fetchTasks(new LoadingObserver<>(this, entity -> {
                if (entity != null) {
                    List<WelfareTaskBean> list = entity.getList();
                    if (list != null && list.size() > 0) {
                        for (WelfareTaskBean item : list) {
                            AppInitManager.getInstance().addTask(item);
                        }
                    }
                }
            }, throwable -> {
                LogUtils.e("天降鸿福 http request error ！！！");
            }));
        }
    }

    /**
     * Ends the current welfare task: marks it finished, hides the floating task view and stops the
     * countdown. It then closes the task dialog in the activity recorded when the dialog was
     * shown, or in the top activity if none was recorded. The result dialog is shown on the top
     * activity unless that activity is missing or finishing.
     */
    @Override
    public void onWelfareResult(CMDWelfareResultEntity entity) {
        AppInitManager.getInstance().setFinished(true);
        FloatingTaskView.get().hiddenFloatview();

        WelfareCountdown.getInstance().cancel();

        FragmentActivity activity = AppInitManager.getInstance().getActivity();
        if(activity == null){
            activity = (FragmentActivity) AppManager.getAppManager().topActivity();
        }
        WelfareDialogFragment fragment = (WelfareDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(WelfareDialogFragment.class.getName());
        if (fragment != null) {
            fragment.dismissAllowingStateLoss();
        }

        Activity activityCur = AppManager.getAppManager().topActivity();
        if(activityCur == null || activityCur.isFinishing()){
            return;
        }

        WelfareResultDialogFragment dialogFragment = WelfareResultDialogFragment.newInstance(entity);
        dialogFragment.show(activityCur,dialogFragment.getFragmentTag());
    }

    /**
     * Status 0 tasks are activated by scene type: type 0 anywhere, type 1 only when the chat room
     * screen is on top, type 2 only there and only with a matching template id. A mismatch calls
     * skipTask, except type 2 outside the chat room, which does nothing. Any other status restarts
     * the countdown while the end time is still ahead.
     */
    @Override
    public void onWelfareTask(WelfareTaskBean bean) {
        if (bean != null) {
            if (bean.getStatus() == 0) {
                WelfareTaskScene scene = bean.getScene();
                LogUtils.e("welfare", "status == 0 -- type = " + scene.getType());
                if (scene.getType() == 0) {
                    activateWelfareTask(bean);
                } else if (scene.getType() == 1) {
                    if (AppManager.getAppManager().topActivity() instanceof ChatRoomActivity) {
                        activateWelfareTask(bean);
                    } else {
                        AppInitManager.getInstance().skipTask();
                    }
                } else if (scene.getType() == 2 && AppManager.getAppManager().topActivity() instanceof ChatRoomActivity) {
                    int templateId = ChatRoomManager.getInstance().getTemplateId();
                    if (scene.getTemplate_id() == templateId) {
                        activateWelfareTask(bean);
                    } else {
                        AppInitManager.getInstance().skipTask();
                    }
                }
            } else {
                LogUtils.e("welfare", "status == 1");
                // Server time is in milliseconds and end_time in seconds. Example: end_time 1000
                // and server time 995000 give 1000 - 995 = 5, so the countdown starts; a result of
                // 0 or less is only logged.
                if (bean.getEnd_time() - ServiceTimeManager.getServiceTime() / 1000L > 0L) {
                    WelfareCountdown.getInstance().start(bean.getEnd_time());
                } else {
                    LogUtils.e("welfare", "任务已结束~");
                }
            }
        }
    }

    /**
     * Activation sends the class name of the top activity. Code 1 copies the end time and
     * countdown into the bean, marks it status 1 and shows the task dialog on a live top activity.
     * Any other code, or a request error, calls skipTask.
     */
    public final void activateWelfareTask(WelfareTaskBean bean) {
        Activity activity = AppManager.getAppManager().topActivity();
        WelfareApi.getInstance().activate(bean.getT_id(), activity.getClass().getName(), new LoadingObserver<>(this, entity -> {
            if (entity != null) {
                if (entity.getCode() == 1) {
                    bean.setEnd_time(entity.getEnd_time());
                    bean.setCount_down(entity.getCount_down());
                    bean.setStatus(1);
                    FragmentActivity topActivity = (FragmentActivity) AppManager.getAppManager().topActivity();
                    if (topActivity != null && !topActivity.isFinishing()) {
                        AppInitManager.getInstance().setActivity(topActivity);
                        WelfareDialogFragment fragment = WelfareDialogFragment.newInstance(bean);
                        fragment.show(topActivity.getSupportFragmentManager(), fragment.getFragmentTag());
                    }
                } else {
                    LogUtils.e("天降鸿福 激活失败 ！！！");
                    AppInitManager.getInstance().skipTask();
                }
            }
        }, throwable -> {
            LogUtils.e("天降鸿福 激活失败 ！！！");
            AppInitManager.getInstance().skipTask();
        }));
    }

    private void refreshGameStateDelayed() {
        refreshGameState();
    }

    /**
     * Asks the server for the status of the game stored under _GameKey and does nothing when the
     * key is 0 or less. A returned status string goes to handleGameStatus; errors are ignored.
     */
    public final void refreshGameState() {
        long game_key = SPHelper.readLong(UserSession.getUid() + "_GameKey" , 0L);
        if (game_key > 0) {
            ChatRoomApi.getInstance().checkGameStatus(this, game_key, new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(String val) {
                    String message = "onNext: " + val;
                    triggerGameStatus(MainActivity.this, val);
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * Runs 2 seconds after loadData. It handles the launch intent, runs the route startup helper
     * and the startup task stages in order, then starts stats.
     */
    private void initSdks(Intent startIntent) {
        onNewIntentHandle(startIntent);
        RouteStartupHelper.getInstance().start();

        MainStartupTasks.onStart(MainActivity.this);
        MainStartupTasks.onReady(MainActivity.this);
        MainStartupTasks.initWithAppContext(AppMaster.getInstance().getAppContext());

        StatsManager.init();
    }

    /**
     * Uses the receiver's own intent filter. Both the manager and the receiver are kept so
     * onDestroy can unregister it.
     */
    public final void registerGreenDaoReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        greenDaoReceiver = new GreenDaoBroadcastReceiver();
        IntentFilter intentFilter = greenDaoReceiver.getIntentFilter();
        //通过LocalBroadcastManager的实例向其注册Receiver，参数分别是要注册的Receiver与IntentFilter
        localBroadcastManager.registerReceiver(greenDaoReceiver, intentFilter);
    }

    @Override
    public MvpPresenter createPresenter() {
        return new DefaultPresenter();
    }

    public final void initHandler() {
        mainHandler = new MainHandler(this);
    }

    /**
     * Built once in registerMainBroadcasts and registered on BroadcastCenter. onDestroy
     * unregisters it and sets the field to null.
     */
    public MainActivityBroadcast mainActivityReceiver;

    /**
     * Registers the update-prompt receiver process-wide, and a main receiver that shows or hides
     * the bottom bar and handles tab switch requests.
     */
    public final void registerMainBroadcasts() {
        ProcessBroadcastCenter.getInstance()
                .registerReceiver(AppMaster.getInstance().getAppContext(), updateApkReceiver, "CLICK_UPDATE_APK");
        if (mainActivityReceiver == null) {
            mainActivityReceiver = new MainActivityBroadcast() {
                @Override
                public void onReceive(final Context context, Intent data) {
                    super.onReceive(context, data);
                    String action = data.getAction();
                    switch (action) {
                        case "ACTION_MAIN_ACTIVITY_BOTTOM_NAVIGATION_SHOW":
                            boolean isShow = data.getBooleanExtra("isShow", true);
                            toggleBottomBar(MainActivity.this, isShow);
                            break;
                        case "ACTION_SWITH_MAIN":
                            // A switch request with a negative switchTo is ignored. Otherwise
                            // every other activity is finished, and the tab is applied now when
                            // logged in or stored in pendingTabIndex for onResume. Example:
                            // switchTo 4 while logged out sets pendingTabIndex to 4.
                            if (data.hasExtra("switchTo")) {
                                int switchTo = data.getIntExtra("switchTo", -1);
                                if (switchTo < 0)
                                    return;
                                AppManager.getAppManager().finishActivitysExceptAssign(MainActivity.class);
                                if (MyApplication.get().isLoggedIn()) {
                                    switchTabIfLoggedIn(switchTo);
                                } else {
                                    setPendingTabIndex(MainActivity.this, switchTo);
                                }
                            }
                            break;
                    }
                }
            };
        }
        BroadcastCenter.getInstance().registerReceiver(mainActivityReceiver, "ACTION_MAIN_ACTIVITY_BOTTOM_NAVIGATION_SHOW", "ACTION_VOICE_CALL_END", "ACTION_UPDAYA_TAG", "ACTION_SWITH_MAIN");
    }

    /**
     * 处理intent
     *
     * @param intent
     */
    public final void onNewIntentHandle(Intent intent) {
        // Nothing is handled in teenager mode, where SP_TEENAGER_STATUS is 1. A
        // notification_bundle is routed by handleNotificationBundle and reported as a push event
        // with its type name; any other intent goes to IntentDispatcher.
        if (SPHelper.readInt("SP_TEENAGER_STATUS", 0) == 1) {
            return;
        }
        Bundle bundleExtra = intent.getBundleExtra("notification_bundle");
        LogUtils.e("PushManager-----setFromPendingIntent----》: " + intent.toString());
        if (bundleExtra != null) {
            handleNotificationBundle(bundleExtra);
            int notifyType = bundleExtra.getInt("notify_type", -1);
            String messageId = bundleExtra.getString("pushMessageId");
            String messageTitle = bundleExtra.getString("pushMessageTitle");
            EventTracker tracker = new EventTracker();
            tracker.setEvent("push");
            tracker.put("pushID", String.valueOf(messageId));
            tracker.put("pushType", PushTypeNames.nameOf(notifyType));
            tracker.put("pushTitle", messageTitle);
            tracker.send();
        } else {
            IntentDispatcher.getInstance().dispatch(this, intent);
        }
    }

    /**
     * Routes a tapped notification by notify_type; an absent type reads as -1 and falls to the
     * default case. Each case opens its screen, room, chat or page. After the switch, any bundle
     * with pushMessageId reports the click with the stored push token, whatever its type.
     */
    public final void handleNotificationBundle(Bundle bundle) {
        if (SPHelper.readInt("SP_TEENAGER_STATUS", 0) == 1) {
            return;
        }
        int notifyType = bundle.getInt("notify_type", -1);
        switch (notifyType) {
            case 0:
            case 1001:
            case 3000:
                startActivity(new Intent(this, SysMessagesActivity.class));
                break;
            case 21: {
                JPushContentExtras extras = (JPushContentExtras) bundle.getParcelable("NOTIFY_J_PUSH_CONTENT_EXTRAS_KEY");
                if (extras != null) {
                    SchemeLauncher.open(this, extras.getUrlScheme());
                }
                break;
            }
            case 1007:
                if (bundle.getBoolean("isMyFriend", false)) {
                    String momentId = bundle.getString("yard_moment_id");
                    EventTracker tracker = new EventTracker();
                    tracker.setEvent("push");
                    tracker.put("pushID", momentId);
                    tracker.send();
                }
                break;
            case 9001: {
                long roomId = bundle.getLong("TYPE_CHAT_ROOM_ID");
                long roomType = bundle.getLong("TYPE_CHAT_ROOM_TYPE");
                // Room type 1 enters through the chat room service. Type 0 resumes the current
                // room when the id matches it and otherwise enters the new room, in both cases
                // without animation. Other types do nothing.
                if (roomType == 1L) {
                    AppManager2.getInstance().getChatRoomService().enterRoom(this, roomId, 0, 0, "关注");
                } else if (roomType == 0L) {
                    ChatRoomStatusInfo info = new ChatRoomStatusInfo();
                    info.setId(roomId);
                    info.setT("" + TimeManager.getInstance().getServiceTime());
                    long currentRoomId = ChatRoomManager.getInstance().getRoomId();
                    if (info.getId() == currentRoomId) {
                        ChatRoomManager.getInstance().setFloating(false);
                        setNeedAnim(false);
                        ChatRoomLauncher.resumeCurrent(this, "其他");
                    } else {
                        setNeedAnim(false);
                        ChatRoomLauncher.enterWithInfo(this, info, "其他", null);
                    }
                }
                break;
            }
            case 10004:
            case 10006:
                goToPrivateChat(bundle.getString("chat_notify_user_id"));
                break;
            case 10000002:
                // The customer service screen opens only after ActionChecker passes check 4.
                ActionChecker.getInstance().check(4, new ActionChecker.Callback() {
                    @Override
                    public void onPass() {
                        OnlineCustomerActivity.start(MainActivity.this);
                    }
                });
                break;
            case 2000: {
                // Types 2000 and 3001 both open the configured React Native grab center page, and
                // only when its params are not empty. Type 3001 also sends a push tracking event.
                RnEntity grabCenter = ConfigManager.getInstance().getGrabCenter();
                if (grabCenter != null && !TextUtils.isEmpty(grabCenter.getParams())) {
                    RnPageLauncher.open(this,
                            RnPageLauncher.buildParams(JSON.parseObject(grabCenter.getParams(),
                                    RnParamsEntity.class).getIsGameOrder()),
                            grabCenter.getEndpoint());
                }
                break;
            }
            case 2001:
                // Posts a page switch of type 1, which onEvent(EventPlaySwitchPage) turns into the
                // home path.
                EventBus.getDefault().post(new EventPlaySwitchPage(1));
                break;
            case 2002:
                startActivity(new Intent(this, OrderCenterActivity.class));
                break;
            case 2003: {
                OrderPushChatBean chatBean = (OrderPushChatBean) bundle.getParcelable("chat_cmd_push_bean");
                if (chatBean != null) {
                    OrderChatLauncher.start(this, chatBean.getGod_id(),
                            chatBean.getUser_name(), chatBean.getOrder_id(), false);
                }
                break;
            }
            case 2004: {
                OrderPushProprietaryBean proprietaryBean = (OrderPushProprietaryBean) bundle.getParcelable("chat_cmd_push_bean");
                if (proprietaryBean != null) {
                    OrderChatLauncher.start(this, String.valueOf(proprietaryBean.getUser_id()),
                            proprietaryBean.getUser_name(), proprietaryBean.getOrder_id(), false);
                }
                break;
            }
            case 3001: {
                RnEntity grabCenter = ConfigManager.getInstance().getGrabCenter();
                if (grabCenter != null && !TextUtils.isEmpty(grabCenter.getParams())) {
                    RnPageLauncher.open(this,
                            RnPageLauncher.buildParams(JSON.parseObject(grabCenter.getParams(),
                                    RnParamsEntity.class).getIsGameOrder()),
                            grabCenter.getEndpoint());
                }
                EventTracker tracker = new EventTracker();
                tracker.setEvent("push");
                tracker.put("pushTitle", "1v1通话");
                tracker.send();
                break;
            }
            case 3002: {
                String jumpUrl = bundle.getString("notify_jump", "");
                // The jump link is tried as an in-app route first and opened as a URL only when
                // tryOpen returns false. Nothing happens when there is no router.
                if (ListUtils2.isValid(jumpUrl)) {
                    ChatRoomNavigator chatRoomNavigator = AppManager2.getInstance().getRouter();
                    if (chatRoomNavigator != null && !chatRoomNavigator.tryOpen(this, jumpUrl, null)) {
                        chatRoomNavigator.openUrl(jumpUrl);
                    }
                }
                break;
            }
            default:
                break;
        }
        if (bundle != null && bundle.containsKey("pushMessageId")) {
            String messageId = bundle.getString("pushMessageId");
            PushReportApi.getInstance().reportClick(this, messageId, PushTokenStore.getToken(),
                    new LoadingObserver<>(null, result -> {}, throwable -> {}));
        }
    }

    /**
     * setIntent makes later getIntent calls see the newest intent (initSdks handles the start intent).
     * A deep-link callback is registered again on each new intent and replaces the previous one.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        onNewIntentHandle(intent);
        SensorsDataAPI.sharedInstance().setDeepLinkCallback(new SensorsDataDeepLinkCallback() {
            @Override
            public void onReceive(String params, boolean success, long appAwakePassedTime) {
                LogUtils.e("处理本次 DeepLink 跳转===2===>", params);
                if (ListUtils2.isValid(params)) {
                    ChatRoomNavigator chatRoomNavigator = AppManager2.getInstance().getRouter();
                    if (chatRoomNavigator != null && !chatRoomNavigator.tryOpen(MainActivity.this, params, null)) {
                        chatRoomNavigator.openUrl(params);
                    }
                }
            }
        });
    }

    @Override
    public int getResourceId() {
        return 2131492953;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void initWidgets() {
        super.initWidgets();

        bottomBarView = findViewById(R.id.v_nav_bar);
        // The bottom padding follows the system window inset on every inset change.
        ViewCompat.setOnApplyWindowInsetsListener(bottomBarView, this::onWindowInsets);
    }

    public WindowInsetsCompat onWindowInsets(View view, WindowInsetsCompat insets) {
        return applyBottomInset(view, insets);
    }

    /**
     * Pads only the bottom of the navigation bar by the system inset; for example, a 48-pixel
     * inset gives 48 pixels of padding. The insets are returned unchanged, so they are not
     * consumed here.
     */
    private WindowInsetsCompat applyBottomInset(View view, WindowInsetsCompat insets) {
        bottomBarView.setPadding(
                0,
                0,
                0,
                insets.getSystemWindowInsetBottom());
        return insets;
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(this,
                false, true,
                0, 0xFF000000, false);
    }

    /**
     * Returns the cached fragment for the tag when its class matches clazz. Otherwise it builds a
     * new fragment through the no-argument constructor and caches it, replacing an entry of
     * another class. If construction fails, null is cached and returned, and switchTab then stops
     * without showing anything.
     */
    public final Fragment getOrCreateFragment(String tag, Class<?> clazz) {
        Fragment fragment = null;
        if (fragmentCache.containsKey(tag)) {
            fragment = fragmentCache.get(tag);
        }
        if (fragment == null || !fragment.getClass().getName().equals(clazz.getName())) {
            Fragment newFragment = null;
            try {
                newFragment = (Fragment) clazz.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
            }
            fragmentCache.put(tag, newFragment);
            fragment = newFragment;
        }
        return fragment;
    }

    @Override
    public void onRocketShown() {
        int count = QuickOrderState.getInstance().grabGodsCount;
        if (count > 0) {
            if (homeMessagesPopup == null) {
                homeMessagesPopup = new MainPopupMessagesNumber(getContext());

                int[] location = new int[2];
                View anchorView = bottomNavigateFragment.getHomeTabView();
                anchorView.getLocationOnScreen(location);
                // The popup is centred on the home tab and raised by 35 dp. Example: with dip2px
                // scaling by 3 and a tab at x 0 that is 360 pixels wide, padding is 192 / 2 = 96
                // and x = 0 + 180 - 96 = 84.
                int padding = DensityUtil.dip2px(64.0F) / 2;
                int x = location[0] + anchorView.getWidth() / 2 - padding;
                int y = location[1] - DensityUtil.dip2px(35.0F);
                homeMessagesPopup.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
            }
            homeMessagesPopup.setCount(count);
        }
    }

    /**
     * Fetches the home tab config and writes home_tab_1v1 only when the value changed. Null
     * results and failures leave the stored value alone. Runs on every resume.
     */
    public final void syncPrivateCallTab() {
        HomeTabApi.getInstance().fetchTabConfig(null,
                new ResultObserver<>(null, entity -> {
                    if(entity!=null){
                        boolean oldIsPrivateCall=SPHelper.readBoolean("home_tab_1v1");
                        boolean isPrivateCall=entity.isPrivatecall();
                        if(oldIsPrivateCall!=isPrivateCall){
                            SPHelper.write("home_tab_1v1",isPrivateCall);
                        }
                    }
                } , caller -> {

                }, fail -> {

                }
        ));
    }


    public final void onUserIdResolved(String userId) {
    }

    /**
     * Receives the user info requested in initImAndPush. A null bean stops here. Otherwise
     * teenager mode is reapplied, and an account without unique_phone is sent to the rebind screen
     * with form 3 while this activity finishes; the user id is still forwarded after that.
     */
    public class UserInfoCallback extends UserInfoListener {
        public UserInfoCallback() {
        }

        @Override
        public void onUserInfo(UserInfoBean userInfoBean_, String userId) {
            super.onUserInfo(userInfoBean_, userId);
            if (userInfoBean_ == null) return;
            int teenagerStatus = SPHelper.readInt("SP_TEENAGER_STATUS", 0);
            triggerTeenagerChange(MainActivity.this, teenagerStatus);
            if (TextUtils.isEmpty(userInfoBean_.getUnique_phone())) {
                Intent intent = new Intent().setClassName(MainActivity.this, "com.evmebex.android.me.activity.ReBindPhoneActivity");
                intent.putExtra("form", 3);
                startActivity(intent);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_no_anim);
                MainActivity.this.finish();
            }
            forwardUserId(MainActivity.this, userId);
        }
    }


    /**
     * Applies the teenager status, where 1 means on. It notifies React Native with a
     * teenagerChange action carrying the status as JSON and updates the bottom navigation. When
     * the mode is on, it leaves the chat room, closes or finishes screens as TeenagerGuard says,
     * and starts the timer service if it is not running. When it is off, the floating teenager
     * view appears unless its dialog was already shown.
     */
    public final void onTeenagerStatusChanged(int teenagerStatus) {
        Map<String, Object> map = new HashMap<>();
        map.put("status",teenagerStatus);
        String json = GSON.create().json(map);
        String tenagerChangeAction = "teenagerChange";
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("action", tenagerChangeAction);
        builder.put("params", json);
        NativeCallRn.event("kLYRNCommonNotification", builder.build());
        if (teenagerStatus == 1) {
            ChatRoomManager.getInstance().leave();
        }
        if(null != bottomBarView){
            bottomNavigateFragment.onTeenagerStatusChanged(teenagerStatus);
        }
        if(teenagerStatus == 1){

            if (TeenagerGuard.shouldClose()) {
                TeenagerGuard.close(this);
            }else if (TeenagerGuard.shouldFinishCurrent() ){
                AppManager.getAppManager().currentActivity().finish();
            }

            if(!IMUtil.isServiceRunning(TeenagerTimeService.class.getName())){
                Intent intent_ = new Intent(this, TeenagerTimeService.class);
                this.startService(intent_);
            }
        }else{
            LogUtils.e("FloatingTeengerView====111=青少年模式关闭状态");
            if(!FloatingTeengerUtils.isTeenagerDialogShowed()){
                LogUtils.e("FloatingTeengerView====2222=青少年模式关闭状态");
                TeenagerFloatView teenagerFloatView = new TeenagerFloatView(getContext());
                FloatingTeengerView.get().showFloatview(teenagerFloatView);
            }
        }
        // Posting to the bar runs the view updates on the UI thread after the current work,
        // whichever thread called this method.
        bottomBarView.post(() -> updateTeenagerViews(teenagerStatus));
    }

    /**
     * Hides two navigation bar views in teenager mode and shows them otherwise. It then notifies
     * the home and profile fragments if they implement TeenagerModeAware. getOrCreateFragment
     * creates and caches those fragments when they are not cached yet, without adding them to the
     * screen.
     */
    private void updateTeenagerViews(int teenagerStatus) {
        View bottomView = this.bottomBarView;
        if (bottomView != null && bottomView.findViewById(2131296708) != null) {
            this.bottomBarView.findViewById(2131296708).setVisibility(teenagerStatus == 1 ? View.GONE : View.VISIBLE);
        }
        View bottomView2 = this.bottomBarView;
        if (bottomView2 != null && bottomView2.findViewById(2131296709) != null) {
            this.bottomBarView.findViewById(2131296709).setVisibility(teenagerStatus == 1 ? View.GONE : View.VISIBLE);
        }
        Fragment homeFragment = getOrCreateFragment("main_play_home", HomeReactFragment.class);
        Fragment profileFragment = getOrCreateFragment("main_profile", MeReactFragment.class);
        if (homeFragment instanceof TeenagerModeAware) {
            ((TeenagerModeAware) homeFragment).onTeenagerModeChanged(teenagerStatus);
        }
        if (profileFragment instanceof TeenagerModeAware) {
            ((TeenagerModeAware) profileFragment).onTeenagerModeChanged(teenagerStatus);
        }
    }

    /**
     * Delay between what-4 checks: 3 * 1000 = 3000 ms.
     */
    private static final int UPDATE_TIME_DELAY = 3 * 1000;

    /**
     * hasMessages prevents stacking. onResume and the loop can both call this, but at most one
     * what-4 message is queued at a time.
     */
    public final void scheduleStateCheck() {
        if (mainHandler != null && !mainHandler.hasMessages(4)) {
            mainHandler.sendEmptyMessageDelayed(4, UPDATE_TIME_DELAY);
        }
    }

    public NetworkStateReceiver networkStateReceiver;

    /**
     * Process-wide receiver for CLICK_UPDATE_APK. The prompt text comes from the joinRoomErrorMsg
     * extra, and null or empty actions are ignored.
     */
    public BroadcastReceiver updateApkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent data) {
            if (data == null || StringUtils.isEmpty(data.getAction())) return;
            String action = data.getAction();
            switch (action) {
                case "CLICK_UPDATE_APK":
                    String tip = data.getStringExtra("joinRoomErrorMsg");
                    showUpdateApkDialog(tip);
                    break;
            }
        }
    };

    public final void unregisterProcessReceiver() {
        ProcessBroadcastCenter.getInstance()
                .unregisterReceiver(AppMaster.getInstance().getAppContext(), updateApkReceiver);
    }

    /**
     * Registers a new IM receiver for connectivity, screen, power, boot and lifecycle actions.
     * Each call replaces the field; onDestroy unregisters the receiver that is current.
     */
    public final void registerImReceiver() {
        imReceiver = new IMBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("com.evmebex.im.ACTIVITY_LIFECYCLE");
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_RESTARTED);
        intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
        registerReceiver(imReceiver, intentFilter);
    }

    /**
     * On an IO thread, initialises the tag store for the current uid, then removes every stored
     * unread entry whose composite id has no matching tag. A null or empty query does nothing.
     */
    public final void syncUnreadMessages() {
        RxUtils.io(null, new RxUtils.RxSimpleTask() {
            @NonNull
            @Override
            public Object doSth(Object... objects) {
                AccountStore.tags().init(UserSession.getUid());
                AccountStore.unread();
                List<UnreadMessagerEntity> dbData = UnreadMessageDao.queryAll(AppMaster.getInstance().getCurrentUserId());
                if (dbData != null && !dbData.isEmpty()) {
                    for (UnreadMessagerEntity entity : dbData) {
                        if (AccountStore.tags().find(entity.getCompositeId()) == null) {
                            AccountStore.unread().remove(entity.getCompositeId());
                        }
                    }
                }
                return "";
            }
        });
    }

    /**
     * Dismissed and dropped by onTabChanged when the chat tab is selected.
     */
    public MainPopupMessagesNumber chatMessagesPopup;
    /**
     * Built and positioned once by onRocketShown; onTabChanged dismisses and drops it when home is
     * selected, so the next call builds it again.
     */
    public MainPopupMessagesNumber homeMessagesPopup;
    public NetworkWrapper networkWrapper;
    /**
     * Created in onCreate. onDestroy removes its callbacks and clears it, and
     * getMainActivityHelper rebuilds it on demand.
     */
    public MainActivityHelper presenter = null;
    /**
     * Tab indices shared with the bottom navigation: home 1, chat room 2, community 3, chat 4,
     * profile 5.
     */
    private static final int MAIN_ACTIVITY_CHAT_TAG = 4;
    private static final int MAIN_ACTIVITY_COMMUNITY_TAG = 3;
    private static final int MAIN_ACTIVITY_HOME_TAG = 1;
    private static final int MAIN_ACTIVITY_PROFILE_TAG = 5;
    private static final int MAIN_ACTIVITY_CHAT_ROOM_TAG = 2;
    /**
     * Set in onCreate only when no history tab is stored; otherwise it stays -1.
     */
    public int initialTabType = -1;


    public static void setPendingHomeTab(boolean pendingHomeTab) {

    }

    public final void onTabChanged(int index) {
        if (chatMessagesPopup != null && index == MAIN_ACTIVITY_CHAT_TAG) {
            chatMessagesPopup.dismiss();
            chatMessagesPopup = null;
        }
        if (homeMessagesPopup != null && index == MAIN_ACTIVITY_HOME_TAG) {
            homeMessagesPopup.dismiss();
            homeMessagesPopup = null;
        }
    }

    public static void setPendingCommunityTab(boolean isPendingCommunityTab) {
        pendingCommunityTab = isPendingCommunityTab;
    }

    public static void setPendingProfileTab(boolean isPendingProfileTab) {
        pendingProfileTab = isPendingProfileTab;
    }

    public static void setPendingChatRoomTab(boolean isPendingChatRoomTab) {
        pendingChatRoomTab = isPendingChatRoomTab;
    }

    public static void setPendingChatTab(boolean pendingChatTab_) {
        pendingChatTab = pendingChatTab_;
    }


    /**
     * When React Native hands the back press to the host, the task moves to the background instead
     * of this activity finishing.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        moveTaskToBack(true);
    }

    /**
     * Keeps the quick-order badge in step with the tab. While a quick order is active, any tab
     * except home becomes the recorded tab and shows the badge, and home hides it. With no active
     * order, the recorded tab is -1 and the badge is hidden.
     */
    @Override
    public void onTabSelected(int index) {
        onTabChanged(index);
        if (QuickOrderState.getInstance().active) {
            if (index != MAIN_ACTIVITY_HOME_TAG) {
                QuickOrderState.getInstance().currentTab = index;
                if (bottomNavigateFragment != null) {
                    bottomNavigateFragment.showQuickOrderBadge();
                }
            } else {
                QuickOrderState.getInstance().currentTab = MAIN_ACTIVITY_HOME_TAG;
                if (bottomNavigateFragment != null) {
                    bottomNavigateFragment.hideQuickOrderBadge();
                }
            }
        } else {
            QuickOrderState.getInstance().currentTab = -1;
            if (bottomNavigateFragment != null) {
                bottomNavigateFragment.hideQuickOrderBadge();
            }
        }
    }

    public void invalidateUnreadBadge() {
        if (bottomNavigateFragment != null)
            bottomNavigateFragment.refreshUnreadBadge();
    }

    /**
     * Loads a blurred image into the navigation bar background when a URL is given; otherwise it
     * clears the image and sets the default background. Any exception is printed and ignored.
     */
    @Override
    public void setBackgroundUrl(final String url) {
        try {
            View bottomView = this.bottomBarView;
            if (bottomView != null) {
                ImageView backimg = bottomView.findViewById(R.id.img_background);
                if (backimg != null) {
                    if (!StringUtils.isEmptyOrNullStr(url)) {
                        ImageRequestBuilder builder = ImageLoader2.load(url).request();
                        builder.applyBlur();
                        builder.build().into(backimg);
                    } else {
                        backimg.setImageResource(0);
                        backimg.setBackgroundResource(2131235225);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void refreshHomeFragment() {
        try {
            if (fragmentCache != null && fragmentCache.containsKey("main_play_home")) {
                HomeReactFragment fragment = (HomeReactFragment) fragmentCache.get("main_play_home");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fetches the poker result for the board according to the stored _GameType. Types 5 and 6 use
     * their own endpoints and tag the result with that mode. A failure deletes _PokerOver and
     * _PokerUuid so the result is not requested again. Any other game type leaves both keys
     * untouched.
     */
    public final void switchToPokerResult(int curTab, String boardUid) {
        LogUtils.e("uuid=", boardUid);
        int gameType = SPHelper.readInt(UserSession.getUid() + "_GameType" , 0);
        if (gameType == 5) {
            ChatRoomApi.getInstance().fetchMode5Result(this,
                    boardUid, UserSession.getToken(),
                    new ResultObserver<>(null, res -> {
                        handlePokerMode5Result(curTab, res);
                    }, fail -> {
                        SPHelper.delete(UserSession.getUid() + "_PokerOver");
                        SPHelper.delete(UserSession.getUid() + "_PokerUuid");
                    }));
        } else if (gameType == 6) {
            ChatRoomApi.getInstance().fetchMode6Result(this, boardUid,
                    UserSession.getToken(), new ResultObserver<>(null, res -> {
                        handlePokerMode6Result(curTab, res);
                    }, fail -> {
                        SPHelper.delete(UserSession.getUid() + "_PokerOver");
                        SPHelper.delete(UserSession.getUid() + "_PokerUuid");
                    }));
        }
    }

    private void handlePokerMode5Result(int curTab, PokerGameResult result) {
        if (result != null) {
            result.setGame_mode(5);
            showPokerOverDialog(curTab, result);
        }
    }

    private void handlePokerMode6Result(int curTab, PokerGameResult result) {
        if (result != null) {
            result.setGame_mode(6);
            showPokerOverDialog(curTab, result);
        }
    }

    /**
     * Kept so that a newer result dismisses the previous dialog instead of stacking on it.
     */
    public PokerGameOverDialogFragment pokerOverDialog;

    /**
     * Both pending-result keys are deleted first, so a given result shows once. The new dialog is
     * added only when some activity is current.
     */
    public final void showPokerOverDialog(int curTab, PokerGameResult result) {
        //销毁缓存数据
        SPHelper.delete(UserSession.getUid() + "_PokerOver");
        SPHelper.delete(UserSession.getUid() + "_PokerUuid");
        if (pokerOverDialog != null) pokerOverDialog.dismissAllowingStateLoss();
        pokerOverDialog = PokerGameOverDialogFragment.newInstance(result);
        Activity activity = AppManager.getAppManager().currentActivity();
        if (activity != null) {
            getSupportFragmentManager().beginTransaction().add(pokerOverDialog, "gameOverDialog").commitAllowingStateLoss();
        }
        // commitAllowingStateLoss schedules the transaction rather than running it at once, so the
        // listener is set before the fragment is attached.
        pokerOverDialog.setOnBoardClickListener((tab, boardDTO) -> onPokerBoardJump(tab, boardDTO));
    }

    /**
     * Only boards clicked from the chat room tab jump. The link is tried as an in-app route; when
     * that fails it opens as a URL, and only in that case is the dialog dismissed.
     */
    private void onPokerBoardJump(int tabScene, PokerGameResult.BoardDTO boardDTO) {
        if (tabScene == MAIN_ACTIVITY_CHAT_ROOM_TAG) {
            if (!TextUtils.isEmpty(boardDTO.getJumpUrl())) {
                ChatRoomNavigator chatRoomNavigator = AppManager2.getInstance().getRouter();
                if (chatRoomNavigator != null && !chatRoomNavigator.tryOpen(getContext(), boardDTO.getJumpUrl(), null)) {
                    chatRoomNavigator.openUrl(boardDTO.getJumpUrl());
                    pokerOverDialog.dismissAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Checks friendship on an IO thread, then opens the chat as Friend or Stranger. An empty user
     * id does nothing.
     */
    public void goToPrivateChat(String userId) {
        if (!StringUtils.isEmpty(userId)) {
            RxUtils.io(null, new RxUtils.RxSimpleTask<Boolean>() {

                @Nullable
                @Override
                public Boolean doSth(Object... objects) {
                    return AccountStore.friends().isFriend(userId);
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    LogUtils.e("20230620 Rxutils io chanage =====>goToPrivateChatActivity" + aBoolean);
                    if (aBoolean) {
                        IMChatActivity.startChat(MainActivity.this, userId, ChatConsts.ChatType.Friend);
                    } else {
                        IMChatActivity.startChat(MainActivity.this, userId, ChatConsts.ChatType.Stranger);
                    }
                }
            });
        }
    }

    /**
     * Same lookup as goToPrivateChat, but passes false and tryCall on to startChatWithInvalidFlag.
     */
    public void goToPrivateChatWithFlag(String userId, Boolean tryCall) {
        if (!StringUtils.isEmpty(userId)) {
            RxUtils.io(null, new RxUtils.RxSimpleTask<Boolean>() {

                @Nullable
                @Override
                public Boolean doSth(Object... objects) {
                    return AccountStore.friends().isFriend(userId);
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    LogUtils.e("20230620 Rxutils io chanage =====>goToPrivateChatActivity" + aBoolean);
                    if (aBoolean) {
                        IMChatActivity.startChatWithInvalidFlag(MainActivity.this, userId, ChatConsts.ChatType.Friend, false, tryCall);
                    } else {
                        IMChatActivity.startChatWithInvalidFlag(MainActivity.this, userId, ChatConsts.ChatType.Stranger, false, tryCall);
                    }
                }
            });
        }
    }


    public void openAddFriend() {
        startActivity(new Intent(this, AddFriendActivity.class));
    }

    public final void switchToHomeTab(int type) {
        AppManager.getAppManager().finishActivityOfClass(ReSplashActivity.class);
        Activity activity = AppManager.getAppManager().topActivity();
        if(null != activity && activity instanceof MainActivity ){
            switchTab(MAIN_ACTIVITY_HOME_TAG);
        }else{
            setPendingHomeTab(true);
            AppManager.getAppManager().finishAllActivitysExceptAssign(MainActivity.class);
        }
    }
    /**
     * If this activity is on top, it switches now. Otherwise pendingChatRoomTab is set and every
     * other activity is finished, so onResume applies the tab when this screen returns. The
     * payplayhome event is sent in both cases.
     */
    public final void switchToChatRoomFromPay() {
        AppManager.getAppManager().finishActivityOfClass(ReSplashActivity.class);
        Activity activity = AppManager.getAppManager().topActivity();
        if(null != activity && activity instanceof MainActivity ){
            switchTab(MAIN_ACTIVITY_CHAT_ROOM_TAG);
        }else{
            setPendingChatRoomTab(true);
            AppManager.getAppManager().finishAllActivitysExceptAssign(MainActivity.class);
        }
        EventTracker tracker = new EventTracker();
        tracker.setEvent("payplayhome");
        tracker.put("payplayhomeName", "聊天室");
        tracker.send();
    }
    /**
     * Same on-top-or-pending pattern, using pendingChatTab.
     */
    public final void switchToChatTab() {
        AppManager.getAppManager().finishActivityOfClass(ReSplashActivity.class);
        Activity activity = AppManager.getAppManager().topActivity();
        if(null != activity && activity instanceof MainActivity ){
            switchTab(MAIN_ACTIVITY_CHAT_TAG);
        }else{
            setPendingChatTab(true);
            AppManager.getAppManager().finishAllActivitysExceptAssign(MainActivity.class);
        }
    }

    /**
     * 前往社区
     */
    public final void switchToCommunityTab() {
        // Same on-top-or-pending pattern with pendingCommunityTab. switchTab itself shows nothing
        // when CommunitySwitch is off.
        AppManager.getAppManager().finishActivityOfClass(ReSplashActivity.class);
        Activity activity = AppManager.getAppManager().topActivity();
        if(null != activity && activity instanceof MainActivity ){
            switchTab(MAIN_ACTIVITY_COMMUNITY_TAG);
        }else{
            setPendingCommunityTab(true);
            AppManager.getAppManager().finishAllActivitysExceptAssign(MainActivity.class);
        }
    }

    /**
     * Synchronized like switchTab. It does nothing while logged out, which is why callers store
     * the tab in pendingTabIndex for later.
     */
    public synchronized void switchTabIfLoggedIn(int tabIndex) {
        if (!MyApplication.get().isLoggedIn()) {
            return;
        }
        switchTab(tabIndex);
    }

    /**
     * Stores only chat room (2) and community (3) as the history tab; every other index writes 0.
     * For a new tab, it builds or reuses the target fragment, hides every fragment in home_tab,
     * shows or adds the target, and selects it in the bottom navigation. Selecting the current tab
     * instead refreshes community or home.
     */
    public final synchronized void switchTab(int index) {
        // the home tab is not remembered
        if (index == MAIN_ACTIVITY_CHAT_ROOM_TAG || index == MAIN_ACTIVITY_COMMUNITY_TAG) {
            SPHelper.write("history_tab_type", index);
        } else {
            SPHelper.write("history_tab_type", 0);
        }
        // Reselecting the chat tab lets MainChatFragment react; the switch block below is then
        // skipped because the tab has not changed.
        if (currentTab == MAIN_ACTIVITY_CHAT_TAG && index == MAIN_ACTIVITY_CHAT_TAG) {
            if (fragmentCache.get("main_chat") != null && fragmentCache.get("main_chat") instanceof MainChatFragment) {
                ((MainChatFragment) fragmentCache.get("main_chat")).onTabReselected();
            }
        }
        if (fragmentManager != null && currentTab != index) {
            if (index == MAIN_ACTIVITY_COMMUNITY_TAG) {
                setCommunityState(0);
            }
            if (fragmentCache == null) {
                fragmentCache = new HashMap<>();
            }
            if (index != MAIN_ACTIVITY_HOME_TAG){
                // Every tab except home posts a DataSynEvent on EventBus.
                EventBus.getDefault().post(new DataSynEvent());
            }
            Fragment toFragment = null;
            switch (index) {
                case MAIN_ACTIVITY_HOME_TAG:
                    toFragment = getOrCreateFragment("main_play_home", HomeReactFragment.class);
                    break;
                case MAIN_ACTIVITY_CHAT_TAG:
                    toFragment = getOrCreateFragment("main_chat", MainChatFragment.class);

                    boolean notificationsEnabled = NotificationUtils.isEnabled();

                    boolean appOpenNotification = SPHelper.readBoolean("isShowNotification", false);

                    Fragment finalToFragment = toFragment;
                    // The notice about disabled notifications appears once, only when system
                    // notifications are off and isShowNotification has not been written. The chat
                    // fragment's onTabShown waits until the notice closes; otherwise it runs at
                    // once.
                    if (!notificationsEnabled && !appOpenNotification) {
                        MainNoticeDialog mainNoticeDialog = new MainNoticeDialog(this);
                        mainNoticeDialog.setOnDismissListener(dialog -> {
                            if (finalToFragment != null && finalToFragment instanceof MainChatFragment) {
                                ((MainChatFragment) finalToFragment).onTabShown();
                            }
                        });
                        mainNoticeDialog.show();
                        SPHelper.write("isShowNotification", true);
                    } else {
                        if (finalToFragment != null && finalToFragment instanceof MainChatFragment) {
                            ((MainChatFragment) finalToFragment).onTabShown();
                        }
                    }

                    break;
                case MAIN_ACTIVITY_CHAT_ROOM_TAG:
                    toFragment = getOrCreateFragment("main_chat_room", ChatRoomReactFragment.class);
                    break;
                case MAIN_ACTIVITY_COMMUNITY_TAG:
                    if (CommunitySwitch.getInstance().isEnabled()){
                        toFragment = getOrCreateFragment("main_community", CommunityReactFragment.class);
                    }
                    break;
                case MAIN_ACTIVITY_PROFILE_TAG:
                    toFragment = getOrCreateFragment("main_profile", MeReactFragment.class);
                    break;
            }
            // currentTab and currentFragment change before the checks below. Even when nothing is
            // shown (a null fragment, or the chat room or chat tab in teenager mode), the tab
            // counts as current, and a repeat call takes the else branch.
            currentTab = index;
            currentFragment = toFragment;
            if (toFragment == null) return;
            if (toFragment instanceof ChatRoomReactFragment) {
                int teenagerStatus = SPHelper.readInt("SP_TEENAGER_STATUS", 0);
                if (teenagerStatus == 1) {
                    return;
                }
            }
            if(toFragment instanceof MainChatFragment){
                int teenagerStatus = SPHelper.readInt("SP_TEENAGER_STATUS", 0);
                if (teenagerStatus == 1) {
                    return;
                }
            }
            // Every fragment in home_tab is hidden rather than removed, so its state survives. The
            // target is shown if already added; otherwise it is added with its BaseFragment tag.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null && !fragments.isEmpty()) {
                for (Fragment existF : fragments) {
                    if (existF.getId() == R.id.home_tab) {
                        transaction.hide(existF);
                    }
                }
            }
            if (toFragment.isAdded()) {
                transaction.show(toFragment);
            } else {
                transaction.add(R.id.home_tab, toFragment, toFragment instanceof BaseFragment ? ((BaseFragment) toFragment).getFragmentTag() : null);
            }
            // commitAllowingStateLoss lets a switch triggered by a broadcast or event still happen
            // after onSaveInstanceState.
            transaction.commitAllowingStateLoss();
            syncBottomTab(index);
        } else {
            if (currentTab == MAIN_ACTIVITY_COMMUNITY_TAG) {
                setCommunityState(1);
            } else if (currentTab == MAIN_ACTIVITY_HOME_TAG) {
                refreshHomeFragment();
            }
        }
    }

    public void setCommunityState(int state) {
    }

    public final void syncBottomTab(int index) {
        if (bottomNavigateFragment == null) return;
        bottomNavigateFragment.selectTab(index);
    }

    /**
     * press back key
     *
     * @param keyCode keyCode
     * @param event   event
     * @return Is the event consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key hides the keyboard first. When UserState claims the key, the exit counter
        // runs directly. On the x86 platform a confirmation dialog appears instead; on other
        // platforms the floating room view is hidden before the counter runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideKeybroad();
            if (UserState.handlesBackKey(this))
                return handleBackPress(keyCode, event);

            if ("x86".equals(AppMaster.getInstance().getPlatform())) {
                // A dialog that exists but is hidden is shown again. If there is none, or it is
                // already showing, a new one is built and replaces the field.
                if (null != exitDialog && !exitDialog.isDialogShowing()) {
                    exitDialog.showDialog();
                    return false;
                }
                CommonDialog.Builder builder = new CommonDialog.Builder(MainActivity.this);
                builder.setCancelable(true);
                builder.setMessage(getResources().getString(R.string.a_0019));
                builder.setNegativeButton(getResources().getString(R.string.a_0160), this::onExitCancelClick);
                builder.setPositiveButton(getResources().getString(R.string.a_0173), this::onExitConfirmClick);
                exitDialog = builder.show();
                return false;
            } else {
                FloatingView.get().hiddenFloatview();
            }
        }
        return handleBackPress(keyCode, event);
    }
    /**
     * Only the first event of a press counts (repeat count 0). Example: after a resume the count
     * is 0; one press makes it 1 and shows a toast, and the next makes it 2 and moves the task to
     * the back. Other keys and repeats go to the superclass.
     */
    public final boolean handleBackPress(int keyCode, KeyEvent event) {
        try {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                backPressCount++;
                if (backPressCount > 1) {
                    moveTaskToBack(isTaskRoot());// 不关闭MainActivity,切换到后台
                    return super.onKeyDown(keyCode, event);
                }
                ToastUtil.s("再按一次退出");
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onKeyDown(keyCode, event);
    }

    @SensorsDataInstrumented
    private void onExitCancelClick(View v) {
        if (exitDialog != null)
            exitDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Exiting destroys the game service and the call session, when present, before finishing this
     * activity.
     */
    @SensorsDataInstrumented
    private void onExitConfirmClick(View v) {
        if (exitDialog != null)
            exitDialog.dismiss();
        if (AppManager2.getInstance().getGameService() != null)
            AppManager2.getInstance().getGameService().destory();
        if (AppManager2.getInstance().getCallSession() != null)
            AppManager2.getInstance().getCallSession().destory();
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Restarts the what-4 loop, refreshes the 1v1 tab flag, marks the app as foreground and clears
     * IM notifications. Pending flags are then applied in the order chat, profile, chat room,
     * community, each cleared after use, so when several are set the last one switched to stays
     * visible. A pending index goes through the login check.
     */
    @Override
    public void onResume() {
        super.onResume();
        backPressCount = 0;
        scheduleStateCheck();
        syncPrivateCallTab();
        MyApplication.get().setForeground(true);
        AppActiveReporter.report();
        MyApplication.get().getImSdkHelper().getImSdkNotifier().clearNotifications();

        if (pendingChatTab) {
            switchTab(MAIN_ACTIVITY_CHAT_TAG);
            pendingChatTab = false;
        }
        if (pendingProfileTab) {
            switchTab(MAIN_ACTIVITY_PROFILE_TAG);
            pendingProfileTab = false;
        }
        if (pendingChatRoomTab) {
            switchTab(MAIN_ACTIVITY_CHAT_ROOM_TAG);
            pendingChatRoomTab = false;
        }

        if (pendingCommunityTab) {
            switchTab(MAIN_ACTIVITY_COMMUNITY_TAG);
            pendingCommunityTab = false;
        }

        if (pendingTabIndex != 0) {
            switchTabIfLoggedIn(pendingTabIndex);
            pendingTabIndex = 0;
        }
        handlePendingJumps();
        checkPendingRoomState();
    }

    /**
     * Enters the room stored as appointment_single when its id is above 0. A stored recommendation
     * scheme is opened once: its key is deleted before the router opens it, and only when a router
     * exists.
     */
    public final void handlePendingJumps() {
        long appointmentRoomId = AppPrefs.getLong("appointment_single", -1L);
        if (appointmentRoomId > 0L) {
            ChatRoomLauncher.enterById(this, appointmentRoomId, "其他", null);
        }
        String recommendScheme = SPHelper.readString("new_person_recommand_scheme");
        if (!StringUtils.isEmptyOrNullStr(recommendScheme)) {
            ChatRoomNavigator chatRoomNavigator = AppManager2.getInstance().getRouter();
            if (chatRoomNavigator != null) {
                SPHelper.delete("new_person_recommand_scheme");
                if (!chatRoomNavigator.tryOpen(this, recommendScheme, null)) {
                    chatRoomNavigator.openUrl(recommendScheme);
                }
            }
        }
    }

    /**
     * 检查并处理待处理的聊天室状态
     */
    public final void checkPendingRoomState() {
        // When no room info is held and the chat room service reports that the user is not in a
        // room, any existing call session is resumed.
        if (ChatRoomManager.getInstance().getRoomInfo() == null
                && AppManager2.getInstance().getChatRoomService() != null
                && !AppManager2.getInstance().getChatRoomService().isInRoom()) {
            CallSession callSession = AppManager2.getInstance().getCallSession();
            if (callSession != null) {
                callSession.resume();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        MyApplication.get().setForeground(false);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Tears down in order: the network wrapper, the quick-order listener, presenter and handler
     * callbacks (so the delayed startup and check tasks never run later), the fragment cache, and
     * the chat, profile and chat room pending flags. It then cancels the user-info observer and
     * unregisters receivers, the loading dialog and shared managers. super.onDestroy runs last.
     */
    @Override
    public void onDestroy() {
        backPressCount = 0;
        if (networkWrapper != null) {
            networkWrapper.unregister(this);
        }
        QuickOrderState.getInstance().removeListener(gameStateListener);
        if (presenter != null) {
            presenter.removeCallbacksAndMessages(null);
        }
        presenter = null;
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (fragmentCache != null) {
            fragmentCache.clear();
        }

        pendingChatTab = false;
        pendingProfileTab = false;
        pendingChatRoomTab = false;

        if (dataListener != null) {
            dataListener.cancel();
        }

        // Each unregister sits in its own try block, since unregistering a receiver that is not
        // registered throws IllegalArgumentException; one failure does not stop the rest.
        try {
            if (imReceiver != null) {
                unregisterReceiver(imReceiver);
                imReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (actionReceiver != null) {
            BroadcastCenter.getInstance().unregisterReceiver(actionReceiver,
                    "ACTION_TEENAGER_STATUS_CHANGE",
                    "ACTION_TEENAGER_STATUS",
                    "action_show_quick_order_dialog",
                    "action_global_red_package",
                    "action_quick_order_start",
                    "action_quick_order_status",
                    "chat_room_connection_status",
                    "ACTION_GAME_POKER_RESULT",
                    "ACTION_SHARE_TO_FRIEND_RESULT",
                    "action_person_topic_status",
                    "action_1v1_comment_dialog",
                    "action_1v1_report_dialog",
                    "ACTION_FEED_LBS"
            );
        }
        try {
            if (mainActivityReceiver != null) {
                BroadcastCenter.getInstance().unregisterReceiver(mainActivityReceiver
                        , "ACTION_MAIN_ACTIVITY_BOTTOM_NAVIGATION_SHOW"
                        , "ACTION_VOICE_CALL_END"
                        , "ACTION_UPDAYA_TAG");
                mainActivityReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (networkStateReceiver != null) {
                unregisterReceiver(networkStateReceiver);
                networkStateReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterProcessReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (localBroadcastManager != null && greenDaoReceiver != null) {
                localBroadcastManager.unregisterReceiver(greenDaoReceiver);
                greenDaoReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismissLoadingDialog();

        ResourceReleaser.release();
        TaskCleaner.getInstance().release();
        PushInitializer.release();
        VoiceEngineManager.getInstance().release();
        RoomCacheManager.getInstance().clear();

        // Order popups are cleared only when the activity is destroyed without finishing, as on a
        // configuration change.
        if (!isFinishing()) {
            OrderPopupManager.getInstance().clear();
        }
        AppInitManager.getInstance().release();

        super.onDestroy();
    }

    /**
     * Removing pending 4s stops the check loop while the screen is hidden; onResume starts it
     * again. The chat room messenger is told the host paused when the chat room screen is on top.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mainHandler != null) {
            mainHandler.removeMessages(4);
        }
        try {
            Activity activity = AppManager.getAppManager().topActivity();
            if (activity != null && TextUtils.equals(activity.getClass().getName(), ChatRoomActivity.class.getName())) {
                ChatRoomMessenger.getInstance().onHostPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the keys onCreate reads back: isConflict and account_removed send the user to login,
     * and curr_index restores the tab.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isConflict", isConflict);
        outState.putBoolean("has_init", true);
        outState.putBoolean("account_removed", isCurrentAccountRemoved);
        outState.putInt("curr_index", currentTab);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Results go to the current tab fragment only when it is a BaseTabReactFragment, and then to
     * the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment fragment = currentFragment;
        if (fragment != null && fragment instanceof BaseTabReactFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public IMBroadcastReceiver imReceiver;

    @Override
    public boolean rnStatusScope() {
        return isActivityShowing;
    }

    /**
     * A tab requested while logged out. onResume applies it through switchTabIfLoggedIn and resets
     * it to 0.
     */
    public int pendingTabIndex;

    /**
     * Quick-order state type 2 runs onTabSelected for home. This resets the badge state without
     * switching fragments.
     */
    public QuickOrderStateListener gameStateListener = new QuickOrderStateListener() {
        @Override
        public void onStateChange(int type) {
            if (type == 2) {
                onTabSelected(MAIN_ACTIVITY_HOME_TAG);
            }
        }
    };

    public void showQuickOrderDialog(HomePageEntity entity) {
        quickDialogView.setVisibility(View.VISIBLE);
        quickDialogView.onDataChanged(entity);
    }

    /**
     * On success, the RTC config is serialised and stored under the rtc key, with the callback on
     * the UI thread. Failures are only logged.
     */
    public final void fetchRtcConfig() {
        RtcConfigApi.INSTANCE.fetch(this, new LoadingObserver<>(this
                , entity -> {
            if (entity != null) {
                GSON.create().callbackInUI().json(entity, jsonStr -> AppPrefs.putString("rtc", jsonStr));
            }
        }, throwable -> {
            LogUtils.e("变声器 http request error ！！！");
        }));
    }

    /**
     * Turned off by handler message 3; the positive button in showUpdateApkDialog turns it back
     * on.
     */
    public final void disableNotifyFlag() {
        ApkUpdateManager.getInstance().setEnabled(false);
    }

    /**
     * Shows the floating room view only when the room is minimised and not expanded, this activity
     * is on top, and a room with an id above 0 and room info is held. The return value tells the
     * what-4 loop whether to stop.
     */
    public final boolean tryShowActiveGameOverlay() {
        Activity activity = AppManager.getAppManager().topActivity();
        if (ChatRoomMessenger.getInstance().isMinimized() && activity instanceof MainActivity
                && ChatRoomManager.getInstance().getRoomId() > 0L && ChatRoomManager.getInstance().getRoomInfo() != null
                && !ChatRoomMessenger.getInstance().isExpanded()) {
            RoomStateHelper.showFloat(ChatRoomMessenger.getInstance().isMinimized(), true);
            return true;
        }
        return false;
    }

    public final void refreshFeedLbs() {
    }

    /**
     * Rebuilds the helper when onDestroy has cleared it.
     */
    public MainActivityHelper getMainActivityHelper() {
        if (presenter == null) {
            presenter = new MainActivityHelper(this);
        }
        return presenter;
    }


    /**
     * Ignores null and offline events. On an IO thread it collects the tags whose id or name
     * equals msgId and attaches each tag's unread count. The result callback then sends an
     * updateUserMsgUnread notification to React Native and a REFRESH_UNREAD_COUNT broadcast for
     * each match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRefreshFriendList event) {
        if (event == null) {
            return;
        }
        if (event.getOffLine()) {
            return;
        }
        String msgId = event.getMsgId();
        try {
            RxUtils.io(null, new RxUtils.RxSimpleTask<List<TagWithState>>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @androidx.annotation.NonNull
                @Override
                public List<TagWithState> doSth(Object... objects) {
                    List<TagWithState> dataBase = AccountStore.tags().listAll();
                    final List<TagWithState> tagList = new ArrayList<>();
                    tagList.clear();
                    for (TagWithState item : dataBase) {
                        Tags tags = item.getTaginfo();
                        if (tags == null) {
                            continue;
                        }
                        if (StringUtils.isEmptyOrNullStr(tags.getId())) {
                            continue;
                        }
                        if (tags != null) {
                            if (tags.getId().equals(msgId) || tags.getName().equals(msgId)) {
                                item.unReadCount = AccountStore.unread().getCount(tags.getId());
                                tagList.add(item);
                            }
                        }
                    }
                    return tagList;
                }

                @Override
                public void onNext(List<TagWithState> tagList) {
                    if (tagList != null && ListUtils2.isNotEmpty(tagList)) {
                        for (TagWithState item : tagList) {
                            Map<String, Object> tpls = new HashMap<>();
                            tpls.put("userId", msgId);
                            tpls.put("unreadCount", item.unReadCount);
                            String json = GSON.create().json(tpls);
                            String msgAction = "updateUserMsgUnread";
                            ParamsBuilder builder = ParamsBuilder.create();
                            builder.put("action", msgAction);
                            builder.put("params", json);
                            NativeCallRn.event("kLYRNCommonNotification", builder.build());
                            BroadcastCenter.getInstance().action("REFRESH_UNREAD_COUNT").put("UNREAD_COUNT", item.unReadCount).broadcast();

                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Page type 2 goes to the chat room tab, which also sends the pay tracking event; every other
     * type goes to home.
     */
    @Subscribe
    public void onEvent(EventPlaySwitchPage event) {
        int pageType = event.getPageType();
        if (pageType == 2) {
            switchToChatRoomFromPay();
        } else {
            switchToHomeTab(pageType);
        }
    }

    /**
     * Blocked in teenager mode, like the chat tab in switchTab.
     */
    @Subscribe
    public void onEvent(EventMessageSwitchPage event) {
        int teenagerStatus = SPHelper.readInt("SP_TEENAGER_STATUS", 0);
        if (teenagerStatus == 1) {
            return;
        }
        switchToChatTab();
    }

    /**
     * Same on-top-or-pending pattern as the other switch methods, using pendingProfileTab.
     */
    @Subscribe
    public void onEvent(EventProfileSwitchPage event) {
        AppManager.getAppManager().finishActivityOfClass(ReSplashActivity.class);
        Activity activity = AppManager.getAppManager().topActivity();
        if(null != activity && activity instanceof MainActivity ){
            switchTab(MAIN_ACTIVITY_PROFILE_TAG);
        }else{
            setPendingProfileTab(true);
            AppManager.getAppManager().finishAllActivitysExceptAssign(MainActivity.class);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventGameAreaSwitchPage event) {
        switchToCommunityTab();
    }


    @Subscribe
    public void onEvent(EventTcpReconnect event) {
        LogUtils.e("[[IMKIT]] im 状态检测 checkImStatus===========>");
        // A TCP reconnect event triggers an IM status check.
        ImStatusChecker.INSTANCE.check();
    }

    @Subscribe
    public void onEvent(RechargeGiftCountEvent event){
        if(event == null || event.getData() == null) return;
        ApiRequestHelper.getInstance().update(event.getData());

    }

    @Subscribe
    public void onEvent(EventWarningTipCmd event) {
        // Skipped while the chat room manager is busy. The dialog is built on the UI thread with
        // whichever activity is on top.
        if (event != null && event.getEntity() != null && !ChatRoomManager.getInstance().isBusy()) {
            UIHandler.run(() -> {
                WarningTipDialog dialog_ = new WarningTipDialog(AppManager.getAppManager().topActivity(), event.getEntity());
                dialog_.show();
            });

        }
    }

    @Subscribe
    public void onEvent(UserRefreshEvent event) {
        BitmapUtils.preload(null);
    }

    @Subscribe
    public void onEvent(EventProfileMyMsg myMsg) {
        invalidateUnreadBadge();
    }

    /**
     * Type 0 opens the message's schema URL, trying the in-app route first. Type 1 accepts an
     * invite from the receiver and toasts any error message. Type 2 tracks and sends a room
     * invite, and shows InviteEnterRoomDialog when the invitee is not in a room. Null events or
     * messages do nothing.
     */
    @Subscribe
    public void onEvent(final EventPrivateChatRecharge event) {
        if (null != event) {
            switch (event.getType()) {
                case 0: {
                    RechargeMessage rechargeMessage = event.getRechargeMessage();
                    if (rechargeMessage != null) {
                        String schedirect = rechargeMessage.getSchema_url();
                        if (!StringUtils.isEmptyOrNullStr(schedirect)) {
                            ChatRoomNavigator chatRoomNavigator = AppManager2.getInstance().getRouter();
                            if (chatRoomNavigator != null &&
                                    !chatRoomNavigator.tryOpenWithExtras(AppManager.getAppManager().topActivity(), schedirect, null, null)) {
                                chatRoomNavigator.openUrl(schedirect);
                            }
                        }
                    }
                    break;
                }
                case 1: {
                    RechargeMessage rechargeMessage = event.getRechargeMessage();
                    if (rechargeMessage != null) {
                        InviteApi.getInstance().acceptInvite(null, rechargeMessage.getReceiver(), new LoadingObserver<>(null, result -> {

                        }, e -> {
                            if (e != null && !StringUtils.isEmptyOrNullStr(e.getErrorMsg())) {
                                ToastUtil.s(e.getErrorMsg());
                            }
                        }));
                    }

                    break;
                }

                case 2: {
                    RechargeMessage rechargeMessage = event.getRechargeMessage();
                    if (rechargeMessage != null) {
                        // For tracking only, a room id of 0 falls back to the current room. The
                        // invite itself sends the message's own room id.
                        long chatId = rechargeMessage.getRoomId() == 0 ? ChatRoomManager.getInstance().getRoomId() : rechargeMessage.getRoomId();

                        EventTracker eventTracker = new EventTracker();
                        eventTracker.setEvent("h5activity");
                        eventTracker.put("web_event_key", "私聊进厅邀请");
                        eventTracker.put("web_operation", "发送");
                        eventTracker.put("web_god_id", rechargeMessage.getGouhao() + "");
                        eventTracker.put("web_chat_id", chatId + "");
                        eventTracker.put("web_gite_id", UserSession.getUserId());
                        eventTracker.send();

                        InviteApi.getInstance().inviteEnterRoom(null, rechargeMessage.getReceiver(), rechargeMessage.getRoomId(), new LoadingObserver<InviteEnterRoom>(null, inviteEnterRoom -> {
                            if (null != inviteEnterRoom) {
                                if (!inviteEnterRoom.isIn_room()) {//没在房间里,弹个弹窗
                                    UIHandler.run(() -> {
                                        InviteEnterRoomDialog dialog = InviteEnterRoomDialog.newInstance(rechargeMessage.getGouhao(), rechargeMessage.getReceiver());
                                        dialog.show(((AppCompatActivity) AppManager.getAppManager().topActivity()).getSupportFragmentManager(), "InviteEnterRoomDialog");
                                    });
                                }
                            }
                        }, e -> {
                            if (e != null && !StringUtils.isEmptyOrNullStr(e.getErrorMsg())) {
                                ToastUtil.s(e.getErrorMsg());
                            }
                        }));
                    }
                    break;
                }
            }
        }
    }
}
