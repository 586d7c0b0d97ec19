package com.evmebex.android.gift.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
import org.robolectric.shadows.ShadowChoreographer;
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

    private View withText(View v, String text) {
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

    /** A finger's tap on the list item of the panel that shows the text, as the list hears it. */
    private void touchItem(String text) {
        View item = withText(app.dialog().getWindow().getDecorView(), text);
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
        app.tap("ibGift");
        app.waitFor(() -> app.find("send_gift_btn") != null && app.texts().contains("棒棒糖"), 5_000);
        app.waitMillis(600);
        touchItem("棒棒糖");
        touchItem("房主小美");
        // from here frames come on the looper's clock, as the animations' own times do on a device
        ShadowChoreographer.setPaused(true);
        app.tap("send_gift_btn");
        // 棒棒糖 (3) is a combo gift: the combo button shows at once (for 5 s), and a tap on it sends it again
        app.waitFor(() -> app.find("consistent2_send_gift_btn") != null, 3_000);
        assertNotNull(app.describe(), app.find("consistent2_send_gift_btn"));
        app.tap("consistent2_send_gift_btn");
        app.waitFor(() -> balance(me) == 494L, 8_000);
        // both sends were paid for
        assertEquals(494L, balance(me));
    }
}
