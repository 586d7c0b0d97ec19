/*
 * Runs a search for the attached view: it shows the loader, sends searchType, keyword and
 * historyWordUsed through SearchApi, then dismisses the loader and passes on either the sections
 * or the error message.
 */
package app.core.component.search.presenter;

import java.util.ArrayList;
import java.util.List;

import app.core.base.net.ApiRequest;
import app.core.component.search.api.SearchApi;
import app.core.component.search.api.SearchResult;
import app.core.component.search.contract.SearchPresenter;
import app.core.component.search.contract.SearchView;

/**
 * Runs a search and hands the view its sections (a new list the view may add to), or the error.
 */
public class SearchPresenterImpl implements SearchPresenter {
    private SearchView view;

    @Override
    public void attachView(SearchView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void search(int searchType, String userId, String keyword, String token, boolean historyWordUsed, boolean more) {
        // The view is read once, and both callbacks use this copy, so a result still reaches it
        // after detachView.
        final SearchView v = view;
        if (v == null) {
            return;
        }
        v.showLoading();
        SearchApi.getInstance().search(null, searchType, keyword, historyWordUsed,
                new ApiRequest<SearchResult>(v, result -> {
                    v.dismissLoading();
                    // Each result gets a fresh list; a null result or null sections yields an
                    // empty list, never null.
                    List<Object> sections = new ArrayList<>();
                    if (result != null && result.getSections() != null) {
                        sections.addAll(result.getSections());
                    }
                    v.showSearchResult(sections);
                }, error -> {
                    v.dismissLoading();
                    v.showError(error.getErrorMsg());
                }));
    }
}
