package com.evmebex.android.shoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.gift.views.GiftPanel;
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

/** The gift panel's shoot gift opens the shoot sheet; a preset count shoots that many at once and bursts over the room. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class ShootGiftTest {
    private AppDriver app;

    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void aPresetCountShootsThatManyGifts() {
        ReflectionHelpers.callStaticMethod(DoubleClickCheck.class, "reset");
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800007561");
        me.extra.put("balance", 500L);
        app = InRoom.enter(me, 10001);
        GiftPanel.open(app, "弹射星").tab("特权", "弹射星").pick("房主小美").pick("弹射星");
        app.waitFor(() -> app.find("shoot_gift_icon") != null && app.findText("x10") != null, 5_000);
        assertNotNull(app.describe(), app.find("shoot_gift_icon"));
        View item = app.findText("x10");
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        item.performClick();
        // 弹射星 costs 4: ten of them are paid for, and the room's particle view bursts at the gift button
        app.waitFor(() -> ((Number) me.extra.get("balance")).longValue() == 460L
                && ReflectionHelpers.getField(InRoom.fragment(app).particleView, "target") != null, 8_000);
        assertEquals(460L, ((Number) me.extra.get("balance")).longValue());
        assertTrue(ReflectionHelpers.getField(InRoom.fragment(app).particleView, "target") != null);
    }
}
