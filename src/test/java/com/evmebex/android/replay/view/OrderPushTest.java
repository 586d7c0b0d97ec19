/*
 * Drives the running app against a local backend to check how an order push sent as an IM command
 * is shown. Setup logs a fresh account in before the app starts and waits for the main screen. The
 * command helper builds a message and hands it to the app's IM helper, as if it came from
 * background delivery. Each test then waits for the taker's text before asserting on the dialog.
 * Setup replaces the default uncaught-exception handler and teardown resets it, so the printing
 * handler does not leak into later tests.
 */
package com.evmebex.android.replay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.main.activity.SettingActivity;
import com.evmebex.android.replay.dialog.OrderRobSuccessfulDialogFragment;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.privacy.PrivacyDialog;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import androidx.fragment.app.FragmentActivity;

import app.modules.router.UrlRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** An order push over IM shown on the screen in front: the order a god took (9093). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class OrderPushTest {
    // Driver for the app started in setup; every test uses it after the main screen is up.
    private AppDriver app;

    @Before
    public void startLoggedIn() {
        // React Native's JS engine can't load on the JVM (see MainScreenTest).
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.err.println("RN start thread " + t.getName() + ": " + e));
        BackendServer server = BackendServer.start();
        Accounts.User me = server.accounts().create("+8613800007801");
        String token = server.accounts().issueToken(me);
        // Stores the account id and the issued token (passed as both token arguments) before the
        // app starts, so the app opens logged in; the remaining arguments are left empty or zero.
        MyApplication.getInstance().saveLoginInfo(String.valueOf(me.id), "me", token, token, null, "", "", me.phone,
                me.phone, "", "", 0, "", "", "");
        // The half-second wait lets the first screen settle; the privacy dialog may or may not
        // appear, so it is dismissed only when it is present.
        app = AppDriver.start().waitMillis(500);
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        app.waitFor(() -> app.activity() instanceof MainActivity, 10_000);
    }

    @After
    public void stop() {
        BackendServer.stop();
        // Reset so the handler set in setup does not outlive this test.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** A command (403) of sonType with its content, as the IM SDK hands it over. */
    private static void command(String sonType, String content) {
        ContentMessage message = new ContentMessage();
        message.setMessageType(MessageType.Command);
        ContentMessage.Payload payload = new ContentMessage.Payload();
        payload.setContentType(403);
        payload.setContentSonType(sonType);
        payload.setContent(content);
        message.setPayload(payload);
        // The message goes through onBackgroundMessageReceived, the same entry point the SDK's
        // background delivery uses, so the app's own handling decides which screen shows the
        // dialog.
        MyApplication.getInstance().getImSdkHelper().onBackgroundMessageReceived(Collections.singletonList(message));
    }

    @Test
    public void anOrderAGodTookShowsOnceWithTwoScreensOpen() {
        // Opening settings on top of the main screen leaves two activities alive when the push
        // arrives.
        UrlRouter.getInstance().route("evmebex://setting");
        app.waitFor(() -> app.activity() instanceof SettingActivity, 5_000);
        assertTrue(app.describe(), app.activity() instanceof SettingActivity);

        command("9093", "{\"order_id\":\"A9\",\"desc\":\"王者荣耀 上分\",\"user\":{\"userId\":\"77\",\"userName\":\"Bo\"}}");
        app.waitFor(() -> app.texts().contains("Bo 已接单"), 10_000);
        // The extra wait gives a second dialog time to be added if more than one screen reacted.
        app.waitMillis(500);
        // Counts the dialog fragments of that type in the front activity's fragment manager;
        // exactly one must be present.
        long shown = ((FragmentActivity) app.activity()).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OrderRobSuccessfulDialogFragment).count();
        assertEquals(1, shown);
    }

    @Test
    public void anOrderAGodTookShowsWhoTookIt() {
        command("9093", "{\"order_id\":\"A9\",\"desc\":\"王者荣耀 上分\",\"user\":{\"userId\":\"77\",\"userName\":\"Bo\"}}");
        app.waitFor(() -> app.texts().contains("Bo 已接单"), 10_000);
        // With only the main screen open, the push must still show a dialog that carries the
        // taker's name.
        assertNotNull(app.dialog());
        assertTrue(app.texts().toString(), app.texts().contains("Bo 已接单"));
    }
}
