package app.common.voice.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/** Asks the server for a voice match partner. */
public interface MatchingPresenter extends MvpPresenter<MatchingView> {
    void startMatch();
}
