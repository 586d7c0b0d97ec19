package app.core.play.replay.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Loads a page of a companion's comments (gameId -1: all games).
 */
public interface MasterCommentPresenter extends MvpPresenter<MasterCommentView> {
    void loadComments(String godId, int gameId, int page);
}
