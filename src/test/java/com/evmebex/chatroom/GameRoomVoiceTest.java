package com.evmebex.chatroom;

import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.activity.ChatRoom4LandscapeActivity;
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
import org.robolectric.shadows.ShadowLooper;

import app.core.chatroom.voice.AudioManagerHolder;
import io.agora.rtc.AgoraChannels;

/** The rooms of the new-play and landscape screens: entered by link, the screen joins the room's voice channel. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class GameRoomVoiceTest {
    @After
    public void end() {
        LoggedInStart.end();
        // the process ends: its voice service and binding go with it
        AudioManagerHolder.getInstance().unbindService();
        ShadowLooper.idleMainLooper(); // the system destroys the service that nothing binds any more
    }

    /** Enters the room by its link; the voice service starts as the system starts it when the room's screen binds it. */
    private AppDriver enter(Accounts.User me, long roomId) {
        LoggedInStart.saveLogin(me);
        AppDriver app = AppDriver.start(InRoom.link(roomId)).waitMillis(500);
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        VoiceService voice = InRoom.voiceService(app);
        app.waitFor(() -> voice.joined, 10_000);
        return app;
    }

    @Test
    public void aMurderRoomOpensTheNewPlayScreenWhichJoinsTheChannel() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800012201");
        AppDriver app = enter(me, 10019);
        assertTrue(app.describe(), app.activity() instanceof ChatRoom4NewPlayActivity);
        assertTrue(AgoraChannels.members("room_10019").contains((int) me.id));
    }

    @Test
    public void aStareRoomOpensTheLandscapeScreenWhichJoinsTheChannel() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800012202");
        AppDriver app = enter(me, 10021);
        assertTrue(app.describe(), app.activity() instanceof ChatRoom4LandscapeActivity);
        assertTrue(AgoraChannels.members("room_10021").contains((int) me.id));
    }
}
