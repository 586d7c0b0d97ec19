package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.Call;

/**
 * Stand-in for the app's backend: a topic room's notice. The notice is the
 * room's, kept by {@link ChatRoomEndpoints}; only the room's owner and managers may change it,
 * and it is at most 300 characters, as the room's notice editor allows.
 */
public class RoomNoticeEndpoints implements BackendModule {
    public static final int NOTICE_TOO_LONG = 3010;
    static final int MAX_NOTICE = 300;

    @Override
    public void register(Routes routes) {
        routes.on("/chatroom/notice/update", this::updateNotice);
    }

    private Object updateNotice(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        ChatRoomEndpoints rooms = call.server().module(ChatRoomEndpoints.class);
        ChatRoomEndpoints.Room room = rooms == null ? null : rooms.room(call.paramLong("room_id", 0));
        if (room == null) {
            throw new ApiError(ChatRoomEndpoints.NO_ROOM, "房间不存在");
        }
        String notice = call.param("notice", "").trim();
        if (notice.length() > MAX_NOTICE) {
            throw new ApiError(NOTICE_TOO_LONG, "房间公告最多可设置300字");
        }
        synchronized (rooms) {
            if (room.closed) {
                throw new ApiError(ChatRoomEndpoints.ROOM_CLOSED, "房间已关闭");
            }
            if (!room.canManage(me.id)) {
                throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "没有权限");
            }
            room.noticeContent = notice;
        }
        return null;
    }
}
