/*
 * Serializable holder of three values that Gson maps to box_type, key_num and room_id. It has no
 * no-arg constructor, so instances come from the three-argument constructor.
 */
package com.evmebex.chatroom.factory.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BoxOpenSurprisedModel implements Serializable{

    @SerializedName("box_type")
    private int boxType;
    @SerializedName("key_num")
    private int num;/*开箱数量*/
    @SerializedName("room_id")
    private long roomId;

    /**
     * Argument order is roomId, num, boxType, not the field order. A call with ints given
     * positionally, such as (7L, 3, 1), sets num to 3 and boxType to 1.
     */
    public BoxOpenSurprisedModel(long roomId, int num, int boxType) {
        this.roomId = roomId;
        this.num = num;
        this.boxType = boxType;
    }

    public int getBoxType() {
        return boxType;
    }

    public int getNum() {
        return num;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setBoxType(int boxType) {
        this.boxType = boxType;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
