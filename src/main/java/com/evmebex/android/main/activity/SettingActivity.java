/*
 * Builds and drives a settings screen whose rows toggle per-user preferences, open other screens,
 * clear chats or caches, open an app market, and sign the user out. initViews wires the rows to
 * click handlers and paints each switch from its stored value. It also registers a receiver that
 * shows update text, and onDestroy unregisters it. Dialog fields hold whichever menu is currently
 * on screen; each is dismissed and nulled before a new one is built. Logging out runs through
 * showAccountMenu, showLogoutDialog, requestLogout and finally performLogout, which resets the
 * session and returns to the login screen.
 */
package com.evmebex.android.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evmebex.android.common.MyApplication;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.FileUtils;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.Rom;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.TagUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.main.account.AccountManagerActivity;
import com.evmebex.android.mvpbase.BaseActivity;
import com.evmebex.android.relogins.activity.RegisterAndLoginActivity;
import com.evmebex.dialog.CommonDarkListDialog;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.im.sdk.util.ConversationStore;
import com.evmebex.oss.R;
import com.evmebex.widgets.TitleBarWhite;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.account.AccountStore;
import app.core.api.account.RequestManager;
import app.core.cache.CacheCleaner;
import shared.core.mode.ChatRoomModeUtil;
import app.core.common.StoragePaths;
import app.core.feature.platform.market.honor.HonorMarket;
import app.core.feature.settings.api.NotifySettingApi;
import app.core.feature.update.UpdateManager;
import app.common.image.loader.ImageLoader2;
import app.core.launcher.LauncherUtils;
import app.core.service.AppManager2;
import app.core.router.ChatRoomNavigator;
import app.core.react.router.ReactRouter;
import app.module.chatroom.util.RoomUtils;
import app.core.track.EventTracker;
import app.core.user.UserSession;
import app.core.base.net.ApiRequest;
import app.core.base.http.HttpCallbacks;
import app.core.user.http.ToggleCallback;
import app.core.user.notify.NotifySettings;

import java.io.File;

/**
 * The activity itself is the click listener for most rows, so onClick routes by view id, and the
 * handlers end in an analytics click-tracking call.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Text slot updated only by ShowNewUpdateBroadcastReceiver with the latest update description.
     */
    public TextView updateInfoText;
    /**
     * Switch icons whose drawable mirrors a stored boolean; the icon is swapped in the same branch
     * that writes the new value, so the two stay in step.
     */
    public ImageView wifiSwitch, messageSwitch;
    /**
     * Each holds the dialog last shown for its menu, or null once dismissed; confirmMenuDialog is
     * shared by both cache actions.
     */
    public CommonDarkListDialog confirmMenuDialog, cacheMenuDialog, accountMenuDialog;
    public TitleBarWhite titleBar2;
    /**
     * Created and registered in initViews and unregistered in onDestroy.
     */
    public ShowNewUpdateBroadcastReceiver updateReceiver;
    public ImageView bigGiftSwitch, enterRoomSwitch;
    public View gatedEntryView;
    /**
     * Referenced from inside its own button listeners, which can only run after builder.show() has
     * assigned it.
     */
    public CommonDialog logoutDialog;

    @Override
    public int getResourceId() {
        return R.layout.activity_setting;
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public void immersive() {
        // Paints both bar colours with the dark background colour so they match the dark-styled
        // title bar set in initViews.
        ImmersiveModeUtils.immersiveAboveAPI23(this, ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg), ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg), false);
    }

    /**
     * 初始化对象
     */
    public void initViews() {
        // Each row below routes to onClick; a row left out of this list will not react to taps,
        // and a new row needs a matching case in the switch.
        findViewById(2131298652).setOnClickListener(this);
        findViewById(2131298653).setOnClickListener(this);
        findViewById(2131301843).setOnClickListener(this);
        findViewById(2131299298).setOnClickListener(this);
        findViewById(2131299156).setOnClickListener(this);
        findViewById(2131296823).setOnClickListener(this);
        findViewById(2131299672).setOnClickListener(this);
        findViewById(2131296888).setOnClickListener(this);
        findViewById(2131297370).setOnClickListener(this);
        findViewById(2131301583).setOnClickListener(this);
        findViewById(2131296304).setOnClickListener(this);
        findViewById(2131299743).setOnClickListener(this);
        findViewById(2131296354).setOnClickListener(this);
        findViewById(2131301870).setOnClickListener(this);
        findViewById(2131298922).setOnClickListener(this);

        // These rows are forced visible here whatever their layout default is.
        findViewById(2131299156).setVisibility(View.VISIBLE);
        findViewById(2131296823).setVisibility(View.VISIBLE);
        findViewById(2131299672).setVisibility(View.VISIBLE);
        findViewById(2131298922).setVisibility(View.VISIBLE);

        // The agreement row uses its own handler instead of onClick.
        findViewById(2131300568).setOnClickListener(view -> openUserAgreement(view));

        wifiSwitch = (ImageView) findViewById(2131300312);
        // Preference keys are suffixed with the current user id, so each account on the device
        // keeps its own value; the set_wifi_sp switch defaults to off when nothing is stored,
        // unlike the two chat room switches below, which default to on.
        if (SPHelper.readBoolean("set_wifi_sp" + UserSession.getUserId(), false)) {
            wifiSwitch.setImageResource(R.drawable.switch_on);
        } else {
            wifiSwitch.setImageResource(R.drawable.switch_off);
        }

        messageSwitch = (ImageView) findViewById(2131300308);
        // The message switch reads NotifySettings instead of SPHelper, so it shares state with any
        // other code using that setting.
        if (NotifySettings.isEnabled()) {
            messageSwitch.setImageResource(R.drawable.switch_on);
        } else {
            messageSwitch.setImageResource(R.drawable.switch_off);
        }

        updateInfoText = (TextView) findViewById(2131299316);

        // The title bar id comes from another module's R class, not this module's.
        titleBar2 = (TitleBarWhite) findViewById(com.evmebex.reactnative.R.id.fragment_container_TB);
        titleBar2.setHeaderTitle(getString(R.string.a_0295));
        titleBar2.setLeftImageVisiable(true);

        titleBar2.setDarkStyle(true);
        titleBar2.setLineVisibility(View.VISIBLE);

        // The back arrow closes the screen.
        titleBar2.setUpLeftImage(new TitleBarWhite.OnLeftImageClickListener() {
            @Override
            public boolean onLeftImageClick() {
                SettingActivity.this.finish();
                return false;
            }
        });

        gatedEntryView = findViewById(2131298680);
        // The gated entry row shows only while ChatRoomModeUtil reports its mode enabled.
        if (ChatRoomModeUtil.isEnabled()) {
            gatedEntryView.setVisibility(View.VISIBLE);
        } else {
            gatedEntryView.setVisibility(View.GONE);
        }

        bigGiftSwitch = (ImageView) findViewById(2131300115);
        // The default true must equal the default used in onClick, otherwise the icon and the
        // toggle would disagree on first use.
        if (SPHelper.readBoolean("set_chatroom_big_gift_show_sp" + UserSession.getUserId(), true)) {
            bigGiftSwitch.setImageResource(R.drawable.switch_on);
        } else {
            bigGiftSwitch.setImageResource(R.drawable.switch_off);
        }

        enterRoomSwitch = (ImageView) findViewById(2131300116);
        if (SPHelper.readBoolean("set_chatroom_enter_room_show_sp" + UserSession.getUserId(), true)) {
            enterRoomSwitch.setImageResource(R.drawable.switch_on);
        } else {
            enterRoomSwitch.setImageResource(R.drawable.switch_off);
        }

        updateReceiver = new ShowNewUpdateBroadcastReceiver();
        // The action string must match the one used in onDestroy and checked inside the receiver.
        BroadcastCenter.getInstance().registerReceiver(updateReceiver, "SETTING_NEW_VERSION");

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // Toggle cases read the current stored value, write its negation and swap the icon; for
        // example, with nothing stored for the big gift key the read returns true, so the first
        // tap writes false and shows switch_off.
        switch (v.getId()) {
            case 2131298652:
                if (SPHelper.readBoolean("set_chatroom_big_gift_show_sp" + UserSession.getUserId(), true)) {
                    bigGiftSwitch.setImageResource(R.drawable.switch_off);
                    SPHelper.write("set_chatroom_big_gift_show_sp" + UserSession.getUserId(), false);
                } else {
                    bigGiftSwitch.setImageResource(R.drawable.switch_on);
                    SPHelper.write("set_chatroom_big_gift_show_sp" + UserSession.getUserId(), true);
                }
                break;
            case 2131298653:
                if (SPHelper.readBoolean("set_chatroom_enter_room_show_sp" + UserSession.getUserId(), true)) {
                    enterRoomSwitch.setImageResource(R.drawable.switch_off);
                    SPHelper.write("set_chatroom_enter_room_show_sp" + UserSession.getUserId(), false);
                } else {
                    enterRoomSwitch.setImageResource(R.drawable.switch_on);
                    SPHelper.write("set_chatroom_enter_room_show_sp" + UserSession.getUserId(), true);
                }
                break;
            case 2131298922:
                // Opens the two-item menu for switching account or logging out.
                showAccountMenu();
                break;
            case 2131299672://私密设置
                startActivity(new Intent(this, PrivateSettingActivity.class));
                break;
            case 2131299298:// 新消息提醒
                // The local setting flips and the icon changes before the server call;
                // ToggleCallback receives the outcome and this handler does not wait for it.
                boolean isOpen = NotifySettings.isEnabled();
                if (isOpen) {
                    messageSwitch.setImageResource(R.drawable.switch_off);
                    NotifySettings.setEnabled(false);
                } else {
                    messageSwitch.setImageResource(R.drawable.switch_on);
                    NotifySettings.setEnabled(true);
                }
                // Sends the value just written, read back through isEnabled.
                NotifySettingApi.getInstance().updateNotifySwitch(this, NotifySettings.isEnabled(), new ToggleCallback<>());
                break;
            case 2131299156:// 拒绝收取消息
                startActivity(new Intent(this, MsgPromptActivity.class));
                break;
            case 2131296823:// 聊天提示
                startActivity(new Intent(this, ChatPromptActivity.class));
                break;
            case 2131301843:
                if (SPHelper.readBoolean("set_wifi_sp" + UserSession.getUserId(), false)) {
                    wifiSwitch.setImageResource(R.drawable.switch_off);
                    SPHelper.write("set_wifi_sp" + UserSession.getUserId(), false);
                } else {
                    wifiSwitch.setImageResource(R.drawable.switch_on);
                    SPHelper.write("set_wifi_sp" + UserSession.getUserId(), true);
                }
                break;
            case 2131296888:

                // Dismisses any earlier cache menu so repeated taps never stack two of them.
                if (cacheMenuDialog != null && cacheMenuDialog.isShowing()) {
                    cacheMenuDialog.dismiss();
                    cacheMenuDialog = null;
                }

                CommonDarkListDialog.Builder builder_cache = new CommonDarkListDialog.Builder(
                        SettingActivity.this);

                // The first item confirms and then clears the conversation list; the second
                // confirms and then deletes cached files. Each opens a one-item confirm dialog
                // labelled with the a_0173 string followed by that item's own label.
                builder_cache
                        .addItem(new CommonDarkListDialog.MenuItem(getResources().getString(R.string.a_0572),
                                (view) -> {
                                    // Both dialogs are closed before the new confirm dialog
                                    // replaces confirmMenuDialog.
                                    if (cacheMenuDialog != null && cacheMenuDialog.isShowing()) {
                                        cacheMenuDialog.dismiss();
                                        cacheMenuDialog = null;
                                    }
                                    if (confirmMenuDialog != null && confirmMenuDialog.isShowing()) {
                                        confirmMenuDialog.dismiss();
                                        confirmMenuDialog = null;
                                    }

                                    CommonDarkListDialog.Builder builder_cache_1 = new CommonDarkListDialog.Builder(SettingActivity.this);
                                    builder_cache_1.addItem(new CommonDarkListDialog.MenuItem(getResources().getString(R.string.a_0173) + getResources().getString(R.string.a_0572),
                                            (view1) -> {
                                                if (confirmMenuDialog != null && confirmMenuDialog.isShowing()) {
                                                    confirmMenuDialog.dismiss();
                                                    confirmMenuDialog = null;
                                                }
                                                // Conversations are cleared from AccountStore and
                                                // then from ConversationStore before the success
                                                // toast.
                                                AccountStore.getInstance().clearConversations(); //清空会话列表
                                                ConversationStore.deleteConversation(null, true);
                                                ToastUtil.show(SettingActivity.this, R.drawable.icon_release_success, getResources().getString(R.string.a_0643));
                                                SensorsDataAutoTrackHelper.trackViewOnClick(view1);
                                            }));

                                    confirmMenuDialog = builder_cache_1.show();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                }));

                builder_cache.addItem(new CommonDarkListDialog.MenuItem(getResources().getString(R.string.a_0573),
                        (view -> {
                            if (cacheMenuDialog != null && cacheMenuDialog.isShowing()) {
                                cacheMenuDialog.dismiss();
                                cacheMenuDialog = null;
                            }
                            if (confirmMenuDialog != null && confirmMenuDialog.isShowing()) {
                                confirmMenuDialog.dismiss();
                                confirmMenuDialog = null;
                            }
                            CommonDarkListDialog.Builder builder_cache_1 = new CommonDarkListDialog.Builder(SettingActivity.this);
                            builder_cache_1.addItem(new CommonDarkListDialog.MenuItem(getResources().getString(R.string.a_0173) + getResources().getString(R.string.a_0573),
                                    (view1) -> {
                                        if (confirmMenuDialog != null && confirmMenuDialog.isShowing()) {
                                            confirmMenuDialog.dismiss();
                                            confirmMenuDialog = null;
                                        }
                                        // Hands the deletions to delAllCacheFile; its own toast
                                        // appears when that task reports back.
                                        delAllCacheFile();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(view1);
                                    }));

                            confirmMenuDialog = builder_cache_1.show();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        })));
                cacheMenuDialog = builder_cache.show();
                break;
            case 2131297370:// 游戏反馈
                Intent intent = new Intent(this, GameFeedBackActivity.class);
                // The extra "feed_from" with value "1" is passed to the feedback screen.
                intent.putExtra("feed_from", "1");
                startActivity(intent);
                break;
            case 2131301583://升级
                // Passes true here, while onCreate makes the same call with false.
                UpdateManager.getInstance().checkUpdate(true);
                break;
            case 2131296304:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case 2131301870://青少年模式

                // Builds a deep link whose result parameter is a JSON object carrying a route name
                // and the stored SP_TEENAGER_STATUS, 0 when unset; with a stored 1 the payload
                // ends in "youthModeStatus":1}}.
                String uri = "laoyuegou://enterRNView?result={\"routeName\":\"SCENE_YOUTH_MODE\",\"json\":{\"youthModeStatus\":" + SPHelper.readInt("SP_TEENAGER_STATUS", 0) + "}}";

                // The second argument is the page title sent with the route.
                ReactRouter.getInstance().open(uri, "青少年模式");

                break;
            case 2131296354:
                startActivity(new Intent(this, AccountSecurityActivity.class));
                break;
            case 2131299743: {// 跳转应用市场
                try {
                    // The market URI is the prefix plus this app's package name; when
                    // Rom.isHonor() is true the appmarket scheme replaces market.
                    String marketPrefix = "market://details?id=";
                    if (Rom.isHonor()) {
                        marketPrefix = "appmarket://details?id=";
                    }
                    if (Build.VERSION.SDK_INT < 17) {
                        Uri marketUri = Uri.parse(marketPrefix + getPackageName());
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(marketIntent);
                    } else {
                        Uri marketUri = Uri.parse(marketPrefix + getPackageName());
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(marketIntent);
                    }
                } catch (Exception e) {
                    // If no activity can take the market intent, startActivity throws; the catch
                    // then tries openHonorMarket when HonorMarket.isAvailable(), and otherwise
                    // shows a toast.
                    if (HonorMarket.isAvailable()) {
                        openHonorMarket();
                    } else {
                        ToastUtil.showToast(this, getResources().getString(R.string.a_0341));
                    }
                }
                break;
            }
            default:
                break;
        }
        // Tracks every click, including ids that fall to the default case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Last fallback for the market row; a failure here is only printed, so the user sees no
     * message.
     */
    public final void openHonorMarket() {
        try {
            Uri uri = Uri.parse("honormarket://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 服务器退出登录
     */
    public final void requestLogout() {
        // Without a network connection the user stays logged in and only a toast is shown.
        if (!DeviceUtils.isNetWorkConnected(AppMaster.getInstance().getAppContext())) {
            ToastUtil.showToast(getResources().getString(R.string.a_0210));
            return;
        }

        showLoadingDialog();

        // Both the success and error callbacks hide the loading dialog and log out locally, so a
        // failed or rejected server call never blocks the local logout.
        RequestManager.getInstance().logout(new ApiRequest<>(null, new HttpCallbacks.ApiSuccessCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                dismissLoadingDialog();
                performLogout();
            }
        }, new HttpCallbacks.ApiErrorCallback() {
            @Override
            public void onError(ApiException apiException) {
                dismissLoadingDialog();
                performLogout();
            }
        }));
    }

    /**
     * Tears down in a fixed order: releases room state, records the logout event, clears the app
     * session with the "user_logout" tag, then opens the login screen.
     */
    public final void performLogout() {
        RoomUtils.release();
        //埋点
        EventTracker.onLogout();
        MyApplication.getInstance().logout(TagUtils.logoutTag("user_logout"));
        startActivity(new Intent(this, RegisterAndLoginActivity.class));
        // Called after startActivity so the login activity is excluded from the finish sweep that
        // closes every other activity in the stack.
        AppManager.getAppManager().finishActivitysExceptAssign(RegisterAndLoginActivity.class);
        // Updates the launcher with 0 only when the session id or token is empty after logout.
        if (StringUtils.isEmpty(UserSession.getUserId()) || StringUtils.isEmpty(UserSession.getToken())) {
            LauncherUtils.update(this, 0);
        }
    }

    @SensorsDataInstrumented
    private void openUserAgreement(View view) {
        // When no navigator is registered the page is not opened, but the click is still tracked.
        ChatRoomNavigator roomNavigator = AppManager2.getInstance().getNavigator();
        if (null != roomNavigator) {
            // The URL is the H5 service address from AppMaster followed by a fixed agreement path.
            roomNavigator.openWebPage(
                    getString(R.string.a_0505),
                    AppMaster.getInstance().getOtherH5ServiceAddr() + "/faraway/dist/appagreement.html#/shared-list?lygdiynav"
            );
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks up every row by id.
        setContentView(R.layout.activity_setting);

        initViews();

        // Starts an update check with false each time the screen is created; update text reaches
        // updateInfoText only through the SETTING_NEW_VERSION broadcast.
        UpdateManager.getInstance().checkUpdate(false);
    }

    /**
     * An inner class, so it can write to updateInfoText; it is registered with BroadcastCenter
     * under one action string.
     */
    public class ShowNewUpdateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            if (intent.getAction().equals("SETTING_NEW_VERSION")) {
                String updateInfo = intent.getStringExtra("UPDATE_INFO");
                // An empty or missing UPDATE_INFO extra shows the a_0506 string instead.
                if (!StringUtils.isEmpty(updateInfo)) {
                    updateInfoText.setText(updateInfo);
                } else {
                    updateInfoText.setText(getString(R.string.a_0506));
                }
            }
        }
    }

    /**
     * 删除所有缓存
     */
    private void delAllCacheFile() {
        // The deletions go into doSth and the toast into onNext, which ignores the value doSth
        // returns.
        RxUtils.io(SettingActivity.this, new RxUtils.RxSimpleTask() {
            @Override
            @NonNull
            public Object doSth(Object... objects) {
                //clear media
                ImageLoader2.clearCache();

                //clear volley
                File volleyFile = new File(SettingActivity.this.getCacheDir(), "volley");
                // The volley folder under the app cache dir is removed only if present, while the
                // video_capture folder under the StoragePaths root is passed to deleteDir without
                // a check.
                if (volleyFile.exists()) {
                    FileUtils.deleteDir(volleyFile.getAbsolutePath());
                }
                String mediaFileDir = StoragePaths.getRootPath() + "video_capture";
                FileUtils.deleteDir(mediaFileDir);
                // CacheCleaner runs last, after the image loader cache and both folders.
                CacheCleaner.clean();

                return "";
            }

            @Override
            public void onNext(Object o) {
                ToastUtil.show(SettingActivity.this, R.drawable.icon_release_success, getResources().getString(R.string.a_0380));
            }
        });
    }


    @Override
    public void onDestroy() {
        // Guards against onDestroy running without initViews having created the receiver.
        if (updateReceiver != null) {
            BroadcastCenter.getInstance().unregisterReceiver(updateReceiver, "SETTING_NEW_VERSION");
        }
        super.onDestroy();
    }

    @SensorsDataInstrumented
    private void onSwitchAccountClick(View v) {
        // Starts the account screen first, then closes the menu.
        startActivity(new Intent(this, AccountManagerActivity.class));
        if (null != accountMenuDialog && accountMenuDialog.isShowing()) {
            accountMenuDialog.dismiss();
            accountMenuDialog = null;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onLogoutClick(View v) {
        // The logout confirm dialog is built before the account menu is closed.
        showLogoutDialog();
        if (null != accountMenuDialog && accountMenuDialog.isShowing()) {
            accountMenuDialog.dismiss();
            accountMenuDialog = null;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void showAccountMenu() {
        if (null != accountMenuDialog && accountMenuDialog.isShowing()) {
            accountMenuDialog.dismiss();
            accountMenuDialog = null;
        }
        CommonDarkListDialog.Builder builder = new CommonDarkListDialog.Builder(this);
        // Both items use hard-coded labels, the same font colour and size 16.
        builder.addItem(new CommonDarkListDialog.MenuItem("切换登录账号", (view) -> onSwitchAccountClick(view),
                ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.lyg_font_color_1), 16));
        builder.addItem(new CommonDarkListDialog.MenuItem("退出登录", (view) -> onLogoutClick(view),
                ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.lyg_font_color_1), 16));
        accountMenuDialog = builder.show();
    }

    public final void showLogoutDialog() {
        // As with the other dialogs, a showing instance is closed and cleared before a new one is
        // built.
        if (null != logoutDialog && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
            logoutDialog = null;
        }

        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setDarkTheme(true);
        builder.setTitle(getResources().getString(R.string.a_0112));
        builder.setContent(getResources().getString(R.string.a_0381));
        // The positive button only closes the dialog; logout is wired to the negative button
        // below.
        builder.setPositiveButton(getResources().getString(R.string.a_0160), new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                logoutDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.a_0173), new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(final View v) {

                logoutDialog.dismiss();

                // Closes the dialog first so it is not left on screen while the loading dialog and
                // logout run.
                requestLogout();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });

        logoutDialog = builder.show();
    }

    @Override
    public void finish() {
        // A dialog still attached when the activity finishes would leak its window, so it is
        // closed here first.
        if (null != logoutDialog && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
            logoutDialog = null;
        }
        super.finish();
    }

}
