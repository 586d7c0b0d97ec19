package app.core.feature.dateplay.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.replay.entity.BannerBean;
import com.evmebex.android.replay.entity.RankGamesEntity;

import java.util.List;

/**
 * The instant-order ("即时约") selection page as its presenter sees it: the games to pick from and
 * the banner.
 */
public interface ProfileNavigator extends MvpView {
    /** The games, and the one to select first (null: the first). */
    void onPlayListLoaded(List<RankGamesEntity> list, RankGamesEntity recommendGame);

    void onBannerDataLoaded(List<BannerBean> list);

    /** No games to offer. */
    void onLoadEmpty();
}
