/*
 * Posts both searches through ApiClient, tied to an owner object, and parses each reply into a
 * SearchResult that reaches the ApiRequest callback.
 */
package app.core.component.search.api;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * User search: "/search" answers sections for a keyword, "/search/more" one page of a section's
 * type.
 */
public class SearchApi {
    private static final SearchApi INSTANCE = new SearchApi();

    public static SearchApi getInstance() {
        return INSTANCE;
    }

    public void search(Object owner, int searchType, String keyword, boolean fromHistory, ApiRequest<SearchResult> request) {
        // fromHistory is sent as 1 or 0 rather than as a boolean.
        ApiClient.post(owner, "/search", ApiClient.params("keyword", keyword, "search_type", searchType,
                "from_history", fromHistory ? 1 : 0), SearchResult.class, request);
    }

    public void searchMore(Object owner, String searchInfo, int type, int page, ApiRequest<SearchResult> request) {
        // search_info and type come from a section of the first answer; page chooses which page of
        // that section is returned.
        ApiClient.post(owner, "/search/more", ApiClient.params("search_info", searchInfo, "type", type, "page", page),
                SearchResult.class, request);
    }
}
