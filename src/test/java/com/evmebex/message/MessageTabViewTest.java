/*
 * Starts a local backend server and logs a user in before each test, then builds MessageTabView in
 * a Robolectric activity. It polls the main looper until the view's request to the server has been
 * answered. One test stores a friend in room 88 and checks the single tab's name and the URL
 * passed to the listener on a tap. The other checks that the view hides itself when no friend is
 * in a room and when the user is logged out.
 */
package com.evmebex.message;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.MessagesEndpoints;
import com.evmebex.message.view.MessageTabView;

import app.core.user.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** The Messages tab header asks the server for the friends in rooms and shows them as tabs. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabViewTest {
    private BackendServer server;
    private Accounts.User me;

    @Before
    public void up() {
        server = BackendServer.start();
        me = server.accounts().create("13800000001");
        // Logs the app in with the server's token for this user, so the view's request is made as
        // this user.
        UserSession.login(String.valueOf(me.id), server.accounts().issueToken(me), null);
    }

    @After
    public void down() {
        BackendServer.stop();
    }

    /**
     * Each round runs the main looper and sleeps 10 ms, for at most 300 rounds or about three
     * seconds, until done reports true. It returns without failing and leaves the asserts to
     * report a timeout.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void showsFriendsInRoomsAndOpensTheTappedOne() throws Exception {
        Accounts.User friend = server.accounts().create("13800000002");
        friend.nickname = "阿猫";
        // Puts the friend in room 88 on the server, so the tab's URL carries room_id=88.
        server.module(MessagesEndpoints.class).setFriendInRoom(me.id, friend.id, 88);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageTabView view = new MessageTabView(activity);
        activity.setContentView(view);
        RecyclerView tabs = view.findViewById(R.id.tab_recyclerview);
        // Waits for the adapter to gain an item, which shows the server's answer has been applied.
        idleUntil(() -> tabs.getAdapter().getItemCount() > 0);

        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(1, tabs.getAdapter().getItemCount());
        // Child 0 of the RecyclerView is the first and only tab.
        View tab = tabs.getChildAt(0);
        assertEquals("阿猫", ((TextView) tab.findViewById(R.id.message_tab_name)).getText().toString());

        String[] opened = new String[1];
        view.setMessageTabViewListener(url -> opened[0] = url);
        tab.performClick();
        assertEquals("lyg://chatroom?room_id=88", opened[0]);
    }

    @Test
    public void hidesTheBarWhenNoFriendIsInARoomOrTheCallFails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageTabView view = new MessageTabView(activity);
        // With no friend in a room on the server, the view turns itself GONE after its request.
        idleUntil(() -> view.getVisibility() == View.GONE);
        assertEquals(View.GONE, view.getVisibility());

        // After logout the bar is shown again and refreshUnReadCount is called with null. With no
        // session the request fails, and the bar is hidden once more.
        UserSession.logout();
        view.setVisibility(View.VISIBLE);
        view.refreshUnReadCount(null);
        idleUntil(() -> view.getVisibility() == View.GONE);
        assertEquals(View.GONE, view.getVisibility());
    }
}
