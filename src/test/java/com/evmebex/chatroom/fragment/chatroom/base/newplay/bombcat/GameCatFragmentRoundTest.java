package com.evmebex.chatroom.fragment.chatroom.base.newplay.bombcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evmebex.android.game.cat.CatAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cat.game.core.card.CatGameStore;

/**
 * Bomb cat: a pushed action is handled only in round order. One that skips a round is refused (the
 * screen then syncs); one that follows the round handled last moves the round on.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCatFragmentRoundTest {

    private static CatAction action(int cur, int pre) {
        CatAction action = new CatAction();
        action.setCurRound(cur);
        action.setPreRound(pre);
        return action;
    }

    @Test
    public void actionsAreTakenInRoundOrder() {
        GameCatFragment game = new GameCatFragment();
        CatGameStore.getInstance().setCurRound(5);

        assertTrue("an old round is replayed", game.isActionValid(action(4, 3)));
        assertFalse("a skipped round is refused", game.isActionValid(action(7, 6)));
        assertEquals(5, CatGameStore.getInstance().getCurRound());

        assertTrue("the next round is taken", game.isActionValid(action(6, 5)));
        assertEquals(6, CatGameStore.getInstance().getCurRound());
        assertTrue(game.isActionValid(action(7, 6)));
    }
}
