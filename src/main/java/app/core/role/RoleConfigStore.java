package app.core.role;

import com.evmebex.role.AuthoritiesBean;
import com.evmebex.role.RoleConfig;
import com.evmebex.role.RoleConfigBean;
import com.evmebex.role.SeatAuthsBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.chatroom.api.RoomApi;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The room's role settings: each role's icons (by role id) as the room's config gives them, and
 * the seat authorities of users. Fetched when a room screen resumes, dropped when it is left.
 */
public final class RoleConfigStore {
    public static final RoleConfigStore INSTANCE = new RoleConfigStore();
    public static final RoleConfigStore instance = INSTANCE;
    public static final Companion Companion = new Companion();

    private final Map<String, RoleConfig> configs = new HashMap<>();
    private final Map<Long, SeatAuthsBean> authorities = new HashMap<>();
    private long roomId;

    private RoleConfigStore() {
    }

    /** The config of a role, by its id as text, or null. */
    public static RoleConfig getConfig(String roleId) {
        synchronized (INSTANCE) {
            return INSTANCE.configs.get(roleId);
        }
    }

    public synchronized void saveConfig(long roomId, RoleConfigBean bean) {
        this.roomId = roomId;
        configs.clear();
        if (bean != null && bean.getRoleConfig() != null) {
            configs.putAll(bean.getRoleConfig());
        }
    }

    public synchronized void saveAuthorities(AuthoritiesBean bean) {
        if (bean == null || bean.getResult() == null) {
            return;
        }
        List<SeatAuthsBean> list = bean.getResult();
        for (SeatAuthsBean item : list) {
            authorities.put(item.getUserId(), item);
        }
    }

    /** Whether the user has the authority, on a seat or off it; false when nothing is known. */
    public synchronized boolean hasAuthority(long userId, String authority, boolean onSeat) {
        SeatAuthsBean bean = authorities.get(userId);
        if (bean == null) {
            return false;
        }
        Map<String, Boolean> auths = onSeat ? bean.getOnSeatAuths() : bean.getOffSeatAuths();
        return auths != null && Boolean.TRUE.equals(auths.get(authority));
    }

    public synchronized long getRoomId() {
        return roomId;
    }

    /** The room was left: its roles no longer apply. */
    public synchronized void unbind() {
        roomId = 0;
        configs.clear();
    }

    public synchronized void clear() {
        unbind();
        authorities.clear();
    }

    public static final class Companion {
        private Companion() {
        }

        /** Loads the room's role config and keeps it; the callback gets it (null on failure). */
        public void fetch(long roomId, Function1<RoleConfigBean, Unit> callback) {
            RoomApi.getInstance().fetchRoleConfig(roomId, bean -> {
                if (bean != null) {
                    INSTANCE.saveConfig(roomId, bean);
                }
                if (callback != null) {
                    callback.invoke(bean);
                }
            });
        }
    }
}
