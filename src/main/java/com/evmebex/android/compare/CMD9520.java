package com.evmebex.android.compare;

/**
 * Room command 9520: both rooms accepted; the room asks the server to start the PK of pk_type
 * between room_id and rival_room_id.
 */
public class CMD9520 {
    private int pk_type;
    private long room_id;
    private long rival_room_id;

    public int getPk_type() {
        return pk_type;
    }

    public long getRoom_id() {
        return room_id;
    }

    public long getRival_room_id() {
        return rival_room_id;
    }

    public void setPk_type(int pk_type) {
        this.pk_type = pk_type;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    public void setRival_room_id(long rival_room_id) {
        this.rival_room_id = rival_room_id;
    }
}
