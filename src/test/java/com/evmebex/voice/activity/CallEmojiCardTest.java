/*
 * Plays a voice call between the app's user and a second client, then checks the IM payloads that
 * reach the second client when the user sends a big expression and a card. The user first enters a
 * room and backs out of it. He then opens a chat with the other account and starts a call,
 * confirming that he leaves the room. The second client accepts with the channel id read from the
 * invite payload. payload() keeps the last payload whose ST matches a command, and
 * firstExpression() digs the first cell out of the expression pager; both give null until there is
 * something to find.
 */
package com.evmebex.voice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.RnBridgeEndpoints;
import com.beldazo.im.IMServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.activity.ChatRoomActivity;
import com.evmebex.chatroom.seats.SecondClient;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.evmebex.voice.service.Calls;
import com.evmebex.voice.service.VoiceCallService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        Calls.end();
    }

    @Test
    public void anExpressionAndAGiftCardReachTheOtherSide() {
        BackendServer server = LoggedInStart.server();
        IMServer im = Calls.im();
        SecondClient me = new SecondClient(server, "+8613800018601", "小明");
        SecondClient other = new SecondClient(server, "+8613800018602", "阿青");
        AppDriver app = InRoom.enter(me.user, 10001);
        // Waits for IM to connect as this user, then 1000 ms more, before backing out of the room
        // screen.
        app.waitFor(() -> IMServer.connectedUser() == me.user.id, 10_000).waitMillis(1000);
        VoiceCallService calls = Calls.service(app);
        app.back().waitFor(() -> !(app.activity() instanceof ChatRoomActivity), 10_000);

        Calls.chatFrom(app, im, other.user.id, me.user.id);
        app.tap("btn_keyboard_voice_call").allow(); // he is still in the room (minimised): he leaves it for the call
        Calls.tapInDialog(app, com.evmebex.android.R.string.im_call_leave_room);
        // The 11001 payload's M field is itself a JSON string, so it is parsed again below to read
        // channel_id.
        app.waitFor(() -> app.activity() instanceof CallingActivity && payload(im, other, "11001") != null, 5_000);
        String channel = JsonParser.parseString(String.valueOf(payload(im, other, "11001").get("M"))).getAsJsonObject().get("channel_id").getAsString();
        // The call only reaches ON_THE_PHONE after the second client accepts with errcode 0, which
        // the next wait checks.
        assertEquals(0, other.call("voice/call/accept", "channel_id", channel).get("errcode").getAsInt());
        app.waitFor(() -> "ON_THE_PHONE".equals(calls.getSessionStatus()), 5_000).waitMillis(700);

        app.tap("ibBigEmoji");
        // The wait ends once the pager has a page with at least one child.
        app.waitFor(() -> firstExpression(app) != null, 5_000);
        assertTrue("the call's expression panel; " + app.describe(), firstExpression(app) != null);
        firstExpression(app).performClick();
        app.waitFor(() -> payload(im, other, "11015") != null, 5_000);
        // Only the expression's path is matched, as a substring of the stringified M, so any host
        // before it passes.
        assertTrue("the other side is shown the expression", String.valueOf(payload(im, other, "11015").get("M")).contains("/static/expression/1.png"));
        // Back closes the expression panel before the card button is tapped.
        app.back().waitMillis(700);

        app.tap("layoutCard");
        // The card produces two payloads, 11014 for the card and 11013 for the money it earned,
        // and both are awaited together.
        app.waitFor(() -> payload(im, other, "11014") != null && payload(im, other, "11013") != null, 5_000);
        JsonObject card = JsonParser.parseString(String.valueOf(payload(im, other, "11014").get("M"))).getAsJsonObject();
        assertEquals("a gift card", 2, card.get("card_type").getAsInt());
        long earned = JsonParser.parseString(String.valueOf(payload(im, other, "11013").get("M"))).getAsJsonObject().get("money").getAsLong();
        // The test fixes no gift price, only a floor of 2. The balance check assumes a start of
        // 1000: earned 20, for example, must leave 980.
        assertTrue("the other side earned the gift", earned >= 2);
        assertEquals("his balance paid it", 1000 - earned, RnBridgeEndpoints.balanceOf(me.user));
        TextView title = (TextView) app.find("tvCardContent0");
        // The card's title is polled, since it may be set after the payloads arrive.
        app.waitFor(() -> "礼物卡".contentEquals(title.getText()), 5_000);
        assertEquals(app.describe(), "礼物卡", title.getText().toString());
    }

    /** The last payload of that voice-call command the account's client received, or null. */
    private static Map<String, Object> payload(IMServer im, SecondClient to, String command) {
        Map<String, Object> last = null;
        // Payloads are scanned in receive order and each match overwrites last, so a command
        // received twice yields its later payload; ST is compared as a string.
        for (Map<String, Object> p : im.client(to.user.id).receivedPayloads()) if (command.equals(String.valueOf(p.get("ST")))) last = p;
        return last;
    }

    /** The first expression of the panel's first page, or null while none shows. */
    private static View firstExpression(AppDriver app) {
        ViewGroup pager = (ViewGroup) app.find("big_viewpager");
        // A missing pager or one with no pages gives null; the first page is cast to ViewGroup, so
        // it must be a container.
        if (pager == null || pager.getChildCount() == 0) return null;
        ViewGroup page = (ViewGroup) pager.getChildAt(0);
        return page.getChildCount() == 0 ? null : page.getChildAt(0);
    }
}
