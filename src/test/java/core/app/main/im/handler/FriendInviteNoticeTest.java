/*
 * Tests that a friend invite from another user appears in the system messages screen as an invite
 * row. It starts the backend and IM server, creates two clients, logs the app in as the first and
 * waits for its IM connection. The second client then sends the invite through the API. The test
 * opens the system messages list and checks its single row's view type, title and text.
 */
package core.app.main.im.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.BackendServer;
import com.beldazo.im.IMServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.seats.SecondClient;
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

/** Another user asks to be friends: the invite (IM friend command 2001) shows in the system messages as an invite row. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class FriendInviteNoticeTest {

    @After
    public void end() {
        // Both servers started by the test are stopped, the IM server first.
        IMServer.stop();
        LoggedInStart.end();
    }

    @Test
    public void aFriendInviteShowsAsAnInviteRow() {
        BackendServer server = LoggedInStart.server();
        IMServer.start();
        SecondClient me = new SecondClient(server, "+8613800012601", "小明");
        SecondClient other = new SecondClient(server, "+8613800012602", "阿青");
        // Saved before start, so the app starts already logged in as this user.
        LoggedInStart.saveLogin(me.user);
        AppDriver app = LoggedInStart.start();
        // Until the app's IM connection is up the invite could not reach it, so the test waits for
        // that first.
        app.waitFor(() -> IMServer.connectedUser() == me.user.id, 10_000);

        // An errcode of 0 is the server's acceptance; the invite message is the text the row must
        // later show.
        assertEquals(0, other.call("friend/invite", "target_id", String.valueOf(me.user.id), "msg", "一起开黑吧").get("errcode").getAsInt());
        // Gives the IM push time to arrive before the list is opened.
        app.waitMillis(1000);
        app.tap("main_tab_message").tap("main_chat_sys_entry");
        app.waitFor(() -> app.activity() instanceof SysMessagesActivity, 5_000);
        RecyclerView list = (RecyclerView) app.find("sys_message_recyclerview");
        // Polls until the adapter is set and holds the single invite row.
        app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 5_000);
        assertEquals(app.describe(), 1, list.getAdapter().getItemCount());
        // 2000 is the view type that the assertion message calls an invite row.
        assertEquals("an invite row", 2000, list.getAdapter().getItemViewType(0));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The title shows the inviting user's nickname, the name given to the second client.
        assertEquals("阿青", ((TextView) row.findViewById(com.evmebex.android.R.id.msg_title)).getText().toString());
        assertEquals("一起开黑吧", ((TextView) row.findViewById(com.evmebex.android.R.id.msg_detail)).getText().toString());
        assertTrue(app.describe(), app.texts().contains("阿青"));
    }
}
