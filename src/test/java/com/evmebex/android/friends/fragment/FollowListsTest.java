/*
 * Exercises the following, fans, friends and contacts fragments inside a bare FragmentActivity
 * against a backend started for each test. Setup makes three accounts, logs in as me, has me
 * follow Anna and Bo follow me, so Anna appears only among my follows and Bo only among my fans.
 * Each test shows a fragment in the activity's content, then reads or taps visible TextViews found
 * by walking the window's view tree, using waitFor to run the main looper until the expected text
 * or row count appears. Server-side results are read back from each account's extra map.
 */
package com.evmebex.android.friends.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.evmebex.android.core.entitys.FriendsEntity;
import com.evmebex.android.friends.bean.FocusonBean;
import com.evmebex.android.friends.BlackListActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.common.MyApplication;
import com.evmebex.chatroom.seats.SecondClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;


/** A user's following, fans and friends lists (the profile pages' tabs), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FollowListsTest {
    /**
     * Accounts and follow relations are set up through this backend directly, not through the
     * screens.
     */
    private BackendServer server;
    private Accounts.User me;
    private Accounts.User anna;
    private Accounts.User bo;
    /**
     * Kept so a test can pause and resume the host activity.
     */
    private ActivityController<FragmentActivity> screen;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        me = user("+8613800005501", "me");
        anna = user("+8613800005502", "Anna");
        bo = user("+8613800005503", "Bo");
        String token = server.accounts().issueToken(me);
        MyApplication.getInstance().saveLoginInfo(String.valueOf(me.id), "me", token, token, null, "", "", me.phone,
                me.phone, "", "", 0, "", "", "");
        follow(me, anna);
        follow(bo, me);
        screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = screen.get();
        // Set on the host before any fragment is shown, so AppCompat views the fragments inflate
        // find an AppCompat theme.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void unfollowingFromMyFollowingListAsksFirstThenUpdatesTheRow() {
        show(FocusonFragment.newInstance(String.valueOf(me.id), "她"));
        waitFor(() -> texts().contains("Anna"));
        assertFalse(texts().contains("Bo"));
        // the list's head counts the follows
        assertTrue(texts().toString(), texts().contains(activity.getString(com.beldazo.android.R.string.a_2266, "1")));

        tapText("已关注");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        List<String> dialogTexts = new ArrayList<>();
        collect(confirm.getWindow().getDecorView(), dialogTexts);
        assertTrue(dialogTexts.toString(), click(confirm.getWindow().getDecorView(), activity.getString(com.beldazo.android.R.string.a_0173)));
        // The server side changes first; the row's button text follows it.
        waitFor(() -> !follows(me).contains(anna.id));
        // The row's button reads "关注" instead of "已关注" once the unfollow is done.
        waitFor(() -> texts().contains("关注"));

        assertFalse(follows(me).contains(anna.id));
        assertTrue(texts().toString(), texts().contains("关注"));
    }

    @Test
    public void followingAFanBackMakesUsFriends() {
        show(FansFragment.newInstance(String.valueOf(me.id), ""));
        waitFor(() -> texts().contains("Bo"));
        assertFalse(texts().contains("Anna"));

        tapText("关注");
        // Bo already follows me, so following him back turns the row's button into the
        // mutual-follow text.
        waitFor(() -> texts().contains("互相关注"));
        assertTrue(follows(me).contains(bo.id));

        FriendNewFragment friends = new FriendNewFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("mQueryUserId", String.valueOf(me.id));
        friends.setArguments(args);
        show(friends);
        // The second condition confirms that the fans fragment's row, with its mutual-follow text,
        // has been replaced by the friends list.
        waitFor(() -> texts().contains("Bo") && !texts().contains("互相关注"));
        assertTrue(texts().contains("Bo"));
        assertFalse(texts().contains("Anna"));
    }

    @Test
    public void theFriendsListShowsEachFriendOnceAfterTheScreenComesBackFromThePause() {
        // 25 friends: one page of 20 and a second of 5
        List<String> names = new ArrayList<>();
        for (int i = 1; i <= 25; i++) {
            // Two-digit numbering gives 25 distinct phone numbers, with suffixes 01 to 25.
            Accounts.User friend = user(String.format("+86138000056%02d", i), "Friend" + i);
            follow(me, friend);
            // Both directions are needed for each user to count as a friend.
            follow(friend, me);
            names.add("Friend" + i);
        }
        FriendNewFragment friends = FriendNewFragment.newInstance(String.valueOf(me.id), "");
        show(friends);
        waitFor(() -> rows(friends).size() == 20);
        scrollToTheEnd();
        waitFor(() -> rows(friends).size() == 25);

        // Pausing and resuming makes the list reload; the wait below proceeds only once the count
        // has left 25, so the scroll acts on the reloaded list.
        screen.pause().resume();
        waitFor(() -> rows(friends).size() != 25);
        scrollToTheEnd();
        waitFor(() -> rows(friends).size() == 25);

        List<String> rows = rows(friends);
        for (String name : names) {
            // Each name must appear exactly once, so no rows from the load before the pause may
            // remain alongside the reloaded ones.
            assertEquals(rows.toString(), 1, Collections.frequency(rows, name));
        }
    }

    @Test
    public void anotherUsersFansListIsEmptyWhenNobodyFollowsThem() {
        show(FansFragment.newInstance(String.valueOf(bo.id), ""));
        // Bo follows me but nobody follows Bo, so his fans list shows its empty text.
        waitFor(() -> texts().contains("TA还没有粉丝"));
        assertTrue(texts().toString(), texts().contains("TA还没有粉丝"));
    }

    @Test
    public void theContactsListShowsTheStoredFriendsByNameAndOpensTheBlacklist() {
        for (String[] f : new String[][]{{"31", "Zoe"}, {"32", "anna"}, {"33", "Mia"}}) {
            FriendsEntity friend = new FriendsEntity();
            friend.setUser_id(f[0]);
            friend.setName_cn(f[1]);
            // Contacts are written to the local account store, not the backend, and the fragment
            // reads them from there.
            shared.modules.storage.AccountStore.friends().update(friend);
        }
        show(new FriendFragment());
        waitFor(() -> texts().contains("Zoe"));
        List<String> shown = texts();
        // The order ignores case: anna, Mia, Zoe; plain String order would put anna last, after
        // the capitalised names.
        assertTrue(shown.toString(), shown.indexOf("anna") < shown.indexOf("Mia") && shown.indexOf("Mia") < shown.indexOf("Zoe"));

        tapText("黑名单");
        // The tap starts an activity, which the shadow records instead of launching.
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(BlackListActivity.class.getName(), next.getComponent().getClassName());
    }

    private Accounts.User user(String phone, String name) {
        Accounts.User u = server.accounts().create(phone);
        u.nickname = name;
        return u;
    }

    private void follow(Accounts.User who, Accounts.User whom) {
        // Each follow goes through a second client using that user's own session, and must return
        // errcode 0.
        assertEquals(0, new SecondClient(server, who).call("user/follow", "user_id", String.valueOf(whom.id))
                .get("errcode").getAsInt());
    }

    @SuppressWarnings("unchecked")
    private static Set<Long> follows(Accounts.User u) {
        // Returns the set of followed ids the backend keeps in the account's extra map; the cast
        // is unchecked.
        return (Set<Long>) u.extra.get("follows");
    }

    private void show(Fragment fragment) {
        // commitNow attaches the fragment at once, and the looper idle then runs the work its
        // creation posted.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
    }

    /** The names in the friends list's rows, in order. */
    private static List<String> rows(FriendNewFragment friends) {
        List<String> out = new ArrayList<>();
        // Reads the adapter's data rather than the views, so rows scrolled off screen are counted
        // too.
        for (FocusonBean row : friends.adapter.getData()) out.add(row.getDisplayName());
        return out;
    }

    /** Scrolls the list up to its top, then down to its last row, as a finger would: the end asks for the next page. */
    private void scrollToTheEnd() {
        RecyclerView list = activity.findViewById(com.beldazo.android.R.id.common_child_recyclerview);
        // Scrolling by the full range each way reaches the top and then the bottom from any
        // position, and the idle between lets the list settle before the down scroll.
        list.scrollBy(0, -list.computeVerticalScrollRange());
        ShadowLooper.idleMainLooper();
        list.scrollBy(0, list.computeVerticalScrollRange());
        ShadowLooper.idleMainLooper();
    }

    private List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not shown is skipped together with its children, so hidden parts of the
        // tree add no text.
        if (!v.isShown()) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private void tapText(String text) {
        click(activity.getWindow().getDecorView(), text);
        // The idle lets work posted by the click, such as a dialog, run before the caller checks.
        ShadowLooper.idleMainLooper();
    }

    private static boolean click(View v, String text) {
        // Only shown views match, and the first one in depth-first order wins; the result says
        // whether anything was clicked.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            v.performClick();
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Polls the condition for up to 10 s of wall time, each round moving the main looper on by 100
     * ms and sleeping 20 ms; on timeout or interrupt it returns without failing, so callers assert
     * afterwards.
     */
    private static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
