package app.core.component.search.api;

import com.evmebex.greendao.model.UserInfoBean;

import java.util.List;

/**
 * One section of a server search answer: its title, its type (for "more" of the same type), the
 * search the "more" page repeats (search_info), the first users and whether more exist.
 */
public class SearchResultSection {
    private String title;
    private int type;
    private String search_info;
    private boolean has_more;
    private List<UserInfoBean> users;

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getSearch_info() {
        return search_info;
    }

    public boolean isHas_more() {
        return has_more;
    }

    public List<UserInfoBean> getUsers() {
        return users;
    }
}
