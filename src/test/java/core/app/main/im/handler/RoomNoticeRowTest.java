/*
 * Tests that a system notice pushed over IM appears in the system messages screen as a plain
 * notice row with its title and text. The user is logged in and connected, and the IM server sends
 * the notice directly. The test opens the list and checks its one row's view type and its two text
 * fields.
 */
package core.app.main.im.handler;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.im.IMServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.message.activity.SysMessagesActivity;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The server's room notice (IM 5001) shows in the system messages as a notice row with its text, not as a public account's news. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomNoticeRowTest {

    @After
    public void end() {
        // Stops both servers that this test uses.
        IMServer.stop();
        LoggedInStart.end();
    }

    @Test
    public void aRoomNoticeShowsItsText() {
        BackendServer server = LoggedInStart.server();
        // The returned IM server is kept so the test can send it a system message itself.
        IMServer im = IMServer.start();
        Accounts.User me = server.accounts().create("+8613800018501");
        LoggedInStart.saveLogin(me);
        AppDriver app = LoggedInStart.start();
        // The notice can only reach a connected client, so the test waits for this user's IM
        // connection.
        app.waitFor(() -> IMServer.connectedUser() == me.id, 10_000);

        // The payload is JSON whose title and content become the row's title and detail text.
        im.sendSystem(me.id, 10, 403, "5001", "{\"title\":\"房间通知\",\"content\":\"你已被设为房间10001的管理员\"}");
        app.waitMillis(1000);
        app.tap("main_tab_message").tap("main_chat_sys_entry");
        app.waitFor(() -> app.activity() instanceof SysMessagesActivity, 5_000);
        RecyclerView list = (RecyclerView) app.find("sys_message_recyclerview");
        // Waits for the adapter to appear with exactly one row.
        app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 5_000);
        assertEquals(app.describe(), 1, list.getAdapter().getItemCount());
        // -1 is the view type that the assertion message calls a notice row; a row of another type
        // fails here before any text is read.
        assertEquals("a notice row", -1, list.getAdapter().getItemViewType(0));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("房间通知", ((TextView) row.findViewById(com.evmebex.android.R.id.msg_title)).getText().toString());
        assertEquals("你已被设为房间10001的管理员", ((TextView) row.findViewById(com.evmebex.android.R.id.msg_detail)).getText().toString());
    }
}
