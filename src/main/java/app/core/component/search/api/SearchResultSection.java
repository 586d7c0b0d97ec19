package app.core.component.search.api;

import com.evmebex.android.sudgame.SudPKInviteSearch;
import com.evmebex.greendao.model.UserInfoBean;

import java.util.List;

/**
 * One section of a server search answer: its title, its type (for "more" of the same type), the
 * search the "more" page repeats (search_info), the first users and whether more exist; a room
 * section (type SearchSection.VIEW_TYPE_CHAT_ROOM) holds rooms instead.
 */
public class SearchResultSection {
    private String title;
    private int type;
    private String search_info;
    private boolean has_more;
    private List<UserInfoBean> users;
    private List<SudPKInviteSearch.SearchRoom> rooms;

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

    public List<SudPKInviteSearch.SearchRoom> getRooms() {
        return rooms;
    }
}
