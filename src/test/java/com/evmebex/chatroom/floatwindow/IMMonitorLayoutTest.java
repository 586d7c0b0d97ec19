/*
 * Tests the IM status strip against the local IM stack, without a room. Each test stops IM, gives
 * a bare Activity a FrameLayout root, and stores an IM user id and cookie. It attaches a strip and
 * clicks it, then runs the main looper so the reconnect and login finish. The results are read
 * from the toast, the IM state and login store, and the text of a newly attached strip.
 */
package com.evmebex.chatroom.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evmebex.chatroom.R;
import com.evmebex.im.sdk.constant.ConnectionState;
import com.evmebex.im.sdk.core.manager.IMControlManager;
import com.evmebex.im.sdk.util.IMConfigToolkit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import core.app.im.status.ImStatus;
import core.shared.im.connection.IMConnectionManager;
import imlib.client.sdk.internal.login.IMLoginStore;

/** The IM status strip: tapping it while disconnected connects and logs in to IM with the stored IM login. */
@RunWith(RobolectricTestRunner.class)
public class IMMonitorLayoutTest {
    private Activity activity;
    private FrameLayout root;

    @Before
    public void setUp() {
        // Stops IM before each test, so both start disconnected whatever an earlier test left
        // behind.
        IMControlManager.getInstance().stop();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    private IMMonitorLayout attachStrip() {
        // A fresh strip each call; the assertions read status from a newly attached strip after
        // the old one is removed.
        IMMonitorLayout strip = new IMMonitorLayout(activity);
        root.addView(strip);
        return strip;
    }

    private String status(IMMonitorLayout strip) {
        return ((TextView) strip.findViewById(R.id.tv_status)).getText().toString();
    }

    @Test
    public void tappingWhileDisconnectedLogsInAndTheStripThenSaysConnected() {
        // The stored IM user id and cookie are what the strip's reconnect logs in with.
        IMConfigToolkit.putUserId("1001");
        IMConfigToolkit.putCookie("cookie-of-1001");
        IMMonitorLayout strip = attachStrip();
        assertFalse(IMConnectionManager.isConnected());
        assertEquals("IM未连接", status(strip));

        strip.performClick();
        // Runs the work the click posted to the main looper, so the reconnect and login finish
        // before the assertions.
        ShadowLooper.idleMainLooper();

        assertEquals("不小心摸到我啦～ 正在发起重连呢...", ShadowToast.getTextOfLatestToast());
        assertEquals(ConnectionState.Logined, ImStatus.getState());
        assertTrue(IMLoginStore.isAuthenticated());
        assertTrue(IMConnectionManager.isConnected());
        root.removeView(strip);
        // The old strip is removed and a new one attached, which must read the connected state.
        assertEquals("IM已连接", status(attachStrip()));
    }

    @Test
    public void aLoginTheServerRefusesLeavesIMDisconnected() {
        // A user id the IM server refuses, so the login fails and IM stays disconnected.
        IMConfigToolkit.putUserId("not-a-user");
        IMConfigToolkit.putCookie("cookie");
        IMMonitorLayout strip = attachStrip();

        strip.performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(IMLoginStore.isAuthenticated());
        assertFalse(IMConnectionManager.isConnected());
        assertEquals("IM未连接", status(attachStrip()));
    }
}
