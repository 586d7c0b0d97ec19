package app.common.voice.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * The free-call screen's presenter: reports a card of the call as received.
 */
public interface CallingPresenter extends MvpPresenter<CallingView> {
    void reportCardRecord(long recordId);
}
