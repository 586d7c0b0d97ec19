/*
 * Runs incoming-call flows against the backend test server. called() creates both accounts, logs
 * the user's app in, has the caller create a call through the backend and waits for the call
 * screen. Each test then answers and hangs up, refuses, or lets the call ring out by advancing the
 * main looper's clock. commands() lists the ST of every payload the caller's IM client received,
 * in order, so the tests assert exact command sequences. The fields are set only by called(),
 * which each test must run first.
 */
package com.evmebex.voice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.im.IMServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.seats.SecondClient;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.evmebex.voice.service.Calls;
import com.evmebex.voice.service.VoiceCallService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Another account calls the logged-in user (through the backend, which invites over IM): the call screen
 * shows; the user answers and hangs up, or refuses. The other account's client hears each step over IM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class IncomingCallTest {
    private AppDriver app;
    private IMServer im;
    private Accounts.User caller;
    private VoiceCallService calls;

    /** The user's app runs (logged in on IM, its voice call service started); the other account calls him. */
    private void called(String phone, String callerPhone, int before) {
        // DoubleClickCheck's static state is reset by reflection, because static state outlives
        // each test within the process.
        ReflectionHelpers.callStaticMethod(com.evmebex.android.lib.utils.DoubleClickCheck.class, "reset");
        BackendServer server = LoggedInStart.server();
        im = Calls.im();
        // Extra accounts come first: with before 2 the phones are the user's phone with 00 and
        // then 01 appended.
        for (int i = 0; i < before; i++) server.accounts().create(phone + "0" + i);
        Accounts.User user = server.accounts().create(phone);
        caller = server.accounts().create(callerPhone);
        caller.nickname = "阿青";
        app = Calls.loggedIn(user);
        calls = Calls.service(app);

        // errcode 0 means the backend accepted the call, which then reaches the user's app as an
        // incoming call.
        assertEquals(0, new SecondClient(server, caller).call("voice/call/create", "invitee_id", String.valueOf(user.id))
                .get("errcode").getAsInt());
        app.waitFor(() -> app.activity() instanceof CallingActivity, 5_000).allow(); // the call screen asks for the microphone
        assertEquals(app.describe(), CallingActivity.class, app.activity().getClass());
        // The nickname set on the caller above must appear among the call screen's texts.
        assertTrue("the caller's name: " + app.texts(), app.texts().contains("阿青"));
    }

    @After
    public void end() {
        Calls.end();
    }

    @Test
    public void anAnsweredCallGoesOnUntilHungUp() {
        called("+8613800003201", "+8613800003202", 0);

        app.tap("btnPickUp");
        // Both the local status and the caller's receipt of 11004 are awaited, since the IM
        // payload may trail the status change.
        app.waitFor(() -> "ON_THE_PHONE".equals(calls.getSessionStatus()) && commands().contains("11004"), 5_000);
        assertEquals(app.describe(), "ON_THE_PHONE", calls.getSessionStatus());
        assertEquals("the caller hears the answer", List.of("11004"), commands());
        assertEquals(View.VISIBLE, app.find("layoutOnThePhone").getVisibility());

        app.tap("btnEndCall");
        // Ending asks for confirmation; tapInDialog finds the view with that string in the top
        // dialog and clicks it.
        Calls.tapInDialog(app, com.evmebex.android.R.string.voice_call_end_call_confirm_0);
        // Size 2 waits for exactly one more command after 11004.
        app.waitFor(() -> calls.getSession() == null && commands().size() == 2, 5_000);
        assertEquals("the call ended", null, calls.getSession());
        assertEquals("the callee ended it", List.of("11004", "11006"), commands());
    }

    @Test
    public void aRefusedCallEnds() {
        called("+8613800003203", "+8613800003204", 2);

        // btnHungUp is tapped while the call still rings, so the caller gets a refusal rather than
        // an end.
        app.tap("btnHungUp");
        app.waitFor(() -> calls.getSession() == null && !commands().isEmpty(), 5_000);
        assertEquals("the call ended", null, calls.getSession());
        assertEquals("the caller hears the refusal", List.of("11003"), commands());
        app.waitFor(() -> !(app.activity() instanceof CallingActivity), 5_000);
        assertTrue(app.describe(), !(app.activity() instanceof CallingActivity));
    }

    @Test
    public void anUnansweredCallEndsAfterAMinute() {
        called("+8613800003205", "+8613800003206", 4);

        // 50 s of looper time pass with the call still ringing; 12 more take it past a minute,
        // after which the session must be gone.
        ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS);
        app.follow();
        assertEquals("still ringing after 50 s", "CALLING", calls.getSessionStatus());
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        app.waitFor(() -> calls.getSession() == null && !(app.activity() instanceof CallingActivity), 5_000);
        assertEquals("the call ended", null, calls.getSession());
        assertTrue(app.describe(), !(app.activity() instanceof CallingActivity));
    }

    /** The voice-call commands the caller's client received. */
    private List<String> commands() {
        List<String> out = new ArrayList<>();
        // Every payload is listed, not only call commands, so any other message would show up in
        // the compared lists.
        for (Map<String, Object> p : im.client(caller.id).receivedPayloads()) out.add(String.valueOf(p.get("ST")));
        return out;
    }
}
