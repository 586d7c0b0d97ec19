/*
 * Creates a template-98 room owned by a new user and seats a second user in it through another
 * client. The owner's app then drives the fight: tapping "开始团战" must bring up the finish button
 * and status 2. After a gift to the seated guest, "结束团战" and its confirmation must bring the
 * result icon, status 4 and winner 1. Status and winner come from room/teamfight/info through the
 * owner's second client, while shown() and tagged() inspect the owner's own screen.
 */
package com.evmebex.chatroom.fragment.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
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

/** The team-fight room holds its fight set up: the owner starts it, its seats stay, it runs until he finishes it: the result, the
 * team whose guests received more in gifts winning. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class TeamFightRoomTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theOwnerStartsThenFinishesTheFight() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800098001");
        ChatRoomEndpoints.Room room = server.module(ChatRoomEndpoints.class).createRoom(me.id, "团战房", 98);
        SecondClient owner = new SecondClient(server, me);
        SecondClient anna = new SecondClient(server, "+8613800098002", "Anna").enter(room.id);
        anna.call("chatroom/seat/apply", "room_id", String.valueOf(room.id)); // the left team's first seat
        // The owner's app enters after the guest is seated, so the room state it loads already
        // holds that seat.
        AppDriver app = InRoom.enter(me, room.id);

        app.waitFor(() -> shown(app, "tpk_start_btn"), 10_000);
        // The finish button showing is the on-screen sign that the fight started; status 2 then
        // checks that the backend agrees.
        app.waitMillis(700).tap("开始团战").waitFor(() -> shown(app, "tpk_finish_btn"), 5_000);
        assertEquals(2, status(owner, room.id));
        assertTrue(app.describe(), app.texts().contains("8号麦")); // the seats stay at the fight's update
        // Gift 66 is the only gift of the fight and goes to the guest on the left team's first
        // seat. The winner check below expects 1.
        owner.call("chatroom/gift/send", "room_id", String.valueOf(room.id), "gift_id", "66", "num", "1",
                "to_user_ids", String.valueOf(anna.user.id));
        app.waitMillis(700); // the start animation
        // The finish tap opens a confirmation dialog, which the next line reads through
        // app.dialog().
        app.tap("结束团战").follow();
        // The button is found by its tag rather than by an id. performClick runs its listener
        // directly, without a touch event.
        tagged(app.dialog().getWindow().getDecorView(), DialogAction.NEGATIVE).performClick(); // 确定
        app.waitFor(() -> shown(app, "tpk_lresult_icon"), 5_000);
        assertEquals(app.describe(), 4, status(owner, room.id));
        assertEquals(1, owner.call("room/teamfight/info", "room_id", String.valueOf(room.id)).getAsJsonObject("data").get("winner").getAsInt());
        assertFalse(app.describe(), shown(app, "tpk_finish_btn"));
    }

    private static View tagged(View v, Object tag) {
        // Depth-first, parent before children; returns the first view whose tag equals the given
        // one, or null. equals is called on the argument, so views with a null tag need no special
        // case.
        if (tag.equals(v.getTag())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = tagged(((ViewGroup) v).getChildAt(i), tag);
            if (f != null) return f;
        }
        return null;
    }

    private static boolean shown(AppDriver app, String id) {
        // True only when the view's own visibility is VISIBLE, so a view under a hidden parent
        // still counts as shown.
        return app.find(id) != null && app.find(id).getVisibility() == View.VISIBLE;
    }

    private static int status(SecondClient client, long roomId) {
        // Reads data.status from the info response; a missing data object or status field ends in
        // an exception instead of a number.
        return client.call("room/teamfight/info", "room_id", String.valueOf(roomId)).getAsJsonObject("data").get("status").getAsInt();
    }
}
