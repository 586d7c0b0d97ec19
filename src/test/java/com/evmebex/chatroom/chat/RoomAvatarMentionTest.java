/*
 * Tests that a long press on a chat line's avatar @-mentions that line's sender in the room's
 * input. A second client enters room 10001 and posts a line. Once the line shows, the app
 * long-presses the avatar on that row and the input must read the mention.
 */
package com.evmebex.chatroom.chat;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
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

/** A long press on the avatar of someone's line in the room's chat @-mentions him in the input. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomAvatarMentionTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void aLongPressOnAChatAvatarPutsItsUserInTheInput() {
        // Anna enters and the app's user enters afterwards; Anna's line is sent only once both are
        // in the room.
        BackendServer server = LoggedInStart.server();
        SecondClient anna = new SecondClient(server, "+8613800006111", "Anna").enter(10001);
        AppDriver app = InRoom.enter(server.accounts().create("+8613800006112"), 10001);
        anna.call("chatroom/message/send", "room_id", "10001", "content", "我是Anna");
        app.waitFor(() -> app.findText("我是Anna") != null, 8_000);
        // Long press, not a click, is the gesture; a plain click opens the user's card instead.
        avatarOf(app, "我是Anna").performLongClick();
        app.follow();
        // The input must hold exactly the name after @ with one trailing space, for example "@Anna
        // ".
        assertEquals("@Anna ", ((EditText) app.find("et_chat")).getText().toString());
    }

    /** The avatar on the row of the room's list that shows that text. */
    private static View avatarOf(AppDriver app, String text) {
        // The text must be showing; the row is the direct child of the RecyclerView. The avatar id
        // is looked up inside that row, so another row's avatar can't be picked.
        View row = app.findText(text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row.findViewById(com.evmebex.android.R.id.civAvatar);
    }
}
