package app.core.component.search.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;

import java.util.List;

/**
 * The search screen: shows the result sections (SearchResultSection, SearchLocalUserResultModel).
 */
public interface SearchView extends MvpView {
    void showSearchResult(List<Object> results);
}
