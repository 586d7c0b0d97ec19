package com.evmebex.chatroom.entity.welfare;

/**
 * Answer to activating a welfare task: code 1 = activated, with the task's end time (server
 * seconds) and countdown (seconds).
 */
public class WelfareActivateEntity {
    private int code;
    private long end_time;
    private int count_down;

    public int getCode() {
        return code;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getCount_down() {
        return count_down;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setCount_down(int count_down) {
        this.count_down = count_down;
    }
}
