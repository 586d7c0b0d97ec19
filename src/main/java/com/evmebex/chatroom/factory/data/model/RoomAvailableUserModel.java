/*
 * Serializable holder of type, room_id and offset for Gson, built either empty and filled by
 * setters or in one step by the three-argument constructor.
 */
package com.evmebex.chatroom.factory.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RoomAvailableUserModel implements Serializable {
    @SerializedName("type")
    private int type;/*获取用户类型*/
    @SerializedName("room_id")
    private long roomId;
    /**
     * Stored as given, with no range check; a default-built instance keeps offset 0.
     */
    @SerializedName("offset")
    private int offset;

    public RoomAvailableUserModel() {
    }

    public int getOffset() {
        return offset;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getType() {
        return type;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Argument order is type, roomId, offset, so swapping the two int arguments sets the wrong
     * field without a compile error.
     */
    public RoomAvailableUserModel(int type, long roomId, int offset) {
        this.type = type;
        this.roomId = roomId;
        this.offset = offset;
    }
}
