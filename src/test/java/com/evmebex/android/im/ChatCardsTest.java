/*
 * Each test opens a private chat with a second account from the Messages tab, then checks one part
 * of that chat. The parts are the gift panel and its payment, the order card of an order paid
 * earlier, the room-invite menu, and the banner with the other account's game price.
 * chatWithAnother sets the fields app, im, user and other, which the tests and end() share. It
 * also takes an optional step that runs after the login is saved but before the app starts, so any
 * backend state that step creates is already there when the chat loads. The before count creates
 * that many extra accounts ahead of the pair.
 */
package com.evmebex.android.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.OrdersEndpoints;
import com.beldazo.im.IMServer;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.im.activity.SingleChatActivity;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import shared.modules.storage.AccountStore;

/** A private chat's gift panel, its order card and its game-price banner, against the backend's and IM's stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class ChatCardsTest {
    // Set by chatWithAnother; it is still null if a test failed before the app started, which is
    // why end() checks it.
    private AppDriver app;
    private IMServer im;
    private Accounts.User user;
    private Accounts.User other;

    @After
    public void end() {
        // the app's process ends with the test: its screens go (and leave the event bus) with it
        if (app != null) {
            app.restart();
            // stack is a private field of AppDriver, read by reflection; each activity left on it
            // is driven through pause, stop and destroy in the order Android's lifecycle requires.
            for (Object screen : (java.util.List<?>) ReflectionHelpers.getField(app, "stack")) {
                ((org.robolectric.android.controller.ActivityController<?>) screen).pause().stop().destroy();
            }
        }
        IMServer.stop();
        LoggedInStart.end();
    }

    private SingleChatActivity chatWithAnother(String phone, String otherPhone, int before) {
        // The same flow, with nothing done before the app starts.
        return chatWithAnother(phone, otherPhone, before, () -> { });
    }

    /** The user's app runs, logged in on IM; earlier does what happened before; the chat with the other account opens from Messages. */
    private SingleChatActivity chatWithAnother(String phone, String otherPhone, int before, Runnable earlier) {
        // DoubleClickCheck's static state would otherwise carry over from an earlier test in the
        // same run.
        ReflectionHelpers.callStaticMethod(com.evmebex.android.lib.utils.DoubleClickCheck.class, "reset");
        BackendServer server = LoggedInStart.server();
        im = IMServer.start();
        // Extra accounts are named by suffixing the phone: with before 2 and phone P, the accounts
        // P00 and P01 are created ahead of the two used in the chat.
        for (int i = 0; i < before; i++) server.accounts().create(phone + "0" + i);
        user = server.accounts().create(phone);
        other = server.accounts().create(otherPhone);
        other.nickname = "阿青";
        LoggedInStart.saveLogin(user);
        // This runs after the accounts exist and the login is saved but before the app starts, so
        // whatever it sets on the backend is in place when the app first loads.
        earlier.run();
        app = LoggedInStart.start();
        app.waitFor(() -> IMServer.connectedUser() == user.id, 10_000);
        // The other account is stored locally under the FRIENDS tag type, with its nickname,
        // before Messages is opened.
        AccountStore.tags().put(String.valueOf(other.id), "阿青", "", "", System.currentTimeMillis(), TagType.FRIENDS);
        app.tap("main_tab_message");
        app.waitFor(() -> app.findText("阿青") != null, 5_000).tap("阿青");
        app.waitFor(() -> app.activity() instanceof SingleChatActivity, 5_000);
        return (SingleChatActivity) app.activity();
    }

    @Test
    public void aGiftFromTheChatsPanelIsPaidAndReachesTheOtherAccount() {
        chatWithAnother("+8613800003301", "+8613800003302", 0);
        app.tap("btn_keyboard_gift");
        app.waitFor(() -> app.findText("小熊") != null, 5_000);
        assertEquals("the balance", "1000", ((TextView) app.find("gou_liang_balance")).getText().toString());
        app.tap("小熊");
        app.tap("send_gift_btn");
        // The test waits for both the IM payload and the new balance, since the two arrive
        // separately and asserting as soon as one shows up could race the other.
        app.waitFor(() -> !im.client(other.id).receivedPayloads().isEmpty()
                && "994".contentEquals(((TextView) app.find("gou_liang_balance")).getText()), 5_000);

        Map<String, Object> sent = im.client(other.id).receivedPayloads().get(0);
        assertEquals("a gift command", "3001", sent.get("ST"));
        JSONObject gift = JSON.parseObject(String.valueOf(sent.get("M")));
        assertEquals(5, gift.getLongValue("gift_id"));
        assertEquals(user.id, gift.getLongValue("sender_id"));
        assertEquals("paid from the balance (小熊 costs 6)", "994", ((TextView) app.find("gou_liang_balance")).getText().toString());
    }

    @Test
    public void theChatShowsTheOrderCardOfAPaidOrder() {
        // The earlier step pays for an order over HTTP with the user's own token, before the app
        // has started.
        chatWithAnother("+8613800003303", "+8613800003304", 2, () -> {
            // the user paid a companion-play order to the other account earlier (2 rounds of 王者荣耀, from the balance)
            user.extra.put("balance", 5000L);
            // num 2 is the count the card must show below, as 2局.
            okhttp3.FormBody form = new okhttp3.FormBody.Builder().add("order_type", "1").add("payment_type", "301")
                    .add("god_id", String.valueOf(other.id)).add("game_id", "1").add("num", "2").build();
            try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                    .url(BackendServer.get().url() + "pay/order/create").header("token", BackendServer.get().accounts().issueToken(user))
                    .post(form).build()).execute()) {
                // Checking errcode 0 inside the step means a failed payment stops the test before
                // the app starts.
                assertEquals("paid", 0, JSON.parseObject(r.body().string()).getIntValue("errcode"));
            } catch (java.io.IOException e) {
                // A Runnable cannot throw checked exceptions, so the I/O failure is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        });
        // The card becomes visible only once the chat has loaded the order, so the test waits for
        // it.
        app.waitFor(() -> app.find("play_order_view").getVisibility() == View.VISIBLE, 5_000);
        assertEquals(app.describe(), View.VISIBLE, app.find("play_order_view").getVisibility());
        assertEquals("王者荣耀", ((TextView) app.find("tv_game_name")).getText().toString());
        assertEquals("2局", ((TextView) app.find("tv_order_num")).getText().toString());
        // The user paid the order, so the card shows the buyer's button.
        assertEquals("the buyer's button", "确认完成", ((TextView) app.find("btn2")).getText().toString());
    }

    @Test
    public void theChatsInviteMenuInvitesThePartnerIntoATypedRoom() {
        chatWithAnother("+8613800003305", "+8613800003306", 4);
        // The invite entry is found by its text, through a walk of the window's view tree.
        app.waitFor(() -> PrivateChatTest.withText(app.activity().getWindow().getDecorView(), "邀请进厅") != null, 5_000);
        PrivateChatTest.withText(app.activity().getWindow().getDecorView(), "邀请进厅").performClick();
        app.waitFor(() -> app.find("er_editText") != null, 5_000);
        assertTrue("the partner is in no room: the room id is asked for " + app.texts(), app.find("er_editText") != null);

        app.type("er_editText", "10001").tap("er_ok");
        // The backend records the invite on the partner as the room id, a colon, and the inviter's
        // id, for example 10001: followed by user.id.
        app.waitFor(() -> other.extra.get("room_invite") != null, 5_000);
        assertEquals("the partner is invited into room 10001", "10001:" + user.id, other.extra.get("room_invite"));
        assertTrue("the dialog closed", app.find("er_editText") == null);
    }

    @Test
    public void theChatsBannerShowsThePriceOfTheGameTheOtherAccountPlays() {
        // becomeGod runs in the earlier step, so the other account already has a price for game 2
        // when the chat opens.
        chatWithAnother("+8613800003307", "+8613800003308", 6,
                () -> LoggedInStart.server().module(OrdersEndpoints.class).becomeGod(other, 2));
        // The banner text is matched whole, including the double space and the unit.
        app.waitFor(() -> app.findText("和平精英  1200狗粮/局") != null, 5_000);

        assertTrue(app.describe(), app.findText("和平精英  1200狗粮/局") != null);
    }
}
