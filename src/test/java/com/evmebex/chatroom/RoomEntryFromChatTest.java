/*
 * A second user, given a nickname and a finished profile, enters room 10002 from his own client.
 * The logged-in user then opens add-friend, searches by that user's id, taps the result row and
 * lands in the private chat. The chat's in-room strip must name the room. Tapping its enter button
 * and confirming must take the user into the room, checked both on screen and in the backend's
 * members. row() searches the shown view tree for a text and climbs to its clickable ancestor.
 */
package com.evmebex.chatroom;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
import com.evmebex.android.im.activity.SingleChatActivity;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.seats.SecondClient;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.search.SearchActivity;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Entering the room another user is in: found by search, the private chat's "in room" strip takes the user there. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomEntryFromChatTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theSearchedUsersChatTakesTheUserToTheRoomThatUserIsIn() throws Exception {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800012101");
        Accounts.User other = server.accounts().create("+8613800012102");
        // The nickname is the text row() looks for, in the search results.
        other.nickname = "阿青";
        other.profileDone = true;
        // the other user enters room 10002 from his own phone
        new SecondClient(server, other).enter(10002);
        LoggedInStart.saveLogin(me);
        AppDriver app = LoggedInStart.start();

        ((MainActivity) app.activity()).openAddFriend();
        // The search screen comes from tapping the search frame on the add-friend page.
        app.follow().tap("rl_search_frame").waitFor(() -> app.activity() instanceof SearchActivity, 5_000);
        // The query is the other user's numeric id.
        app.type("query_edit", String.valueOf(other.id)).tap("query_btn");
        app.waitFor(() -> row(app, "阿青") != null, 10_000);
        row(app, "阿青").performClick();
        // The wait needs both the chat screen and a visible in-room strip.
        app.follow().waitFor(() -> app.activity() instanceof SingleChatActivity
                && app.find("im_in_room_view").getVisibility() == View.VISIBLE, 10_000);
        // The strip names 十人交友厅, the room the other user entered.
        assertTrue(app.describe(), app.texts().contains("正在 十人交友厅 的房间"));

        app.tap("im_enter_room_btn").waitMillis(1000); // the user reads the confirmation
        // The confirmation's positive button is found through its DialogAction.POSITIVE tag in the
        // dialog's decor view.
        app.dialog().getWindow().getDecorView().findViewWithTag(DialogAction.POSITIVE).performClick();
        ChatRoomEndpoints rooms = server.module(ChatRoomEndpoints.class);
        // Waits for both the screen's join and the backend's membership, so the asserts below read
        // settled state.
        app.follow().waitFor(() -> InRoom.isIn(app, 10002) && rooms.membersOf(rooms.room(10002)).contains(me.id), 15_000);
        assertTrue(app.describe(), InRoom.isIn(app, 10002));
        assertTrue(rooms.membersOf(rooms.room(10002)).contains(me.id));
    }

    /** The tappable row showing that text. */
    private static View row(AppDriver app, String text) {
        return row(app.activity().getWindow().getDecorView(), text);
    }

    private static View row(View v, String text) {
        // isShown skips matches that are hidden. The first shown match is climbed to the nearest
        // ancestor with a click listener, or to the root if none has one.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = row(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
