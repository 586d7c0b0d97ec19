/*
 * Drives the logged-in app through AppDriver into a chat room served by an in-process backend,
 * minimises the room to its floating bubble, and taps the bubble to come back. The first test
 * captures the room's fragment class before minimising and compares it after the return. It also
 * checks that the server still lists the user as a member. The second test counts message lines
 * after the return, then follows a link into another room and checks that the earlier room's line
 * is gone. JUnit calls the @After hook after every test, whatever its result.
 */
package com.evmebex.chatroom.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
import com.evmebex.android.lib.floatingview.chatroom.FloatingView;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.activity.ChatRoomActivity;
import com.evmebex.chatroom.seats.SecondClient;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** Minimising the room shows its bubble over the app; tapping the bubble returns to the room, in its own layout. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomBubbleTest {
    @After
    public void end() {
        // Closes what LoggedInStart.server() set up, so the next test starts from its own server.
        LoggedInStart.end();
    }

    @Test
    public void theMinimisedRoomsBubbleLeadsBackToTheRoom() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800012004");
        AppDriver app = InRoom.enter(me, 10002);
        // Read before collapsing, so the comparison after the return shows whether the room came
        // back in the layout it had, not only in some room fragment.
        Class<?> layout = InRoom.fragment(app).getClass(); // the ten-seat hall's
        app.waitMillis(1000).tap("ibCollapse");
        // The wait polls for at most 5000 ms, and the assertion below repeats its condition with
        // app.describe() as the failure message.
        app.waitFor(() -> !(app.activity() instanceof ChatRoomActivity), 5_000);
        assertFalse(app.describe(), app.activity() instanceof ChatRoomActivity);
        // Leaving the room activity alone is not enough: the floating view must also report that
        // it is showing, or there is no bubble to tap.
        assertTrue(FloatingView.get().isShowFloatView());

        app.tap("float_avatar");
        app.waitFor(() -> InRoom.isIn(app, 10002), 10_000);
        assertTrue(app.describe(), InRoom.isIn(app, 10002));
        assertEquals(layout, InRoom.fragment(app).getClass());
        // Both seat labels must be on screen, so the restored layout has rendered its seats and
        // not only been created.
        assertTrue(app.describe(), app.findText("Boss麦位") != null && app.findText("8号麦") != null);
        // This is checked on the server, so minimising and returning must not have taken the user
        // out of room 10002's member list.
        assertTrue(server.module(ChatRoomEndpoints.class).membersOf(InRoom.room(10002)).contains(me.id));
    }

    /** Back from the bubble the room lists each of its lines once; a room entered by a link lists none of the last one's. */
    @Test
    public void eachRoomListsItsOwnLinesOnce() {
        BackendServer server = LoggedInStart.server();
        // The second client enters before the app does, so its message arrives while the app is
        // already in the room.
        SecondClient anna = new SecondClient(server, "+8613800012006", "Anna").enter(10001);
        AppDriver app = InRoom.enter(server.accounts().create("+8613800012005"), 10001);
        anna.call("chatroom/message/send", "room_id", "10001", "content", "我是Anna");
        app.waitFor(() -> app.findText("我是Anna") != null, 8_000);
        app.waitMillis(1000).tap("ibCollapse").waitFor(() -> FloatingView.get().isShowFloatView(), 5_000);
        app.tap("float_avatar").waitFor(() -> InRoom.isIn(app, 10001), 10_000);
        // A fresh line sent after the return gives a point to wait for, so the count below runs
        // once the restored list is receiving again.
        anna.call("chatroom/message/send", "room_id", "10001", "content", "欢迎回来");
        app.waitFor(() -> app.findText("欢迎回来") != null, 8_000);
        // Exactly 1: if the history were added again on the return, the earlier line would be
        // counted 2 times.
        assertEquals(app.describe(), 1, Collections.frequency(app.texts(), "我是Anna"));

        // The new room is entered by link straight from room 10001, with no leave step through the
        // UI in between.
        app.link(InRoom.link(10004));
        app.waitFor(() -> InRoom.isIn(app, 10004), 10_000);
        // The second client must enter room 10004 before it can send there.
        anna.enter(10004).call("chatroom/message/send", "room_id", "10004", "content", "新房间见");
        app.waitFor(() -> app.findText("新房间见") != null, 8_000);
        // The new room's line has to be shown while the old room's line is absent, so the message
        // list is not carried over between rooms.
        assertTrue(app.describe(), app.findText("新房间见") != null && app.findText("我是Anna") == null);
    }
}
