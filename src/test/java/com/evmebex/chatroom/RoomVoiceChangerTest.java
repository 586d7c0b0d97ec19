/*
 * Seats the user in room 10001 and checks the engine's local pitch starts at 1.0. The server then
 * puts a voice changer on that seat through ChatRoomEndpoints.changeVoice. The test waits for the
 * pitch read from VoiceService's rtcEngine to reach 1.6.
 */
package com.evmebex.chatroom;

import static org.junit.Assert.assertEquals;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.AppMainEndpoints;
import com.beldazo.backend.modules.ChatRoomEndpoints;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.service.VoiceService;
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

/** A voice changer the server puts on the user's seat changes his voice in the engine (the seat applies the RTC config's effect). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomVoiceChangerTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void aVoiceChangerOnTheUsersSeatChangesHisPitch() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800012401");
        AppDriver app = InRoom.enter(me, 10001);
        // The service is fetched before seating, and later reads go through its rtcEngine.
        VoiceService service = InRoom.voiceService(app);
        app.waitMillis(4500).tap("seat0").allow();
        app.waitFor(() -> AgoraChannels.speakers("room_10001").contains((int) me.id), 10_000);
        // Before any changer the pitch must be the neutral 1.0, within 0.001, so the later value
        // can only come from the changer.
        assertEquals(1.0, service.rtcEngine.getLocalVoicePitch(), 0.001);

        ChatRoomEndpoints rooms = server.module(ChatRoomEndpoints.class);
        // The changer is pushed from the server side rather than set in the app, so the app must
        // pick up the change on its own.
        rooms.changeVoice(rooms.room(10001), me.id, AppMainEndpoints.VOICE_CHANGER, 300, 60);
        // Polling on a value above 1.5 only detects that the change arrived; the exact 1.6 is
        // asserted next.
        app.waitFor(() -> service.rtcEngine.getLocalVoicePitch() > 1.5, 10_000);
        assertEquals(app.describe(), 1.6, service.rtcEngine.getLocalVoicePitch(), 0.001);
    }
}
