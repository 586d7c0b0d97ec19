package app.core.play.replay.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Loads the users who ordered from me, a page at a time (timeStamp: the first page's time, 0 for
 * the first page).
 */
public interface AboutPersonPresenter extends MvpPresenter<TrackEvent> {
    void loadAboutUsers(int page, int timeStamp);
}
