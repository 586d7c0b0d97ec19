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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.game.stare.sdk.manager.StareManager;

/**
 * Stare poker (room 10021, template 102) from its link: the table starts the game, a second player
 * joins, the cards are dealt and the first player, on turn, raises a card (a tap at its point) and plays it: it lies on
 * the desk and the turn passes on; a play the rules refuse stays in the hand.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class StareRoundTest {
    private static final long ROOM = 10021;
    private StareEndpoints stare;
    private Accounts.User me;
    private SecondClient anna;
    private AppDriver app;

    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theFirstPlayerLeadsACardAndTheTurnPassesOn() {
        ChatRoom4StareFragment table = dealt();
        StarePokers lead = null;
        for (StarePokers card : StareManager.getInstance().getGamer(0).getMyPokers()) {
            if (lead == null && card.getPoint() < 15) lead = card; // a joker is not played alone
        }
        tapCard(table, lead);
        app.waitMillis(300).tap("iBtn_out");
        app.waitFor(() -> table.outPokeLayout.getChildCount() == 1 && stare.currentGamer(ROOM) == anna.user.id, 5_000);

        assertEquals(5, stare.handPoints(ROOM, me.id).size());
        assertEquals("the card lies on the desk", 1, table.outPokeLayout.getChildCount());
        assertEquals(anna.user.id, stare.currentGamer(ROOM));
    }

    /** Two cards of different points are no play: the table refuses them and the turn stays. */
    @Test
    public void twoCardsOfDifferentPointsAreRefused() {
        ChatRoom4StareFragment table = dealt();
        List<StarePokers> hand = StareManager.getInstance().getGamer(0).getMyPokers();
        StarePokers first = hand.get(0);
        StarePokers other = null;
        for (StarePokers card : hand) {
            if (other == null && card.getPoint() != first.getPoint()) other = card;
        }
        tapCard(table, first);
        app.waitMillis(300);
        tapCard(table, other);
        app.waitMillis(300).tap("iBtn_out");
        app.waitFor(() -> "出牌不符合规则".equals(ShadowToast.getTextOfLatestToast()), 5_000);

        assertEquals("出牌不符合规则", ShadowToast.getTextOfLatestToast());
        assertEquals(6, stare.handPoints(ROOM, me.id).size());
        assertEquals(me.id, stare.currentGamer(ROOM));
        assertEquals(0, table.outPokeLayout.getChildCount());
    }

    /** A finger's tap on the card in the hand: on its left edge (the next card lies over the rest of it). */
    private void tapCard(ChatRoom4StareFragment table, StarePokers card) {
        android.view.View v = table.pokerViews[card.getId()];
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        float density = v.getResources().getDisplayMetrics().density;
        app.tap(at[0] / density + 8, (at[1] + v.getHeight() / 2f) / density);
    }

    /** The user enters the room by its link, Anna joins the game, the cards are dealt and the user is on turn. */
    private ChatRoom4StareFragment dealt() {
        BackendServer server = LoggedInStart.server();
        stare = server.module(StareEndpoints.class);
        me = server.accounts().create("+8613800016401");
        anna = new SecondClient(server, "+8613800016402", "Anna");
        LoggedInStart.saveLogin(me);
        app = AppDriver.start(InRoom.link(ROOM)).waitMillis(500);
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        app.waitFor(() -> table(app) != null && table(app).isAdded()
                && anna.call("stare/snapshot", "game_key", "" + ROOM).toString().contains("\"uid\":" + me.id), 15_000);
        anna.call("stare/start", "game_key", "" + ROOM);
        ChatRoom4StareFragment table = table(app);
        app.waitFor(() -> table.pokeLayout.getChildCount() == 6 && table.curRound == 3, 10_000);
        assertEquals(app.describe(), 6, table.pokeLayout.getChildCount());
        assertEquals(me.id, stare.currentGamer(ROOM));
        return table;
    }

    private static ChatRoom4StareFragment table(AppDriver app) {
        if (app.activity() instanceof ChatRoom4LandscapeActivity
                && ((ChatRoom4LandscapeActivity) app.activity()).agoraFragment instanceof ChatRoom4StareFragment) {
            return (ChatRoom4StareFragment) ((ChatRoom4LandscapeActivity) app.activity()).agoraFragment;
        }
        return null;
    }
}
