/*
 * Drives the app to a dealt three-player landlord table and checks the seating and the 17-card
 * deal. Its static helpers are reused by other poker and game tests. enterDealtTable first has two
 * backend clients join and start, then logs the user in, opens the room link and waits for the
 * deal. table takes the poker fragment out of the landscape activity, and handCards counts the
 * hand card views attached to the game layout.
 */
package com.evmebex.chatroom.fragment.chatroom.base.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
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

import java.util.List;

/**
 * The landlord poker room (10020, template 101) entered by its link while two players wait at its
 * table, ready: the user takes the third seat, is ready in turn and the cards are dealt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class PokerRoomTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theTableSeatsThreeAndDealsSeventeenCards() {
        AppDriver app = enterDealtTable("+8613800009303");
        ChatRoom4PokerFragment table = table(app);

        // Once the cards are dealt, the landlord layout must be visible. All three nicknames, the
        // two clients' and the user's, must also appear among the screen's texts.
        assertEquals(View.VISIBLE, table.landlordLayout.getVisibility());
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("牌友甲") && texts.contains("牌友乙") && texts.contains("小明"));
        assertEquals(17, handCards(table));
    }

    /** Each test class runs in a JVM of its own: one table a class (the game's table stays in the app). */
    public static AppDriver enterDealtTable(String phone) {
        BackendServer server = LoggedInStart.server();
        // The other players' phones are the user's phone with 1 and 2 appended. For example,
        // +8613800009303 gives +86138000093031 and +86138000093032, and PokerPlayers looks them up
        // by the same rule.
        String[][] others = {{phone + "1", "牌友甲"}, {phone + "2", "牌友乙"}};
        for (String[] other : others) {
            SecondClient player = new SecondClient(server, other[0], other[1]);
            // Each client joins before it starts. Both clients do this before the app opens the
            // room, so the table waits only on the third seat.
            player.call("poker/game/join", "room_id", "10020");
            player.call("poker/game/start", "room_id", "10020");
        }
        Accounts.User me = server.accounts().create(phone);
        me.nickname = "小明";
        LoggedInStart.saveLogin(me);
        AppDriver app = AppDriver.start(InRoom.link(10020)).waitMillis(500);
        // A privacy dialog, if one is shown, is accepted before the test waits on the room.
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        // Both checks are needed. table returns null until the landscape activity holds the poker
        // fragment, and 17 hand cards means the deal has arrived. The assert after it repeats the
        // condition so that a timeout fails with the app's description.
        app.waitFor(() -> table(app) != null && handCards(table(app)) == 17, 20_000);
        assertTrue(app.describe(), table(app) != null && handCards(table(app)) == 17);
        return app;
    }

    // Counts only slots that are non-null and whose parent is the game layout. A null slot, or a
    // view attached anywhere else, is not counted as part of the hand.
    static int handCards(ChatRoom4PokerFragment table) {
        int n = 0;
        for (View card : table.handCardLayouts) {
            if (card != null && card.getParent() == table.gameLayout) n++;
        }
        return n;
    }

    // Returns null unless the current activity is the landscape room activity and its
    // agoraFragment is the poker fragment, so callers can poll it while the room is still loading.
    static ChatRoom4PokerFragment table(AppDriver app) {
        return app.activity() instanceof ChatRoom4LandscapeActivity
                && ((ChatRoom4LandscapeActivity) app.activity()).agoraFragment instanceof ChatRoom4PokerFragment
                ? (ChatRoom4PokerFragment) ((ChatRoom4LandscapeActivity) app.activity()).agoraFragment : null;
    }
}
