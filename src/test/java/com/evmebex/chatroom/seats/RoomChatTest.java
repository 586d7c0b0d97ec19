package com.evmebex.chatroom.seats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import com.evmebex.chatroom.entity.ChatRoomListMsgBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import core.chat.room.message.ChatMessageManager;

/** The room's public chat, in a room entered by link: sending from the keyboard, another user's lines. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomChatTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void aTextTypedOnTheKeyboardIsSentAndAnotherUsersLineShows() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800005201");
        SecondClient anna = new SecondClient(server, "+8613800005202", "Anna").enter(10001);
        AppDriver app = InRoom.enter(me, 10001);
        // a person's taps are more than the half second apart that the room takes for a double tap
        app.tap("tvChat").waitMillis(600);
        app.type("et_chat", "大家好").tap("btn_send");
        app.waitFor(() -> listed("大家好"), 8_000);
        assertTrue(anna.messages(10001), anna.messages(10001).contains("大家好"));
        assertTrue(app.describe(), listed("大家好"));
        // Anna's line reaches the list as the server's pushes do
        anna.call("chatroom/message/send", "room_id", "10001", "content", "欢迎欢迎");
        app.waitFor(() -> listed("欢迎欢迎"), 8_000);
        assertTrue(app.describe(), listed("欢迎欢迎"));
    }

    /** The room's message list (the list its screen shows) has a line with that text. */
    private static boolean listed(String text) {
        for (ChatRoomListMsgBean line : ChatMessageManager.getInstance().getMessages()) {
            if (line.getChatRoomMsgBean() != null && text.equals(line.getChatRoomMsgBean().getContent())) return true;
        }
        return false;
    }

    @Test
    public void anEmptyTextIsNotSent() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800005203");
        SecondClient anna = new SecondClient(server, "+8613800005204", "Anna").enter(10001);
        AppDriver app = InRoom.enter(me, 10001);
        String before = anna.messages(10001);
        app.tap("tvChat").waitMillis(600);
        app.type("et_chat", "   ").tap("btn_send").waitMillis(1500);
        assertEquals(before, anna.messages(10001));
    }
}
