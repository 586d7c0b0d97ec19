/*
 * Exercises the shared meet room (seededRoom(18)) from several roles. A plain visitor is one. The
 * owner is another, entering through enterAsOwner on the host seat. Guests are created by guest()
 * with nickname, sex and finished profile, entered and applied for seats. Before the app enters,
 * the owner's client moves the meeting: procedure 2 before guests select, and 3 before choices are
 * published. Each test then taps in the app and waits on backend state (MeetEndpoints choices, the
 * room's procedure, an account's sex) or client state (ChatMessageManager lines, the activity on
 * top). Helpers walk a dialog's view tree to click a seat by guest name or a text that has a
 * listener.
 */
package com.evmebex.chatroom.fragment.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
import com.beldazo.backend.modules.MeetEndpoints;
import com.evmebex.android.lib.floatingview.teenger.FloatingTeengerUtils;
import com.evmebex.android.lib.mmkv.USPHelper;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.activity.ChatRoom4MatchOKActivity;
import com.evmebex.chatroom.activity.DialogMeetSeatOperate;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.chatroom.seats.SecondClient;
import com.evmebex.chatroom.widgets.SeatView4MeetOperate;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.webview.activity.NoTitleWebViewActivity;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.core.chatroom.manager.ChatRoomManager;
import core.chat.room.message.ChatMessageManager;

/** The meet room's other jobs: its MVP, the heart-choice, publish, reset and gender dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class MeetRoomDialogsTest {
    // Every test uses this one room id, so the helpers below use it without taking it as a
    // parameter.
    private static final long ROOM = ChatRoomEndpoints.seededRoom(18);

    @After
    public void end() {
        LoggedInStart.end();
    }

    // The profile fields are set before enter, so the room sees the name and sex on entry. The
    // seat request names no seat, so the server chooses where the guest sits.
    private static SecondClient guest(BackendServer server, String phone, String name, int sex) {
        Accounts.User u = server.accounts().create(phone);
        u.nickname = name;
        u.sex = sex;
        u.profileDone = true;
        SecondClient c = new SecondClient(server, u).enter(ROOM);
        c.call("chatroom/seat/apply", "room_id", String.valueOf(ROOM));
        return c;
    }

    private static SecondClient owner(BackendServer server) {
        return new SecondClient(server, server.accounts().byId(InRoom.room(ROOM).ownerId));
    }

    // Enters as the room's owner and returns only after ChatRoomManager reports him seated and a
    // further second has passed, so later taps find the owner's controls.
    private static AppDriver enterAsOwner(BackendServer server) {
        AppDriver app = InRoom.enter(server.accounts().byId(InRoom.room(ROOM).ownerId), ROOM);
        app.waitFor(ChatRoomManager::isOnSeat, 10_000); // on the host seat
        return app.waitMillis(1000);
    }

    @Test
    public void theCompereSeatShowsTheGuestWithMostGifts() {
        BackendServer server = LoggedInStart.server();
        SecondClient anna = guest(server, "+8613800097701", "Anna", 2);
        guest(server, "+8613800097702", "Bob", 1).call("chatroom/gift/send", "room_id", String.valueOf(ROOM),
                "gift_id", "66", "num", "1", "to_user_ids", String.valueOf(anna.user.id));
        // A third, fresh account watches, so the compere seat's MVP is shown to someone who
        // neither gave nor received the gift.
        AppDriver app = InRoom.enter(server.accounts().create("+8613800097703"), ROOM);
        // text() returns null for a missing or non-text view, so the equals check keeps waiting
        // instead of throwing.
        app.waitFor(() -> "Anna".equals(text(app, "mvp_name")), 8_000);
        assertEquals(app.describe(), "Anna", text(app, "mvp_name"));
    }

    @Test
    public void aVisitorPicksHisHeartChoice() {
        BackendServer server = LoggedInStart.server();
        SecondClient anna = guest(server, "+8613800097711", "Anna", 2);
        // The meeting is moved to procedure 2 before the visitor enters, so his flow button opens
        // the seat dialog that is checked below.
        owner(server).call("chatroom/meet/procedure", "room_id", String.valueOf(ROOM), "procedure", "2");
        Accounts.User me = server.accounts().create("+8613800097712");
        me.sex = 1;
        AppDriver app = InRoom.enter(me, ROOM).waitMillis(4500);

        app.tap("ibFlow").waitFor(() -> app.dialog() != null, 3_000);
        assertTrue(app.describe(), dialogOf(app) instanceof DialogMeetSeatOperate);
        MeetEndpoints meet = server.module(MeetEndpoints.class);
        // choiceOf reads the backend's record of whom this visitor chose; tapping Anna's seat must
        // make that record her id.
        tapSeatOf(app, "Anna").waitFor(() -> meet.choiceOf(ROOM, me.id) == anna.user.id, 5_000);
        assertEquals(anna.user.id, meet.choiceOf(ROOM, me.id));
    }

    @Test
    public void theOwnerPublishesAGuestsChoice() {
        BackendServer server = LoggedInStart.server();
        SecondClient anna = guest(server, "+8613800097721", "Anna", 2);
        SecondClient bob = guest(server, "+8613800097722", "Bob", 1);
        owner(server).call("chatroom/meet/procedure", "room_id", String.valueOf(ROOM), "procedure", "2");
        // Anna chooses Bob during procedure 2. The owner later publishes by tapping Anna's seat,
        // so the published line is keyed by Bob's id as the loved user and names Anna.
        anna.call("chatroom/meet/select", "room_id", String.valueOf(ROOM), "user_id", String.valueOf(bob.user.id));
        owner(server).call("chatroom/meet/procedure", "room_id", String.valueOf(ROOM), "procedure", "3");
        AppDriver app = enterAsOwner(server);

        app.tap("ibFlow").waitFor(() -> app.dialog() != null, 3_000);
        assertTrue(app.describe(), dialogOf(app) instanceof DialogMeetSeatOperate);
        // The published line arrives as a room message in ChatMessageManager, so it is polled
        // rather than read at once.
        tapSeatOf(app, "Anna").waitFor(() -> publishedLine(bob.user.id) != null, 8_000);
        assertEquals("Anna", publishedLine(bob.user.id).getMatchUserSelectInfo().getPublishedUserName());
    }

    @Test
    public void twoGuestsWhoChoseEachOtherSeeTheirMatch() {
        BackendServer server = LoggedInStart.server();
        SecondClient anna = guest(server, "+8613800097751", "Anna", 2);
        SecondClient bob = guest(server, "+8613800097752", "Bob", 1);
        SecondClient carol = guest(server, "+8613800097753", "Carol", 2);
        SecondClient dave = guest(server, "+8613800097754", "Dave", 1);
        owner(server).call("chatroom/meet/procedure", "room_id", String.valueOf(ROOM), "procedure", "2");
        anna.call("chatroom/meet/select", "room_id", String.valueOf(ROOM), "user_id", String.valueOf(bob.user.id));
        // Anna and Bob choose each other, and Carol and Dave do the same. Publishing Anna opens
        // the match screen naming Bob, and Carol's publication is used for the second match below.
        bob.call("chatroom/meet/select", "room_id", String.valueOf(ROOM), "user_id", String.valueOf(anna.user.id));
        carol.call("chatroom/meet/select", "room_id", String.valueOf(ROOM), "user_id", String.valueOf(dave.user.id));
        dave.call("chatroom/meet/select", "room_id", String.valueOf(ROOM), "user_id", String.valueOf(carol.user.id));
        owner(server).call("chatroom/meet/procedure", "room_id", String.valueOf(ROOM), "procedure", "3");
        AppDriver app = enterAsOwner(server);

        app.tap("ibFlow").waitFor(() -> app.dialog() != null, 3_000);
        tapSeatOf(app, "Anna").waitFor(() -> app.activity() instanceof ChatRoom4MatchOKActivity, 8_000);
        assertTrue(app.describe(), app.activity() instanceof ChatRoom4MatchOKActivity);
        ChatRoom4MatchOKActivity match = (ChatRoom4MatchOKActivity) app.activity();
        assertEquals("Bob", match.returnData.getLoveUserName());

        // the next match, published while the screen still shows, takes its place
        owner(server).call("chatroom/meet/publish", "room_id", String.valueOf(ROOM), "user_id", String.valueOf(carol.user.id));
        // Publishing goes through the owner's client, not the UI; the match screen's returnData is
        // polled until it names Dave.
        app.follow().waitFor(() -> "Dave".equals(match.returnData.getLoveUserName()), 5_000);
        assertEquals("Dave", match.returnData.getLoveUserName());

        // closed, its match goes with it: the screen started again from its intent (as the system restores it after
        // reclaiming the app's memory) finds no match and closes at once
        Intent opened = match.getIntent();
        app.back();
        assertTrue(app.describe(), match.isDestroyed());
        // The saved intent is replayed with Robolectric directly, outside the driver; setup()
        // takes the new screen through its start, and with no match left it is already finishing.
        ActivityController<ChatRoom4MatchOKActivity> again = Robolectric.buildActivity(ChatRoom4MatchOKActivity.class, opened).setup();
        assertTrue(again.get().isFinishing());
        // The rebuilt activity is taken down by hand, so no activity built here is left running
        // after the test.
        again.pause().stop().destroy();
    }

    @Test
    public void theOwnerResetsTheMeeting() {
        BackendServer server = LoggedInStart.server();
        owner(server).call("chatroom/meet/procedure", "room_id", String.valueOf(ROOM), "procedure", "3");
        AppDriver app = enterAsOwner(server);

        app.tap("meet_step_reset").waitFor(() -> app.dialog() != null, 3_000);
        // The confirm button is found by its text among the dialog's views that have click
        // listeners, so a title with the same text is passed over.
        clickText(app.dialog().getWindow().getDecorView(), "重置");
        // The reset is checked against the backend's room, whose procedure goes back to 1, not
        // against the screen.
        app.follow().waitFor(() -> InRoom.room(ROOM).procedure == 1, 5_000);
        assertEquals(1, InRoom.room(ROOM).procedure);
    }

    @Test
    public void theRulesOpenAsAWebPage() {
        BackendServer server = LoggedInStart.server();
        AppDriver app = InRoom.enter(server.accounts().create("+8613800097741"), ROOM).waitMillis(1000);

        app.tap("meet_rule").waitFor(() -> app.activity() instanceof NoTitleWebViewActivity, 5_000);
        assertTrue(app.describe(), app.activity() instanceof NoTitleWebViewActivity);
        NoTitleWebViewActivity web = (NoTitleWebViewActivity) app.activity();
        // The WebView's last loaded URL is read only after firstLoad clears.
        app.waitFor(() -> !web.firstLoad, 5_000);
        android.webkit.WebView view = (android.webkit.WebView) web.getWebView().getView();
        // String.valueOf turns a null URL into the text "null", so the endsWith check fails
        // instead of throwing.
        assertTrue(app.describe(), String.valueOf(Shadows.shadowOf(view).getLastLoadedUrl()).endsWith(MeetEndpoints.RULES_PAGE));
    }

    @Test
    public void aUserWithNoGenderChoosesOneBeforeTakingASeat() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800097731");
        me.nickname = "小明";
        me.profileDone = true;
        AppDriver app = AppDriver.start().waitMillis(300); // logs in (the login keeps his profile: no gender)
        app.tap("protol_ok").waitFor(() -> app.find("login_phone_edit") != null, 10_000);
        app.type("login_phone_edit", "13800097731").tap("login_agreement_layout").tap("code_button")
                .waitFor(() -> smsCode(server) != null, 10_000);
        // The SMS code is taken from the server's log, and the wait for the phone field to go away
        // marks the end of the login.
        app.type("code_edit_text", smsCode(server)).tap("next2_button").waitFor(() -> app.find("login_phone_edit") == null, 10_000);
        USPHelper.write(FloatingTeengerUtils.KEY, System.currentTimeMillis()); // today's teen-mode reminder answered
        // The room is entered by link after login, and the pause gives it time to load before the
        // seat is tapped.
        app.link(InRoom.link(ROOM)).waitFor(() -> InRoom.isIn(app, ROOM), 15_000).waitMillis(4500);

        // The seat tap asks for a permission (allow). With no gender on the profile, the gender
        // choice with the ibMan button appears.
        app.tap("seat2").allow().waitFor(() -> app.find("ibMan") != null, 3_000);
        assertTrue(app.describe(), app.find("ibMan") != null);
        // The choice is written to the backend's account object, so me.sex is polled directly;
        // tapping ibMan is expected to give 1.
        app.tap("ibMan").waitFor(() -> me.sex == 1, 5_000);
        assertEquals(1, me.sex);
    }

    /** The last code the backend "sent" by SMS (it goes to the server's log). */
    private static String smsCode(BackendServer server) {
        String code = null;
        // Every log line is scanned and the last match wins, so a newer code replaces an older
        // one. No match leaves null, which keeps the caller's wait going.
        for (String line : server.log()) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("SMS to .*验证码是 (\\d+)").matcher(line);
            if (m.find()) code = m.group(1);
        }
        return code;
    }

    /** The room's list line (type 7) publishing a choice of the user. */
    private static ChatRoomListMsgBean publishedLine(long loveUserId) {
        for (ChatRoomListMsgBean line : ChatMessageManager.getInstance().getMessages()) {
            // loveUserId is compared as text against String.valueOf of the id, and the first
            // type-7 line that matches is returned.
            if (line.getMsgType() == 7 && String.valueOf(loveUserId).equals(line.getMatchUserSelectInfo().getLoveUserId())) {
                return line;
            }
        }
        return null;
    }

    private static Object dialogOf(AppDriver app) {
        // The driver's current dialog is traced back to the DialogFragment that owns it among the
        // room fragment's child fragments; null means none of them shows it.
        for (androidx.fragment.app.Fragment f : InRoom.fragment(app).getChildFragmentManager().getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) f).getDialog() == app.dialog()) {
                return f;
            }
        }
        return null;
    }

    private static String text(AppDriver app, String id) {
        View v = app.find(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    /** Taps the guest's seat in the seat dialog. */
    private static AppDriver tapSeatOf(AppDriver app, String name) {
        // The assert fails at once when no seat in the dialog shows the name, instead of leaving a
        // later wait to time out.
        assertTrue(app.describe(), tapSeat(app.dialog().getWindow().getDecorView(), name));
        return app.follow();
    }

    private static boolean tapSeat(View v, String name) {
        // Depth-first: a SeatView4MeetOperate whose name view holds exactly the name is clicked,
        // and the result of performClick ends the search.
        if (v instanceof SeatView4MeetOperate && name.contentEquals(((TextView) v.findViewById(
                com.evmebex.chatroom.R.id.tv_meet_operate_name)).getText())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tapSeat(((ViewGroup) v).getChildAt(i), name)) return true;
            }
        }
        return false;
    }

    private static boolean clickText(View v, String text) {
        // Only views with click listeners count, so a label carrying the same text is skipped and
        // the search continues down the tree.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.hasOnClickListeners()) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
