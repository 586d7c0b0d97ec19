/*
 * Goes through a random match. A partner account enters matching, and the user's own match request
 * returns the matched call, which is passed to the React Native bridge module as JSON. The test
 * waits for the voice call service's foreground notification and fires its content intent as a tap
 * would. It checks that the call reaches ON_THE_PHONE, that the user's id is a member of the
 * channel named by the match's sessionId, and that the partner's nickname shows.
 */
package com.evmebex.voice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.im.IMServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.seats.SecondClient;
import com.evmebex.reactnative.event.LYGRNCallNativeImp;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.evmebex.voice.service.Calls;
import com.evmebex.voice.service.VoiceCallService;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.gson.JsonObject;

import io.agora.rtc.AgoraChannels;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The React Native match page hands the app the call of a random match: the call screen (opened from the call's notification) answers it at once: the user talks in its channel. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RandomMatchTest {
    private IMServer im;

    @After
    public void end() {
        Calls.end();
    }

    @Test
    public void aMatchedCallIsAnsweredAtOnce() {
        BackendServer server = LoggedInStart.server();
        im = Calls.im();
        Accounts.User me = server.accounts().create("+8613800012701");
        AppDriver app = Calls.loggedIn(me);
        VoiceCallService calls = Calls.service(app);
        SecondClient partner = new SecondClient(server, "+8613800012702", "阿青");
        // The partner must already be matching, with data.matching true, so the user's request
        // below pairs with it.
        assertTrue(partner.call("voice/match").getAsJsonObject("data").get("matching").getAsBoolean());

        // the match page asks the server for a match for the user and hands the call it got to the app
        JsonObject match = new SecondClient(server, me).call("voice/match").getAsJsonObject("data");
        // The bridge module gets a new ReactApplicationContext over the current activity; only the
        // match's JSON string crosses it.
        new LYGRNCallNativeImp(new ReactApplicationContext(app.activity())).openVoiceChatWithParameter(match.toString());
        // shadowOf on the service exposes the last notification it posted in the foreground; its
        // appearance means the app took the match.
        app.waitFor(() -> shadowOf(calls).getLastForegroundNotification() != null, 5_000);
        // the user taps the call's notification
        try {
            // The content intent is sent as a tap would send it; a cancelled PendingIntent is
            // rethrown as AssertionError so the test fails on it.
            shadowOf(calls).getLastForegroundNotification().contentIntent.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        app.follow().waitFor(() -> app.activity() instanceof CallingActivity && "ON_THE_PHONE".equals(calls.getSessionStatus()), 10_000);
        assertEquals(app.describe(), "ON_THE_PHONE", calls.getSessionStatus());
        assertTrue("the user talks in the match's channel",
                AgoraChannels.members(match.get("sessionId").getAsString()).contains((int) me.id));
        assertEquals(View.VISIBLE, app.find("layoutOnThePhone").getVisibility());
        assertTrue(app.texts().toString(), app.texts().contains("阿青"));
    }
}
