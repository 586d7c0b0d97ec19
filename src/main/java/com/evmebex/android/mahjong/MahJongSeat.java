package com.evmebex.android.mahjong;

/**
 * One seat of a mahjong seat arrangement sent to the server: the seat, who sat there when the
 * dialog opened and who sits there now (0 = empty).
 */
public class MahJongSeat {
    private String seat_id;
    private long old_user_id;
    private long user_id;

    public String getSeat_id() {
        return seat_id;
    }

    public long getOld_user_id() {
        return old_user_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setSeat_id(String seat_id) {
        this.seat_id = seat_id;
    }

    public void setOld_user_id(long old_user_id) {
        this.old_user_id = old_user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }
}
