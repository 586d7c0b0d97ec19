/*
 * Seats the user in room 10001 and waits for seat0's ripple layout to become visible. This shows
 * that volume reports for the seated user reach that seat's view.
 */
package com.evmebex.chatroom;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.zeus.AbstractSeatView;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Who is speaking: the voice engine's volume reports light the speaker's seat. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomSpeakingTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theSeatOfAUserTalkingRipples() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800012002");
        AppDriver app = InRoom.enter(me, 10001);
        app.waitMillis(4500).tap("seat0").allow();
        // The seat is found by id and cast to AbstractSeatView to reach its ripple layout; the
        // cast fails if seat0 is another kind of view.
        AbstractSeatView seat = (AbstractSeatView) app.find("seat0");
        // The ripple depends on volume reports that arrive only after the user is seated, so it is
        // polled for up to ten seconds.
        app.waitFor(() -> seat.getRippleLayout().getVisibility() == View.VISIBLE, 10_000);
        assertEquals(View.VISIBLE, seat.getRippleLayout().getVisibility());
    }
}
