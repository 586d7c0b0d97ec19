/*
 * Drives the app under Robolectric as a user would, against a backend started before each test:
 * refusing the privacy dialog, asking for and entering an SMS code, and typing a phone number into
 * the login field. Each test starts the app through AppDriver. toLoginScreen accepts the privacy
 * dialog and waits for the login screen, and requestCode asks for a code. The backend's log ties
 * the steps together: smsCode pulls the last code out of it and loggedIn looks for a login entry
 * there, so both need the server running.
 */
package com.evmebex.android.relogins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.relogins.activity.RegisterAndLoginActivity;
import com.evmebex.privacy.PrivacyDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Logging in as a user does it: the privacy notice, then phone + SMS code on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    /**
     * Eleven digits; the last test expects them shown in 3-4-4 groups, as "138 0013 8000".
     */
    private static final String PHONE = "13800138000";

    @Before
    public void startServer() throws Exception {
        // Started anew before every test and paired with stop in the @After method, so smsCode and
        // loggedIn read the log of this test's server.
        BackendServer.start();
    }

    @After
    public void stopServer() {
        BackendServer.stop();
    }

    @Test
    public void refusingThePrivacyNoticeKeepsTheUserOut() {
        AppDriver app = AppDriver.start().waitMillis(300);
        assertTrue(app.dialog() instanceof PrivacyDialog);
        // Leaving must keep consent unrecorded and close every screen; when it fails, the
        // assertion message describes what is still open.
        app.tap("protol_leave").waitMillis(500);
        assertFalse(PrivacyDialog.isAgreed());
        assertNull("every screen closes; " + (app.activity() == null ? "" : app.describe()), app.activity());
    }

    @Test
    public void phoneAndSmsCodeLogInAndAWrongCodeIsRefused() {
        AppDriver app = toLoginScreen();
        requestCode(app);
        // The wait ends when the wrong-code toast is the latest one, or after 10 s; no login entry
        // may reach the log.
        app.type("code_edit_text", "000000").tap("next2_button")
                .waitFor(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(loggedIn());

        String code = smsCode();
        app.type("code_edit_text", code).tap("next2_button")
                .waitFor(() -> app.find("ce_sign_in_nickname") != null, 10_000);
        assertTrue(loggedIn());
        assertNotNull("a new account goes on to its profile; " + app.describe(), app.find("ce_sign_in_nickname"));
    }

    @Test
    public void aMainlandNumberTypedKeyByKeyFitsTheField() {
        AppDriver app = toLoginScreen();
        EditText field = (EditText) app.find("login_phone_edit");
        for (char key : PHONE.toCharArray()) {
            // Appending one character at a time puts each key through the field's formatting,
            // rather than setting the whole text at once.
            field.getText().append(String.valueOf(key)); // as the keyboard commits each key at the end
        }
        assertEquals("138 0013 8000", field.getText().toString());
    }

    private static AppDriver toLoginScreen() {
        AppDriver app = AppDriver.start().waitMillis(300);
        app.tap("protol_ok").waitFor(() -> app.activity() instanceof RegisterAndLoginActivity, 10_000);
        app.waitFor(() -> app.find("login_phone_edit") != null, 5_000);
        return app;
    }

    private static void requestCode(AppDriver app) {
        // The agreement row is tapped before the code button, and the wait needs both a code in
        // the log and the success toast.
        app.type("login_phone_edit", PHONE).tap("login_agreement_layout").tap("code_button")
                .waitFor(() -> smsCode() != null && "验证码已发送成功！".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        assertNotNull("no SMS code sent; on screen: " + app.texts(), smsCode());
    }

    /** The last code the backend "sent" by SMS (it goes to the server's log). */
    private static String smsCode() {
        String code = null;
        Pattern p = Pattern.compile("SMS to .*验证码是 (\\d+)");
        for (String line : BackendServer.get().log()) {
            Matcher m = p.matcher(line);
            // Every matching line overwrites code, so the last code sent wins; with no SMS yet,
            // null is returned.
            if (m.find()) code = m.group(1);
        }
        return code;
    }

    private static boolean loggedIn() {
        // Any log line starting with "login user" counts, wherever it sits in this server's log.
        for (String line : BackendServer.get().log()) if (line.startsWith("login user")) return true;
        return false;
    }
}
