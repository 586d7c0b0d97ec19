package com.beldazo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.activity.ReSplashActivity;
import com.evmebex.android.relogins.activity.RegisterAndLoginActivity;
import com.evmebex.privacy.PrivacyDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The program's start, as the start command runs it: splash, privacy notice, and on. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void startServer() throws Exception {
        BackendServer.start();
    }

    @After
    public void stopServer() {
        BackendServer.stop();
    }

    @Test
    public void firstStartShowsTheSplashWithThePrivacyNoticeAndAgreeingGoesOnToLogin() {
        // The half second of the app's clock lets the splash screen put up its notice before
        // anything is checked.
        AppDriver app = AppDriver.start().waitMillis(500);
        assertTrue(app.activity() instanceof ReSplashActivity);
        assertNotNull(app.find("img_splash"));
        assertTrue(app.dialog() instanceof PrivacyDialog);
        // Holds only while no earlier agreement is stored; otherwise the splash would not show the
        // notice at all.
        assertFalse(PrivacyDialog.isAgreed());
        // back leaves the notice up: only a button answers it
        app.back();
        assertTrue(app.dialog() instanceof PrivacyDialog && app.dialog().isShowing());

        // The move to login comes after the tap, so the test waits for it rather than checking at
        // once.
        app.tap("protol_ok").waitFor(() -> app.activity() instanceof RegisterAndLoginActivity, 10_000);
        assertTrue(PrivacyDialog.isAgreed());
        assertEquals(RegisterAndLoginActivity.class, app.activity().getClass());
    }
}
