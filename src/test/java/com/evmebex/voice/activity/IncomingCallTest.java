package com.evmebex.voice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.evmebex.voice.service.VoiceCallService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        ReflectionHelpers.callStaticMethod(com.evmebex.android.lib.utils.DoubleClickCheck.class, "reset");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        BackendServer server = LoggedInStart.server();
        im = IMServer.start();
        for (int i = 0; i < before; i++) server.accounts().create(phone + "0" + i);
        Accounts.User user = server.accounts().create(phone);
        caller = server.accounts().create(callerPhone);
        caller.nickname = "阿青";
        LoggedInStart.saveLogin(user);
        app = LoggedInStart.start();
        app.waitFor(() -> IMServer.connectedUser() == user.id, 10_000);
        calls = startedVoiceCallService();

        assertEquals(0, new SecondClient(server, caller).call("voice/call/create", "invitee_id", String.valueOf(user.id))
                .get("errcode").getAsInt());
        app.waitFor(() -> app.activity() instanceof CallingActivity, 5_000);
        assertEquals(app.describe(), CallingActivity.class, app.activity().getClass());
        assertTrue("the caller's name: " + app.texts(), app.texts().contains("阿青"));
    }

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
    public void anAnsweredCallGoesOnUntilHungUp() {
        called("+8613800003201", "+8613800003202", 0);

        app.tap("btnPickUp");
        app.waitFor(() -> "ON_THE_PHONE".equals(calls.getSessionStatus()) && commands().contains("11004"), 5_000);
        assertEquals(app.describe(), "ON_THE_PHONE", calls.getSessionStatus());
        assertEquals("the caller hears the answer", List.of("11004"), commands());
        assertEquals(View.VISIBLE, app.find("layoutOnThePhone").getVisibility());

        app.tap("btnEndCall");
        String end = RuntimeEnvironment.getApplication().getString(com.evmebex.android.R.string.voice_call_end_call_confirm_0);
        withText(app.dialog().getWindow().getDecorView(), end).performClick();
        app.waitFor(() -> calls.getSession() == null && commands().size() == 2, 5_000);
        assertEquals("the call ended", null, calls.getSession());
        assertEquals("the callee ended it", List.of("11004", "11006"), commands());
    }

    @Test
    public void aRefusedCallEnds() {
        called("+8613800003203", "+8613800003204", 2);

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
        for (Map<String, Object> p : im.client(caller.id).receivedPayloads()) out.add(String.valueOf(p.get("ST")));
        return out;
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

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = withText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
}
