/*
 * Enters room 10003 as its owner and waits for the play-menu button to show. It taps the button
 * and checks that the chatRoomPlayMenu panel shows and lists both "你画我猜" and "炸弹猫".
 */
package com.evmebex.chatroom.fragment.chatroom;

import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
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

/** The owner of the draw-and-guess room (10003) opens its play menu with one tap, and it lists the games. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class PlayRoomMenuTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void oneTapOpensThePlayMenuWithItsGames() {
        BackendServer server = LoggedInStart.server();
        AppDriver app = InRoom.enter(server.accounts().byId(InRoom.room(10003).ownerId), 10003);
        // find may return null before the button exists, so null is tested before isShown. isShown
        // is also false while any parent is hidden.
        app.waitFor(() -> app.find("ibPlayMenu") != null && app.find("ibPlayMenu").isShown(), 5_000);
        // The wait ends on the first game title. The assertion then checks that the panel is shown
        // and that a second title is present.
        app.waitMillis(1000).tap("ibPlayMenu").waitFor(() -> app.texts().contains("你画我猜"), 3_000);

        assertTrue(app.describe(), app.find("chatRoomPlayMenu").isShown() && app.texts().contains("炸弹猫"));
    }
}
