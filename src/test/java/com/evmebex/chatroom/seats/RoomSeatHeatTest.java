/*
 * Has the room's owner switch on seat hot numbers through the tools menu and checks that seat 1
 * then shows its value. The steps follow the dialogs as they appear: tap the tools button, wait
 * for the menu item, click it, then wait for and click the confirmation. Each lookup goes through
 * item, which searches the dialog on top by visible text and climbs to a clickable ancestor. It
 * returns null instead of throwing, so it can sit inside waitFor.
 */
package com.evmebex.chatroom.seats;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.R;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The owner switches the seats' hot numbers on from the tools menu: each seated user's value shows on his seat. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomSeatHeatTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theToolsMenusSeatHeatShowsTheSeatedUsersValues() {
        BackendServer server = LoggedInStart.server();
        // Entering as the account that InRoom.room reports as owner gives the app the owner's
        // controls.
        Accounts.User owner = server.accounts().byId(InRoom.room(10001).ownerId);
        SecondClient anna = new SecondClient(server, "+8613800005904", "Anna").enter(10001);
        // anna takes seat 1 before the app enters; the "seat0" view read by hot belongs to that
        // seat.
        anna.call("chatroom/seat/apply", "room_id", "10001", "seat_id", "1");
        AppDriver app = InRoom.enter(owner, 10001);
        // The item is polled because the menu dialog may not be on top yet right after the tap.
        app.waitMillis(4500).tap("ibToolMenu").waitFor(() -> item(app, "麦位贡献值") != null, 5_000);
        item(app, "麦位贡献值").performClick();
        // follow lets the click's work run before polling for the confirmation dialog.
        app.follow().waitFor(() -> confirm(app) != null, 5_000);
        confirm(app).performClick();
        app.waitFor(() -> hot(app).getVisibility() == View.VISIBLE, 8_000);
        assertEquals(View.VISIBLE, hot(app).getVisibility());
        // No step here adds to the seated user's value, so the number reads "0".
        assertEquals("0", hot(app).getText().toString());
    }

    /** Seat 1's hot number. */
    private static TextView hot(AppDriver app) {
        return app.find("seat0").findViewById(R.id.tvSeatHotNumber);
    }

    /** The confirmation's button (its word is the app's a_0173). */
    private static View confirm(AppDriver app) {
        // Returns null until a dialog showing that text is on top, which the waitFor in the test
        // relies on.
        return item(app, "确定");
    }

    /** The tappable view showing that text, in the dialog on top. */
    private static View item(AppDriver app, String text) {
        // A missing dialog or window gives null instead of an exception, so callers can poll.
        Dialog d = app.dialog();
        View v = d == null || d.getWindow() == null ? null : find(d.getWindow().getDecorView(), text);
        while (v != null && !v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }

    // Depth-first, parent before children, and returns the first match. contentEquals compares
    // characters, so styled text still matches.
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
