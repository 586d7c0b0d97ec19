package shared.core.room.link.model;

import com.google.gson.annotations.SerializedName;

/**
 * Where a room link leads: its type (3 a room entered through the room router) and the target id.
 */
public class JumpInfo {
    private int type;
    @SerializedName(value = "target_id", alternate = {"targetId", "room_id"})
    private long targetId;

    public JumpInfo() {
    }

    public JumpInfo(int type, long targetId) {
        this.type = type;
        this.targetId = targetId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }
}
