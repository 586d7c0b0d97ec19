/*
 * Tests the match dialog for a user in a game's match pool, using a live in-process backend and a
 * Robolectric activity. Set-up logs a user in and builds the activity. Each test shows the dialog,
 * drives it by clicking its close view or by pushing match states, and then waits for the dialog
 * to be removed or the countdown text to change. Pool membership is checked on the server module,
 * and the outcome the user sees is checked through the latest toast.
 */
package com.valrodex.android.game.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.BombCatEndpoints;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.game.match.GameMatchState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.core.base.net.ApiRequest;
import core.game.play.match.manager.MatchApi;

/** The match dialog of a user waiting in a game's match pool: cancelling leaves the pool. */
@RunWith(RobolectricTestRunner.class)
public class GameMatchDialogTest {
    /**
     * Game model whose pool is joined and left; the same number goes to startMatch and to
     * isMatching.
     */
    private static final int MODEL = 3;
    private BackendServer server;
    private Accounts.User user;
    private FragmentActivity activity;

    @Before
    public void loggedIn() {
        server = BackendServer.start();
        user = server.accounts().create("+8613800007771");
        String token = server.accounts().issueToken(user);
        // Saves the user's token as the app login, so MatchApi calls reach the backend as this
        // user.
        MyApplication.getInstance().saveLoginInfo(String.valueOf(user.id), "match", token, token, null, "", "", user.phone,
                user.phone, "", "", 0, "", "", "");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void cancellingTheMatchLeavesThePoolAndClosesTheDialog() {
        // A one-slot array lets the callback lambda set a value the test can then read.
        GameMatchState[] joined = new GameMatchState[1];
        // Joins the pool on the real server; the callback delivers the state that the dialog is
        // built from.
        MatchApi.getInstance().startMatch(null, MODEL, new ApiRequest<>(null, s -> joined[0] = s));
        waitFor(() -> joined[0] != null);
        // Confirms the join on the server first, so the later false proves the cancel removed the
        // user.
        assertTrue(matchModule().isMatching(MODEL, user.id));

        GameMatchDialog dialog = GameMatchDialog.newInstance(joined[0]);
        dialog.show(activity.getSupportFragmentManager(), "match");
        // Runs the dialog's pending transactions so that its views, closeView among them, exist.
        ShadowLooper.idleMainLooper();
        assertNotNull(dialog.closeView);
        dialog.closeView.performClick();
        // The cancel request completes asynchronously and the dialog is dismissed afterwards, so
        // the test polls until it is detached.
        waitFor(() -> !dialog.isAdded());

        assertFalse(dialog.isAdded());
        assertFalse(matchModule().isMatching(MODEL, user.id));
        // The toast text is checked exactly, so a change to the message string breaks this
        // assertion.
        assertEquals("已取消匹配", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancellingAMatchTheUserIsNotInShowsTheServersRefusal() {
        // A state for the same model whose user never joined the pool, so the server refuses the
        // cancel.
        GameMatchState stale = new GameMatchState();
        stale.setModel_type(MODEL);
        GameMatchDialog dialog = GameMatchDialog.newInstance(stale);
        dialog.show(activity.getSupportFragmentManager(), "match");
        ShadowLooper.idleMainLooper();
        dialog.closeView.performClick();
        waitFor(() -> !dialog.isAdded());

        assertFalse(dialog.isAdded());
        // The dialog still closes, and the toast carries the server's refusal rather than the
        // success message.
        assertEquals("你不在匹配中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void matchingAgainAfterAFailedMatchCountsTheWaitFromZero() {
        GameMatchState state = new GameMatchState();
        state.setModel_type(MODEL);
        // Plan time is set only to give the dialog a value to show; the assertions look at the
        // elapsed wait alone.
        state.setPlan_time(30);
        GameMatchDialog dialog = GameMatchDialog.newInstance(state);
        dialog.show(activity.getSupportFragmentManager(), "match");
        ShadowLooper.idleMainLooper();
        // Starting the count at 9504 makes the text advance each second, so "00:02" appears after
        // about two seconds of looper time.
        dialog.updateMatchState(state, 9504);
        waitFor(() -> "00:02".contentEquals(dialog.downtimeView.getText()));
        assertEquals("00:02", dialog.downtimeView.getText().toString());

        dialog.updateMatchState(state, 9503); // the match failed: the count stops
        dialog.updateMatchState(state, 9504); // matching again
        // Waits until the text leaves "00:02", which happens only once the restarted count has
        // redrawn it.
        waitFor(() -> !"00:02".contentEquals(dialog.downtimeView.getText()));
        // Had the old count carried on after 9503, the text would read "00:03" or more here
        // instead of "00:00".
        assertEquals("the wait counts from zero again", "00:00", dialog.downtimeView.getText().toString());
        // Dismisses the dialog so its running count does not outlive the test.
        dialog.dismissDialog();
    }

    private BombCatEndpoints matchModule() {
        return server.module(BombCatEndpoints.class);
    }

    /**
     * Polls up to 10 seconds, advancing the looper 100 ms per round; it returns silently on a
     * timeout or an interrupt, so the assertions that follow catch a condition that never came
     * true.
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
