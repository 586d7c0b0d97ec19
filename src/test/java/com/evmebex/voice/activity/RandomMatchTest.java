package com.evmebex.voice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import com.evmebex.voice.service.VoiceCallService;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.gson.JsonObject;

import io.agora.rtc.AgoraChannels;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The React Native match page hands the app the call of a random match: the call screen (opened from the call's notification) answers it at once: the user talks in its channel. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RandomMatchTest {
    private IMServer im;

    @After
    public void end() {
        if (VoiceCallService.instance != null) {
            VoiceCallService.instance.onDestroy();
            VoiceCallService.instance = null;
        }
        IMServer.stop();
        LoggedInStart.end();
    }

    @Test
    public void aMatchedCallIsAnsweredAtOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        BackendServer server = LoggedInStart.server();
        im = IMServer.start();
        Accounts.User me = server.accounts().create("+8613800012701");
        LoggedInStart.saveLogin(me);
        AppDriver app = LoggedInStart.start();
        app.waitFor(() -> IMServer.connectedUser() == me.id, 10_000);
        VoiceCallService calls = startedVoiceCallService();
        SecondClient partner = new SecondClient(server, "+8613800012702", "阿青");
        assertTrue(partner.call("voice/match").getAsJsonObject("data").get("matching").getAsBoolean());

        // the match page asks the server for a match for the user and hands the call it got to the app
        JsonObject match = new SecondClient(server, me).call("voice/match").getAsJsonObject("data");
        new LYGRNCallNativeImp(new ReactApplicationContext(app.activity())).openVoiceChatWithParameter(match.toString());
        app.waitFor(() -> shadowOf(calls).getLastForegroundNotification() != null, 5_000);
        // the user taps the call's notification
        try {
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

    /** The voice call service that the IM login started, created as Android does. */
    private static VoiceCallService startedVoiceCallService() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (VoiceCallService.class.getName().equals(started.getComponent().getClassName())) {
                return Robolectric.buildService(VoiceCallService.class, started).create().startCommand(0, 1).get();
            }
        }
        throw new AssertionError("the voice call service was not started");
    }
}
