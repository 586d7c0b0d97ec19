/*
 * Opens an activity for room 10001 on the backend, which returns the activity's page address. A
 * new user then enters, and the test checks that the room fragment's PendantsWebView holds that
 * page with the room, user and owner ids added as query parameters. pendant() reaches the web view
 * through the fragment and yields null until both exist.
 */
package com.evmebex.chatroom.fragment.chatroom;

import static org.junit.Assert.assertEquals;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.RoomPendantEndpoints;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.evmebex.webview.views.PendantsWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A room running an activity: entering it, the room's web pendant loads the activity's page for the room and user. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomPendantTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theRoomsPendantLoadsItsActivityPage() {
        BackendServer server = LoggedInStart.server();
        String page = server.module(RoomPendantEndpoints.class).open(10001, "周年庆");
        Accounts.User me = server.accounts().create("+8613800007541");
        AppDriver app = InRoom.enter(me, 10001);
        // Example: if open returned P, the user's id is 7 and the owner's is 3, the expected
        // string is P?roomId=10001&userId=7&roomOwnerId=3. Parameter order matters, since the
        // comparison is a plain String equals.
        String expected = page + "?roomId=10001&userId=" + me.id + "&roomOwnerId=" + InRoom.room(10001).ownerId;
        app.waitFor(() -> pendant(app) != null && expected.equals(pendant(app).mUrlStr), 8_000);
        // The null check lets a missing pendant fail the assertion with the screen's description
        // instead of throwing.
        assertEquals(app.describe(), expected, pendant(app) == null ? null : pendant(app).mUrlStr);
    }

    private static PendantsWebView pendant(AppDriver app) {
        // The fragment is looked up twice, and either lookup can be null while the room screen is
        // not up yet.
        return InRoom.fragment(app) == null ? null : InRoom.fragment(app).pendantsWebView;
    }
}
