package com.evmebex.chatroom.floatwindow;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.lib.floatingview.chatroom.FloatingView;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.activity.ChatRoomActivity;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Minimising the room shows its bubble over the app; tapping the bubble returns to the room. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomBubbleTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theMinimisedRoomsBubbleLeadsBackToTheRoom() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800012004");
        AppDriver app = InRoom.enter(me, 10001);
        app.waitMillis(1000).tap("ibCollapse");
        app.waitFor(() -> !(app.activity() instanceof ChatRoomActivity), 5_000);
        assertFalse(app.describe(), app.activity() instanceof ChatRoomActivity);
        assertTrue(FloatingView.get().isShowFloatView());

        app.tap("float_avatar");
        app.waitFor(() -> InRoom.isIn(app, 10001), 10_000);
        assertTrue(app.describe(), InRoom.isIn(app, 10001));
    }
}
