package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.Call;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend: the room tools' calls. "/chatroom/more" recommends the other open
 * rooms (those the caller is not in), the hottest first, each with the link that enters it.
 */
public class RoomToolsEndpoints implements BackendModule {

    @Override
    public void register(Routes routes) {
        routes.on("/chatroom/more", this::moreRooms);
    }

    private Object moreRooms(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        ChatRoomEndpoints rooms = call.server().module(ChatRoomEndpoints.class);
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (rooms) {
            List<ChatRoomEndpoints.Room> open = rooms.openRooms();
            open.sort((a, b) -> Long.compare(b.hot, a.hot));
            for (ChatRoomEndpoints.Room room : open) {
                if (rooms.membersOf(room).contains(me.id) || list.size() >= 10) {
                    continue;
                }
                Accounts.User owner = call.server().accounts().byId(room.ownerId);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", room.id);
                m.put("room_title", room.title);
                m.put("power_format", String.valueOf(room.hot));
                m.put("room_avatar", owner == null ? "" : owner.avatar);
                m.put("username", owner == null ? "" : owner.nickname);
                m.put("jump_url", "evmebex://enterChatroom?result={\"cid\":\"" + room.id + "\"}");
                list.add(m);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("is_show", 1);
        data.put("is_alert", 0);
        data.put("title", "更多房间");
        data.put("rooms", list);
        return data;
    }
}
