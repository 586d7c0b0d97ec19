/*
 * Tests big expressions in room 10001. The app user takes a seat and picks an expression from the
 * bottom bar's panel. The expression must reach the second client's messages, play over the user's
 * seat and be listed among the room's messages. Then an expression sent by the seated second
 * client must play over her seat. face finds the image view over a user's seat through
 * ChatRoomManager and the room fragment's combo cover layer, and listedExpression scans
 * ChatMessageManager's messages.
 */
package com.evmebex.chatroom.seats;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.chatroom.manager.ChatRoomManager;
import core.chat.room.message.ChatMessageManager;

/** Big expressions in a room entered by link: sent from the bottom bar's panel, and another user's arriving. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomBigExpressionTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void anExpressionPickedInThePanelPlaysOnMySeatAndAnotherUsersOnHers() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800005701");
        SecondClient anna = new SecondClient(server, "+8613800005702", "Anna").enter(10001);
        // The second client applies for seat 2 before the app enters. Her seat then exists when
        // face looks it up for her.
        anna.call("chatroom/seat/apply", "room_id", "10001", "seat_id", "2");
        AppDriver app = InRoom.enter(me, 10001);
        // The user sits by tapping the first seat. The wait below polls isOnSeat and then pauses
        // 600 ms before the panel is opened.
        app.waitMillis(4500).tap("seat0").allow();
        app.waitFor(ChatRoomManager::isOnSeat, 5_000).waitMillis(600);
        app.tap("new_tvChatEmoj");
        app.waitFor(() -> app.findText("大表情1") != null, 5_000);
        app.tap("大表情1");
        // Polls for up to eight seconds until the image over the user's own seat becomes visible.
        app.waitFor(() -> face(app, me.id).getVisibility() == View.VISIBLE, 8_000);
        // The picture's path must appear in the messages the other client received.
        assertTrue(anna.messages(10001), anna.messages(10001).contains("/static/expression/1.png"));
        assertTrue(app.describe(), face(app, me.id).getVisibility() == View.VISIBLE);
        assertTrue(listedExpression("/static/expression/1.png"));
        // Anna's expression reaches the app as the server's push
        assertTrue(face(app, anna.user.id).getVisibility() != View.VISIBLE);
        // Content 3 is what listedExpression must later find as a picture ending in
        // /static/expression/3.png.
        anna.call("chatroom/message/send", "room_id", "10001", "content", "3", "ext", "{\"st\":1}");
        app.waitFor(() -> face(app, anna.user.id).getVisibility() == View.VISIBLE, 8_000);
        assertTrue(face(app, anna.user.id).getVisibility() == View.VISIBLE);
        assertTrue(listedExpression("/static/expression/3.png"));
    }

    /** The expression image over the seat of that user. */
    private static View face(AppDriver app, long userId) {
        ChatRoomManager rooms = ChatRoomManager.getInstance();
        // The combo layer is ensured before comboCoverLayer is read, so it exists when findView
        // runs.
        InRoom.fragment(app).ensureComboLayer();
        // Maps the user id to a seat, the seat to its index, and the index to the view over that
        // seat.
        return InRoom.fragment(app).comboCoverLayer.findView(rooms.getSeatIndex(rooms.getSeatByUserId(String.valueOf(userId))));
    }

    /** The room's message list has a big-expression line showing that picture. */
    private static boolean listedExpression(String picture) {
        for (ChatRoomListMsgBean line : ChatMessageManager.getInstance().getMessages()) {
            // Message type 8 is taken as a big-expression line. The content is matched by its
            // ending, so whatever precedes the path does not matter.
            if (line.getMsgType() == 8 && line.getChatRoomMsgBean().getContent().endsWith(picture)) return true;
        }
        return false;
    }
}
