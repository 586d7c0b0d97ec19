/*
 * Makes an outgoing call from a chat and answers it on the other account's behalf by sending back,
 * over IM, the invite its client received. It then minimises the call screen. It checks that the
 * app returns to the chat, that the FloatingView singleton shows a VoiceFloatingView, and that the
 * session is still ON_THE_PHONE.
 */
package com.evmebex.voice.voicecallfloatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.im.IMServer;
import com.evmebex.android.im.activity.SingleChatActivity;
import com.evmebex.android.lib.floatingview.chatroom.FloatingView;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.evmebex.voice.activity.CallingActivity;
import com.evmebex.voice.service.Calls;
import com.evmebex.voice.service.VoiceCallService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A running call minimised from the call screen: the floating call window shows over the chat while the call goes on. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class CallFloatWindowTest {
    @After
    public void end() {
        Calls.end();
    }

    @Test
    public void aMinimisedCallShowsTheFloatingWindowAndGoesOn() {
        BackendServer server = LoggedInStart.server();
        IMServer im = Calls.im();
        Accounts.User me = server.accounts().create("+8613800018401");
        Accounts.User other = server.accounts().create("+8613800018402");
        other.nickname = "阿青";
        AppDriver app = Calls.loggedIn(me);
        VoiceCallService calls = Calls.service(app);
        Calls.chatFrom(app, im, other.id, me.id);

        app.tap("btn_keyboard_voice_call").allow();
        // The invite is the first payload the other client receives; its arrival together with the
        // call screen marks the call as placed.
        app.waitFor(() -> app.activity() instanceof CallingActivity && !im.client(other.id).receivedPayloads().isEmpty(), 5_000);
        // The invite's M is JSON; the same object is sent back as the answer once extra is set to
        // its channel_id.
        com.alibaba.fastjson.JSONObject call = com.alibaba.fastjson.JSON.parseObject(String.valueOf(im.client(other.id).receivedPayloads().get(0).get("M")));
        call.put("extra", call.getString("channel_id"));
        // Command 11004 from the other account to the user moves the session to ON_THE_PHONE,
        // which the next wait checks.
        im.client(other.id).sendCallCommand(me.id, "11004", call.toJSONString());
        app.waitFor(() -> "ON_THE_PHONE".equals(calls.getSessionStatus()), 5_000).waitMillis(700);

        app.tap("btnCollapse"); // the first time the screen tells how to come back
        // The dialog shown on the first collapse must be dismissed with this button before the
        // call screen gives way to the chat.
        Calls.tapInDialog(app, com.evmebex.android.R.string.a_1778);
        app.follow().waitFor(() -> app.activity() instanceof SingleChatActivity, 5_000);
        assertEquals(app.describe(), SingleChatActivity.class, app.activity().getClass());
        // FloatingView.get() returns a shared instance, so the window's state is read from it
        // rather than from the chat's views.
        assertTrue("the floating call window shows", FloatingView.get().isShowFloatView());
        assertTrue(String.valueOf(FloatingView.get().getView()), FloatingView.get().getView() instanceof VoiceFloatingView);
        assertEquals("the call goes on", "ON_THE_PHONE", calls.getSessionStatus());
    }
}
