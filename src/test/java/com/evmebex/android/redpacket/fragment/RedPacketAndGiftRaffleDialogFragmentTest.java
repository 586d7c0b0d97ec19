package com.evmebex.android.redpacket.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;


import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.GiftEndpoints;
import com.beldazo.backend.modules.RedPacketEndpoints;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.pay.activity.NewPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;


/**
 * The room's new red-packet dialog in a room entered by its link: a lucky or raffle packet is paid
 * from the balance (or leads on to recharge), and the raffle tab starts a gift raffle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RedPacketAndGiftRaffleDialogFragmentTest {
    private static final long ROOM = 10001;
    private AppDriver app;
    private BackendServer server;
    private Accounts.User me;

    @Before
    public void setUp() {
        ReflectionHelpers.callStaticMethod(DoubleClickCheck.class, "reset");
        server = LoggedInStart.server();
        me = server.accounts().create("+8613800005801");
    }

    @After
    public void tearDown() {
        // the room screen ends, so its receivers leave with it (the next test's room is its own)
        if (app != null && app.activity() != null) {
            app.activity().finish();
            app.follow();
        }
        LoggedInStart.end();
    }

    /** In the room (entered by its link), the room is asked to send a red packet, as its pages ask it. */
    private void openDialog() {
        app = InRoom.enter(me, ROOM);
        // the app-wide broadcast as this room's receiver gets it (rooms of earlier tests in this process
        // may still listen)
        InRoom.fragment(app).broadcastReceiver.onReceive(app.activity(), new Intent("action_send_red_package"));
        app.waitFor(() -> app.dialog() != null && app.texts().contains("520狗粮"), 5_000);
        // a user's next tap comes a moment later (the room's own taps are not taken as a double tap)
        app.waitMillis(600);
    }

    private View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the text, or the list item showing it (the nearest parent that takes clicks). */
    private void tapText(String text) {
        View v = withText(app.dialog().getWindow().getDecorView(), text);
        assertNotNull(app.describe(), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        app.follow();
    }

    @Test
    public void aLuckyPacketIsPaidFromTheBalanceAndPutOnTheRoomsPendant() {
        me.extra.put("balance", 600L);
        openDialog();
        assertTrue(app.describe(), app.texts().contains("拼手气红包"));
        assertTrue(app.describe(), app.texts().contains("礼物抽奖"));
        tapText("520狗粮");
        tapText("1分钟后开抢");
        assertTrue(app.describe(), app.texts().contains("共520狗粮（余额600）"));
        app.tap("tv_send_red_packet");
        app.waitFor(() -> Long.valueOf(80L).equals(me.extra.get("balance")), 5_000);
        assertEquals(80L, me.extra.get("balance"));
        RedPacketEndpoints.Packet p = server.module(RedPacketEndpoints.class).all().get(0);
        assertEquals(ROOM, p.roomId);
        assertEquals(520L, p.total);
    }

    @Test
    public void theRafflePageSendsARafflePacket() {
        me.extra.put("balance", 200L);
        openDialog();
        tapText("抽奖红包");
        tapText("3分钟后开奖");
        tapText("发抽奖红包");
        app.waitFor(() -> app.dialog() == null, 5_000);
        assertEquals(100L, me.extra.get("balance"));
    }

    @Test
    public void aPacketTheBalanceDoesNotCoverLeadsOnToRecharge() {
        me.extra.put("balance", 50L);
        openDialog();
        app.tap("tv_send_red_packet");
        app.waitFor(() -> app.activity() instanceof NewPayActivity, 5_000);
        assertTrue(app.describe(), app.activity() instanceof NewPayActivity);
        assertEquals(50L, me.extra.get("balance"));
        assertTrue(server.module(RedPacketEndpoints.class).all().isEmpty());
    }

    @Test
    public void aGiftRaffleIsStartedFromTheRaffleTab() {
        me.extra.put("balance", 600L);
        openDialog();
        app.tap("mTvGiftRaffle");
        app.waitFor(() -> withText(app.dialog().getWindow().getDecorView(), "跑车") != null, 5_000);
        tapText("跑车");
        app.tap("tv_gift_name");
        app.waitFor(() -> withText(app.dialog().getWindow().getDecorView(), "玫瑰") != null, 5_000);
        tapText("玫瑰");
        app.tap("linear_me");
        app.tap("tv_send");
        Map<?, ?> raffles = ReflectionHelpers.getField(server.module(GiftEndpoints.class), "raffles");
        app.waitFor(() -> raffles.size() == 1, 5_000);
        assertEquals(1, raffles.size());
    }
}
