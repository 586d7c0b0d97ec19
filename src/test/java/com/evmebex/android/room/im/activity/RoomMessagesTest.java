/*
 * Enters a chat room as a new user while an IM server runs, and has the room owner's client send
 * that user a text. It then goes from the room's top menu to the conversation list and into the
 * conversation, checking the list entry, the message text and the title's colour. The backend
 * comes from the shared logged-in start, and teardown ends that start together with the IM server.
 * find is a depth-first search of a view tree for a TextView whose text equals the given string.
 */
package com.evmebex.android.room.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.im.IMServer;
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

/**
 * The room menu's 消息 (on a panel of its own) lists the user's conversations; a tap opens one, with its messages and the
 * other person's name as the title, dark on the light screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomMessagesTest {
    @After
    public void end() {
        // Stopped before the shared start is ended.
        IMServer.stop();
        LoggedInStart.end();
    }

    @Test
    public void theRoomsMessagesListTheOwnersChatAndATapOpensIt() {
        BackendServer server = LoggedInStart.server();
        IMServer im = IMServer.start();
        Accounts.User me = server.accounts().create("+8613800002441");
        Accounts.User owner = server.accounts().byPhone("+8613900000001");
        AppDriver app = InRoom.enter(me, 10001);
        // The owner's text is sent only after the app's IM connection is up as this user.
        app.waitFor(() -> IMServer.connectedUser() == me.id, 10_000);
        im.client(owner.id).sendText(me.id, "我在10001等你");
        // Gives the message time to arrive before the menu is opened.
        app.waitMillis(1_500);

        app.tap("ibTopMore");
        app.waitFor(() -> app.dialog() != null && find(app.dialog().getWindow().getDecorView(), "消息") != null, 5_000);
        View item = find(app.dialog().getWindow().getDecorView(), "消息");
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        // The RecyclerView's parent must have a background, which shows the menu sits on a panel
        // of its own.
        assertNotNull("the menu's panel", ((View) item.getParent().getParent()).getBackground());
        item.performClick();
        app.waitFor(() -> app.activity() instanceof RoomIMActivity && app.findText("房主小美") != null, 5_000);
        assertTrue(app.describe(), app.findText("房主小美") != null);

        app.tap("房主小美");
        app.waitFor(() -> app.texts().toString().contains("我在10001等你"), 5_000);
        assertTrue(app.describe(), app.texts().toString().contains("我在10001等你"));
        TextView title = (TextView) app.find("im_nav_title");
        assertEquals("房主小美", title.getText().toString());
        // A luminance below 0.5 means a dark colour, so a light title fails this check.
        assertTrue("a dark title on the light screen", Color.luminance(title.getCurrentTextColor()) < 0.5f);
    }

    // Returns the first match in pre-order: the view itself, then each child in index order. It
    // returns null when nothing matches, including for a single view with other text.
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
}
