/*
 * The test starts a logged-in app, has the other account send a text so that a conversation
 * exists, and opens it from the Messages tab. It then taps the follow button in the title bar.
 * Afterwards the user's server-side follows must hold exactly the other account, and the button
 * must be hidden. IM and the app are started inside the test, so end() stops both.
 */
package com.evmebex.android.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.im.IMServer;
import com.evmebex.android.im.activity.SingleChatActivity;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collection;

/** Following the other account from the private chat's title bar: the server keeps the follow, the button goes. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class ChatFollowTest {
    @After
    public void end() {
        IMServer.stop();
        LoggedInStart.end();
    }

    @Test
    public void theFollowButtonOfAChatFollowsItsUser() {
        BackendServer server = LoggedInStart.server();
        IMServer im = IMServer.start();
        Accounts.User me = server.accounts().create("+8613800018101");
        Accounts.User other = server.accounts().create("+8613800018102");
        other.nickname = "阿青";
        LoggedInStart.saveLogin(me);
        AppDriver app = LoggedInStart.start();
        app.waitFor(() -> IMServer.connectedUser() == me.id, 10_000);

        im.client(other.id).sendText(me.id, "在吗");
        // The pause before tapping the tab gives the incoming message time to reach the
        // conversation list.
        app.waitMillis(2000).tap("main_tab_message");
        app.waitFor(() -> app.findText("阿青") != null, 5_000).tap("阿青");
        // isShown is false until the view and all of its ancestors are visible, so this waits for
        // both the chat screen and a button the user could actually see.
        app.waitFor(() -> app.activity() instanceof SingleChatActivity && app.find("follow_button").isShown(), 5_000);
        assertTrue(app.describe() + " " + app.texts(), app.find("follow_button").isShown());

        // The tap comes after a short pause; the test then waits for the button to hide.
        app.waitMillis(700).tap("follow_button").waitFor(() -> !app.find("follow_button").isShown(), 5_000);
        // Copying into a list makes the comparison independent of the collection type the server
        // keeps; exactly one follow, the other account, is expected.
        assertEquals(java.util.List.of(other.id), new java.util.ArrayList<>((Collection<?>) me.extra.get("follows")));
        assertTrue("the button goes: " + app.texts(), !app.find("follow_button").isShown());
    }
}
