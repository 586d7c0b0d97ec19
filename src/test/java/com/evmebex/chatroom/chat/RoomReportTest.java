/*
 * Tests reporting a user from the room: the card's report action is made by calling the app's
 * CallService with the room and the reported user's id. The app then shows a CommonListDialog of
 * reasons. The test clicks its second row and waits until the backend has stored one report and a
 * toast has shown. It then checks the report's reporter, user, room and reason, and the toast's
 * text.
 */
package com.evmebex.chatroom.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.RoomChatEndpoints;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.seats.SecondClient;
import com.evmebex.dialog.CommonListDialog;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.core.service.AppManager2;

/** Reporting a user from their card in the room: a reason picked from the room's list reaches the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomReportTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void aReasonPickedForTheCardsUserIsReported() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800006201");
        SecondClient anna = new SecondClient(server, "+8613800006202", "Anna").enter(10001);
        // The 600 ms pause lets the room settle before the report panel is opened.
        AppDriver app = InRoom.enter(me, 10001).waitMillis(600);
        // the card's "report" (React Native calls the app's CallService)
        AppManager2.getInstance().getCallService().openReportPanel("10001", String.valueOf(anna.user.id));
        // The reason list is expected as the app's current dialog within 3 s.
        app.waitFor(() -> app.dialog() instanceof CommonListDialog, 3_000);
        // The row's text is read before the click, because the dialog may be gone afterwards and
        // the reported reason must match it.
        String reason = ((CommonListDialog) app.dialog()).getRows().get(1).getText().toString();
        ((CommonListDialog) app.dialog()).getRows().get(1).performClick();
        RoomChatEndpoints chat = server.module(RoomChatEndpoints.class);
        // Both conditions are waited for, since the report and the toast can arrive in either
        // order.
        app.waitFor(() -> !chat.reports.isEmpty() && ShadowToast.getLatestToast() != null, 5_000);

        assertEquals(1, chat.reports.size());
        RoomChatEndpoints.Report report = chat.reports.get(0);
        // The reporter is the app's user and the reported user is Anna, all in room 10001.
        assertTrue(report.fromId == me.id && report.userId == anna.user.id && report.roomId == 10001);
        assertEquals(reason, report.reason);
        // The expected toast comes from the string resource, so the check follows its text in any
        // locale.
        assertEquals(app.activity().getString(com.evmebex.oss.R.string.script_report_done_rn), ShadowToast.getTextOfLatestToast());
    }
}
