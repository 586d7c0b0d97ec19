package com.evmebex.android.shoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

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

    @Test
    public void threeTapsOfTheShootGiftAreSentWhenTheBalanceCoversThem() {
        ReflectionHelpers.callStaticMethod(DoubleClickCheck.class, "reset");
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800007562");
        me.extra.put("balance", 20L);
        app = InRoom.enter(me, 10001);
        GiftPanel.open(app, "弹射星").tab("特权", "弹射星").pick("房主小美").pick("弹射星");
        app.waitFor(() -> app.find("shoot_gift_icon") != null, 5_000);
        // the sheet shows the balance as it is, not in ten-thousands
        assertEquals("20", ((TextView) app.find("shoot_gouliang")).getText().toString());
        for (int i = 0; i < 3; i++) {
            tapTheShootIcon();
            app.waitClock(300);
        }
        // the combo goes out when its countdown ends: three 弹射星 at 4 each, no shortage prompt
        app.waitClock(2500);
        app.waitFor(() -> ((Number) me.extra.get("balance")).longValue() == 8L, 5_000);
        assertEquals(app.describe(), 8L, ((Number) me.extra.get("balance")).longValue());
        assertFalse(app.texts().toString(), app.texts().contains("余额不足"));
        assertFalse(app.toasts().toString(), app.toasts().toString().contains("余额不足"));
    }

    /** A finger put down on the sheet's gift icon and lifted, as the icon takes touches (it has no click). */
    private void tapTheShootIcon() {
        View icon = app.find("shoot_gift_icon");
        int[] at = new int[2];
        icon.getLocationOnScreen(at);
        float density = icon.getResources().getDisplayMetrics().density;
        app.tap((at[0] + icon.getWidth() / 2f) / density, (at[1] + icon.getHeight() / 2f) / density);
    }
}
