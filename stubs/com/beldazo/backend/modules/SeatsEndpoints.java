package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.Call;

/**
 * Stand-in for the app's backend: a room's seat applications switched on and off by its managers
 * (/chatroom/apply/open: users apply and wait in the queue instead of sitting down; /chatroom/apply/close:
 * they sit down freely again, the queue is dropped).
 */
public class SeatsEndpoints implements BackendModule {
    @Override
    public void register(Routes routes) {
        routes.on("/chatroom/apply/open", call -> applications(call, true));
        routes.on("/chatroom/apply/close", call -> applications(call, false));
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
