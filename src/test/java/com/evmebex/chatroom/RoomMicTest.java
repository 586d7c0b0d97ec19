/*
 * Checks that the room's mic button mutes and unmutes a seated user in the voice engine. The user
 * enters room 10001 and takes the first seat. AgoraChannels' speaker list for "room_10001" is
 * polled after each step: the user is present once seated, absent after the first ibMic tap, and
 * present again after the second.
 */
package com.evmebex.chatroom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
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

import io.agora.rtc.AgoraChannels;

/** The room's own mic button: the seated user's voice leaves the channel and comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomMicTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theMicButtonTakesTheSeatedUsersVoiceOffTheChannelAndBack() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800012001");
        AppDriver app = InRoom.enter(me, 10001);
        // The 4.5-second wait passes before the first seat is tapped.
        app.waitMillis(4500).tap("seat0").allow();
        // Speaker ids are ints, so the user's long id is narrowed with a cast before it is looked
        // up.
        app.waitFor(() -> AgoraChannels.speakers("room_10001").contains((int) me.id), 10_000);
        assertTrue("seated, the user speaks", AgoraChannels.speakers("room_10001").contains((int) me.id));

        // The same button is tapped twice, and each tap flips the user's presence in the speaker
        // list.
        app.tap("ibMic");
        app.waitFor(() -> !AgoraChannels.speakers("room_10001").contains((int) me.id), 5_000).waitMillis(1500);
        assertFalse(AgoraChannels.speakers("room_10001").contains((int) me.id));

        app.tap("ibMic");
        app.waitFor(() -> AgoraChannels.speakers("room_10001").contains((int) me.id), 5_000);
        assertTrue(AgoraChannels.speakers("room_10001").contains((int) me.id));
    }
}
