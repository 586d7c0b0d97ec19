/*
 * Logs a user in with the LoggedIn helper and drives the account-security screen. The first test
 * sets a password, then changes it by giving the old one, then changes the bound phone using the
 * SMS code read back from the backend's log. The second test checks that the close-account row
 * starts the React Native activity with that scene's route name. lastCode parses the log, so it
 * sees only codes the backend has logged.
 */
package com.evmebex.android.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.evmebex.android.main.activity.AccountSecurityActivity;
import com.evmebex.reactnative.activity.LYGRNActivity;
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
import org.robolectric.annotation.Config;

/** Account and security: setting then changing the password, changing the bound phone by SMS code, the close-account page. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class AccountSecurityTest {

    @After
    public void stop() {
        LoggedIn.stop();
    }

    // Scans every log line and keeps the last match, so a resent code wins. For a phone ending in
    // 6667, the pattern needs an "SMS to" line containing 6667 and captures the digits after the
    // code label. Returns null before any such SMS is logged.
    private static String lastCode(LoggedIn me, String phone) {
        String code = null;
        Pattern p = Pattern.compile("SMS to .*" + phone.substring(phone.length() - 4) + ".*验证码是 (\\d+)");
        for (String line : me.server.log()) {
            Matcher m = p.matcher(line);
            if (m.find()) code = m.group(1);
        }
        return code;
    }

    @Test
    public void setsAndChangesThePasswordAndChangesThePhoneBySmsCode() {
        LoggedIn me = new LoggedIn("13900006666");
        AppDriver app = me.open("evmebex://accountSecurity", AccountSecurityActivity.class);

        // The first time there is no old password, so the form takes only the new one, twice.
        app.tap("row_password").type("cet_new_password", "abc12345").type("cet_new_password_again", "abc12345").tap("tv_next");
        app.waitFor(() -> app.activity() instanceof AccountSecurityActivity, 5_000);
        assertTrue(me.server.accounts().checkPassword(me.user, "abc12345"));
        // Once a password exists, the row's status text becomes the change-password label.
        assertEquals("修改密码", ((TextView) app.find("tv_password_status")).getText().toString());

        // The second time, the form asks for the old password as well.
        app.tap("row_password").type("cet_old_password", "abc12345").type("cet_new_password", "xyz98765")
                .type("cet_new_password_again", "xyz98765").tap("tv_next");
        // Checked on the backend, where the stored password must now be the new one.
        app.waitFor(() -> me.server.accounts().checkPassword(me.user, "xyz98765"), 5_000);
        assertTrue(me.server.accounts().checkPassword(me.user, "xyz98765"));
        app.waitFor(() -> app.activity() instanceof AccountSecurityActivity, 5_000);

        app.tap("row_change_phone").type("mEdtPhone", "13900006667").tap("mTxtSendSms");
        app.waitFor(() -> lastCode(me, "13900006667") != null, 5_000);
        assertNotNull(me.server.log().toString(), lastCode(me, "13900006667"));
        // The code is read from the log again at the moment of typing.
        app.type("mEdtValidCode", lastCode(me, "13900006667")).tap("mTxtBindNext");
        // Confirms the rebinding prompt by its button text.
        LoggedIn.tapText(app, "继续绑定");
        app.waitFor(() -> me.user.phone.endsWith("13900006667"), 5_000);
        // The backend stores the phone with the country prefix.
        assertEquals("+8613900006667", me.user.phone);
        // with the phone changed, the user logs in again with the new one
        app.waitFor(() -> app.texts().contains("139 0000 6667"), 5_000);
        assertTrue(app.describe(), app.texts().contains("139 0000 6667"));
    }

    @Test
    public void theCloseAccountRowOpensTheCloseAccountScene() {
        LoggedIn me = new LoggedIn("13900006668");
        AppDriver app = me.open("evmebex://accountSecurity", AccountSecurityActivity.class);
        app.tap("row_close_account");
        assertTrue(app.describe(), app.activity() instanceof LYGRNActivity);
        // routeName selects the scene inside the React Native activity.
        assertEquals("SCENE_CLOSE_ACCOUNT", app.activity().getIntent().getStringExtra("routeName"));
    }
}
