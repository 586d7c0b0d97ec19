package app.common.play.home.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Loads the play home feed page by page, and the hot rooms of its room block.
 */
public interface PlayHomePresenter extends MvpPresenter<PlayHomeView> {
    /** @param page 0 for the first page, then the p of the page before */
    void loadFeeds(int page);

    void loadHotChatRooms();
}
