/*
 * Opens seat applications in room 10016 as its owner through a backend client, and has a second
 * client, Anna, enter and apply. It then enters the app as the owner, opens the apply list and
 * approves her. Success is read from the backend twice: the pending list must be empty, and the
 * room's seats must hold Anna's id.
 */
package com.evmebex.chatroom.game.bombcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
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

/** The owner of the guild bomb-cat room (10016) opens the game's apply list and takes an applicant onto a seat. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class GuildBombCatApplyTest {
    private static final long ROOM = 10016;

    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theOwnerTakesAnApplicantOntoASeat() {
        BackendServer server = LoggedInStart.server();
        // The owner account is taken from the fixed room's ownerId, so the backend client and the
        // app act as the same user.
        Accounts.User owner = server.accounts().byId(InRoom.room(ROOM).ownerId);
        // Applications are opened before Anna applies, and the owner's own id is passed as
        // user_id.
        new SecondClient(server, owner).call("chatroom/apply/open", "room_id", "" + ROOM, "user_id", "" + owner.id);
        SecondClient anna = new SecondClient(server, "+8613800016201", "Anna").enter(ROOM);
        anna.call("chatroom/seat/apply", "room_id", "" + ROOM);
        AppDriver app = InRoom.enter(owner, ROOM);
        app.waitMillis(4500).tap("btnApplyList");
        // the apply list's row (its approve button), not the chat list's line, whose sender name is Anna too
        app.waitFor(() -> app.find("gc_seat_ok") != null, 5_000);
        // Anna's name must be on screen. Because the chat also shows her name, it is the wait on
        // the approve button above that ties this check to the list.
        assertNotNull(app.describe(), app.findText("Anna"));
        app.tap("gc_seat_ok");
        // The wait ends once the server reports a pending count of 0, meaning the approval was
        // handled.
        app.waitFor(() -> anna.call("chatroom/apply/seats", "room_id", "" + ROOM).get("data").toString().contains("\"normal_num\":0"), 5_000);

        // The exact JSON also requires the pending list to be empty, not just the count to be 0.
        assertEquals("{\"normal_num\":0,\"normal_pending\":[]}",
                anna.call("chatroom/apply/seats", "room_id", "" + ROOM).get("data").toString());
        assertTrue("Anna sits", anna.call("chatroom/info", "room_id", "" + ROOM).getAsJsonObject("data")
                .getAsJsonArray("seats").toString().contains("\"u_id\":" + anna.user.id));
    }
}
