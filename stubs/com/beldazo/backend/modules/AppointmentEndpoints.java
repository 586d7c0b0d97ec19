package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.Call;

/**
 * Stand-in for the app's backend: an appointment (play-date) room's seats. A seated user sets the gift
 * and the time (am_id: 1-based, the app's list of durations) that book them; the seat then carries
 * date_gift_id and date_duration until that user leaves it, and the room hears the seat change (9006).
 */
public class AppointmentEndpoints implements BackendModule {

    @Override
    public void register(Routes routes) {
        routes.on("/chatroom/appointment/bid", this::bid);
    }

    private Object bid(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        ChatRoomEndpoints rooms = call.server().module(ChatRoomEndpoints.class);
        ChatRoomEndpoints.Room room = rooms.room(call.paramLong("room_id", 0));
        if (room == null) {
            throw new ApiError(ChatRoomEndpoints.NO_ROOM, "房间不存在");
        }
        long giftId = call.paramLong("gift_id", 0);
        int duration = call.paramInt("am_id", 0);
        if (giftId <= 0 || duration <= 0) {
            throw new ApiError(Call.BAD_PARAM, "请选择礼物和时长");
        }
        synchronized (rooms) {
            ChatRoomEndpoints.Seat seat = room.seatOf(me.id);
            if (seat == null) {
                throw new ApiError(Call.BAD_PARAM, "上麦后才能设置预约");
            }
            seat.dateUser = me.id;
            seat.dateGiftId = giftId;
            seat.dateDuration = duration;
            rooms.pushSeat(room, seat, 5, me.id, me.id);
        }
        return "ok";
    }
}
