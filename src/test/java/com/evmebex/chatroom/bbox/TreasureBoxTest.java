/*
 * Each test enters room 10001 and opens a TreasureBoxFragment as a dialog over the room, with the
 * room id in its arguments. It waits for the key counter to read "0" and then drives one of the
 * box's buttons. Results are read from the server account's extra map, under keys such as
 * "box_keys" and "box_sound", or from the rows of the list with id "recycler". Views are found
 * through the driver, or by resource id on the box dialog's own window when another dialog may
 * cover it. press clicks the action child of a box button.
 */
package com.evmebex.chatroom.bbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.lib.factory.GoValve;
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

/**
 * The treasure box in a room (nothing in the repository opens it: the test opens it on the room screen with
 * the room's id, as its opener would): keys are bought from the balance and one opens a box; the box sound is
 * switched off from the box's settings; a key is given to a user in the room; the rank lists who opened most.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class TreasureBoxTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void aKeyBoughtFromTheBalanceOpensABox() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800009301");
        AppDriver app = InRoom.enter(me, 10001);

        TreasureBoxFragment box = open(app);

        // The buy panel counts as open once iv_buy_commit can be found.
        app.tap("btn_box_buy").waitFor(() -> app.find("iv_buy_commit") != null, 2_000);
        app.tap("iv_key_plus").waitMillis(650);
        // The commit goes through press because the tap must land on the button's action image,
        // not on its container.
        press(app, "iv_buy_commit");
        // the plus button adds the box's step of keys (10)
        app.waitFor(() -> Integer.valueOf(10).equals(me.extra.get("box_keys")), 5_000);
        // The server now holds 10 keys for the user; the int literal is boxed and compares equal
        // to the Integer in the map.
        assertEquals(10, me.extra.get("box_keys"));

        // (the box closes by itself about 4.8 s after it opens)
        app.waitFor(() -> "10".equals(((TextView) inBox(box, "tv_key_counter")).getText().toString()), 2_000);
        // Opening one box spends one key, so the server count must drop from 10 to 9.
        inBox(box, "open_box_1").performClick();
        app.follow();
        app.waitFor(() -> Integer.valueOf(9).equals(me.extra.get("box_keys")), 5_000);
        assertEquals(9, me.extra.get("box_keys"));
    }

    @Test
    public void theBoxSoundIsSwitchedOffFromItsSettings() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800009302");
        AppDriver app = InRoom.enter(me, 10001);
        open(app);

        // The settings panel counts as open once audio_layout can be found.
        app.tap("btn_box_setting").waitFor(() -> app.find("audio_layout") != null, 5_000);
        app.waitMillis(700).tap("audio_layout");
        // The wait is on the key's presence and the assert is on its value, which must equal
        // GoValve.MINUS's value.
        app.waitFor(() -> me.extra.containsKey("box_sound"), 5_000);
        assertEquals(GoValve.MINUS.getValue(), me.extra.get("box_sound"));
    }

    @Test
    public void aKeyIsGivenToAUserInTheRoom() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800009303");
        // The host account already exists on the server; it receives the key, and its count is the
        // one checked.
        Accounts.User host = server.accounts().byPhone("+8613900000001");
        AppDriver app = InRoom.enter(me, 10001);
        open(app);

        // The give list is polled until a row showing the host's nickname is laid out.
        app.tap("btn_box_give").waitFor(() -> row(app, "房主小美") != null, 5_000);
        View row = row(app, "房主小美");
        assertTrue(app.describe(), row != null);
        row.performClick();
        app.follow();
        // Clicking the row picks the receiver, and tv_choice_user must then show the host's
        // nickname.
        assertEquals("房主小美", text(app, "tv_choice_user"));
        // As in the buy test, one plus tap sets 10 keys, the amount the host must end up with.
        app.waitMillis(700).tap("iv_key_plus").waitMillis(700);
        press(app, "iv_give_commit");
        // Only the receiver's count is checked; the giver's keys are not.
        app.waitFor(() -> Integer.valueOf(10).equals(host.extra.get("box_keys")), 5_000);
        assertEquals(10, host.extra.get("box_keys"));
    }

    @Test
    public void theRanksListWhoOpenedTheMost() {
        BackendServer server = LoggedInStart.server();
        Accounts.User lucky = server.accounts().create("+8613800009304");
        lucky.nickname = "开箱达人";
        // The open count and points are seeded straight into the account's extra map as longs, so
        // the rank shows them without any box being opened.
        lucky.extra.put("box_opens", 3L);
        lucky.extra.put("box_points", 300L);
        Accounts.User me = server.accounts().create("+8613800009305");
        AppDriver app = InRoom.enter(me, 10001);
        open(app);

        app.tap("btn_box_sort").waitFor(() -> row(app, "开箱达人") != null, 5_000);
        assertTrue(app.describe(), row(app, "开箱达人") != null);
        // The row must also hold a TextView whose text is exactly the points label built from the
        // seeded 300.
        assertTrue(app.describe(), shows((ViewGroup) row(app, "开箱达人"), "300积分"));
    }

    /** The list row (the recycler's child) that shows the text. */
    private static View row(AppDriver app, String text) {
        // Only direct children of the recycler are scanned, so only rows currently laid out can
        // match. The result is null if the view is missing or is not a ViewGroup.
        View list = app.find("recycler");
        if (!(list instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            View child = ((ViewGroup) list).getChildAt(i);
            if (child instanceof ViewGroup && shows((ViewGroup) child, text)) return child;
        }
        return null;
    }

    // Only the group's direct TextView children are checked, and the whole text must match; nested
    // layouts are not searched.
    private static boolean shows(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        }
        return false;
    }

    /** A box button (TreasureBoxButton) takes taps on its action image. */
    private static void press(AppDriver app, String id) {
        ((ViewGroup) app.find(id)).getChildAt(1).performClick();
        app.follow();
    }

    private static TreasureBoxFragment open(AppDriver app) {
        // The fragment is built by hand, with the room id stored under KEY_EXTRA_ROOM_ID in its
        // arguments.
        TreasureBoxFragment box = new TreasureBoxFragment();
        Bundle args = new Bundle();
        args.putLong("KEY_EXTRA_ROOM_ID", 10001);
        box.setArguments(args);
        box.show(app.activity(), "TreasureBoxFragment");
        // Opening is complete once the counter is found and reads "0", the key count every new
        // account starts with; each test counts from there.
        app.waitFor(() -> app.find("tv_key_counter") != null && "0".equals(text(app, "tv_key_counter")), 5_000);
        assertEquals("0", text(app, "tv_key_counter"));
        return box;
    }

    /** A view of the box's own window (another dialog, as the room's teen-mode prompt, may be on top). */
    private static View inBox(TreasureBoxFragment box, String id) {
        // Ids are resolved by name at run time in the app's package, because the test holds only
        // their string names.
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // getDialog() is null until the dialog has been shown, so inBox is only valid after open.
        return box.getDialog().getWindow().getDecorView().findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
    }

    private static String text(AppDriver app, String id) {
        // Returns null when the view is missing or is not a TextView, so waits can poll it safely.
        return app.find(id) instanceof TextView ? ((TextView) app.find(id)).getText().toString() : null;
    }
}
