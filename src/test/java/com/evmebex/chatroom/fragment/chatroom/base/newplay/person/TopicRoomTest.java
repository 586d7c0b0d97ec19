/*
 * Every test runs against a backend started in loggedIn, where user is logged in and host is a
 * second account. Each test creates its room through the topics module and enters it with
 * enterByLink, which leaves the app in ChatRoom4NewPlayActivity. roomScreen reports which room
 * fragment the activity holds, and tapTopicEditIcon taps the edit icon drawn inside the topic's
 * text. Tests where user owns the room check the owner's controls, and tests where host owns it
 * check the visitor's view. One test passes 1004 instead of 5 as the last argument and expects the
 * murder fragment. @Before sets the fields anew for each test, and @After stops the server.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
import com.beldazo.backend.modules.PersonRoomEndpoints;
import com.evmebex.android.common.MyApplication;
import app.module.chatroom.launcher.ChatRoomLauncher;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.activity.ChatRoom4NewPlayActivity;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.murder.ChatRoom4MurderFragment;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.murder.MurderFrameLayout;
import com.evmebex.privacy.PrivacyDialog;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import app.core.service.AppManager2;
import app.core.service.CallService;

/**
 * A topic (person) room entered from a link: the program opens it in ChatRoom4NewPlayActivity with the
 * topic room screen, which shows the room's number, topic and the users on its seats.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class TopicRoomTest {
    // These four fields are set in loggedIn before each test, so no test sees another test's
    // server or accounts.
    private BackendServer server;
    private Accounts.User user;
    private Accounts.User host;
    private PersonRoomEndpoints topics;

    @Before
    public void loggedIn() {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.err.println("RN start thread " + t.getName() + ": " + e));
        server = BackendServer.start();
        user = server.accounts().create("+8613800006666");
        host = server.accounts().create("+8613800007777");
        // The host's nickname is set before any room loads.
        // aTopicRoomOpensWithItsNumberTopicAndSeats waits for this text on screen.
        host.nickname = "话题房主";
        String token = server.accounts().issueToken(user);
        // The app is logged in as user, not host, so the tests that give ownership to user see the
        // owner's controls.
        MyApplication.getInstance().saveLoginInfo(String.valueOf(user.id), "topics", token, token, null, "", "", user.phone,
                user.phone, "", "", 0, "", "", "");
        topics = server.module(PersonRoomEndpoints.class);
        // The launcher's double-tap guard remembers the last enter's clock time; each test's clock starts anew.
        try {
            java.lang.reflect.Field last = ChatRoomLauncher.class.getDeclaredField("lastEnterTime");
            last.setAccessible(true);
            // Zero puts the last enter far in the past, so the first enter of each test is not
            // dropped as a repeat.
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the setup at once instead of leaving the guard
            // armed.
            throw new IllegalStateException(e);
        }
    }

    @After
    public void stopServer() {
        // Stops the backend and removes the handler set in loggedIn, in the reverse order of
        // setup.
        BackendServer.stop();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    // Opens the room by its link and dismisses the privacy dialog if it is showing. It waits up to
    // 15 s for the room activity and asserts it, so every caller continues inside that activity.
    private AppDriver enterByLink(ChatRoomEndpoints.Room room) {
        AppDriver app = AppDriver.start("evmebex://enterChatroom?result={\"cid\":\"" + room.id + "\"}").waitMillis(500);
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        app.waitFor(() -> app.activity() instanceof ChatRoom4NewPlayActivity, 15_000);
        assertTrue(app.describe(), app.activity() instanceof ChatRoom4NewPlayActivity);
        return app;
    }

    // Returns the first fragment of the activity that is either the topic fragment or the murder
    // fragment, or null if there is none. The cast assumes the current activity is a
    // FragmentActivity.
    private static Fragment roomScreen(AppDriver app) {
        for (Fragment f : ((FragmentActivity) app.activity()).getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatRoom4NewPersonFragment || f instanceof ChatRoom4MurderFragment) return f;
        }
        return null;
    }

    @Test
    public void aTopicRoomOpensWithItsNumberTopicAndSeats() {
        ChatRoomEndpoints.Room room = topics.createTopicRoom(host.id, "周末开黑", "今晚聊什么", 5);
        // The host takes a seat, so the seats show his nickname.
        topics.sitDown(room, host.id);

        AppDriver app = enterByLink(room);
        // The host's nickname appearing is the sign that the seats have loaded.
        app.waitFor(() -> roomScreen(app) != null && app.texts().contains("话题房主"), 10_000);

        assertTrue(app.describe(), roomScreen(app) instanceof ChatRoom4NewPersonFragment);
        assertEquals(String.valueOf(room.id), ((TextView) app.find("tv_room_number")).getText().toString());
        assertTrue(app.describe(), app.texts().contains("今晚聊什么"));
        assertTrue(app.describe(), app.texts().contains("话题房主"));

        // a double tap on the seats sends a heart
        View seats = app.find("seats_recycler");
        // Two ACTION_DOWN events land at the same point (10, 10) of the seats, 100 ms apart. The
        // system clock is moved forward by the same 100 ms between them, so the seats' touch
        // handling sees a double tap.
        long now = SystemClock.uptimeMillis();
        seats.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        seats.dispatchTouchEvent(MotionEvent.obtain(now + 100, now + 100, MotionEvent.ACTION_DOWN, 10, 10, 0));
        app.follow();
        assertEquals(View.VISIBLE, app.find("iv_heart").getVisibility());
        // and follows the host
        app.waitFor(() -> ShadowToast.getLatestToast() != null && "已关注房主".equals(ShadowToast.getTextOfLatestToast()), 5_000);
        assertEquals("已关注房主", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRoomIsSharedWithFriendsFromItsPage() {
        ChatRoomEndpoints.Room room = topics.createTopicRoom(host.id, "周末开黑", "一起来聊", 5);
        AppDriver app = enterByLink(room);
        app.waitFor(() -> roomScreen(app) != null && app.find("tv_room_number") != null, 10_000);

        // what the room's React Native page asks of the app (CallService.shareRoom)
        ((CallService) AppManager2.getInstance().get(CallService.class)).shareRoom();
        app.waitFor(() -> app.find("tv_share_title") != null, 5_000);
        assertTrue(app.describe(), app.find("tv_share_title") != null);
    }

    @Test
    public void theOwnerManagesTheRoomFromItsTopBar() {
        // The room is owned by user, the logged-in account, so the owner's top bar applies.
        ChatRoomEndpoints.Room room = topics.createTopicRoom(user.id, "我的话题房", "聊聊电影", 5);
        AppDriver app = enterByLink(room);
        // The more icon turning visible is the sign that the owner's top bar is ready.
        app.waitFor(() -> roomScreen(app) != null && app.find("iv_room_more") != null
                && app.find("iv_room_more").getVisibility() == View.VISIBLE, 10_000);

        // the notice: the owner edits it from the notice icon
        assertEquals(View.VISIBLE, app.find("iv_room_notice").getVisibility());
        app.tap("iv_room_notice").waitFor(() -> app.find("et_notice") != null, 5_000);
        app.type("et_notice", "周五晚八点").tap("tv_save");
        // noticeContent is read from the server's room object, so the wait proves the saved notice
        // reached the server.
        app.waitFor(() -> "周五晚八点".equals(room.noticeContent), 5_000);
        assertEquals("周五晚八点", room.noticeContent);

        // the "more" menu leads to the managers' page (admins and blacklist)
        app.tap("iv_room_more").waitFor(() -> app.find("ll_room_manager") != null, 5_000);
        // The managers' page must show both the admins' row and the blacklist row.
        app.tap("ll_room_manager").waitFor(() -> app.find("ll_manager") != null, 5_000);
        assertTrue(app.describe(), app.find("ll_black") != null);
    }

    /** The owner taps the edit icon at the end of the topic's text (a finger's tap at its point) and saves a new topic. */
    @Test
    public void theOwnerEditsTheTopicFromItsIcon() {
        ChatRoomEndpoints.Room room = topics.createTopicRoom(user.id, "我的话题房", "聊聊电影", 5);
        AppDriver app = enterByLink(room);
        // The topic view's text is the topic followed by the literal "icon" and "编辑". Its presence
        // shows the owner's edit icon is drawn.
        app.waitFor(() -> app.texts().contains("聊聊电影icon编辑"), 10_000);
        tapTopicEditIcon(app);
        app.waitFor(() -> app.find("et_input_topic") != null, 5_000);

        app.type("et_input_topic", "周末去爬山").waitMillis(500).tap("iv_confirm"); // typing takes longer than the double-tap guard's 400 ms
        app.waitFor(() -> app.texts().contains("周末去爬山icon编辑"), 5_000);
        assertTrue(app.describe(), app.texts().contains("周末去爬山icon编辑"));
        // The new topic must also be stored on the server's room, not only shown on screen.
        assertEquals("周末去爬山", room.topic);
    }

    /** The owner opens the topic editor from its icon and closes it with back: the room's chat input opens again (here in the next room he enters). */
    @Test
    public void closingTheTopicEditorWithBackLeavesTheChatInputUsable() {
        ChatRoomEndpoints.Room room = topics.createTopicRoom(user.id, "我的话题房", "聊聊电影", 5);
        AppDriver app = enterByLink(room);
        app.waitFor(() -> app.texts().contains("聊聊电影icon编辑"), 10_000);
        tapTopicEditIcon(app);
        app.waitFor(() -> app.find("et_input_topic") != null, 5_000);

        // Back must close the topic editor. The rest of the test checks that the chat input still
        // opens afterwards.
        app.back().waitFor(() -> app.find("et_input_topic") == null, 5_000);
        assertTrue(app.describe(), app.find("et_input_topic") == null);

        // a moment later he goes on to another room (a join within 800 ms of the last one is taken for a double tap)
        app.waitMillis(1_000).link(InRoom.link(10001)).waitFor(() -> InRoom.isIn(app, 10001), 15_000);
        // Waits 1 s after joining before tapping the chat button, and 600 ms after the tap before
        // typing, so the input has opened.
        app.waitMillis(1_000).tap("tvChat").waitMillis(600);
        app.type("et_chat", "晚上好");
        // The typed text showing in et_chat proves that the input takes text again.
        assertEquals("晚上好", ((TextView) app.find("et_chat")).getText().toString());
    }

    @Test
    public void theOwnerSeesWhoAppliedForASeat() {
        Accounts.User fan = server.accounts().create("+8613800008888");
        fan.nickname = "想上麦的人";
        ChatRoomEndpoints.Room room = topics.createTopicRoom(user.id, "我的话题房", "聊聊音乐", 5);
        // The fan applies before the app starts, so the application is already pending when the
        // owner opens the seat list.
        topics.applyForSeat(room, fan.id);
        AppDriver app = enterByLink(room);
        // b_play_seat becomes visible only after the room has loaded.
        app.waitFor(() -> app.find("b_play_seat") != null && app.find("b_play_seat").getVisibility() == View.VISIBLE, 10_000);

        app.tap("b_play_seat").waitFor(() -> app.texts().contains("想上麦的人"), 5_000);
        assertTrue(app.describe(), app.texts().contains("想上麦的人"));
    }

    @Test
    public void aMurderRoomHostsItsScriptScene() {
        // The same call with 1004 as its last argument, where the other tests pass 5, gives a room
        // that opens the murder fragment.
        ChatRoomEndpoints.Room room = topics.createTopicRoom(host.id, "剧本杀", "今晚的剧本", 1004);
        AppDriver app = enterByLink(room);
        // isInitOK() must also be true, not only the right fragment, before the scene is taken as
        // hosted.
        app.waitFor(() -> roomScreen(app) instanceof ChatRoom4MurderFragment
                && ((MurderFrameLayout) app.find("fl_murder_view")).isInitOK(), 10_000);

        assertTrue(app.describe(), roomScreen(app) instanceof ChatRoom4MurderFragment);
        assertTrue(((MurderFrameLayout) app.find("fl_murder_view")).isInitOK());
    }

    /** A finger's tap on the edit icon at the end of the topic's text. */
    private static void tapTopicEditIcon(AppDriver app) {
        // Computes the screen point at the middle of the last "icon" in the topic's text, on its
        // first line, and taps there. Example: density 2, view at x 0, left padding 16, "icon"
        // from 100 to 140 gives x = 16 + 120 = 136 px, which is passed as 68. The text must
        // contain "icon" on its first line, and the view must be laid out so that getLayout() is
        // not null.
        TextView topic = (TextView) app.find("tv_topic");
        int[] at = new int[2];
        topic.getLocationOnScreen(at);
        android.text.Layout layout = topic.getLayout();
        int icon = topic.getText().toString().lastIndexOf("icon");
        float density = topic.getResources().getDisplayMetrics().density;
        // The four in icon + 4 is the length of "icon", so the two horizontals bound it and their
        // mean is its centre.
        float x = at[0] + topic.getTotalPaddingLeft() + (layout.getPrimaryHorizontal(icon) + layout.getPrimaryHorizontal(icon + 4)) / 2;
        float y = at[1] + topic.getTotalPaddingTop() + (layout.getLineTop(0) + layout.getLineBottom(0)) / 2f;
        // Both values are divided by density, so the point is given to app.tap in
        // density-independent units.
        app.tap(x / density, y / density);
    }
}
