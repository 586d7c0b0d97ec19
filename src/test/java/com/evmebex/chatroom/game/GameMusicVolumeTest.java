package com.evmebex.chatroom.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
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

import app.core.chatroom.voice.AudioManagerHolder;

/**
 * In the bomb-cat room (10016) the game menu's "游戏音乐" sets the game music's volume (GameVoiceHelper): the voice
 * engine mixes at it, and it is kept for the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class GameMusicVolumeTest {
    @After
    public void end() {
        LoggedInStart.end();
        AudioManagerHolder.getInstance().unbindService();
    }

    @Test
    public void theChosenVolumeIsMixedAndKept() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800016104");
        AppDriver app = InRoom.enter(me, 10016);
        VoiceService voice = InRoom.voiceService(app); // the system started it when the room's screen bound it
        app.waitFor(() -> voice.joined, 10_000);

        app.waitMillis(700).tap("ibPlayMenu");
        View music = find(app.activity().getWindow().getDecorView(), "游戏音乐");
        assertTrue(app.describe(), music != null && music.isShown());
        app.waitMillis(700);
        music.performClick();
        app.follow().waitFor(() -> app.find("game_volume_ok") != null, 5_000);
        ((SeekBar) app.find("game_volume_progress")).setProgress(70);
        app.tap("game_volume_ok").waitFor(() -> app.find("game_volume_ok") == null, 5_000);

        assertNull("the dialog closes", app.find("game_volume_ok"));
        assertEquals(70, voice.rtcEngine.getAudioMixingPlayoutVolume());
        app.waitMillis(700).tap("ibPlayMenu");
        app.waitMillis(700);
        find(app.activity().getWindow().getDecorView(), "游戏音乐").performClick();
        app.follow().waitFor(() -> app.find("game_volume_progress") != null, 5_000);
        assertEquals(70, ((SeekBar) app.find("game_volume_progress")).getProgress());
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
