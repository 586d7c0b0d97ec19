/*
 * Serves the instant-order selection page with three separate requests. The banner list is stored
 * in PlayUtil as JSON and passed to the view, while the play types are only stored. The games
 * request picks a game to preselect. If no play types are stored yet, it fetches them first and
 * shows the games only after that request ends, whether it succeeds or fails.
 */
package app.core.feature.dateplay.presenter;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.replay.entity.BannerBean;
import com.evmebex.android.replay.entity.PlayTypeEntity;
import com.evmebex.android.replay.entity.RankGamesEntity;
import com.evmebex.android.replay.utils.PlayUtil;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.feature.dateplay.contract.DatePlaySelectPresenter;
import app.core.feature.dateplay.contract.ProfileNavigator;

/**
 * The banner from /order/instant/banners, the play types from /order/instant/play_types (kept in
 * PlayUtil, where the fill-in pages read them), the games from /order/instant/games ({list,
 * recommend}); the game last selected first, else the server's recommendation.
 */
public class DatePlaySelectPresenterImpl extends MvpBasePresenter<ProfileNavigator> implements DatePlaySelectPresenter {

    @Override
    public void loadBannerData() {
        ApiClient.get(getLifecycleProvider(), "/order/instant/banners", null,
                new TypeToken<List<BannerBean>>() { }.getType(),
                new ApiRequest<List<BannerBean>>(getMvpView(), data -> {
                    // A null answer is stored as an empty JSON array, yet the view still receives
                    // the null data.
                    PlayUtil.saveBannerJson(JSON.toJSONString(data == null ? new ArrayList<>() : data));
                    ProfileNavigator v = getMvpView();
                    if (v != null) {
                        v.onBannerDataLoaded(data);
                    }
                }));
    }

    @Override
    public void loadPlayTypes() {
        requestPlayTypes(null);
    }

    /**
     * then runs after both success and failure, so a failed play-type request never stops the
     * games from being shown.
     */
    private void requestPlayTypes(Runnable then) {
        ApiClient.get(getLifecycleProvider(), "/order/instant/play_types", null,
                new TypeToken<List<PlayTypeEntity>>() { }.getType(),
                new ApiRequest<List<PlayTypeEntity>>(getMvpView(), data -> {
                    // The types are stored before then runs, so the games shown next can already
                    // read them.
                    PlayUtil.savePlayTypes(data);
                    if (then != null) {
                        then.run();
                    }
                }, e -> {
                    if (then != null) {
                        then.run();
                    }
                }));
    }

    /** The fill-in page of the selected game needs the play types: the games are shown once they are kept. */
    @Override
    public void loadRecommendList() {
        ApiClient.get(getLifecycleProvider(), "/order/instant/games", null, JsonObject.class,
                new ApiRequest<JsonObject>(getMvpView(), data -> {
                    List<RankGamesEntity> games = JSON.parseArray(data.get("list").toString(), RankGamesEntity.class);
                    // Example: a stored id of 0 (nothing picked before) with recommend 7 looks for
                    // game 7; a stored id of 5 is tried before the server's choice.
                    long recommendId = PlayUtil.getLastGameId();
                    if (recommendId == 0 && data.has("recommend")) {
                        recommendId = data.get("recommend").getAsLong();
                    }
                    RankGamesEntity recommend = null;
                    // There is no break, so the last game with a matching id wins.
                    for (RankGamesEntity game : games) {
                        if (game.getGame_id() == recommendId) {
                            recommend = game;
                        }
                    }
                    // A stored id that is no longer in the list falls back to the server's
                    // recommend; if that is missing too, selected stays null and the view takes
                    // the first game.
                    if (recommend == null && data.has("recommend")) {
                        long fallbackId = data.get("recommend").getAsLong();
                        for (RankGamesEntity game : games) {
                            if (game.getGame_id() == fallbackId) {
                                recommend = game;
                            }
                        }
                    }
                    // An effectively final copy, since recommend is reassigned and the lambda
                    // can't capture it.
                    RankGamesEntity selected = recommend;
                    Runnable show = () -> {
                        ProfileNavigator v = getMvpView();
                        if (v == null) {
                            return;
                        }
                        // An empty list reports onLoadEmpty instead of a list with no selection.
                        if (games.isEmpty()) {
                            v.onLoadEmpty();
                        } else {
                            v.onPlayListLoaded(games, selected);
                        }
                    };
                    if (PlayUtil.getPlayTypeMap().isEmpty()) {
                        requestPlayTypes(show);
                    } else {
                        show.run();
                    }
                }, e -> {
                    ProfileNavigator v = getMvpView();
                    if (v != null) {
                        v.showError(e.getErrorMsg());
                    }
                }));
    }

    @Override
    public void saveSelectGame(Object source, RankGamesEntity game) {
        // A null game keeps the previously stored id; source plays no part.
        if (game != null) {
            PlayUtil.saveLastGameId(game.getGame_id());
        }
    }
}
