/*
 * Starts its own backend and IM servers, creates three accounts and saves a login token for "me".
 * It seats anna in a topic room hosted by another account and then enters that room by deep link.
 * The test finds anna's seat avatar through avatarOf and clicks it. It checks that the private
 * chat opens aimed at anna's id, then sends a line and checks that anna's IM client receives
 * exactly that line. avatarOf and find walk the view tree to the seat adapter's row for a given
 * user id. end() undoes the servers and the thread handler that the test sets up.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
import com.beldazo.backend.modules.PersonRoomEndpoints;
import com.beldazo.im.IMServer;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.im.activity.SingleChatActivity;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.activity.ChatRoom4NewPlayActivity;
import com.evmebex.chatroom.adapter.chatroom.newperson.ChatRoomSeatsAdapter4NewPerson;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.Seat4NewPerson;
import com.evmebex.privacy.PrivacyDialog;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.module.chatroom.launcher.ChatRoomLauncher;

/**
 * A topic room entered by link: a tap on the avatar of a user on a seat opens the private chat with that
 * user, and what is sent there reaches that user's client over IM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class TopicRoomPrivateChatTest {
    @After
    public void end() {
        // IM is stopped first, then the backend. Both were started by the test itself, so both
        // must be stopped here.
        IMServer.stop();
        BackendServer.stop();
        // Removes the handler installed at the start of the test so it does not stay active for
        // later tests in the same JVM.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void aSeatedUsersAvatarOpensTheirPrivateChat() throws Exception {
        // Every uncaught exception on any thread is printed with its thread's name instead of
        // ending the run. end() removes this handler.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.err.println("RN start thread " + t.getName() + ": " + e));
        BackendServer server = BackendServer.start();
        IMServer im = IMServer.start();
        Accounts.User me = server.accounts().create("+8613800007581");
        Accounts.User host = server.accounts().create("+8613800007582");
        Accounts.User anna = server.accounts().create("+8613800007583");
        // The nickname is set on the server's account before the app starts, so the room loads it
        // with the seat.
        anna.nickname = "Anna";
        String token = server.accounts().issueToken(me);
        // The same token is passed twice and me.phone twice; the remaining arguments are empty
        // strings, null or 0.
        MyApplication.getInstance().saveLoginInfo(String.valueOf(me.id), "topics", token, token, null, "", "", me.phone,
                me.phone, "", "", 0, "", "", "");
        // the launcher's double-tap guard remembers the last enter's clock time; each test's clock starts anew
        java.lang.reflect.Field last = ChatRoomLauncher.class.getDeclaredField("lastEnterTime");
        last.setAccessible(true);
        // The target is null because the field is static. With 0 stored, the link's enter is far
        // from any last enter, so the guard does not drop it.
        last.setLong(null, 0L);
        PersonRoomEndpoints topics = server.module(PersonRoomEndpoints.class);
        ChatRoomEndpoints.Room room = topics.createTopicRoom(host.id, "周末开黑", "今晚聊什么", 5);
        // anna sits down before the app starts, so her seat is in the room's first load.
        topics.sitDown(room, anna.id);

        // The link's result parameter is JSON holding the room id as a string. For example, room
        // id 42 gives {"cid":"42"}.
        AppDriver app = AppDriver.start("evmebex://enterChatroom?result={\"cid\":\"" + room.id + "\"}").waitMillis(500);
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        // The wait also requires IMServer.connectedUser() to be me. Without it, the message sent
        // later could go out before the IM connection exists, and anna would receive nothing.
        app.waitFor(() -> app.activity() instanceof ChatRoom4NewPlayActivity && avatarOf(app, anna.id) != null
                && IMServer.connectedUser() == me.id, 15_000);
        View avatar = avatarOf(app, anna.id);
        assertNotNull(app.describe(), avatar);
        // The click goes to the avatar view itself, not to a point on the screen, so overlapping
        // views cannot take it.
        avatar.performClick();
        app.waitFor(() -> app.activity() instanceof SingleChatActivity, 5_000);
        assertTrue(app.describe(), app.activity() instanceof SingleChatActivity);
        // SingleChatActivity's "ChatTarget" extra carries the target user's id as a string.
        assertEquals(String.valueOf(anna.id), app.activity().getIntent().getStringExtra("ChatTarget"));

        app.type("et_chat", "你好Anna").tap("btn_send");
        // The wait ends as soon as anna's client has any message. Comparing the whole list then
        // proves exactly one message with exactly this text.
        app.waitFor(() -> !im.client(anna.id).received().isEmpty(), 5_000);
        assertEquals(List.of("你好Anna"), im.client(anna.id).received());
    }

    /** The avatar of the user's seat in the room's seat lists as the screen shows it; null when none. */
    private static View avatarOf(AppDriver app, long userId) {
        // Returns null while the seats view is absent or is not a RecyclerView, so the caller's
        // wait keeps polling instead of failing.
        View seats = app.find("seats_recycler");
        if (!(seats instanceof RecyclerView)) return null;
        // The search starts below seats_recycler, because the seat lists that hold the rows sit
        // inside it.
        return find((ViewGroup) seats, userId);
    }

    // Depth-first search. A RecyclerView child whose adapter is ChatRoomSeatsAdapter4NewPerson is
    // searched by data position for userId. Any other ViewGroup child is searched recursively. The
    // first avatar found ends the search, and null means no laid-out seat holds the user.
    private static View find(ViewGroup group, long userId) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView && ((RecyclerView) child).getAdapter() instanceof ChatRoomSeatsAdapter4NewPerson) {
                RecyclerView list = (RecyclerView) child;
                List<Seat4NewPerson> data = ((ChatRoomSeatsAdapter4NewPerson) list.getAdapter()).getData();
                for (int p = 0; p < data.size(); p++) {
                    if (data.get(p).getUserId() != userId) continue;
                    // The holder is null when the row at position p is not laid out. The loop then
                    // goes on to later positions and, after that, to the remaining children.
                    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(p);
                    if (holder != null) return holder.itemView.findViewById(R.id.iv_avatar);
                }
            } else if (child instanceof ViewGroup) {
                View found = find((ViewGroup) child, userId);
                // Only a non-null result stops the walk, so a miss in one subtree still lets later
                // siblings be searched.
                if (found != null) return found;
            }
        }
        return null;
    }
}
