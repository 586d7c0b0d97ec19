/*
 * Starts the IM server, waits for the app user to connect to it, then has the backend start a
 * 1,500 ms boss timer for him in room 10001. The app must first show a toast with the time left
 * and then show the time-up tips panel with its cancel button.
 */
package com.evmebex.chatroom.seats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.RoomWidgetsEndpoints;
import com.beldazo.im.IMServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.R;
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

/** The user on the boss seat is reminded before his time is up (IM 9239) and told when it is (9238). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomBossTimeTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theBossIsRemindedThenToldHisTimeIsUp() {
        BackendServer server = LoggedInStart.server();
        IMServer.start();
        Accounts.User me = server.accounts().create("+8613800005903");
        AppDriver app = InRoom.enter(me, 10001);
        // The timer starts only after this user is connected to the IM server, since the case
        // expects its notices to reach him through IM.
        app.waitFor(() -> IMServer.connectedUser() == me.id, 8_000);
        // With 1,500 ms on the timer, the reminder toast asserted below names 1 second left.
        server.module(RoomWidgetsEndpoints.class).startBossTime(10001, me.id, 1_500);
        // String.valueOf turns a missing toast into the text "null", so the poll does not fail
        // before the first toast appears.
        app.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("老板位还剩"), 5_000);
        assertEquals("老板位还剩1秒", ShadowToast.getTextOfLatestToast());
        // The tips view is looked up once the time is up. Its text and the visible cancel button
        // are then checked.
        app.waitFor(() -> app.find("tvTips") != null, 5_000);
        assertEquals("老板位时间已到，续时可继续坐在老板位", ((TextView) app.find("tvTips")).getText().toString());
        assertTrue(app.find("tv_cancel").isShown());
    }
}
