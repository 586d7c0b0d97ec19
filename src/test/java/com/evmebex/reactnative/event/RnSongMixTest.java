package com.evmebex.reactnative.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.service.VoiceService;
import com.evmebex.reactnative.activity.ReactFloatActivity;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import io.agora.rtc.AgoraChannels;

/**
 * The singing hall's song sheet (a React Native page, opened by 点歌 and, 5 s after the join, by the room itself)
 * plays a song into the room's voice channel as JS calls LYRNOpenNativeModule.react2native: playAudio mixes the
 * file, adjustAudioVolume sets its volume, pauseAudio and stopAudio pause and stop it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RnSongMixTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theSongSheetPlaysPausesAndStopsASongInTheRoom() throws Exception {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800012501");
        AppDriver app = InRoom.enter(me, 10008); // the singing hall (template 16)
        VoiceService service = InRoom.voiceService(app);
        // 5 s after the join the singing hall opens its song sheet over the room (nothing marks the room ready):
        // the user goes back to the room, takes a seat, then opens the sheet with 点歌
        app.waitFor(() -> app.activity() instanceof ReactFloatActivity, 15_000);
        assertTrue(app.describe(), app.activity() instanceof ReactFloatActivity);
        app.back().waitFor(() -> app.find("seat0") != null, 10_000).tap("seat0").allow();
        app.waitFor(() -> AgoraChannels.speakers("room_10008").contains((int) me.id), 10_000).waitMillis(1000);
        app.tap("tv_request_song");
        assertTrue(app.describe(), app.activity() instanceof ReactFloatActivity);
        File song = File.createTempFile("song", ".mp3");
        LYGRNCallNativeImp js = new LYGRNCallNativeImp(new ReactApplicationContext(app.activity()));
        String sound = "\"id\":1,\"url\":\"" + song.getPath() + "\",\"usePlayEffect\":false";

        js.react2native("{\"action\":\"playAudio\",\"params\":{" + sound
                + ",\"loopback\":false,\"replace\":false,\"startPos\":0,\"cycle\":1}}", new PromiseImpl(null, null));
        js.react2native("{\"action\":\"adjustAudioVolume\",\"params\":{" + sound + ",\"volume\":40}}", new PromiseImpl(null, null));
        assertEquals(song.getPath(), service.rtcEngine.getAudioMixingFile());
        assertTrue(service.rtcEngine.isAudioMixingPlaying());
        assertEquals(40, service.rtcEngine.getAudioMixingPublishVolume());

        js.react2native("{\"action\":\"pauseAudio\",\"params\":{" + sound + "}}", new PromiseImpl(null, null));
        assertFalse(service.rtcEngine.isAudioMixingPlaying());
        js.react2native("{\"action\":\"stopAudio\",\"params\":{" + sound + "}}", new PromiseImpl(null, null));
        assertNull(service.rtcEngine.getAudioMixingFile());
    }
}
