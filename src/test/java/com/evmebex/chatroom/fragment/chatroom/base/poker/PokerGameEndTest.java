/*
 * Sets up a game with the user as landlord and waits for the play button. It selects every hand
 * card still on the table, plays them in one turn, and waits for the current activity's routeName
 * to name the settlement scene.
 */
package com.evmebex.chatroom.fragment.chatroom.base.poker;

import static org.junit.Assert.assertEquals;

import android.view.View;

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

/** The landlord plays out its whole hand at once: the round is won, the game is over and its settlement page opens. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class PokerGameEndTest {
    @After
    public void end() {
        // Runs after the test, passing or failing, so the next test does not inherit this game's
        // login or server.
        LoggedInStart.end();
    }

    @Test
    public void anEmptyHandEndsTheGameWithItsSettlement() {
        PokerPlayers t = PokerPlayers.landlord("+8613800009313");
        ChatRoom4PokerFragment table = PokerRoomTest.table(t.app);

        // The play button showing is taken as the user's turn to play.
        t.app.waitFor(() -> t.app.find("iBtn_out").isShown(), 10_000);
        for (View card : table.handCardLayouts) {
            // Null entries and cards no longer attached to gameLayout are skipped, so only cards
            // still in hand are selected.
            if (card != null && card.getParent() == table.gameLayout) card.performClick();
        }
        // A single play of all selected cards empties the hand.
        t.app.tap("iBtn_out");
        // The null check covers the moment between activities, when there may be no current
        // activity to read the intent from.
        t.app.waitFor(() -> t.app.activity() != null
                && "SCENE_DOUDIZHU_ACCOUNTS".equals(t.app.activity().getIntent().getStringExtra("routeName")), 15_000);
        assertEquals("SCENE_DOUDIZHU_ACCOUNTS", t.app.activity().getIntent().getStringExtra("routeName"));
    }
}
