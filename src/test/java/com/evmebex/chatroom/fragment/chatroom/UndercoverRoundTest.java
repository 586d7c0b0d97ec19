/*
 * Drives the undercover game through the app against a round kept on the server. Each test makes
 * users and has the round started for its players. Some tests then move the round on by calling
 * the game's endpoints as those players. Only after that does the test's user enter the room, so
 * the app has to rebuild the round from what it reads on joining. The last test connects the IM
 * server first, so a change made after entering reaches the app as a push. user, startRound, as,
 * choice, seatChild and game all come from the inherited base class.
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

/**
 * "Who is undercover" in room 10015 (template 100) entered by link. The app has no start command: the
 * room's owner starts a round (his own call) with the users on the guest seats; the app reads the round
 * when it joins the room, and each change after that as the room command the game server pushes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class UndercoverRoundTest extends UndercoverRound {
    // The user is the third of three players, so he gets a word; the expected label is built from
    // whatever word the server's round dealt him, read through game.wordOf.
    @Test
    public void myWordAndTheStageShowOnEntering() {
        Accounts.User anna = user("+8613800016601", "Anna"), bob = user("+8613800016602", "Bob"),
                me = user("+8613800016603", "我");
        startRound(anna, bob, me);
        AppDriver app = InRoom.enter(me, ROOM);
        String word = game.wordOf(ROOM, me.id);
        // The label appears only after the app has read the round on joining, hence the wait of up
        // to ten seconds before the same text is asserted.
        app.waitFor(() -> app.texts().contains("我的词：" + word + "\n剩余3人"), 10_000);
        assertTrue(app.describe(), app.texts().contains("我的词：" + word + "\n剩余3人"));
        // the describing stage: Anna (seat 1) speaks first
        assertTrue(app.describe(), app.texts().contains("1号\n发言中"));
        // The describing line names the speaker by user id, which ties the seat-1 speaking label
        // to the first player.
        assertTrue(app.describe(), app.texts().contains("Player " + anna.id + " is describing"));
    }

    @Test
    public void theUserVotesForASeatedPlayer() {
        Accounts.User anna = user("+8613800016611", "Anna"), bob = user("+8613800016612", "Bob"),
                me = user("+8613800016613", "我");
        startRound(anna, bob, me);
        // the three described (the user on his phone before the program started again)
        for (Accounts.User u : new Accounts.User[]{anna, bob, me}) as(u, "chatroom/undercover/close_speak");
        // Two of the three votes are cast on the server before the app enters; the user's vote,
        // made by tapping in the app, is the last.
        as(anna, "chatroom/undercover/vote", "vote_id", choice(anna, bob));
        as(bob, "chatroom/undercover/vote", "vote_id", choice(bob, anna));
        AppDriver app = InRoom.enter(me, ROOM);
        // The icon is looked for on seat 2 when the undercover is the second player and on seat 1
        // in any other case; an undercover on seat 1, for instance, gives target 1.
        long spy = game.spyOf(ROOM);
        int target = spy == bob.id ? 2 : 1;
        // seatChild can give null before the seats are drawn, so the wait checks for null before
        // calling isShown().
        app.waitFor(() -> seatChild(app, target, R.id.iv_seat_vote) != null
                && seatChild(app, target, R.id.iv_seat_vote).isShown(), 10_000);
        assertTrue(app.describe(), seatChild(app, target, R.id.iv_seat_vote).isShown());
        // The user's own seat, 3, shows no vote icon.
        assertTrue(app.describe(), !seatChild(app, 3, R.id.iv_seat_vote).isShown());
        seatChild(app, target, R.id.iv_seat_vote).performClick();
        // The click's effect is read on the server: the wait ends when the round reaches stage 7.
        app.waitFor(() -> game.stageOf(ROOM) == 7, 5_000);
        // the user's vote was the last: the undercover is out, the game over
        assertEquals(target == 2 ? bob.id : anna.id, game.voteOf(ROOM, me.id));
        assertEquals(7, game.stageOf(ROOM));
    }

    @Test
    public void aSpectatorGetsNoWordAndNoVote() {
        Accounts.User anna = user("+8613800016631", "Anna"), bob = user("+8613800016632", "Bob"),
                carl = user("+8613800016633", "Carl"), me = user("+8613800016634", "我");
        // The three players do not include the user, so he enters as an onlooker with no word of
        // his own.
        startRound(anna, bob, carl);
        for (Accounts.User u : new Accounts.User[]{anna, bob, carl}) as(u, "chatroom/undercover/close_speak");
        AppDriver app = InRoom.enter(me, ROOM);
        // The expected label is built without any word, unlike the one a player sees.
        app.waitFor(() -> app.texts().contains("谁是卧底\n剩余3人"), 10_000);
        assertTrue(app.describe(), app.texts().contains("谁是卧底\n剩余3人"));
        // Even after every player has described, none of the three seats gives the onlooker a vote
        // icon.
        for (int seat = 1; seat <= 3; seat++) {
            assertTrue(app.describe(), !seatChild(app, seat, R.id.iv_seat_vote).isShown());
        }
    }

    @Test
    public void theResultShowsOnEnteringAfterTheGame() {
        Accounts.User anna = user("+8613800016621", "Anna"), bob = user("+8613800016622", "Bob"),
                carl = user("+8613800016623", "Carl"), me = user("+8613800016624", "我");
        startRound(anna, bob, carl);
        for (Accounts.User u : new Accounts.User[]{anna, bob, carl}) as(u, "chatroom/undercover/close_speak");
        // Each of the three players votes for another, all before the app enters, so the round
        // ends on the server first.
        as(anna, "chatroom/undercover/vote", "vote_id", choice(anna, bob));
        as(bob, "chatroom/undercover/vote", "vote_id", choice(bob, carl));
        as(carl, "chatroom/undercover/vote", "vote_id", choice(carl, anna));
        // The round must already sit at stage 7, the stage the voting test waits for, before the
        // app exists.
        assertEquals(7, game.stageOf(ROOM));
        AppDriver app = InRoom.enter(me, ROOM);
        // No vote happens after entering, so the result dialog has to come from the state read on
        // joining.
        app.waitFor(() -> app.dialog() instanceof CRUnderCoverResultDialog, 10_000);
        CRUnderCoverResultDialog result = (CRUnderCoverResultDialog) app.dialog();
        assertEquals("farmer", result.result.getWin_side());
        assertEquals(View.VISIBLE, result.farmerView2.getVisibility());
        assertEquals(2, result.farmerView2.getChildCount());
        // The undercover's word is looked up through the server round, so the check holds
        // whichever player was picked.
        assertTrue(app.describe(), app.texts().contains(game.wordOf(ROOM, game.spyOf(ROOM))));
    }

    @Test
    public void aVoteInTheRoomMovesTheRoundLive() {
        Accounts.User anna = user("+8613800016641", "Anna"), bob = user("+8613800016642", "Bob"),
                carl = user("+8613800016643", "Carl"), me = user("+8613800016644", "我");
        // Only this test starts the IM server, and it does so before the round, so changes made
        // after entering can reach the app as pushes.
        IMServer.start();
        startRound(anna, bob, carl);
        for (Accounts.User u : new Accounts.User[]{anna, bob, carl}) as(u, "chatroom/undercover/close_speak");
        AppDriver app = InRoom.enter(me, ROOM);
        // The wait also requires the user's IM connection, so the votes below are made while the
        // app is listening.
        app.waitFor(() -> app.texts().contains("谁是卧底\n剩余3人") && IMServer.connectedUser() == me.id, 10_000);
        // The seat-1 speaking label is absent before the votes, so its later appearance can only
        // come from the push.
        assertTrue(app.describe(), !app.texts().contains("1号\n发言中"));
        // a vote each, a tie: nobody is out, the next round of describing starts with seat 1
        as(anna, "chatroom/undercover/vote", "vote_id", String.valueOf(bob.id));
        as(bob, "chatroom/undercover/vote", "vote_id", String.valueOf(carl.id));
        as(carl, "chatroom/undercover/vote", "vote_id", String.valueOf(anna.id));
        app.waitFor(() -> app.texts().contains("1号\n发言中"), 10_000);
        assertTrue(app.describe(), app.texts().contains("1号\n发言中"));
        // The server is back at stage 2 while the screen shows the describing.
        assertEquals(2, game.stageOf(ROOM));
    }
}
