/*
 * Enters room 10006, waits for VoiceService to join, and then taps ibSpeaker twice. After each tap
 * it reads isSpeakerphoneOn from the service: on after the first tap, off after the second.
 */
package com.evmebex.chatroom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

/** Speaker or earpiece: the one-to-one room's (template 8) speaker button switches the voice's audio route. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomSpeakerTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theSpeakerButtonSwitchesBetweenSpeakerAndEarpiece() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800012003");
        AppDriver app = InRoom.enter(me, 10006);
        VoiceService service = InRoom.voiceService(app);
        // Taps before the join would test nothing, so the test waits for joined first.
        app.waitFor(() -> service.joined, 10_000);

        app.waitMillis(700).tap("ibSpeaker");
        // The state is read right after the tap with no wait, so the switch must take effect on
        // the service synchronously.
        assertTrue(service.isSpeakerphoneOn());
        app.waitMillis(700).tap("ibSpeaker");
        assertFalse(service.isSpeakerphoneOn());
    }
}
