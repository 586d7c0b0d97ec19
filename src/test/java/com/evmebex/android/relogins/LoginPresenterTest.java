/*
 * Calls the login presenter directly, with View recording its callbacks, against a backend started
 * per test. Results arrive asynchronously: waitFor pumps the main looper until a field of View is
 * set, and smsCode reads the sent code from the server's log. setUp logs out and attaches a new
 * presenter to the view, so no test inherits a session. Assertions then check the view's result
 * together with the stored session, through UserSession and the server's accounts.
 */
package com.evmebex.android.relogins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.relogins.entity.ValidatePasswordResultEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.common.login.contract.LoginView;
import app.core.common.login.presenter.LoginPresenterImpl;
import app.core.user.UserSession;

/**
 * Logging in through the login screen's presenter against the backend stand-in: SMS code, password,
 * the carrier's token; a wrong code or password is refused with the server's message; a login is
 * stored as the session (it survives the store being reopened, as after a restart).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {
    /**
     * Full number with the +86 prefix; the password test also passes it split into +86 and the
     * local part.
     */
    private static final String PHONE = "+8613800001111";
    private BackendServer server;
    private LoginPresenterImpl presenter;
    /**
     * JUnit makes a new test instance for each test, so this View's fields start empty every time.
     */
    private final View view = new View();

    /** The login screen's part the presenter talks to. */
    static class View implements LoginView {
        boolean codeSent;
        String error;
        ValidatePasswordResultEntity loggedIn;
        ValidatePasswordResultEntity checked;

        @Override public void onSendCodeSuccess() { codeSent = true; }
        /**
         * Callbacks that no test checks are left empty.
         */
        @Override public void onValidateResult(ValidatePasswordResultEntity entity) { }
        /**
         * Both showAccountDialog and showError fill error, so a test sees the server's message
         * whichever of the two the presenter uses.
         */
        @Override public void showAccountDialog(String msg) { error = msg; }
        @Override public void onCheckPhoneResult(ValidatePasswordResultEntity entity) { checked = entity; }
        @Override public void onLoginSuccess(ValidatePasswordResultEntity entity) { loggedIn = entity; }
        @Override public void onNeedVerify(int type) { }
        @Override public void showLoading() { }
        @Override public void dismissLoading() { }
        @Override public void showError(String msg) { error = msg; }
        /**
         * Answers true on every call, so the presenter always finds its screen open.
         */
        @Override public boolean isAlived() { return true; }
    }

    @Before
    public void setUp() {
        server = BackendServer.start();
        // Clears any session a previous test stored before the presenter is made.
        UserSession.logout();
        presenter = new LoginPresenterImpl();
        presenter.attachView(view);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of idling the main looper and sleeping 10 ms, about 3 s, so callbacks
        // posted to the main thread run; the assertion fails the test if the condition never held.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    /** The code of the last SMS the server sent to phone (its log, as the phone would show it). */
    private String smsCode(String phone) {
        List<String> log = server.log();
        // Pattern.quote keeps the + of the number literal, and the lazy .*? takes the first
        // six-digit run after the colon.
        Pattern p = Pattern.compile("SMS to " + Pattern.quote(phone) + ": .*?(\\d{6})");
        // Scanning from the end returns the newest code; null if nothing was sent to this number.
        for (int i = log.size() - 1; i >= 0; i--) {
            Matcher m = p.matcher(log.get(i));
            if (m.find()) return m.group(1);
        }
        return null;
    }

    @Test
    public void smsCodeLoginMakesANewAccountAndStoresTheSession() throws Exception {
        presenter.sendVerifyCode(PHONE, 0, "");
        waitFor(() -> view.codeSent);
        String code = smsCode(PHONE);
        assertNotNull(code);

        presenter.loginByCode(code, PHONE);
        waitFor(() -> view.loggedIn != null);
        // getFirst gives "1" for the account this code login created, and "0" for the existing
        // account in the password test.
        assertEquals("1", view.loggedIn.getFirst());
        assertTrue(MyApplication.get().isLoggedIn());
        Accounts.User user = server.accounts().byToken(UserSession.getToken());
        assertNotNull("the stored token is the server's", user);
        assertEquals(String.valueOf(user.id), UserSession.getUserId());
        assertNotNull("kept as an account of the device", core.app.common.account.LoginEntityStore.getUserInfo(UserSession.getUserId()));

        // Closing the MMKV store and then reading the user id again checks that it was written to
        // storage, not only held in memory.
        com.tencent.mmkv.MMKV.onExit();
        assertEquals(String.valueOf(user.id), UserSession.getUserId());
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessage() throws Exception {
        presenter.sendVerifyCode(PHONE, 0, "");
        waitFor(() -> view.codeSent);
        // Picks whichever of the two codes differs from the real one, so this attempt is always
        // wrong.
        String wrong = smsCode(PHONE).equals("000000") ? "111111" : "000000";

        presenter.loginByCode(wrong, PHONE);
        waitFor(() -> view.error != null);
        assertEquals("验证码错误，请重新输入", view.error);
        assertNull(view.loggedIn);
        assertFalse(MyApplication.get().isLoggedIn());
    }

    @Test
    public void passwordLoginChecksThePhoneThenThePassword() throws Exception {
        Accounts.User user = server.accounts().create(PHONE);
        server.accounts().setPassword(user, "secret123");
        // Set on the server's record so the account counts as having a complete profile.
        user.profileDone = true;

        presenter.checkPhone(PHONE, "1");
        waitFor(() -> view.checked != null);
        // checkPhone's answer for this account, which has a password, carries use type "1".
        assertEquals("1", view.checked.getUse_type());

        // The number is passed as +86 plus the local part, which together give PHONE.
        presenter.loginByPassword("+86", "13800001111", "wrong-one");
        waitFor(() -> view.error != null);
        assertEquals("密码错误，请重新输入", view.error);
        assertFalse(MyApplication.get().isLoggedIn());

        presenter.loginByPassword("+86", "13800001111", "secret123");
        waitFor(() -> view.loggedIn != null);
        assertEquals("0", view.loggedIn.getFirst());
        assertEquals(String.valueOf(user.id), UserSession.getUserId());
    }

    @Test
    public void theCarriersTokenLogsInTheSimsNumber() throws Exception {
        // A token made for PHONE logs in that number's account.
        presenter.oneKeyLogin(com.beldazo.carrier.CarrierAuth.tokenFor(PHONE));
        waitFor(() -> view.loggedIn != null);
        assertEquals(PHONE, server.accounts().byToken(UserSession.getToken()).phone);

        // A string not made by tokenFor is refused with the server's one-key failure message.
        presenter.oneKeyLogin("not-a-carrier-token");
        waitFor(() -> view.error != null);
        assertEquals("一键登录失败，请使用其他方式登录", view.error);
    }
}
