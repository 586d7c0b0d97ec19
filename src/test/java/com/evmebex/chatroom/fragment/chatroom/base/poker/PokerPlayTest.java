/*
 * With the user as landlord, the user leads the prompted card and the test waits until the hand
 * drops from 20 to 19. It then drives the other two accounts through PokerPlayers.until: the first
 * passes with an empty card list, and the second plays the tip ids read from its own game
 * snapshot. Finally it waits until the left player's cards are shown on the user's table and the
 * no-play button is visible again.
 */
package com.evmebex.chatroom.fragment.chatroom.base.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The landlord leads its lowest card (the tip); the right player passes, the left one plays its
 * tip: both reach the user's table, and the turn comes back to the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class PokerPlayTest {
    @After
    public void end() {
        // Runs after the test, passing or failing, so the next test does not inherit this game's
        // login or server.
        LoggedInStart.end();
    }

    @Test
    public void theOthersPassAndPlayInTurn() {
        PokerPlayers t = PokerPlayers.landlord("+8613800009312");
        ChatRoom4PokerFragment table = PokerRoomTest.table(t.app);

        // The prompt button selects the tip once it is shown, and iBtn_out then plays it.
        t.tapShown("iBtn_prompt");
        t.app.tap("iBtn_out");
        // The hand goes from 20 to 19 because the tip led here is a single card.
        t.app.waitFor(() -> PokerRoomTest.handCards(table) == 19, 10_000);
        assertTrue(PokerPlayers.shown(table.ownerPlayCards, table));

        // An empty cards list sent as the first account is that player's pass.
        t.until(t.first, "poker/landlord/play", "room_id", "10020", "cards", "[]");
        StringBuilder tips = new StringBuilder();
        // Gathers the tip ids of every gamer whose play has tips, comma-separated with a trailing
        // comma. For example, tips with ids 3 and 7 give "3,7,".
        for (JsonElement g : t.until(t.second, "poker/game/snapshot", "room_id", "10020")
                .getAsJsonObject("action").getAsJsonArray("gamers")) {
            JsonObject play = g.getAsJsonObject().getAsJsonObject("play");
            if (play != null && play.has("tips")) {
                for (JsonElement card : play.getAsJsonArray("tips")) tips.append(card.getAsJsonObject().get("id")).append(',');
            }
        }
        // The gathered ids are sent as the second account's play.
        t.until(t.second, "poker/game/play", "room_id", "10020", "card_ids", tips.toString());

        // Both conditions are needed: the left player's cards reaching the table, and the no-play
        // button showing, which means the turn is back with the user.
        t.app.waitFor(() -> PokerPlayers.shown(table.leftPlayCards, table) && t.app.find("iBtn_no_out").isShown(), 10_000);
        assertTrue(PokerPlayers.shown(table.leftPlayCards, table));
        assertEquals(5005, core.game.poker.module.manager.PokerDataManager.getInstance()
                .getActionGamer(t.first.user.id).getCode());
        assertTrue(t.app.find("iBtn_no_out").isShown());
    }
}
