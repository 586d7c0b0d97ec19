package app.core.chatroom.room.jump;

import com.google.gson.annotations.SerializedName;

/**
 * A request to jump to another room: the room, its template and title, and how the jump goes
 * (type 3 enters through the room router; 5 is a headline room jump).
 */
public class RoomJumpInfo {
    @SerializedName(value = "room_id", alternate = {"roomId", "cid"})
    private long roomId;
    private int template;
    private String title;
    @SerializedName(value = "jump_type", alternate = {"jumpType", "type"})
    private int jumpType;

    public RoomJumpInfo() {
    }

    public RoomJumpInfo(long roomId, int template, String title, int jumpType) {
        this.roomId = roomId;
        this.template = template;
        this.title = title;
        this.jumpType = jumpType;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }
}
