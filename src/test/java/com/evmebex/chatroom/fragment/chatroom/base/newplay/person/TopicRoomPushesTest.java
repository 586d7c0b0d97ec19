/*
 * Both tests use inOwnTopicRoom to put a freshly created user in a topic room they own, with the
 * IM client connected. Each test then has IMServer push one system message, carrying a code and a
 * JSON payload, to that user. It checks what the app shows: the counts and time of the summary in
 * one test, the friend's name and text in the other. IM is started by each test and stopped in
 * end() before LoggedInStart.end().
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
import com.beldazo.backend.modules.PersonRoomEndpoints;
import com.beldazo.im.IMServer;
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

/**
 * What the server pushes over IM to a user in a topic room: the room's result summary (9168) and the
 * personal hall's prompt that a friend is online (9209).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class TopicRoomPushesTest {
    @After
    public void end() {
        // IM is started inside each test, so it is stopped here, before the LoggedInStart state is
        // released.
        IMServer.stop();
        LoggedInStart.end();
    }

    // Creates a room owned by me, saves the login, opens the room by link and dismisses the
    // privacy dialog if it is showing. It then waits up to 15 s for the room activity, the room
    // number and me's IM connection. The assert makes a missing connection fail here, with the
    // screen described, rather than later as a push that never arrives.
    private static AppDriver inOwnTopicRoom(BackendServer server, Accounts.User me) {
        ChatRoomEndpoints.Room room = server.module(PersonRoomEndpoints.class).createTopicRoom(me.id, "我的话题房", "聊聊", 5);
        LoggedInStart.saveLogin(me);
        AppDriver app = AppDriver.start(InRoom.link(room.id)).waitMillis(500);
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        app.waitFor(() -> app.activity() instanceof ChatRoom4NewPlayActivity && app.find("tv_room_number") != null
                && IMServer.connectedUser() == me.id, 15_000);
        assertEquals(app.describe(), me.id, IMServer.connectedUser());
        return app;
    }

    @Test
    public void theRoomsSummaryShowsItsCounts() {
        BackendServer server = LoggedInStart.server();
        IMServer im = IMServer.start();
        Accounts.User me = server.accounts().create("+8613800009311");
        AppDriver app = inOwnTopicRoom(server, me);

        // The payload's num 12 and active_num 5 are expected back as "共12人" and "共5人" in two
        // separate views, and start_time is expected verbatim in tv_time.
        im.sendSystem(me.id, 9, 403, "9168",
                "{\"roomId\":1,\"start_time\":\"20:00-21:30\",\"num\":12,\"active_num\":5,\"like\":3,\"recommend_user\":[]}");
        // The summary's count view appearing is taken as the sign that the push was handled.
        app.waitFor(() -> app.find("tv_person_count") != null, 5_000);
        assertEquals("共12人", ((TextView) app.find("tv_person_count")).getText().toString());
        assertEquals("共5人", ((TextView) app.find("tv_person_count1")).getText().toString());
        assertEquals("20:00-21:30", ((TextView) app.find("tv_time")).getText().toString());
    }

    @Test
    public void aFriendOnlineIsPrompted() {
        BackendServer server = LoggedInStart.server();
        IMServer im = IMServer.start();
        Accounts.User me = server.accounts().create("+8613800009312");
        AppDriver app = inOwnTopicRoom(server, me);

        // user_id is a string in this payload, and avatar and jump_url are empty.
        im.sendSystem(me.id, 9, 403, "9209",
                "{\"user_id\":\"77\",\"name\":\"老朋友\",\"avatar\":\"\",\"text\":\"你的好友上线了\",\"jump_url\":\"\"}");
        app.waitFor(() -> app.find("tv_nick") != null, 5_000);
        assertEquals("老朋友", ((TextView) app.find("tv_nick")).getText().toString());
        // texts() searches all text on screen, so the prompt's text is checked without naming the
        // view that shows it.
        assertTrue(app.texts().contains("你的好友上线了"));
    }
}
