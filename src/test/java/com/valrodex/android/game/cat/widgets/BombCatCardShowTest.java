/*
 * Tests the bomb-cat card tools against an in-process backend on the player's own turn. Each test
 * starts from the same dealt room and then either plays the chosen card or draws. The result is
 * read back from the server's game module, not from the view. Set-up logs in the first of two
 * users and deals the game on the server. It points the game manager at the room and mounts a
 * fresh tools view in a Robolectric activity. Because server calls finish asynchronously, each
 * test polls with waitFor until the turn has passed to the other player.
 */
package com.valrodex.android.game.cat.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.BombCatEndpoints;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.game.cat.CatCard;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.valrodex.android.game.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import core.game.cat.bomb.manager.CatGameManager;

/** Bomb cat, the player's turn: the card tools play the chosen card or draw the top card. */
@RunWith(RobolectricTestRunner.class)
public class BombCatCardShowTest {
    /**
     * Room id shared by the server deal and the client game manager, so both sides refer to the
     * same game.
     */
    private static final long ROOM = 7302;
    /**
     * Card type numbers as the server deals them; the tests compare hands and piles by these
     * types.
     */
    private static final int GHOST = 1, ESCAPE = 2, PEEK = 3, SKIP = 7;
    private BackendServer server;
    private Accounts.User me;
    private Accounts.User other;
    private BombCatCardShow tools;

    @Before
    public void myTurn() {
        // A new backend per test, stopped in stop(), so hands and piles never carry over between
        // tests.
        server = BackendServer.start();
        me = server.accounts().create("+8613800007774");
        other = server.accounts().create("+8613800007775");
        String token = server.accounts().issueToken(me);
        // Stores the first user's id and issued token as the app's login, so the tools' requests
        // are made as that user.
        MyApplication.getInstance().saveLoginInfo(String.valueOf(me.id), "cat", token, token, null, "", "", me.phone,
                me.phone, "", "", 0, "", "", "");
        Map<Long, java.util.List<Integer>> hands = new HashMap<>();
        hands.put(me.id, Arrays.asList(ESCAPE, SKIP));
        hands.put(other.id, Collections.singletonList(ESCAPE));
        // The first seat takes the first turn here; the pile list runs from the top down, so PEEK
        // is drawn first and GHOST stays behind, as the draw test checks.
        games().deal(ROOM, Arrays.asList(me.id, other.id), hands, Arrays.asList(PEEK, GHOST));
        // Resets the singleton before pointing it at the room, so state left by an earlier test
        // cannot leak in.
        CatGameManager.getInstance().reset();
        CatGameManager.getInstance().setRoomId(ROOM);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        tools = new BombCatCardShow(activity);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(tools);
        // Enables the tools for this turn; the tests assert only on the buttons and the server,
        // not on these two values.
        tools.updateCardToolsState(2, 15_000);
        // the tools ignore a tap within 500 ms of the last one; an earlier test's tap is "later" on
        // this test's fresh clock, so the last tap is set to now (no interval is that small)
        DoubleClickCheck.isFastDoubleClick(Long.MIN_VALUE);
        // Runs pending main-thread work so the newly added view is laid out before any click.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void playingTheChosenSkipCardEndsTheTurnWithoutDrawing() {
        // The chosen card; only its type, SKIP, is checked against the server afterwards.
        CatCard skip = new CatCard(2, SKIP);
        // Selects the card, so the play button acts on it and not on whatever was chosen before.
        tools.updateCardDesc(skip, 0);
        tools.findViewById(R.id.tv_out_card_btn).performClick();
        waitFor(() -> games().currentGamer(ROOM) == other.id);

        // Only SKIP left the hand, so ESCAPE remains; an unchanged pile shows that the skip drew
        // no card.
        assertEquals(Collections.singletonList(ESCAPE), games().handTypes(ROOM, me.id));
        assertEquals(other.id, games().currentGamer(ROOM));
        assertEquals(Arrays.asList(PEEK, GHOST), games().pileTypes(ROOM));
        // The tools hide on the main thread after the reply, so they are polled for separately
        // from the turn change.
        waitFor(() -> tools.findViewById(R.id.tv_out_card_btn).getVisibility() != View.VISIBLE);
        assertFalse("the tools close after the play", tools.findViewById(R.id.tv_out_card_btn).isEnabled());
    }

    @Test
    public void drawingTakesTheTopCardIntoTheHandAndPassesTheTurn() {
        tools.findViewById(R.id.tv_touch_card_btn).performClick();
        waitFor(() -> games().currentGamer(ROOM) == other.id);

        // The drawn PEEK is added after the two cards already held, and GHOST becomes the pile's
        // only card.
        assertEquals(Arrays.asList(ESCAPE, SKIP, PEEK), games().handTypes(ROOM, me.id));
        assertEquals(Collections.singletonList(GHOST), games().pileTypes(ROOM));
        assertEquals(other.id, games().currentGamer(ROOM));
    }

    /**
     * Looks the module up on each call; the server returns the endpoints that hold this room's
     * state.
     */
    private BombCatEndpoints games() {
        return server.module(BombCatEndpoints.class);
    }

    /**
     * Polls for up to 10 seconds of wall-clock time, advancing the main looper 100 ms and sleeping
     * 20 ms each round so callbacks and server threads both make progress. On a timeout or an
     * interrupt it returns without failing, which leaves the assertions that follow to report the
     * failure.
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
