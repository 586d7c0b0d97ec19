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
    private AppDriver app;

    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theOwnerPicksBombCatAndTheRoomJoinsIt() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800016101");
        ChatRoomEndpoints.Room room = server.module(ChatRoomEndpoints.class).createRoom(me.id, "游戏房", 5);
        app = InRoom.enter(me, room.id);
        openGames();
        app.waitMillis(700);
        item("炸弹猫").performClick();
        ChatRoomEndpoints rooms = server.module(ChatRoomEndpoints.class);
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
        app.follow().waitFor(() -> app.find("pk_layout") != null, 5_000);
        app.waitMillis(700).tap("tv_tips_btn").waitFor(() -> app.find("tips_close_btn") != null, 5_000);
        assertTrue("the tips show over the modes: " + app.describe(), app.find("tips_close_btn") != null);
        app.waitMillis(700).tap("tips_close_btn").waitFor(() -> app.find("pk_layout") != null, 5_000);
        app.waitMillis(700).tap("pk_layout");
        app.waitFor(() -> room.modelType == 14, 5_000);

        assertEquals(14, room.modelType);
    }

    /** A game the operators announce as new is guided to once, on entering a room, with its picture and tip. */
    @Test
    public void aNewGamesGuideShowsOnEnteringARoomUntilClosed() {
        BackendServer server = LoggedInStart.server();
        server.module(ChatRoomEndpoints.class).announceGame("1461227817776713818", null);
        app = InRoom.enter(server.accounts().create("+8613800016111"), 10001);
        app.waitFor(() -> app.findText("【碰碰我最强】小游戏正式上线") != null, 8_000);
        assertTrue(app.describe(), app.findText("【碰碰我最强】小游戏正式上线") != null);

        app.tap("知道了");
        assertTrue(app.describe(), app.dialog() == null && app.findText("【碰碰我最强】小游戏正式上线") == null);
    }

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
        synchronized (rooms) {
            for (Object m : (List<?>) ReflectionHelpers.getField(room, "messages")) {
                String content = ReflectionHelpers.getField(m, "content");
                if (content.startsWith("game:1 ") && content.contains("game_id") && content.contains("4")) return true;
            }
        }
        return false;
    }

    private View item(String text) {
        View v = find(app.dialog().getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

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
        return app.dialog() != null && find(app.dialog().getWindow().getDecorView(), text) != null;
    }
}
