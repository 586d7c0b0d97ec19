package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.Call;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's backend: part t-settings2's endpoints: a user's black list (the users he
 * blocked, kept in {@link Accounts.User#extra} under "social.blacklist") and the report that the
 * sex-setting reminder was shown to him (counted under "settings.sex_remind").
 */
public class SettingsMoreEndpoints implements BackendModule {

    @Override
    public void register(Routes routes) {
        routes.on("/friend/blacklist", this::blacklist);
        routes.on("/profile/sex/remind", this::sexRemind);
    }

    // ---- admin side, for tests ----

    /** user blocks other, as he would from other's page. */
    public static void block(Accounts.User user, Accounts.User other) {
        synchronized (user) {
            blocked(user).add(other.id);
        }
    }

    @SuppressWarnings("unchecked")
    private static Set<Long> blocked(Accounts.User user) {
        Object set = user.extra.get("social.blacklist");
        if (set == null) {
            set = new LinkedHashSet<Long>();
            user.extra.put("social.blacklist", set);
        }
        return (Set<Long>) set;
    }

    /** [{user_id, username, gender, avatar, gouhao, update_time}] of the users the caller blocked. */
    private Object blacklist(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        List<Long> ids;
        synchronized (me) {
            ids = new ArrayList<>(blocked(me));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Long id : ids) {
            Accounts.User u = call.server().accounts().byId(id);
            if (u == null) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            synchronized (u) {
                m.put("user_id", String.valueOf(u.id));
                m.put("username", u.nickname);
                m.put("gender", u.sex);
                m.put("avatar", u.avatar);
                m.put("gouhao", String.valueOf(u.id));
                m.put("update_time", String.valueOf(u.createdAt));
            }
            list.add(m);
        }
        return list;
    }

    private Object sexRemind(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        synchronized (me) {
            Object n = me.extra.get("settings.sex_remind");
            me.extra.put("settings.sex_remind", n instanceof Number ? ((Number) n).intValue() + 1 : 1);
        }
        return null;
    }
}
