package app.game.stare.sdk.event.callback;

import com.evmebex.android.game.stare.StareBean;

/** Hears the stare game server's answer to a request: the table, or the refusal (code, message). */
public interface StareCallback {
    void onSuccess(StareBean result);

    void onError(long errorCode, String errorMsg);
}
