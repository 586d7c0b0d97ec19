package app.core.feature.dateplay.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.replay.entity.RankGamesEntity;

/**
 * Loads the instant-order page's banner, play types and games; keeps the game last selected.
 */
public interface DatePlaySelectPresenter extends MvpPresenter<ProfileNavigator> {
    void loadBannerData();

    void loadPlayTypes();

    void loadRecommendList();

    /** Keeps game as the one to select next time (source: unused by this page, null). */
    void saveSelectGame(Object source, RankGamesEntity game);
}
