/*
 * Setup enters room 10001 with a balance of 50 and has the room presenter send gift 99 to the
 * user's own seat. The server refuses that gift, which opens the recharge screen. Setup waits up
 * to 5 s for that screen and its 600狗粮 tier. The single test checks the custom amount field
 * against its upper bound.
 */
package com.evmebex.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.fragment.chatroom.ChatRoomFragment;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Recharging coins as the program offers it: in a room, a gift the balance doesn't cover opens the
 * recharge screen (NewPayActivity, pay type 64); the first tier (6 yuan, 600 coins) is chosen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class NewPayActivityRechargeTest {
    private BackendServer server;
    private Accounts.User me;
    private AppDriver app;

    @Before
    public void setUp() {
        server = LoggedInStart.server();
        me = server.accounts().create("+8613800007101");
        me.extra.put("balance", 50L);
        // Enters the room as this user, which logs the user in and starts the app.
        app = InRoom.enter(me, 10001);
        // the room sends a gift (id 99: 100 coins) the balance of 50 doesn't cover; the server refuses it
        ChatRoomFragment.getPresenterOf(InRoom.fragment(app)).sendAllSeatsGift(new long[]{me.id}, me.id, 99, "", 1,
                10001, 0, 0);
        // Waits for both the recharge activity and its first tier, so the assertion after it fails
        // with the driver's screen description instead of timing out silently.
        app.waitFor(() -> app.activity() instanceof NewPayActivity && app.texts().contains("600狗粮"), 5_000);
        assertTrue(app.describe(), app.texts().contains("600狗粮"));
    }

    @After
    public void tearDown() {
        PayTask.setNextResult(null);
        LoggedInStart.end();
    }

    @Test
    public void anAmountOverTheLimitIsRefusedAndCleared() {
        // 10000 is one above the 9999 upper bound named in the toast. The field is expected to be
        // emptied rather than keeping the refused amount.
        app.type("custom_money", "10000");
        assertEquals("请输入1-9999元充值金额", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) app.find("custom_money")).getText().toString());
    }
}
