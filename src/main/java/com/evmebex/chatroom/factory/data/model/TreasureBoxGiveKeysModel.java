/*
 * Serializable holder that Gson maps to room_id, target_id and num, built empty with setters or
 * via the three-argument constructor.
 */
package com.evmebex.chatroom.factory.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TreasureBoxGiveKeysModel implements Serializable {

    @SerializedName("room_id")
    private long roomId;
    /**
     * Declared int while roomId is long, so a target id beyond int range cannot be stored here.
     */
    @SerializedName("target_id")
    private int targetId;
    @SerializedName("num")
    private int num;

    public TreasureBoxGiveKeysModel() {
    }

    public int getNum() {
        return num;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    /**
     * Both targetId and num are int, so passing them in the wrong order compiles but sets the
     * wrong fields; order is roomId, targetId, num.
     */
    public TreasureBoxGiveKeysModel(long roomId, int targetId, int num) {
        this.roomId = roomId;
        this.targetId = targetId;
        this.num = num;
    }
}
