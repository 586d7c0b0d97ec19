package core.stare.game.play.net.callback;

import com.evmebex.android.game.stare.StareBean;

/** Hears the stare (干瞪眼) game server's answer to a play: the table after it, or the refusal. */
public interface StarePlayCallback {
    void onSuccess(StareBean bean);

    void onFailure(long code, String msg);
}
