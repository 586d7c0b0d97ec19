package com.evmebex.chatroom.game.landlord.views;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.GameRoomsEndpoints;
import com.evmebex.android.game.poker.PokerBean;
import com.evmebex.chatroom.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.core.user.UserSession;
import core.game.room.play.poker.PokerManager;

/** The landlord tool bar: calling the landlord and doubling go to the game server; a refused move keeps the bar up. */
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

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private static PokerBean.Action.Gamers turn(long uid, int code) {
        PokerBean.Action.Gamers turn = new PokerBean.Action.Gamers();
        turn.setUid(uid);
        turn.setCode(code);
        return turn;
    }

    @Test
    public void callsTheLandlordThenDoubles() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PokerToolsView tools = new PokerToolsView(activity);
        activity.setContentView(tools);
        GameRoomsEndpoints games = server.module(GameRoomsEndpoints.class);

        tools.updateToolsAction(false, turn(me.id, 3001));
        assertEquals(View.VISIBLE, tools.getVisibility());
        tools.findViewById(R.id.iBtn_call_landlord).performClick();
        idleUntil(() -> tools.getVisibility() == View.GONE);
        assertEquals(View.GONE, tools.getVisibility());
        assertEquals(me.id, games.landlordTable(ROOM).landlord);
        assertEquals(4000, games.landlordTable(ROOM).phase);

        // calling a second time is refused: the bar stays for another choice
        tools.updateToolsAction(false, turn(me.id, 3002));
        tools.findViewById(R.id.iBtn_call_landlord).performClick();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, tools.getVisibility());

        tools.updateToolsAction(false, turn(me.id, 4000));
        tools.findViewById(R.id.iBtn_double).performClick();
        idleUntil(() -> tools.getVisibility() == View.GONE);
        assertEquals(Integer.valueOf(1), games.landlordTable(ROOM).multiples.get(me.id));
        assertEquals(5001, games.landlordTable(ROOM).phase);
        assertEquals(5001, PokerManager.getInstance().getBean().getAction().getGamers().get(0).getCode());
    }
}
