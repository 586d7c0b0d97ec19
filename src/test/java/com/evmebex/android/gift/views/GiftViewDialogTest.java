/*
 * Enters a room as a new account holding a balance of 500, opens the gift panel from its gift
 * button, and checks what the panel shows and where its coin leads. openPanel waits until the send
 * button and a gift's name are shown, then waits a further 600 ms so the next tap is not treated
 * as a double tap. Teardown finishes the room activity before ending the logged-in app.
 */
package com.evmebex.android.gift.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.pay.activity.NewPayActivity;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The room's gift panel, in a room entered by its link: its gift button opens it with the room's gifts. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class GiftViewDialogTest {
    private static final long ROOM = 10001;
    private BackendServer server;
    private Accounts.User me;
    private AppDriver app;

    @Before
    public void setUp() {
        // Calls DoubleClickCheck's static reset by reflection, so its state does not carry over
        // from an earlier test in the same run.
        ReflectionHelpers.callStaticMethod(DoubleClickCheck.class, "reset");
        server = LoggedInStart.server();
        me = server.accounts().create("+8613800005811");
        // The panel's money field is expected to show exactly this value.
        me.extra.put("balance", 500L);
    }

    @After
    public void tearDown() {
        // the room screen ends, so its receivers leave with it (the next test's room is its own)
        if (app != null && app.activity() != null) {
            app.activity().finish();
            app.follow();
        }
        LoggedInStart.end();
    }

    private void openPanel() {
        app = InRoom.enter(me, ROOM);
        app.tap("ibGift");
        // Waits up to 5 s for both the send button and a gift's name, so the gift list has loaded
        // as well as the panel itself.
        app.waitFor(() -> app.find("send_gift_btn") != null && app.texts().contains("玫瑰"), 5_000);
        // a user's next tap comes a moment later (not taken as a double tap)
        app.waitMillis(600);
    }

    @Test
    public void theGiftButtonOpensThePanelWithTheRoomsGiftsAndSeats() {
        openPanel();
        assertNotNull(app.describe(), app.find("send_gift_btn"));
        // The price text and the backpack tab label show that the panel's gift list and tabs were
        // filled.
        assertTrue(app.describe(), app.texts().contains("2钻"));
        assertTrue(app.describe(), app.texts().contains("背包"));
    }

    @Test
    public void thePanelShowsTheBalanceWhenItOpens() {
        openPanel();
        // Read straight from the panel's money field; it must match the 500 put on the account in
        // setUp.
        assertEquals(app.describe(), "500", ((TextView) app.find("tvMoney")).getText().toString());
    }

    @Test
    public void thePanelsCoinOpensTheRechargePage() {
        openPanel();
        app.tap("ivGouliang");
        // The coin's tap starts the recharge page as a new activity; the wait passes once the
        // driver's current activity is NewPayActivity.
        app.waitFor(() -> app.activity() instanceof NewPayActivity, 5_000);
        assertTrue(app.describe(), app.activity() instanceof NewPayActivity && app.texts().contains("充值"));
    }
}
