/*
 * Ends a bomb-cat game through the second client's HTTP calls while the owner's app watches, then
 * reads the result dialog's adapter data to check the ranking. Both tests set up the game with
 * deal: the pile holds only the ghost card and only the owner holds an escape card, so the second
 * player's draw takes the ghost and its escape call with type 0 is expected to end the game. The
 * board helper looks up the dialog anew on each poll. The second test leaves the room and enters
 * it again first, then counts result dialogs to check that only one shows.
 */
package com.evmebex.chatroom.game.bombcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.BombCatEndpoints;
import com.evmebex.android.game.cat.CatPlayer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.fragment.chatroom.ChatRoom4BombCatFragment;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.bombcat.GameCatFragment;
import com.evmebex.chatroom.game.bombcat.military.CatMilitaryDialog;
import com.evmebex.chatroom.seats.SecondClient;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.core.chatroom.game.GameSocketManager;

/**
 * A bomb-cat game in the guild room (10016) ends while its owner watches it: Anna draws the ghost
 * and gives up, and the owner's screen shows the game's ranks, the owner first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class GuildBombCatRanksTest {
    private static final long ROOM = 10016;
    // Card-type codes passed to deal: the owner's hand is one escape card and the pile is one
    // ghost card.
    private static final int GHOST = 1, ESCAPE = 2;

    // JUnit runs this after each test, passed or failed, so the session LoggedInStart.server() set
    // up is ended before the next test starts.
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theGamesEndShowsItsRanks() {
        BackendServer server = LoggedInStart.server();
        Accounts.User owner = server.accounts().byId(InRoom.room(ROOM).ownerId);
        // The second client joins the room before the deal, and the deal lists it first, so its
        // draw can come before any move by the owner.
        SecondClient anna = new SecondClient(server, "+8613800016202", "Anna").enter(ROOM);
        // The hand map has an entry only for the owner, so the second player is given no escape
        // card; the one-card pile means the first draw takes the ghost.
        server.module(BombCatEndpoints.class).deal(ROOM, Arrays.asList(anna.user.id, owner.id),
                Collections.singletonMap(owner.id, Collections.singletonList(ESCAPE)), Collections.singletonList(GHOST));
        // The owner's app enters after the deal and joins a game already under way; the wait below
        // holds until the game socket reports it running.
        AppDriver app = InRoom.enter(owner, ROOM);
        ChatRoom4BombCatFragment room = (ChatRoom4BombCatFragment) InRoom.fragment(app);
        app.waitFor(() -> GameSocketManager.getInstance().isGameRunning(), 10_000);

        // The draw takes the ghost, the pile's only card, and the escape call right after it is
        // what the test expects to end the game.
        anna.call("cat/game/draw", "room_id", "" + ROOM);
        anna.call("cat/game/escape", "room_id", "" + ROOM, "type", "0");
        // The assertNotNull below reports the screen's description if the board is still missing
        // when this wait returns.
        app.waitFor(() -> board(room) != null, 5_000);

        // Read only after board() returned non-null, so the dialog is added and getView() below
        // has a view to search.
        CatMilitaryDialog dialog = ((GameCatFragment) room.gameFragment).militaryDialog;
        assertNotNull(app.describe(), board(room));
        assertEquals("本局结束", ((TextView) dialog.getView().findViewById(R.id.mi_title)).getText().toString());
        List<CatPlayer> ranks = board(room);
        assertEquals(2, ranks.size());
        // CatPlayer keeps its uid as a string, hence String.valueOf on the numeric account id.
        assertEquals(String.valueOf(owner.id), ranks.get(0).getUid());
        assertEquals("Anna", ranks.get(1).getUserName());
    }

    /** The owner left the room (the back key's bubble closed) and came back: the game's end shows once, on his new screen. */
    @Test
    public void theGamesEndShowsItsRanksInTheRoomEnteredAgain() {
        BackendServer server = LoggedInStart.server();
        Accounts.User owner = server.accounts().byId(InRoom.room(ROOM).ownerId);
        SecondClient anna = new SecondClient(server, "+8613800016207", "Anna").enter(ROOM);
        server.module(BombCatEndpoints.class).deal(ROOM, Arrays.asList(anna.user.id, owner.id),
                Collections.singletonMap(owner.id, Collections.singletonList(ESCAPE)), Collections.singletonList(GHOST));
        AppDriver app = InRoom.enter(owner, ROOM);
        app.waitFor(() -> GameSocketManager.getInstance().isGameRunning(), 10_000);
        // Leaves the room: the back key brings up a floating bubble and float_close closes it.
        app.back().tap("float_close");
        // Leaving can ask for confirmation; the positive button is clicked only when an
        // AlertDialog is actually up, so the test runs either way.
        if (app.dialog() instanceof AlertDialog) ((AlertDialog) app.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After a one-second pause the room is opened again by its link, and the wait holds until
        // the app is back in that room.
        app.waitMillis(1000).link(InRoom.link(ROOM)).waitFor(() -> InRoom.isIn(app, ROOM), 15_000);
        // Taken after re-entry, so board() polls the new screen's fragment and not the one left
        // behind.
        ChatRoom4BombCatFragment room = (ChatRoom4BombCatFragment) InRoom.fragment(app);
        app.waitFor(() -> GameSocketManager.getInstance().isGameRunning(), 10_000);

        anna.call("cat/game/draw", "room_id", "" + ROOM);
        anna.call("cat/game/escape", "room_id", "" + ROOM, "type", "0");
        app.waitFor(() -> board(room) != null, 5_000);

        assertNotNull(app.describe(), board(room));
        assertEquals(2, board(room).size());
        // Counts every added CatMilitaryDialog in the activity's fragment manager; a second
        // dialog, from the first visit or from the end being shown twice, would make the count 2.
        int shown = 0;
        for (Fragment f : ((FragmentActivity) app.activity()).getSupportFragmentManager().getFragments()) {
            if (f instanceof CatMilitaryDialog && f.isAdded()) shown++;
        }
        assertEquals("the result shows once", 1, shown);
    }

    /** The ranked players the result board on screen lists, or null while none shows. */
    @SuppressWarnings("unchecked")
    private static List<CatPlayer> board(ChatRoom4BombCatFragment room) {
        // A game fragment of another type, or one with no dialog yet, yields null here.
        CatMilitaryDialog dialog = room.gameFragment instanceof GameCatFragment ? ((GameCatFragment) room.gameFragment).militaryDialog : null;
        // Each check guards a later dereference: while the dialog is still being shown its view,
        // list or adapter may not exist yet, and the caller just polls again.
        if (dialog == null || !dialog.isAdded() || dialog.getView() == null || dialog.memberList == null || dialog.memberList.getAdapter() == null) return null;
        // The unchecked cast takes the adapter to be a BaseQuickAdapter of CatPlayer; getData
        // returns the adapter's list of rows.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<CatPlayer, ?>) dialog.memberList.getAdapter()).getData();
    }
}
