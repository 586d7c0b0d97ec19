package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.Call;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend: a room's seat applications switched on and off by its managers
 * (/chatroom/apply/open: users apply and wait in the queue instead of sitting down; /chatroom/apply/close:
 * they sit down freely again, the queue is dropped), and the relation lines between seated users
 * (/chatroom/relation/lines: one for each two seated users who follow each other).
 */
public class SeatsEndpoints implements BackendModule {
    @Override
    public void register(Routes routes) {
        routes.on("/chatroom/apply/open", call -> applications(call, true));
        routes.on("/chatroom/apply/close", call -> applications(call, false));
        routes.on("/chatroom/relation/lines", this::relationLines);
    }

    private Object relationLines(Call call) throws ApiError {
        ChatRoomEndpoints rooms = call.server().module(ChatRoomEndpoints.class);
        ChatRoomEndpoints.Room room = rooms.room(call.paramLong("room_id", 0));
        if (room == null || room.closed) {
            throw new ApiError(ChatRoomEndpoints.NO_ROOM, "房间不存在");
        }
        List<Map<String, Object>> lines = new ArrayList<>();
        synchronized (rooms) {
            List<ChatRoomEndpoints.Seat> seated = new ArrayList<>();
            for (ChatRoomEndpoints.Seat s : room.seats) {
                if (s.userId != 0) {
                    seated.add(s);
                }
            }
            for (int i = 0; i < seated.size(); i++) {
                for (int j = i + 1; j < seated.size(); j++) {
                    Accounts.User a = call.server().accounts().byId(seated.get(i).userId);
                    Accounts.User b = call.server().accounts().byId(seated.get(j).userId);
                    if (a == null || b == null || ReplayEndpoints.relation(a, b) != 3) {
                        continue;
                    }
                    Map<String, Object> line = new LinkedHashMap<>();
                    line.put("id", a.id + "_" + b.id);
                    line.put("left", Collections.singletonMap("seat_id", seated.get(i).id(room.id)));
                    line.put("right", Collections.singletonMap("seat_id", seated.get(j).id(room.id)));
                    line.put("icon", "");
                    line.put("lv_id", 1);
                    lines.add(line);
                }
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("room_id", room.id);
        out.put("seat_lines", lines);
        return out;
    }

    private Object applications(Call call, boolean open) throws ApiError {
        Accounts.User me = call.requireUser();
        ChatRoomEndpoints rooms = call.server().module(ChatRoomEndpoints.class);
        ChatRoomEndpoints.Room room = rooms.room(call.paramLong("room_id", 0));
        if (room == null || room.closed) {
            throw new ApiError(ChatRoomEndpoints.NO_ROOM, "房间不存在");
        }
        synchronized (rooms) {
            if (!room.canManage(me.id)) {
                throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "没有权限");
            }
            room.queueMode = open;
            if (!open) {
                room.queue.clear();
            }
            return null;
        }
    }
}
