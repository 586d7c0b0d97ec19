/*
 * Drives a logged-in app into room 10001 and checks the room's title-bar tools: the
 * recommended-rooms panel and its report link, the tools menu and the subscribe button, and the
 * nobility tag. Each test starts with an account and room entry made fresh by setUp, and end
 * closes the login afterwards. Dialog contents are searched by text: find walks a view tree, shows
 * polls the top dialog, and item climbs from a label to its list row. Subscription is checked on
 * the backend's room record through reflection, not on the screen.
 */
package com.evmebex.chatroom.view;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The room's tools, from its title bar, in a room entered by its link. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomToolsTest {
    // The account made for each test; subscribed looks for its id among the room's subscribers.
    private Accounts.User me;
    private AppDriver app;

    @Before
    public void setUp() {
        BackendServer server = LoggedInStart.server();
        me = server.accounts().create("+8613800007201");
        app = InRoom.enter(me, 10001);
        // A fixed pause after entering gives the room screen time to settle before the first tap.
        app.waitMillis(700);
    }

    @After
    public void end() {
        LoggedInStart.end();
    }

    /** The list item (of a list in the dialog on top) that shows the text, laid out as the screen would. */
    private View item(String text) {
        // find returns null when no TextView has the text, and the loop would then throw, so
        // callers wait on shows first. Climbing until the parent is the RecyclerView stops at the
        // row itself, so performClick reaches the row's listener rather than the inner label.
        View v = find(app.dialog().getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    // Depth-first search that returns the first TextView whose whole text equals the given string,
    // or null when the subtree has none. The match is exact, so searching for "100" does not find
    // "1000".
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private boolean shows(String text) {
        // Returns false rather than throwing when no dialog is on top, so it can be polled inside
        // waitFor.
        return app.dialog() != null && find(app.dialog().getWindow().getDecorView(), text) != null;
    }

    @Test
    public void theRecommendedRoomsListTheOtherRoomsAndATapEntersOne() {
        // The other room's title is the text the recommended panel is expected to list.
        String other = InRoom.room(10002).title;
        app.tap("tvNotice");
        app.waitFor(() -> shows(other), 5_000);
        assertTrue(app.describe(), shows(other));
        item(other).performClick();
        // Switching rooms takes longer than opening a panel, hence the 15-second wait.
        app.waitFor(() -> InRoom.isIn(app, 10002), 15_000);
        assertTrue(app.describe(), InRoom.isIn(app, 10002));
    }

    @Test
    public void theToolsMenuSubscribesToTheRoom() {
        app.tap("ibTopMore");
        app.waitFor(() -> shows("关注派对"), 5_000);
        item("关注派对").performClick();
        app.waitFor(this::subscribed, 5_000);
        assertTrue(app.describe(), subscribed());
    }

    @Test
    public void theTitleBarsSubscribeButtonSubscribesToTheRoom() {
        app.tap("btn");
        app.waitFor(this::subscribed, 5_000);
        assertTrue(app.describe(), subscribed());
        app.tap("ibTopMore");
        app.waitFor(() -> shows("取消关注"), 5_000);
        // Once subscribed, the tools menu offers the unsubscribe label instead, and the title
        // bar's subscribe button is gone.
        assertTrue(app.describe(), shows("取消关注") && app.find("btn").getVisibility() == View.GONE);
    }

    private boolean subscribed() {
        // Reads the private "subscribers" field of backend room 10001 as a Set, and is true once
        // it holds this account's id.
        return ((java.util.Set<?>) ReflectionHelpers.getField(InRoom.room(10001), "subscribers")).contains(me.id);
    }

    @Test
    public void theNobilityTagOpensTheRoomsNobilityList() {
        app.tap("nobility_tag_view");
        app.waitMillis(1_000);
        // There is no condition to poll here, so a fixed wait comes before checking for the dialog
        // and its list.
        assertTrue(app.describe(), app.dialog() != null && app.find("nobility_recycler") != null);
    }

    @Test
    public void theReportOfTheRecommendedRoomsPanelOpensTheRoomsReportPage() {
        app.tap("tvNotice");
        app.waitFor(() -> shows(InRoom.room(10002).title), 5_000);
        // An extra pause after the panel lists the other room, before tapping the panel's report
        // link.
        app.waitMillis(700);
        app.tap("tv_report");
        app.waitFor(() -> !InRoom.isIn(app, 10001), 5_000);
        // The new activity's intent extras, turned into a string, must carry the report page path
        // with roomId=10001.
        String page = String.valueOf(app.activity().getIntent().getExtras());
        assertTrue(app.describe() + " " + page, page.contains("/h5/report/index.html?type=room&roomId=10001"));
    }
}
