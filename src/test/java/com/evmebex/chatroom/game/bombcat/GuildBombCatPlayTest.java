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

import java.util.List;

import core.game.cat.bomb.manager.CatGameManager;

/**
 * A bomb-cat game in the guild room (10016) started as its players start it and played on its owner's screen as its
 * turns come: the owner taps 开始游戏 and Anna enters and readies right after, as her client does; the first turn,
 * the owner's, shows his hand and 摸牌 / 出牌; the card he picks and plays shows on the table; 摸牌 draws into his
 * hand and hands the turn to Anna, whose draw by HTTP hands it back; she draws the ghost and gives up, and the
 * game's result shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class GuildBombCatPlayTest {
    private static final long ROOM = 10016;
    private static final int PREPARED = 2, CURSE = 6;

    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theOwnerPlaysHisTurnsToTheGamesEnd() {
        BackendServer server = LoggedInStart.server();
        BombCatEndpoints games = server.module(BombCatEndpoints.class);
        // the deck this seed deals: the owner holds a curse card first, the ghost is the pile's fourth card
        games.seed(91);
        Accounts.User owner = server.accounts().byId(InRoom.room(ROOM).ownerId);
        SecondClient anna = new SecondClient(server, "+8613800016204", "Anna");
        AppDriver app = InRoom.enter(owner, ROOM);
        GameCatFragment game = (GameCatFragment) ((ChatRoom4BombCatFragment) InRoom.fragment(app)).gameFragment;
        app.waitFor(() -> shown(app, "btn_start_game"), 15_000).tap("开始游戏")
                .waitFor(() -> games.gamerState(ROOM, owner.id) == PREPARED, 10_000);
        assertEquals("the owner is ready", PREPARED, games.gamerState(ROOM, owner.id));
        anna.enter(ROOM).call("cat/game/prepare", "room_id", "" + ROOM, "type", "1");

        app.waitFor(() -> shown(app, "tv_touch_card_btn") && hand(game).getChildCount() == 5, 15_000);
        assertTrue("the owner's first turn shows: " + app.describe(), shown(app, "tv_touch_card_btn"));
        assertEquals(5, hand(game).getChildCount());
        assertNotNull("the pile's count", app.findText("剩余7张"));
        int dp = Math.round(app.activity().getResources().getDisplayMetrics().density);
        assertEquals("a card at its size", 110 * dp, hand(game).getChildAt(0).findViewById(R.id.iv_card).getHeight());
        app.tap("rl_card").tap("tv_out_card_btn").waitFor(() -> CatGameManager.getInstance().getOutCardType() == CURSE, 10_000);
        assertEquals("the card played shows on the table", CURSE, CatGameManager.getInstance().getOutCardType());

        int drawn = games.pileTypes(ROOM).get(0);
        app.waitFor(() -> shown(app, "tv_touch_card_btn"), 10_000).tap("tv_touch_card_btn");
        app.waitFor(() -> !shown(app, "tv_touch_card_btn") && hand(game).getChildCount() == 5, 10_000);
        assertTrue("the turn is Anna's: " + app.describe(), !shown(app, "tv_touch_card_btn") && games.currentGamer(ROOM) == anna.user.id);
        List<Integer> hand = games.handTypes(ROOM, owner.id);
        assertEquals("the card drawn is in his hand", drawn, (int) hand.get(hand.size() - 1));
        assertNotNull("the pile's count drops", app.findText("剩余6张"));

        anna.call("cat/game/draw", "room_id", "" + ROOM);
        app.waitFor(() -> shown(app, "tv_touch_card_btn"), 10_000).tap("tv_touch_card_btn");
        app.waitFor(() -> app.findText("剩余4张") != null, 10_000);
        anna.call("cat/game/draw", "room_id", "" + ROOM);
        anna.call("cat/game/escape", "room_id", "" + ROOM, "type", "0");
        app.waitFor(() -> game.militaryDialog != null && game.militaryDialog.isAdded(), 10_000);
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
