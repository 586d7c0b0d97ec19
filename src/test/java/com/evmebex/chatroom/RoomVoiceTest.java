/*
 * Follows VoiceService through one room visit. Entering room 10001 as the host makes the service
 * join, puts the host's id among AgoraChannels' members of "room_10001", and gives the service a
 * room token. Folding the room and closing its bubble must empty the channel and clear joined.
 */
package com.evmebex.chatroom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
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

/** The room's voice channel through VoiceService: joined with the room's token on entering, left on exit. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomVoiceTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void enteringARoomJoinsItsVoiceChannelAndLeavingLeavesIt() {
        BackendServer server = LoggedInStart.server();
        Accounts.User host = server.accounts().byPhone("+8613900000001");
        AppDriver app = InRoom.enter(host, 10001);
        VoiceService service = InRoom.voiceService(app); // the system created it when the room bound it
        app.waitFor(() -> service.joined, 10_000);
        assertTrue(service.joined);
        // The host's long id is cast to int to match the channel's member ids.
        assertTrue(AgoraChannels.members("room_10001").contains((int) host.id));
        // Only the token's presence is checked, not its value.
        assertTrue(service.getRoomToken2() != null);

        app.back().tap("float_close"); // the room folds into its bubble; the bubble's close leaves it
        // A confirmation AlertDialog is confirmed only if one is showing after the close tap.
        if (app.dialog() instanceof AlertDialog) ((AlertDialog) app.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The channel emptying is what gets polled; joined is read only after that has happened.
        app.waitFor(() -> AgoraChannels.members("room_10001").isEmpty(), 5_000);
        assertFalse(service.joined);
        assertTrue(AgoraChannels.members("room_10001").isEmpty());
    }
}
