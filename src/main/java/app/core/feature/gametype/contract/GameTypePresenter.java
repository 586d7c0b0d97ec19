package app.core.feature.gametype.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Pages through one game category's list by the server's cursor.
 */
public interface GameTypePresenter extends MvpPresenter<GameTypeView> {
    /**
     * @param cursor "0" for the first page, then the text of the page before
     * @param extra  unused ("")
     */
    void loadFallList(String categoryId, String pageSize, String cursor, String longitude, String latitude,
                      String filterKey, String sortKey, String extra);
}
