/*
 * Starts the in-process backend, attaches a recording view to a BindPhonePresenter, and checks
 * that a phone check the server refuses reaches the view as the error text, the fail callback and
 * the end of loading, with no validation result.
 */
package module.app.common.login.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldazo.backend.BackendServer;
import com.evmebex.android.relogins.entity.ValidatePasswordResultEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import module.app.common.login.contract.IBindPhoneView;

/** The bind-phone screen's presenter against the backend stand-in: a refused phone check reaches the screen. */
@RunWith(RobolectricTestRunner.class)
public class BindPhonePresenterTest {
    private final BindPhonePresenter presenter = new BindPhonePresenter();
    private final View view = new View();

    /** The bind-phone screen's part the presenter talks to. */
    static class View implements IBindPhoneView {
        boolean failed;
        /**
         * Starts true so the test can see dismissLoading ran; the other fields keep their defaults
         * until their callback sets them.
         */
        boolean loading = true;
        String error;
        ValidatePasswordResultEntity validated;

        @Override public void onSendCodeSuccess() { }
        @Override public void onAccountValidated(ValidatePasswordResultEntity result) { }
        @Override public void onValidateResult(ValidatePasswordResultEntity entity) { validated = entity; }
        @Override public void onRequestFailed() { failed = true; }
        @Override public void onBindPhoneSuccess() { }
        @Override public void onSetPasswordSuccess() { }
        @Override public void showPhoneConfirmDialog() { }
        @Override public void onNeedVerify(int httpCode) { }
        @Override public void showLoading() { }
        @Override public void dismissLoading() { loading = false; }
        @Override public void showError(String msg) { error = msg; }
        @Override public boolean isAlived() { return true; }
    }

    @Before
    public void setUp() {
        BackendServer.start();
        // The server is up and the view attached before any request is made.
        presenter.attachView(view);
    }

    @After
    public void tearDown() {
        // Stopping drops the server's state, so the next start begins with empty accounts.
        BackendServer.stop();
    }

    @Test
    public void aPhoneCheckTheServerRefusesReachesTheScreen() throws Exception {
        presenter.validatePhone("+86138", "1");
        // Polls up to 300 times, about 3 seconds, running the main looper each round so a result
        // posted there is delivered; it stops as soon as an error has been shown.
        for (int i = 0; i < 300 && view.error == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // The refusal's message must reach the view exactly as the server sent it.
        assertEquals("手机号格式不正确", view.error);
        assertTrue("the screen's fail path ran", view.failed);
        assertFalse("loading ended", view.loading);
        assertNull(view.validated);
    }
}
