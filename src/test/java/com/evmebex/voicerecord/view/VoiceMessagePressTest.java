/*
 * Logs a user into a chat that another account has already started, records a voice message by
 * long-pressing the talk button, and checks what the other account's IM client receives. The
 * message's content type, its JSON body with the duration, and the first bytes of the uploaded
 * audio are each checked. The DeviceMicrophone shadow is installed next to the React Native
 * shadows, and Calls.end() tears down after each test.
 */
package com.evmebex.voicerecord.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldazo.android.AppDriver;
import com.beldazo.android.DeviceMicrophone;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.im.IMServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.evmebex.voice.service.Calls;

import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The talk button of a private chat, long pressed (a finger held down, then lifted), records and sends a voice message. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class, DeviceMicrophone.class})
public class VoiceMessagePressTest {
    @After
    public void end() {
        Calls.end();
    }

    @Test
    public void aPressedTalkButtonSendsWhatItRecorded() throws Exception {
        BackendServer server = LoggedInStart.server();
        IMServer im = Calls.im();
        Accounts.User me = server.accounts().create("+8613800019101");
        Accounts.User other = server.accounts().create("+8613800019102");
        other.nickname = "阿青";
        AppDriver app = Calls.loggedIn(me);
        Calls.chatFrom(app, im, other.id, me.id);

        // This long press only raises the permission prompt, which allow() grants; the recording
        // that is checked comes from the second long press below.
        app.tap("btn_keyboard_voice").longPress("btn_voice").allow(); // the first touch asks for the microphone
        app.waitMillis(800).longPress("btn_voice");
        // The wait ends as soon as the other client holds any payload, which is why the assertions
        // only read entry 0.
        app.waitFor(() -> !im.client(other.id).receivedPayloads().isEmpty(), 10_000);

        Map<String, Object> sent = im.client(other.id).receivedPayloads().get(0);
        // CTT holds the content type, and 4 is the value this test expects for a voice message; M
        // holds the message body as a JSON string.
        assertEquals("a voice message", 4, ((Number) sent.get("CTT")).intValue());
        JSONObject voice = JSON.parseObject(String.valueOf(sent.get("M")));
        assertEquals("held 2 s", 2, voice.getIntValue("duration"));
        try (java.io.InputStream in = new java.net.URL(voice.getString("remoteAACUrl")).openStream()) {
            // Only the first two bytes of the download are compared, so the check covers the ADTS
            // header start and not the recorded audio itself.
            assertArrayEquals("an AAC (ADTS) recording", new byte[] {(byte) 0xFF, (byte) 0xF1}, Arrays.copyOf(in.readAllBytes(), 2));
        }
    }
}
