/*
 * Logs a new backend user in through UserSession and points PokerManager at room 8101, where no
 * cards are dealt. A PokerToolsView in a bare activity is given this user's turn with code 3001,
 * its call-landlord button is clicked, and the bar must still be visible once the refused
 * request's reply has been handled.
 */
package com.evmebex.chatroom.game.landlord.views;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.game.poker.PokerBean;
import com.evmebex.chatroom.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.core.user.UserSession;
import core.game.room.play.poker.PokerManager;

/** The landlord tool bar: a move the game server refuses keeps the bar up. */
@RunWith(RobolectricTestRunner.class)
public class PokerToolsViewTest {
    private static final long ROOM = 8101;
    private BackendServer server;
    private Accounts.User me;

    @Before
    public void up() {
        server = BackendServer.start();
        me = server.accounts().create("13800008101");
        UserSession.login(String.valueOf(me.id), server.accounts().issueToken(me), null);
        PokerManager.getInstance().setRoomId(ROOM);
    }

    @After
    public void down() {
        BackendServer.stop();
    }

    /**
     * Builds a Gamers entry naming whose turn it is and its action code.
     */
    private static PokerBean.Action.Gamers turn(long uid, int code) {
        PokerBean.Action.Gamers turn = new PokerBean.Action.Gamers();
        turn.setUid(uid);
        turn.setCode(code);
        return turn;
    }

    @Test
    public void aMoveTheGameServerRefusesKeepsTheBar() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PokerToolsView tools = new PokerToolsView(activity);
        activity.setContentView(tools);

        // no cards are dealt at this table: the call is refused and the bar stays for another choice
        tools.updateToolsAction(false, turn(me.id, 3001));
        // The bar must be showing before the click, or the later check would prove nothing.
        assertEquals(View.VISIBLE, tools.getVisibility());
        tools.findViewById(R.id.iBtn_call_landlord).performClick();
        // The 300 ms real-time sleep lets the request reach the server; idling the looper then
        // runs its reply on the main thread.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, tools.getVisibility());
    }
}
