/*
 * Tests the welcome icon on another user's entry line. The app's user enters, Anna enters after,
 * and the entry line is found by its text. The icon is the line's first ClickableSpan, and the
 * test calls its onClick directly. The test then polls Anna's received messages for a welcome line
 * that mentions her, and checks that the icon has left the entry line.
 */
package com.evmebex.chatroom.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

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

/** Someone comes into the room: the welcome icon of their line greets them with a line that mentions them. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomWelcomeTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theWelcomeIconOfAnEntryGreetsTheUser() {
        BackendServer server = LoggedInStart.server();
        // The app's user enters before Anna, so the app sees her entry line.
        AppDriver app = InRoom.enter(server.accounts().create("+8613800006401"), 10001);
        SecondClient anna = new SecondClient(server, "+8613800006402", "Anna").enter(10001);
        String id = String.valueOf(anna.user.id);
        app.waitFor(() -> app.findText("Anna 进入了房间") != null, 8_000);
        TextView line = (TextView) app.findText("Anna 进入了房间");
        // The icon may be attached after the line first shows, so the test waits for the span.
        app.waitFor(() -> icon(line) != null, 5_000);
        // Calls the span's onClick directly instead of tapping at the span's position in the text.
        icon(line).onClick(line);
        // Waits for the mention's id in Anna's messages; the assertions below then check the
        // greeting text and the full id and name JSON.
        app.waitFor(() -> anna.messages(10001).contains("\"id\":\"" + id + "\""), 8_000);

        assertTrue(anna.messages(10001), anna.messages(10001).contains("@Anna 欢迎来到"));
        assertTrue(anna.messages(10001).contains("{\"id\":\"" + id + "\",\"name\":\"Anna\"}"));
        // The line's text after the tap must equal the bare entry text, with nothing left from the
        // icon.
        assertEquals("the icon is gone once tapped", "Anna 进入了房间", line.getText().toString());
    }

    private static ClickableSpan icon(TextView line) {
        // Plain, non-Spanned text has no spans, so the method returns null; otherwise it returns
        // the first ClickableSpan over the whole text.
        CharSequence text = line.getText();
        ClickableSpan[] spans = text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class) : new ClickableSpan[0];
        return spans.length == 0 ? null : spans[0];
    }
}
