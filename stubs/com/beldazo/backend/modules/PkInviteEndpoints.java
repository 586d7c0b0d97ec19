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
 * Stand-in for the app's backend: room-versus-room game PK invitations (part rooms-outside).
 * A room's manager finds another open room by its id and invites it; the invitation is kept per
 * target room until it is answered.
 */
public class PkInviteEndpoints implements BackendModule {
    public static final int SAME_ROOM = 3101;
    public static final int ALREADY_INVITED = 3102;
    public static final int NO_INVITATION = 3103;

    /** target room id -> inviting room id -> game id */
    private final Map<Long, Map<Long, String>> invitations = new LinkedHashMap<>();

    @Override
    public void register(Routes routes) {
        routes.on("/chatroom/pk/invite/search", this::search);
        routes.on("/chatroom/pk/invite/send", this::invite);
        routes.on("/chatroom/pk/invite/answer", this::answer);
    }

    private static ChatRoomEndpoints rooms(Call call) {
        return call.server().module(ChatRoomEndpoints.class);
    }

    /** The open room with the searched id, unless it is the caller's own room. */
    private Object search(Call call) throws ApiError {
        call.requireUser();
        long roomId = call.paramLong("room_id", 0);
        long target = call.paramLong("search_room_id", 0);
        List<Map<String, Object>> list = new ArrayList<>();
        ChatRoomEndpoints.Room room = rooms(call) == null ? null : rooms(call).room(target);
        if (room != null && !room.closed && target != roomId) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("room_id", room.id);
            m.put("room_title", room.title);
            Accounts.User owner = call.server().accounts().byId(room.ownerId);
            m.put("room_avatar", owner == null ? "" : owner.avatar);
            list.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("rooms", list);
        return data;
    }

    /** Records (or, with cancel=1, withdraws) the invitation from the caller's room to another. */
    private Object invite(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        long roomId = call.paramLong("inviting_room_id", 0);
        long target = call.paramLong("invited_room_id", 0);
        boolean cancel = call.paramInt("cancel", 0) == 1;
        String gameId = call.param("game_id", "");
        ChatRoomEndpoints rooms = rooms(call);
        ChatRoomEndpoints.Room from = rooms == null ? null : rooms.room(roomId);
        ChatRoomEndpoints.Room to = rooms == null ? null : rooms.room(target);
        if (from == null || to == null || to.closed) {
            throw new ApiError(ChatRoomEndpoints.NO_ROOM, "房间不存在");
        }
        if (roomId == target) {
            throw new ApiError(SAME_ROOM, "不能邀请自己的房间");
        }
        if (!from.canManage(me.id)) {
            throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "只有房主或管理员可以发起邀请");
        }
        synchronized (this) {
            Map<Long, String> forTarget = invitations.computeIfAbsent(target, k -> new LinkedHashMap<>());
            if (cancel) {
                forTarget.remove(roomId);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("text", "已取消邀请");
                return data;
            }
            if (forTarget.containsKey(roomId)) {
                throw new ApiError(ALREADY_INVITED, "已经邀请过该房间");
            }
            forTarget.put(roomId, gameId);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("text", "已向「" + to.title + "」发出PK邀请");
        return data;
    }

    /** The invited room's manager accepts or (refuse=1) refuses an invitation; it is then gone. */
    private Object answer(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        long from = call.paramLong("inviting_room_id", 0);
        long target = call.paramLong("invited_room_id", 0);
        boolean refuse = call.paramInt("refuse", 0) == 1;
        ChatRoomEndpoints rooms = rooms(call);
        ChatRoomEndpoints.Room to = rooms == null ? null : rooms.room(target);
        if (to == null) {
            throw new ApiError(ChatRoomEndpoints.NO_ROOM, "房间不存在");
        }
        if (!to.canManage(me.id)) {
            throw new ApiError(ChatRoomEndpoints.NOT_ALLOWED, "只有房主或管理员可以处理邀请");
        }
        synchronized (this) {
            Map<Long, String> forTarget = invitations.get(target);
            if (forTarget == null || forTarget.remove(from) == null) {
                throw new ApiError(NO_INVITATION, "邀请已失效");
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("text", refuse ? "已拒绝邀请" : "已接受邀请");
        return data;
    }
}
