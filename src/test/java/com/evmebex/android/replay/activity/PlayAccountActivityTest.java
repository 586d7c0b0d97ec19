/*
 * Builds the play-account form through Robolectric with a game id, an order id and a chat target,
 * fills account and password, and clicks submit. With an order id, the test polls the replay
 * module until it holds that order's account, then decodes both stored fields with DES to get back
 * the typed values. With no order id, it expects a toast carrying the missing-parameter message.
 */
package com.evmebex.android.replay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ReplayEndpoints;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.lib.utils.DESUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Giving an order the game account to play on, as the order's chat opens the form. */
@RunWith(RobolectricTestRunner.class)
public class PlayAccountActivityTest {

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void submittingTheFormHandsTheEncryptedAccountToTheOrder() {
        BackendServer server = BackendServer.start();
        PlayAccountActivity activity = openForm(server, "order-7781");

        ((EditText) activity.findViewById(com.beldazo.android.R.id.et_account)).setText("wz_0451");
        ((EditText) activity.findViewById(com.beldazo.android.R.id.et_password)).setText("pw-123");
        // The submit button is reached through the activity's field rather than by a view lookup.
        activity.btn_view_tv.performClick();
        ReplayEndpoints orders = server.module(ReplayEndpoints.class);
        // The answer arrives asynchronously, so the test polls the server module while the main
        // looper runs.
        waitFor(() -> orders.accountOf("order-7781") != null);

        String[] given = orders.accountOf("order-7781");
        assertNotNull(given);
        // Both fields arrive encoded. Decoding them with the same key must return exactly what was
        // typed, with index 0 holding the account and index 1 the password.
        assertEquals("wz_0451", DESUtils.decode("DES_KEY_PLACEHOLDER", given[0]));
        assertEquals("pw-123", DESUtils.decode("DES_KEY_PLACEHOLDER", given[1]));
    }

    @Test
    public void anOrderWithoutIdIsRefused() {
        BackendServer server = BackendServer.start();
        // A null order id is put as the extra, so the form submits without one.
        PlayAccountActivity activity = openForm(server, null);
        ((EditText) activity.findViewById(com.beldazo.android.R.id.et_account)).setText("wz_0451");
        ((EditText) activity.findViewById(com.beldazo.android.R.id.et_password)).setText("pw-123");
        activity.btn_view_tv.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        // The toast must carry exactly the message that names the missing order_id parameter.
        assertEquals("缺少参数 order_id", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Creates an account on the given server and logs it in, then builds the activity. setup()
     * runs create, start and resume, so the form's views exist when the activity is returned.
     */
    private static PlayAccountActivity openForm(BackendServer server, String orderId) {
        Accounts.User me = server.accounts().create("+8613800005601");
        String token = server.accounts().issueToken(me);
        MyApplication.getInstance().saveLoginInfo(String.valueOf(me.id), "me", token, token, null, "", "", me.phone,
                me.phone, "", "", 0, "", "", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayAccountActivity.class)
                .putExtra("game_id", "1").putExtra("orderId", orderId)
                .putExtra("ChatTarget", "77").putExtra("ChatName", "god");
        return Robolectric.buildActivity(PlayAccountActivity.class, intent).setup().get();
    }

    /**
     * Polls for up to 10 s; each round idles the main looper by 100 ms of its clock and then
     * sleeps 20 ms. This helper does not fail on timeout or interrupt: it simply returns, and the
     * caller's assertions report any failure.
     */
    private static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
