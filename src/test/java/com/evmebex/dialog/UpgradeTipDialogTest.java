package com.evmebex.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.NobilityEndpoints;
import com.evmebex.android.gift.views.GiftPanel;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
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

/** A user without nobility picks a nobility gift in a room's gift panel: the upgrade tip shows instead of a send. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class UpgradeTipDialogTest {
    private BackendServer server;
    private AppDriver app;

    @Before
    public void setUp() {
        // DoubleClickCheck's state is static, so it is reset by reflection before each test;
        // otherwise taps from an earlier test in the same JVM would carry over.
        ReflectionHelpers.callStaticMethod(DoubleClickCheck.class, "reset");
        server = LoggedInStart.server();
    }

    @After
    public void tearDown() {
        // app stays null if the test failed before entering the room. Finishing the activity and
        // then calling follow() lets the driver carry out the shutdown before LoggedInStart.end().
        if (app != null && app.activity() != null) {
            app.activity().finish();
            app.follow();
        }
        LoggedInStart.end();
    }

    @Test
    public void aNobilityGiftWithoutNobilityShowsTheUpgradeTip() {
        // The title name given here for level 3 is the one the tip's text is expected to contain
        // below.
        server.module(NobilityEndpoints.class).setTitle(3, "伯爵", "贵族第三级", "");
        Accounts.User me = server.accounts().create("+8613800005861");
        // The balance is stored as a Long in the user's extra map, and the last assertion reads it
        // back through Number to see that nothing was charged.
        me.extra.put("balance", 500L);
        app = InRoom.enter(me, 10001);
        GiftPanel.open(app, "特权").tab("特权", "贵族权杖").pick("贵族权杖").pick("房主小美");
        app.tap("send_gift_btn");
        // the gift asks for noble level 3: the tip shows with that title's name, and nothing is paid
        app.waitFor(() -> app.dialog() instanceof UpgradeTipDialog && app.texts().contains("恭喜你成为伯爵"), 5_000);
        // Like Calls.service, this test follows waitFor with explicit checks, because waitFor only
        // waits. describe() puts the screen's state into the failure message.
        assertTrue(app.describe(), app.dialog() instanceof UpgradeTipDialog);
        assertTrue(app.describe(), app.texts().contains("恭喜你成为伯爵"));
        assertEquals(500L, ((Number) me.extra.get("balance")).longValue());
    }
}
