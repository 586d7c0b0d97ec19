package com.evmebex.voice.voicecallfloatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import com.evmebex.voice.service.VoiceCallService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/** A running call minimised from the call screen: the floating call window shows over the chat while the call goes on. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class CallFloatWindowTest {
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
    public void aMinimisedCallShowsTheFloatingWindowAndGoesOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        BackendServer server = LoggedInStart.server();
        IMServer im = IMServer.start();
        Accounts.User me = server.accounts().create("+8613800018401");
        Accounts.User other = server.accounts().create("+8613800018402");
        other.nickname = "阿青";
        LoggedInStart.saveLogin(me);
        AppDriver app = LoggedInStart.start();
        app.waitFor(() -> IMServer.connectedUser() == me.id, 10_000);
        VoiceCallService calls = startedVoiceCallService();
        im.client(other.id).sendText(me.id, "在吗");
        app.waitMillis(2000).tap("main_tab_message");
        RecyclerView list = (RecyclerView) app.find("main_chat_list");
        app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 5_000);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        app.waitFor(() -> app.activity() instanceof SingleChatActivity, 5_000).waitMillis(700);

        app.tap("btn_keyboard_voice_call");
        app.waitFor(() -> app.activity() instanceof CallingActivity && !im.client(other.id).receivedPayloads().isEmpty(), 5_000);
        com.alibaba.fastjson.JSONObject call = com.alibaba.fastjson.JSON.parseObject(String.valueOf(im.client(other.id).receivedPayloads().get(0).get("M")));
        call.put("extra", call.getString("channel_id"));
        im.client(other.id).sendCallCommand(me.id, "11004", call.toJSONString());
        app.waitFor(() -> "ON_THE_PHONE".equals(calls.getSessionStatus()), 5_000).waitMillis(700);

        app.tap("btnCollapse"); // the first time the screen tells how to come back
        withText(app.dialog().getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(com.evmebex.android.R.string.a_1778)).performClick();
        app.follow().waitFor(() -> app.activity() instanceof SingleChatActivity, 5_000);
        assertEquals(app.describe(), SingleChatActivity.class, app.activity().getClass());
        assertTrue("the floating call window shows", FloatingView.get().isShowFloatView());
        assertTrue(String.valueOf(FloatingView.get().getView()), FloatingView.get().getView() instanceof VoiceFloatingView);
        assertEquals("the call goes on", "ON_THE_PHONE", calls.getSessionStatus());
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
