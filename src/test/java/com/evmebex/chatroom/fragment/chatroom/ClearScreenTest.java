/*
 * As room 10001's owner, enters through the app while a second client posts a line, then clears
 * the screen through ibTopMore, the 清屏 item and the confirmation dialog. The line must disappear
 * from three places: ChatMessageManager's list, the app's visible texts, and the messages the
 * second client reads from the server. The helpers find() (exact text, depth-first), shows() (same
 * search in the current dialog) and listed() (the message manager's list) supply the conditions
 * that the waits poll.
 */
package com.evmebex.chatroom.fragment.chatroom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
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

import core.chat.room.message.ChatMessageManager;

/** The owner clears the room's public screen from the tools menu: the visitors' lines go, from the list, its rows on the screen and the server. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class ClearScreenTest {
    // Set in the test before any wait, because shows() reads it and is called only from those
    // waits.
    private AppDriver app;

    @After
    public void end() {
        LoggedInStart.end();
    }

    private static View find(View v, String text) {
        // Needs an exact match, unlike a prefix search, so a longer label that merely starts with
        // the text is not returned.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private boolean shows(String text) {
        // False while no dialog is open, so it can be polled before the menu appears.
        return app.dialog() != null && find(app.dialog().getWindow().getDecorView(), text) != null;
    }

    private static boolean listed(String text) {
        // Entries without a ChatRoomMsgBean are skipped; the first entry whose content equals the
        // text ends the scan.
        for (ChatRoomListMsgBean line : ChatMessageManager.getInstance().getMessages()) {
            if (line.getChatRoomMsgBean() != null && text.equals(line.getChatRoomMsgBean().getContent())) return true;
        }
        return false;
    }

    @Test
    public void theOwnersClearEmptiesThePublicChat() {
        BackendServer server = LoggedInStart.server();
        // Clearing is done by the room's owner, so the app enters with that account.
        Accounts.User owner = server.accounts().byId(InRoom.room(10001).ownerId);
        SecondClient anna = new SecondClient(server, "+8613800007521", "Anna").enter(10001);
        app = InRoom.enter(owner, 10001);
        anna.call("chatroom/message/send", "room_id", "10001", "content", "晚上好呀");
        app.waitFor(() -> listed("晚上好呀"), 8_000);
        assertTrue(app.describe(), listed("晚上好呀"));
        // Waits 700 ms before opening the tools menu.
        app.waitMillis(700);
        app.tap("ibTopMore");
        app.waitFor(() -> shows("清屏"), 5_000);
        // Clicked on the row that is the RecyclerView's direct child, found by climbing parents
        // from the label.
        View item = find(app.dialog().getWindow().getDecorView(), "清屏");
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        item.performClick();
        // The confirmation is recognised by its full prompt text before any button is pressed.
        app.waitFor(() -> app.texts().contains("开启清屏功能后，会对游客的历史公屏消息进行清空，是否确认清空？"), 5_000);
        // The button is found by its DialogAction.NEGATIVE tag rather than by its label.
        app.dialog().getWindow().getDecorView().findViewWithTag(DialogAction.NEGATIVE).performClick(); // 确定
        // All three conditions must hold together: the local list, the second client's server
        // view, and the screen.
        app.waitFor(() -> !listed("晚上好呀") && !anna.messages(10001).contains("晚上好呀") && !app.texts().contains("晚上好呀"), 8_000);
        assertFalse(app.describe(), listed("晚上好呀"));
        assertFalse(app.describe(), app.texts().contains("晚上好呀")); // the screen's row went too
        // The second client's message text is used as the failure message, so a failure shows what
        // the server still returned.
        assertFalse(anna.messages(10001), anna.messages(10001).contains("晚上好呀"));
    }
}
