package com.evmebex.chatroom.fragment.chatroom.base.stare;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evmebex.android.game.stare.StareAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Stare poker: the table takes an action only when it is of a newer round than the one it shows;
 * a repeated or older round is refused, and round -1 (outside the rounds) is always taken.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoom4StareFragmentRoundTest {

    private static StareAction round(int cur) {
        StareAction action = new StareAction();
        action.setCurRound(cur);
        return action;
    }

    @Test
    public void onlyNewerRoundsAreTaken() {
        ChatRoom4StareFragment table = new ChatRoom4StareFragment();
        table.curRound = 5;

        assertFalse("the same round again is refused", table.isNewerRound(round(5)));
        assertFalse("an older round is refused", table.isNewerRound(round(4)));
        assertTrue(table.isNewerRound(round(6)));
        assertTrue("round -1 is always taken", table.isNewerRound(round(-1)));
    }
}
