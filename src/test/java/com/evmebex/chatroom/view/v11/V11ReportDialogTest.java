/*
 * Tests the one-to-one call report dialog against a local backend. A room of type 1v1 is created,
 * the dialog is shown for it, and the test waits for the five reasons loaded from the server.
 * Pressing OK with nothing chosen must send no report. After rows are toggled, pressing OK must
 * send one report carrying the reporter, the room and the chosen reasons, and then close the
 * dialog. Setup logs in a fresh user with a server-issued token, and teardown stops the backend.
 */
package com.evmebex.chatroom.view.v11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
import com.beldazo.backend.modules.PaidCallEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.core.user.UserSession;

/** Reporting a one-to-one call: the reasons come from the server, the chosen ones are reported. */
@RunWith(RobolectricTestRunner.class)
public class V11ReportDialogTest {
    private BackendServer server;
    private Accounts.User me;

    @Before
    public void up() {
        server = BackendServer.start();
        me = server.accounts().create("13800000201");
        UserSession.login(String.valueOf(me.id), server.accounts().issueToken(me), null);
    }

    @After
    public void down() {
        BackendServer.stop();
    }

    /**
     * Pumps the main looper until done holds or 300 rounds of 10 ms have passed, about 3 seconds.
     * It returns silently on timeout, so the assertion that follows reports the failure.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** Taps the row at {@code position} as the dialog's window shows it. */
    private static void tap(RecyclerView list, int position) {
        // Idling first lets the list lay out its rows after new data or a previous tap, so
        // getChildAt finds the row. Position is a child index, which matches the adapter position
        // only while every row is on screen.
        ShadowLooper.idleMainLooper();
        list.getChildAt(position).performClick();
    }

    @Test
    public void loadsTheReasonsAndReportsTheChosenOnes() throws Exception {
        Accounts.User host = server.accounts().create("13800000202");
        ChatRoomEndpoints.Room room = server.module(ChatRoomEndpoints.class).createRoom(host.id, "1v1", 21);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        V11ReportDialog dialog = V11ReportDialog.newInstance((int) room.id);
        dialog.show(activity.getSupportFragmentManager(), dialog.getFragmentTag());
        // The reasons arrive asynchronously; five entries is the count this server gives.
        idleUntil(() -> dialog.adapter != null && dialog.adapter.getData().size() == 5);
        List<String> reasons = dialog.adapter.getData();
        assertEquals("色情低俗", reasons.get(0));

        // nothing chosen: no report
        dialog.okView.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(server.module(PaidCallEndpoints.class).reports().isEmpty());

        RecyclerView list = dialog.recyclerView;
        // Row 3 is tapped twice, turning it on and then off again. Only rows 1 and 2 stay chosen,
        // so the report's tags must be exactly those two reasons.
        tap(list, 1);
        tap(list, 3);
        tap(list, 3);
        tap(list, 2);
        dialog.okView.performClick();
        idleUntil(() -> !server.module(PaidCallEndpoints.class).reports().isEmpty());

        PaidCallEndpoints.Report report = server.module(PaidCallEndpoints.class).reports().get(0);
        assertEquals(me.id, report.reporterId);
        assertEquals(room.id, report.roomId);
        assertEquals(Arrays.asList(reasons.get(1), reasons.get(2)), report.tags);
        ShadowLooper.idleMainLooper();
        // The dialog dismisses itself after reporting; this idle lets the dismissal run before
        // isAdded is checked.
        assertTrue(!dialog.isAdded());
    }
}
