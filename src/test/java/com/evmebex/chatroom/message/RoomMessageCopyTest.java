/*
 * The second client joins play room 10003 and sends a chat line by HTTP; the app waits until the
 * line shows, long-presses it, takes the latest popup window Robolectric recorded, clicks its copy
 * item, and reads the clipboard's primary clip.
 */
package com.evmebex.chatroom.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.PopupWindow;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.seats.SecondClient;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** A chat line's action popup in a play room (template 12) entered by link: copying the line. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomMessageCopyTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void aLongPressedLineIsCopied() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800005721");
        // The second client is in the room before it sends, so its message goes to the room the
        // app then enters.
        SecondClient anna = new SecondClient(server, "+8613800005722", "Anna").enter(10003);
        AppDriver app = InRoom.enter(me, 10003);
        anna.call("chatroom/message/send", "room_id", "10003", "content", "一起玩吗");
        // The wait holds until the line is rendered, so the long press has something to hit.
        app.waitFor(() -> app.findText("一起玩吗") != null, 8_000);

        app.longPress("一起玩吗");
        // The shadow application records each popup shown; this is null if the long press opened
        // none, which the assertion below catches.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the line's actions", popup);
        popup.getContentView().findViewById(R.id.tv_copy_clipboard).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The first clip item's text must equal the sent line exactly.
        assertEquals("一起玩吗", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
