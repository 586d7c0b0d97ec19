/*
 * Logs a first user in and creates a second account on the backend with a finished profile. It
 * adds that account from the account manager by SMS code, then switches back through the manager.
 * The current account is read from UserSession, and the stored accounts from AccountStore, which
 * must hold two after the add and again after the switch. openManager goes from the settings
 * screen through the account menu to the manager, and lastCode reads codes from the backend log.
 */
package com.evmebex.android.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.evmebex.android.main.account.AccountBindActivity;
import com.evmebex.android.main.account.AccountManagerActivity;
import com.evmebex.android.main.activity.SettingActivity;
import com.evmebex.android.relogins.entity.ValidatePasswordResultEntity;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.user.UserSession;
import core.app.store.AccountStore;

/** Settings' "switch account": a second account added by SMS code on the bind screen, then a switch back to the first. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class AccountSwitchTest {

    @After
    public void stop() {
        LoggedIn.stop();
    }

    // Keeps the last log line that matches the phone's last four digits and captures its code;
    // returns null before any such SMS.
    private static String lastCode(LoggedIn me, String phone) {
        String code = null;
        Pattern p = Pattern.compile("SMS to .*" + phone.substring(phone.length() - 4) + ".*验证码是 (\\d+)");
        for (String line : me.server.log()) {
            Matcher m = p.matcher(line);
            if (m.find()) code = m.group(1);
        }
        return code;
    }

    private static AppDriver openManager(LoggedIn me, AppDriver app) {
        app.swipe("up").tap("rl_account_menu"); // the row lies below the screen's fold
        // The menu entry is found by its visible text.
        LoggedIn.tapText(app, "切换登录账号");
        app.waitFor(() -> app.activity() instanceof AccountManagerActivity, 5_000);
        assertTrue(app.describe(), app.activity() instanceof AccountManagerActivity);
        return app;
    }

    @Test
    public void addsASecondAccountAndSwitchesBack() {
        LoggedIn me = new LoggedIn("13900007771");
        Accounts.User other = me.server.accounts().create("+8613900007772");
        // These fields are set on the backend record before the app adds the account.
        other.nickname = "小李7772";
        other.sex = 2;
        other.profileDone = true;
        // The first account's id as a string, compared with UserSession and with the listed
        // entries.
        String first = String.valueOf(me.user.id);
        Context context = RuntimeEnvironment.getApplication();

        AppDriver app = me.open("evmebex://setting", SettingActivity.class);
        openManager(me, app);
        app.tap("add_account_button");
        app.waitFor(() -> app.activity() instanceof AccountBindActivity && app.find("input_number") != null, 5_000);
        assertTrue(app.describe(), app.activity() instanceof AccountBindActivity);

        // The bind screen must show the code input at once: set VISIBLE and also actually shown.
        assertEquals("the code form shows first", View.VISIBLE, app.find("input_code").getVisibility());
        assertTrue(app.find("input_code").isShown());
        app.type("input_number", "13900007772").tap("txt_send_code");
        app.waitFor(() -> lastCode(me, "13900007772") != null, 10_000);
        assertNotNull("no SMS code sent; " + app.describe(), lastCode(me, "13900007772"));
        app.type("input_code", lastCode(me, "13900007772")).tap("id_txt_next");
        // Adding the account switches the session to it.
        app.waitFor(() -> String.valueOf(other.id).equals(UserSession.getUserId()), 10_000);
        assertEquals("the added account is the current one", String.valueOf(other.id), UserSession.getUserId());
        // Both accounts are kept after the add.
        assertEquals(2, AccountStore.getInstance().getAccounts().size());

        // Settings is opened again for the now-current session before the manager is reopened.
        me.openMore(app, "evmebex://setting", SettingActivity.class);
        openManager(me, app);
        AccountManagerActivity manager = (AccountManagerActivity) app.activity();
        // The manager's list may fill after the screen opens, hence the wait.
        app.waitFor(() -> manager.accountList.size() == 2, 5_000);
        assertEquals(2, manager.accountList.size());
        // Index of the first account in the list, or -1 if it is absent; if the added account were
        // listed first, it would end as 1.
        int position = -1;
        for (int i = 0; i < manager.accountList.size(); i++) {
            ValidatePasswordResultEntity e = manager.accountList.get(i);
            if (first.equals(e.getUserinfo().getUser_id())) position = i;
        }
        assertTrue("the first account is listed", position >= 0);
        app.waitFor(() -> app.findText(me.user.nickname) != null, 5_000);
        assertNotNull(app.describe(), app.findText(me.user.nickname));
        // Tapping the first account's nickname asks for confirmation, which is given with the
        // common confirm string.
        app.tap(me.user.nickname);
        LoggedIn.tapText(app, context.getString(com.evmebex.oss.R.string.common_confirm));
        app.waitFor(() -> first.equals(UserSession.getUserId()), 10_000);

        assertEquals("switched back to the first account", first, UserSession.getUserId());
        // The session holds the first account's original token again.
        assertEquals(me.token, UserSession.getToken());
        assertEquals(2, AccountStore.getInstance().getAccounts().size());
    }
}
