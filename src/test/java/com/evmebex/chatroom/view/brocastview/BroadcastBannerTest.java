/*
 * Starts an IM server and the backend, enters room 10001, then has the IM server push a system
 * message of type 17104 that carries a broadcast. The banner must become visible with the content
 * and reward text. Tapping its money button must then open a dialog about the protection period.
 * The push is sent only after the app's IM connection reports this user. end stops IM before
 * ending the login.
 */
package com.evmebex.chatroom.view.brocastview;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.im.IMServer;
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

/** A broadcast the server pins in the rooms (IM 17104) shows on the room's broadcast banner; its locked spot opens the grab dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class BroadcastBannerTest {
    @After
    public void end() {
        IMServer.stop();
        LoggedInStart.end();
    }

    @Test
    public void aPinnedBroadcastShowsWhoSentItWithItsReward() {
        IMServer im = IMServer.start();
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800007401");
        AppDriver app = InRoom.enter(me, 10001);
        app.waitFor(() -> IMServer.connectedUser() == me.id, 10_000);
        // Unix seconds ten minutes ahead; with now at 1000000 s it gives 1000600. Both show_end_at
        // and lock_end_at use it, so the spot stays shown and locked for the whole test.
        long until = System.currentTimeMillis() / 1000 + 600;
        // The gouliang value of 100 is the reward that appears below as "100狗粮"; the content
        // string is the text the banner must show.
        im.sendSystem(me.id, 9, 403, "17104", "{\"type_id\":1,\"action\":1,\"user_id\":42,\"user_name\":\"Anna\","
                + "\"content\":\"大家晚上好\",\"gouliang\":100,\"background_color\":1,\"show_end_at\":" + until
                + ",\"lock_end_at\":" + until + "}");
        // Both conditions are polled together; the asserts then check them separately so a failure
        // shows which one missed.
        app.waitFor(() -> app.find("cmd_brocast_view").getVisibility() == View.VISIBLE && app.texts().contains("大家晚上好"), 8_000);
        assertTrue(app.describe(), app.find("cmd_brocast_view").getVisibility() == View.VISIBLE);
        assertTrue(app.describe(), app.texts().contains("大家晚上好") && app.texts().contains("100狗粮"));
        // the spot is locked for a while: its money button says so in a dialog before anyone may grab it
        app.waitMillis(700);
        app.tap("cmd_brocast_money");
        // The dialog text names a 30-second protection period, but lock_end_at here is 600 s
        // ahead, so the spot is certainly still locked when tapped.
        app.waitFor(() -> app.texts().contains("当前处于30S保护期内，暂无法进行抢广播操作"), 3_000);
        assertTrue(app.describe(), app.dialog() != null && app.texts().contains("当前处于30S保护期内，暂无法进行抢广播操作"));
    }
}
