/*
 * Enters room 10001 as a new user with local IM and backend servers running, and pushes a system
 * message with code 17005. It then checks that a dialog showing the message's text appears while
 * the user stays in the room.
 */
package com.evmebex.member.notice;

import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.im.IMServer;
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

/** The server tells the user in a room that their VIP level went up (IM 17005): the room shows the VIP-upgrade notice. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomVipUpgradeTest {
    // Stops the IM server and ends the logged-in start after every test, even a failed one.
    @After
    public void end() {
        IMServer.stop();
        LoggedInStart.end();
    }

    @Test
    public void aVipLevelUpShowsTheUpgradeNoticeInTheRoom() {
        IMServer im = IMServer.start();
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800007541");
        AppDriver app = InRoom.enter(me, 10001);
        // The message is sent only after the IM server reports this user connected, waiting up to
        // 10 seconds.
        app.waitFor(() -> IMServer.connectedUser() == me.id, 10_000);
        // The text field is the exact string the dialog must show. The highlight entry is sent
        // along but not checked.
        im.sendSystem(me.id, 9, 403, "17005", "{\"img\":\"\",\"avatar\":\"\",\"text\":\"恭喜你的VIP等级达到5级\","
                + "\"highlight\":[{\"title\":\"5级\",\"color\":\"#e652d6\"}]}");
        // Waits up to five seconds for a dialog with that exact text. The assertion repeats the
        // check so a timeout fails with the screen's description and texts.
        app.waitFor(() -> app.dialog() != null && app.texts().contains("恭喜你的VIP等级达到5级"), 5_000);
        assertTrue(app.describe() + " " + app.texts(), app.texts().contains("恭喜你的VIP等级达到5级"));
        // The notice must leave the user in the room.
        assertTrue(InRoom.isIn(app, 10001));
    }
}
