/*
 * Covers two cases for room 10007, each entered by a freshly created account rather than the
 * owner. While the owner still holds his seat, no "主持已关闭" toast may appear. After a second client
 * for the owner leaves the seat through the backend, a new entrant must get that toast.
 * ShadowToast keeps a record of the toasts shown during the Robolectric run, and both checks read
 * that record rather than the screen.
 */
package com.evmebex.chatroom.fragment.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowToast;

/** The radio fans room (10007) tells its entrants 主持已关闭 only when its host (the owner) is off the seats. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RadioHostShutTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void noToastWhileTheHostIsSeated() {
        BackendServer server = LoggedInStart.server();
        AppDriver app = InRoom.enter(server.accounts().create("+8613800015601"), 10007);
        // anchorUserId is compared as a String, so the owner's numeric id is turned into one
        // first.
        String owner = String.valueOf(InRoom.room(10007).ownerId);
        // the host check runs right after the room info names the anchor
        app.waitFor(() -> InRoom.fragment(app) != null && owner.equals(InRoom.fragment(app).anchorUserId), 8_000).waitMillis(500);

        assertEquals(owner, InRoom.fragment(app).anchorUserId);
        // The half second after the anchor appears gives the host check a chance to post a toast.
        // Only after that does the absence of one show anything.
        assertFalse(ShadowToast.showedToast("主持已关闭"));
    }

    @Test
    public void theToastTellsTheHostLeftTheSeat() {
        BackendServer server = LoggedInStart.server();
        // The owner leaves his seat through a separate client before anyone enters, so the room
        // the entrant loads already has its host off the seats.
        new SecondClient(server, server.accounts().byId(InRoom.room(10007).ownerId)).call("chatroom/seat/leave", "room_id", "10007");
        // The wait ends once the toast is recorded, or after 8 s; the assertion then fails if it
        // never was.
        InRoom.enter(server.accounts().create("+8613800015602"), 10007).waitFor(() -> ShadowToast.showedToast("主持已关闭"), 8_000);

        assertTrue(ShadowToast.showedToast("主持已关闭"));
    }
}
