/*
 * Checks that a big gift sent in room 10002 shows on the assembled-gift banner of room 10001. The
 * user enters 10001 with the IM server running. Another user then enters 10002 and sends gift 66
 * to its owner. The app must show the sender's nickname and the gift text, and the banner view
 * must be visible with the owner's name.
 */
package com.evmebex.chatroom.widgets.gift;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.im.IMServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.seats.SecondClient;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A big gift sent in another room reaches every room (IM 17105): the room shows the assembled-gift banner. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class AllRoomGiftBannerTest {
    @After
    public void end() {
        IMServer.stop();
        LoggedInStart.end();
    }

    @Test
    public void aBigGiftInAnotherRoomShowsOnTheBanner() {
        IMServer.start();
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800007501");
        AppDriver app = InRoom.enter(me, 10001);
        // The gift is sent only after this user is connected to IM, so the IM 17105 message has a
        // connected user to go to.
        app.waitFor(() -> IMServer.connectedUser() == me.id, 10_000);
        SecondClient other = new SecondClient(server, "+8613800007502", "阿强").enter(10002);
        other.call("chatroom/gift/send", "room_id", "10002", "gift_id", "66", "num", "1",
                "to_user_ids", String.valueOf(InRoom.room(10002).ownerId));
        // The wait is on the banner's texts first; visibility and the owner's name are then
        // asserted once, with the screen's description as the failure message.
        app.waitFor(() -> app.texts().contains("阿强") && app.texts().contains("火箭1"), 8_000);
        assertTrue(app.describe(), app.find("room_assemble_gift_view").getVisibility() == View.VISIBLE);
        assertTrue(app.describe(), app.texts().contains("房主小美"));
    }
}
