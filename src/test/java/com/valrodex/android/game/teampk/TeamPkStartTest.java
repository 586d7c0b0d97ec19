/*
 * Runs the team PK flow end to end as the room's owner: it opens the tools menu, picks the
 * team-fight entry, confirms the intro and picks the five-minute duration. It then checks the
 * server's record of the fight and the room's switch to the fight layout, with eight seats still
 * shown. Last, it closes the fight and checks that the room returns to its own template. Taps are
 * made by view id or visible text through the AppDriver, with fixed pauses before each one. The
 * server side is read through a private map of the room-events module.
 */
package com.valrodex.android.game.teampk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
import com.beldazo.backend.modules.RoomEventsEndpoints;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.fragment.chatroom.ChatRoom4NewNormFragment;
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

import java.util.Map;

/**
 * The room's owner starts a team PK from the tools menu (团战): the intro, then a duration; the server runs it that long,
 * and the room turns into the team-fight room (mode 98, its eight seats kept) until he closes the fight.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class TeamPkStartTest {
    // Kept as a field so the lambdas in the test can read it.
    private AppDriver app;

    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theOwnerStartsAFiveMinuteTeamPk() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800016105");
        // Template 5 is the room's own layout, and the final assertion expects the room to return
        // to it.
        ChatRoomEndpoints.Room room = server.module(ChatRoomEndpoints.class).createRoom(me.id, "团战房", 5);
        RoomEventsEndpoints events = server.module(RoomEventsEndpoints.class);
        app = InRoom.enter(me, room.id);
        app.waitMillis(700).tap("ibTopMore");
        // The menu is a dialog, so its text is searched in the dialog window's view tree, not the
        // activity's.
        app.waitFor(() -> app.dialog() != null && find(app.dialog().getWindow().getDecorView(), "团战") != null, 5_000);
        View item = find(app.dialog().getWindow().getDecorView(), "团战");
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        app.waitMillis(700);
        item.performClick();
        app.follow().waitFor(() -> app.find("tpk_pop_ok") != null, 5_000);
        app.waitMillis(700).tap("确定").waitFor(() -> app.find("tpk_time_5") != null, 5_000);
        // Polls the server until the fight is recorded, which is the first sign that the duration
        // choice was sent.
        app.waitMillis(700).tap("5分钟").waitFor(() -> fight(events, room.id) != null, 5_000);

        assertTrue(app.describe(), fight(events, room.id) != null);
        // Five minutes is stored in seconds: 5 × 60 = 300.
        assertEquals(300L, ((Number) fight(events, room.id).get("duration")).longValue());
        app.waitFor(() -> app.find("tpk_close_btn") != null && app.find("tpk_close_btn").isShown(), 10_000);
        // Before its timeline starts, the fight shows the not-started label, even though the
        // server already holds the fight.
        assertEquals(app.describe(), "未开始", ((TextView) app.find("tpk_timeline")).getText().toString());
        // Checks a label of the eighth seat, the one that proves eight seats are still on screen
        // in the fight layout.
        assertTrue(app.describe(), app.texts().contains("8号麦"));

        // Taps the close button by its text and then confirms the dialog that follows.
        app.waitMillis(700).tap("关闭团战").follow().tap("确定"); // the close button's word
        // Waits for the normal room fragment to be back while the user is still in the same room.
        app.waitFor(() -> InRoom.fragment(app) instanceof ChatRoom4NewNormFragment && InRoom.isIn(app, room.id), 10_000);
        assertTrue(app.describe(), app.texts().contains("8号麦"));
        assertEquals(5, InRoom.room(room.id).template); // back in its own template
    }

    // Reads the module's private map of fights by room id through reflection while holding the
    // module's lock; it returns null while the room has no fight.
    private static Map<?, ?> fight(RoomEventsEndpoints events, long roomId) {
        synchronized (events) {
            return (Map<?, ?>) ((Map<?, ?>) ReflectionHelpers.getField(events, "teamFights")).get(roomId);
        }
    }

    // Depth-first search that returns the first TextView whose whole text equals the given text,
    // or null; a partial match does not count.
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
