package lib.app.im.dao;

import com.evmebex.greendao.model.UnreadMessagerEntity;

import java.util.List;

import app.modules.data.db.DBUtil;

/**
 * The stored unread counts of a user's conversations (one row per conversation).
 */
public final class UnreadMessageDao {

    private UnreadMessageDao() {
    }

    public static List<UnreadMessagerEntity> queryAll(String userId) {
        return DBUtil.getMessageHistoryEx(userId);
    }
}
