package com.evmebex.chatroom.fragment.chatroom.base.stare;

import static org.junit.Assert.assertEquals;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.StareEndpoints;
import com.evmebex.android.game.stare.StarePokers;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.activity.ChatRoom4LandscapeActivity;
import com.evmebex.chatroom.seats.SecondClient;
import com.evmebex.privacy.PrivacyDialog;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.game.stare.sdk.manager.StareManager;

/**
 * Stare poker (room 10021, template 102) from its link: the table starts the game, a second player
 * joins, the cards are dealt and the first player, on turn, raises a card and plays it: it lies on
 * the desk and the turn passes on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class StareRoundTest {
    private static final long ROOM = 10021;

    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theFirstPlayerLeadsACardAndTheTurnPassesOn() {
        BackendServer server = LoggedInStart.server();
        StareEndpoints stare = server.module(StareEndpoints.class);
        Accounts.User me = server.accounts().create("+8613800016401");
        SecondClient anna = new SecondClient(server, "+8613800016402", "Anna");
        LoggedInStart.saveLogin(me);
        AppDriver app = AppDriver.start(InRoom.link(ROOM)).waitMillis(500);
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        app.waitFor(() -> table(app) != null && table(app).isAdded()
                && anna.call("stare/snapshot", "game_key", "" + ROOM).toString().contains("\"uid\":" + me.id), 15_000);
        anna.call("stare/start", "game_key", "" + ROOM);
        ChatRoom4StareFragment table = table(app);
        app.waitFor(() -> table.pokeLayout.getChildCount() == 6 && table.curRound == 3, 10_000);
        assertEquals(app.describe(), 6, table.pokeLayout.getChildCount());
        assertEquals(me.id, stare.currentGamer(ROOM));

        StarePokers lead = null;
        for (StarePokers card : StareManager.getInstance().getGamer(0).getMyPokers()) {
            if (lead == null && card.getPoint() < 15) lead = card; // a joker is not played alone
        }
        table.pokerViews[lead.getId()].performClick();
        app.waitMillis(300).tap("iBtn_out");
        app.waitFor(() -> table.outPokeLayout.getChildCount() == 1 && stare.currentGamer(ROOM) == anna.user.id, 5_000);

        assertEquals(5, stare.handPoints(ROOM, me.id).size());
        assertEquals("the card lies on the desk", 1, table.outPokeLayout.getChildCount());
        assertEquals(anna.user.id, stare.currentGamer(ROOM));
    }

    private static ChatRoom4StareFragment table(AppDriver app) {
        if (app.activity() instanceof ChatRoom4LandscapeActivity
                && ((ChatRoom4LandscapeActivity) app.activity()).agoraFragment instanceof ChatRoom4StareFragment) {
            return (ChatRoom4StareFragment) ((ChatRoom4LandscapeActivity) app.activity()).agoraFragment;
        }
        return null;
    }
}
