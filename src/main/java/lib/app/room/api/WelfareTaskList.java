package lib.app.room.api;

import com.evmebex.chatroom.entity.welfare.WelfareTaskBean;

import java.util.List;

/**
 * The user's welfare tasks of today, in the order they run.
 */
public class WelfareTaskList {
    private List<WelfareTaskBean> list;

    public List<WelfareTaskBean> getList() {
        return list;
    }
}
