/*
 * Checks that the app shows the server's refusal when the landlord plays twice in a row.
 * PokerPlayers.landlord deals the table and makes the user landlord with 20 cards. The user then
 * leads with the prompt and out buttons, and a second play is forced through the fragment's
 * listener. The hand count, read through PokerRoomTest.handCards, must stay at 19.
 */
package com.evmebex.chatroom.fragment.chatroom.base.poker;

import static org.junit.Assert.assertEquals;

import com.beldazo.android.AppDriver;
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
import org.robolectric.shadows.ShadowToast;

/** The landlord, having led, plays again before the others' turns: the server refuses the play out of turn and the refusal shows. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class PokerRoomRefusedPlayTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void playingOutOfTurnIsRefused() {
        PokerPlayers t = PokerPlayers.landlord("+8613800009306");
        AppDriver app = t.app;
        ChatRoom4PokerFragment table = PokerRoomTest.table(app);
        // tapShown waits until the prompt button is on screen before tapping it.
        t.tapShown("iBtn_prompt");
        app.tap("iBtn_out");
        // The lead takes the hand from 20 to 19 cards, and this wait confirms it before the second
        // play is tried.
        app.waitFor(() -> PokerRoomTest.handCards(table) == 19, 10_000);

        table.handCardLayouts[0].performClick();
        // The out button is not tapped here; the listener is called directly, so the play is sent
        // whatever buttons the table shows at this point.
        table.pokerToolsListener.onOut();
        app.waitFor(() -> "还没轮到你".equals(ShadowToast.getTextOfLatestToast()), 5_000);
        assertEquals("还没轮到你", ShadowToast.getTextOfLatestToast());
        // The count staying at 19 shows the refused card remained in the hand.
        assertEquals(19, PokerRoomTest.handCards(table));
    }
}
