package app.core.play.replay.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Loads all game categories with their games.
 */
public interface AllGameListPresenter extends MvpPresenter<AllGameListView> {
    void loadCategories();
}
