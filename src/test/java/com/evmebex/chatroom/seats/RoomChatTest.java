package com.evmebex.chatroom.seats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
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

/** The room's public chat, in a room entered by link: sending from the keyboard, another user's lines, an @. */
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
        app.type("et_chat", "晚上好各位").tap("btn_send");
        app.waitFor(() -> app.findText("晚上好各位") != null, 8_000);
        assertTrue(anna.messages(10001), anna.messages(10001).contains("晚上好各位"));
        assertTrue("the line shows in the room's list: " + app.describe(), app.findText("晚上好各位") != null);
        // Anna's line reaches the list as the server's pushes do
        anna.call("chatroom/message/send", "room_id", "10001", "content", "欢迎欢迎");
        app.waitFor(() -> app.findText("欢迎欢迎") != null, 8_000);
        assertTrue(app.describe(), app.findText("欢迎欢迎") != null);
    }

    /** Typing "@" opens the room's user list; the user picked is mentioned in the line sent. */
    @Test
    public void anAtTypedInTheInputMentionsTheUserPicked() {
        BackendServer server = LoggedInStart.server();
        SecondClient anna = new SecondClient(server, "+8613800005206", "Anna").enter(10001);
        AppDriver app = InRoom.enter(server.accounts().create("+8613800005205"), 10001);
        app.tap("tvChat").waitMillis(600);
        EditText input = (EditText) app.find("et_chat");
        app.type("et_chat", "@").waitFor(() -> app.findText("Anna") != null, 5_000);
        app.tap("Anna").waitFor(() -> InRoom.isIn(app, 10001), 5_000);
        assertEquals("@Anna ", input.getText().toString());
        app.tap("tvChat").waitMillis(600); // the list's screen closed the input
        input.append("你好");
        app.tap("btn_send");
        String mention = "{\"id\":\"" + anna.user.id + "\",\"name\":\"Anna\"}";
        app.waitFor(() -> anna.messages(10001).contains(mention), 8_000);
        assertTrue(anna.messages(10001), anna.messages(10001).contains(mention));
    }

    /** A draft left in the input is sent by the send button only: the emoji and seat buttons leave it there. */
    @Test
    public void aDraftIsNotSentByTheEmojiOrTheSeatButton() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800005207");
        SecondClient anna = new SecondClient(server, "+8613800005208", "Anna").enter(10001);
        AppDriver app = InRoom.enter(me, 10001);
        app.waitMillis(4500).tap("tvChat").waitMillis(600);
        app.type("et_chat", "还没写完");
        app.tap("btnApplySeat").allow().waitMillis(1500); // 申请上麦
        app.tap("new_tvChatEmoj").waitMillis(1500); // 表情
        assertFalse(anna.messages(10001), anna.messages(10001).contains("还没写完"));
        assertEquals("还没写完", ((EditText) app.find("et_chat")).getText().toString());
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
