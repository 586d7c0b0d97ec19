package com.evmebex.android.redpacket.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
import com.beldazo.backend.modules.RedPacketEndpoints;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.redpacket.activity.GlobalRedPacketDetailsActivity;
import com.evmebex.privacy.PrivacyDialog;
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
import org.robolectric.shadows.ShadowToast;

/** The global red packet a page triggers: it pops up over the main screen and is opened. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class GlobalRedPacketDialogFragmentTest {
    private AppDriver app;
    private Accounts.User me;
    private RedPacketEndpoints packets;

    @Before
    public void startLoggedIn() {
        // As in MainScreenTest: React Native's start thread fails on the JVM; keep the process alive.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.err.println("RN start thread " + t.getName() + ": " + e));
        BackendServer server = BackendServer.start();
        me = server.accounts().create("+8613800005501");
        packets = server.module(RedPacketEndpoints.class);
        String token = server.accounts().issueToken(me);
        MyApplication.getInstance().saveLoginInfo(String.valueOf(me.id), "rp", token, token, null, "", "", me.phone,
                me.phone, "", "", 0, "", "", "");
        app = AppDriver.start().waitMillis(500);
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        app.waitFor(() -> app.activity() instanceof MainActivity, 10_000);
        assertTrue(app.describe(), app.activity() instanceof MainActivity);
    }

    @After
    public void stopServer() {
        BackendServer.stop();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    private void trigger(String position) {
        BroadcastCenter.getInstance().action("action_global_red_package").put("position", position).broadcast();
        app.waitFor(() -> app.find("iv_open_anim") != null, 5_000);
    }

    @Test
    public void openingThePacketPaysItsCoinsAndShowsWhatWasGot() {
        packets.offerGlobal(me.id, "1", 88, "官方红包", "");
        trigger("1");
        assertTrue(app.describe(), app.find("iv_open_anim") != null);

        app.tap("iv_open_anim");
        app.waitFor(() -> app.activity() instanceof GlobalRedPacketDetailsActivity, 10_000);
        assertTrue(app.describe(), app.activity() instanceof GlobalRedPacketDetailsActivity);
        assertTrue(app.describe(), app.texts().contains("88"));
        assertEquals(ChatRoomEndpoints.START_BALANCE + 88L, me.extra.get("balance"));
    }

    @Test
    public void withNoPacketLeftTheServersWordIsShownAndTheDialogStays() {
        trigger("0");
        app.tap("iv_open_anim");
        app.waitFor(() -> "红包已经领完啦".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10_000);
        assertEquals("红包已经领完啦", ShadowToast.getTextOfLatestToast());
        assertTrue(app.describe(), app.activity() instanceof MainActivity);
        assertTrue(app.describe(), app.find("iv_open_anim") != null);
    }
}
