package com.evmebex.android.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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

import app.core.user.UserSession;

/**
 * The IM login made at the start ends when the same account logs in on another device: the app
 * says so, logs out, and its OK goes to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class ImConflictTest {

    @After
    public void end() {
        IMServer.stop();
        BackendServer.stop();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void aLoginOnAnotherDeviceEndsThisOne() {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.err.println("RN start thread " + t.getName() + ": " + e));
        BackendServer server = BackendServer.start();
        IMServer im = IMServer.start();
        Accounts.User user = server.accounts().create("+8613800003111");
        String token = server.accounts().issueToken(user);
        MyApplication.getInstance().saveLoginInfo(String.valueOf(user.id), "main", token, token, null, "",
                "", user.phone, user.phone, "", "", 0, "", "", "");
        AppDriver app = AppDriver.start().waitMillis(500);
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        app.waitFor(() -> app.activity() instanceof MainActivity && IMServer.connectedUser() == user.id, 10_000);
        assertEquals("logged in on IM at the start", user.id, IMServer.connectedUser());
        assertEquals(ConnectionState.Logined, core.app.im.status.ImStatus.getState());

        im.loginElsewhere(user.id);
        String notice = RuntimeEnvironment.getApplication().getString(com.evmebex.android.R.string.a_00001);
        app.waitFor(() -> app.texts().contains(notice), 5_000);
        assertTrue(app.describe(), app.texts().contains(notice));
        assertFalse("logged out", UserSession.isLogin());
        assertEquals(ConnectionState.Invalid, core.app.im.status.ImStatus.getState());

        View ok = withText(app.dialog().getWindow().getDecorView(),
                RuntimeEnvironment.getApplication().getString(com.evmebex.android.R.string.a_0173));
        assertNotNull(app.describe(), ok);
        ok.performClick();
        app.waitFor(() -> app.activity() instanceof RegisterAndLoginActivity, 5_000);
        assertEquals(app.describe(), RegisterAndLoginActivity.class, app.activity().getClass());
    }

    private static View withText(View v, String text) {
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
