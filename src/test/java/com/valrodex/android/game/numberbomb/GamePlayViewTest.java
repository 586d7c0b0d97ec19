/*
 * Tests the number-bomb game view inside a chat room, with the whole app running against the
 * in-process server through the logged-in start helpers. A user enters a room and the server
 * pushes a room-mode change that opens the game view. The test then sends the game page's close
 * action through the React Native bridge and checks that the view is hidden. A stored flag makes
 * the game start in its minimised layout, which is the case under test.
 */
package com.valrodex.android.game.numberbomb;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.reactnative.event.LYGRNCallNativeImp;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.valrodex.android.game.R;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

/** The number-bomb game view of a room: started by the room's mode change (9008), closed by the game's page. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class GamePlayViewTest {
    @After
    public void end() {
        // Stops the backend and app that LoggedInStart started, so the next test starts fresh.
        LoggedInStart.end();
    }

    @Test
    public void theGamesCloseEndsAGameThatStartedMinimised() {
        BackendServer server = LoggedInStart.server();
        ChatRoomEndpoints.Room room = InRoom.room(10001);
        // A new user enters the room; the 1.5 s pause lets the room screen settle before anything
        // is pushed.
        AppDriver app = InRoom.enter(server.accounts().create("+8613800016551"), room.id).waitMillis(1500);
        GamePlayView game = InRoom.fragment(app).gamePlayView;

        // Saved before the push, since the game view reads this flag when it starts.
        SPHelper.apply("isMiniGameViewArea", true); // the game was minimised when last played
        // Insertion order is kept, so the pushed payload lists room_id before model_type.
        Map<String, Object> numberBomb = new LinkedHashMap<>();
        numberBomb.put("room_id", room.id);
        numberBomb.put("model_type", 7);
        server.module(ChatRoomEndpoints.class).push(room, ChatRoomEndpoints.ROOM_MODEL_CHANGED, numberBomb);
        // Wall-clock wait of up to 10 s for the push to reach the room and show the game view.
        app.waitFor(() -> game.getVisibility() == View.VISIBLE, 10_000);
        // The seat area is visible in the minimised layout, which the assertion message records.
        assertEquals("started minimised", View.VISIBLE, game.findViewById(R.id.fl_game_model_seat).getVisibility());

        // Sends the close action in the JSON form the page would send, naming the room and the
        // game's route; both promise callbacks do nothing, because only the view's state is
        // checked.
        new LYGRNCallNativeImp(new ReactApplicationContext(app.activity())).react2native("{\"action\":\"kLYRNActionGameClose\","
                + "\"params\":{\"roomId\":\"" + room.id + "\",\"routeName\":\"GAME_NUMBER_BOMB\"}}", new PromiseImpl(a -> { }, a -> { }));
        app.waitFor(() -> game.getVisibility() == View.GONE, 3_000);
        // GONE rather than INVISIBLE is required here.
        assertEquals("the game view is torn down", View.GONE, game.getVisibility());
    }
}
