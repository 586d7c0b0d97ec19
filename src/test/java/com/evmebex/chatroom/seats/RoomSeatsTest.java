package com.evmebex.chatroom.seats;

import static org.junit.Assert.assertEquals;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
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

/** The seats of a room entered by link: a seat another user took first. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomSeatsTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void aSeatAnotherUserTookFirstIsRefused() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800005303");
        SecondClient anna = new SecondClient(server, "+8613800005304", "Anna").enter(10001);
        AppDriver app = InRoom.enter(me, 10001);
        app.waitMillis(4500); // seat actions wait 3 seconds after the seats last changed (the join's answers)
        // Anna takes seat 1 while the app still shows it free
        assertEquals(0, anna.call("chatroom/seat/apply", "room_id", "10001", "seat_id", "1").get("errcode").getAsInt());
        app.tap("seat0").allow().waitMillis(1000); // seat0 is the view of seat 1 ("1号麦"), the host has a view of their own
        assertEquals(anna.user.id, anna.seatUser(10001, 1));
        assertEquals(-1, anna.seatOf(10001, me.id));
        assertEquals("该麦位不可用", ShadowToast.getTextOfLatestToast());
    }
}
