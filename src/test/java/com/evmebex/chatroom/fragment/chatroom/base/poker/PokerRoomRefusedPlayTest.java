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

/** At the dealt landlord table, cards may not be played before the bidding: the server's refusal is shown. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class PokerRoomRefusedPlayTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void playingBeforeTheBiddingIsRefused() {
        AppDriver app = PokerRoomTest.enterDealtTable("+8613800009306");
        ChatRoom4PokerFragment table = PokerRoomTest.table(app);

        table.handCardLayouts[0].performClick();
        table.pokerToolsListener.onOut();
        app.waitFor(() -> "还没到出牌".equals(ShadowToast.getTextOfLatestToast()), 5_000);
        assertEquals("还没到出牌", ShadowToast.getTextOfLatestToast());
    }
}
