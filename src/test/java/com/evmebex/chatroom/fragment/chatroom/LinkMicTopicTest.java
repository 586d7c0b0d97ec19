/*
 * Creates a one-to-one link-mic room with the user as owner and a second account seated, then
 * enters it as the owner. Once the topic button shows, the test checks that a known topic line is
 * absent, taps the button, and waits for that line to appear. The check before the tap is what
 * makes the later one show that the tap brought the topic in, rather than the screen having shown
 * it from the start.
 */
package com.evmebex.chatroom.fragment.chatroom;

import static org.junit.Assert.assertTrue;

import android.view.View;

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

/** The one-to-one link-mic call's topic: the topic button asks the server for a topic, which shows. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class LinkMicTopicTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theTopicButtonShowsTheNextTopic() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800021001");
        Accounts.User callee = server.accounts().create("+8613800021002");
        ChatRoomEndpoints rooms = server.module(ChatRoomEndpoints.class);
        ChatRoomEndpoints.Room room = rooms.createRoom(me.id, "一对一连麦", 21);
        rooms.sitDown(room, callee.id);
        AppDriver app = InRoom.enter(me, room.id);

        app.waitFor(() -> app.find("v11_topic_btn") != null && app.find("v11_topic_btn").isShown(), 10_000);
        assertTrue(app.describe(), !app.texts().contains("最近看过最好看的电影是哪部？"));
        // The wait ends only when that exact text appears among the screen's texts, so a different
        // or reworded topic times out after five seconds.
        app.waitMillis(1500).tap("v11_topic_btn").waitFor(() -> app.texts().contains("最近看过最好看的电影是哪部？"), 5_000);
        assertTrue(app.describe(), app.texts().contains("最近看过最好看的电影是哪部？"));
    }
}
