package com.evmebex.reactnative.bean;

/**
 * What JS passes to open or set up a companion's live room: the room and the companion ("god").
 */
public class ToLiveBean {
    private String roomId;
    private String god_Id;

    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public String getGod_Id() { return god_Id; }
    public void setGod_Id(String god_Id) { this.god_Id = god_Id; }
}
