/*
 * Creates a topic room owned by one account, stores a voice volume of 100, logs a second account
 * in and starts the app on the room's link. Once the room's voice service reports joined, the test
 * opens the more panel from the chat button and taps the speaker switch. The stored volume must
 * then read 0 and the RTC engine's remote audio must be muted. end unbinds the audio manager's
 * service after ending the login.
 */
package com.evmebex.chatroom.view.moreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
import com.beldazo.backend.modules.PersonRoomEndpoints;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.privacy.PrivacyDialog;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.evmebex.chatroom.service.VoiceService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import app.core.chatroom.voice.AudioManagerHolder;

/** A topic room's "more" panel (the bottom bar's chat button): its speaker switch silences the room's voices. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomMorePanelTest {
    @After
    public void end() {
        LoggedInStart.end();
        AudioManagerHolder.getInstance().unbindService();
    }

    @Test
    public void theSpeakerSwitchSilencesTheRoom() {
        BackendServer server = LoggedInStart.server();
        Accounts.User host = server.accounts().create("+8613800017601");
        ChatRoomEndpoints.Room room = server.module(PersonRoomEndpoints.class).createTopicRoom(host.id, "周末开黑", "今晚聊什么", 5);
        // Preset to 100 so that reading 0 afterwards shows the tap wrote it.
        SPHelper.write("chatroomVoiceVolume", 100);
        LoggedInStart.saveLogin(server.accounts().create("+8613800017602"));
        // The room is created in this test, so the app starts directly on its link.
        AppDriver app = AppDriver.start(InRoom.link(room.id)).waitMillis(500);
        // The privacy dialog is dismissed only when it is showing.
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        VoiceService voice = InRoom.voiceService(app); // the system started it when the room's screen bound it
        // The last assert reads a flag on the service's engine, so the service must have joined
        // before the switch is tapped.
        app.waitFor(() -> voice.joined, 15_000);

        // The panel is waited on by its speaker label, which is then tapped by text.
        app.waitMillis(700).tap("b_play_chat").waitFor(() -> app.findText("扬声器") != null, 5_000);
        app.tap("扬声器");
        // The default of -1 means a missing key would fail here rather than read 0.
        assertEquals(0, SPHelper.readInt("chatroomVoiceVolume", -1));
        // Reads the engine's private allRemoteAudioMuted flag by reflection.
        assertTrue(ReflectionHelpers.<Boolean>getField(voice.rtcEngine, "allRemoteAudioMuted"));
    }
}
