package com.evmebex.chatroom.game.bombcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.BombCatEndpoints;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.fragment.chatroom.ChatRoom4BombCatFragment;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.bombcat.GameCatFragment;
import com.evmebex.chatroom.seats.SecondClient;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import core.game.cat.bomb.manager.CatGameManager;

/**
 * A bomb-cat game in the guild room (10016) played on its owner's screen as its turns come: he sees his hand and,
 * on his turn, 摸牌 / 出牌; the card he picks and plays shows on the table; 摸牌 draws into his hand and hands the
 * turn to Anna (her seat shows it), whose draw by HTTP hands it back; she draws the ghost and gives up, and the
 * game's result shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class GuildBombCatPlayTest {
    private static final long ROOM = 10016;
    private static final int GHOST = 1, ESCAPE = 2, PEEK = 3, NEAR = 4, CURSE = 6;

    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theOwnerPlaysHisTurnsToTheGamesEnd() {
        BackendServer server = LoggedInStart.server();
        BombCatEndpoints games = server.module(BombCatEndpoints.class);
        Accounts.User owner = server.accounts().byId(InRoom.room(ROOM).ownerId);
        SecondClient anna = new SecondClient(server, "+8613800016204", "Anna").enter(ROOM);
        anna.call("chatroom/seat/apply", "room_id", "" + ROOM);
        AppDriver app = InRoom.enter(owner, ROOM);
        GameCatFragment game = (GameCatFragment) ((ChatRoom4BombCatFragment) InRoom.fragment(app)).gameFragment;
        app.waitMillis(3000);
        games.deal(ROOM, Arrays.asList(owner.id, anna.user.id), Map.of(owner.id, List.of(CURSE, ESCAPE),
                anna.user.id, List.of(ESCAPE)), List.of(PEEK, NEAR, PEEK, GHOST));

        app.waitFor(() -> shown(app, "tv_touch_card_btn") && hand(game).getChildCount() == 2, 10_000);
        assertEquals(app.describe(), 2, hand(game).getChildCount());
        int dp = Math.round(app.activity().getResources().getDisplayMetrics().density);
        assertEquals("a card at its size", 110 * dp, hand(game).getChildAt(0).findViewById(R.id.iv_card).getHeight());
        app.tap("rl_card").tap("tv_out_card_btn").waitFor(() -> CatGameManager.getInstance().getOutCardType() == CURSE, 5_000);
        assertEquals("the card played shows on the table", CURSE, CatGameManager.getInstance().getOutCardType());

        app.waitFor(() -> shown(app, "tv_touch_card_btn"), 5_000).tap("tv_touch_card_btn");
        View annasTurn = ((View) game.findSeatByGuest(anna.user.id)).findViewById(R.id.iv_progress_anim);
        app.waitFor(() -> annasTurn.getVisibility() == View.VISIBLE && hand(game).getChildCount() == 2, 5_000);
        assertTrue("Anna's seat shows her turn", annasTurn.getVisibility() == View.VISIBLE && !shown(app, "tv_touch_card_btn"));
        assertEquals(List.of(ESCAPE, PEEK), games.handTypes(ROOM, owner.id));
        assertNotNull("the pile's count drops", app.findText("剩余3张"));

        anna.call("cat/game/draw", "room_id", "" + ROOM);
        app.waitFor(() -> shown(app, "tv_touch_card_btn"), 5_000).tap("tv_touch_card_btn");
        app.waitFor(() -> app.findText("剩余1张") != null, 5_000);
        anna.call("cat/game/draw", "room_id", "" + ROOM);
        anna.call("cat/game/escape", "room_id", "" + ROOM, "type", "0");
        app.waitFor(() -> game.militaryDialog != null && game.militaryDialog.isAdded(), 5_000);
        assertNotNull("the result shows: " + app.describe(), app.findText("本局结束"));
    }

    private static ViewGroup hand(GameCatFragment game) {
        return game.cardList.findViewById(R.id.rv_card_list);
    }

    private static boolean shown(AppDriver app, String id) {
        View v = app.find(id);
        return v != null && v.isShown();
    }
}
