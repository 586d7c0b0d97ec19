/*
 * Drives guard-relation rooms (template 22) in two ways: through the app, and through SecondClient
 * calls to the test backend. State is read back from ChatRoomManager's mahjongStatus, from the
 * dialogs Robolectric records as shown, and from the backend's mahjong/detail board. The round
 * tests depend on a fixed order: the host and two guests are seated, a round is started, Bob sends
 * Anna a gift, and then the relation step runs. The relation step opens two select pages; pick
 * waits for each page and taps its row, and the choice returns to the room. The upgrade test
 * prepares one full round through backend calls before the app enters. Its app-driven round is
 * then the pair's second relation.
 */
package com.evmebex.chatroom.fragment.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
import com.beldazo.backend.modules.MahjongEndpoints;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.seats.SecondClient;
import com.evmebex.chatroom.view.mahjong.MahjongSelectDayActivity;
import com.evmebex.chatroom.view.mahjong.MahjongSelectRelationActivity;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import app.core.chatroom.manager.ChatRoomManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The guard-relation (mahjong) room: its rules; the host starts a round and applies for the leading pair's relation. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class MahjongRoomTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void aGuestReadsTheRules() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800022001");
        // A guest only reads the rules, so the test uses the room id from seededRoom(22) instead
        // of creating and owning a room; the pause gives the room time to load.
        AppDriver app = InRoom.enter(me, ChatRoomEndpoints.seededRoom(22)).waitMillis(4500);
        app.tap("mahjong_rule").waitFor(() -> app.find("mahjong_rule_text") != null, 5_000);
        // The rule text must equal MahjongEndpoints.RULE exactly, so any change the screen makes
        // to the backend's text fails the test.
        assertEquals(app.describe(), MahjongEndpoints.RULE, ((TextView) app.find("mahjong_rule_text")).getText().toString());
    }

    @Test
    public void theHostStartsARoundAndAppliesForTheLeadingPairsRelation() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800022002");
        ChatRoomEndpoints rooms = server.module(ChatRoomEndpoints.class);
        ChatRoomEndpoints.Room room = rooms.createRoom(me.id, "麻将房", 22);
        // The host sits on his own board first, then Anna and Bob are seated after entering, so
        // all three are on seats before the app enters.
        rooms.sitDown(room, me.id);
        SecondClient anna = new SecondClient(server, "+8613800022003", "Anna").enter(room.id);
        SecondClient bob = new SecondClient(server, "+8613800022004", "Bob").enter(room.id);
        rooms.sitDown(room, anna.user.id);
        rooms.sitDown(room, bob.user.id);
        AppDriver app = InRoom.enter(me, room.id).waitMillis(4500);
        // mahjong_step_2 starts the round; the wait reads the app's own status in ChatRoomManager,
        // not the backend.
        app.waitMillis(700).tap("mahjong_step_2").waitFor(() -> ChatRoomManager.getInstance().mahjongStatus == 2, 5_000);
        assertEquals(app.describe(), 2, ChatRoomManager.getInstance().mahjongStatus); // the round runs
        // Bob's gift (id 66, one piece) to Anna is sent while the round runs; the expected shake
        // text names Anna and Bob as the pair.
        bob.call("chatroom/gift/send", "room_id", String.valueOf(room.id), "gift_id", "66", "num", "1",
                "to_user_ids", String.valueOf(anna.user.id));
        // Step 3 opens the relation form; its select button only exists once the form is built, so
        // it is polled before the tap.
        app.waitMillis(700).tap("mahjong_step_3").waitFor(() -> app.find("mahjong_relataion_select") != null, 5_000);
        app.tap("mahjong_relataion_select").follow();
        pick(app, MahjongSelectRelationActivity.class, "CP");
        app.waitMillis(300).tap("mahjong_relataion_date").follow();
        pick(app, MahjongSelectDayActivity.class, "1");
        assertEquals("1", ((TextView) app.find("mahjong_relataion_date_text")).getText().toString()); // CP for 1 day
        app.tap("mahjong_relation_ok").waitFor(() -> shake() != null, 5_000); // the round ends: the pair shows
        // The expected text joins the pair's names, the relation CP and the one day chosen above.
        assertEquals(app.describe(), "Anna与Bob达成 CP 1天", shake());
    }

    @Test
    public void aPairTakingTheirRelationAgainLevelsItUp() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800022007");
        ChatRoomEndpoints rooms = server.module(ChatRoomEndpoints.class);
        ChatRoomEndpoints.Room room = rooms.createRoom(me.id, "麻将房", 22);
        String roomId = String.valueOf(room.id);
        rooms.sitDown(room, me.id);
        SecondClient anna = new SecondClient(server, "+8613800022008", "Anna").enter(room.id);
        SecondClient bob = new SecondClient(server, "+8613800022009", "Bob").enter(room.id);
        rooms.sitDown(room, anna.user.id);
        rooms.sitDown(room, bob.user.id);
        SecondClient host = new SecondClient(server, me);
        // Round 1 runs in full: start (type 2), gift, applying CP for one day, and end (type 1).
        // Round 2 stops after start and gift. The room is left with a running round in which Anna
        // and Bob have already taken CP once, and the app's application becomes the second.
        for (int round = 1; round <= 2; round++) { // CP for a day, twice
            host.call("mahjong/operate", "room_id", roomId, "type", "2");
            bob.call("chatroom/gift/send", "room_id", roomId, "gift_id", "66", "num", "1", "to_user_ids", String.valueOf(anna.user.id));
            // The break comes before apply, so the second application is left to the app's form
            // below.
            if (round == 2) break;
            host.call("mahjong/relation/apply", "room_id", roomId, "user_a", String.valueOf(anna.user.id),
                    "user_b", String.valueOf(bob.user.id), "relation_id", "1", "days", "1");
            host.call("mahjong/operate", "room_id", roomId, "type", "1");
        }
        AppDriver app = InRoom.enter(me, room.id).waitMillis(4500);

        app.tap("mahjong_step_3").waitFor(() -> app.find("mahjong_relataion_select") != null, 5_000);
        app.tap("mahjong_relataion_select").follow();
        pick(app, MahjongSelectRelationActivity.class, "CP");
        app.waitMillis(300).tap("mahjong_relataion_date").follow();
        pick(app, MahjongSelectDayActivity.class, "1");
        app.tap("mahjong_relation_ok").waitFor(() -> upgrade() != null, 5_000); // after the shake, the upgrade
        // Lv.2 is expected because the same pair already took CP in round 1 of the loop.
        assertEquals(app.describe(), "CP Lv.2", upgrade());
    }

    /** The level shown by the relation upgrade dialog (it closes itself after three seconds), or null. */
    private static String upgrade() {
        // The dialog is recognised by the tag view it contains rather than by class; no match
        // returns null, which keeps the caller's wait going.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView tag = d.getWindow().getDecorView().findViewById(R.id.mahjong_relation_tag);
            if (tag != null) return tag.getText().toString();
        }
        return null;
    }

    @Test
    public void theHostSeatsAnApplicantFromTheApplyList() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800022005");
        ChatRoomEndpoints.Room room = server.module(ChatRoomEndpoints.class).createRoom(me.id, "麻将房", 22);
        String roomId = String.valueOf(room.id);
        // The owner's apply/open call comes before Anna applies, so her seat request, which names
        // no seat, reaches the apply list that the host opens.
        new SecondClient(server, me).call("chatroom/apply/open", "room_id", roomId, "user_id", String.valueOf(me.id));
        SecondClient anna = new SecondClient(server, "+8613800022006", "Anna").enter(room.id);
        anna.call("chatroom/seat/apply", "room_id", roomId);
        AppDriver app = InRoom.enter(me, room.id).waitMillis(4500);

        app.tap("new_btnApplyList").waitFor(() -> app.findText("Anna") != null, 5_000);
        app.tap("tv_admin"); // 包麦: the seat dialog opens with Anna
        app.waitFor(() -> app.find("mahjong_seat_ok") != null, 5_000);
        // Seat 3 is chosen and confirmed; the backend's board is polled because the seat is read
        // from the server, not from the screen.
        app.tap("seat3").tap("mahjong_seat_ok").waitFor(() -> onSeat(anna, room.id, 3) == anna.user.id, 5_000);
        assertEquals(app.describe(), anna.user.id, onSeat(anna, room.id, 3));
    }

    /** Who sits on the board's seat, as the room's board answers. */
    private static long onSeat(SecondClient client, long roomId, int seat) {
        // The seats array is indexed by the seat number itself, so seat 3 is element 3. A missing
        // data, detail or seat entry throws instead of returning.
        return client.call("mahjong/detail", "room_id", String.valueOf(roomId)).getAsJsonObject("data")
                .getAsJsonObject("detail").getAsJsonArray("seats").get(seat).getAsJsonObject().get("u_id").getAsLong();
    }

    /** The text of the shake dialog shown (it closes when its animation has played once), or null. */
    private static String shake() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The shake dialog is found by its mahjong_shake_cp view, and its text is what the
            // round-end check compares.
            TextView cp = d.getWindow().getDecorView().findViewById(R.id.mahjong_shake_cp);
            if (cp != null) return cp.getText().toString();
        }
        return null;
    }

    /** Taps the row of the select page on top that shows the text; its result goes back to the room. */
    private static void pick(AppDriver app, Class<? extends Activity> page, String text) {
        // Both the page's class on top and the row's text must be present, so the tap cannot land
        // on the room screen while the page is still opening.
        app.waitFor(() -> page.isInstance(app.activity()) && app.findText(text) != null, 5_000);
        app.tap(text);
    }
}
