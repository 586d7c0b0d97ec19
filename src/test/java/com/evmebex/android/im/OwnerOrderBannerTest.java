package com.evmebex.android.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.PayEndpoints;
import com.beldazo.backend.modules.PersonRoomEndpoints;
import com.beldazo.im.IMServer;
import com.evmebex.android.im.activity.SingleChatActivity;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.seats.SecondClient;
import com.evmebex.pay.activity.NewPayActivity;
import com.evmebex.privacy.PrivacyDialog;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rooms' owner plays a game as a god from the start: her private chat's banner shows it and orders it; the
 * paid order's card shows in both chats, and her taking it changes the buyer's card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class OwnerOrderBannerTest {
    @After
    public void end() {
        IMServer.stop();
        LoggedInStart.end();
    }

    @Test
    public void theOwnersChatBannerOrdersHerGame() {
        BackendServer server = LoggedInStart.server();
        IMServer.start();
        Accounts.User me = server.accounts().create("+8613800012951");
        Accounts.User owner = server.accounts().byPhone("+8613900000001");
        LoggedInStart.saveLogin(me);
        // the topic room, where the owner sits on the first seat: a tap on her avatar opens her chat
        AppDriver app = AppDriver.start(InRoom.link(PersonRoomEndpoints.TOPIC_ROOM)).waitMillis(500);
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        app.waitFor(() -> app.find("iv_avatar") != null && IMServer.connectedUser() == me.id, 15_000);
        app.tap("iv_avatar");
        app.waitFor(() -> app.activity() instanceof SingleChatActivity && app.findText("王者荣耀  1000狗粮/局") != null, 5_000);
        assertEquals(app.describe(), String.valueOf(owner.id), app.activity().getIntent().getStringExtra("ChatTarget"));
        assertTrue(app.describe(), app.findText("王者荣耀  1000狗粮/局") != null);

        app.tap("立即下单");
        app.waitFor(() -> app.activity() instanceof NewPayActivity && app.findText("确认支付（1000狗粮）") != null, 5_000);
        app.tap("狗粮支付").tap("确认支付（1000狗粮）");
        PayEndpoints pay = server.module(PayEndpoints.class);
        app.waitFor(() -> !pay.orders().isEmpty() && pay.orders().get(0).paid, 5_000);

        PayEndpoints.Order order = pay.orders().get(0);
        assertTrue(app.describe(), order.paid);
        assertEquals(String.valueOf(owner.id), order.fields.get("god_id"));
        assertEquals("1", order.fields.get("game_id"));
        assertEquals(1000L, order.price);

        // the paid order's card shows in the chat at once, and her chat hears of it too
        app.waitFor(() -> app.activity() instanceof SingleChatActivity && app.findText("待接单") != null, 5_000);
        assertTrue(app.describe(), app.find("play_order_view").isShown());
        assertEquals("9501", IMServer.get().client(owner.id).receivedPayloads().get(0).get("ST"));
        // she takes it from her chat's card, as her client sends it: the buyer's card changes
        assertEquals(0, new SecondClient(server, owner).call("order/status", "order_id", order.id, "order_type", "1", "reason", "")
                .get("errcode").getAsInt());
        app.waitFor(() -> app.findText("已接单") != null, 5_000);
        assertTrue(app.describe(), app.findText("已接单") != null);
    }
}
