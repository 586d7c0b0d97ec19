package com.evmebex.chatroom.seats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.R;
import com.evmebex.reactnative.activity.ReactFloatActivity;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.core.chatroom.manager.ChatRoomManager;

/** A tap on a seat of a room entered by link: a free seat is taken, a seated user's card opens, a manager's menu. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomSeatClickTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void aFreeSeatTappedIsTaken() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800005401");
        SecondClient anna = new SecondClient(server, "+8613800005402", "Anna").enter(10001);
        AppDriver app = InRoom.enter(me, 10001);
        app.waitMillis(4500).tap("seat0").allow(); // the view of seat 1; a seat is for talking: the mic is allowed
        app.waitFor(ChatRoomManager::isOnSeat, 5_000);
        assertEquals(1, anna.seatOf(10001, me.id));
        assertTrue(app.describe(), ChatRoomManager.isOnSeat());
        app.waitMillis(3500).tap("seat2"); // seat 3: the user moves there
        app.waitFor(() -> anna.seatOf(10001, me.id) == 3, 5_000);
        assertEquals(3, anna.seatOf(10001, me.id));
    }

    @Test
    public void aSeatedUsersSeatOpensTheirCard() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800005403");
        SecondClient anna = new SecondClient(server, "+8613800005404", "Anna").enter(10001);
        anna.call("chatroom/seat/apply", "room_id", "10001", "seat_id", "1");
        AppDriver app = InRoom.enter(me, 10001);
        app.waitMillis(4500).tap("seat0"); // seat actions wait 3 seconds after the seats last changed (the join's answers)
        app.waitFor(() -> app.activity() instanceof ReactFloatActivity, 5_000);
        assertTrue(app.describe(), app.activity() instanceof ReactFloatActivity);
        assertEquals("USER_CARD", app.activity().getIntent().getStringExtra("routeName"));
        assertTrue(app.activity().getIntent().getStringExtra("params").contains("\"userId\":\"" + anna.user.id + "\""));
        assertEquals(-1, anna.seatOf(10001, me.id));
    }

    @Test
    public void theOwnersTapOnAFreeSeatOpensTheSeatMenuThatClosesItsMicForWhoeverSits() {
        BackendServer server = LoggedInStart.server();
        Accounts.User owner = server.accounts().byId(InRoom.room(10001).ownerId);
        SecondClient anna = new SecondClient(server, "+8613800005406", "Anna").enter(10001);
        AppDriver app = InRoom.enter(owner, 10001);
        app.waitMillis(4500).tap("seat0").allow(); // seat actions wait 3 seconds after the seats last changed (the join's answers)
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the seat menu", menu);
        item(menu, "闭麦").performClick();
        confirm(app); // 确定要将该麦位禁麦吗？
        app.waitFor(() -> ChatRoomManager.getInstance().getSeats().get(1).getMute() == 1, 5_000);
        assertTrue(anna.call("chatroom/info", "room_id", "10001").toString().contains("\"seat_num\":1,\"mute\":1"));
        assertEquals(1, ChatRoomManager.getInstance().getSeats().get(1).getMute());
        // Anna sits on the closed seat: the owner sees her muted there
        anna.call("chatroom/seat/apply", "room_id", "10001", "seat_id", "1");
        app.waitFor(() -> muteFlag(app) == View.VISIBLE, 8_000);
        assertEquals(View.VISIBLE, muteFlag(app));
    }

    /** The user confirms the dialog on top (its positive button). */
    static void confirm(AppDriver app) {
        ((android.app.AlertDialog) app.dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        app.follow();
    }

    /** The visibility of seat 1's mute flag. */
    private static int muteFlag(AppDriver app) {
        return app.find("seat0").findViewById(R.id.ivVoiceFlag).getVisibility();
    }

    /** The menu's item of that text. */
    static View item(PopupWindow menu, String text) {
        ViewGroup items = (ViewGroup) menu.getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            View v = items.getChildAt(i);
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        }
        throw new AssertionError("no menu item " + text);
    }
}
