/*
 * Creates a bomb-cat topic room owned by another user and enters it by link as the test's user. It
 * waits until the voice service has joined and the game fragment is attached. It then opens the
 * game settings and taps the open and the close button. After each tap it checks both the stored
 * voice volume and the RTC engine's flag for muted remote audio. game() finds the game fragment
 * through the activity's fragments, and remoteMuted() reads that flag by reflection. Teardown also
 * unbinds the audio manager's service.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.bombcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
import com.beldazo.backend.modules.PersonRoomEndpoints;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.activity.ChatRoom4NewPlayActivity;
import com.evmebex.chatroom.service.VoiceService;
import com.evmebex.privacy.PrivacyDialog;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import app.core.chatroom.voice.AudioManagerHolder;

/** The card game's settings (GameSetDialogFragment) in a bomb-cat topic room: the room's voice is turned on and off. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class BombCatGameSetTest {
    @After
    public void end() {
        LoggedInStart.end();
        AudioManagerHolder.getInstance().unbindService();
    }

    @Test
    public void theSettingsTurnTheRoomsVoiceOnAndOff() {
        BackendServer server = LoggedInStart.server();
        Accounts.User host = server.accounts().create("+8613800016107");
        Accounts.User me = server.accounts().create("+8613800016108");
        ChatRoomEndpoints.Room room = server.module(PersonRoomEndpoints.class).createTopicRoom(host.id, "炸弹猫", "来一局", 103);
        LoggedInStart.saveLogin(me);
        AppDriver app = AppDriver.start(InRoom.link(room.id)).waitMillis(500);
        // The privacy dialog is tapped away only when it is the dialog being shown.
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        VoiceService voice = InRoom.voiceService(app); // the system started it when the room's screen bound it
        // The settings are used only once all three hold: the voice has joined, the game fragment
        // is found, and it is attached.
        app.waitFor(() -> voice.joined && game(app) != null && game(app).isAdded(), 15_000);

        app.waitMillis(700).tap("iv_game_set").waitFor(() -> app.find("rbtn_open") != null, 5_000);
        app.tap("rbtn_open");
        // -1 is what readInt gives when nothing is stored, so it tells an unset volume apart from
        // both real values: open stores 100, close stores 0.
        assertEquals(100, SPHelper.readInt("chatroomVoiceVolume", -1));
        assertFalse(remoteMuted(voice));
        app.tap("rbtn_close");
        assertEquals(0, SPHelper.readInt("chatroomVoiceVolume", -1));
        assertTrue(remoteMuted(voice));
    }

    // Reads a non-public field of the engine; if the engine class has no field of that name,
    // getField fails instead of returning a value.
    private static boolean remoteMuted(VoiceService voice) {
        return ReflectionHelpers.getField(voice.rtcEngine, "allRemoteAudioMuted");
    }

    // Returns null unless the activity is the new-play one and its bomb-cat room fragment holds a
    // GameCatFragment, so a wait can poll it before anything is attached.
    private static GameCatFragment game(AppDriver app) {
        if (!(app.activity() instanceof ChatRoom4NewPlayActivity)) return null;
        for (Fragment f : ((FragmentActivity) app.activity()).getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatRoom4PersonBombCatFragment) {
                return ((ChatRoom4PersonBombCatFragment) f).gameFragment instanceof GameCatFragment
                        ? (GameCatFragment) ((ChatRoom4PersonBombCatFragment) f).gameFragment : null;
            }
        }
        return null;
    }
}
