/*
 * start() creates and logs in a user, starts the app and builds a ReactApplicationContext over the
 * current activity, storing server, app and page for the test body. Each test then calls one
 * LYGRNCallNativeImp method on that context and waits for the screen, dialog, window state, IM
 * connection or promise it should change. Calls that act on the screen in front are preceded by
 * page.onHostResume. tearDown stops the IM server after every test, including tests that never
 * started it.
 */
package com.evmebex.reactnative.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.AppMainEndpoints;
import com.beldazo.backend.modules.NobilityEndpoints;
import com.beldazo.im.IMServer;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.main.activity.SettingActivity;
import com.evmebex.android.update.UpdateVersionDialog;
import com.evmebex.im.sdk.core.manager.IMControlManager;
import com.evmebex.pay.activity.NewPayActivity;
import com.evmebex.reactnative.TestPromise;
import com.evmebex.reactnative.activity.LYGRNActivity;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import core.shared.im.connection.IMConnectionManager;

/**
 * What a React Native page asks of the app through LYRNOpenNativeModule: open a link's screen and close it, check
 * for an update, change an order, log in to IM again, open the notification settings, hide the main screen's bottom
 * bar, colour its own screen's status bar and darken its icons, read the user's Wi-Fi autoplay setting and a
 * material resource.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RnPageCallsTest {
    private BackendServer server;
    private AppDriver app;
    private ReactApplicationContext page;

    private Accounts.User start(String phone) {
        server = LoggedInStart.server();
        Accounts.User me = server.accounts().create(phone);
        LoggedInStart.saveLogin(me);
        app = LoggedInStart.start().waitMillis(1000);
        page = new ReactApplicationContext(app.activity());
        return me;
    }

    @After
    public void tearDown() {
        IMServer.stop();
        LoggedInStart.end();
    }

    @Test
    public void aLinkThePageOpensShowsItsScreenWhichThePageCloses() {
        start("+8613800019101");
        // A scheme link with host "setting" is expected to lead to SettingActivity.
        new LYGRNCallNativeImp(page).openSchemeVCWithURLScheme("evmebex://setting?result={}");
        app.waitFor(() -> app.activity() instanceof SettingActivity, 5_000);
        assertTrue(app.describe(), app.activity() instanceof SettingActivity);

        // the page shown over that screen closes it (React Native's host tells the page its activity)
        page.onHostResume(app.activity());
        new LYGRNCallNativeImp(page).finishCurrentActivity(0);
        app.waitFor(() -> app.activity() instanceof MainActivity, 5_000);
        assertTrue(app.describe(), app.activity() instanceof MainActivity);
    }

    @Test
    public void aNewerVersionIsOfferedWhenThePageChecksForUpdates() {
        start("+8613800019102");
        // No update dialog is up before a version is published, so the dialog seen later comes
        // from checkUpdate.
        assertTrue(app.describe(), !(app.dialog() instanceof UpdateVersionDialog));
        // The installed code plus one (120 becomes 121, say), so the server's latest version is
        // always newer than the app's.
        int newer = (int) AppMaster.getInstance().getVersionCode() + 1;
        server.module(AppMainEndpoints.class).setLatestVersion(newer, "9.9.8", server.url() + "static/app.apk", false, "新功能");
        new LYGRNCallNativeImp(page).checkUpdate();
        app.waitFor(() -> app.dialog() instanceof UpdateVersionDialog, 5_000);
        // The dialog's text carries the version name "9.9.8" set on the server above.
        assertTrue(app.describe(), app.texts().contains("发现新版本 9.9.8"));
    }

    @Test
    public void anOrderThePageChangesOpensTheOrderScreenForItsGodAndGame() {
        start("+8613800019103");
        Accounts.User god = server.accounts().create("+8613800019104");
        // start_time is an hour ahead in epoch seconds (millis / 1000 + 3600), and god_id is the
        // second user's id.
        new LYGRNCallNativeImp(page).modifyOrder("{\"order_id\":\"M19\",\"start_time\":"
                + (System.currentTimeMillis() / 1000 + 3600) + ",\"game_id\":1,\"num\":2,\"god_id\":" + god.id + "}");
        app.waitFor(() -> app.activity() instanceof NewPayActivity, 5_000);
        assertTrue(app.describe(), app.activity() instanceof NewPayActivity);
        NewPayActivity order = (NewPayActivity) app.activity();
        assertTrue(order.getIntent().getBooleanExtra("modify", false));
        // The order screen's master info holds the god's id as a string, so the number is compared
        // through String.valueOf.
        assertEquals(String.valueOf(god.id), order.getMasterInfo().getUser_id());
        assertEquals(1, order.getIntent().getIntExtra("game_id", 0));
    }

    @Test
    public void aDroppedImConnectionIsMadeAgainWhenThePageAsks() {
        IMServer.start();
        Accounts.User me = start("+8613800019105");
        app.waitFor(() -> IMServer.connectedUser() == me.id, 10_000);
        // Stopping the client's IM control drops the connection, and this is checked before the
        // page asks for a reconnect.
        IMControlManager.getInstance().stop();
        assertFalse(IMConnectionManager.isConnected());
        new LYGRNCallNativeImp(page).imReconnectIfNeed();
        app.waitFor(IMConnectionManager::isConnected, 5_000);
        assertTrue(IMConnectionManager.isConnected());
        // The server sees the same user connected again, not only some connection.
        assertEquals(me.id, IMServer.connectedUser());
    }

    @Test
    public void thePageLeadsToTheSystemsNotificationSettingsOfTheApp() {
        start("+8613800019106");
        new LYGRNCallNativeImp(page).jumpOpenPushNotify("{}");
        app.follow();
        // The settings screen is outside the app, so the test looks for the
        // app-notification-settings action among app.outside entries.
        assertTrue(app.outside.toString(), app.outside.stream().anyMatch(i -> i.contains("APP_NOTIFICATION_SETTINGS")));
    }

    @Test
    public void thePageHidesAndShowsTheMainScreensBottomBar() {
        start("+8613800019111");
        new LYGRNCallNativeImp(page).mainBottomNavigationShow(false);
        // v_nav_bar is the main screen's bottom bar; hiding it is waited for, because it may not
        // happen during the call.
        app.waitFor(() -> !app.find("v_nav_bar").isShown(), 3_000);
        assertFalse(app.find("v_nav_bar").isShown());
        new LYGRNCallNativeImp(page).mainBottomNavigationShow(true);
        app.waitFor(() -> app.find("v_nav_bar").isShown(), 3_000);
        assertTrue(app.find("v_nav_bar").isShown());
    }

    @Test
    public void thePagesScreenTakesTheStatusBarItAsksFor() {
        start("+8613800019112");
        // roomSetUp is used only to bring a LYGRNActivity to the front, whose window the status
        // bar calls then change.
        new LYGRNCallNativeImp(page).roomSetUp("{\"roomId\":\"10001\"}");
        app.waitFor(() -> app.activity() instanceof LYGRNActivity, 5_000);
        Activity screen = app.activity();
        new LYGRNCallNativeImp(page).setAndroidStatusBar("{\"statusBarColor\":\"#FF3366\",\"isDark\":true}");
        // The six-digit colour is taken as opaque, so "#FF3366" becomes 0xFFFF3366 with full
        // alpha.
        app.waitFor(() -> screen.getWindow().getStatusBarColor() == 0xFFFF3366, 3_000);
        assertEquals(0xFFFF3366, screen.getWindow().getStatusBarColor());
        new LYGRNCallNativeImp(page).setStatusBar("#336699", false);
        app.waitFor(() -> screen.getWindow().getStatusBarColor() == 0xFF336699, 3_000);
        assertEquals(0xFF336699, screen.getWindow().getStatusBarColor());
        // The context is resumed on this screen before setDarkStatusBar, and the check below reads
        // that screen's decor view.
        page.onHostResume(screen);
        new LYGRNCallNativeImp(page).setDarkStatusBar(true);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR set on the decor view is how Android draws dark status
        // bar icons.
        app.waitFor(() -> (screen.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0, 3_000);
        assertTrue((screen.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }

    @Test
    public void thePageReadsTheWifiAutoplaySettingTheUserTurnedOn() {
        start("+8613800019114");
        new LYGRNCallNativeImp(page).openSchemeVCWithURLScheme("evmebex://setting?result={}");
        app.waitFor(() -> app.activity() instanceof SettingActivity, 5_000);
        // Tapping the row turns Wi-Fi autoplay on for this new user.
        app.tap("rl_wifi_autoplay");
        TestPromise answer = new TestPromise();
        new LYGRNCallNativeImp(page).getUserSettingInfo(answer);
        // The value is read right after the call with no wait, so this passes only if
        // getUserSettingInfo resolves before it returns.
        assertTrue(((ReadableMap) answer.value).getBoolean("isWifiAutoPlay"));
    }

    @Test
    public void thePageReadsAMaterialResourceFromTheServer() {
        start("+8613800019115");
        // Sixteen zero bytes are enough, because only the published URL is checked.
        String mp4 = server.publish("/static/noble/open-7102.mp4", new byte[16], "video/mp4");
        server.module(NobilityEndpoints.class).setVipResource(7102, "国王开通", "{\"mp4\":\"" + mp4 + "\"}", "");
        TestPromise answer = new TestPromise();
        new LYGRNCallNativeImp(page).getMaterialResourceWithID(7102, answer);
        app.waitFor(() -> answer.resolved, 5_000);
        // The resolved value, taken as text, must contain the MP4 URL from the resource's config.
        assertTrue(String.valueOf(answer.value), String.valueOf(answer.value).contains(mp4));
    }
}
