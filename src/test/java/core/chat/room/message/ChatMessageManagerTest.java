/*
 * Checks, under Robolectric with React Native's native map and array classes shadowed, that
 * ChatMessageManager's new-line test says no for a line the room hands back on a reload and yes
 * for a line that arrives after it. A second client posts into room 10001 through the in-process
 * backend, the app under test enters the same room, and each check finds its line by exact content
 * in the manager's shared list.
 */
package core.chat.room.message;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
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

/** The room's public chat lines as the room screen keeps them: which of them count as new for the new-line tip. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class ChatMessageManagerTest {
    @After
    public void end() {
        // Runs after every test, even one whose assertion failed, to end what
        // LoggedInStart.server() began.
        LoggedInStart.end();
    }

    private static ChatRoomListMsgBean line(String text) {
        // Reads the singleton's list afresh on each call, so the waitFor lambdas see lines added
        // later; entries without a chat message bean are skipped, the first exact content match
        // wins, and null means none.
        for (ChatRoomListMsgBean line : ChatMessageManager.getInstance().getMessages()) {
            if (line.getChatRoomMsgBean() != null && text.equals(line.getChatRoomMsgBean().getContent())) return line;
        }
        return null;
    }

    @Test
    public void linesGivenBackOnAReloadAreNotNew() {
        BackendServer server = LoggedInStart.server();
        SecondClient anna = new SecondClient(server, "+8613800007531", "Anna").enter(10001);
        anna.call("chatroom/message/send", "room_id", "10001", "content", "早上好");
        AppDriver app = InRoom.enter(server.accounts().create("+8613800007532"), 10001);
        // Waits up to 8000 ms; if the line never came, the assertion below fails with the driver's
        // description.
        app.waitFor(() -> line("早上好") != null, 8_000);
        assertTrue(app.describe(), line("早上好") != null);
        ChatMessageManager lines = ChatMessageManager.getInstance();
        InRoom.fragment(app).reloadRoomMessages(); // as the room does when its join answers again
        assertTrue(app.describe(), line("早上好") != null);
        // The line is looked up again after the reload, so the entry tested is whichever one the
        // list holds now.
        assertFalse("a line given back from before the reload counts as new", lines.isNewMessage(line("早上好")));
        anna.call("chatroom/message/send", "room_id", "10001", "content", "欢迎欢迎");
        app.waitFor(() -> line("欢迎欢迎") != null, 8_000);
        // A line sent after the reload must count as new, so the check is not simply false for
        // everything.
        assertTrue(app.describe(), lines.isNewMessage(line("欢迎欢迎")));
    }
}
