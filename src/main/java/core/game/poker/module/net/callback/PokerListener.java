package core.game.poker.module.net.callback;

import com.evmebex.android.game.poker.PokerBean;

/** Hears the landlord game's pushes: the table as it changed, or an error code of the game. */
public interface PokerListener {
    void onPokerUpdate(PokerBean bean);

    void onErrorCode(long code);
}
