/*
 * A newly created user enters room 10001, takes seat0 and waits until the voice channel lists him
 * as a speaker. The test then taps the 耳返 item of the second tools menu twice. After each tap it
 * reads the monitoring state from the voice service's engine. item finds the text in the top
 * dialog and climbs to the view that handles clicks.
 */
package com.evmebex.chatroom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.service.VoiceService;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.agora.rtc.AgoraChannels;

/** In-ear monitoring: the tools menu's 耳返 lets a speaking user hear himself, and a second tap stops it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomEarMonitorTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theToolsMenusEarItemSwitchesInEarMonitoringOnAndOff() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800012301");
        AppDriver app = InRoom.enter(me, 10001);
        // The service is fetched once here, and its rtcEngine is what both asserts read.
        VoiceService service = InRoom.voiceService(app);
        app.waitMillis(4500).tap("seat0").allow();
        // waitFor returns the driver, so the one-second wait runs after the user shows among the
        // speakers.
        app.waitFor(() -> AgoraChannels.speakers("room_10001").contains((int) me.id), 10_000).waitMillis(1000);

        app.tap("ibToolMenu1").waitFor(() -> item(app, "耳返") != null, 5_000);
        item(app, "耳返").performClick();
        // The state is read from the engine rather than from the screen.
        assertTrue(service.rtcEngine.isInEarMonitoring());
        app.waitMillis(700);
        // item is looked up afresh for the second tap rather than reusing the first view.
        item(app, "耳返").performClick();
        assertFalse(service.rtcEngine.isInEarMonitoring());
    }

    /** The tappable menu item showing that text, in the dialog on top. */
    private static View item(AppDriver app, String text) {
        Dialog d = app.dialog();
        View v = d == null || d.getWindow() == null ? null : find(d.getWindow().getDecorView(), text);
        while (v != null && !v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
