package app.core.component.search.api;

import java.util.List;

/**
 * A server search answer: its sections, or (for a "more" page) one list of users with has_more.
 */
public class SearchResult {
    private List<SearchResultSection> sections;
    private List<com.evmebex.greendao.model.UserInfoBean> users;
    private boolean has_more;

    public List<SearchResultSection> getSections() {
        return sections;
    }

    public List<com.evmebex.greendao.model.UserInfoBean> getUsers() {
        return users;
    }

    public boolean isHas_more() {
        return has_more;
    }
}
