/*
 * Robolectric tests that enter a chat room held by the in-process backend and work the room's
 * games menu as the room's owner. The tests open the top tools dialog and pick a game row, or use
 * the play menu, a tips panel and a confirm step. Each then polls, with a timeout, for the effect
 * on the backend or on the app: a join line in the room's messages, the room's mode value, a guide
 * dialog, or a started game. The helpers find a row by its exact text, searching depth first in
 * the open dialog's view tree. They climb from the matching text to the row that holds it, because
 * clicks go to the row.
 */
package com.evmebex.chatroom.bottommenu;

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
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.fragment.chatroom.ChatRoom4PlayFragment;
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

import java.util.List;

/** The games menu of a room (tools menu → 游戏), opened by the room's owner in a room entered by its link. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomGamesMenuTest {
    // Set by each test on entering the room; the helpers read its open dialog, so the helpers only
    // work after a test has assigned it.
    private AppDriver app;

    @After
    public void end() {
        // Tears down the logged-in app and backend after every test, so the next test gets fresh
        // state.
        LoggedInStart.end();
    }

    @Test
    public void theOwnerPicksBombCatAndTheRoomJoinsIt() {
        // A new owner and a new five-seat room per test keep the room's message list free of other
        // tests' lines.
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800016101");
        ChatRoomEndpoints.Room room = server.module(ChatRoomEndpoints.class).createRoom(me.id, "游戏房", 5);
        app = InRoom.enter(me, room.id);
        openGames();
        app.waitMillis(700);
        item("炸弹猫").performClick();
        ChatRoomEndpoints rooms = server.module(ChatRoomEndpoints.class);
        // waitFor stops at the condition or at the timeout, so the assertion below checks again
        // and fails with the app's view dump if the join never arrived.
        app.waitFor(() -> joined(rooms, room), 5_000);

        assertTrue(app.describe(), joined(rooms, room));
    }

    /** The touch-me game asks its mode (its tips open from there); the room switches to the mode picked. */
    @Test
    public void theOwnerPicksTouchMeInItsPkMode() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800016106");
        ChatRoomEndpoints.Room room = server.module(ChatRoomEndpoints.class).createRoom(me.id, "碰碰房", 5);
        app = InRoom.enter(me, room.id);
        openGames();
        app.waitMillis(700);
        item("碰碰我最强").performClick();
        // The pick opens a mode chooser whose pk_layout must be present before its tips button is
        // tapped.
        app.follow().waitFor(() -> app.find("pk_layout") != null, 5_000);
        app.waitMillis(700).tap("tv_tips_btn").waitFor(() -> app.find("tips_close_btn") != null, 5_000);
        assertTrue("the tips show over the modes: " + app.describe(), app.find("tips_close_btn") != null);
        app.waitMillis(700).tap("tips_close_btn").waitFor(() -> app.find("pk_layout") != null, 5_000);
        app.waitMillis(700).tap("pk_layout");
        // The backend's Room object is read directly; 14 is the value this test expects once the
        // pk mode is tapped.
        app.waitFor(() -> room.modelType == 14, 5_000);

        assertEquals(14, room.modelType);
    }

    /** A game the operators announce as new is guided to once, on entering a room, with its picture and tip. */
    @Test
    public void aNewGamesGuideShowsOnEnteringARoomUntilClosed() {
        BackendServer server = LoggedInStart.server();
        // The game is announced before the app enters, so the guide can come up on entry.
        server.module(ChatRoomEndpoints.class).announceGame("1461227817776713818", null);
        app = InRoom.enter(server.accounts().create("+8613800016111"), 10001);
        app.waitFor(() -> app.findText("【碰碰我最强】小游戏正式上线") != null, 8_000);
        assertTrue(app.describe(), app.findText("【碰碰我最强】小游戏正式上线") != null);

        app.tap("知道了");
        // Closing with 知道了 must dismiss the dialog and also remove the guide text.
        assertTrue(app.describe(), app.dialog() == null && app.findText("【碰碰我最强】小游戏正式上线") == null);
    }

    /** The owner of the draw-and-guess room, whose play menu lists the games, switches it to its game (its cover shows while it opens). */
    @Test
    public void theOwnerOpensDrawAndGuessFromTheGamesMenu() {
        BackendServer server = LoggedInStart.server();
        // Room 10003 is a ready-made room, so the test enters it as its stored owner instead of
        // creating one.
        ChatRoomEndpoints.Room room = InRoom.room(10003);
        app = InRoom.enter(server.accounts().byId(room.ownerId), room.id);
        // Tapping the play menu opens it; the test waits until its list shows 炸弹猫 and then checks
        // that it also lists the touch-me game.
        app.waitMillis(700).tap("ibPlayMenu").waitFor(() -> app.texts().contains("炸弹猫"), 5_000);
        assertTrue(app.describe(), app.texts().contains("碰碰我最强"));
        app.tap("ibPlayMenu"); // in the game the rules take the menu's place
        openGames();
        app.waitMillis(700).tap("你画我猜").waitFor(() -> app.findText("确定") != null, 5_000);
        app.tap("确定");
        ChatRoom4PlayFragment play = (ChatRoom4PlayFragment) InRoom.fragment(app);
        ChatRoomEndpoints rooms = server.module(ChatRoomEndpoints.class);
        // Both the fragment's gameMode flag and a gaming key in the backend's room info must hold
        // before the wait ends.
        app.waitFor(() -> play.gameMode && rooms.infoOf(server, room, 0).containsKey("gaming"), 8_000);
        assertTrue("the game opened on the backend", rooms.infoOf(server, room, 0).containsKey("gaming"));
    }

    // Taps the top more button, waits until a dialog shows 游戏, and clicks that row. It then waits
    // until the dialog lists 炸弹猫, so callers start with the games list showing. The 700 ms pauses
    // come before each tap.
    private void openGames() {
        app.waitMillis(700);
        app.tap("ibTopMore");
        app.waitFor(() -> shows("游戏"), 5_000);
        app.waitMillis(700);
        item("游戏").performClick();
        app.waitFor(() -> shows("炸弹猫"), 5_000);
    }

    /** The room got the game's join command (command 1 with the game's id). */
    private static boolean joined(ChatRoomEndpoints rooms, ChatRoomEndpoints.Room room) {
        // Holds the endpoints object's monitor while reading the room's private messages list, so
        // backend code that locks the same object can't change the list during the scan.
        synchronized (rooms) {
            for (Object m : (List<?>) ReflectionHelpers.getField(room, "messages")) {
                String content = ReflectionHelpers.getField(m, "content");
                // A line counts only if it starts with "game:1 " and also contains game_id and a
                // 4.
                if (content.startsWith("game:1 ") && content.contains("game_id") && content.contains("4")) return true;
            }
        }
        return false;
    }

    private View item(String text) {
        // The dialog must be open and must show the text; otherwise find returns null and the
        // climb below throws.
        View v = find(app.dialog().getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    // Pre-order, depth-first search that returns the first TextView, in child order, whose whole
    // text equals the given text, or null when there is none.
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

    private boolean shows(String text) {
        // False while no dialog is up, so a waitFor on it keeps polling instead of throwing.
        return app.dialog() != null && find(app.dialog().getWindow().getDecorView(), text) != null;
    }
}
