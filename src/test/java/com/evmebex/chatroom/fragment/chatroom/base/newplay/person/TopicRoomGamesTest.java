/*
 * The owner creates a topic room, enters it by link and uses pick() to open the game list and tap
 * a game by its label. Picking bomb cat and then tapping person_layout must make the server's last
 * command for the room equal 5. A second game picked after that must raise a toast while the last
 * command stays 5. find() searches a view tree for a TextView whose whole text is the given label.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.person;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
import com.beldazo.backend.modules.PersonRoomEndpoints;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.activity.ChatRoom4NewPlayActivity;
import com.evmebex.privacy.PrivacyDialog;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The owner of a topic room picks a game from its game list (PersonGameListDialogFragment): bomb cat asks the
 * mode, and the room starts it; while it plays, another game is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class TopicRoomGamesTest {
    // Set by the test and read by pick(), so pick() can run only after the app has started.
    private AppDriver app;

    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void bombCatStartsInItsModeAndAnotherGameIsRefusedWhileItPlays() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800016103");
        PersonRoomEndpoints topics = server.module(PersonRoomEndpoints.class);
        ChatRoomEndpoints.Room room = topics.createTopicRoom(me.id, "游戏话题房", "玩一局", 5);
        LoggedInStart.saveLogin(me);
        app = AppDriver.start(InRoom.link(room.id)).waitMillis(500);
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        app.waitFor(() -> app.activity() instanceof ChatRoom4NewPlayActivity && app.find("iv_room_game") != null
                && app.find("iv_room_game").isShown(), 15_000);

        pick("炸弹猫");
        app.waitFor(() -> app.find("person_layout") != null, 5_000);
        // person_layout is the option shown after bomb cat is picked; tapping it sends the command
        // checked below.
        app.waitMillis(700).tap("person_layout");
        app.waitFor(() -> topics.lastCommand(room.id) == 5, 5_000);
        assertEquals("bomb cat, personal mode", 5, topics.lastCommand(room.id));

        pick("数字炸弹");
        // The refusal is seen only as the latest toast's text.
        app.waitFor(() -> "房间正在游戏中".equals(ShadowToast.getTextOfLatestToast()), 5_000);
        assertEquals("房间正在游戏中", ShadowToast.getTextOfLatestToast());
        // The second pick sends no command: the last one is still 5.
        assertEquals(5, topics.lastCommand(room.id));
    }

    /** Opens the room's game list and taps the game. */
    private void pick(String game) {
        app.waitMillis(700).tap("iv_room_game");
        app.waitFor(() -> app.dialog() != null && find(app.dialog().getWindow().getDecorView(), game) != null, 5_000);
        View v = find(app.dialog().getWindow().getDecorView(), game);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        app.waitMillis(700);
        v.performClick();
        app.follow();
    }

    // Depth first; returns the first TextView whose whole text equals the given text, or null, so
    // a partial match is never found.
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
