package lib.core.voice.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/** Starts (or restarts) voice matching. */
public interface MatchingPresenter extends MvpPresenter<MatchingView> {
    void startMatch();
}
