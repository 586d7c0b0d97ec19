/*
 * Builds a game that has already ended on the backend, then shows CatMilitaryDialog in a bare
 * activity and taps its next button. The setup starts a server, creates two accounts, logs in as
 * the first, deals so that this device's player draws the ghost and escapes, and syncs the game
 * state so the client managers hold the finished game. The test hands the dialog a CatOver built
 * by hand, checks its title and rows, clicks next and expects only this player to be ready again
 * and the dialog gone. The waitFor helper polls a condition while running the main looper.
 */
package com.evmebex.chatroom.game.bombcat.military;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.BombCatEndpoints;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.game.cat.CatBean;
import com.evmebex.android.game.cat.CatOver;
import com.evmebex.android.game.cat.CatPlayer;
import com.evmebex.android.game.cat.CatSyncGameData;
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

import app.cat.core.sync.data.callback.SyncCallback;
import app.cat.core.sync.manager.CatSyncManager;
import core.game.cat.bomb.manager.CatActionRequester;
import core.game.cat.bomb.manager.CatGameManager;

/** Bomb cat, game over: the result board lists the players, and "next" readies the player for a new round. */
@RunWith(RobolectricTestRunner.class)
public class CatMilitaryDialogTest {
    private static final long ROOM = 7303;
    /**
     * Card-type codes for deal: this device's player is given a skip card, the other an escape
     * card, and the pile holds only the ghost.
     */
    private static final int GHOST = 1, ESCAPE = 2, SKIP = 7;
    private BackendServer server;
    private Accounts.User me;
    private Accounts.User other;

    @Before
    public void gameOver() {
        server = BackendServer.start();
        me = server.accounts().create("+8613800007776");
        other = server.accounts().create("+8613800007777");
        String token = server.accounts().issueToken(me);
        MyApplication.getInstance().saveLoginInfo(String.valueOf(me.id), "cat", token, token, null, "", "", me.phone,
                me.phone, "", "", 0, "", "", "");
        Map<Long, java.util.List<Integer>> hands = new HashMap<>();
        hands.put(me.id, Collections.singletonList(SKIP));
        hands.put(other.id, Collections.singletonList(ESCAPE));
        games().deal(ROOM, Arrays.asList(me.id, other.id), hands, Collections.singletonList(GHOST));
        // Reset first so no manager state from an earlier test carries over; the room id then
        // points later requests at ROOM.
        CatGameManager.getInstance().reset();
        CatGameManager.getInstance().setRoomId(ROOM);
        // A one-element array, because the anonymous callback below can only change a local
        // through an effectively final reference.
        boolean[] done = new boolean[1];
        // No callback is passed, so the result is read off the server: the pile is empty once the
        // ghost has been drawn.
        CatActionRequester.getInstance().drawCard(ROOM, null);
        waitFor(() -> games().pileTypes(ROOM).isEmpty());
        // Escape with type 0; the wait below holds until the server records state 5 for this
        // player.
        CatActionRequester.getInstance().escape(0, ROOM, null);
        waitFor(() -> games().gamerState(ROOM, me.id) == 5);
        // Only onSuccess marks the sync done; on an error the flag stays false and the wait below
        // gives up after 10 s without failing.
        CatSyncManager.getInstance().syncGameState(new SyncCallback() {
            @Override
            public void onSuccess(CatBean bean) {
                done[0] = true;
            }

            @Override
            public void onData(CatSyncGameData data) {
            }

            @Override
            public void onError(long code, String msg) {
            }
        });
        waitFor(() -> done[0]);
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void theBoardListsThePlayersAndNextReadiesTheNextRound() {
        CatOver over = new CatOver();
        // Push type, game type and model are given as the values the dialog is fed; the board
        // lists the other player first and this one second.
        over.setPushType(2);
        over.setGType(1);
        over.setGModel(1);
        over.setRoomId(ROOM);
        over.setBoard(Arrays.asList(player(other, "第一名"), player(me, "出局")));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // An AppCompat theme is set before the dialog inflates its views, since AppCompat widgets
        // require one.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        CatMilitaryDialog dialog = CatMilitaryDialog.newInstance(over);
        dialog.show(activity.getSupportFragmentManager(), "military");
        // Running the main looper commits the show transaction, so getView() below is not null.
        ShadowLooper.idleMainLooper();

        View root = dialog.getView();
        assertEquals("本局结束", ((TextView) root.findViewById(R.id.mi_title)).getText().toString());
        RecyclerView list = root.findViewById(R.id.mi_member_list);
        assertEquals(2, list.getAdapter().getItemCount());

        // Next is expected to ready this player on the server; the wait holds until its state
        // reads 2.
        root.findViewById(R.id.btn_next).performClick();
        waitFor(() -> games().gamerState(ROOM, me.id) == 2);
        assertEquals("the player is ready for the next round", 2, games().gamerState(ROOM, me.id));
        // The other player keeps state 1, so next readies only the player who pressed it.
        assertEquals("the others are not yet", 1, games().gamerState(ROOM, other.id));
        // The looper runs the dismissal, after which the dialog is no longer added.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
    }

    /**
     * Builds a board row with the account's phone as its name, the given result text and a white
     * color.
     */
    private static CatPlayer player(Accounts.User user, String result) {
        CatPlayer p = new CatPlayer();
        p.setUid(String.valueOf(user.id));
        p.setUserName(user.phone);
        p.setResult(result);
        p.setColor("#FFFFFF");
        return p;
    }

    private BombCatEndpoints games() {
        return server.module(BombCatEndpoints.class);
    }

    /**
     * Polls for up to 10 s: each pass runs the main looper for 100 ms of its time, then sleeps 20
     * ms of real time so backend threads can progress. It returns quietly on timeout or interrupt,
     * so callers check the condition again afterwards.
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
