package com.evmebex.android.allroomshow;

/**
 * One item of the all-room show queue (the marquee across the top of a room). where: 1 this room
 * only, 2 every room. duration: how long it stays, in milliseconds (0 or less: skipped).
 */
public class AllRoomShowBean {
    private int where;
    private long duration;

    public int getWhere() {
        return where;
    }

    public void setWhere(int where) {
        this.where = where;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
