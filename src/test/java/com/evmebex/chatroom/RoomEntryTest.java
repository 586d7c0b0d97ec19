/*
 * Drives the app under Robolectric against an in-process backend to check how a logged-in user
 * gets into a chat room. Each test gets a user from the server that LoggedInStart provides and
 * starts the app on a room link, either through InRoom.enter or directly. It then waits on the UI
 * and asserts both what the screen shows and what ChatRoomEndpoints lists as the room's members.
 * The @Config shadows replace the React Native bridge's native map and array classes, and their
 * package is instrumented so the replacements take effect.
 */
package com.evmebex.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.activity.ChatRoomActivity;
import com.evmebex.chatroom.fragment.ChatRoomCannotInFragment;
import com.evmebex.chatroom.fragment.ChatRoomPasswordFragment;
import com.evmebex.chatroom.fragment.chatroom.ChatRoomFragment;
import com.evmebex.privacy.PrivacyDialog;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Entering a room from the program's start: by a room link, from the screens that offer rooms. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomEntryTest {
    // Undoes what LoggedInStart set up for the test. Every test here starts with
    // LoggedInStart.server(), so without this state would carry into the next test.
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void aRoomLinkEntersTheRoomWithItsTitleIdOwnerAndSeats() {
        BackendServer server = LoggedInStart.server();
        // A fresh account with its own phone number keeps the membership checks from seeing
        // another test's user.
        Accounts.User me = server.accounts().create("+8613800005001");
        // The driver returned here is expected to be on the room screen already, so the assertions
        // below read it at once.
        AppDriver app = InRoom.enter(me, 10001);

        assertTrue(app.activity() instanceof ChatRoomActivity);
        List<String> texts = app.texts();
        // Each check passes the full list of visible texts as its message, so a failure shows what
        // the room screen actually rendered.
        assertTrue(texts.toString(), texts.contains("语音聊天室"));
        assertTrue(texts.toString(), texts.contains("ID:10001"));
        assertTrue(texts.toString(), texts.contains("房主小美"));
        // Only the first and eighth seat labels are checked; the seats between them are not.
        assertTrue(texts.toString(), texts.contains("1号麦") && texts.contains("8号麦"));
        ChatRoomEndpoints rooms = server.module(ChatRoomEndpoints.class);
        // The UI is not enough on its own: the server's member list must include the user, which
        // shows the join request reached ChatRoomEndpoints.
        assertTrue(rooms.membersOf(rooms.room(10001)).contains(me.id));
    }

    @Test
    public void aLockedRoomRefusesAWrongPasswordAndEntersWithTheRightOne() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800005002");
        // Unlike InRoom.enter, this test logs the user in and starts the app on the link itself,
        // so it can stop at the password page before the room opens.
        LoggedInStart.saveLogin(me);
        AppDriver app = AppDriver.start(InRoom.link(ChatRoomEndpoints.LOCKED_ROOM)).waitMillis(500);
        // The privacy dialog is accepted only if it is the dialog showing; otherwise this step is
        // skipped.
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        // passwordPage returns null while another activity is in front, so the wait covers both
        // the room activity opening and its password fragment becoming visible.
        app.waitFor(() -> passwordPage(app) != null && passwordPage(app).isVisible(), 15_000);
        ChatRoomPasswordFragment page = passwordPage(app);
        assertTrue(app.describe(), page != null && page.isVisible());

        app.waitMillis(1000);
        app.type("vc_updataPsd", "0000");
        // A wrong code must show tipText instead of entering the room, and the server's member
        // list must still lack the user.
        app.waitFor(() -> page.tipText.getVisibility() == View.VISIBLE, 10_000);
        assertEquals("the wrong password is refused with the tip", View.VISIBLE, page.tipText.getVisibility());
        ChatRoomEndpoints rooms = server.module(ChatRoomEndpoints.class);
        assertFalse(rooms.membersOf(rooms.room(ChatRoomEndpoints.LOCKED_ROOM)).contains(me.id));

        // The wrong code is cleared first, so the field holds only the room's password when it is
        // typed.
        page.clearPassword();
        app.waitMillis(1000);
        app.type("vc_updataPsd", ChatRoomEndpoints.LOCKED_ROOM_PASSWORD);
        // Success needs two things together: InRoom reports the locked room, and the password page
        // is no longer visible.
        app.waitFor(() -> InRoom.isIn(app, ChatRoomEndpoints.LOCKED_ROOM) && !page.isVisible(), 15_000);
        assertTrue(app.describe(), InRoom.isIn(app, ChatRoomEndpoints.LOCKED_ROOM) && !page.isVisible());
        assertTrue(rooms.membersOf(rooms.room(ChatRoomEndpoints.LOCKED_ROOM)).contains(me.id));
    }

    @Test
    public void aRoomTheUserMayNotEnterShowsTheCannotEnterPageWithTheServersReason() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800005003");
        ChatRoomEndpoints rooms = server.module(ChatRoomEndpoints.class);
        // The blacklist is set on the server before the app starts, so the very first join attempt
        // is refused.
        rooms.blacklist(rooms.room(10001), me.id);
        LoggedInStart.saveLogin(me);
        AppDriver app = AppDriver.start(InRoom.link(10001)).waitMillis(500);
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        // The cannot-enter page appears only after the refusal comes back, so it is polled rather
        // than checked at once.
        app.waitFor(() -> cannotInPage(app) != null, 15_000);
        assertNotNull(app.describe(), cannotInPage(app));
        // The toast must carry the server's refusal text exactly, which shows the app relays the
        // server's reason.
        assertEquals("你已被移出该房间", ShadowToast.getTextOfLatestToast());
        assertFalse(rooms.membersOf(rooms.room(10001)).contains(me.id));
    }

    @Test
    public void aNewRoomLinkWhileInARoomLeavesItAndEntersTheNewOne() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800005004");
        AppDriver app = InRoom.enter(me, 10001);
        app.waitMillis(1000);
        // a moment passes on the device too: a room's join within 800 ms of the last one is dropped (DoubleClickCheck)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // A second link followed while the app is in a room must both leave room 10001 and join
        // room 10002.
        app.link(InRoom.link(10002));
        app.waitFor(() -> InRoom.isIn(app, 10002), 30_000);
        assertTrue(app.describe(), InRoom.isIn(app, 10002));
        assertTrue(app.texts().toString(), app.texts().contains("十人交友厅"));
        ChatRoomEndpoints rooms = server.module(ChatRoomEndpoints.class);
        // The old room can still list the user after the new one opens, so its membership is
        // polled before the final asserts.
        app.waitFor(() -> !rooms.membersOf(rooms.room(10001)).contains(me.id), 5_000);
        assertFalse(rooms.membersOf(rooms.room(10001)).contains(me.id));
        assertTrue(rooms.membersOf(rooms.room(10002)).contains(me.id));
    }

    @Test
    public void theOwnerEnteringHisRoomKeepsTheHostSeat() {
        BackendServer server = LoggedInStart.server();
        // byPhone looks up an account the server already holds instead of creating one; the test
        // treats it as room 10001's owner.
        Accounts.User owner = server.accounts().byPhone("+8613900000001");
        AppDriver app = InRoom.enter(owner, 10001);
        // The seat-leave label appears only once the owner is seated. The toast check fails the
        // test if the owner was seated and then taken off the seat.
        app.waitFor(() -> app.texts().contains("下麦"), 5_000);
        assertTrue(app.describe(), app.texts().contains("下麦") && !app.toasts().contains("你已下麦"));
        // seats is read by reflection from the object InRoom.room returns. Its first entry, the
        // host seat, must hold the owner's id.
        List<?> seats = ReflectionHelpers.getField(InRoom.room(10001), "seats");
        assertEquals(owner.id, (long) ReflectionHelpers.getField(seats.get(0), "userId"));
    }

    @Test
    public void theOrderRoomEntersWithoutAnError() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800005005");
        AppDriver app = InRoom.enter(me, 10004).waitMillis(500); // the order's answer is in
        // The room title must show and the room-missing toast must not, so an entry that ended in
        // that toast fails.
        assertTrue(app.describe(), app.texts().contains("派单厅") && !app.toasts().contains("房间不存在"));
    }

    // Returns null whenever the front activity is not ChatRoomActivity, so callers can poll it
    // without a cast failing.
    private static ChatRoomPasswordFragment passwordPage(AppDriver app) {
        return app.activity() instanceof ChatRoomActivity ? ((ChatRoomActivity) app.activity()).passwordFragment : null;
    }

    // The isAdded check keeps getChildFragmentManager from being called on a detached room
    // fragment. The result is null until a visible cannot-enter child is found.
    private static ChatRoomCannotInFragment cannotInPage(AppDriver app) {
        ChatRoomFragment room = InRoom.fragment(app);
        if (room == null || !room.isAdded()) return null;
        for (Fragment f : room.getChildFragmentManager().getFragments()) {
            if (f instanceof ChatRoomCannotInFragment && f.isVisible()) return (ChatRoomCannotInFragment) f;
        }
        return null;
    }
}
