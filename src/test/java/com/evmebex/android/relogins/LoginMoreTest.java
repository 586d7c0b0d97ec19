/*
 * Drives the app end to end under Robolectric against a backend started per test, covering what
 * happens around and after login: completing a new profile with a gallery picture, password login
 * and reset, the carrier's one-key page, picking a calling code, the agreement page, the session
 * kept across a restart, recorded consent with a link passed on, a mismatched build environment
 * and the splash ad. Setup resets static login state so each test starts like a new process, and
 * teardown clears the SIM property and the carrier page. Helpers below the tests act as the user,
 * smsCode reads codes from the server log, and Gallery serves one picture to the picker.
 */
package com.evmebex.android.relogins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.LoginEndpoints;
import com.beldazo.carrier.CarrierAuth;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.relogins.activity.LoginProtolActivity;
import com.evmebex.android.relogins.activity.RegisterAndLoginActivity;
import com.evmebex.android.relogins.activity.SelectCountryActivity;
import com.evmebex.android.relogins.activity.UpdataPassWordActivity;
import com.evmebex.privacy.PrivacyDialog;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.luck.picture.lib.PictureSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.core.common.login.helper.OneKeyManager;
import app.core.privacy.FeatureSwitch;
import app.core.user.UserSession;
import app.modules.common.init.AppInitializer;
import app.modules.common.util.SplashConfigCache;
import app.modules.common.util.SplashImageCache;
import app.modules.privacy.PrivacyState;
import core.app.common.account.LoginEntityStore;

/**
 * Login's other ways and what follows it, from the program's start as a user goes: a new account's
 * profile, password and carrier login, the country code and the agreement page, the stored session,
 * the consent and the splash ad. MainActivity hosts React Native tabs: as in MainScreenTest, React
 * Native's start thread (native code the JVM can't load) fails into a logging handler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class LoginMoreTest {
    // A mainland number; the tests that create its account prefix it with +86, and the masked form
    // keeps the first three and last four digits: 138****9000.
    private static final String PHONE = "13800139000";
    // Set in startServer; completeAccount and smsCode are instance methods because they read
    // accounts and the log through it.
    private BackendServer server;

    @Before
    public void startServer() {
        // a new process: nothing of the login screens' in-memory state is left over
        FeatureSwitch.setEnabled(false);
        // Static state outlives a test in the same JVM, so the one-key manager and the double-tap
        // guard are put back before the app starts.
        OneKeyManager.getInstance().setActive(false);
        // Called by the method name "reset" through reflection, so renaming that method breaks
        // this setup at run time, not at compile time.
        ReflectionHelpers.callStaticMethod(DoubleClickCheck.class, "reset");
        // The React Native start thread's failure is printed instead of failing the run;
        // stopServer removes this handler again.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.err.println("RN start thread " + t.getName() + ": " + e));
        server = BackendServer.start();
    }

    @After
    public void stopServer() {
        BackendServer.stop();
        // Cleared so that a SIM number set by the one-key test doesn't reach the next test, and
        // any carrier page still open is closed.
        System.clearProperty(CarrierAuth.SIM_PROPERTY);
        CarrierAuth.closeAuthPage();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void aNewAccountCompletesItsProfileAndEntersTheApp() throws Exception {
        File picture = picture("me.png");
        // Registers Gallery under the MediaStore authority so the picture picker's queries reach
        // it; Gallery.path has to be set before the picker queries.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Gallery.path = picture.getAbsolutePath();
        AppDriver app = toLoginScreen();
        loginByCode(app);
        // A new account goes to the profile screen rather than the main screen; the nickname field
        // shows it is there.
        app.waitFor(() -> app.find("ce_sign_in_nickname") != null, 10_000);

        // The profile screen, captured before the picker opens on top of it.
        Activity login = app.activity();
        app.tap("md_civ_avatar").waitFor(() -> app.activity() instanceof PictureSelectorActivity, 5_000);
        pickFirst(app, login);

        // Tapping text_female is what gives the server's record sex 2, as asserted below.
        app.type("ce_sign_in_nickname", "晚风").tap("text_female").tap("button_next")
                .waitFor(() -> app.activity() instanceof MainActivity, 10_000);
        assertTrue(app.describe(), app.activity() instanceof MainActivity);
        Accounts.User me = server.accounts().byPhone("+86" + PHONE);
        assertTrue(me.profileDone);
        assertEquals("晚风", me.nickname);
        assertEquals(2, me.sex);
        // The avatar has to have been uploaded, so its URL lies under the server's own upload
        // folder and not at the local file.
        assertTrue(me.avatar, me.avatar.startsWith(server.url() + "static/upload/"));
    }

    @Test
    public void theProfileAndTheAccountListRightAfterSignUpShowTheNicknameAndSexGiven() {
        AppDriver app = toLoginScreen();
        loginByCode(app);
        app.waitFor(() -> app.find("ce_sign_in_nickname") != null, 10_000);
        app.type("ce_sign_in_nickname", "晚风").tap("text_female").tap("button_next")
                .waitFor(() -> app.activity() instanceof MainActivity, 10_000);
        // Deep links open the profile and account list screens directly; each wait ends once the
        // nickname is on screen.
        app.link("evmebex://profileModify").waitFor(() -> app.texts().contains("晚风"), 5_000);
        assertTrue(app.describe(), app.texts().containsAll(java.util.Arrays.asList("晚风", "女")));
        // Once the nickname and sex are given, the completeness text must not read 0%.
        assertFalse(app.describe(), app.texts().contains("资料完成度 0%"));
        app.link("evmebex://enterAccountManager").waitFor(() -> app.texts().contains("晚风"), 5_000);
        assertTrue(app.describe(), app.texts().contains("晚风"));
    }

    @Test
    public void theBoundPhoneShowsMaskedInAccountSecurityAndTheProfile() {
        // With the profile already complete, the code login lands on MainActivity without the
        // profile step.
        completeAccount("+86" + PHONE);
        AppDriver app = toLoginScreen();
        loginByCode(app);
        app.waitFor(() -> app.activity() instanceof MainActivity, 10_000);
        // 13800139000 shows as 138****9000, on both the account security screen and the profile.
        app.link("evmebex://enterAccountSecurity").waitFor(() -> app.texts().contains("138****9000"), 5_000);
        assertTrue(app.describe(), app.texts().contains("138****9000"));
        app.link("evmebex://profileModify").waitFor(() -> app.texts().contains("138****9000"), 5_000);
        assertTrue(app.describe(), app.texts().contains("138****9000"));
    }

    @Test
    public void phoneAndPasswordLogInAndAWrongPasswordIsRefused() {
        Accounts.User me = completeAccount("+86" + PHONE);
        server.accounts().setPassword(me, "secret123");
        AppDriver app = toLoginScreen();
        // 13800139008 has no account with a password, so the attempt gets the no-password toast;
        // the 500 ms wait lets the fields switch to password mode.
        app.type("login_phone_edit", "13800139008").tap("login_agreement_layout").tap("login_switch_mode").waitMillis(500);
        assertTrue(app.find("login_password_layout").isShown());
        app.type("password_edit_text", "secret123").tap("next2_button")
                .waitFor(() -> "当前手机号未设置密码、请使用验证码登陆".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        assertEquals("a number without a password", "当前手机号未设置密码、请使用验证码登陆", ShadowToast.getTextOfLatestToast());

        // Retyping the number with the account's own; the agreement stays ticked from the tap
        // above.
        app.type("login_phone_edit", PHONE);

        app.type("password_edit_text", "wrong-one").tap("next2_button")
                .waitFor(() -> "密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        // A wrong password keeps the user on the login screen.
        assertTrue(app.activity() instanceof RegisterAndLoginActivity);

        app.type("password_edit_text", "secret123").tap("next2_button")
                .waitFor(() -> app.activity() instanceof MainActivity, 10_000);
        assertTrue(app.describe(), app.activity() instanceof MainActivity);
        // The session's user id has to be the account's id, as a string.
        assertEquals(String.valueOf(me.id), UserSession.getUserId());
    }

    @Test
    public void aWrongPasswordIsToldOnceAfterTheCarriersPageFailed() {
        server.accounts().setPassword(completeAccount("+86" + PHONE), "secret123");
        AppDriver app = toLoginScreen();
        // The agreement is left unticked here, so next opens the agreement page first; the 500 ms
        // wait outlasts the 400 ms flip of the fields.
        app.type("login_phone_edit", PHONE).tap("login_switch_mode").waitMillis(500) // the fields flip over 400 ms
                .type("password_edit_text", "wrong-one").tap("next2_button")
                .waitFor(() -> app.activity() instanceof LoginProtolActivity, 5_000);
        // agreed, the carrier's page is tried; with no SIM it fails and the login screen offers a retry
        app.tap("confirm_tv").waitFor(() -> app.activity() instanceof RegisterAndLoginActivity && app.find("back").isShown(), 5_000);
        // The retry must show the wrong-password toast exactly once, counted over every toast
        // shown so far, not just the latest.
        app.tap("next2_button").waitFor(() -> app.toasts().contains("密码错误，请重新输入"), 10_000);
        assertEquals(app.toasts().toString(), 1, java.util.Collections.frequency(app.toasts(), "密码错误，请重新输入"));
    }

    @Test
    public void aForgottenPasswordIsResetBySmsCodeAndLogsIn() {
        Accounts.User me = completeAccount("+86" + PHONE);
        server.accounts().setPassword(me, "secret123");
        AppDriver app = toLoginScreen();
        // Ticks the agreement and switches to password mode, where the forgotten-password link
        // opens the reset screen.
        app.type("login_phone_edit", PHONE).tap("login_agreement_layout").tap("login_switch_mode").tap("login_forget_password")
                .waitFor(() -> app.activity() instanceof UpdataPassWordActivity, 5_000);
        // The reset screen takes its own phone number and sends its own code; the server log holds
        // no earlier code in this test.
        app.type("phone", PHONE).waitMillis(500).tap("sendCode").waitFor(() -> smsCode() != null, 10_000);
        app.type("et_code", "000000").tap("nextButton").waitMillis(500);
        // After a wrong code, the code field must still be showing 500 ms later.
        assertTrue("a wrong code stays on the phone step", app.find("et_code").isShown());
        // The real code advances to the password step, whose field is cet_old_password.
        app.type("et_code", smsCode()).tap("nextButton").waitFor(() -> app.find("cet_old_password") != null, 5_000);
        app.type("cet_old_password", "newpass88").tap("tv_next")
                .waitFor(() -> app.activity() instanceof MainActivity, 10_000);
        assertTrue(app.describe(), app.activity() instanceof MainActivity);
        // The server must now accept the new password, and the reset leaves the user logged in as
        // this account.
        assertTrue(server.accounts().checkPassword(me, "newpass88"));
        assertEquals(String.valueOf(me.id), UserSession.getUserId());
    }

    @Test
    public void theCarriersOneKeyLoginLogsInTheSimsNumber() {
        // The carrier side reads the SIM's number from this property; stopServer clears it.
        System.setProperty(CarrierAuth.SIM_PROPERTY, "+8613800139002");
        // The SIM's number gets a complete account, so the one-key login goes straight to
        // MainActivity.
        Accounts.User me = completeAccount("+8613800139002");
        AppDriver app = toLoginScreen();
        // next without ticking the agreement: the agreement page; agreeing there lets the carrier's page open
        app.type("login_phone_edit", PHONE).type("code_edit_text", "1234").tap("next2_button")
                .waitFor(() -> app.activity() instanceof LoginProtolActivity, 5_000);
        // Agreeing opens the carrier's page, which shows the SIM's number masked as 138****9002.
        app.tap("confirm_tv").waitFor(CarrierAuth::isPageShowing, 5_000);
        assertTrue(app.texts().contains("138****9002"));

        // The carrier page's button is found by its text by walking that page's own view tree.
        tapText(CarrierAuth.currentPage().getWindow().getDecorView(), "本机号码一键登录");
        app.waitFor(() -> app.activity() instanceof MainActivity, 10_000);
        assertTrue(app.describe(), app.activity() instanceof MainActivity);
        assertEquals(String.valueOf(me.id), UserSession.getUserId());
    }

    @Test
    public void aPickedCallingCodeShowsOnTheLoginScreenAndTheAgreementPageTicksTheAgreement() {
        AppDriver app = toLoginScreen();
        Activity login = app.activity();
        // Opens the country list; the second wait ends when a country from the server's list
        // appears.
        app.tap("login_country_code").waitFor(() -> app.activity() instanceof SelectCountryActivity, 5_000);
        app.waitFor(() -> app.texts().contains("Australia"), 5_000);
        assertTrue("the server's countries are listed; " + app.describe(), app.texts().contains("Australia"));
        // Tapping the +61 entry returns to the same login activity instance.
        app.tap("+61").waitFor(() -> app.activity() == login, 5_000);
        assertEquals("+61", ((TextView) app.find("login_country_code")).getText().toString());
        app.type("login_phone_edit", "412345678").tap("login_agreement_layout").tap("code_button")
                .waitFor(() -> smsCode() != null, 10_000);
        // The server log has to show the SMS sent to +61 joined with the local number.
        assertTrue("the code goes to the number with the picked code",
                server.log().stream().anyMatch(l -> l.contains("SMS to +61412345678")));
        // Tapping the row again unticks the agreement, so the next attempt goes through the
        // agreement page.
        app.tap("login_agreement_layout");

        app.type("login_phone_edit", "412345678").type("code_edit_text", "1234").tap("next2_button")
                .waitFor(() -> app.activity() instanceof LoginProtolActivity, 5_000);
        // Cancelling on the agreement page returns to login with the box still unticked.
        app.tap("cancel_tv").waitFor(() -> app.activity() == login, 5_000);
        assertFalse(((CheckBox) app.find("login_agree_check")).isChecked());
        app.waitMillis(600).tap("next2_button").waitFor(() -> app.activity() instanceof LoginProtolActivity, 5_000);
        app.tap("confirm_tv").waitFor(() -> app.activity() == login, 5_000);
        // Confirming on the agreement page ticks the box on the login screen.
        assertTrue(((CheckBox) app.find("login_agree_check")).isChecked());
        // agreed, the carrier's page is tried; with no SIM it fails and the login screen offers a retry
        assertFalse(CarrierAuth.isPageShowing());
        assertTrue(app.find("back").isShown());
    }

    @Test
    public void theSessionIsKeptSoTheNextStartGoesStraightToTheMainScreen() {
        Accounts.User me = completeAccount("+86" + PHONE);
        AppDriver app = toLoginScreen();
        loginByCode(app);
        app.waitFor(() -> app.activity() instanceof MainActivity, 10_000);
        assertTrue(app.describe(), app.activity() instanceof MainActivity);
        // After login, the device keeps the account's user info, keyed by its id as a string.
        assertNotNull(LoginEntityStore.getUserInfo(String.valueOf(me.id)));

        // After a restart the app must go straight to MainActivity, and the stored token must
        // still belong to the same server account.
        app.restart().waitFor(() -> app.activity() instanceof MainActivity, 10_000);
        assertTrue(app.describe(), app.activity() instanceof MainActivity);
        assertEquals(server.accounts().byToken(UserSession.getToken()), me);
    }

    @Test
    public void agreeingRecordsConsentAndALinkIsHandedOnToLogin() {
        // A deep link given at launch must arrive unchanged as the login screen's intent data.
        String link = "evmebex://room?id=42";
        AppDriver app = AppDriver.start(link).waitMillis(300);
        // There is no consent time before the dialog is answered; agreeing records a positive time
        // and starts the SDKs and services.
        assertEquals(0, PrivacyState.getAgreedTime());
        app.tap("protol_ok").waitFor(() -> app.activity() instanceof RegisterAndLoginActivity, 10_000);
        assertTrue(PrivacyState.getAgreedTime() > 0);
        assertTrue(AppInitializer.getInstance().isSdkStarted() && AppInitializer.getInstance().isServicesStarted());
        assertEquals(link, String.valueOf(app.activity().getIntent().getData()));
    }

    @Test
    public void aPackageOfAnotherBuildEnvironmentIsStoppedAtTheStart() {
        // Stores a build type different from the app's own, so the start stops with the reinstall
        // toast and no screen open.
        SPHelper.write("env", AppMaster.getInstance().getBuildType() + "-other");
        AppDriver app = AppDriver.start().waitMillis(300);
        assertEquals("你覆盖安装了不同环境的包，请卸载后重装", ShadowToast.getTextOfLatestToast());
        assertNull(app.activity());
    }

    @Test
    public void theSplashAdOfTheLastStartCountsDownOverTheMainScreenAndThenLeadsOn() throws Exception {
        // Puts a splash entry on the server with a 108x192 blue PNG; during this login the config
        // and image only get cached, and the ad appears on the next start.
        server.module(LoginEndpoints.class).setSplash(server, 9, png(), "https://example.org/event", 3);
        completeAccount("+86" + PHONE);
        AppDriver app = toLoginScreen();
        loginByCode(app);
        // Waits until the splash config is cached and its picture has a local path.
        app.waitFor(() -> app.activity() instanceof MainActivity && SplashConfigCache.get() != null
                && SplashImageCache.getLocalPath(app.activity(), SplashConfigCache.get().getPic(), false) != null, 10_000);

        app.restart().waitFor(() -> app.find("skip_text_tv") != null && app.find("skip_text_tv").isShown(), 10_000);
        assertTrue(app.describe(), app.activity() instanceof MainActivity);
        // While the ad covers the main screen, its bottom bar stays hidden.
        assertFalse(((MainActivity) app.activity()).bottomBarView.isShown());
        String first = ((TextView) app.find("skip_text_tv")).getText().toString();
        // Advancing the main looper by 1.1 s must change the countdown text; follow is called
        // before the views are read again.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        app.follow();
        assertNotEquals(first, ((TextView) app.find("skip_text_tv")).getText().toString());

        // A further 3 s ends the countdown: the skip text is gone and the bottom bar shows.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        app.follow();
        assertNull("the ad is gone", app.find("skip_text_tv"));
        assertTrue(((MainActivity) app.activity()).bottomBarView.isShown());
    }

    // ---- the user's steps ----

    private static AppDriver toLoginScreen() {
        AppDriver app = AppDriver.start().waitMillis(300);
        // The privacy dialog only comes up when consent isn't stored yet, so it is tapped only if
        // it is showing.
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        app.waitFor(() -> app.activity() instanceof RegisterAndLoginActivity && app.find("login_phone_edit") != null, 10_000);
        return app;
    }

    private void loginByCode(AppDriver app) {
        // Enters the number, ticks the agreement, asks for a code and types the code read from the
        // log; it doesn't wait for the outcome, so each caller waits for the screen it expects.
        app.type("login_phone_edit", PHONE).tap("login_agreement_layout").tap("code_button")
                .waitFor(() -> smsCode() != null, 10_000);
        app.type("code_edit_text", smsCode()).tap("next2_button");
    }

    /** Picks the gallery's first picture; the picker's answer goes back to the screen that asked. */
    private static void pickFirst(AppDriver app, Activity caller) {
        Activity picker = app.activity();
        // Takes the first ListView in the picker's window, waits until its adapter has rows, then
        // clicks row 0.
        ListView list = findList(picker.getWindow().getDecorView());
        app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 5_000);
        // With a null view and id 0, performItemClick goes through the list's item-click listener
        // for position 0.
        list.performItemClick(null, 0, 0);
        app.follow();
    }


    /** An account whose profile is complete (it logs in straight to the main screen). */
    private Accounts.User completeAccount(String phone) {
        Accounts.User u = server.accounts().create(phone);
        // The server record gets a nickname built from its id, sex 1 and profileDone, so a login
        // skips the profile screen.
        u.nickname = "老用户" + u.id;
        u.sex = 1;
        u.profileDone = true;
        return u;
    }

    private static void tapText(android.view.View v, String text) {
        // contentEquals compares with any CharSequence the TextView holds; the walk doesn't stop
        // at a match, so every TextView with that text in the tree is clicked.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            v.performClick();
        } else if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) tapText(g.getChildAt(i), text);
        }
    }

    private static byte[] png() {
        // A 108x192 solid blue bitmap compressed losslessly into PNG bytes for the splash entry.
        Bitmap bmp = Bitmap.createBitmap(108, 192, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.BLUE);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static ListView findList(android.view.View v) {
        // Depth-first search: the first ListView found wins, and null comes back if the tree holds
        // none.
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = findList(g.getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    private String smsCode() {
        String code = null;
        Pattern p = Pattern.compile("SMS to .*验证码是 (\\d+)");
        // Same scan as in LoginFlowTest, over this test's server: the last code in the log wins,
        // and null is returned before any SMS.
        for (String line : server.log()) {
            Matcher m = p.matcher(line);
            if (m.find()) code = m.group(1);
        }
        return code;
    }

    private static File picture(String name) throws Exception {
        // Written to the app's cache directory as a 64x64 red PNG; Gallery's row reports the same
        // width and height.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bmp = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        try (FileOutputStream os = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return f;
    }

    /** The device's gallery (MediaStore) holding one picture. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric builds the provider itself; the test sets it before the
         * picker queries.
         */
        static String path;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever projection is asked for, one row of eight values is added, so the
            // projection needs exactly eight columns; the last two are the file time in seconds,
            // so 5500 ms becomes 5.
            MatrixCursor c = new MatrixCursor(projection);
            File f = new File(path);
            c.addRow(new Object[]{1L, path, "image/png", 64, 64, f.length(), f.lastModified() / 1000, f.lastModified() / 1000});
            return c;
        }

        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Writes change nothing: insert returns no Uri, and delete and update report zero rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
