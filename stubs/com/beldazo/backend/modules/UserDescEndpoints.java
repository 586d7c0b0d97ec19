package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.Call;

import java.util.ArrayList;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend: the short descriptions of users that a private chat's header
 * shows ("/user/desc"): name, avatar, the follow relation and, for a user who is in a room now (as the rooms module
 * holds it), that room with the link that enters it (status 2).
 */
public class UserDescEndpoints implements BackendModule {

    @Override
    public void register(Routes routes) {
        routes.on("/user/desc", this::desc);
    }

    private Object desc(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        ChatRoomEndpoints rooms = call.server().module(ChatRoomEndpoints.class);
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : call.require("user_ids").split(",")) {
            Accounts.User u = id.trim().isEmpty() ? null : call.server().accounts().byId(Long.parseLong(id.trim()));
            if (u == null) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("user_id", String.valueOf(u.id));
            m.put("user_name", u.nickname);
            m.put("avatar", u.avatar);
            m.put("icon_id", 0);
            m.put("friends", ReplayEndpoints.relation(me, u));
            ChatRoomEndpoints.Room room = rooms.roomWith(u.id);
            if (room == null) {
                m.put("status", 1);
                m.put("desc", "");
            } else {
                m.put("status", 2);
                m.put("desc", "正在" + room.title);
                m.put("room_id", room.id);
                m.put("room_title", room.title);
                m.put("room_type", room.template);
                m.put("jump_url", "exampleapp://enterChatroom?result={\"cid\":\"" + room.id + "\"}");
            }
            out.add(m);
        }
        return out;
    }
}
