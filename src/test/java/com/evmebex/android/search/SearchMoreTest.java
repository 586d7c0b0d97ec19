/*
 * Creates five users whose nicknames share one prefix and searches that prefix from the search
 * screen. It checks that the result section shows only the first three names before "more" is
 * tapped. The full list screen must then hold all five, fetched from the server. The row helper
 * returns the clickable view that holds a shown text.
 */
package com.evmebex.android.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A user search with more matches than its section shows: "more" opens the section's full list from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class SearchMoreTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void moreOpensAllTheUsersFound() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800018201");
        // The names are the prefix plus 1 to 5, and all of them match the search; i=4, for
        // example, gives the fourth name, which the section must not show.
        for (int i = 1; i <= 5; i++) server.accounts().create("+861380001821" + i).nickname = "夜猫" + i;
        LoggedInStart.saveLogin(me);
        AppDriver app = LoggedInStart.start();

        ((MainActivity) app.activity()).openAddFriend(); // as its caller would (none in the first commit)
        app.follow().tap("rl_search_frame").waitFor(() -> app.activity() instanceof SearchActivity, 5_000);
        app.type("query_edit", "夜猫").tap("query_btn");
        // The "more" row appearing marks the search results as loaded.
        app.waitFor(() -> row(app.activity().getWindow().getDecorView(), "查看更多") != null, 10_000);
        // The section shows the first three names and not the fourth.
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.List.of("夜猫1", "夜猫2", "夜猫3")));
        assertTrue(app.texts().toString(), !app.texts().contains("夜猫4"));

        row(app.activity().getWindow().getDecorView(), "查看更多").performClick();
        app.follow().waitFor(() -> app.activity() instanceof SearchWithTypeActivity, 5_000);
        // The list may still have no adapter or no items when it is found, so the wait checks both
        // before counting.
        RecyclerView list = (RecyclerView) app.find("search_more_list");
        // Five items, one for each created user.
        app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5, 10_000);
        assertEquals(app.describe(), 5, list.getAdapter().getItemCount());
        // The full list screen also shows the users section heading.
        assertTrue(app.texts().toString(), app.texts().contains("用户"));
    }

    /** The tappable row showing that text. */
    private static View row(View v, String text) {
        // Needs the exact text on a shown view, then climbs to the first ancestor with a click
        // listener, or to the root if none has one.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
            return v;
        }
        // Otherwise searches the children in order and returns the first row found, or null.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = row(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
