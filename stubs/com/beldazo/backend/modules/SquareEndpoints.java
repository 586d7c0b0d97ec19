package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendModule;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend: the signed-in user's square menus ({@code /square/menus}), which
 * a private chat offers above its input bar: inviting the chat partner into a room (type 2).
 */
public class SquareEndpoints implements BackendModule {
    public static final int INVITE_INTO_ROOM = 2;

    @Override
    public void register(Routes routes) {
        routes.on("/square/menus", call -> {
            Accounts.User me = call.requireUser();
            List<Map<String, Object>> list = new ArrayList<>();
            Map<String, Object> invite = new LinkedHashMap<>();
            invite.put("type", INVITE_INTO_ROOM);
            invite.put("name", "邀请进厅");
            invite.put("img", me.avatar);
            list.add(invite);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("is_show", true);
            m.put("list", list);
            return m;
        });
    }
}
