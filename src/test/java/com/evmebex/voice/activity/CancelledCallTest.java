package com.evmebex.voice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.im.IMServer;
import com.evmebex.android.im.activity.SingleChatActivity;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.seats.SecondClient;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.evmebex.voice.service.Calls;
import com.evmebex.voice.service.VoiceCallService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Another account calls the logged-in user and cancels while it rings, as its app's end-call button sends it
 * (/voice/call/refuse from the caller): the user's call screen tells of it and closes. A class of its own: the
 * app's IM listeners are statics (IMListenerManager), so the app of an earlier test in the same process hears
 * the invite too and refuses it as busy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class CancelledCallTest {
    @After
    public void end() {
        Calls.end();
    }

    @Test
    public void aCallCancelledByTheCallerCloses() {
        BackendServer server = LoggedInStart.server();
        Calls.im();
        Accounts.User me = server.accounts().create("+8613800003211");
        SecondClient caller = new SecondClient(server, "+8613800003212", "阿青");
        AppDriver app = Calls.loggedIn(me);
        VoiceCallService calls = Calls.service(app);
        caller.call("voice/call/create", "invitee_id", String.valueOf(me.id));
        app.waitFor(() -> app.activity() instanceof CallingActivity && calls.getSession() != null, 5_000).allow();

        assertEquals(0, caller.call("voice/call/refuse", "channel_id", calls.getSession().getChannel(), "reason", "1")
                .get("errcode").getAsInt());
        app.waitFor(() -> calls.getSession() == null, 5_000);
        assertEquals(app.describe(), "对方已取消", ((TextView) app.find("tvCallDesc")).getText().toString());
        app.waitFor(() -> !(app.activity() instanceof CallingActivity), 5_000);
        assertTrue(app.describe(), !(app.activity() instanceof CallingActivity));
    }

    @Test
    public void aCallMadeAfterCancellingOneStillRingsWhenTheFirstOnesMinuteIsUp() {
        BackendServer server = LoggedInStart.server();
        IMServer im = Calls.im();
        Accounts.User me = server.accounts().create("+8613800003213");
        Accounts.User other = server.accounts().create("+8613800003214");
        AppDriver app = Calls.loggedIn(me);
        VoiceCallService calls = Calls.service(app);
        Calls.chatFrom(app, im, other.id, me.id);

        app.tap("btn_keyboard_voice_call").allow();
        app.waitFor(() -> "CALLING".equals(calls.getSessionStatus()), 5_000).tap("btnEndCall");
        app.waitFor(() -> app.activity() instanceof SingleChatActivity, 8_000).waitClock(10_000);
        app.tap("btn_keyboard_voice_call");
        app.waitFor(() -> "CALLING".equals(calls.getSessionStatus()), 5_000);

        ShadowLooper.idleMainLooper(52, TimeUnit.SECONDS); // the first call's minute is over, not the new one's
        app.follow();
        assertEquals(app.describe(), "CALLING", calls.getSessionStatus());
        assertTrue(app.describe(), app.activity() instanceof CallingActivity);
    }
}
