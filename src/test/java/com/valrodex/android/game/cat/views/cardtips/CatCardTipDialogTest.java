/*
 * Plays bomb-cat turns against the backend. Before each test the server starts, "me" is logged in,
 * CatGameManager is reset to ROOM and GameStateManager's game is cleared. deal has the backend
 * deal the hands and the pile and then syncs; draw asks CatActionRequester for a card and waits
 * for the answer bean, which is used to show a CatCardTipDialog, while the server's state is read
 * through BombCatEndpoints. The third test shows a tip on its own host, destroys that host and
 * runs the clock past the countdown. waitFor polls the main looper because the answers arrive
 * asynchronously.
 */
package com.valrodex.android.game.cat.views.cardtips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.BombCatEndpoints;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.game.cat.CatBean;
import com.valrodex.android.game.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.cat.core.sync.manager.CatSyncManager;
import app.cat.core.sync.data.callback.SyncCallback;
import com.evmebex.android.game.cat.CatSyncGameData;
import core.common.game.cat.state.GameStateManager;
import core.game.cat.bomb.manager.CatActionRequester;
import core.game.cat.bomb.manager.CatGameManager;
import core.game.cat.bomb.net.callback.IActionCallInterface;

/**
 * Bomb cat: the player draws the ghost card, escapes with an escape card and puts the ghost back
 * into the draw pile; without an escape card the escape is not offered.
 */
@RunWith(RobolectricTestRunner.class)
public class CatCardTipDialogTest {
    private static final long ROOM = 7301;
    /**
     * Card types exchanged with the backend's deal and read back from the hand and pile queries.
     */
    private static final int GHOST = 1, ESCAPE = 2, PEEK = 3, SKIP = 7;
    private BackendServer server;
    private Accounts.User me;
    private Accounts.User other;
    private FragmentActivity activity;

    @Before
    public void atTheTable() {
        server = BackendServer.start();
        me = server.accounts().create("+8613800007772");
        other = server.accounts().create("+8613800007773");
        String token = server.accounts().issueToken(me);
        MyApplication.getInstance().saveLoginInfo(String.valueOf(me.id), "cat", token, token, null, "", "", me.phone,
                me.phone, "", "", 0, "", "", "");
        // The FragmentActivity hosts the dialogs, and the AppCompat theme is set on it before any
        // dialog is shown from it.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        // The manager singletons outlive each test, so the room and game state are set again
        // before every test.
        CatGameManager.getInstance().reset();
        CatGameManager.getInstance().setRoomId(ROOM);
        GameStateManager.getInstance().setGameBean(null);
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void drawingTheGhostWithAnEscapeCardEscapesAndPutsTheGhostBack() {
        // The pile is dealt as [GHOST, PEEK], so the draw takes GHOST and leaves [PEEK]. "me"
        // holds ESCAPE and SKIP.
        deal(Arrays.asList(ESCAPE, SKIP));
        CatBean drawn = draw();
        // The draw answer's action must be aimed at "me", the player who drew the ghost.
        assertEquals(me.id, drawn.getAction().getToGamer());

        CatCardTipDialog escape = new CatCardTipDialog();
        escape.showTipDialog(activity.getSupportFragmentManager(), drawn, 1);
        ShadowLooper.idleMainLooper();
        View run = escape.getView().findViewById(R.id.cct_run);
        assertTrue("an escape card in hand offers the escape", run.isEnabled());
        run.performClick();
        // Escaping spends ESCAPE, so the hand goes from [ESCAPE, SKIP] to [SKIP]; the wait ends
        // when the backend reports that.
        waitFor(() -> games().handTypes(ROOM, me.id).equals(Collections.singletonList(SKIP)));
        assertEquals("the escape card is used", Collections.singletonList(SKIP), games().handTypes(ROOM, me.id));

        // A fresh sync gives the state after the escape, and the put-back dialog is built from
        // that state.
        CatBean holding = sync();
        CatCardTipDialog putBack = new CatCardTipDialog();
        putBack.showTipDialog(activity.getSupportFragmentManager(), holding, 3);
        ShadowLooper.idleMainLooper();
        // Choosing card_1 puts the ghost back on top, turning the pile [PEEK] into [GHOST, PEEK].
        putBack.getView().findViewById(R.id.cct_card_1).performClick();
        // Putting the ghost back ends the turn, so the wait is for the current gamer to become the
        // other player.
        waitFor(() -> games().currentGamer(ROOM) == other.id);

        assertEquals("the ghost goes back on top", Arrays.asList(GHOST, PEEK), games().pileTypes(ROOM));
        assertEquals("then it is the next player's turn", other.id, games().currentGamer(ROOM));
        // The dialog closes itself after the put-back, so the test waits for it to leave the
        // fragment manager.
        waitFor(() -> !putBack.isAdded());
        assertFalse(putBack.isAdded());
    }

    @Test
    public void withoutAnEscapeCardTheEscapeIsNotOfferedAndTheServerRefusesIt() {
        deal(Collections.singletonList(SKIP));
        CatBean drawn = draw();

        CatCardTipDialog escape = new CatCardTipDialog();
        escape.showTipDialog(activity.getSupportFragmentManager(), drawn, 1);
        ShadowLooper.idleMainLooper();
        // With only SKIP in hand, the run button is disabled.
        assertFalse(escape.getView().findViewById(R.id.cct_run).isEnabled());

        String[] refusal = new String[1];
        // The request is sent directly, bypassing the disabled button, to show that the backend
        // refuses the escape on its own; only onError is overridden.
        CatActionRequester.getInstance().escape(1, ROOM, new Callback() {
            @Override
            public void onError(long code, String message) {
                refusal[0] = message;
            }
        });
        waitFor(() -> refusal[0] != null);
        assertEquals("你没有逃脱牌", refusal[0]);
        // The player's state must be the value 3 after the refused escape.
        assertEquals(3, games().gamerState(ROOM, me.id));
    }

    @Test
    public void leavingTheGameWhileTheEscapeFailedTipCountsDownTellsNobodyWhenTimeRunsOut() {
        // A separate controller lets this host go through pause, stop and destroy without touching
        // the activity shared by the other tests.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        int[] dismissals = new int[1];
        CatCardTipDialog failed = new CatCardTipDialog();
        // as the game screen shows it at game over: its listener brings up the result board
        failed.showTipDialogWithListener(host.get().getSupportFragmentManager(), 4, () -> dismissals[0]++);
        ShadowLooper.idleMainLooper();
        assertTrue(failed.isAdded());

        // The host is destroyed while the tip is still counting down; afterwards the tip must be
        // gone and its listener must never have run.
        host.pause().stop().destroy();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // past the tip's 2 s countdown
        assertFalse(failed.isAdded());
        assertEquals("the gone screen is not told to show the result board", 0, dismissals[0]);
    }

    /**
     * The other player always gets a single ESCAPE, and the pile is always [GHOST, PEEK]; the sync
     * at the end brings the client in line with the new deal.
     */
    private void deal(java.util.List<Integer> myHand) {
        Map<Long, java.util.List<Integer>> hands = new HashMap<>();
        hands.put(me.id, myHand);
        hands.put(other.id, Collections.singletonList(ESCAPE));
        games().deal(ROOM, Arrays.asList(me.id, other.id), hands, Arrays.asList(GHOST, PEEK));
        sync();
    }

    /**
     * Only onSuccess stores a bean, so a failed sync surfaces as assertNotNull failing once
     * waitFor's 10 s run out.
     */
    private CatBean sync() {
        CatBean[] bean = new CatBean[1];
        CatSyncManager.getInstance().syncGameState(new SyncCallback() {
            @Override
            public void onSuccess(CatBean b) {
                bean[0] = b;
            }

            @Override
            public void onData(CatSyncGameData data) {
            }

            @Override
            public void onError(long code, String msg) {
            }
        });
        waitFor(() -> bean[0] != null);
        assertNotNull(bean[0]);
        return bean[0];
    }

    /**
     * Like sync, only a successful answer is kept, and a refused draw fails the assertion after
     * the wait.
     */
    private CatBean draw() {
        CatBean[] bean = new CatBean[1];
        CatActionRequester.getInstance().drawCard(ROOM, new Callback() {
            @Override
            public void onSuccess(CatBean b) {
                bean[0] = b;
            }
        });
        waitFor(() -> bean[0] != null);
        assertNotNull("the draw was answered", bean[0]);
        return bean[0];
    }

    private BombCatEndpoints games() {
        return server.module(BombCatEndpoints.class);
    }

    /**
     * Empty implementation of every callback, so each use overrides only the method it needs.
     */
    private static class Callback implements IActionCallInterface {
        @Override
        public void onSyncData(CatSyncGameData bean) {
        }

        @Override
        public void onSuccess(CatBean catBean) {
        }

        @Override
        public void onError(long code, String message) {
        }
    }

    /**
     * Polls for up to 10 s of wall time. Each round moves the main looper forward 100 ms and
     * sleeps 20 ms so the backend threads can answer. It returns quietly on timeout or interrupt
     * and leaves the assertion after it to report the failure.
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
