/*
 * Each test starts the backend and IM servers and the app with a saved login, then disturbs the IM
 * connection and checks the states ImStatus reports. startLoggedIn must run first: it sets the
 * shared app, im and user fields and waits until the app is on MainActivity and logged in on IM.
 * One test has the server report a login elsewhere and follows the app's notice through to the
 * login screen. The other test switches the device network off and on through Robolectric's
 * connectivity shadow and counts IM logins. end() stops both servers and removes the
 * uncaught-exception handler that startLoggedIn installs.
 */
package com.evmebex.android.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.im.IMServer;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.relogins.activity.RegisterAndLoginActivity;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.im.sdk.constant.ConnectionState;
import com.evmebex.privacy.PrivacyDialog;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import core.app.im.status.ImStatus;

import app.core.user.UserSession;

/**
 * The IM login made at the start: it ends when the same account logs in on another device (the app
 * says so, logs out, and its OK goes to the login screen), and when the network goes, to be made
 * again when it comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class ImConnectionTest {
    private AppDriver app;
    private IMServer im;
    private Accounts.User user;

    @After
    public void end() {
        IMServer.stop();
        BackendServer.stop();
        // The printing handler set in startLoggedIn must not outlive this test.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** The program started by a logged-in user, logged in on IM at the start. */
    private void startLoggedIn(String phone) {
        // Uncaught exceptions on any thread are only printed, so a thread that dies during start
        // does not end the run.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.err.println("RN start thread " + t.getName() + ": " + e));
        BackendServer server = BackendServer.start();
        im = IMServer.start();
        user = server.accounts().create(phone);
        // The token is issued by the backend for this user, so the saved login below is one the
        // backend accepts.
        String token = server.accounts().issueToken(user);
        // The login is saved before the app starts, so the app opens already logged in rather than
        // on the login screen.
        MyApplication.getInstance().saveLoginInfo(String.valueOf(user.id), "main", token, token, null, "",
                "", user.phone, user.phone, "", "", 0, "", "", "");
        app = AppDriver.start().waitMillis(500);
        // The privacy dialog may not appear; its OK is tapped only when it does.
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        app.waitFor(() -> app.activity() instanceof MainActivity && IMServer.connectedUser() == user.id, 10_000);
        assertEquals("logged in on IM at the start", user.id, IMServer.connectedUser());
        assertEquals(ConnectionState.Logined, ImStatus.getState());
    }

    @Test
    public void aLoginOnAnotherDeviceEndsThisOne() {
        startLoggedIn("+8613800003111");

        // The server tells the app's IM session that the same account has logged in elsewhere.
        im.loginElsewhere(user.id);
        // The expected notice is read from the app's resources, so the check follows any change to
        // the wording.
        String notice = RuntimeEnvironment.getApplication().getString(com.evmebex.android.R.string.a_00001);
        app.waitFor(() -> app.texts().contains(notice), 5_000);
        assertTrue(app.describe(), app.texts().contains(notice));
        assertFalse("logged out", UserSession.isLogin());
        assertEquals(ConnectionState.Invalid, ImStatus.getState());

        // The OK button is found by its resource text inside the dialog's own view tree.
        View ok = withText(app.dialog().getWindow().getDecorView(),
                RuntimeEnvironment.getApplication().getString(com.evmebex.android.R.string.a_0173));
        assertNotNull(app.describe(), ok);
        ok.performClick();
        app.waitFor(() -> app.activity() instanceof RegisterAndLoginActivity, 5_000);
        assertEquals(app.describe(), RegisterAndLoginActivity.class, app.activity().getClass());
    }

    @Test
    public void losingTheNetworkEndsTheLoginAndItsReturnLogsInAgain() {
        startLoggedIn("+8613800003112");
        // The login count is taken before the network drops, so the return can be shown to cause
        // exactly one new login.
        int logins = IMServer.logins();

        network(false);
        // ConnectionState.Network is the state the app must reach while it has no connection.
        app.waitFor(() -> ImStatus.getState() == ConnectionState.Network, 5_000);
        assertEquals(ConnectionState.Network, ImStatus.getState());

        network(true);
        app.waitFor(() -> ImStatus.getState() == ConnectionState.Logined, 5_000);
        assertEquals(ConnectionState.Logined, ImStatus.getState());
        // logins + 1 means the network's return caused one new login, not several.
        assertEquals("logged in again", logins + 1, IMServer.logins());
        assertEquals(user.id, IMServer.connectedUser());
    }

    /** The device's network goes down or comes back, and Android tells the app. */
    private static void network(boolean connected) {
        // The shadowed ConnectivityManager reports whatever NetworkInfo it is given, here a Wi-Fi
        // network that is either connected or disconnected.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // Setting the network info alone notifies nobody; the CONNECTIVITY_ACTION broadcast is
        // what the app's receivers react to.
        RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

    // A depth-first search from v for the first TextView whose text equals text; it returns null
    // when nothing matches.
    private static View withText(View v, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text matches as
        // well.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
