package com.evmebex.dialog;

import static org.junit.Assert.assertEquals;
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
import com.beldazo.backend.modules.NobilityEndpoints;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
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
import org.robolectric.util.ReflectionHelpers;

/** A user without nobility picks a nobility gift in a room's gift panel: the upgrade tip shows instead of a send. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class UpgradeTipDialogTest {
    private BackendServer server;
    private AppDriver app;

    @Before
    public void setUp() {
        ReflectionHelpers.callStaticMethod(DoubleClickCheck.class, "reset");
        server = LoggedInStart.server();
    }

    @After
    public void tearDown() {
        if (app != null && app.activity() != null) {
            app.activity().finish();
            app.follow();
        }
        LoggedInStart.end();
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

    private View withText(String text) {
        View root = app.dialog() != null ? app.dialog().getWindow().getDecorView() : app.activity().getWindow().getDecorView();
        return withText(root, text);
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
    public void aNobilityGiftWithoutNobilityShowsTheUpgradeTip() {
        server.module(NobilityEndpoints.class).setTitle(3, "伯爵", "贵族第三级", "");
        Accounts.User me = server.accounts().create("+8613800005861");
        me.extra.put("balance", 500L);
        app = InRoom.enter(me, 10001);
        app.tap("ibGift");
        app.waitFor(() -> app.find("send_gift_btn") != null && app.texts().contains("特权"), 5_000);
        app.waitMillis(600);
        View tab = withText("特权");
        while (!tab.isClickable()) tab = (View) tab.getParent();
        tab.performClick();
        app.waitFor(() -> withText("贵族权杖") != null, 5_000);
        app.waitMillis(650);
        touchItem(withText("贵族权杖"));
        touchItem(withText("房主小美"));
        app.tap("send_gift_btn");
        // the gift asks for noble level 3: the tip shows with that title's name, and nothing is paid
        app.waitFor(() -> app.dialog() instanceof UpgradeTipDialog && app.texts().contains("You are now 伯爵"), 5_000);
        assertTrue(app.describe(), app.dialog() instanceof UpgradeTipDialog);
        assertTrue(app.describe(), app.texts().contains("You are now 伯爵"));
        assertEquals(500L, ((Number) me.extra.get("balance")).longValue());
    }
}
