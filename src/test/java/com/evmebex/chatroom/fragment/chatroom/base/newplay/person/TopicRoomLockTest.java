/*
 * Runs the app under Robolectric, with shadows for the React Native bridge's map and array
 * classes, against a backend that LoggedInStart supplies. The one test creates a topic room owned
 * by the logged-in user and marks that room object locked. It opens the room by link and waits for
 * a four-digit code in the top bar. It then taps the code and checks that the code sheet's input
 * holds the same digits. The @After method hands state back to LoggedInStart after each test.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
import com.beldazo.backend.modules.PersonRoomEndpoints;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.activity.ChatRoom4NewPlayActivity;
import com.evmebex.privacy.PrivacyDialog;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.evmebex.widgets.input.VerificationCodeView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The owner of a locked topic room sees its lock code on the top bar and, tapping it, in the code sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class TopicRoomLockTest {
    @After
    public void end() {
        // Runs after every test, passing or failing, so the next test does not inherit this test's
        // login or server.
        LoggedInStart.end();
    }

    @Test
    public void theOwnerSeesTheLockedRoomsCode() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800009321");
        ChatRoomEndpoints.Room room = server.module(PersonRoomEndpoints.class).createTopicRoom(me.id, "我的话题房", "聊聊", 5);
        // The flag is set on the server's room before the app starts, so the room is already
        // locked when the app first loads it.
        room.locked = true;
        // The login is saved before AppDriver.start, so the app opens as the room's owner and the
        // owner's view shows the code.
        LoggedInStart.saveLogin(me);
        AppDriver app = AppDriver.start(InRoom.link(room.id)).waitMillis(500);
        // The privacy dialog may or may not appear on first start. Tapping its OK button only when
        // it is showing lets the test go on either way.
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        // All four checks must hold together. The length() == 4 check keeps the text from being
        // read while the view is visible but its code is not yet filled in.
        app.waitFor(() -> app.activity() instanceof ChatRoom4NewPlayActivity && app.find("iv_room_encrypt") != null
                && app.find("iv_room_encrypt").getVisibility() == View.VISIBLE
                && ((TextView) app.find("iv_room_encrypt")).length() == 4, 15_000);
        String code = ((TextView) app.find("iv_room_encrypt")).getText().toString();
        // app.describe() is the failure message, so a code that is not four digits reports the
        // screen's state.
        assertTrue(app.describe(), code.matches("\\d{4}"));

        app.tap("iv_room_encrypt").waitFor(() -> app.find("et_input_pwd") != null, 5_000);
        // The code sheet's input must equal the string read from the top bar, not just any four
        // digits.
        assertEquals(code, ((VerificationCodeView) app.find("et_input_pwd")).getInputContent());
    }
}
