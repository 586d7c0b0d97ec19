/*
 * Reuses PokerRoomTest.enterDealtTable to reach a dealt landlord table. It sets the music volume
 * slider to 70 and confirms, then reopens the dialog and expects the slider to read 70 again.
 */
package com.evmebex.chatroom.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.SeekBar;

import com.beldazo.android.AppDriver;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.fragment.chatroom.base.poker.PokerRoomTest;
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
 * At the landlord poker table (10020) the game tools' music button opens the game music's volume (GameVoiceHelper):
 * the chosen volume is kept for the user. (The bomb-cat room hides its play menu's button on each room info.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class GameMusicVolumeTest {
    @After
    public void end() {
        LoggedInStart.end();
        // Besides the shared logout, each test also unbinds the audio manager holder's service.
        AudioManagerHolder.getInstance().unbindService();
    }

    @Test
    public void theChosenVolumeIsKept() {
        AppDriver app = PokerRoomTest.enterDealtTable("+8613800016104");
        // The short wait lets the game tools appear before the music button is tapped. The ok
        // button's presence marks the dialog as open.
        app.waitMillis(700).tap("game_more_music").waitFor(() -> app.find("game_volume_ok") != null, 5_000);
        ((SeekBar) app.find("game_volume_progress")).setProgress(70);
        app.tap("game_volume_ok").waitFor(() -> app.find("game_volume_ok") == null, 5_000);

        assertNull("the dialog closes", app.find("game_volume_ok"));
        // The value is read only after the dialog has closed and been opened again, so 70 cannot
        // be left over from the slider that was just set.
        app.waitMillis(700).tap("game_more_music").waitFor(() -> app.find("game_volume_progress") != null, 5_000);
        assertEquals(70, ((SeekBar) app.find("game_volume_progress")).getProgress());
    }
}
