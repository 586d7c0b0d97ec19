package com.evmebex.android.redpacket.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The rooms' owner, with no balance stored, pays a red packet from the one balance the room shows (1000). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RedPacketOwnerBalanceTest {
    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null && app.activity() != null) {
            app.activity().finish();
            app.follow();
        }
        LoggedInStart.end();
    }

    @Test
    public void theOwnersPacketIsPaidFromTheRoomsBalance() {
        ReflectionHelpers.callStaticMethod(DoubleClickCheck.class, "reset");
        BackendServer server = LoggedInStart.server();
        Accounts.User owner = server.accounts().byPhone("+8613900000001");
        app = InRoom.enter(owner, 10001);
        // the room is asked to send a red packet, as its pages ask it
        InRoom.fragment(app).broadcastReceiver.onReceive(app.activity(), new Intent("action_send_red_package"));
        app.waitFor(() -> app.dialog() != null && app.texts().contains("520狗粮"), 5_000);
        app.waitMillis(600);
        tapText("520狗粮");
        tapText("立即开抢");
        assertTrue(app.describe(), app.texts().contains("共520狗粮（余额1000）"));
        app.tap("tv_send_red_packet");
        app.waitFor(() -> Long.valueOf(480L).equals(owner.extra.get("balance")), 5_000);
        assertEquals(480L, owner.extra.get("balance"));
        app.waitFor(() -> app.texts().contains("房主小美 发了一个红包，快去抢吧"), 10_000); // and the room tells of it
        assertTrue(app.describe(), app.texts().contains("房主小美 发了一个红包，快去抢吧"));
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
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
}
