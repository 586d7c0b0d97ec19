/*
 * PokerPlayers.landlord sets up a game in which the user ends up landlord, and PokerRoomTest.table
 * returns the poker fragment of the user's app. The test reads PokerDataManager's shared game
 * state. It checks that the user holds 20 cards, that seat 0's role and the ratio view show the
 * expected values, and that every under card is in the user's hand.
 */
package com.evmebex.chatroom.fragment.chatroom.base.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evmebex.android.game.poker.PokerBean;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.core.user.UserSession;
import core.game.poker.module.manager.PokerDataManager;

/** Nobody before the user calls the landlord: the user calls, is landlord and takes the three under cards. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class PokerBidTest {
    @After
    public void end() {
        // Runs after the test, passing or failing, so the next test does not inherit this game's
        // login or server.
        LoggedInStart.end();
    }

    @Test
    public void theUserCallsAndTakesTheUnderCards() {
        PokerPlayers t = PokerPlayers.landlord("+8613800009311");
        ChatRoom4PokerFragment table = PokerRoomTest.table(t.app);

        // 20 is the landlord's hand after taking the three under cards, so a lower count would
        // mean the under cards were not added.
        assertEquals(20, PokerRoomTest.handCards(table));
        assertEquals(2, PokerDataManager.getInstance().getSeatGamer(0).getRole());
        assertEquals("2", table.pokerRatioView.getText().toString());
        // Ids are collected because the hand and the under cards are different classes, so they
        // can be compared only by card id.
        List<Integer> hand = new ArrayList<>();
        for (PokerBean.Action.Gamers.Poker.ListDTO card : PokerDataManager.getInstance().getActionGamer(UserSession.getUid()).getPoker().getList()) {
            hand.add(card.getId());
        }
        // Each under card's id must occur in the hand. Duplicate ids in the hand are not checked.
        for (PokerBean.Room.LandownerPokers card : PokerDataManager.getInstance().getRoom().getLandowner_pokers()) {
            assertTrue(hand.contains(card.getId()));
        }
    }
}
