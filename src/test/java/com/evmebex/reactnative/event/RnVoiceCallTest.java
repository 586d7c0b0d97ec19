/*
 * Drives a voice call from the callee's side through the React Native bridge methods. A second
 * client places a call to the logged-in user. Once the call screen shows, a bridge module answers,
 * mutes, turns off the speaker and hangs up. The test checks the service's status, mute and
 * speaker state after each step. It also checks, through the ST field of each payload the caller's
 * IM client received, that the caller got "11004" and then "11006", in that order.
 */
package com.evmebex.reactnative.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import com.evmebex.voice.activity.CallingActivity;
import com.evmebex.voice.service.Calls;
import com.evmebex.voice.service.VoiceCallService;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A voice call answered, muted, put off the speaker and hung up from a React Native page (LYRNOpenNativeModule's
 * joinVoiceCall, muteVoiceCall, switchVoiceCallSpeaker, hangUpVoiceCall, as JS calls them) while another account
 * calls the logged-in user; the caller's client hears the answer and the end over IM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RnVoiceCallTest {
    @After
    public void end() {
        // Calls.end undoes the set-up made through Calls, such as Calls.loggedIn and Calls.im, and
        // runs even when the test fails.
        Calls.end();
    }

    @Test
    public void aPageAnswersMutesAndHangsUpACall() {
        BackendServer server = LoggedInStart.server();
        IMServer im = Calls.im();
        Accounts.User me = server.accounts().create("+8613800007321");
        Accounts.User caller = server.accounts().create("+8613800007322");
        AppDriver app = Calls.loggedIn(me);
        VoiceCallService service = Calls.service(app);
        // The second client acts as the caller, posting voice/call/create with the logged-in
        // user's id as invitee_id.
        new SecondClient(server, caller).call("voice/call/create", "invitee_id", String.valueOf(me.id));
        // allow() grants the microphone permission that the call screen requests as it opens.
        app.waitFor(() -> app.activity() instanceof CallingActivity, 5_000).allow(); // the call screen asks for the microphone
        LYGRNCallNativeImp page = new LYGRNCallNativeImp(new ReactApplicationContext(app.activity()));

        page.joinVoiceCall();
        // Both conditions must hold: the service is ON_THE_PHONE locally, and the caller has
        // already received "11004" over IM.
        app.waitFor(() -> "ON_THE_PHONE".equals(service.getSessionStatus()) && commands(im, caller).contains("11004"), 5_000);
        page.muteVoiceCall(true);
        page.switchVoiceCallSpeaker(false);
        // Mute and speaker calls are checked right after they return, with no wait, so they must
        // take effect synchronously.
        assertTrue(service.isMuted());
        assertFalse(service.getRtcEngine().isSpeakerphoneEnabled());

        // Hanging up must clear the session and send the caller one more payload.
        page.hangUpVoiceCall(1);
        // Waiting for exactly two payloads means the equality check below sees the full list, with
        // no later command still on its way.
        app.waitFor(() -> service.getSession() == null && commands(im, caller).size() == 2, 5_000);
        assertEquals(List.of("11004", "11006"), commands(im, caller));
    }

    // Returns, in the order received, the ST field of each payload that the caller's IM client
    // got. A payload with no ST yields "null" through String.valueOf.
    private static List<String> commands(IMServer im, Accounts.User caller) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> p : im.client(caller.id).receivedPayloads()) out.add(String.valueOf(p.get("ST")));
        return out;
    }
}
