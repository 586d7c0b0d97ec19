/*
 * Drives a bomb-cat game on a local backend until the user is out and the other player still holds
 * two cards, then binds two seat views to check what each shows. The backend deals one skip card
 * to the user, escape and skip to the other player, and a pile holding a single ghost. The user
 * draws, then escapes with index 0, and then the app syncs the game state. The seat views are
 * built only after that sync. Teardown stops the backend.
 */
package com.evmebex.chatroom.widgets;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.BombCatEndpoints;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.game.cat.CatBean;
import com.evmebex.android.game.cat.CatSyncGameData;
import com.evmebex.chatroom.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.cat.core.sync.data.callback.SyncCallback;
import app.cat.core.sync.manager.CatSyncManager;
import core.game.cat.bomb.manager.CatActionRequester;
import core.game.cat.bomb.manager.CatGameManager;

/** A bomb-cat seat in a running game: a player out of the game shows "out", a player still in shows the cards held. */
@RunWith(RobolectricTestRunner.class)
public class SeatView4GamingCatGameTest {
    /**
     * GHOST, ESCAPE and SKIP are the card type numbers passed to deal for the pile and the hands.
     */
    private static final long ROOM = 7311;
    private static final int GHOST = 1, ESCAPE = 2, SKIP = 7;

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void theOutPlayerShowsOutAndThePlayerStillInShowsTheCardsHeld() {
        BackendServer server = BackendServer.start();
        Accounts.User me = server.accounts().create("+8613800007311");
        Accounts.User other = server.accounts().create("+8613800007312");
        String token = server.accounts().issueToken(me);
        // Saves the login so the app's requests carry this user's id and token; the same token
        // fills both token places.
        MyApplication.getInstance().saveLoginInfo(String.valueOf(me.id), "cat", token, token, null, "", "", me.phone,
                me.phone, "", "", 0, "", "", "");
        BombCatEndpoints games = server.module(BombCatEndpoints.class);
        Map<Long, List<Integer>> hands = new HashMap<>();
        hands.put(me.id, Collections.singletonList(SKIP));
        hands.put(other.id, Arrays.asList(ESCAPE, SKIP));
        // Both users play. The pile holds only the ghost, so the user's first draw has to take it.
        games.deal(ROOM, Arrays.asList(me.id, other.id), hands, Collections.singletonList(GHOST));
        // The game manager is a singleton, so it is reset and pointed at this room before any
        // request is made.
        CatGameManager.getInstance().reset();
        CatGameManager.getInstance().setRoomId(ROOM);
        // I draw the ghost and have no escape card: I am out
        // each answer updates the app's game state: the sync below is to come after both
        boolean[] answered = new boolean[2];
        // Each answer slot turns true on success or on error, so a failed request does not stall
        // the wait on its own slot.
        CatActionRequester.getInstance().drawCard(ROOM, answer(answered, 0));
        // An empty pile on the backend confirms the ghost was drawn.
        waitFor(() -> answered[0] && games.pileTypes(ROOM).isEmpty());
        CatActionRequester.getInstance().escape(0, ROOM, answer(answered, 1));
        // The next step waits until the backend reports gamer state 5 for the user, along with the
        // answer.
        waitFor(() -> answered[1] && games.gamerState(ROOM, me.id) == 5);
        boolean[] synced = new boolean[1];
        // The callback flags only success. An error leaves synced false, so the wait below runs
        // its full 10 seconds and the asserts that follow then fail.
        CatSyncManager.getInstance().syncGameState(new SyncCallback() {
            @Override
            public void onSuccess(CatBean bean) {
                synced[0] = true;
            }

            @Override
            public void onData(CatSyncGameData data) {
            }

            @Override
            public void onError(long code, String msg) {
            }
        });
        waitFor(() -> synced[0]);

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SeatView4GamingCatGame mine = new SeatView4GamingCatGame(activity);
        SeatView4GamingCatGame others = new SeatView4GamingCatGame(activity);
        // Each seat carries only the user's id and nickname. Whatever the views show about the
        // game must therefore come from the app's state built by the calls above.
        mine.bindData(0, seat(me));
        others.bindData(1, seat(other));

        TextView myStatus = mine.findViewById(R.id.tv_mask_status);
        assertEquals(View.VISIBLE, myStatus.getVisibility());
        assertEquals("已出局", myStatus.getText().toString());
        assertEquals(View.GONE, ((TextView) others.findViewById(R.id.tv_mask_status)).getVisibility());
        // The other player still holds escape and skip, so the card count reads 2 and that seat's
        // status mask stays hidden.
        assertEquals("2", ((TextView) others.findViewById(R.id.tv_card_count)).getText().toString());
    }

    private static Seat seat(Accounts.User user) {
        ChatRoomUserEntity entity = new ChatRoomUserEntity();
        entity.setId(String.valueOf(user.id));
        entity.setNickName(user.phone);
        Seat seat = new Seat();
        seat.setUser(entity);
        return seat;
    }

    /**
     * Builds an action callback that flags answered[index] on success or on error; sync data is
     * ignored.
     */
    private static core.game.cat.bomb.net.callback.IActionCallInterface answer(boolean[] answered, int index) {
        return new core.game.cat.bomb.net.callback.IActionCallInterface() {
            @Override
            public void onSyncData(CatSyncGameData bean) {
            }

            @Override
            public void onSuccess(CatBean catBean) {
                answered[index] = true;
            }

            @Override
            public void onError(long code, String message) {
                answered[index] = true;
            }
        };
    }

    /**
     * Polls cond for up to 10 seconds, idling the main looper for 100 ms and sleeping 20 ms each
     * round. It returns without failing on timeout or interruption, leaving the verdict to the
     * asserts.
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
