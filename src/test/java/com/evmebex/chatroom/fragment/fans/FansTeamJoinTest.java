/*
 * Enters the fan-team room as a new user, opens the join dialog from the fans button and buys the
 * weekly option. It then checks that the backend recorded the membership and charged the balance.
 * withText walks the dialog's view tree to find the option by its label prefix, and it is
 * package-visible so other tests can use it.
 */
package com.evmebex.chatroom.fragment.fans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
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

import java.util.Set;

/** The fan-team room (template 14, room 10007): a user joins the host's fan team from the room's fans button. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class FansTeamJoinTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void aUserJoinsTheHostsFanTeam() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800015401");
        // The 4.5-second wait gives the room time to load before btnApplyFans is tapped.
        AppDriver app = InRoom.enter(me, 10007).waitMillis(4500);

        // An open dialog is not enough on its own: the wait also needs the weekly option in its
        // view tree before that option is clicked.
        app.tap("btnApplyFans").waitFor(() -> app.dialog() != null && withText(app.dialog().getWindow().getDecorView(), "粉丝团·周") != null, 5_000);
        withText(app.dialog().getWindow().getDecorView(), "粉丝团·周").performClick(); // 7 days, 99 coins
        app.waitFor(() -> app.dialog() == null, 5_000);

        assertTrue(app.describe(), app.dialog() == null);
        // The user's fan-teams set holds owner ids, so membership is checked against the host of
        // room 10007.
        assertTrue(((Set<?>) me.extra.get("fans.teams")).contains(InRoom.room(10007).ownerId));
        // 1000 − 99 = 901 coins are left after the weekly price.
        assertEquals(1000L - 99, me.extra.get("balance"));
    }

    // A depth-first search that returns the first TextView whose text starts with the prefix, so a
    // label with more text after 粉丝团·周 still matches. It returns null when nothing matches or when
    // a leaf view is not a match.
    static View withText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = withText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
}
