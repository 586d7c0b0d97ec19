package com.evmebex.voice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.RnBridgeEndpoints;
import com.beldazo.im.IMServer;
import com.evmebex.android.im.activity.SingleChatActivity;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.activity.ChatRoomActivity;
import com.evmebex.chatroom.seats.SecondClient;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.evmebex.voice.service.VoiceCallService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/**
 * A user who has been in a room (its big expressions are known) calls another account from their chat; the
 * other's client answers. In the call he sends a big expression and opens a card, a gift card whose gift his
 * balance pays: the other's client is shown the expression, the card and what it earned.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class CallEmojiCardTest {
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
    public void anExpressionAndAGiftCardReachTheOtherSide() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        BackendServer server = LoggedInStart.server();
        IMServer im = IMServer.start();
        SecondClient me = new SecondClient(server, "+8613800018601", "小明");
        SecondClient other = new SecondClient(server, "+8613800018602", "阿青");
        AppDriver app = InRoom.enter(me.user, 10001);
        app.waitFor(() -> IMServer.connectedUser() == me.user.id, 10_000).waitMillis(1000);
        VoiceCallService calls = startedVoiceCallService();
        app.back().waitFor(() -> !(app.activity() instanceof ChatRoomActivity), 10_000);

        im.client(other.user.id).sendText(me.user.id, "在吗");
        app.waitMillis(2000).tap("main_tab_message");
        RecyclerView list = (RecyclerView) app.find("main_chat_list");
        app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 5_000);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        app.waitFor(() -> app.activity() instanceof SingleChatActivity, 5_000).waitMillis(700);
        app.tap("btn_keyboard_voice_call"); // he is still in the room (minimised): he leaves it for the call
        withText(app.dialog().getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(com.evmebex.android.R.string.im_call_leave_room)).performClick();
        app.waitFor(() -> app.activity() instanceof CallingActivity && payload(im, other, "11001") != null, 5_000);
        String channel = JsonParser.parseString(String.valueOf(payload(im, other, "11001").get("M"))).getAsJsonObject().get("channel_id").getAsString();
        assertEquals(0, other.call("voice/call/accept", "channel_id", channel).get("errcode").getAsInt());
        app.waitFor(() -> "ON_THE_PHONE".equals(calls.getSessionStatus()), 5_000).waitMillis(700);

        app.tap("ibBigEmoji");
        app.waitFor(() -> firstExpression(app) != null, 5_000);
        assertTrue("the call's expression panel; " + app.describe(), firstExpression(app) != null);
        firstExpression(app).performClick();
        app.waitFor(() -> payload(im, other, "11015") != null, 5_000);
        assertTrue("the other side is shown the expression", String.valueOf(payload(im, other, "11015").get("M")).contains("/static/expression/1.png"));
        app.back().waitMillis(700);

        app.tap("layoutCard");
        app.waitFor(() -> payload(im, other, "11014") != null && payload(im, other, "11013") != null, 5_000);
        JsonObject card = JsonParser.parseString(String.valueOf(payload(im, other, "11014").get("M"))).getAsJsonObject();
        assertEquals("a gift card", 2, card.get("card_type").getAsInt());
        long earned = JsonParser.parseString(String.valueOf(payload(im, other, "11013").get("M"))).getAsJsonObject().get("money").getAsLong();
        assertTrue("the other side earned the gift", earned >= 2);
        assertEquals("his balance paid it", 1000 - earned, RnBridgeEndpoints.balanceOf(me.user));
        TextView title = (TextView) app.find("tvCardContent0");
        app.waitFor(() -> "礼物卡".contentEquals(title.getText()), 5_000);
        assertEquals(app.describe(), "礼物卡", title.getText().toString());
    }

    /** The last payload of that voice-call command the account's client received, or null. */
    private static Map<String, Object> payload(IMServer im, SecondClient to, String command) {
        Map<String, Object> last = null;
        for (Map<String, Object> p : im.client(to.user.id).receivedPayloads()) if (command.equals(String.valueOf(p.get("ST")))) last = p;
        return last;
    }

    /** The first expression of the panel's first page, or null while none shows. */
    private static View firstExpression(AppDriver app) {
        ViewGroup pager = (ViewGroup) app.find("big_viewpager");
        if (pager == null || pager.getChildCount() == 0) return null;
        ViewGroup page = (ViewGroup) pager.getChildAt(0);
        return page.getChildCount() == 0 ? null : page.getChildAt(0);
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
