package core.game.poker.module.net.callback;

import com.evmebex.android.game.poker.PokerBean;

/** Hears the landlord game server's answer to one request: the table after it, or the refusal. */
public interface PokerCallback {
    void onSuccess(PokerBean bean);

    void onError(long code, String reason);
}
