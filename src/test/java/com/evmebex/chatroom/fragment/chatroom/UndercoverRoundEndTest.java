/*
 * Plays one undercover round to its end while a non-playing user watches from room 10015. Three
 * players are seated and the round is started; each player closes its speaking turn, the watcher
 * enters, and the three vote the undercover out. The watcher's screen must then show the result
 * dialog with win side "farmer", followed by a shown CRUnderCoverMvpView. IMServer is started
 * before the round because the watcher waits for its own IM connection.
 */
package com.evmebex.chatroom.fragment.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.UndercoverEndpoints;
import com.beldazo.im.IMServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.game.undercover.CRUnderCoverMvpView;
import com.evmebex.chatroom.game.undercover.CRUnderCoverResultDialog;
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

/** The round's end while a user is in the room (its own test process: the room did not open again after it). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class UndercoverRoundEndTest extends UndercoverRound {
    @Test
    public void theEndAndItsMvpShowLiveInTheRoom() {
        Accounts.User anna = user("+8613800016651", "Anna"), bob = user("+8613800016652", "Bob"),
                carl = user("+8613800016653", "Carl"), me = user("+8613800016654", "我");
        Accounts.User[] players = {anna, bob, carl};
        // Gives each player an avatar address built from its own id before the round starts.
        for (Accounts.User u : players) u.avatar = "http://127.0.0.1/avatar/" + u.id + ".png";
        IMServer.start();
        startRound(players);
        // All three players close their speaking turn before the watcher enters.
        for (Accounts.User u : players) as(u, "chatroom/undercover/close_speak");
        AppDriver app = InRoom.enter(me, ROOM);
        // Waits both for the banner naming 3 players left and for the IM server to report this
        // user connected. The votes below are therefore cast while the watcher has its connection.
        app.waitFor(() -> app.texts().contains("谁是卧底\n剩余3人") && IMServer.connectedUser() == me.id, 10_000);
        // Example: if bob is the spy, anna and carl vote for bob and bob votes for carl, so bob
        // gets two of the three votes.
        as(anna, "chatroom/undercover/vote", "vote_id", choice(anna, bob));
        as(bob, "chatroom/undercover/vote", "vote_id", choice(bob, carl));
        as(carl, "chatroom/undercover/vote", "vote_id", choice(carl, anna));
        app.waitFor(() -> app.dialog() instanceof CRUnderCoverResultDialog, 10_000);
        // The dialog's result must name the farmer side as the winner.
        assertEquals("farmer", ((CRUnderCoverResultDialog) app.dialog()).result.getWin_side());
        // The MVP view is waited for separately after the dialog; mvp() searches the whole
        // activity window.
        app.waitFor(() -> mvp(app.activity().getWindow().getDecorView()) != null, 10_000);
        assertTrue(app.describe(), mvp(app.activity().getWindow().getDecorView()) != null);
    }

    /** the MVP view, when it shows */
    private static View mvp(View v) {
        // Depth-first; returns the first CRUnderCoverMvpView whose isShown is true, so a hidden
        // instance is skipped and the search goes on.
        if (v instanceof CRUnderCoverMvpView && v.isShown()) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = mvp(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
