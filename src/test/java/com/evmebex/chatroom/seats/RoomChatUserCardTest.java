/*
 * Checks that tapping the avatar on a chat line sent by a second client opens a ReactFloatActivity
 * routed to USER_CARD. Its params must name her user id and the source room_10001. Her line is
 * sent through the backend after the app is in the room, and the test waits for its text before
 * tapping.
 */
package com.evmebex.chatroom.seats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.reactnative.activity.ReactFloatActivity;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The room's public chat: a tap on the avatar of another user's line opens that user's card (ChatModule). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomChatUserCardTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theAvatarOfAnotherUsersLineOpensTheirCard() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800005301");
        SecondClient anna = new SecondClient(server, "+8613800005302", "Anna").enter(10001);
        AppDriver app = InRoom.enter(me, 10001);
        anna.call("chatroom/message/send", "room_id", "10001", "content", "我是Anna");
        app.waitFor(() -> app.findText("我是Anna") != null, 8_000);

        app.tap("civAvatar"); // the first avatar shown: her line's (entry lines show none)
        // The card opens as a new activity, so the wait polls the app's current activity.
        app.waitFor(() -> app.activity() instanceof ReactFloatActivity, 5_000);

        assertTrue(app.describe(), app.activity() instanceof ReactFloatActivity);
        assertEquals("USER_CARD", app.activity().getIntent().getStringExtra("routeName"));
        // params is a JSON string in the intent extras. It is matched by substrings, so the order
        // of its keys does not matter.
        String params = app.activity().getIntent().getStringExtra("params");
        // Both the quoted user id and the source built from the room id must appear. The params
        // text serves as the failure message.
        assertTrue(params, params.contains("\"userId\":\"" + anna.user.id + "\"") && params.contains("\"source\":\"room_10001\""));
    }
}
