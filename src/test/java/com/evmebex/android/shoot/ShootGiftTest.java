package com.evmebex.android.shoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

    private View withText(String text) {
        View root = app.dialog() != null ? app.dialog().getWindow().getDecorView() : app.activity().getWindow().getDecorView();
        return withText(root, text);
    }

    private static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** A finger's tap on the list item that holds the view, as the list hears it. */
    private void touchItem(View v) {
        View item = v;
        ViewParent p = item.getParent();
        while (!(p instanceof RecyclerView)) {
            item = (View) p;
            p = item.getParent();
        }
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        ((RecyclerView) p).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ((RecyclerView) p).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        app.follow();
        app.waitMillis(650);
    }

    @Test
    public void aPresetCountShootsThatManyGifts() {
        ReflectionHelpers.callStaticMethod(DoubleClickCheck.class, "reset");
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800007561");
        me.extra.put("balance", 500L);
        app = InRoom.enter(me, 10001);
        app.tap("ibGift");
        app.waitFor(() -> app.find("send_gift_btn") != null && app.texts().contains("弹射星"), 5_000);
        app.waitMillis(600);
        View tab = withText("特权");
        while (!tab.isClickable()) tab = (View) tab.getParent();
        tab.performClick();
        app.waitMillis(650);
        touchItem(withText("房主小美"));
        touchItem(withText("弹射星"));
        app.waitFor(() -> app.find("shoot_gift_icon") != null && withText("x10") != null, 5_000);
        assertNotNull(app.describe(), app.find("shoot_gift_icon"));
        View item = withText("x10");
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        item.performClick();
        // 弹射星 costs 4: ten of them are paid for, and the room's particle view bursts at the gift button
        app.waitFor(() -> ((Number) me.extra.get("balance")).longValue() == 460L
                && ReflectionHelpers.getField(InRoom.fragment(app).particleView, "target") != null, 8_000);
        assertEquals(460L, ((Number) me.extra.get("balance")).longValue());
        assertTrue(ReflectionHelpers.getField(InRoom.fragment(app).particleView, "target") != null);
    }
}
