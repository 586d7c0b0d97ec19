/*
 * Enters compere room 10011 and reads its top views. It checks the room fragment's class and the
 * member count, that the photo slots show two photos set on the backend beforehand, and, for the
 * owner, that the open-duration label starts near one hour and counts up. text() reads a view's
 * label by id and returns null when the view is missing or not a TextView, so the waits can poll
 * it before the views exist.
 */
package com.evmebex.chatroom.fragment.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.CompereRoomEndpoints;
import com.evmebex.android.main.LoggedInStart;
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
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Arrays;

/** The compere room (template 20, room 10011): its member count beside the host, its photo wall, how long it is open. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class CompereRoomTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theRoomShowsHowManyAreIn() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800009341");
        AppDriver app = InRoom.enter(me, 10011);

        // The room must open in ChatRoom4CompereFragment.
        assertTrue(app.describe(), InRoom.fragment(app) instanceof ChatRoom4CompereFragment);
        // The literal comes first in equals, so a null from text() before the view exists is
        // simply not equal.
        app.waitFor(() -> "2".equals(text(app, "compere_topview_number")), 5_000);
        assertEquals("2", text(app, "compere_topview_number"));
    }

    @Test
    public void theRoomShowsItsPhotos() {
        BackendServer server = LoggedInStart.server();
        // Two photos are set before entering, so the two-photo case is loaded on entry.
        server.module(CompereRoomEndpoints.class).setPhotos(10011, Arrays.asList("https://photos.invalid/p1.png", "https://photos.invalid/p2.png"));
        Accounts.User me = server.accounts().create("+8613800009342");
        AppDriver app = InRoom.enter(me, 10011);

        app.waitFor(() -> app.find("photo_two") != null && app.find("photo_two").getVisibility() == View.VISIBLE, 5_000);
        assertEquals(View.VISIBLE, app.find("room_photoview").getVisibility());
        assertEquals(View.VISIBLE, app.find("photo_one").getVisibility());
        assertEquals(View.VISIBLE, app.find("photo_two").getVisibility());
        // With two photos the first two slots are visible and the third is GONE.
        assertEquals(View.GONE, app.find("photo_three").getVisibility());
    }

    /** The compere (the room's owner) sees how long the room has been open, counting on. */
    @Test
    public void theCompereSeesHowLongTheRoomHasBeenOpen() {
        BackendServer server = LoggedInStart.server();
        // 3600 + 65 = 3665 seconds, that is 1 h 1 min 5 s before now, so the label should read
        // 01:01:xx as hh:mm:ss.
        InRoom.room(10011).openedAt -= 3600 + 65;
        // the duration icon blinks forever: frames run only as the test's waits move the clock
        ShadowChoreographer.setPaused(true);
        AppDriver app = InRoom.enter(server.accounts().byId(InRoom.room(10011).ownerId), 10011);

        // String.valueOf turns a null into "null", so startsWith is never called on null while the
        // label is missing.
        app.waitFor(() -> String.valueOf(text(app, "duration_time_label")).startsWith("01:01:"), 5_000);
        String shown = text(app, "duration_time_label");
        assertTrue(app.describe(), shown.startsWith("01:01:"));
        // Waits for the label to change from the value just read, showing that it counts on.
        app.waitFor(() -> !shown.equals(text(app, "duration_time_label")), 5_000);
        // Both values are zero-padded to the same width, so string order is time order: "01:01:05"
        // compares below "01:01:06".
        assertTrue(text(app, "duration_time_label"), text(app, "duration_time_label").compareTo(shown) > 0);
    }

    private static String text(AppDriver app, String id) {
        // Returns null when the id is not found or the view is not a TextView.
        return app.find(id) instanceof TextView ? ((TextView) app.find(id)).getText().toString() : null;
    }
}
