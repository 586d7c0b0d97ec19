/*
 * Enters room 10001, has other clients whose users carry nobility_id 3 enter, and watches which
 * noble the room's nobility tag holds. shown reads the tag's current noble by reflection and
 * returns null while the fragment has no tag. The first test expects one noble's arrival to show.
 * The second enters two nobles, waits for the first to show, then brings in a third and expects
 * the tag to reach that one.
 */
package com.evmebex.chatroom.view.nobilityview;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.model.RoomNobility;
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
import org.robolectric.util.ReflectionHelpers;

/** A noble comes into the room: the room's nobility tag plays the noble's arrival. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class NobleEntranceTest {
    // A field so that shown, called inside waitFor lambdas, can reach the driver.
    private AppDriver app;

    @After
    public void end() {
        LoggedInStart.end();
    }

    /** The noble the room's nobility tag shows now. */
    private RoomNobility shown() {
        NobilityTagView tag = InRoom.fragment(app).nobilityTagView;
        // A missing tag gives null instead of an exception, so callers can poll it.
        return tag == null ? null : ReflectionHelpers.getField(tag, "currentRoomNobility");
    }

    @Test
    public void aNoblesArrivalShowsOnTheNobilityTag() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800007581");
        app = InRoom.enter(me, 10001);
        SecondClient noble = new SecondClient(server, "+8613800007582", "伯爵大人");
        // Set before entering, so the user already carries the nobility value when the entry
        // happens.
        noble.user.extra.put("nobility_id", 3);
        noble.enter(10001);
        // Matches on user id, calling shown twice, and keeps polling while it is null.
        app.waitFor(() -> shown() != null && shown().getUserId() == noble.user.id, 10_000);
        assertTrue(app.describe(), shown() != null && shown().getUserId() == noble.user.id);
        assertTrue(InRoom.fragment(app).nobilityTagView.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aNobleComingInWhileTheTagTurnsBackStillShows() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800007583");
        app = InRoom.enter(me, 10001);
        SecondClient first = new SecondClient(server, "+8613800007584", "伯爵大人");
        SecondClient second = new SecondClient(server, "+8613800007585", "侯爵大人");
        SecondClient third = new SecondClient(server, "+8613800007586", "公爵大人");
        // All three users get the same nobility value.
        for (SecondClient noble : new SecondClient[]{first, second, third}) noble.user.extra.put("nobility_id", 3);
        first.enter(10001);
        second.enter(10001);
        // Only the first noble is waited for; the second's turn is never checked.
        app.waitFor(() -> shown() != null && shown().getUserId() == first.user.id, 10_000);
        third.enter(10001); // comes in with the next pull, while the tag turns back to the room's top entry
        // The third noble must still appear within 10 seconds.
        app.waitFor(() -> shown() != null && shown().getUserId() == third.user.id, 10_000);
        assertTrue(app.describe(), shown() != null && shown().getUserId() == third.user.id);
    }
}
