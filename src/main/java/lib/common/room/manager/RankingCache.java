/*
 * Keeps ranking beans in one process-wide map until clear is called. A put under an existing key
 * replaces the old bean, and get returns null for an unknown key. All access is synchronized, so
 * any thread may use it.
 */
package lib.common.room.manager;

import com.evmebex.chatroom.cmd.bean.ChatRoomRankingBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The last ranking notice of a room for a user, keyed "userId_roomId".
 */
public final class RankingCache {
    private static final RankingCache INSTANCE = new RankingCache();
    private final Map<String, ChatRoomRankingBean> cache = new HashMap<>();

    private RankingCache() {
    }

    public static RankingCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, ChatRoomRankingBean bean) {
        cache.put(key, bean);
    }

    public synchronized ChatRoomRankingBean get(String key) {
        return cache.get(key);
    }

    public synchronized void clear() {
        cache.clear();
    }
}
