package com.evmebex.chatroom.fragment.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.seats.SecondClient;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.chatroom.manager.ChatRoomManager;

/**
 * A round of draw-and-guess in room 10003 (template 12) entered by link: the room's owner opens the
 * game and hosts it, the user and Anna take seats and get ready, the host starts; the user draws first
 * and picks a word, Anna guesses it right, and the round ends with the answer on the user's screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class DrawGuessRoundTest {
    /** the game's key and commands, hex-encoded as the app sends them */
    private static final String BIZ = "6e69687561776f636169";
    private static final String INTO_GAME = "696e746f47616d65", READY = "7265616479", START = "737461727447616d65",
            GUESS = "6775657373";

    @After
    public void end() {
        LoggedInStart.end();
    }

    private static JsonObject game(SecondClient client, String command, String params) {
        return client.call("chatroom/game/command", "biz", BIZ, "command", command, "params", params);
    }

    @Test
    public void aRoundIsDrawnAndGuessed() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800006601");
        SecondClient host = new SecondClient(server, server.accounts().byId(InRoom.room(10003).ownerId)).enter(10003);
        SecondClient anna = new SecondClient(server, "+8613800006602", "Anna").enter(10003);
        AppDriver app = InRoom.enter(me, 10003);
        String room = "{\"room_id\":10003}";
        game(host, INTO_GAME, room);
        ChatRoom4PlayFragment play = (ChatRoom4PlayFragment) InRoom.fragment(app);
        app.waitFor(() -> play.gameMode, 8_000);
        // the user takes a seat once the game's panel offers him to join (加入游戏)
        app.waitFor(() -> app.find("game_btn_join") != null && app.find("game_btn_join").isShown(), 10_000);
        app.waitMillis(1000);
        app.tap("seat1").allow();
        app.waitFor(ChatRoomManager::isOnSeat, 5_000);
        app.waitFor(() -> app.find("game_btn_wait") != null && app.find("game_btn_wait").isShown(), 10_000);
        app.tap("game_btn_wait").waitMillis(1500);
        anna.call("chatroom/seat/apply", "room_id", "10003", "seat_id", "3");
        game(anna, READY, room);
        assertEquals(0, game(host, START, room).get("errcode").getAsInt());
        // the user got ready first, so draws first: three words to pick from
        app.waitFor(() -> app.find("word_recyclerview").isShown() && ((RecyclerView) app.find("word_recyclerview")).getChildCount() > 0, 10_000);
        TextView first = ((RecyclerView) app.find("word_recyclerview")).getChildAt(0).findViewById(R.id.game_word);
        String word = first.getText().toString();
        app.tap(word);
        app.waitFor(() -> play.gameView.isDrawingGameFlow(), 8_000);
        assertTrue(app.describe(), play.gameView.isDrawingOwner());
        game(anna, GUESS, "{\"room_id\":10003,\"word\":\"" + word + "\"}");
        app.waitFor(() -> app.find("game_answer_content").isShown(), 8_000);
        assertEquals("答案:" + word, ((TextView) app.find("game_answer_content")).getText().toString());
        assertTrue(app.describe(), app.texts().contains("已结束"));
    }
}
