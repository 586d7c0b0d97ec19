/*
 * Checks that the room's rolling rank banner opens the rank list it names. After entering room
 * 10001 the test waits for the banner title, taps the banner and expects a ReactFloatActivity
 * routed to the room rank list. The shown title decides which rank type the activity's params must
 * carry. Setup resets the double-click guard and creates a user, and teardown ends the logged-in
 * start so each test begins fresh.
 */
package com.evmebex.chatroom.view.rollingview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.reactnative.activity.ReactFloatActivity;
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

/** The room's rolling rank banner (a room without gifts this hour) opens the rank list it shows. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomRollingRankTest {
    private BackendServer server;
    private Accounts.User me;

    @Before
    public void setUp() {
        // Calls DoubleClickCheck's static reset through reflection before each test, so its state
        // starts the same whichever test ran before in this process.
        ReflectionHelpers.callStaticMethod(DoubleClickCheck.class, "reset");
        server = LoggedInStart.server();
        me = server.accounts().create("+8613800007101");
    }

    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theRollingRankOfARoomWithoutGiftsThisHourOpensItsList() {
        AppDriver app = InRoom.enter(me, 10001);
        // The banner title is filled in only after the room has loaded, so the wait is on a
        // non-empty title, for up to 8 seconds.
        app.waitFor(() -> ((TextView) app.find("rolling_name")).getText().length() > 0, 8_000);
        String shown = ((TextView) app.find("rolling_name")).getText().toString();
        // Either rank may be shown first, so both titles are accepted; the shown text is the
        // failure message.
        assertTrue(shown, shown.equals("贡献榜") || shown.equals("周星榜"));
        app.waitMillis(500).tap("rolling_subview"); // once it has rolled in (300 ms)
        app.waitFor(() -> app.activity() instanceof ReactFloatActivity, 5_000);
        assertTrue(app.describe(), app.activity() instanceof ReactFloatActivity);
        assertEquals("ROOM_RANK_LIST", app.activity().getIntent().getStringExtra("routeName"));
        String params = app.activity().getIntent().getStringExtra("params");
        // Example: if the banner shows the contribution title, params must contain
        // "type":"contribution"; the other accepted title maps to "type":"weekstar". Both cases
        // also need roomId as the string "10001".
        assertTrue(params, params.contains(shown.equals("贡献榜") ? "\"type\":\"contribution\"" : "\"type\":\"weekstar\"")
                && params.contains("\"roomId\":\"10001\""));
    }
}
