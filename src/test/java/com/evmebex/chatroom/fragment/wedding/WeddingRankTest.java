/*
 * Creates a wedding room for a host and has a guest client send the host one gift. It then enters
 * as a third user and checks that the heat rank lists the host together with the gift's heat
 * value. row looks up the ranks dialog by its tag under the room fragment and searches its views
 * for an exact text match.
 */
package com.evmebex.chatroom.fragment.wedding;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.activity.BottomDialogWeddingRank;
import com.evmebex.chatroom.fragment.chatroom.ChatRoom4MarryFragment;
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

/** The wedding room (template 9): its heat number opens the wedding ranks; the heat rank counts the gifts each received. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class WeddingRankTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theHeatNumberOpensTheRanks() {
        BackendServer server = LoggedInStart.server();
        Accounts.User host = server.accounts().create("+8613800015601");
        host.nickname = "新郎";
        // Template 9 makes this a wedding room, which is checked below by the fragment's type.
        ChatRoomEndpoints.Room room = server.module(ChatRoomEndpoints.class).createRoom(host.id, "婚礼堂", 9);
        // The gift is sent before the viewing user enters, so the rank already holds it when it is
        // opened.
        new SecondClient(server, "+8613800015602", "Guesta").enter(room.id).call("chatroom/gift/send", "room_id",
                String.valueOf(room.id), "gift_id", "66", "num", "1", "to_user_ids", String.valueOf(host.id));
        Accounts.User me = server.accounts().create("+8613800015603");
        // Waiting 4.5 seconds lets the room fragment and its heat view load before the tap.
        AppDriver app = InRoom.enter(me, room.id).waitMillis(4500);
        assertTrue(app.describe(), InRoom.fragment(app) instanceof ChatRoom4MarryFragment);

        // The wait is on the value 67, which appears only once the rank rows have been filled.
        app.tap("viewMarryHot").waitFor(() -> row(app, "67") != null, 6_000);

        assertTrue(app.describe(), row(app, "67") != null && row(app, "新郎") != null); // gift 66 is worth 67
    }

    /** The text view in the open wedding ranks that shows text, or null. */
    private static View row(AppDriver app, String text) {
        Fragment ranks = InRoom.fragment(app).getChildFragmentManager().findFragmentByTag("weddingDialog");
        // Returns null while the dialog is not yet added or has no view, which keeps the caller's
        // wait polling.
        return ranks instanceof BottomDialogWeddingRank && ranks.getView() != null ? withText(ranks.getView(), text) : null;
    }

    private static View withText(View v, String text) {
        // This matches the whole text, unlike the prefix match in FansTeamJoinTest, so 67 does not
        // match 167 or 670.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = withText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
}
