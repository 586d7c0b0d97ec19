/*
 * Runs the logged-in app against local backend and IM servers, enters room 10001, and pushes
 * system messages with code 17001. Each message carries JSON with a type and a list of props. Each
 * test waits on the AppDriver until a dialog with the expected text appears, then checks what is
 * shown and that the user is still in the room. The last two tests use showsAtOnce to close the
 * notice as soon as its close button is laid out. The Config instruments the React Native bridge
 * package and registers shadows for its maps and arrays so that code runs on the JVM.
 */
package com.evmebex.member.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The server's prop notices (IM 17001) while the user is in a room: props received show in the prop
 * notice, a limited gift (show_type 1) in its own notice with the server's title and text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class PropNoticeTest {
    // Stops the IM server and ends the logged-in start after every test, even a failed one, so
    // each test starts both afresh.
    @After
    public void end() {
        IMServer.stop();
        LoggedInStart.end();
    }

    @Test
    public void thePushedPropsAndTheLimitedGiftShowInTheRoom() {
        // Each test creates its account under a different number, so no test reuses another's
        // user.
        BackendServer server = LoggedInStart.server();
        IMServer im = IMServer.start();
        Accounts.User me = server.accounts().create("+8613800018001");
        AppDriver app = InRoom.enter(me, 10001);
        // Messages are sent only after the IM server reports this user connected, waiting up to 10
        // seconds.
        app.waitFor(() -> IMServer.connectedUser() == me.id, 10_000);

        // A gouliang notice listing two props, with a scheme whose content text is the button
        // label checked below.
        im.sendSystem(me.id, 10, 403, "17001", "{\"type\":\"gouliang\",\"data\":{\"list\":[{\"name\":\"狗粮\",\"num\":52,\"icon\":\"\"},"
                + "{\"name\":\"改名卡\",\"num\":1,\"icon\":\"\"}],\"scheme\":{\"content\":\"去看看\",\"j_url\":\"\"}}}");
        // Waits up to 5 seconds for a dialog holding the expected heading, then a further 300 ms
        // before the texts are read.
        app.waitFor(() -> app.dialog() != null && app.texts().contains("获得狗粮"), 5_000).waitMillis(300);
        assertTrue(app.describe() + " " + app.texts(), app.texts().contains("获得狗粮"));
        assertTrue(app.texts().toString(), app.texts().contains("去看看"));
        // Tapping the view with id img_close must dismiss the dialog entirely, so app.dialog() is
        // null before the next push.
        app.tap("img_close");
        assertTrue(app.describe(), app.dialog() == null);

        // show_type 1 makes this a limited-gift notice, whose title and content come from
        // show_title and show_content.
        im.sendSystem(me.id, 10, 403, "17001", "{\"type\":\"limit\",\"data\":{\"show_type\":1,\"show_title\":\"限时礼物\","
                + "\"show_content\":\"今晚 24 点前可送\",\"list\":[{\"name\":\"玫瑰\",\"num\":3,\"icon\":\"\"}]}}");
        app.waitFor(() -> app.dialog() != null && app.texts().contains("限时礼物"), 5_000);
        assertTrue(app.describe() + " " + app.texts(), app.texts().contains("限时礼物"));
        // Each listed item is shown as its name followed by 'x' and its count, so the entry with
        // num 3 reads as its name plus x3.
        assertTrue(app.texts().toString(), app.texts().contains("今晚 24 点前可送") && app.texts().contains("玫瑰x3"));
        assertTrue(InRoom.isIn(app, 10001));
    }

    @Test
    public void aTwoPropNoticeClosedAsSoonAsItShowsLeavesTheRoomRunning() throws InterruptedException {
        BackendServer server = LoggedInStart.server();
        IMServer im = IMServer.start();
        Accounts.User me = server.accounts().create("+8613800018002");
        AppDriver app = InRoom.enter(me, 10001);
        app.waitFor(() -> IMServer.connectedUser() == me.id, 10_000);
        // Records the dialog showing before the push, possibly null, so showsAtOnce can tell a new
        // dialog apart from it.
        Dialog before = app.dialog();

        im.sendSystem(me.id, 10, 403, "17001", "{\"type\":\"gouliang\",\"data\":{\"list\":[{\"name\":\"狗粮\",\"num\":52,\"icon\":\"\"},"
                + "{\"name\":\"改名卡\",\"num\":1,\"icon\":\"\"}],\"scheme\":{\"content\":\"去看看\",\"j_url\":\"\"}}}");
        // Unlike the first test, which waits an extra 300 ms, this returns as soon as the close
        // button is laid out, so the tap lands while the notice is just appearing.
        showsAtOnce(app, before);
        assertTrue(app.describe() + " " + app.texts(), app.texts().contains("获得狗粮"));
        Dialog notice = app.dialog();
        app.tap("img_close").waitMillis(500);
        // Checks that the dialog captured before the tap is no longer showing.
        assertFalse(app.describe(), notice.isShowing());
        assertTrue(InRoom.isIn(app, 10001));
    }

    @Test
    public void aPropListNoticeClosedAsSoonAsItShowsLeavesTheRoomRunning() throws InterruptedException {
        BackendServer server = LoggedInStart.server();
        IMServer im = IMServer.start();
        Accounts.User me = server.accounts().create("+8613800018003");
        AppDriver app = InRoom.enter(me, 10001);
        app.waitFor(() -> IMServer.connectedUser() == me.id, 10_000);
        Dialog before = app.dialog();

        // A mall notice with four props, whose heading, checked below, differs from the gouliang
        // one.
        im.sendSystem(me.id, 10, 403, "17001", "{\"type\":\"mall\",\"data\":{\"list\":[{\"name\":\"狗粮\",\"num\":52,\"icon\":\"\"},"
                + "{\"name\":\"改名卡\",\"num\":1,\"icon\":\"\"},{\"name\":\"喇叭\",\"num\":3,\"icon\":\"\"},"
                + "{\"name\":\"头像框\",\"num\":1,\"icon\":\"\"}],\"scheme\":{\"content\":\"去看看\",\"j_url\":\"\"}}}");
        showsAtOnce(app, before);
        assertTrue(app.describe() + " " + app.texts(), app.texts().contains("购买成功"));
        Dialog notice = app.dialog();
        app.tap("img_close").waitMillis(500);
        assertFalse(app.describe(), notice.isShowing());
        assertTrue(InRoom.isIn(app, 10001));
    }

    /**
     * Lets the app's clock move on frame by frame until a new dialog's close button is on screen, so the user's
     * close comes right as the notice shows.
     */
    private static void showsAtOnce(AppDriver app, Dialog before) throws InterruptedException {
        // Gives up after five seconds of wall-clock time without failing, so the caller's next
        // assertion reports what is on screen.
        long end = System.currentTimeMillis() + 5_000;
        while (!(app.dialog() != before && onScreen(app.find("img_close"))) && System.currentTimeMillis() < end) {
            // While no close button exists, the looper only runs work that is already due. Once
            // the button exists, the clock moves 16 ms, about one frame, per round, so layout and
            // any show animation advance in small steps.
            ShadowLooper.idleMainLooper(app.find("img_close") == null ? 0 : 16, TimeUnit.MILLISECONDS);
            // Sleeps 20 ms of real time per round so work on other threads can progress between
            // rounds.
            Thread.sleep(20);
        }
    }

    private static boolean onScreen(View v) {
        // A view counts as on screen once it is attached to a window and has been laid out with a
        // non-zero width.
        return v != null && v.isAttachedToWindow() && v.getWidth() > 0;
    }
}
