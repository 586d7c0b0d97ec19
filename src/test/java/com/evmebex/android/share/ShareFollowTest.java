/*
 * Checks the in-app branch of the share sheet end to end. Two SecondClient users follow each other
 * on the backend, an IMServer is started, and the app logs in as the first user and waits for his
 * IM connection before React Native asks for the share. The test walks ShareActivity,
 * ShareSelectMemberActivity and ShareSelectFollowActivity by tapping, then reads the friend's
 * received IM payloads to check the card's EXT JSON. loadingShows is used both before and after
 * the send to make sure no loading dialog is left on screen.
 */
package com.evmebex.android.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.im.IMServer;
import com.evmebex.android.common.AppReactNativeModule;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.seats.SecondClient;
import com.evmebex.dialog.LoadingDialog;
import com.evmebex.reactnative.event.LYGRNCallNativeImp;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.core.service.AppManager2;
import app.core.service.CallService;

/**
 * A page's share (as React Native asks for it) to a mutual follow: the sheet's in-app entry, "my
 * friends", the friend's row, send; the friend gets the share card as an IM message and no loading
 * dialog stays behind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class ShareFollowTest {

    // The IM server is stopped first and LoggedInStart ended last, the reverse of the order the
    // test started them in.
    @After
    public void end() {
        IMServer.stop();
        LoggedInStart.end();
    }

    @Test
    public void aShareToAMutualFollowArrivesInHisChat() {
        BackendServer server = LoggedInStart.server();
        IMServer im = IMServer.start();
        SecondClient me = new SecondClient(server, "+8613800012501", "小明");
        SecondClient friend = new SecondClient(server, "+8613800012502", "阿青");
        // Both follow calls are made, so each user follows the other. The follow list is later
        // expected to hold exactly one row: this friend.
        me.call("user/follow", "user_id", String.valueOf(friend.user.id));
        friend.call("user/follow", "user_id", String.valueOf(me.user.id));
        LoggedInStart.saveLogin(me.user);
        AppDriver app = LoggedInStart.start();
        // The share is only sent once the IM server reports this user connected (up to 10 s),
        // because the card is checked on the IM side.
        app.waitFor(() -> IMServer.connectedUser() == me.user.id, 10_000);
        AppManager2.getInstance().register(CallService.class, new AppReactNativeModule(app.activity().getApplicationContext()));
        // This urlScheme has no platform field. The sheet is driven by tapping its s_0099 entry
        // instead.
        new LYGRNCallNativeImp(new ReactApplicationContext(app.activity())).react2native("{\"action\":\"commonShareFromRN\",\"params\":{\"type\":2,"
                + "\"otherInfo\":{\"reportScheme\":\"\",\"urlScheme\":\"{\\\"title\\\":\\\"周末开黑\\\",\\\"share_content\\\":\\\"来一起玩\\\","
                + "\\\"share_url\\\":\\\"https://example.com/a\\\"}\"}}}", new PromiseImpl(args -> { }, args -> { }));
        app.waitFor(() -> app.activity() instanceof ShareActivity, 5_000);
        app.tap(RuntimeEnvironment.getApplication().getString(com.evmebex.android.R.string.s_0099));
        app.waitFor(() -> app.activity() instanceof ShareSelectMemberActivity, 5_000);

        // rl_new_friend_bell is tapped by its id, and ShareSelectFollowActivity must be on top
        // right after, with no wait.
        app.tap("rl_new_friend_bell");
        assertTrue(app.describe(), app.activity() instanceof ShareSelectFollowActivity);
        RecyclerView list = (RecyclerView) app.find("recyclerView");
        // The adapter's item count is polled until it reaches exactly 1, the mutual follow, before
        // his row is tapped.
        app.waitFor(() -> list.getAdapter().getItemCount() == 1, 5_000);
        app.tap("阿青");
        assertTrue(app.describe(), app.texts().contains("周末开黑"));
        assertFalse("no loading dialog stays", loadingShows());
        // The follow picker is kept in a variable, so after the send its finishing can be checked
        // even though app.activity() may have moved on.
        Activity follows = app.activity();
        app.tap(RuntimeEnvironment.getApplication().getString(com.evmebex.android.R.string.a_0158));

        // Exactly one payload must reach the friend. Its EXT, turned into a string, must hold
        // share_title equal to the page title and share_ext equal to the share_url.
        app.waitFor(() -> !im.client(friend.user.id).receivedPayloads().isEmpty(), 5_000);
        assertEquals(1, im.client(friend.user.id).receivedPayloads().size());
        Map<String, Object> card = im.client(friend.user.id).receivedPayloads().get(0);
        String ext = String.valueOf(card.get("EXT"));
        assertTrue(ext, ext.contains("\"share_title\":\"周末开黑\"") && ext.contains("\"share_ext\":\"https://example.com/a\""));
        // isFinishing is checked before follow(), so the picker's own finish call is what is seen.
        // follow() then lets the activity stack settle for the next check.
        assertTrue(follows.isFinishing());
        app.follow();
        assertFalse("the pickers closed: " + app.describe(), app.activity() instanceof ShareSelectMemberActivity);
        assertFalse("no loading dialog stays", loadingShows());
    }

    // getShownDialogs can list dialogs that were shown earlier, so isShowing picks out a
    // LoadingDialog that is still up now.
    private static boolean loadingShows() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof LoadingDialog && d.isShowing()) return true;
        }
        return false;
    }
}
