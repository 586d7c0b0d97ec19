package com.evmebex.android.gift.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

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

/** A combo gift sent from the room's gift panel offers the floating combo button, whose tap sends it again. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class GiftComboTest {
    private AppDriver app;

    @After
    public void tearDown() {
        LoggedInStart.end();
    }

    private static long balance(Accounts.User user) {
        return ((Number) user.extra.get("balance")).longValue();
    }

    @Test
    public void theComboButtonSendsTheGiftAgain() {
        ReflectionHelpers.callStaticMethod(DoubleClickCheck.class, "reset");
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800007301");
        me.extra.put("balance", 500L);
        app = InRoom.enter(me, 10001);
        GiftPanel.open(app, "棒棒糖").pick("棒棒糖").pick("房主小美");
        app.tap("send_gift_btn");
        long sent = SystemClock.uptimeMillis();
        // 棒棒糖 (3) is a combo gift: the combo button stays for its 5 s countdown, and a tap on it 1.5 s later
        // (as a user's finger comes) sends it again
        app.waitClock(1_500);
        assertNotNull(app.describe(), app.find("consistent2_send_gift_btn"));
        app.tap("consistent2_send_gift_btn");
        app.waitFor(() -> balance(me) == 494L, 8_000);
        // both sends were paid for
        assertEquals(494L, balance(me));
        // the button leaves when its countdown ends
        app.waitFor(() -> app.find("consistent2_send_gift_btn") == null, 30_000);
        assertNull(app.describe(), app.find("consistent2_send_gift_btn"));
        assertTrue(SystemClock.uptimeMillis() - sent >= 4_500);
    }
}
