package common.game.poker.play.net.callback;

import com.evmebex.android.game.poker.PokerBean;

/**
 * Hears the landlord game server's answer to a player's move: the table after it, or the refusal
 * (code and message).
 */
public interface PokerCallback {
    void onSuccess(PokerBean pokerBean);

    void onFailure(long code, String msg);
}
