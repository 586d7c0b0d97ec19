/*
 * Writes a notice title and body onto room 10001's backend record, then enters as a new user. It
 * taps tvTitle and checks that an AlertDialog opens and that both strings appear among the screen
 * texts.
 */
package com.evmebex.chatroom.fragment.chatroom;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.BackendServer;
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

/** The room's title opens the notice its owner set. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomNoticeTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theTitleOpensTheRoomsNotice() {
        BackendServer server = LoggedInStart.server();
        // The notice is set before InRoom.enter, so the room the client loads already holds it.
        InRoom.room(10001).noticeTitle = "房规";
        InRoom.room(10001).noticeContent = "周五晚八点一起开黑";
        AppDriver app = InRoom.enter(server.accounts().create("+8613800017701"), 10001);

        // The pause of 700 ms precedes the tap. instanceof is false for a null dialog, so while
        // nothing is open the wait simply continues, for up to 5 s.
        app.waitMillis(700).tap("tvTitle").waitFor(() -> app.dialog() instanceof AlertDialog, 5_000);
        assertTrue(app.describe(), app.dialog() instanceof AlertDialog
                && app.texts().contains("房规") && app.texts().contains("周五晚八点一起开黑"));
    }
}
