package app.core.component.search.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Searches the server for a keyword. searchType 0 searches everything, 1 only users;
 * historyWordUsed says the keyword came from the history list; more asks for the next page.
 */
public interface SearchPresenter extends MvpPresenter<SearchView> {
    void search(int searchType, String userId, String keyword, String token, boolean historyWordUsed, boolean more);
}
