/*
 * This app's new user plays draw-and-guess in room 10003 with the room's owner as host client and
 * a second player. The host's INTO_GAME command puts the room into game mode; the app takes seat 1
 * and taps the wait button, the second player takes seat 3 by HTTP and sends READY, and the host
 * sends START. The app, as drawer, picks the first word, waits for the drawing flow, and sends a
 * down, move and up gesture to the canvas; the test passes when the second player's room messages
 * carry game:realtime and CTT.
 */
package com.evmebex.chatroom.game.drawsomething;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.fragment.chatroom.ChatRoom4PlayFragment;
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

/** The drawer's stroke on the draw-and-guess board (room 10003, template 12) reaches the room's other players. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class DrawingBoardTest {
    /** the game's key and commands, hex-encoded as the app sends them */
    private static final String BIZ = "6e69687561776f636169";
    private static final String INTO_GAME = "696e746f47616d65", READY = "7265616479", START = "737461727447616d65";

    @After
    public void end() {
        LoggedInStart.end();
    }

    // Sends one game command as the given client through the HTTP command endpoint; the params
    // always name room 10003.
    private static void game(SecondClient client, String command) {
        client.call("chatroom/game/command", "biz", BIZ, "command", command, "params", "{\"room_id\":10003}");
    }

    @Test
    public void theDrawersStrokeReachesTheOthers() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800006611");
        SecondClient host = new SecondClient(server, server.accounts().byId(InRoom.room(10003).ownerId)).enter(10003);
        SecondClient anna = new SecondClient(server, "+8613800006612", "Anna").enter(10003);
        AppDriver app = InRoom.enter(me, 10003);
        game(host, INTO_GAME);
        ChatRoom4PlayFragment play = (ChatRoom4PlayFragment) InRoom.fragment(app);
        // The fragment's gameMode flag turning true shows the host's command reached the app.
        app.waitFor(() -> play.gameMode, 8_000);
        app.waitMillis(4500);
        // The wait needs the wait button shown on screen, not just present in the view tree.
        app.tap("seat1").allow().waitFor(() -> app.find("game_btn_wait") != null && app.find("game_btn_wait").isShown(), 8_000);
        app.tap("game_btn_wait").waitMillis(1500);
        // The second player takes seat 3 by HTTP and readies before the host starts the game.
        anna.call("chatroom/seat/apply", "room_id", "10003", "seat_id", "3");
        game(anna, READY);
        game(host, START);
        // The word list must be shown and hold at least one item before the first one is clicked.
        app.waitFor(() -> app.find("word_recyclerview").isShown() && ((RecyclerView) app.find("word_recyclerview")).getChildCount() > 0, 10_000);
        ((RecyclerView) app.find("word_recyclerview")).getChildAt(0).findViewById(R.id.game_word).performClick();
        app.waitFor(() -> play.gameView.isDrawingGameFlow(), 8_000);

        View board = app.find("game_drawing_canvas");
        // One down time t is shared by the whole gesture; the move and up events follow at 50 ms
        // steps.
        long t = SystemClock.uptimeMillis();
        // the board takes the drawer's touch once the drawing turn reaches it
        app.waitFor(() -> board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0)), 5_000);
        // Move and up through two further points complete one stroke starting from the down event.
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 90, 80, 0));
        // Waits until the stroke shows up among the second player's room messages.
        app.waitFor(() -> anna.messages(10003).contains("game:realtime"), 5_000);

        String seen = anna.messages(10003);
        assertTrue(seen, seen.contains("game:realtime") && seen.contains("CTT"));
    }
}
