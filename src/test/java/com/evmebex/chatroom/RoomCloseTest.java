/*
 * The host account, looked up by phone, enters room 10001 and opens the tools menu. It finds the
 * 关闭房间 item by its text in the dialog's view tree, clicks it and accepts the confirmation. The
 * test then waits for ChatRoomCloseActivity and checks that the backend marked the room closed.
 * itemIn and find search the top dialog's decor view depth first for the first TextView with
 * exactly that text.
 */
package com.evmebex.chatroom;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.activity.ChatRoomCloseActivity;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The owner closes the room from the tools menu and sees the room's closing summary. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomCloseTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theOwnerClosesTheRoomFromTheToolsMenuAndSeesTheSummary() {
        BackendServer server = LoggedInStart.server();
        // byPhone rather than create, because closing needs the room's owner, an account the
        // backend already holds.
        Accounts.User host = server.accounts().byPhone("+8613900000001");
        AppDriver app = InRoom.enter(host, 10001);
        app.waitMillis(1000);

        app.tap("ibToolMenu");
        app.waitFor(() -> itemIn(app, "关闭房间") != null, 5_000);
        View close = itemIn(app, "关闭房间");
        assertTrue(app.describe(), close != null);
        while (!close.hasOnClickListeners() && close.getParent() instanceof View) close = (View) close.getParent();
        close.performClick();
        app.waitFor(() -> app.dialog() instanceof AlertDialog, 3_000);
        ((AlertDialog) app.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.waitFor(() -> app.activity() instanceof ChatRoomCloseActivity, 10_000);
        assertTrue(app.describe(), app.activity() instanceof ChatRoomCloseActivity);
        // Reads the backend's room record, so the close is shown to have gone through the server
        // and not only the screen.
        assertTrue(server.module(ChatRoomEndpoints.class).room(10001).closed);
    }

    private static View itemIn(AppDriver app, String text) {
        Dialog d = app.dialog();
        // Null when no dialog shows or it has no window yet, so the waitFor above keeps polling.
        return d == null || d.getWindow() == null ? null : find(d.getWindow().getDecorView(), text);
    }

    private static View find(View v, String text) {
        // contentEquals compares the characters only, so "关闭房间" has to be the whole label.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            // Children are searched in order, depth first, and the first match wins.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
