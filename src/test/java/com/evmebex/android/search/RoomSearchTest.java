/*
 * Logs a new user in through the shared start and opens the search screen by way of the add-friend
 * screen. It searches a room id, taps the result row, then waits until the app shows the room and
 * the backend also lists the user as a member. row finds a shown text and returns the nearest
 * clickable view at or above it.
 */
package com.evmebex.android.search;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.android.main.activity.MainActivity;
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

/** Searching a room's id shows the room; tapping it enters the room. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomSearchTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void aRoomFoundByItsIdIsEnteredFromTheResult() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800012201");
        LoggedInStart.saveLogin(me);
        AppDriver app = LoggedInStart.start();

        ((MainActivity) app.activity()).openAddFriend();
        app.follow().tap("rl_search_frame").waitFor(() -> app.activity() instanceof SearchActivity, 5_000);
        app.type("query_edit", "10002").tap("query_btn");
        // The expected row text is the room name, two spaces and the id, as the result row shows
        // it.
        app.waitFor(() -> row(app.activity().getWindow().getDecorView(), "十人交友厅  ID:10002") != null, 10_000);
        row(app.activity().getWindow().getDecorView(), "十人交友厅  ID:10002").performClick();
        ChatRoomEndpoints rooms = server.module(ChatRoomEndpoints.class);
        // Both must hold: the screen shows room 10002, and the backend's member list for that room
        // contains the user, so the entry counted on the server too.
        app.follow().waitFor(() -> InRoom.isIn(app, 10002) && rooms.membersOf(rooms.room(10002)).contains(me.id), 15_000);
        assertTrue(app.describe(), InRoom.isIn(app, 10002));
        assertTrue(rooms.membersOf(rooms.room(10002)).contains(me.id));
    }

    /** The tappable row showing that text. */
    private static View row(View v, String text) {
        // A match needs the exact text on a shown view; hidden copies are skipped.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
            return v;
        }
        // Otherwise searches the children in order and returns the first row found, or null.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = row(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
