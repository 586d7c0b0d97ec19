/*
 * Serializable holder that Gson maps to num and room_id, built empty with setters or via the
 * two-argument constructor.
 */
package com.evmebex.chatroom.factory.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TreasureBoxBuyKeysModel implements Serializable {

    @SerializedName("num")
    private int num;
    @SerializedName("room_id")
    private long roomId;

    public TreasureBoxBuyKeysModel() {
    }

    public int getNum() {
        return num;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    /**
     * roomId comes first here, although num is declared first as a field.
     */
    public TreasureBoxBuyKeysModel(long roomId, int num) {
        this.roomId = roomId;
        this.num = num;
    }
}
