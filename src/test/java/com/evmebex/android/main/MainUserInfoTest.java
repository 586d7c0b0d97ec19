/*
 * Tests of how the main screen reacts to the account's state after login, each starting through
 * LoggedInStart with a fresh server account and running LoggedInStart.end afterwards. One clears
 * the account's phone after the login is saved, so the user fetch answers without it; one reports
 * a login conflict through the app's IM helper and clicks the notice's positive button; one
 * broadcasts the account removal and then recreates MainActivity. The find helper searches a view
 * tree by tag to reach the dialog's button.
 */
package com.evmebex.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.me.activity.ReBindPhoneActivity;
import com.evmebex.android.relogins.activity.RegisterAndLoginActivity;
import com.evmebex.im.sdk.constant.ErrorCode;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * After login the main screen fetches the user (MainDataManager.requestUserInfo): a user without a bound
 * phone is sent to bind one; a login elsewhere, reported by the IM connection, ends the session and returns
 * to login, and so does a main screen recreated after the account was removed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class MainUserInfoTest {

    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void aUserWithoutABoundPhoneIsSentToBindOne() {
        BackendServer server = LoggedInStart.server();
        Accounts.User user = server.accounts().create("+8613800002311");
        LoggedInStart.saveLogin(user);
        // Cleared only after saveLogin, so the saved login is unaffected and only the server's
        // answer lacks the phone.
        user.phone = ""; // signed up through a third-party login, no phone bound
        AppDriver app = LoggedInStart.start();

        app.waitFor(() -> app.activity() instanceof ReBindPhoneActivity, 10_000);
        assertTrue(app.describe(), app.activity() instanceof ReBindPhoneActivity);
        // The bind screen is opened with "form" 3; getIntExtra gives 0 if the extra is missing,
        // which fails the test.
        assertEquals(3, app.activity().getIntent().getIntExtra("form", 0));
    }

    @Test
    public void aLoginElsewhereReportedByTheImShowsTheNoticeAndReturnsToLogin() {
        BackendServer server = LoggedInStart.server();
        Accounts.User user = server.accounts().create("+8613800002312");
        LoggedInStart.saveLogin(user);
        AppDriver app = LoggedInStart.start();
        assertTrue(app.describe(), app.activity() instanceof MainActivity);

        // ErrorCode.Conflict goes straight into the helper as the IM connection would report it,
        // with an empty message.
        MyApplication.getInstance().getImSdkHelper().onErrorMessage(ErrorCode.Conflict, "");
        app.follow();
        Dialog notice = app.dialog();
        assertNotNull(app.describe(), notice);
        assertTrue(app.texts().toString(), app.texts().contains("你的账号已在其他设备登录"));
        // The session is already ended while the notice still shows, before its button is pressed.
        assertFalse(MyApplication.getInstance().isLoggedIn());

        // The dialog's buttons carry their DialogAction as tag, so the decor view is searched for
        // POSITIVE; a missing button gives null and the click throws.
        find(notice.getWindow().getDecorView(), DialogAction.POSITIVE).performClick();
        app.follow();
        assertTrue(app.describe(), app.activity() instanceof RegisterAndLoginActivity);
    }

    @Test
    public void aMainScreenRecreatedAfterTheAccountWasRemovedGoesToLogin() {
        BackendServer server = LoggedInStart.server();
        Accounts.User user = server.accounts().create("+8613800002313");
        LoggedInStart.saveLogin(user);
        AppDriver app = LoggedInStart.start();
        MainActivity main = (MainActivity) app.activity();

        BroadcastCenter.getInstance().action("ACTION_ACCOUNT_REMOVED").broadcast();
        app.follow();
        // The removal notice shows right after the broadcast, before any recreate.
        assertTrue(app.texts().toString(), app.texts().contains("你的账号已被移除"));

        // the system recreates the screen (e.g. after a configuration change); Robolectric's recreate wants the new
        // screen's window drawn at once, so its frames come at once meanwhile
        ShadowChoreographer.setPaused(false);
        // Recreating with the account gone must land on login, not a new MainActivity.
        main.recreate();
        app.follow();
        // Frames are paused again so later steps and tests run with the paused frames they expect.
        ShadowChoreographer.setPaused(true);
        assertTrue(app.describe(), app.activity() instanceof RegisterAndLoginActivity);
        assertFalse(MyApplication.getInstance().isLoggedIn());
    }

    // Depth-first search that returns the first view, parent before children, whose tag equals the
    // given one; views with no tag never match because tag.equals(null) is false.
    private static View find(View v, Object tag) {
        if (tag.equals(v.getTag())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), tag);
                if (f != null) return f;
            }
        }
        return null;
    }
}
