/*
 * For each room template number, creates a room owned by a second account and opens the app from
 * an enterChatroom deep link carrying the room id. It then checks that ChatRoomActivity holds a
 * fragment of exactly the expected class. These tests start and stop BackendServer themselves and
 * write the login through MyApplication.saveLoginInfo in @Before, where they also reset the
 * launcher's static lastEnterTime. Each @Test passes one template-and-fragment pair to opensWith.
 */
package com.evmebex.chatroom.fragment.chatroom;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
import com.evmebex.android.common.MyApplication;
import com.evmebex.chatroom.activity.ChatRoomActivity;
import com.evmebex.privacy.PrivacyDialog;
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

import app.module.chatroom.launcher.ChatRoomLauncher;

/**
 * Each room type entered from a link opens in ChatRoomActivity with the screen of its template.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomTypesTest {
    // Replaced in @Before for every test; opensWith creates its rooms on it.
    private BackendServer server;
    // Owner of every room opensWith creates. It is a different account from the logged-in user, so
    // that user is never the room's owner.
    private Accounts.User host;

    @Before
    public void loggedIn() throws ReflectiveOperationException {
        // Any uncaught exception on another thread is printed as one line with the thread's name.
        // @After sets the handler back to null.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.err.println("RN start thread " + t.getName() + ": " + e));
        server = BackendServer.start();
        Accounts.User user = server.accounts().create("+8613800009999");
        host = server.accounts().create("+8613800009998");
        String token = server.accounts().issueToken(user);
        MyApplication.getInstance().saveLoginInfo(String.valueOf(user.id), "rooms", token, token, null, "", "", user.phone,
                user.phone, "", "", 0, "", "", "");
        // The launcher's double-tap guard remembers the last enter's clock time; each test's clock starts anew.
        java.lang.reflect.Field last = ChatRoomLauncher.class.getDeclaredField("lastEnterTime");
        // getDeclaredField finds the field whatever its access, and setAccessible lets it be
        // written. The null target works only because the field is static. If the field is
        // renamed, @Before throws and every test here fails.
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    @After
    public void stopServer() {
        // Stops the server @Before started, then clears the default handler so later tests do not
        // inherit the printer.
        BackendServer.stop();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    private void opensWith(int template, Class<? extends Fragment> screen) {
        // The room's title is "房间" followed by the template number, for example 房间18 for template
        // 18.
        ChatRoomEndpoints.Room room = server.module(ChatRoomEndpoints.class).createRoom(host.id, "房间" + template, template);
        // The link's result parameter is a JSON object whose cid is the room id, for example
        // result={"cid":"42"}. Half a second passes before the dialog check.
        AppDriver app = AppDriver.start("evmebex://enterChatroom?result={\"cid\":\"" + room.id + "\"}").waitMillis(500);
        // The privacy dialog is tapped only when it is the current dialog, so a start without it
        // goes straight on.
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        // Waits up to 15 s for both the activity and the fragment. If either never came, the
        // assertion gives the screen's description.
        app.waitFor(() -> app.activity() instanceof ChatRoomActivity && screenOf(app, screen) != null, 15_000);
        assertTrue(app.describe(), screenOf(app, screen) != null);
    }

    private static Fragment screenOf(AppDriver app, Class<? extends Fragment> screen) {
        if (!(app.activity() instanceof FragmentActivity)) return null;
        for (Fragment f : ((FragmentActivity) app.activity()).getSupportFragmentManager().getFragments()) {
            // Compares exact classes rather than using instanceof, so a subclass of the expected
            // fragment does not count. Null is returned when nothing matches.
            if (f.getClass() == screen) return f;
        }
        return null;
    }

    // Each line maps a template number to the fragment class it must open. 98 is the same template
    // TeamFightRoomTest passes to createRoom.
    @Test public void orderDispatchRoom() { opensWith(3, ChatRoom4OrderFragment.class); }
    @Test public void eightSeatRoom() { opensWith(5, ChatRoom4NewNormFragment.class); }
    @Test public void appointmentRoom() { opensWith(7, ChatRoom4AppointmentFragment.class); }
    @Test public void drawAndGuessRoom() { opensWith(12, ChatRoom4PlayFragment.class); }
    @Test public void singleAppointmentRoom() { opensWith(8, ChatRoom4AppointmentSingleFragment.class); }
    @Test public void fansTeamRoom() { opensWith(14, ChatRoom4FansFragment.class); }
    @Test public void tenSeatRoom() { opensWith(15, ChatRoom4NewNorm10Fragment.class); }
    @Test public void singingHall() { opensWith(16, ChatRoom4SingingHall10Fragment.class); }
    @Test public void meetRoom() { opensWith(18, ChatRoom4MeetFragment.class); }
    @Test public void auctionRoom() { opensWith(19, ChatRoom4AuctionFragment.class); }
    @Test public void linkMicRoom() { opensWith(21, ChatRoom4LianMaiFragment.class); }
    @Test public void mahjongRoom() { opensWith(22, ChatRoom4MahjongFragment.class); }
    @Test public void teamFightRoom() { opensWith(98, ChatRoom4TeamFightFragment.class); }
}
