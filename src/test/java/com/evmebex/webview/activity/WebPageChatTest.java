/*
 * Starts the backend directly, saves a login with a freshly issued token through
 * MyApplication.saveLoginInfo, launches the app and taps the privacy dialog's OK button if it
 * appears. It then opens a web page through UrlRouter.openWeb and feeds an openChat scheme to the
 * web screen's handleUrlScheme, expecting SingleChatActivity with the user id from the link.
 * @After stops the backend and removes the default uncaught-exception handler set at the start of
 * the test.
 */
package com.evmebex.webview.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.im.activity.SingleChatActivity;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.privacy.PrivacyDialog;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.modules.router.UrlRouter;

/** A web page's "open chat" link reaches the private chat through the services the start registers. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class WebPageChatTest {

    @After
    public void stop() {
        BackendServer.stop();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void aWebPagesChatLinkOpensThePrivateChatWithThatUser() throws Exception {
        // Uncaught exceptions on other threads, such as those left by the React Native start, are
        // printed with the thread's name; @After clears the handler again.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.err.println("RN start thread " + t.getName() + ": " + e));
        BackendServer server = BackendServer.start();
        Accounts.User user = server.accounts().create("+8613800003333");
        String token = server.accounts().issueToken(user);
        // The login is saved before AppDriver.start, so the app starts already signed in; the
        // token fills two slots and the phone two more.
        MyApplication.getInstance().saveLoginInfo(String.valueOf(user.id), "web", token, token, null, "", "", user.phone,
                user.phone, "", "", 0, "", "", "");
        AppDriver app = AppDriver.start().waitMillis(500);
        // The privacy dialog is not certain to show, so it is only confirmed when it is the
        // current dialog.
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        app.waitFor(() -> app.activity() instanceof MainActivity, 10_000);

        UrlRouter.openWeb(app.activity(), server.url() + "/h5/event", "event");
        app.waitFor(() -> app.activity() instanceof NoTitleWebViewActivity, 5_000);
        ((NoTitleWebViewActivity) app.activity()).handleUrlScheme("evmebex://openChat?result={\"userId\":\"77\",\"userName\":\"Ann\"}");
        app.waitFor(() -> app.activity() instanceof SingleChatActivity, 5_000);

        assertTrue(app.describe(), app.activity() instanceof SingleChatActivity);
        // The ChatTarget extra must carry the link's userId unchanged.
        assertEquals("77", app.activity().getIntent().getStringExtra("ChatTarget"));
    }
}
