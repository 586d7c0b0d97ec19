package core.game.stare.logic.net.callback;

import com.evmebex.android.game.stare.StareBean;

/** Hears the stare game server's answer to an action: the table after it, or the refusal. */
public interface StareActionCallback {
    void onSuccess(StareBean bean);

    void onFailure(long code, String msg);
}
